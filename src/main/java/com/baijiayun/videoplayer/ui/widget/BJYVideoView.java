/*
 * Hosts the video player: a player view at the bottom, an optional component container above it,
 * and a lazily made audio cover between the two. Player callbacks become events dispatched to
 * components by key. Playing time is also pushed through an observable. Online setup keeps the id
 * and token so that a later play request can redo the setup, and it can hold off setup on a mobile
 * network. Callers must call initPlayer before the setup, play or component methods, since these
 * use the bound player and container.
 */
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.glide.Glide;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.listeners.OnBufferingListener;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.render.AspectRatio;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.utils.NetworkUtils;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

public class BJYVideoView extends BaseVideoView {

    private static final String TAG = BJYVideoView.class.getSimpleName();
    private BJYPlayerView bjyPlayerView;
    /**
     * Stored as an ordinal and turned back with AspectRatio.values() in initPlayer, so it must be
     * a valid ordinal (including any XML value).
     */
    private int mAspectRatio = AspectRatio.AspectRatio_FILL_PARENT.ordinal();
    /**
     * Only read when initPlayer runs, so changing it later has no effect on a player that is
     * already initialized.
     */
    private int mRenderType = 1;
    private ImageView audioCoverIv;

    private long videoId;
    private String token;
    private boolean isPlayOnlineVideo = false;

    public BJYVideoView(Context context) {
        this(context, null);
    }

