/*
 * Lays a stack of components over the video and acts as the hub between them. Components sit in an
 * insertion-ordered map keyed by their key, and each one's view is also added as a full-size
 * child. The dispatch methods push player, error and custom events to them, and an event a
 * component raises reaches every other component and then the one outside listener. Touches run
 * through a single GestureDetector, whose callbacks fan out to whichever components implement
 * OnTouchGestureListener at that moment. Components added before init are attached with a null
 * player, because addComponent passes whatever player is held when it runs.
 */
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.ui.component.BaseComponent;
import com.baijiayun.videoplayer.ui.component.ControllerComponent;
import com.baijiayun.videoplayer.ui.component.MenuComponent;
import com.baijiayun.videoplayer.ui.listener.OnTouchGestureListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the player's components, keyed by their key, over the video. It hands each of them the
 * player's, the view's and the other components' events, and the touch gestures on the video.
 */
public class ComponentContainer extends FrameLayout {

    /**
     * Chooses which components a filtered dispatch reaches; returning false skips that component
     * for that one event only.
     */
    public interface Filter {
        boolean filter(BaseComponent component);
    }

    /**
     * Insertion order means dispatches and gesture fan-out visit components in the order they were
     * added. Re-adding a key removes it and then puts it again, so the replacement moves to the
     * end.
     */
    private final Map<String, BaseComponent> components = new LinkedHashMap<>();
    private final GestureDetector gestureDetector;
    private IBJYVideoPlayer player;
    private BaseComponent.OnComponentEventListener onComponentEventListener;

    public ComponentContainer(Context context) {
        super(context);
        // Every callback returns true. For the down event that value becomes onTouchEvent's
        // result, which keeps this view receiving the rest of the gesture.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The listener list is rebuilt on every callback, so a component added or removed
                // mid-gesture is picked up by the next callback.
                for (OnTouchGestureListener listener : gestureListeners()) listener.onDown(e);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // onSingleTapUp fires on every quick tap, including the first tap of a double tap,
                // so listeners see onSingleTapUp before onDoubleTap.
                for (OnTouchGestureListener listener : gestureListeners()) listener.onSingleTapUp(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                for (OnTouchGestureListener listener : gestureListeners()) listener.onDoubleTap(e);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the movement since the previous scroll callback
                // (previous minus current), not the total from e1.
                for (OnTouchGestureListener listener : gestureListeners()) listener.onScroll(e1, e2, distanceX, distanceY);
                return true;
            }
        });
    }

    /**
     * Adds the built-in components for the player: the controller bar when showController is set,
     * and the menu over it.
     */
    public void init(IBJYVideoPlayer player, boolean showController) {
        // Stored so that every later addComponent attaches its component to this player.
        this.player = player;
        // Order matters: FrameLayout draws later children on top, and the map order also makes the
        // controller receive dispatched events before the menu.
        if (showController) addComponent(new ControllerComponent(getContext()));
        addComponent(new MenuComponent(getContext()));
    }

    /** Adds a component, replacing one with the same key. */
    public void addComponent(BaseComponent component) {
        // Dropping the old entry and its view first means two views never share one key; with no
        // such key nothing happens.
        removeComponent(component.getKey());
        // The lambda captures this component, so onComponentEvent can skip echoing an event back
        // to its sender.
        component.attach(player, (eventCode, bundle) -> onComponentEvent(component, eventCode, bundle));
        components.put(component.getKey(), component);
        // Each view fills the container; drawing order follows add order.
        addView(component.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void removeComponent(String key) {
        // An unknown key gives null from the map and leaves the views untouched.
        BaseComponent component = components.remove(key);
        if (component != null) {
            removeView(component.getView());
        }
    }

    public void setOnComponentEventListener(BaseComponent.OnComponentEventListener listener) {
        this.onComponentEventListener = listener;
    }

    /** A component's event goes to the other components, then to the video view. */
    private void onComponentEvent(BaseComponent from, int eventCode, Bundle bundle) {
        // Iterating a copy lets a handler add or remove components without breaking the loop with
        // a ConcurrentModificationException.
        for (BaseComponent component : new ArrayList<>(components.values())) {
            // The comparison is by identity, so only the sending instance is skipped.
            if (component != from) component.onComponentEvent(eventCode, bundle);
        }
        // Null until setOnComponentEventListener is called; until then events stop at the
        // components.
        if (onComponentEventListener != null) {
            onComponentEventListener.onComponentEvent(eventCode, bundle);
        }
    }

    public void dispatchPlayEvent(int eventCode, Bundle bundle) {
        // Accept-all filter, so every component gets the event.
        dispatchPlayEvent(component -> true, eventCode, bundle);
    }

    public void dispatchPlayEvent(Filter filter, int eventCode, Bundle bundle) {
        for (BaseComponent component : new ArrayList<>(components.values())) {
            if (filter.filter(component)) component.onPlayerEvent(eventCode, bundle);
        }
    }

    public void dispatchErrorEvent(int eventCode, Bundle bundle) {
        // Error events take no filter and always reach every component.
        for (BaseComponent component : new ArrayList<>(components.values())) {
            component.onErrorEvent(eventCode, bundle);
        }
    }

    public void dispatchCustomEvent(int eventCode, Bundle bundle) {
        dispatchCustomEvent(component -> true, eventCode, bundle);
    }

    public void dispatchCustomEvent(Filter filter, int eventCode, Bundle bundle) {
        for (BaseComponent component : new ArrayList<>(components.values())) {
            if (filter.filter(component)) component.onCustomEvent(eventCode, bundle);
        }
    }

    /**
     * Built from the current map on each call, in insertion order; components that don't implement
     * OnTouchGestureListener never see gestures.
     */
    private List<OnTouchGestureListener> gestureListeners() {
        List<OnTouchGestureListener> listeners = new ArrayList<>();
        for (BaseComponent component : components.values()) {
            if (component instanceof OnTouchGestureListener) listeners.add((OnTouchGestureListener) component);
        }
        return listeners;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The end of a gesture is signalled on UP or CANCEL whatever the detector returned, so a
        // scroll that a parent cancels still gets closed.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            for (OnTouchGestureListener listener : gestureListeners()) listener.onEndGesture();
        }
        // super.onTouchEvent runs only when the detector did not consume the event, because of the
        // short-circuit.
        return handled || super.onTouchEvent(event);
    }
}
