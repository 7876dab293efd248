/*
 * Application entry point that boots React Native and tracks activities. The ReactNativeHost loads
 * the bundled JS module "index" with developer support off, and registers the stock package plus
 * the app's own. onCreate stores the static instance and loads native libraries through SoLoader.
 * It then hooks lifecycle callbacks that keep AppStackManager's stack in step with activities and
 * announce on RxBus when a playback room finishes.
 */
package com.dranevia;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.dranevia.event.PBRoomActivityEvent;
import com.dranevia.manager.AppStackManager;
import com.dranevia.module.DraneviaPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.nj.baijiayun.basic.rxbus.RxBus;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    /**
     * Set in onCreate; getApplication returns null before that runs.
     */
    private static MainApplication application;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Always false, so JS comes from the packaged bundle rather than a development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Building DraneviaPackage's modules also records the React context that RnHelper
            // later sends events on.
            return Arrays.asList(new MainReactPackage(), new DraneviaPackage());
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    public static MainApplication getApplication() {
        return application;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, so helpers that call getApplication during startup see
        // it.
        application = this;
        SoLoader.init(this, /* native exopackage */ false);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppStackManager.getAppManager().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppStackManager.getAppManager().removeActivity(activity);
                // isFinishing separates a real exit from a destroy caused by a configuration
                // change, so the event fires only when the room is leaving for good.
                if (activity instanceof PBRoomActivity && activity.isFinishing()) {
                    RxBus.getInstanceBus().post(new PBRoomActivityEvent(true));
                }
            }
        });
    }
}
