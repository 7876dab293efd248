// Stand-in for the player library's inline video view (not served): the player widget with the
// back, picture-in-picture and full-screen icons, a watermark and a marquee layer.
package com.nj.baijiayun.sdk_player.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.component.BaseComponent;
import com.baijiayun.videoplayer.ui.widget.BJYVideoView;
import com.baijiayun.videoplayer.ui.widget.ComponentContainer;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

public class NjVideoView extends BJYVideoView {
    private final ImageView waterView;
    private final RelativeLayout marqueeLayout;
    private final ImageView backIcon;
    private final ImageView pipIcon;
    private final ImageView fullScreenIcon;
    private BaseComponent.OnComponentEventListener componentEventListener;

    public NjVideoView(Context context) {
        super(context);
        waterView = new ImageView(context);
        waterView.setVisibility(GONE);
        addView(waterView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        marqueeLayout = new RelativeLayout(context);
        addView(marqueeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The back icon asks to leave full screen (-80007), the full-screen icon to toggle it (-80006).
        backIcon = addIcon(context, android.R.drawable.ic_menu_revert, "back", Gravity.TOP | Gravity.START);
        backIcon.setOnClickListener(v -> notifyComponentEvent(-80007));
        pipIcon = addIcon(context, android.R.drawable.ic_menu_crop, "picture in picture", Gravity.TOP | Gravity.END);
        fullScreenIcon = addIcon(context, android.R.drawable.ic_menu_zoom, "full screen", Gravity.BOTTOM | Gravity.END);
        fullScreenIcon.setOnClickListener(v -> notifyComponentEvent(-80006));
    }

    private ImageView addIcon(Context context, int drawable, String description, int gravity) {
        ImageView icon = new ImageView(context);
        icon.setImageResource(drawable);
        icon.setContentDescription(description);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return icon;
    }

    @Override
    public void initPlayer(IBJYVideoPlayer player, boolean initComponents, int renderType) {
        super.initPlayer(player, initComponents, renderType);
        // The icons stay above the component container that the player's init adds.
        backIcon.bringToFront();
        pipIcon.bringToFront();
        fullScreenIcon.bringToFront();
    }

    public BJYPlayerView getBjyPlayerView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BJYPlayerView) return (BJYPlayerView) getChildAt(i);
        }
        return null;
    }

    public IBJYVideoPlayer getPlayer() {
        return bjyVideoPlayer;
    }

    public ComponentContainer getComponentContainer() {
        return componentContainer;
    }

    public ImageView getWaterView() {
        return waterView;
    }

    public RelativeLayout getMarqueeLayout() {
        return marqueeLayout;
    }

    public void hideBackIcon(boolean hide) {
        backIcon.setVisibility(hide ? GONE : VISIBLE);
    }

    public void hidePipIcon(boolean hide) {
        pipIcon.setVisibility(hide ? GONE : VISIBLE);
    }

    public void hideFullScreenIcon(boolean hide) {
        fullScreenIcon.setVisibility(hide ? GONE : VISIBLE);
    }

    /** The components' events reach the view's own handling (definition, rate), then this listener. */
    public void setComponentEventListener(BaseComponent.OnComponentEventListener listener) {
        componentEventListener = listener;
        componentContainer.setOnComponentEventListener((eventCode, bundle) -> {
            internalComponentEventListener.onComponentEvent(eventCode, bundle);
            listener.onComponentEvent(eventCode, bundle);
        });
    }

    private void notifyComponentEvent(int eventCode) {
        if (componentEventListener != null) componentEventListener.onComponentEvent(eventCode, BundlePool.obtain());
    }
}
