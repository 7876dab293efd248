/*
 * Shows a full-screen, untitled dialog whose icon, title and body describe either a camera or an
 * album permission. setPrivacyType stores the type and refreshes the three views at once. Those
 * views are only found in onCreate, so an earlier call reaches null views and changes nothing. The
 * title and body come from string resources in which a delimiter resource is replaced by a fixed
 * app name. dismiss clears the stored type and the view references.
 */
package com.reactnative.ivpusic.imagepicker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.reactnative.ivpusic.imagepicker.R;

/**
 * Title:隐私权限提示
 */
@SuppressWarnings({"unused"})
public class PrivacyTipDialog extends Dialog {
    public static final String PRIVACY_ALBUM = "privacy_album"; //相册
    public static final String PRIVACY_CAMERA = "privacy_camera"; //相机

    public static final String PRIVACY_TYPE = "privacy_type";

    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvContent;


    // Null and empty both mean the layout's default content stays untouched.
    private String currentType = "";
    private Context context;

    public PrivacyTipDialog(Context context) {
        super(context, R.style.PublicPrivacyTipDialog);
        this.context = context;
    }

    // Takes effect only while the views are bound, which is after onCreate and before dismiss.
    public void setPrivacyType(String privacyType) {
        currentType = privacyType;
        updatePrivacyUi();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.public_dialog_privacy_tip);
        // Called after setContentView so the inflated layout fills the whole window in both
        // directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ivIcon = findViewById(R.id.iv_privacy_icon);
        tvTitle = findViewById(R.id.tv_privacy_title);
        tvContent = findViewById(R.id.tv_privacy_content);
    }


    /**
     * 根据权限类型更新Ui
     */
    private void updatePrivacyUi() {
        if (currentType == null) {
            return;
        }
        if (currentType.length() == 0) { //未传递类型，则默认显示
            return;
        }
        // Only the exact string "privacy_camera" selects camera; any other non-empty value, such
        // as "privacy_album" or an unknown key, falls through to album.
        if (currentType.equals(PRIVACY_CAMERA)) { //相机
            updateImageViewUi(ivIcon, true);
            updateTextViewTitleUi(tvTitle, true,"云上课堂");
            updateTextViewContentUi(tvContent, true,"云上课堂");
        } else { //默认显示为相册
            updateImageViewUi(ivIcon, false);
            updateTextViewTitleUi(tvTitle, false,"云上课堂");
            updateTextViewContentUi(tvContent, false,"云上课堂");
        }

    }

    /**
     * 更新ImageViewUi
     */
    private void updateImageViewUi(ImageView imageView, boolean isCamera) {
        // Null before onCreate or after dismiss, so the icon update is skipped.
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(isCamera ? R.drawable.icon_privacy_tip_camera : R.drawable.icon_privacy_tip_album);
    }

    /**
     * 更新TextView的title文本
     */
    private void updateTextViewTitleUi(TextView textView, boolean isCamera,String appName) {
        if (textView == null) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            // 获取应用名称分割替换符
            String delimiter = context.getString(R.string.public_privacy_dialog_app_name_delimiter);
            // 获取原文本
            int stringId = isCamera ? R.string.public_privacy_dialog_camera_title : R.string.public_privacy_dialog_album_title;
            String originText = context.getString(stringId);
            // 更换应用名称
            String newText = originText.replace(delimiter, appName);
            //设置文本
            textView.setText(newText);
        } catch (Exception e) {
            // A failed resource lookup is only logged, and the view keeps its previous text.
            e.printStackTrace();
        }
    }

    /**
     * 更新TextView的content文本
     */
    private void updateTextViewContentUi(TextView textView, boolean isCamera,String appName) {
        if (textView == null) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            // 获取应用名称分割替换符
            String delimiter = context.getString(R.string.public_privacy_dialog_app_name_delimiter);
            // 获取原文本
            int stringId = isCamera ? R.string.public_privacy_dialog_camera_content : R.string.public_privacy_dialog_album_content;
            String originText = context.getString(stringId);
            // 更换应用名称
            String newText = originText.replace(delimiter, appName);
            //设置文本
            textView.setText(newText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // With the type and views nulled, any later setPrivacyType call stops at the null guards
        // instead of touching detached views.
        currentType = null;
        ivIcon = null;
        tvTitle = null;
        tvContent = null;
    }
}
