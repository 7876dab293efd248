/*
 * Adds the fragment given to setLiveShowShopFragment to the shop container on first creation. The
 * fragment must be set before the activity starts, and every instance shares the one static
 * reference.
 */
package com.baijiayun.live.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The live room of the triple template; shows the live-show shop fragment when one was set.
 */
public class LiveRoomTripleActivity extends LiveRoomBaseActivity {
    private static Fragment liveShowShopFragment;

    public static void setLiveShowShopFragment(Fragment fragment) {
        liveShowShopFragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores its fragments itself, so the replace is
        // skipped.
        if (liveShowShopFragment != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.live_room_shop_container, liveShowShopFragment)
                    .commit();
        }
    }
}
