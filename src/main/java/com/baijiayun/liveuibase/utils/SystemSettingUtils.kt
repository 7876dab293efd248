/*
 * One extension that shows a confirm dialog and, on confirm, opens the system's details page for
 * this app so the user can grant the refused permission there.
 */
package com.baijiayun.liveuibase.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.baijia.bjydialog.MaterialDialog
import com.baijiayun.liveuibase.R

/**
 * Tells the user a permission was refused and offers the app's system settings, whose result comes
 * back with requestCode.
 */
fun Activity?.showSystemSettingDialog(requestCode: Int) {
    val activity = this ?: return
    // Nothing is shown on a finishing screen, which could not host the dialog.
    if (activity.isFinishing) return
    MaterialDialog.Builder(activity)
        .title(activity.getString(R.string.base_live_sweet_hint))
        .content(activity.getString(R.string.ascamera_permission_setting_hint))
        .positiveText(activity.getString(R.string.base_live_confirm))
        .positiveColor(ContextCompat.getColor(activity, R.color.base_theme_live_product))
        .onPositive { dialog, _ ->
            dialog.dismiss()
            // The package URI points the settings page at this app. When the user returns, the
            // activity's onActivityResult receives requestCode.
            activity.startActivityForResult(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)),
                requestCode
            )
        }
        .canceledOnTouchOutside(true).build().show()
}
