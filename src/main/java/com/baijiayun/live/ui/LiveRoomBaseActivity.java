package com.baijiayun.live.ui;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.live.ui.databinding.BjyLayoutPptMenuBinding;
import com.baijiayun.live.ui.databinding.FragmentPadPptBinding;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPRoomStatusListener;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuibase.ppt.PPTView;
import com.baijiayun.liveuibase.ppt.PPTViewModel;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

/**
 * A live room screen: enters the room of the intent's model ("sign" or "code"), then shows the
 * PPT area with its menu, and asks the app's exit listener before leaving.
 */
abstract class LiveRoomBaseActivity extends AppCompatActivity implements LPRoomStatusListener {
    private LiveRoom liveRoom;
    private FragmentPadPptBinding pptBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_room);
        pptBinding = FragmentPadPptBinding.bind(findViewById(R.id.live_room_ppt));
        Object sign = getIntent().getSerializableExtra("sign");
        if (sign != null) {
            liveRoom = LiveSDK.enterRoom(this, (LPSignEnterRoomModel) sign, this);
        } else {
            liveRoom = LiveSDK.enterRoom(this, (LPJoinCodeEnterRoomModel) getIntent().getSerializableExtra("code"), this);
        }
    }

    @Override
    public void onLaunchSuccess(LiveRoom liveRoom) {
        RouterViewModel routerViewModel = new ViewModelProvider(this).get(RouterViewModel.class);
        routerViewModel.setLiveRoom(liveRoom);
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
        menuBinding.setLifecycleOwner(this);
        menuBinding.setPptviewmodel(pptViewModel);
        pptBinding.pptContainer.addView(new PPTView(this, liveRoom.getDocListVM().getLPSDKContext(), liveRoom.getDocListVM()));
    }

    @Override
    public void onBackPressed() {
        CallbackManager.OnExitListener exitListener = CallbackManager.getInstance().getExitListener();
        if (exitListener == null) {
            finish();
            return;
        }
        exitListener.onRoomExit(this, new CallbackManager.ExitCallback() {
            @Override
            public void exit() {
                finish();
            }

            @Override
            public void cancel() {
                // stays in the room
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        liveRoom.quitRoom();
    }

    @Override
    public void onLaunchSteps(int step, int total) {
        // no progress is shown
    }

    @Override
    public void onLaunchError(LPError error) {
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onLivingError(LPError error) {
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onQuitRoom() {
        if (!isFinishing()) finish();
    }
}
