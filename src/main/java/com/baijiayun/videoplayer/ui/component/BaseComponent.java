/*
 * Base of the player's UI parts. The constructor builds the component's view and key through the
 * subclass hooks. attach later connects it to the player and to the listener that carries its
 * events out. The four on...Event methods are empty hooks that the container calls and subclasses
 * override.
 */
package com.baijiayun.videoplayer.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.baijiayun.videoplayer.IBJYVideoPlayer;

/**
 * A part of the player's UI with its own view. The component container hands it the player's,
 * the view's and the other components' events; it reports its own through notifyComponentEvent.
 */
public abstract class BaseComponent {

    public interface OnComponentEventListener {
        void onComponentEvent(int eventCode, Bundle bundle);
    }

    /**
     * Filled only by the subclass's setKey(), which the base constructor calls.
     */
    protected String key;
    protected boolean isLandscape;
    private final Context context;
    private final View view;
    private IBJYVideoPlayer videoPlayer;
    private OnComponentEventListener onComponentEventListener;

    public BaseComponent(Context context) {
        this.context = context;
        // The view and key exist before a subclass constructor runs.
        this.view = onCreateComponentView(context);
        setKey();
    }

    protected abstract View onCreateComponentView(Context context);

    protected abstract void setKey();

    public String getKey() {
        return key;
    }

    public View getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    public IBJYVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Until this runs, getVideoPlayer() returns null and notifyComponentEvent drops every event.
     */
    public void attach(IBJYVideoPlayer videoPlayer, OnComponentEventListener listener) {
        this.videoPlayer = videoPlayer;
        this.onComponentEventListener = listener;
    }

    protected void notifyComponentEvent(int eventCode, Bundle bundle) {
        // Events sent before attach are lost, not queued.
        if (onComponentEventListener != null) {
            onComponentEventListener.onComponentEvent(eventCode, bundle);
        }
    }

    /** Events of the player (status, time, buffering); a component acts on those it knows. */
    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    /** Events the video view sends to its components. */
    public void onCustomEvent(int eventCode, Bundle bundle) {
    }

    /** Events that other components report. */
    public void onComponentEvent(int eventCode, Bundle bundle) {
    }
}
