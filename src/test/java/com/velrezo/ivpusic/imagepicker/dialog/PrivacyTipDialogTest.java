package com.velrezo.ivpusic.imagepicker.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrezo.ivpusic.imagepicker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTipDialogTest {
    private Activity activity;
    private PrivacyTipDialog dialog;

    @Before
    public void showDialog() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new PrivacyTipDialog(activity);
        dialog.show();
    }

    private ImageView icon() {
        return dialog.findViewById(R.id.iv_privacy_icon);
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void assertIcon(int drawableId) {
        assertSame(activity.getDrawable(drawableId).getConstantState(), icon().getDrawable().getConstantState());
    }

    @Test
    public void cameraShowsTheCameraIconAndTextsWithTheAppName() {
        dialog.setPrivacyType(PrivacyTipDialog.PRIVACY_CAMERA);
        assertIcon(R.drawable.icon_privacy_tip_camera);
        assertEquals("云上课堂申请使用相机", text(R.id.tv_privacy_title));
        assertEquals("云上课堂需要使用相机，用于拍摄照片", text(R.id.tv_privacy_content));
    }

    @Test
    public void albumShowsTheAlbumOnesAndADismissedDialogChangesNoMore() {
        dialog.setPrivacyType(PrivacyTipDialog.PRIVACY_ALBUM);
        assertIcon(R.drawable.icon_privacy_tip_album);
        assertEquals("云上课堂申请访问相册", text(R.id.tv_privacy_title));
        assertEquals("云上课堂需要读取相册，用于选择照片", text(R.id.tv_privacy_content));

        ImageView icon = icon();
        TextView title = dialog.findViewById(R.id.tv_privacy_title);
        dialog.dismiss();
        dialog.setPrivacyType(PrivacyTipDialog.PRIVACY_CAMERA);
        assertSame(activity.getDrawable(R.drawable.icon_privacy_tip_album).getConstantState(), icon.getDrawable().getConstantState());
        assertEquals("云上课堂申请访问相册", title.getText().toString());
    }

    @Test
    public void anEmptyTypeLeavesTheLayoutDefault() {
        dialog.setPrivacyType("");
        assertNull(icon().getDrawable());
        assertEquals("权限使用说明", text(R.id.tv_privacy_title));
        assertEquals("使用该功能需要您授予相应的权限", text(R.id.tv_privacy_content));
    }
}
