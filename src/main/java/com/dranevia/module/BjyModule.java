/*
 * React Native native module, exposed to JavaScript as "liveModule", that sets up the video and
 * live SDK and opens its screens: interactive classes, live rooms, sell/show live rooms, playback
 * rooms and a full-screen video player. Each open method parses a JSON string into a BjyBean, sets
 * static SDK options such as picture-in-picture, watermark and marquee text, then starts the SDK
 * activity from the current React activity. playOTOLive and playScRoomLive keep their JS callback
 * in the shared callback field. The lifecycle listener that initSdkDomain registers answers it
 * with "exit" when a listed room activity stops while finishing, so initSdkDomain must run first
 * for exits to be reported. playBackRoom emits "playBackProgress" events while playing and answers
 * its own callback once when a PBRoomActivityEvent reports that the room finished.
 */
package com.dranevia.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.groupclassui.InteractiveClassUI;
import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.liveshow.ui.LiveShowSDKWithUI;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuibase.listeners.share.LPShareListener;
import com.baijiayun.liveuibase.listeners.share.LPShareModel;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.ui.PBRoomUI;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.dranevia.R;
import com.dranevia.config.ShapeTypeConfig;
import com.dranevia.event.PBRoomActivityEvent;
import com.dranevia.helper.BJYDialogHelper;
import com.dranevia.helper.GsonHelper;
import com.dranevia.helper.HorseLampUtils;
import com.dranevia.manager.AppStackManager;
import com.dranevia.module.bean.BjyBean;
import com.dranevia.utils.EventEmitter;
import com.dranevia.widget.dialog.CommonMDDialog;
import com.dranevia.widget.dialog.CommonShareDialog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.nj.baijiayun.basic.rxbus.RxBus;
import com.nj.baijiayun.basic.utils.StringUtils;
import com.nj.baijiayun.basic.utils.ToastUtil;
import com.nj.baijiayun.logger.log.Logger;
import com.nj.baijiayun.sdk_player.manager.BjyVideoPlayManager;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

/**
 * Instance fields (callback, duration, currentTime) are shared by all calls, so a later call
 * overwrites what an earlier one stored.
 */
public class BjyModule extends ReactContextBaseJavaModule {

  private static final String TAG = "BjyModule";


  /**
   * Kept to reach the Application, to emit JS events and to build an OrientationModule when a room
   * is left.
   */
  private ReactApplicationContext reactContext;

