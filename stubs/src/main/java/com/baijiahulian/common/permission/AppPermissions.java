// Stand-in for the permission library (not served): asks the system for runtime permissions, showing a
// tip view over the screen while the request is open.
package com.baijiahulian.common.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

    public Observable<Boolean> request(String... permissions) {
        return request(null, permissions);
    }

    /**
     * True at once when every permission is granted; otherwise the system is asked and the answer is
     * true only if all are granted. The tip view shows on top of the activity until the answer comes.
     */
    public Observable<Boolean> request(@Nullable View tipView, String... permissions) {
        return Observable.defer(() -> {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) return Observable.just(true);
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = permissions;
            fragment.tipView = tipView;
            activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
            return fragment.result;
        });
    }

    public static class RequestFragment extends Fragment {
        private final PublishSubject<Boolean> result = PublishSubject.create();
        private String[] permissions;
        private View tipView;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated by the system after the request was lost: nothing left to ask.
                getParentFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            if (tipView != null) {
                ((ViewGroup) requireActivity().getWindow().getDecorView()).addView(tipView);
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean granted = grantResults.length == permissions.length;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            if (tipView != null && tipView.getParent() instanceof ViewGroup) {
                ((ViewGroup) tipView.getParent()).removeView(tipView);
            }
            getParentFragmentManager().beginTransaction().remove(this).commit();
            result.onNext(granted);
            result.onComplete();
        }
    }
}
