/*
 * Abstract base of the player view. initPlayer subscribes to the player's status, keeps the latest
 * value in videoStatus and forwards each change to the component container.
 * internalComponentEventListener turns the components' requests into player calls. A network
 * receiver, registered on demand and removed when the view leaves the window, pauses playback on a
 * switch to a mobile network until a play request allows it. Subclasses supply the component
 * container and the audio cover.
 */
package com.baijiayun.videoplayer.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.component.BaseComponent;
import com.baijiayun.videoplayer.ui.utils.NetworkUtils;

/**
 * A video view over a player: it keeps the player's status, tells its components the player's
 * status changes and applies the definition and rate that a component picks.
 */
public abstract class BaseVideoView extends FrameLayout {

    protected IBJYVideoPlayer bjyVideoPlayer;
    protected ComponentContainer componentContainer;
    protected PlayerStatus videoStatus = PlayerStatus.STATE_IDLE;
    protected boolean useDefaultNetworkListener = true;
    protected boolean enablePlayWithMobileNetwork = false;

    /**
     * Relies on initPlayer having set bjyVideoPlayer. A definition change also refreshes the audio
     * cover with false, the same call a prepared player makes.
     */
    protected BaseComponent.OnComponentEventListener internalComponentEventListener = (eventCode, bundle) -> {
        switch (eventCode) {
            case -80009:
                // The new definition comes as a Serializable under serializable_data, and the rate
                // as a float under float_data.
                bjyVideoPlayer.changeDefinition((VideoDefinition) bundle.getSerializable("serializable_data"));
                updateAudioCoverStatus(false);
                break;
            case -80008:
                bjyVideoPlayer.setPlayRate(bundle.getFloat("float_data"));
                break;
            default:
                break;
        }
    };

    private BroadcastReceiver netChangeReceiver;

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /** Builds the view's own children; runs from the constructor, before subclass fields are set. */
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setBackgroundColor(0xFF000000);
    }

    public void initPlayer(IBJYVideoPlayer player) {
        bjyVideoPlayer = player;
        // The status is stored in videoStatus even while no component container exists yet; only
        // the forwarding is skipped.
        bjyVideoPlayer.addOnPlayerStatusChangeListener(status -> {
            videoStatus = status;
            if (componentContainer != null) {
                componentContainer.dispatchPlayEvent(-99031, BundlePool.obtain(status));
            }
            if (status == PlayerStatus.STATE_PREPARED) {
                updateAudioCoverStatus(false);
            }
        });
    }

    /** Sends an event of the view to every component. */
    public void sendCustomEvent(int eventCode, Bundle bundle) {
        if (componentContainer != null) {
            componentContainer.dispatchCustomEvent(eventCode, bundle);
        }
    }

    /**
     * A play request of the user: it also allows playing on a mobile network, so a setup that the
     * mobile-network prompt held back goes through when the request repeats it.
     */
    protected void requestPlayAction() {
        // Nothing in this class clears the flag again, so once set, the mobile-network check stays
        // off for this view.
        enablePlayWithMobileNetwork = true;
    }

    /** Shows or hides the cover that stands for the picture when there is none to show. */
    public abstract void updateAudioCoverStatus(boolean isNoNeedNetwork);

    /**
     * Watches the network while this view plays: on a change to a mobile network that is not
     * allowed yet, playback pauses and the components get the mobile-network prompt (-80012).
     */
    protected void registerNetChangeReceiver() {
        // A second call registers nothing, so only one receiver is ever active.
        if (netChangeReceiver != null) return;
        netChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Pauses only when mobile playback is not allowed yet, a player exists and it is
                // playing. Wi-Fi or no network leaves playback alone.
                if (!enablePlayWithMobileNetwork && bjyVideoPlayer != null && bjyVideoPlayer.isPlaying()
                        && NetworkUtils.isMobile(NetworkUtils.getNetworkState(context))) {
                    bjyVideoPlayer.pause();
                    sendCustomEvent(-80012, null);
                }
            }
        };
        getContext().registerReceiver(netChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering and clearing the field lets a later registerNetChangeReceiver() register a
        // fresh receiver when the view comes back.
        if (netChangeReceiver != null) {
            getContext().unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
    }
}