  public BjyModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }


  /**
   * Builds the player SDK in develop mode with encryption on and the given domain. The same domain
   * becomes the live SDK's static environment prefix, so it applies to every room opened
   * afterwards.
   */
  @ReactMethod
  public void initSdkDomain(String domain) {
    Log.e(TAG, " initSdkDomain domain : " + domain);
    BJYPlayerSDK.Builder builder = new BJYPlayerSDK.Builder((Application) reactContext.getApplicationContext())
        .setDevelopMode(true)
        .setCustomDomain(domain)
        .setEncrypt(true);
    builder.build();
    Log.d(TAG, "initSdkDomain====");
    LiveSDK.customEnvironmentPrefix = domain;

    // The listener of an earlier call, or of the module before a JS reload, is replaced.
    Application application = (Application) reactContext.getApplicationContext();
    if (lifecycleCallbacks != null) {
      application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }
    // Only onActivityStopped acts. The created, stopped and destroyed hooks just log class names.
    lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated" + activity.getClass().getName());
      }

      @Override
      public void onActivityStarted(@NonNull Activity activity) {

      }

      @Override
      public void onActivityResumed(@NonNull Activity activity) {

      }

      @Override
      public void onActivityPaused(@NonNull Activity activity) {

      }

      @Override
      public void onActivityStopped(@NonNull Activity activity) {
        Log.d(TAG, "onActivityStopped" + activity.getClass().getName());
        // Matches the exact runtime class name against the five constants, so a subclass of a room
        // activity would not match.
        if (SMALL_GROUP_CLASS_ACTIVITY.equals(activity.getClass().getName()) || (LIVE_SINGLE_ACTIVITY.equals(activity.getClass().getName()))
          || LIVE_TRIPLE_ACTIVITY.equals(activity.getClass().getName()) || PB_ROOM_ACTIVITY.equals(activity.getClass().getName()) || TEST.equals(activity.getClass().getName())) {
          // isFinishing separates leaving the room from sending it to the background. Pressing
          // home stops the activity without finishing it, so no exit is reported.
          if (activity.isFinishing()) {
            if (BjyModule.this.callback != null) {
              Log.d ("onActivityDestroyed", "callEXIT");
              try {
                if ( BjyModule.this.callback != null)  {
                  // A React Native callback may be invoked only once, so it is cleared right away
                  // and a second finishing stop does nothing.
                  BjyModule.this.callback.invoke(EXIT);
                  BjyModule.this.callback = null;
                }
              } catch (Exception e) {

              }
            }
          }
        }
      }

      @Override
      public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

      }

      @Override
      public void onActivityDestroyed(@NonNull Activity activity) {
        Log.d(TAG, "onActivityDestroyed" + activity.getClass().getName());
      }
    };
    application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
  }

  /**
   * Static, so the listener outlives a module instance; initSdkDomain unregisters the previous one
   * before adding a new one.
   */
  private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;


  /**
   * 打开直播间
   * @param string
   * @param callback
   */

  @ReactMethod
  public void playOTOLive(String string, Callback callback) {
    Logger.i (TAG + " playOTOLive data : " + string);
    BJYPlayerSDK.supportPiP = false;
    if (getCurrentActivity() == null || StringUtils.isEmpty (string)) {
      return;
    }
    this.callback = callback;

    // LiveSDK.waterMark and horseLamp are static and are set before entering, so the room being
    // opened uses them.
    LiveSDK.waterMark = HorseLampUtils.getLiveWaterMark();
    LiveSDK.horseLamp = HorseLampUtils.getVideoPlayerConfig().horseLamp;

    BjyBean bjyBean = GsonHelper.getGsonInstance().fromJson (string, BjyBean.class);
    // With an empty roomId the room is joined by code and user name. Otherwise a signed model is
    // built, with roomId parsed as a long (for example "123456" gives 123456L) and userNumber
    // turned into a string. A non-numeric roomId makes Long.parseLong throw.
    if (StringUtils.isEmpty(bjyBean.getRoomId())) {
      ToastUtil.show("没有房间号");
      LPJoinCodeEnterRoomModel model = new LPJoinCodeEnterRoomModel(bjyBean.getCode(), bjyBean.getUserName());
      InteractiveClassUI.enterRoom(getCurrentActivity(), model);
    } else {
      LPSignEnterRoomModel model = new LPSignEnterRoomModel(Long.parseLong(bjyBean.getRoomId()), bjyBean.getUserName(),
        bjyBean.getUserNumber()+"", bjyBean.getUserAvatar(), bjyBean.getGroupId(), LPConstants.LPUserType.from(bjyBean.getUserRole()), bjyBean.getSign());
      InteractiveClassUI.enterRoom(getCurrentActivity(), model);
    }
  }

  @ReactMethod
  public void playBJSellLive(String string, Callback callback) {
    Logger.i (TAG + " playBJSellLive data : " + string);
    if (getCurrentActivity() == null || StringUtils.isEmpty (string)) {
      return;
    }
    BJYPlayerSDK.supportPiP = false;
    LiveSDK.waterMark = HorseLampUtils.getLiveWaterMark();
    LiveSDK.horseLamp = HorseLampUtils.getVideoPlayerConfig().horseLamp;
    // Parsing, listener registration and room entry all run inside this UI-thread runnable, after
    // the method has returned to JS.
    getCurrentActivity().runOnUiThread(() -> {
      BjyBean bjyBean = GsonHelper.getGsonInstance().fromJson (string, BjyBean.class);
      CallbackManager.getInstance().setShareListener(new LPShareListener() {
  
        ArrayList<? extends LPShareModel> lpShareModels = new ArrayList<>();

        // Linear search that returns a ShareBean for the first model whose share type matches, or
        // null if none does.
        public CommonShareDialog.ShareBean queryShareBean (int type) {
          for (int i = 0; i < lpShareModels.size (); i++) {
            LPShareModel lpShareModel = lpShareModels.get (i);
            if (lpShareModel.getShareType ().getType () == type) {
              return new CommonShareDialog.ShareBean (lpShareModel.getShareType ().getType (),
                lpShareModel.getCornerText (), ShapeTypeConfig.from (lpShareModel.getShareType ().getType ()));
            }
          }
          return null;
        }

        @Override
        public ArrayList<? extends LPShareModel> getSharePlatforms() {
          // The list is cleared on every call, so the returned platform list is always empty.
          lpShareModels.clear();
          return lpShareModels;
        }

        @Override
        public void onShareClicked(Context context, LPConstants.LPShareType type) {

        }

        @Override
        public void roomInfoCallback(long roomId, int userType) {

        }
      });
      // Leaving this room exits at once, with no confirmation dialog.
      CallbackManager.getInstance().setExitListener((activity, exitCallback) -> exitCallback.exit());
      LPSignEnterRoomModel model = new LPSignEnterRoomModel(Long.parseLong(bjyBean.getRoomId() + ""), bjyBean.getUserName(),
        bjyBean.getUserNumber(), bjyBean.getUserAvatar(), bjyBean.getGroupId(), LPConstants.LPUserType.from(bjyBean.getUserRole()), bjyBean.getSign());
      LiveShowSDKWithUI.enterRoom(getCurrentActivity(), model);
    });
  }

  @Override
  public String getName() {
    return "liveModule";
  }

  @ReactMethod
  public void playScRoomLive(String string, Callback callback) {
    BJYPlayerSDK.supportPiP = false;
    Logger.i (TAG + " playScRoomLive data : " + string);
    if (getCurrentActivity() == null || StringUtils.isEmpty (string)) {
      return;
    }
    this.callback = callback;
    
    LiveSDK.waterMark = HorseLampUtils.getLiveWaterMark();
    LiveSDK.horseLamp = HorseLampUtils.getVideoPlayerConfig().horseLamp;
    
    BjyBean bjyBean = GsonHelper.getGsonInstance().fromJson (string, BjyBean.class);
    CallbackManager.getInstance().setExitListener((activity, exitCallback) -> {

      // The dialog is built on the top activity from AppStackManager and sized to half the screen
      // (0.5f).
      CommonMDDialog mdDialog = BJYDialogHelper.buildMDDialog(AppStackManager.getAppManager().currentActivity());
      mdDialog.setScreenSize(0.5f);
      mdDialog.setTitleTxt(R.string.common_tip);
      mdDialog.setContentTxt(R.string.live_sdk_quit_room_tip);
      mdDialog.setPositiveTxt(R.string.common_quit);
      mdDialog.setNegativeTxt(R.string.common_cancel);
      // Cancel dismisses the dialog and tells the SDK to stay in the room.
      mdDialog.setOnNegativeClickListener(() -> {
        mdDialog.dismiss();
        exitCallback.cancel();
      });
      mdDialog.setOnPositiveClickListener(
        () -> {
          mdDialog.dismiss();
          exitCallback.exit();
          // After exiting, a fresh OrientationModule locks the app to portrait so the screen is
          // back in portrait once the room is gone.
          OrientationModule orientationModule = new OrientationModule(reactContext);
          orientationModule.lockToPortrait();
        });
      mdDialog.show();
    });
    LPSignEnterRoomModel model = new LPSignEnterRoomModel(Long.parseLong(bjyBean.getRoomId() + ""), bjyBean.getUserName(),
      bjyBean.getUserNumber(), bjyBean.getUserAvatar(), bjyBean.getGroupId(), LPConstants.LPUserType.from(bjyBean.getUserRole()), bjyBean.getSign());
    LiveSDKWithUI.enterRoom(getCurrentActivity(), model);
  }

  /**
   * Reads the bjyVideoPlayer field that PBRoomActivity's superclass declares, by reflection.
   * Returns null when target is not a PBRoomActivity or when reflection fails; the exception is
   * only printed.
   */
  private IBJYVideoPlayer getVideoPlayer(Activity target) {
    IBJYVideoPlayer videoPlayer = null;
    try {
      Class aClass = Class.forName("com.baijiayun.videoplayer.ui.activity.PBRoomActivity");
      Class<?> superclass = aClass.getSuperclass();
      Field playerField = superclass.getDeclaredField("bjyVideoPlayer");
      Logger.d(TAG + playerField);
      playerField.setAccessible(true);
      if (target instanceof PBRoomActivity) {
        videoPlayer = (IBJYVideoPlayer) playerField.get(target);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return videoPlayer;
  }

  /**
   * Walks ActivityThread's mActivities records by reflection and returns the activity of the first
   * record whose paused flag is false. Returns null if every record is paused or any reflective
   * lookup fails.
   */
  private Activity getActivity() {
    try {
      Class activityThread = Class.forName("android.app.ActivityThread");
      Method method = activityThread.getMethod("currentActivityThread");
      Object currentActivityThread =  method.invoke(null); //获取currentActivityThread 对象
      Field field = activityThread.getDeclaredField("mActivities");//获取map集合
      field.setAccessible(true);

      Map<Object,Object> activities = (Map<Object, Object>) field.get(currentActivityThread);
      for (Object activityRecord : activities.values()) {
        Class activityRecordClass = activityRecord.getClass();

        Field pausedField = activityRecordClass.getDeclaredField("paused");
        pausedField.setAccessible(true);

        if (!pausedField.getBoolean(activityRecord)) {
          Field activityField = activityRecordClass.getDeclaredField("activity");
          activityField.setAccessible(true);
          return (Activity) activityField.get(activityRecord);
        }
      }
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Last duration and position reported by the playback listener. They are reused for the final
   * result when the room finishes.
   */
  int duration = 0;
  int currentTime = 0;

  /**
   * 回放
   *
   * @param string
   * @param callback
   */
  @ReactMethod
  public void playBackRoom(String string, Callback callback) {
    // Returns silently on a missing activity or empty data. Otherwise it opens the playback room
    // and then tries to hook its player for progress.
    Logger.i (TAG + " playBackRoom data : " + string);
    if (getCurrentActivity() == null || StringUtils.isEmpty (string)) {
      return;
    }

    BjyBean bjyBean = GsonHelper.getGsonInstance().fromJson (string, BjyBean.class);

    VideoPlayerConfig videoPlayerConfig = HorseLampUtils.getVideoPlayerConfig();
    // Resume-from-breakpoint and seeking are on and background audio is off. User name and number
    // come from the parsed bean.
    videoPlayerConfig.supportBreakPointPlay = true;
    videoPlayerConfig.supportBackgroundAudio = false;
    videoPlayerConfig.supportSeek = true;
    videoPlayerConfig.userName = bjyBean.getUserName();
    videoPlayerConfig.userId = bjyBean.getUserNumber();
    PBRoomUI.enterPBRoom(getCurrentActivity(), String.valueOf (bjyBean.getRoomId()), bjyBean.getToken(), "-1", videoPlayerConfig, message -> {
      // Any message the playback room reports is shown as a short toast.
      Toast.makeText(getReactApplicationContext(), message, Toast.LENGTH_SHORT).show();
    });

    // wait for the playback activity to come up before hooking its player
    try {
      // Blocks the calling thread for 2000 ms. If the playback activity is not resumed by then,
      // only a log line is written, and neither progress events nor the final callback happen.
      Thread.sleep(2000);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    if (getActivity() == null
      || getVideoPlayer(getActivity()) == null) {
      Logger.d(TAG + "getActivity() == null || getVideoPlayer(getActivity()) == null");
    } else {
      // On every time change the module records the values and emits them. Course ids are sent as
      // strings, and last_time always equals current_time.
      getVideoPlayer(getActivity()).addOnPlayingTimeChangeListener((currentPosition, duration) -> {
        Logger.i(TAG + " cur : " + currentPosition);
        this.duration = duration;
        this.currentTime = currentPosition;
        
        WritableMap params = Arguments.createMap();
        params.putString("course_basis_id", bjyBean.getCourseId() + "");
        params.putString("course_periods_id", bjyBean.getCoursePeriodsId() + "");
        params.putInt("total_time", this.duration);
        params.putInt("current_time", this.currentTime);
        params.putInt("last_time", this.currentTime);
        EventEmitter.sendEvent(this.reactContext, "playBackProgress", params);
      });
  
      // A one-element array lets the subscriber lambda reach and dispose its own subscription,
      // since a local captured by a lambda must be effectively final.
      Disposable[] finish = new Disposable[1];
      finish[0] = RxBus.getInstanceBus().registerRxBus(reactContext.getCurrentActivity(),
        PBRoomActivityEvent.class, bean -> {
          // 同步刷新当前播放状态
          if (bean.isFinish()) {
            // This room's close answers once; a later room's close is for that call's callback.
            finish[0].dispose();
            // The final map has the same shape as the progress events. The callback gets null as
            // its first argument and the map as its second.
            WritableMap params = Arguments.createMap();
            params.putString("course_basis_id", bjyBean.getCourseId() + "");
            params.putString("course_periods_id", bjyBean.getCoursePeriodsId() + "");
            params.putInt("total_time", this.duration);
            params.putInt("current_time", this.currentTime);
            params.putInt("last_time", this.currentTime);
            callback.invoke(null, params);
          }
        });
    }


  }

  /**
   * Set by playOTOLive and playScRoomLive; cleared after the lifecycle listener invokes it with
   * EXIT.
   */
  private Callback callback;
  /**
   * Fully qualified activity class names compared in onActivityStopped.
   */
  public static final String TEST = "com.bjysdk.TestActivity";
  public static final String SMALL_GROUP_CLASS_ACTIVITY = "com.baijiayun.groupclassui.global.GroupClassActivity";
  public static final String LIVE_SINGLE_ACTIVITY = "com.baijiayun.live.ui.LiveRoomSingleActivity";
  public static final String LIVE_TRIPLE_ACTIVITY = "com.baijiayun.live.ui.LiveRoomTripleActivity";
  public static final String PB_ROOM_ACTIVITY = "com.baijiayun.videoplayer.ui.activity.PBRoomActivity";

  /**
   * Single argument passed to the stored callback when a room activity finishes.
   */
  public static final String EXIT = "exit";

  @ReactMethod
  public void playFullScreenVideo(String string, Callback callback) {
    Logger.i(TAG + " playFullScreenVideo data : " + string);
    if (getCurrentActivity() == null || StringUtils.isEmpty(string)) {
      return;
    }
    getCurrentActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (BjyVideoPlayManager.getMediaPlayer() != null) {
          BjyVideoPlayManager.releaseMedia();
        }
      }
    });
    
    BjyBean bjyBean = GsonHelper.getGsonInstance().fromJson(string, BjyBean.class);
    
    Bundle bundle = new Bundle();
    bundle.putString("token", bjyBean.getToken());
    
    VideoPlayerConfig videoPlayerConfig = HorseLampUtils.getVideoPlayerConfig();
    videoPlayerConfig.userName = bjyBean.getUserName();
    videoPlayerConfig.userId = bjyBean.getUserNumber();

    // An empty or null token marks the video as offline. For example, token "" gives isOffline
    // true.
    bundle.putBoolean("isOffline", TextUtils.isEmpty(bjyBean.getToken()));
    // videoId must be numeric, because Long.parseLong throws otherwise.
    bundle.putLong("videoId", Long.parseLong(bjyBean.getVideoId()));
    
    bundle.putString("userName", bjyBean.getUserName());
    bundle.putString("userId", bjyBean.getUserNumber());
    bundle.putSerializable("videoPlayerConfig", videoPlayerConfig);
    bundle.putBoolean("isLandscape", true);
    // The React context and the chapter id string are handed to the wrapper activity before it is
    // started. A null chapter id makes toString throw here, before any activity starts.
    VideoPlayWrapperActivity.configReactContext(reactContext, bjyBean.getChapterId().toString());
    Intent intent = new Intent(getCurrentActivity(), VideoPlayWrapperActivity.class);
    intent.putExtras(bundle);
    getCurrentActivity().startActivity(intent);
  }
}
