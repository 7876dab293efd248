// Stand-in for the SDK utility library's Rx helpers (not served): disposing a subscription.
package com.baijiayun.bjyutils.reactivex;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class RxUtils {
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    // ---- Added for the screen share (issue 11) ----

    /**
     * Each click on the view while subscribed; disposing takes the listener off.
     */
    public static Observable<View> clicks(View view) {
        return Observable.create(emitter -> {
            view.setOnClickListener(v -> {
                if (!emitter.isDisposed()) emitter.onNext(v);
            });
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
    }
}
