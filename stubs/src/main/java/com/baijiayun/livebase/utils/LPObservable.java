// Stand-in for the SDK's observable factory (not served).
package com.baijiayun.livebase.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class LPObservable {
    public static Observable<String> create(ObservableOnSubscribe<String> source) {
        return Observable.create(source);
    }
}
