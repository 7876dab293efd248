// Stand-in for the UI kit's full-screen activity base (not served): shows the screen's layout and swaps
// fragments in its containers.
package com.baijiayun.liveuibase.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isDefaultOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();

    /**
     * True for a screen in the default (portrait) orientation; a screen that sets its own returns false.
     */
    protected boolean isDefaultOrientation() {
        return true;
    }

    /**
     * The fragment is in the container when this returns.
     */
    protected void replaceFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitNowAllowingStateLoss();
    }

    protected void removeFragment(Fragment fragment) {
        if (!fragment.isAdded() || getSupportFragmentManager().isDestroyed()) return;
        getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
    }

    protected void removeAllFragment() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.isDestroyed() || manager.getFragments().isEmpty()) return;
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            transaction.remove(fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }
}
