// Stand-in for the SDK utils' Kotlin helpers (not served): view, size and text helpers.
@file:JvmName("UtilsKt")

package com.baijiayun.bjyutils.kt

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import io.reactivex.Observable

fun View?.removeViewFromParent() {
    (this?.parent as? ViewGroup)?.removeView(this)
}

fun View?.getParentViewGroup(): ViewGroup? = this?.parent as? ViewGroup

val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * A phone number (11 digits) shows its middle four digits as stars; other names stay as they are.
 */
fun getEncodePhoneNumber(name: String?): String? {
    if (name == null || !name.matches(Regex("\\d{11}"))) return name
    return name.substring(0, 3) + "****" + name.substring(7)
}

fun isFocus(activity: Activity): Boolean = activity.hasWindowFocus()

// ---- For the phone-as-camera screen: whether the app is in front ----

val Context.isAppForeground: Boolean
    get() {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.runningAppProcesses?.any {
            it.processName == packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } == true
    }

// ---- For the toolbox and answer sheet ----

/**
 * The same as [dp], as a call; its JVM name keeps it apart from the property's getter.
 */
@JvmName("getDpOf")
fun Int.getDp(): Int = dp

/**
 * Each click on the view while subscribed; disposing takes the listener off.
 */
fun View.clicks(): Observable<Any> = Observable.create { emitter ->
    setOnClickListener { if (!emitter.isDisposed) emitter.onNext(it) }
    emitter.setCancellable { setOnClickListener(null) }
}
