/*
 * Kotlin extension helpers for UI code: centred toasts on an Activity, a system file chooser
 * opened after a storage or media permission request, an RxJava Observable tied to a lifecycle,
 * the Activity-scoped RouterViewModel fetched from a dialog fragment, and click reporting for
 * links in a TextView of a live room. The functions share no state, and each works only on its
 * receiver and arguments.
 */
@file:JvmName("ExtensionKt")

package com.baijiayun.liveuibase.utils

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.text.HyperLinkHelper
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPProductLinkClickEventModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.Observable

fun Activity.showToastMessage(message: String) {
    if (TextUtils.isEmpty(message)) {
        return
    }
    // The toast is posted to the UI thread so callers on any thread can use it, and the finishing
    // and destroyed check runs inside the posted block because the Activity may close before the
    // block executes.
    runOnUiThread {
        if (!this.isFinishing && !this.isDestroyed) {
            ToastCompat.showToastCenter(this.applicationContext, message, Toast.LENGTH_SHORT)
        }
    }
}

fun Activity.showToastMessage(resId: Int) {
    // The string is resolved before delegating, so an empty resource string is dropped by the
    // other overload.
    val message = this.resources.getString(resId)
    this.showToastMessage(message)
}

fun Fragment.openSystemFileManager(requestCode: Int, withFragment: Boolean = false) {
    // On API 33 and later the media-images permission is requested instead of external storage
    // read.
    AppPermissions.newPermissions(activity)
        .request(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE)
        .subscribe { granted ->
                if (granted) {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "*/*"
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    try {
                        // withFragment decides whether the result comes back to this Fragment's
                        // onActivityResult or to the host Activity's, both under requestCode.
                        if (withFragment) {
                            startActivityForResult(intent, requestCode)
                        } else {
                            activity?.startActivityForResult(intent, requestCode)
                        }
                    } catch (e: ActivityNotFoundException) {
                        activity?.showToastMessage("亲，木有文件管理器啊-_-!!")
                    }
                } else {
                    activity.showSystemSettingDialog(12345)
                }
            }
}

/**
 * The subscription is disposed when the owner reaches ON_DESTROY, and the binding only takes
 * effect once the returned proxy is subscribed to.
 */
fun <T> Observable<T>.disposeUntilDestroy(lifecycleOwner: LifecycleOwner): ObservableSubscribeProxy<T> {
    val scope: AndroidLifecycleScopeProvider =
        AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)
    return this.`as`(AutoDispose.autoDisposable<T>(scope))
}

fun BaseDialogFragment.getRouterViewModel(): RouterViewModel? {
    val mActivity = activity
    // Returns null when the fragment is not attached; otherwise every caller using the same
    // Activity as the store gets the same model instance.
    return if (mActivity != null) {
        ViewModelProvider(mActivity)[RouterViewModel::class.java]
    } else {
        null
    }
}

fun LiveRoom.reportProductLinkEvent(textView: TextView) {
    // The TextView is left untouched unless the partner config enables click reporting.
    if (partnerConfig.enableProductLinkClickDataReport) {
        // Without LinkMovementMethod the clickable spans would not receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // Each link click builds an event from the clicked url plus the room id and the current
        // user's group, name and number, then hands it to liveShowVM for upload.
        textView.text = HyperLinkHelper.setClickListener(SpannableString(textView.text)) { _, url ->
            val model = LPProductLinkClickEventModel().apply {
                this.productLink = url
                roomId = roomInfo.roomId.toString()
                groupId = currentUser.group
                userName = currentUser.name
                userNumber = currentUser.number
            }
            liveShowVM.uploadProductLinkClickEvent(model)
        }
    }
}
