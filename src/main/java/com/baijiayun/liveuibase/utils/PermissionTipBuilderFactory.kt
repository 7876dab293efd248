/*
 * Builds a plain text banner for a runtime permission request. The permission string picks the tip
 * text, and any other permission gets no banner.
 */
package com.baijiayun.liveuibase.utils

import android.Manifest
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baijiayun.liveuibase.R

/**
 * The tips shown at the top of the screen while the system asks for a permission, saying what it is for.
 */
object PermissionTipBuilderFactory {
    /**
     * A tip for the camera or the microphone; null for other permissions.
     */
    @JvmStatic
    fun createPermissionTipsView(activity: Activity, permission: String): View? {
        val tip = when (permission) {
            Manifest.permission.CAMERA -> R.string.base_permission_tip_camera
            Manifest.permission.RECORD_AUDIO -> R.string.base_permission_tip_audio
            else -> return null
        }
        return TextView(activity).apply {
            setText(tip)
            setTextColor(ContextCompat.getColor(activity, R.color.base_white))
            setBackgroundColor(ContextCompat.getColor(activity, R.color.base_half_black))
            // 12 dp converted to pixels for the current screen.
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            // These params take effect only in a FrameLayout parent, where the banner spans the
            // width and sits at the top.
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP)
        }
    }
}
