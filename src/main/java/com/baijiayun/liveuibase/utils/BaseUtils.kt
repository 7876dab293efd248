/*
 * Small helpers for the live UI: a process-wide roll call status with its setter and getter, role
 * checks on the room and the user, a Bluetooth permission check, and saving a drawable as a JPEG
 * picture. The role checks treat a null room or user as not having the role.
 */
package com.baijiayun.liveuibase.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus
import java.io.File
import java.io.FileOutputStream

/**
 * The roll call status of the room the user is in; one room at a time, so it is kept here.
 */
private var rollCallStatus = RollCallStatus.None

/**
 * Whoever changes the roll call state writes it here, and every reader of getRollCallStatus sees
 * the same value across screens.
 */
fun setRollCallStatus(status: RollCallStatus) {
    rollCallStatus = status
}

fun getRollCallStatus(): RollCallStatus = rollCallStatus

/**
 * Teachers and assistants administer the room.
 */
fun isAdmin(liveRoom: LiveRoom?): Boolean = liveRoom?.isTeacherOrAssistant() == true

/**
 * A null user, or a user of any other type, gives false.
 */
fun isTeacher(user: IUserModel?): Boolean = user?.type == LPConstants.LPUserType.Teacher

/**
 * Only the room's admins can start a roll call.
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
 * Saves the picture as a JPEG among the device's pictures; null when it cannot be written.
 */
fun saveChatImageFile(drawable: Drawable, fileName: String): File? {
    // A drawable without an intrinsic size reports -1, so each side is raised to at least 1 pixel
    // to keep createBitmap from rejecting it. Such a drawable ends up drawn into a 1×1 bitmap.
    val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: Bitmap.createBitmap(
        drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888
    ).also { drawable.setBounds(0, 0, it.width, it.height); drawable.draw(Canvas(it)) }
    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    // Returns null when the Pictures directory is missing and cannot be created.
    if (!dir.exists() && !dir.mkdirs()) return null
    val file = File(dir, fileName)
    return try {
        // Quality 90 of 100, and JPEG keeps no alpha. An existing file with the same name is
        // overwritten, and any exception while writing gives null.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        file
    } catch (e: Exception) {
        null
    }
}
