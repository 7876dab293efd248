/*
 * Exposes a video player to React Native as a native view, and forwards JS commands, player
 * progress and status, and screen events between the two sides. createViewInstance builds the
 * player config, creates the view and player, and attaches listeners; those listeners emit direct
 * events keyed by view id and app-wide named events. When the player reaches the prepared state, a
 * watermark image is loaded and a marquee text ("horse lamp") is resolved and animated over the
 * video. Orientation changes restart the marquee and resize the watermark. View, player,
 * orientation flag and marquee animators and subscriptions live in instance fields, so the manager
 * acts on the most recently created view. Dropping the view can hand the player to a floating
 * window if the float command came first.
 */
package com.dranevia.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.TextViewCompat;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.glide.Glide;
import com.baijiayun.glide.request.target.SimpleTarget;
import com.baijiayun.glide.request.transition.Transition;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPHorseLamp;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.VideoPlayerFactory;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.render.AspectRatio;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.dranevia.callback.ActionCallBack;
import com.dranevia.event.BJYVideoPlayerEvent;
import com.dranevia.helper.AccountHelper;
import com.dranevia.helper.BJYDialogHelper;
import com.dranevia.helper.BJYDownloadHelper;
import com.dranevia.helper.HorseLampUtils;
import com.dranevia.helper.VideoPlayConfigHelper;
import com.dranevia.manager.AppStackManager;
import com.dranevia.service.ScreenStatusReceiver;
import com.dranevia.utils.EventEmitter;
import com.dranevia.widget.dialog.CommonMDDialog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.nj.baijiayun.basic.rxbus.RxBus;
import com.nj.baijiayun.basic.utils.StringUtils;
import com.nj.baijiayun.downloader.DownloadManager;
import com.nj.baijiayun.logger.log.Logger;
import com.nj.baijiayun.sdk_player.manager.BjyVideoPlayManager;
import com.nj.baijiayun.sdk_player.widget.NjVideoView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class BjyVideoView extends ViewGroupManager<NjVideoView> {
  /**
   * Overwritten by each createViewInstance; orientation, watermark, marquee and float-window code
   * all use this field rather than the view passed into callbacks.
   */
  private NjVideoView njVideoView;
  /**
   * Set in createViewInstance and used to send the Events values as direct events addressed by the
   * view's id.
   */
  private RCTEventEmitter mEventEmitter;
  private ReactApplicationContext mReactContext;
  /**
   * Ordered from highest to lowest and passed to the player builder as its preferred definitions;
   * static, so every instance shares the same list.
   */
  public static List<VideoDefinition> videoDefinition = new ArrayList<>();//切换清晰度
  private VideoPlayerConfig videoPlayerConfig;
  protected ViewGroup marqueeContainer;
  private LPHorseLamp horseLamp;
  private IBJYVideoPlayer player;
  private int courseId = 0;
  /**
   * Tracks the requested orientation; read by the -80006 and -80007 handlers to decide which way
   * to toggle.
   */
  private boolean isLandScape = false;
  /**
   * Set only by the setupSimpleFloatPlayScreen command, then read and cleared in
   * onDropViewInstance to open the floating player.
   */
  private boolean isFloatWindowPlay = false;

  static {
    videoDefinition.add(VideoDefinition._1080P);
    videoDefinition.add(VideoDefinition._720P);
    videoDefinition.add(VideoDefinition.SHD);
    videoDefinition.add(VideoDefinition.HD);
    videoDefinition.add(VideoDefinition.SD);
    videoDefinition.add(VideoDefinition.Audio);
  }

  /**
   * Numeric status codes sent to JS under "playStatus"; a status missing from this map is sent as
   * 0, the same as idle.
   */
  public static Map<PlayerStatus, Integer> playStatusMap = new HashMap<PlayerStatus, Integer>() {{
    put(PlayerStatus.STATE_ERROR,-1);
    put(PlayerStatus.STATE_IDLE,0);
    put(PlayerStatus.STATE_INITIALIZED,1);
    put(PlayerStatus.STATE_PREPARED,2);
    put(PlayerStatus.STATE_STARTED,3);
    put(PlayerStatus.STATE_PAUSED,4);
    put(PlayerStatus.STATE_STOPPED,5);
    put(PlayerStatus.STATE_PLAYBACK_COMPLETED,6);
  }};

  public BjyVideoView(ReactApplicationContext reactContext) {
    mReactContext = reactContext;
  }

  /**
   * Direct event names; getExportedCustomDirectEventTypeConstants registers each one with a
   * registrationName equal to its own name.
   */
  private enum Events {
    onPlayEnd("onPlayEnd"),
    onToggleScreen("onToggleScreen"),
    onPlayerStatusChange("onPlayerStatusChange");
    private final String mName;

    Events(final String name) {
      mName = name;
    }

    @Override
    public String toString() {
      return mName;
    }
  }

  @NonNull
  @Override
  public String getName() {
    return "BjyVideoView";
  }

  @NonNull
  @Override
  protected NjVideoView createViewInstance(@NonNull ThemedReactContext reactContext) {
    mEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
    // Frees any media the player manager still holds, for example from an earlier floating window,
    // before a new view is built.
    BjyVideoPlayManager.releaseMedia();//之前有缓存。清除之前的
    // Must run before playback starts, because the prepared-state listener passes
    // videoPlayerConfig to checkHorseLampConfig.
    initVideoPlayerConfig();
    // The view is built with the activity on top of the app stack, not with the themed React
    // context.
    njVideoView = new NjVideoView(AppStackManager.getAppManager().currentActivity());
    njVideoView.setBackgroundColor(Color.BLACK);
    // Creates the player and attaches it to the view; getPlayer() is null until this has run.
    initListener(njVideoView);
    njVideoView.getBjyPlayerView().setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT);
    njVideoView.hideBackIcon(true);
    njVideoView.hidePipIcon(true);
    // Marquee TextViews are added to and removed from this container.
    this.marqueeContainer = njVideoView.getMarqueeLayout();
    // Unregistered by the destroy commands or when the floating window is closed.
    ScreenStatusReceiver.getInstance().registSreenStatusReceiver(reactContext);
    return njVideoView;
  }

  @Override
  public void receiveCommand(@NonNull NjVideoView view, String command, @Nullable ReadableArray args) {
    Logger.e("BjyVideoView receiveCommand command : " + command);
    Logger.e("BjyVideoView receiveCommand args : " + args);
    // Commands are silently dropped when there is no player, no command or null args, so JS must
    // send an array even for commands that take no arguments.
    if (view == null || view.getPlayer() == null || StringUtils.isEmpty(command) || args == null) {
      return;
    }

    IBJYVideoPlayer iPlayer = view.getPlayer();
    switch (command) {
      case "setupOnlineVideoWithId":
        String videoId = args.getString(0);
        String levelToken = args.getString(1);
        // args[0] is parsed as a long here with no catch, so a non-numeric id throws out of
        // receiveCommand.
        iPlayer.setupOnlineVideoWithId(Long.parseLong(videoId), levelToken);//白鸽ID、视频分级令牌
        break;
      case "setupHalfVerticalPlayScreen":
        // Updates only the flag, the back icon and the events sent; unlike onScreenChange, it does
        // not change the activity's orientation.
        sendEventScreen(false);
        break;
      case "setupFullHorizonPlayScreen":

        sendEventScreen(true);
        break;
      case "setupSimpleFloatPlayScreen":
        // 悬浮小窗播放器 播放
        isFloatWindowPlay = true;
        iPlayer.pause();
        break;
      case "resetVideoPlayerView":
        // Stops only while playing; a paused player is left as it is.
        if (iPlayer.isPlaying()) {
          iPlayer.stop();
        }
        break;
      case "destroyVideoPlayerView":
      case "destroyPlay":
        if (iPlayer.isPlaying()) {
          iPlayer.stop();
        }
        // Release runs whether or not the player was playing, and the screen receiver is
        // unregistered along with it.
        iPlayer.release();
        ScreenStatusReceiver.getInstance().unRegistSreenStatusReceiver(mReactContext);
        break;
      case "reloadPlay":
        iPlayer.rePlay();
        break;
      case "setupLocalVideoWithDownloadModel":
        try {
          String id = args.getString(0);
          // The video id is looked up among downloaded items; only a NumberFormatException is
          // caught, which makes a bad id a logged no-op.
          iPlayer.setupLocalVideoWithDownloadModel(DownloadManager.getPlayBackDownloadTask(BJYDownloadHelper.getDownloadItemWithVideoId(Long.parseLong(id))).getVideoDownloadInfo());
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
        break;
      case "startPlay":
      case "continuePlay":
        iPlayer.play();
        break;
      case "pausePlay":
        iPlayer.pause();
        break;
      case "stopPlay":
        iPlayer.stop();
        break;
      case "restartPlay":
        // Seeks to 0 before play so playback restarts from the beginning, whatever the current
        // state.
        iPlayer.seek(0);
        iPlayer.play();
        break;
      case "seekTo":
        int position = 0;
        try {
          // The position arrives as a string and is truncated toward zero, e.g. "12.9" becomes 12;
          // an unparseable value falls through to seek(0).
          position = (int) Double.parseDouble(args.getString(0));
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }
        iPlayer.seek(position);
        break;
      case "onScreenChange":
        // Changes the activity's orientation directly, so JS can rotate the screen without any
        // event from the player view.
        onToggleScreen(args.getBoolean(0));
        break;
    }
  }

  @Override
  public Map getExportedCustomDirectEventTypeConstants() {
    // Builds a map of eventName to {registrationName: eventName}, which lets JS props named
    // onPlayEnd and the others receive these events.
    MapBuilder.Builder builder = MapBuilder.builder();
    for (Events event : Events.values()) {
      builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
    }
    return builder.build();
  }

  @ReactProp(name = "videoAspectRatio")
  public void videoAspectRatio(NjVideoView view, String aspectRatio) {

  }

  @ReactProp(name = "hideBackIcon")
  public void hideBackIcon(NjVideoView view, boolean hide) {
    view.hideBackIcon(hide);
  }

  @ReactProp(name = "playType")
  public void playType(NjVideoView view, int type) {
    // Only type 4 hides the full-screen icon; other values leave the icon as it is and never show
    // it again.
    if (type == 4) {
      if (view != null) {
        view.hideFullScreenIcon(true);
      }
    }
  }

  @ReactProp(name = "courseId")
  public void setCourseId(NjVideoView view, int courseId) {
    this.courseId = courseId;
  }

  @ReactProp(name = "needDefaultUi")
  public void needDefaultUi(NjVideoView view, boolean needDefaultUi) {
    // Components are only removed, never added back, so switching this prop to true later has no
    // effect; a removal failure is logged and skips the components after it.
    if (!needDefaultUi) {
      try {
        view.getComponentContainer().removeComponent("subtitle_menu_component");
        view.getComponentContainer().removeComponent("room_outline_component");
        view.getComponentContainer().removeComponent("menu_component");
        view.getComponentContainer().removeComponent("controller_component");
        view.getComponentContainer().removeComponent("gesture_component");
      } catch (Exception e) {
        Logger.e(e.getMessage());
      }
    }
  }


  private void initListener(NjVideoView video) {
    // Looping, background audio and breakpoint resume are all off in the player; looping is done
    // by hand in the progress listener, based on VideoPlayConfigHelper.
    player = new VideoPlayerFactory.Builder()
            .setSupportLooping(false)
            .setSupportBackgroundAudio(false)
            .setSupportBreakPointPlay(false)
            .setContext(video.getContext())
            .setPreferredDefinitions(videoDefinition)//切换清晰度
            .build();
    video.initPlayer(player);

    //事件监听
    video.setComponentEventListener((eventCode, bundle) -> {
      // -80006 flips the orientation and also sends the onToggleScreen direct event; -80007 only
      // returns to portrait and does nothing while already in portrait.
      if (eventCode == -80006) {
        onToggleScreen(!isLandScape);
        mEventEmitter.receiveEvent(video.getId(), Events.onToggleScreen.toString(), Arguments.createMap());
      } else if (eventCode == -80007) {
        if (!isLandScape) return;
        onToggleScreen(false);
      } else if (eventCode == -80033) { // 屏幕锁屏/解锁事件
        // The lock state comes from the bundle's "bool_data" key and is sent to JS as "locked".
        boolean isLock = bundle.getBoolean("bool_data");
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("locked", isLock);
        EventEmitter.sendEvent(mReactContext, "key_player_lock_screen", writableMap);
      }
    });


    //进度监听
    video.getPlayer().addOnPlayingTimeChangeListener((currentPosition, duration) -> {
      WritableMap writableMap = Arguments.createMap();
      writableMap.putInt("currentTime", currentPosition);
      writableMap.putInt("duration", duration);
      EventEmitter.sendEvent(mReactContext, "key_player_progress_change", writableMap);
      // Any tick with position at or past duration counts as the end, including the case where
      // both are 0, so onPlayEnd can fire more than once.
      if (currentPosition >= duration) {
        mEventEmitter.receiveEvent(video.getId(), Events.onPlayEnd.toString(), Arguments.createMap());
      }

      if (currentPosition >= duration) {//执行播放完成
        IBJYVideoPlayer currentPlayer = video.getPlayer();
        if (currentPlayer == null) {
          return;
        }
        // When looping is configured, the end of playback restarts from 0 instead of stopping.
        if (VideoPlayConfigHelper.getInstance().isVideoPlayStatusLoop()) {//是否循环播放
          currentPlayer.seek(0);
          currentPlayer.play();
        }
      }
    });


    //播放状态更新
    video.getPlayer().addOnPlayerStatusChangeListener(playerStatus -> {
      Logger.d("playerStatus===>" + playerStatus);
      // On prepared, the watermark is loaded first; then the player's server-side lamp is merged
      // with the client config and the marquee starts only if a non-empty text results.
      if (playerStatus == PlayerStatus.STATE_PREPARED) {
        if (player != null) {
          LPHorseLamp lpHorseLamp = player.getHorseLamp();
          handleWaterView();
          if (checkHorseLampConfig(lpHorseLamp, videoPlayerConfig)) {
            startMarqueeTape();
          }
        }
      }
      WritableMap writableMap = Arguments.createMap();
      Integer playStatus = playStatusMap.get(playerStatus);
      writableMap.putInt("playStatus", playStatus != null ? playStatus.intValue() : 0);
      EventEmitter.sendEvent(mReactContext, "key_player_status_change", writableMap);
    });


    /**
     * 停止播放或者开始播放广播
     */
    RxBus.getInstanceBus().registerRxBus(mReactContext.getCurrentActivity(), BJYVideoPlayerEvent.class, statusEvent -> {
      if (video != null && video.getPlayer() != null) {
        if (statusEvent.isPlay()) {
          video.getPlayer().play();
        } else {
          video.getPlayer().pause();
        }
      }
    });
  }

  /**
   * 切换横竖屏
   *
   * @param isLandScape true ： 横屏 ， false : 竖屏
   */
  private void onToggleScreen(boolean isLandScape) {
    // With no current activity the method returns before updating isLandScape, so the flag keeps
    // its old value.
    if (mReactContext == null || mReactContext.getCurrentActivity() == null) return;
    Activity activity = mReactContext.getCurrentActivity();
    this.isLandScape = isLandScape;
    ImageView waterView = njVideoView.getWaterView();
    // The watermark is resized before rotation is requested; updateWaterLayout uses the short and
    // long screen sides, so the result does not depend on the current rotation.
    updateWaterLayout(waterView, isLandScape);
    if (isLandScape) {
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    } else {
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    // Cancelling and restarting lays the marquee out again for the new screen size;
    // startMarqueeTape also replaces the blink subscriptions and views.
    cancelMarqueeTapeAnimation();
    startMarqueeTape();
  }


  private void sendEventScreen(boolean isLandScape) {
    this.isLandScape = isLandScape;
    njVideoView.hideBackIcon(!isLandScape);
    // The custom event -80006 carries the landscape flag to the view's components; JS is told
    // separately via key_landscape_screen.
    njVideoView.sendCustomEvent(-80006, BundlePool.obtain(isLandScape));
    WritableMap writableMap = Arguments.createMap();
    writableMap.putBoolean("isLandScape", this.isLandScape);
    EventEmitter.sendEvent(mReactContext, "key_landscape_screen", writableMap);
  }


  private void onFloatWindowPlay() {
    // true means the floating window was refused or not opened, so media is released; false means
    // it opened, so playback resumes in it.
    tryOpenFloatViewPlay(isCloseFloatWindow -> {
      if (isCloseFloatWindow) {//关闭播放
        BjyVideoPlayManager.releaseMedia();//之前有缓存。清除之前的
        ScreenStatusReceiver.getInstance().unRegistSreenStatusReceiver(mReactContext);
      } else {
        if (njVideoView != null && njVideoView.getPlayer() != null) {
          njVideoView.getPlayer().play();
        }
      }
    });
  }

  private void tryOpenFloatViewPlay(ActionCallBack back) {
    if (mReactContext == null ||
            mReactContext.getCurrentActivity() == null || njVideoView == null) {
      return;
    }
    Activity activity = mReactContext.getCurrentActivity();
    // The player is handed to the manager before the permission check, so both the direct path and
    // the dialog path float the same player.
    BjyVideoPlayManager.setMediaPlayer(njVideoView.getPlayer());
    boolean isFloatPermission = PermissionUtils.checkPermission(activity);
    if (isFloatPermission) {
      openFloatPlayer(activity, back, VideoPlayConfigHelper.getInstance().getPlayWaterUrl());
      return;
    }
    CommonMDDialog commonDialog = BJYDialogHelper.buildMDDialog(activity);
    commonDialog.setCancelable(false);
    commonDialog.setCanceledOnTouchOutside(false);
    // Declining sends true, which is handled like closing the window: media is released and the
    // screen receiver unregistered.
    commonDialog.setContentTxt("开启浮窗播放功能，需要您授权悬浮窗权限。").setNegativeTxt("暂不开启").setOnNegativeClickListener(() -> {
      commonDialog.dismiss();
      back.call(true);
    }).setPositiveTxt("去开启").setOnPositiveClickListener(() -> {
      commonDialog.dismiss();
      openFloatPlayer(activity, back, VideoPlayConfigHelper.getInstance().getPlayWaterUrl());
    }).show();
  }


  private boolean needFloatWindow() {
    return njVideoView.getVisibility() == View.VISIBLE && njVideoView.getPlayer() != null && njVideoView.getPlayer().isPlaying();
  }

  private void openFloatPlayer(Activity activity, ActionCallBack back, String waterUrl) {
    // The opened flag is inverted for the callback: opened gives back.call(false) and playback
    // resumes; not opened gives true. Closing the floating window sends key_player_close_window to
    // JS.
    BjyVideoPlayManager.addFloatingView(waterUrl, activity, isOpenFloatWindow -> back.call(!isOpenFloatWindow),
            isClosed -> EventEmitter.sendEvent(mReactContext, "key_player_close_window", Arguments.createMap()));
  }

  @Override
  public void onDropViewInstance(@NonNull NjVideoView view) {
    super.onDropViewInstance(view);
    //需要打开悬浮窗播放
    if (isFloatWindowPlay) {
      isFloatWindowPlay = false;
      onFloatWindowPlay();
    }
    // Cancels roll animations and disposes both marquee subscriptions, so no timer keeps moving
    // TextViews once the view is gone.
    cancelMarqueeTapeAnimation();
    RxUtils.dispose(disposeOfMarquee);
    RxUtils.dispose(disposeOfMarqueeDouble);
  }

  private void initVideoPlayerConfig() {
    // These are static SDK settings, so they affect every player created after this call, not just
    // this view.
    BJYPlayerSDK.supportPiP = false;
    if (AccountHelper.getInstance().getInfo() != null) {
      // A logged-in user gets marquee settings from HorseLampUtils; otherwise an empty config
      // supplies no client marquee. Speed control is off in both cases.
      videoPlayerConfig = HorseLampUtils.getVideoPlayerConfig();
      videoPlayerConfig.supportVideoRate = false;//倍速设置
    } else {
      videoPlayerConfig = new VideoPlayerConfig();//不需要跑马灯等配置
      videoPlayerConfig.supportVideoRate = false;//倍速设置
    }
    // The SDK watermark gets an empty url; this class shows its own watermark image through
    // handleWaterView.
    BJYPlayerSDK.waterMark = new VideoItem.WaterMark();
    BJYPlayerSDK.waterMark.pos = LPConstants.LPPosition.RIGHT_TOP;
    BJYPlayerSDK.waterMark.url = "";//水印 水印的显示位置
  }

  protected boolean checkHorseLampConfig(LPHorseLamp lpHorseLamp,
                                         VideoPlayerConfig videoPlayerConfig) {
    // The server lamp is stored first; a non-empty client text then replaces only its value,
    // keeping the server's other fields, or the whole client lamp is used when the server sent
    // none.
    horseLamp = lpHorseLamp;
    //客户端配置了跑马灯内容时，以客户端的内容为准
    if (videoPlayerConfig.horseLamp != null
            && !TextUtils.isEmpty(videoPlayerConfig.horseLamp.value)) {
      if (horseLamp != null) {
        horseLamp.value = videoPlayerConfig.horseLamp.value;
      } else {
        horseLamp = videoPlayerConfig.horseLamp;
      }
    }

    // A missing lamp or empty text returns false and no marquee starts. Empty colours get
    // defaults, because getTextView passes them to Color.parseColor.
    if (horseLamp == null) {
      return false;
    }

    if (TextUtils.isEmpty(horseLamp.value)) {
      return false;
    }

    if (TextUtils.isEmpty(horseLamp.color)) {
      horseLamp.color = "#000000";
    }
    if (TextUtils.isEmpty(horseLamp.backgroundColor)) {
      horseLamp.backgroundColor = "#090300";
    }
    return true;
  }

  void handleWaterView() {
    String url = VideoPlayConfigHelper.getInstance().getPlayWaterUrl();
    // With no watermark url configured, the water view is left untouched.
    if (StringUtils.isEmpty(url)) return;
    final ImageView waterView = njVideoView.getWaterView();
    //获取图片的宽高，根据横竖状态展示图片
    Glide
            .with(mReactContext)
            .asBitmap()
            .load(url)
            .into(new SimpleTarget<Bitmap>() {
              @Override
              public void onResourceReady(final Bitmap resource, final Transition<? super Bitmap> transition) {
                // The bitmap's size is kept so updateWaterLayout can keep its aspect ratio; the
                // first layout is always computed for portrait.
                waterWidth = resource.getWidth();
                waterHeight = resource.getHeight();
                try {
                  waterView.setVisibility(View.VISIBLE);
                  waterView.setImageBitmap(resource);
                  updateWaterLayout(waterView, false);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            });
  }

  /**
   * Both stay 0 until a bitmap loads, and updateWaterLayout then gives the watermark a width of 0.
   */
  private int waterWidth;
  private int waterHeight;

  private void updateWaterLayout(ImageView waterView, Boolean isLandScape) {
    // Short side as height and long side as width, so the same numbers come out in either
    // rotation.
    int screenHeight = Math.min(getScreenHeight(mReactContext), getScreenWidth(mReactContext));
    int screenWidth = Math.max(getScreenHeight(mReactContext), getScreenWidth(mReactContext));
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(waterView.getLayoutParams());
    if (isLandScape) {
      // Landscape example: short side 1080 gives height 102 (1080/10.5 = 102.8, truncated); a
      // 200x100 bitmap gives width 204; long side 1920 gives leftMargin 1920-204-57.6 = 1658.
      params.height = (int) ((screenHeight / 10.5));
      params.width = waterHeight == 0 ? 0 : params.height * waterWidth / waterHeight;
      params.topMargin = 30;
      params.leftMargin = (int) (screenWidth - params.width - (screenWidth * 0.03));
      waterView.setLayoutParams(params);
    } else {
      // Portrait assumes a 16:9 player as wide as the short side: 1080*9/16 = 607 (integer
      // division), /10.5 gives height 57; a 200x100 bitmap gives width 114 and leftMargin
      // 1080-114-32.4 = 933.
      params.height = (int) ((screenHeight * 9 / 16 / 10.5));
      params.width = waterHeight == 0 ? 0 : params.height * waterWidth / waterHeight;
      params.topMargin = 15;
      params.leftMargin = (int) (screenHeight - params.width - (screenHeight * 0.03));
      waterView.setLayoutParams(params);
    }
  }

  /**
   * 获取屏幕宽度(px)
   *
   * @param context 上下文对象
   */
  public int getScreenWidth(Context context) {
    // Default-display metrics change with rotation, which is why updateWaterLayout takes the min
    // and max of the two values.
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics displayMetrices = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(displayMetrices);
    return displayMetrices.widthPixels;
  }

  /**
   * 获取屏幕高度(px)
   *
   * @param context 上下文对象
   */

  public int getScreenHeight(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics displayMetrices = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(displayMetrices);
    return displayMetrices.heightPixels;
  }

  protected void startMarqueeTape() {
    // A lamp is present only after checkHorseLampConfig has run, so orientation toggles before the
    // prepared state draw nothing.
    if (horseLamp == null) return;
    RxUtils.dispose(disposeOfMarquee);
    RxUtils.dispose(disposeOfMarqueeDouble);
    if ("roll".equals(horseLamp.displayMode)) {//滚动
      // Observable.create subscribes synchronously, so marqueeEmitter is set before
      // showMarqueeTapeRoll calls onNext. Each onNext starts a new first-line roll
      // displayRollDuration seconds later.
      disposeOfMarquee = Observable.create((ObservableOnSubscribe<Boolean>) e -> marqueeEmitter = e)
              .delay(horseLamp.displayRollDuration, TimeUnit.SECONDS)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(isSecondRoll -> showMarqueeTapeRoll(horseLamp, isSecondRoll));

      // For two lines, the second roll starts 1 second after the first. The cycle is: first roll,
      // second roll 1s later, and displayRollDuration seconds after the second ends the cycle
      // repeats.
      if (horseLamp.count == 2) {//显示两行
        disposeOfMarqueeDouble = Observable.create((ObservableOnSubscribe<Boolean>) e -> secondMarqueeEmitter = e)
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isSecondRoll -> showMarqueeTapeRoll(horseLamp, true));
      }
      cancelMarqueeTapeAnimation();
      showMarqueeTapeRoll(horseLamp, false);
    } else {//眨眼
      // The previous blink TextViews are removed before new ones are created, so restarts do not
      // stack copies on screen.
      if (textViewBlink != null) {
        marqueeContainer.removeView(textViewBlink);
      }
      int screenHeight = DisplayUtils.getScreenHeightPixels(mReactContext);
      if (horseLamp.count == 1) {
        disposeOfMarquee = startMarqueeBlinkAnimator(horseLamp, screenHeight, false);
      } else {
        if (textViewBlinkDouble != null) {
          marqueeContainer.removeView(textViewBlinkDouble);
        }
        // Two lines split the screen height: the first moves within the top half, the second
        // within the bottom half.
        disposeOfMarquee = startMarqueeBlinkAnimator(horseLamp, screenHeight / 2, false);
        disposeOfMarqueeDouble = startMarqueeBlinkAnimator(horseLamp, screenHeight / 2, true);
      }
    }
  }

  /**
   * Current roll animators, kept so cancelMarqueeTapeAnimation can stop them.
   */
  private ObjectAnimator objectAnimator, objectAnimatorDouble;
  /**
   * Captured from Observable.create in startMarqueeTape; onNext on them schedules the next
   * first-line or second-line roll.
   */
  ObservableEmitter<Boolean> marqueeEmitter, secondMarqueeEmitter;
  private Disposable disposeOfMarquee, disposeOfMarqueeDouble;
  /**
   * The blink views, remembered so startMarqueeTape can remove them before adding new ones.
   */
  private TextView textViewBlink, textViewBlinkDouble;
  /**
   * 滚动的动画
   *
   * @param isSecondRoll false：第一个跑马灯动画，true：第二个跑马灯动画
   */
  private void showMarqueeTapeRoll(LPHorseLamp horseLamp, boolean isSecondRoll) {
    // getTextView has already added the view to marqueeContainer, anchored to the right with a
    // negative right margin equal to its width, so it starts just off-screen.
    TextView textView = getTextView(horseLamp, isSecondRoll);//获取textView
    int screenWidth = DisplayUtils.getScreenWidthPixels(mReactContext);
    int[] viewSize = DisplayUtils.getUnDisplayViewSize(textView);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
    layoutParams.rightMargin = -viewSize[0];
    textView.setLayoutParams(layoutParams);
    textView.invalidate();
    // The text travels the screen width plus its own width at 20 ms per pixel, e.g. screen 1080
    // and text 300 give 1380 px over 27.6 s.
    int distance = screenWidth + viewSize[0];
    ObjectAnimator objectAnimatorRoll = ObjectAnimator.ofFloat(textView, "translationX", -distance);
    objectAnimatorRoll.setDuration(distance * 20L);
    objectAnimatorRoll.setInterpolator(new LinearInterpolator());
    objectAnimatorRoll.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // The view is removed when its pass ends. For one line the next cycle is scheduled here;
        // for two lines only the second line's end schedules it.
        marqueeContainer.removeView(textView);
        if (horseLamp.count == 1) {//1行
          marqueeEmitter.onNext(false);
        } else {
          if (isSecondRoll) {
            marqueeEmitter.onNext(false);
          }
        }
      }
    });
    objectAnimatorRoll.start();

    if (isSecondRoll) {
      // The animator is stored for cancellation; starting the first line of a two-line lamp also
      // triggers the second line through its emitter.
      objectAnimatorDouble = objectAnimatorRoll;
    } else {
      objectAnimator = objectAnimatorRoll;
      if (horseLamp.count == 2) {
        secondMarqueeEmitter.onNext(false);
      }
    }
  }

  /**
   * 眨眼的动画
   *
   * @param maxHeight 水印范围
   * @param isSecond  false:第一个跑马灯，true：第二个跑马灯
   */

  private Disposable startMarqueeBlinkAnimator(LPHorseLamp horseLamp, int maxHeight, boolean isSecond) {
    TextView textView = getTextView(horseLamp, isSecond);//获取textView
    int[] viewSize = DisplayUtils.getUnDisplayViewSize(textView);
    // This new params object has no ALIGN_PARENT_RIGHT rule, so the ticks place the view from the
    // left edge by leftMargin and topMargin.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    if (isSecond) {
      textViewBlinkDouble = textView;
    } else {
      textViewBlink = textView;
    }
    // interval fires at once, then every displayBlinkDuration seconds, moving the same TextView to
    // a new random spot on the main thread.
    return Observable.interval(0, horseLamp.displayBlinkDuration, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(aLong -> {
              int start = 0;
              if (isSecond) {
                start = maxHeight;
              }
              // Text at least as tall as its band is pinned to the band's top; otherwise, e.g.
              // band 960 and text 60, the top is start plus 0..899.
              if (viewSize[1] >= maxHeight) {
                layoutParams.topMargin = start;
              } else {
                layoutParams.topMargin = random.nextInt(maxHeight - viewSize[1]) + start;
              }
              //左右不要超出屏幕
              if (DisplayUtils.getScreenWidthPixels(mReactContext) <= viewSize[0]) {
                // For text at least as wide as the screen, e.g. width 1200, the margin runs from
                // 300 (random 0) down to -597 (random 1199), so part of the text stays visible.
                layoutParams.leftMargin = -random.nextInt(viewSize[0]) / 4 * 3 + viewSize[0] / 4;
              } else {
                // The bound is positive here because the text is narrower than the screen; the
                // whole text stays on screen.
                layoutParams.leftMargin = random.nextInt((DisplayUtils.getScreenWidthPixels(mReactContext)) - viewSize[0]);
              }
              textView.setLayoutParams(layoutParams);
              textView.invalidate();
            });
  }

  /**
   * Shared by the blink ticks and getTextView for their random placement.
   */
  private final Random random = new Random();

  /**
   * 生成textView
   */
  private TextView getTextView(LPHorseLamp horseLamp, boolean isSecond) {
    TextView textView = new TextView(mReactContext);
    textView.setText(horseLamp.value);
    // Opacity 0..1 is turned into an alpha byte, e.g. 0.5 gives round(127.5) = 128; a colour
    // string that Color.parseColor cannot read throws here.
    textView.setTextColor(ColorUtils.setAlphaComponent(Color.parseColor(horseLamp.color),
            Math.round(horseLamp.opacity * 255)));
    // The single-argument setTextSize uses sp units.
    textView.setTextSize(horseLamp.fontSize);//字体大小，按服务端的值
    textView.setSingleLine(true);
    textView.setPadding(20, 10, 20, 10);
    textView.setGravity(Gravity.CENTER);
    textView.setBackgroundColor(ColorUtils.setAlphaComponent(Color.parseColor(horseLamp.backgroundColor),
            Math.round(horseLamp.backgroundOpacity * 255)));
    boolean isBold = horseLamp.fontBold == 1;
    textView.getPaint().setFakeBoldText(isBold);

    // The size is measured before the view is laid out, so the placement below can use the text's
    // width and height.
    final int[] unDisplayViewSize = DisplayUtils.getUnDisplayViewSize(textView);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    int halfScreenHeight = DisplayUtils.getScreenHeightPixels(mReactContext) / 2;

    // Text taller than the screen (or half of it for two lines) is clamped to that height and
    // auto-sized to fit. Otherwise a random top within the screen or half-band is chosen.
    if (horseLamp.count == 1) {
      if (unDisplayViewSize[1] >= DisplayUtils.getScreenHeightPixels(mReactContext)) {
        textView.setHeight(DisplayUtils.getScreenHeightPixels(mReactContext));
        unDisplayViewSize[1] = DisplayUtils.getScreenHeightPixels(mReactContext);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        layoutParams.topMargin = 0;
      } else {
        int height = DisplayUtils.getScreenHeightPixels(mReactContext);
        // The bound is positive in this branch because the text is shorter than the screen, e.g.
        // screen 1920 and text 60 give a top of 0..1859.
        layoutParams.topMargin = random.nextInt(height - unDisplayViewSize[1]);
      }
    } else {
      if (unDisplayViewSize[1] >= halfScreenHeight) {
        textView.setHeight(halfScreenHeight);
        unDisplayViewSize[1] = halfScreenHeight;
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        layoutParams.topMargin = isSecond ? halfScreenHeight : 0;
      } else {
        layoutParams.topMargin = random.nextInt(halfScreenHeight - unDisplayViewSize[1]) + (isSecond ? halfScreenHeight : 0);
      }
    }
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    // A negative right margin equal to the width places the view just past the right edge; the
    // roll animation moves it left from there.
    layoutParams.rightMargin = -unDisplayViewSize[0];
    marqueeContainer.addView(textView, layoutParams);
    return textView;
  }

  /**
   * Animator.cancel() fires onAnimationEnd before removeAllListeners runs, so each roll's end
   * listener still removes its TextView.
   */
  private void cancelMarqueeTapeAnimation() {
    if (objectAnimator != null) {
      objectAnimator.cancel();
      objectAnimator.removeAllListeners();
    }
    if (objectAnimatorDouble != null) {
      objectAnimatorDouble.cancel();
      objectAnimatorDouble.removeAllListeners();
    }
  }
}
