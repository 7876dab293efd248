/*
 * Robolectric tests that show a PrivacyTipDialog in a fresh activity and check what setPrivacyType
 * puts into its title, content and icon views. The camera and album types each get their own texts
 * and icon, and an empty type leaves the layout's default texts with no icon. After dismiss, a new
 * type changes neither the icon nor the title already shown. Icons are compared by drawable
 * constant state, because two loads of one resource give distinct Drawable objects that share it.
 */
package com.reactnative.ivpusic.imagepicker.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.reactnative.ivpusic.imagepicker.R;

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
        // Shown here, so the dialog's content views exist before any findViewById call.
        dialog.show();
    }

    private ImageView icon() {
        return dialog.findViewById(R.id.iv_privacy_icon);
    }

    private void assertIcon(int drawableId, ImageView icon) {
        assertSame(activity.getDrawable(drawableId).getConstantState(), icon.getDrawable().getConstantState());
    }

    /** Sets the type and checks the title and content the dialog then shows. */
    private void assertTexts(String type, String title, String content) {
        dialog.setPrivacyType(type);
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tv_privacy_title)).getText().toString());
        assertEquals(content, ((TextView) dialog.findViewById(R.id.tv_privacy_content)).getText().toString());
    }

    @Test
    public void cameraShowsTheCameraIconAndTextsWithTheAppName() {
        assertTexts(PrivacyTipDialog.PRIVACY_CAMERA, "云上课堂申请使用相机", "云上课堂需要使用相机，用于拍摄照片");
        assertIcon(R.drawable.icon_privacy_tip_camera, icon());
    }

    @Test
    public void albumShowsTheAlbumOnesAndADismissedDialogChangesNoMore() {
        assertTexts(PrivacyTipDialog.PRIVACY_ALBUM, "云上课堂申请访问相册", "云上课堂需要读取相册，用于选择照片");
        ImageView icon = icon();
        assertIcon(R.drawable.icon_privacy_tip_album, icon);

        // The views are held before dismiss, so the checks below read the same objects.
        TextView title = dialog.findViewById(R.id.tv_privacy_title);
        dialog.dismiss();
        dialog.setPrivacyType(PrivacyTipDialog.PRIVACY_CAMERA);
        assertIcon(R.drawable.icon_privacy_tip_album, icon);
        assertEquals("云上课堂申请访问相册", title.getText().toString());
    }

    @Test
    public void anEmptyTypeLeavesTheLayoutDefault() {
        assertTexts("", "权限使用说明", "使用该功能需要您授予相应的权限");
        assertNull(icon().getDrawable());
    }
}
