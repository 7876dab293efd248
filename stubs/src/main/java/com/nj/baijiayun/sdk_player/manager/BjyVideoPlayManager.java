// Stand-in for the player library's floating-player manager (not served): keeps the one media player
// that plays on once its inline view is gone, and shows it in a window over other apps.
package com.nj.baijiayun.sdk_player.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.widget.BJYPlayerView;
import com.bumptech.glide.Glide;
import com.lzf.easyfloat.permission.PermissionUtils;

public class BjyVideoPlayManager {

    public interface FloatCallBack {
        void call(boolean value);
    }

    private static IBJYVideoPlayer mediaPlayer;
    private static View floatingView;

    public static IBJYVideoPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public static void setMediaPlayer(IBJYVideoPlayer player) {
        mediaPlayer = player;
    }

    /** Takes the floating window down and releases the kept player. */
    public static void releaseMedia() {
        if (floatingView != null) {
            windowManager(floatingView.getContext()).removeView(floatingView);
            floatingView = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Shows the kept player in a floating window, with the watermark when waterUrl is set; open gets
     * whether it shows. Without the overlay permission it cannot: the system page that grants it is
     * opened instead. Closing the window releases the player, then close gets true.
     */
    public static void addFloatingView(String waterUrl, Activity activity, FloatCallBack open, FloatCallBack close) {
        if (!PermissionUtils.checkPermission(activity)) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
            open.call(false);
            return;
        }
        Context context = activity.getApplicationContext();
        FrameLayout window = new FrameLayout(context);
        window.setBackgroundColor(Color.BLACK);
        BJYPlayerView playerView = new BJYPlayerView(context, null);
        window.addView(playerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mediaPlayer.bindPlayerView(playerView);
        if (!TextUtils.isEmpty(waterUrl)) {
            ImageView waterView = new ImageView(context);
            window.addView(waterView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            Glide.with(context).load(waterUrl).into(waterView);
        }
        ImageView closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeView.setContentDescription("close");
        closeView.setOnClickListener(v -> {
            releaseMedia();
            close.call(true);
        });
        window.addView(closeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = Math.min(metrics.widthPixels, metrics.heightPixels) / 2;
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, width * 9 / 16, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        windowManager(context).addView(window, params);
        floatingView = window;
        open.call(true);
    }

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
