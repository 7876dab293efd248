// Stand-in for the SDK's view model factory (not served): makes a view model with the given function.
package com.baijiayun.livebase.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

public class BaseViewModelFactory implements ViewModelProvider.Factory {
    private final Function0<? extends ViewModel> creator;

    public BaseViewModelFactory(Function0<? extends ViewModel> creator) {
        this.creator = creator;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return modelClass.cast(creator.invoke());
    }
}
