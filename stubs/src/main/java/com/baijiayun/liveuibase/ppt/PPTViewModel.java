// Stand-in for the UI kit's PPT menu view model (not served): the room's raised hands, whether they
// were read, and starting the class, for the router's room.
package com.baijiayun.liveuibase.ppt;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class PPTViewModel extends ViewModel {
    private final RouterViewModel routerViewModel;
    private final MutableLiveData<List<IUserModel>> handsUpList = new MutableLiveData<>(new ArrayList<>());
    /** Whether the raised hands were looked at; the counter shows while they were not. */
    private final MutableLiveData<Boolean> hasRead = new MutableLiveData<>(false);
    private final Disposable handsUpDisposable;

    public PPTViewModel(RouterViewModel routerViewModel) {
        this.routerViewModel = routerViewModel;
        handsUpDisposable = routerViewModel.getLiveRoom().getObservableOfHandsUpList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(handsUpList::setValue);
    }

    public MutableLiveData<List<IUserModel>> getHandsUpList() {
        return handsUpList;
    }

    public MutableLiveData<Boolean> getHasRead() {
        return hasRead;
    }

    public RouterViewModel getRouterViewModel() {
        return routerViewModel;
    }

    /** The teacher starts the class. */
    public boolean canStartClass() {
        return routerViewModel.getLiveRoom().isTeacher();
    }

    public void startClass() {
        routerViewModel.getLiveRoom().requestClassStart();
    }

    @Override
    protected void onCleared() {
        handsUpDisposable.dispose();
    }
}
