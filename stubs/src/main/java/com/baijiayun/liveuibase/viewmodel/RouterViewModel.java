// Stand-in for the UI kit's room-wide view model (not served): the activity's room and whether its
// class has started, following what the room reports.
package com.baijiayun.liveuibase.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baijiayun.livecore.context.LiveRoom;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class RouterViewModel extends ViewModel {
    private final MutableLiveData<Boolean> isClassStarted = new MutableLiveData<>(false);
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LiveRoom liveRoom;

    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
        disposables.clear();
        isClassStarted.setValue(liveRoom.isClassStarted());
        disposables.add(Observable.merge(liveRoom.getObservableOfClassStart().map(i -> true),
                        liveRoom.getObservableOfClassEnd().map(i -> false))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isClassStarted::setValue));
    }

    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    public MutableLiveData<Boolean> isClassStarted() {
        return isClassStarted;
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
    }
}
