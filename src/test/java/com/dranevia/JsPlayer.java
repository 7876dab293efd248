/*
 * Builds a ReactApplicationContext whose CatalystInstance is a dynamic proxy, so native modules
 * run on the JVM with no JS engine. Every queue the bridge asks for runs its Runnable at once on
 * the calling thread. Every JS module obtained through getJSModule records its calls in jsCalls
 * instead of sending them. The modules come from the app's registered DraneviaPackage, are
 * initialized in order, and are then resumed with the given activity, if any. Tests read emitted
 * data with events, look up modules with module, and call destroy to invalidate them.
 */
package com.dranevia;

import android.app.Activity;

import com.dranevia.module.DraneviaPackage;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays the JS side (GUIDE.md, "How the app starts here"): a ReactApplicationContext on the app, the
 * modules from the app's package, the current activity set, and the device events JS would receive
 * recorded through a CatalystInstance whose getJSModule records emit.
 */
public class JsPlayer {
    public final ReactApplicationContext context;
    /** The app's own package, as MainApplication's React Native host registers it. */
    public final ReactPackage appPackage = appPackage();
    public final List<NativeModule> modules;
    /** Every call made on a JS module: {method name, args...}, e.g. {"emit", "WeChat_Resp", map}. */
    public final List<Object[]> jsCalls = new ArrayList<>();

    public JsPlayer(Activity currentActivity) {
        // The context wraps the app instance that the test runner created.
        context = new ReactApplicationContext(MainApplication.getApplication());
        // runOnQueue runs the task inline and reports success, and isOnThread always answers true,
        // so code that checks it runs directly. Every other method returns the zero value of its
        // return type.
        MessageQueueThread queue = proxy(MessageQueueThread.class, (p, m, a) -> {
            if (m.getName().equals("runOnQueue")) {
                ((Runnable) a[0]).run();
                return true;
            }
            return m.getName().equals("isOnThread") ? true : none(m.getReturnType());
        });
        ReactQueueConfiguration queues = proxy(ReactQueueConfiguration.class,
                (p, m, a) -> m.getName().endsWith("Thread") ? queue : null);
        context.initializeWithInstance(proxy(CatalystInstance.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getReactQueueConfiguration":
                    return queues;
                case "getJSModule":
                    // Each getJSModule call makes a fresh proxy for the interface class passed,
                    // and all of them share jsCalls.
                    return proxy((Class<?>) a[0], (p2, m2, a2) -> {
                        // Proxy passes null args for methods with no parameters, so such a record
                        // holds only the method name.
                        Object[] call = new Object[1 + (a2 == null ? 0 : a2.length)];
                        call[0] = m2.getName();
                        if (a2 != null) System.arraycopy(a2, 0, call, 1, a2.length);
                        jsCalls.add(call);
                        return none(m2.getReturnType());
                    });
                default:
                    return none(m.getReturnType());
            }
        }));
        // Modules are created after initializeWithInstance, so the context already has its
        // instance when they are created and initialized.
        modules = appPackage.createNativeModules(context);
        for (NativeModule module : modules) {
            module.initialize();
        }
        if (currentActivity != null) {
            // onHostResume sets the context's current activity and resumes any lifecycle listeners
            // the modules registered during initialize.
            context.onHostResume(currentActivity);
        }
    }

    private static ReactPackage appPackage() {
        try {
            // getPackages is protected on ReactNativeHost, so it is reached by reflection on the
            // host that MainApplication returns.
            Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
            getPackages.setAccessible(true);
            for (Object registered : (List<?>) getPackages.invoke(MainApplication.getApplication().getReactNativeHost())) {
                // The first DraneviaPackage found is used; any other registered packages are
                // ignored.
                if (registered instanceof DraneviaPackage) return (ReactPackage) registered;
            }
        } catch (ReflectiveOperationException e) {
            // A failed reflective call becomes an AssertionError, so the test fails when the
            // JsPlayer is built.
            throw new AssertionError(e);
        }
        throw new AssertionError("MainApplication's React Native host registers no DraneviaPackage");
    }

    public <T extends NativeModule> T module(Class<T> type) {
        for (NativeModule module : modules) {
            // Returns the first module assignable to type, searching in the package's creation
            // order.
            if (type.isInstance(module)) return type.cast(module);
        }
        throw new AssertionError("the app's package has no " + type.getSimpleName());
    }

    /** The data of each device event emitted under this name, in order. */
    public List<Object> events(String name) {
        List<Object> data = new ArrayList<>();
        for (Object[] call : jsCalls) {
            // Keeps only calls named emit whose first argument equals name; call[2] is the emitted
            // data, as in the {"emit", name, map} shape.
            if (call[0].equals("emit") && call[1].equals(name)) data.add(call[2]);
        }
        return data;
    }

    /** Tears the bridge down as RN does, so modules leave their static registries. */
    public void destroy() {
        for (NativeModule module : modules) {
            module.invalidate();
        }
    }

    /** A JS callback: records each invocation's arguments. */
    public static class JsCallback implements Callback {
        public final List<List<Object>> answers = new ArrayList<>();

        @Override
        public void invoke(Object... args) {
            answers.add(Arrays.asList(args));
        }

        /**
         * Requires exactly one answer, otherwise throws an AssertionError that gives the count;
         * returns that answer's arguments.
         */
        public List<Object> only() {
            if (answers.size() != 1) throw new AssertionError("answered " + answers.size() + " times");
            return answers.get(0);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(JsPlayer.class.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // Object's methods are answered here so the proxies work in collections and logs:
            // equals and hashCode use identity, and toString names the interface.
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode")
                        ? System.identityHashCode(p) : type.getSimpleName() + " (JsPlayer)";
            }
            return handler.invoke(p, m, a);
        });
    }

    private static Object none(Class<?> type) {
        // For a primitive return type this returns its zero value by reading a new one-element
        // array, for example false for boolean or 0 for int. void and reference types get null,
        // since a proxy may not return null for a primitive.
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
