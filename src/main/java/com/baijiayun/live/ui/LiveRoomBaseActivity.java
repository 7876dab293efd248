/*
 * Builds the PPT screen once the room launches. setRoomContentView binds the PPT fragment layout
 * during onCreate, before entry starts. onLaunchSuccess then wires the view models, inflates the
 * bound menu and adds the PPTView. Both view models are scoped to this activity through
 * ViewModelProvider.
 */
package com.baijiayun.live.ui;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.live.ui.databinding.BjyLayoutPptMenuBinding;
import com.baijiayun.live.ui.databinding.FragmentPadPptBinding;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveuibase.ppt.PPTView;
import com.baijiayun.liveuibase.ppt.PPTViewModel;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

/**
 * A live room screen that shows the PPT area with its menu once the room is entered.
 */
abstract class LiveRoomBaseActivity extends LiveRoomEntryActivity {
    private FragmentPadPptBinding pptBinding;

    @Override
    protected void setRoomContentView() {
        setContentView(R.layout.live_activity_room);
        pptBinding = FragmentPadPptBinding.bind(findViewById(R.id.live_room_ppt));
    }

    @Override
    public void onLaunchSuccess(LiveRoom liveRoom) {
        // This is the same RouterViewModel instance that every get on this activity's
        // ViewModelProvider returns; it receives the room before the PPT view model is built on
        // it.
        RouterViewModel routerViewModel = new ViewModelProvider(this).get(RouterViewModel.class);
        routerViewModel.setLiveRoom(liveRoom);
        // The factory runs only when the store holds no PPTViewModel yet; a later get returns the
        // stored one, built on the first router view model.
        PPTViewModel pptViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new PPTViewModel(routerViewModel);
            }
        }).get(PPTViewModel.class);
        BjyLayoutPptMenuBinding menuBinding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.bjy_layout_ppt_menu, pptBinding.menuContainer, true);
        // Without a lifecycle owner, LiveData used in the menu's binding expressions would not
        // update the views.
        menuBinding.setLifecycleOwner(this);
        menuBinding.setPptviewmodel(pptViewModel);
        pptBinding.pptContainer.addView(new PPTView(this, liveRoom.getDocListVM().getLPSDKContext(), liveRoom.getDocListVM()));
    }
}
