package com.baijiayun.liveuibase.utils

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus

private var rollCallStatus = RollCallStatus.None

/**
 * Where the room's roll call is; the room screen sets it as the roll call goes on.
 */
fun getRollCallStatus(): RollCallStatus = rollCallStatus

fun setRollCallStatus(status: RollCallStatus) {
    rollCallStatus = status
}

/**
 * A teacher or an assistant can call the roll.
 */
fun LiveRoom.enableRollCall(): Boolean = isTeacherOrAssistant()

/**
 * From Android 12 a room that talks over WebRTC (webRTCType above 0) needs the Bluetooth-connect
 * permission to use Bluetooth headsets, unless it is granted already.
 */
fun shouldRequestBluetoothConnectPermission(context: Context, webRTCType: Int): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && webRTCType > 0 &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED

/**
 * Tells the user a permission was refused and offers the app's system settings, opened for a result
 * with requestCode.
 */
fun Activity?.showSystemSettingDialog(requestCode: Int) {
    if (this == null || isFinishing) return
    AlertDialog.Builder(this)
        .setTitle(R.string.live_sweet_hint)
        .setMessage(R.string.base_permission_denied_settings)
        .setPositiveButton(R.string.base_go_to_settings) { _, _ ->
            startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName")), requestCode)
        }
        .setNegativeButton(R.string.base_answerer_cancel, null)
        .show()
}
