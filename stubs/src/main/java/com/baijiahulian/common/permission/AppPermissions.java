// Stand-in for the SDK's permission helper (not served): asks for runtime permissions and emits
// whether all of them were granted.
package com.baijiahulian.common.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class AppPermissions {
    private static final String TAG = "AppPermissions";
    private final FragmentActivity activity;

    private AppPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public static AppPermissions newPermissions(FragmentActivity activity) {
        return new AppPermissions(activity);
    }

    /**
     * The tip view explains the request; it shows over the activity while the system asks.
     */
    public Observable<Boolean> request(View tipView, String... permissions) {
        if (tipView == null || granted(permissions)) return request(permissions);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(tipView);
        return request(permissions).doFinally(() -> content.removeView(tipView));
    }

    public Observable<Boolean> request(String... permissions) {
        if (granted(permissions)) return Observable.just(true);
        RequestFragment fragment = new RequestFragment();
        Bundle args = new Bundle();
        args.putStringArray("permissions", permissions);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        return fragment.result;
    }

    private boolean granted(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return granted;
    }

    public static class RequestFragment extends Fragment {
        final PublishSubject<Boolean> result = PublishSubject.create();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(requireArguments().getStringArray("permissions"), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            result.onNext(granted);
            result.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
