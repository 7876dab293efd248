package com.baijiayun.liveuibase.utils

import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView

/**
 * The tip shown while the system asks for a permission: what the permission is for.
 */
object PermissionTipBuilderFactory {
    @JvmStatic
    fun createPermissionTipsView(activity: Activity, permission: String): View =
        TextView(activity).apply {
            setBackgroundColor(Color.WHITE)
            setTextColor(Color.DKGRAY)
            text = when (permission) {
                Manifest.permission.CAMERA -> "需要相机权限，用于视频上课"
                Manifest.permission.RECORD_AUDIO -> "需要麦克风权限，用于语音发言"
                else -> permission
            }
        }
}
