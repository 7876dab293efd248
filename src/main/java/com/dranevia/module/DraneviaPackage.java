/*
 * Registers three native modules and one view manager with React Native. It also records the
 * context they are built on, so native code can emit events to JS later.
 */
package com.dranevia.module;

import com.dranevia.helper.RnHelper;
import com.dranevia.view.BjyVideoView;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own React Native package: hands the RN host the app's native modules and view managers.
 */
public class DraneviaPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // RN builds the modules on each new React context, so this is the app's current one.
        RnHelper.setReactContext(reactContext);
        List<NativeModule> modules = new ArrayList<>();
        // Each call makes new module instances tied to the given context.
        modules.add(new BjyModule(reactContext));
        modules.add(new BjySdkModule(reactContext));
        modules.add(new WeChatModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        // Listed as a view manager, so JS can render it as a native component.
        managers.add(new BjyVideoView(reactContext));
        return managers;
    }
}