    public BJYVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BJYVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray styledAttr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BJVideoView, 0, 0);
        if (styledAttr.hasValue(R.styleable.BJVideoView_bjy_aspect_ratio)) {
            mAspectRatio = styledAttr.getInt(R.styleable.BJVideoView_bjy_aspect_ratio, AspectRatio.AspectRatio_FILL_PARENT.ordinal());
        }
        if (styledAttr.hasValue(R.styleable.BJVideoView_bjy_render_type)) {
            mRenderType = styledAttr.getInt(R.styleable.BJVideoView_bjy_render_type, 1);
        }
        styledAttr.recycle();
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.mAspectRatio = aspectRatio.ordinal();
        // Needs bjyPlayerView, which is created in init.
        this.bjyPlayerView.setAspectRatio(aspectRatio);
    }


    public void setRenderType(int renderType) {
        // Any value other than 0 becomes 1, for example 5 gives 1.
        this.mRenderType = renderType == 0 ? 0 : 1;
    }


    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        super.init(context, attrs, defStyleAttr);
        // Added first, so any view added later is drawn on top of the video surface.
        bjyPlayerView = new BJYPlayerView(context, attrs);
        // A PublishSubject replays nothing: subscribers get only the times emitted after they
        // subscribe.
        subjectOfPlayingTime = PublishSubject.create();
        addView(bjyPlayerView);
    }

    @Override
    public void initPlayer(IBJYVideoPlayer player) {
        initPlayer(player, true, mRenderType);
    }

    public void initPlayer(IBJYVideoPlayer player, boolean initComponents) {
        initPlayer(player, initComponents, mRenderType);
    }

    public void initPlayer(IBJYVideoPlayer player, boolean initComponents, int renderType) {
        super.initPlayer(player);
        // Binds the view before render type and aspect ratio are applied to it.
        bjyVideoPlayer.bindPlayerView(bjyPlayerView);
        bjyPlayerView.setRenderType(renderType);
        bjyPlayerView.setAspectRatio(AspectRatio.values()[mAspectRatio]);
        if (initComponents) {
            initComponentContainer(true);
            addPlayerListener();
        }
        // Without built-in components, setupOnlineVideoWithId registers the network-change
        // receiver itself.
        useDefaultNetworkListener = !initComponents;
    }

    /**
     * Runs only when initPlayer builds components, because each listener dispatches through
     * componentContainer.
     */
    private void addPlayerListener() {
        /**
         * 设置内部播放器侦听器
         */
        bjyVideoPlayer.addOnPlayerErrorListener(e -> {
            //handle error code
            Bundle bundle = BundlePool.obtain();//分发错误
            bundle.putString("string_data", e.getMessage());
            componentContainer.dispatchErrorEvent(e.getCode(), bundle);
        });
        //播放时间属性变化
        bjyVideoPlayer.addOnPlayingTimeChangeListener((time, duration) -> {
            // Each tick first goes to the observable, then to two components chosen by key, each
            // getting its own pooled bundle for the same event code.
            subjectOfPlayingTime.onNext(time);
            Bundle controllerBundle = BundlePool.obtain(time);
            componentContainer.dispatchPlayEvent(item -> "controller_component".equals(item.getKey()), -99019, controllerBundle);
            Bundle keyframeBundle = BundlePool.obtain(time);
            componentContainer.dispatchPlayEvent(item -> "keyframe_sign_component".equals(item.getKey()), -99019, keyframeBundle);
        });
        //buffer属性改变，一般用于设置seekBar的第二进度
        bjyVideoPlayer.addOnBufferUpdateListener(percent -> {
            Bundle bundle = BundlePool.obtain(percent);
            componentContainer.dispatchPlayEvent(item -> "controller_component".equals(item.getKey()), -99012, bundle);
        });
        bjyVideoPlayer.addOnBufferingListener(new OnBufferingListener() {
            @Override
            public void onBufferingStart() {
                // No key filter here, so every component receives the buffering start and end
                // events.
                componentContainer.dispatchPlayEvent(-80010, null);
            }

            @Override
            public void onBufferingEnd() {
                componentContainer.dispatchPlayEvent(-80011, null);
            }
        });

        bjyVideoPlayer.addCubChangeListener(cubeEntities -> {
            Bundle bundle = BundlePool.obtain();
            // The cube list is cast to ArrayList to store it under the "subtitle" key.
            bundle.putParcelableArrayList("subtitle", (ArrayList<? extends Parcelable>) cubeEntities);
            componentContainer.dispatchCustomEvent(item -> item.getKey().equals("controller_component"), -80019, bundle);
        });
    }

    private void initComponentContainer(boolean showController) {
        componentContainer = new ComponentContainer(getContext());
        componentContainer.init(bjyVideoPlayer, showController);
        componentContainer.setOnComponentEventListener(internalComponentEventListener);
        // Added after the player view so the components sit above the video and fill the whole
        // view.
        addView(componentContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setComponentVisibility(int visibility) {
        if (componentContainer != null)
            componentContainer.setVisibility(visibility);
    }

    /** 移除IComponent*/
    public void removeComponent(String key) {
        // Unlike setComponentVisibility there is no null check, so this needs a container created
        // by initPlayer with components.
        componentContainer.removeComponent(key);
    }

    @Override
    protected void requestPlayAction() {
        super.requestPlayAction();
        // When an online video has no loaded info or a video id of 0, the setup is run again with
        // the stored id and token instead of just calling play.
        if (isPlayOnlineVideo && (bjyVideoPlayer.getVideoInfo() == null || bjyVideoPlayer.getVideoInfo().getVideoId() == 0)) {
            setupOnlineVideoWithId(videoId, token);
            sendCustomEvent(-80017, null);
        } else {
            bjyVideoPlayer.play();
        }
    }

    public long getVideoId() {
        return videoId;
    }

    public String getToken() {
        return token;
    }

    public void setupOnlineVideoWithId(long videoId, String token) {
        // Stored before the network check so requestPlayAction can retry even if setup is held
        // back below.
        this.videoId = videoId;
        this.token = token;
        if (useDefaultNetworkListener)
            registerNetChangeReceiver();
        // Setup goes ahead on any non-mobile network, or on mobile when mobile play is enabled;
        // otherwise only a custom event is sent and the player stays unset.
        if (enablePlayWithMobileNetwork || !NetworkUtils.isMobile(NetworkUtils.getNetworkState(getContext())))
            bjyVideoPlayer.setupOnlineVideoWithId(videoId, token);
        else
            sendCustomEvent(-80012, null);//无wifi的弹窗
        // Set even when setup was held back, so the next play request goes through the retry path.
        isPlayOnlineVideo = true;
    }

    public void setupLocalVideoWithDownloadModel(DownloadModel downloadModel) {
        bjyVideoPlayer.setupLocalVideoWithDownloadModel(downloadModel);
        // Clearing the flag makes requestPlayAction call play directly.
        isPlayOnlineVideo = false;
    }

    private void newAudioCover() {
        audioCoverIv = new ImageView(getContext());
        audioCoverIv.setScaleType(ImageView.ScaleType.FIT_XY);
        audioCoverIv.setVisibility(GONE);
        Glide.with(this).load((R.drawable.ic_audio_only)).into(audioCoverIv);
        // Inserting at the container's index puts the cover above the video but below the
        // components. If the container is not a child, indexOfChild gives -1 and addView appends
        // the cover at the end.
        int index = indexOfChild(componentContainer);
        addView(audioCoverIv, index, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void updateAudioCoverStatus(boolean isNoNeedNetwork) {
        // Nothing changes after playback completes or before video info exists. The cover is
        // created only on the first call that passes this check.
        if (videoStatus == PlayerStatus.STATE_PLAYBACK_COMPLETED || bjyVideoPlayer.getVideoInfo() == null)
            return;
        if (audioCoverIv == null)
            newAudioCover();
        // Shown for the Audio definition or when the caller reports no network is needed; hidden
        // otherwise.
        if (bjyVideoPlayer.getVideoInfo().getDefinition() == VideoDefinition.Audio || isNoNeedNetwork)
            audioCoverIv.setVisibility(VISIBLE);
        else
            audioCoverIv.setVisibility(GONE);
    }

    /**
     * Created in init and fed only by the playing-time listener, so it emits nothing unless
     * initPlayer built the components.
     */
    private PublishSubject<Integer> subjectOfPlayingTime;

    public Observable<Integer> getObservablePlayingTime() {
        return subjectOfPlayingTime;
    }
}
