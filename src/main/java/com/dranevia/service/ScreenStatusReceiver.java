/*
 * One shared receiver remembers the application context it is registered on, so register and
 * unregister calls are idempotent and always pair on the same context. onReceive turns each screen
 * broadcast into one RxBus event.
 */
package com.dranevia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dranevia.event.BJYVideoPlayerEvent;
import com.nj.baijiayun.basic.rxbus.RxBus;

/**
 * While registered, pauses the inline players when the screen turns off and plays them again when
 * it turns on, through BJYVideoPlayerEvent on RxBus.
 */
public class ScreenStatusReceiver extends BroadcastReceiver {
    private static final ScreenStatusReceiver INSTANCE = new ScreenStatusReceiver();

    /** The application it is registered on, or null. */
    private Context registeredOn;

    public static ScreenStatusReceiver getInstance() {
        return INSTANCE;
    }

    /** Registers once; on the application, so that any context of the app can unregister it. */
    public void registSreenStatusReceiver(Context context) {
        Context application = context.getApplicationContext();
        // A second registration for the same application returns early, so the receiver is never
        // registered twice.
        if (application == registeredOn) return;
        // Screen on and off broadcasts reach only receivers registered at runtime, which is why
        // the receiver is registered in code.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        application.registerReceiver(this, filter);
        registeredOn = application;
    }

    public void unRegistSreenStatusReceiver(Context context) {
        // When not registered, or called with another application context, this does nothing
        // instead of letting unregisterReceiver throw.
        if (context.getApplicationContext() != registeredOn) return;
        registeredOn.unregisterReceiver(this);
        // Cleared so that a later registration can go through again.
        registeredOn = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only ACTION_SCREEN_ON maps to true; SCREEN_OFF, or any other action, posts false.
        RxBus.getInstanceBus().post(new BJYVideoPlayerEvent(Intent.ACTION_SCREEN_ON.equals(intent.getAction())));
    }
}
