/*
 * Coordinates screen sharing for a live room, from the permission requests to a floating control
 * window with a camera preview. startScreenCapture asks for camera, microphone and possibly
 * Bluetooth permission. It then asks for overlay permission where needed, starts
 * ScreenShareService and tells the recorder to capture. The recorder's share-state stream drives
 * the UI: START sets isScreenSharing and shows the floating windows, while STOP or ERROR removes
 * them, stops the service and closes the dialog. The host activity must forward onActivityResult
 * for the two overlay request codes and call destroy when it is done.
 */
package com.baijiayun.liveuibase.toolbox.screenshare

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.TextureView
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.context.LPConstants.LPScreenShareState
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.shouldRequestBluetoothConnectPermission
import com.baijiayun.liveuibase.utils.CameraPreviewManager
import com.baijiayun.liveuibase.utils.PermissionTipBuilderFactory
import com.baijiayun.liveuibase.widgets.FloatingView
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * Uses the activity for contexts, strings, the fragment manager and startActivityForResult, and
 * uses liveRoom's recorder for capture, audio and beauty settings.
 */
class ScreenShareHelper(private val activity: AppCompatActivity, private val liveRoom: LiveRoom) {

    companion object {
        const val TAG: String = "ScreenShareHelper"
        /**
         * Request code for the overlay permission asked after sharing has started; its result only
         * shows the floating windows.
         */
        const val OVERLAY_PERMISSION_REQ_CODE = 66
        /**
         * Request code for the overlay permission asked before capture begins; its result starts
         * capture after a 500 ms delay.
         */
        const val OVERLAY_PERMISSION_SHARE_REQ_CODE = 67
    }

    /**
     * Holds the three subscriptions made in init; after destroy disposes it, the helper no longer
     * reacts to clicks, state or mic events.
     */
    private var disposables: CompositeDisposable? = CompositeDisposable()
    /**
     * The pending permission request, disposed before each new request so that only the latest
     * result acts.
     */
    private var disposableOfCameraAndMic: Disposable? = null
    /**
     * Delay before capture once overlay permission is granted; replaced on each grant and disposed
     * in destroy.
     */
    private var disposableOfTimer: Disposable? = null

    var screenShareListener: ScreenShareListener? = null
    private var screenShareDialog: ScreenShareDialog? = null
    /**
     * Set by screenCapture or a START state and cleared by stop, STOP, ERROR, destroy or a refused
     * capture; screenCapture will not start twice while it is set.
     */
    var isScreenSharing = false

    /**
     * Recorder whiteness and beauty levels, saved before they are zeroed when webRTCType is 5 and
     * overlay permission must be requested.
     */
    private var whitenessLevel: Float = 0f
    private var beautyLevel: Float = 0f

    /**
     * Non-null only while the camera preview window is open; dismissFloatView destroys it and sets
     * it to null.
     */
    private var cameraPreviewManager: CameraPreviewManager? = null

    /**
     * Built from the application context with a half-black 10 dp rounded background; init touches
     * it, so it is created together with the helper.
     */
    private val floatingView by lazy {
        com.baijiayun.liveuibase.widgets.FloatingView(
            activity.applicationContext,
            R.layout.bjy_base_view_floating)
            .apply {
                background = DrawableBuilder()
                    .apply {
                        solidColor(ContextCompat.getColor(activity, R.color.base_half_black))
                        cornerRadius(10.dp)
                    }
                    .build()
            }
    }

    /**
     * Hosts the camera_preview TextureView, with square corners; it is created on the first
     * showFloatingView or dismissFloatView.
     */
    private val cameraPreview by lazy {
        com.baijiayun.liveuibase.widgets.FloatingView(
            activity.applicationContext,
            R.layout.bjy_base_camera_preview_floating)
            .apply {
                background = DrawableBuilder()
                    .apply {
                        solidColor(ContextCompat.getColor(activity, R.color.base_half_black))
                    }
                    .build()
            }
    }

    init {
        // The selector drawable is tied to the selected state, and updateScreenShareAudioState
        // sets selected to mean audio is off.
        floatingView.findViewById<AppCompatImageView>(R.id.screen_share_audio_iv)
            .setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.bjy_base_sel_audio_state))
        floatingView.findViewById<AppCompatImageView>(R.id.screen_share_stop_iv)
            .setOnClickListener {
                stopScreenCapture()
            }
        // Clicks are limited to one per 500 ms. When the icon is selected (audio off) a click
        // attaches audio, otherwise it detaches it; the icon itself changes only when
        // observableOfMicOn reports back.
        disposables?.add(RxUtils.clicks(floatingView.findViewById<AppCompatImageView>(R.id.screen_share_audio_iv))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (floatingView.findViewById<AppCompatImageView>(R.id.screen_share_audio_iv).isSelected) {
                    liveRoom.recorder.attachAudio()
                } else {
                    liveRoom.recorder.detachAudio()
                }
            }
        )
        // The listener hears every state first. States other than START, STOP and ERROR are only
        // forwarded.
        disposables?.add(
            liveRoom.recorder.observableOfScreenShareState
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { shareState ->
                    screenShareListener?.onScreenShareState(shareState)
                    when (shareState) {
                        LPScreenShareState.START -> {
                            isScreenSharing = true
                            requestDrawOverLays()
                        }
                        LPScreenShareState.STOP,
                        LPScreenShareState.ERROR -> {
                            isScreenSharing = false
                            dismissFloatView()
                            stopScreenShareService()
                            screenShareDialog?.dismissAllowingStateLoss()
                        }
                        else -> {
                        }
                    }
                }
        )
        // Each mic change updates both the dialog, if one exists, and the floating window.
        disposables?.add(
            liveRoom.recorder.observableOfMicOn
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isMicOn ->
                    screenShareDialog?.updateScreenShareAudioState(isMicOn)
                    updateScreenShareAudioState(isMicOn)
                }
        )
    }

    private fun updateScreenShareAudioState(isAudioOn: Boolean) {
        // Returns early when not sharing, so the window stays unchanged until START sets the flag;
        // showFloatingView calls this afterwards to sync.
        if (!isScreenSharing) return
        floatingView.findViewById<AppCompatImageView>(R.id.screen_share_audio_iv)
            .isSelected = !isAudioOn
        // For example, isAudioOn false gives a selected icon and the audio_off text.
        floatingView.findViewById<TextView>(R.id.screen_share_audio_tv)
            .text = if (!isAudioOn) activity.getString(R.string.bjy_base_share_screen_audio_off) else activity.getString(R.string.bjy_base_share_screen_audio_on)
    }

    /**
     * Stops the service and removes the windows but does not call the recorder's
     * stopScreenCapture; the dialog is dismissed only if it is added to a fragment manager.
     */
    fun destroy() {
        isScreenSharing = false
        RxUtils.dispose(disposables)
        RxUtils.dispose(disposableOfCameraAndMic)
        RxUtils.dispose(disposableOfTimer)
        dismissFloatView()
        stopScreenShareService()
        if (screenShareDialog?.isAdded == true) {
            screenShareDialog?.dismissAllowingStateLoss()
        }
    }

    fun startScreenCapture() {
        // RECORD_AUDIO is always requested, and CAMERA only when not yet granted.
        // BLUETOOTH_CONNECT is appended when the room's webRTCType calls for it, so a granted
        // camera plus Bluetooth gives [RECORD_AUDIO, BLUETOOTH_CONNECT].
        val permissions = if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED
        ) {
            arrayOf(
                Manifest.permission.RECORD_AUDIO
            )
        } else {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
        }.let { arr ->
            if (shouldRequestBluetoothConnectPermission(activity, liveRoom.roomInfo.webRTCType)) {
                arr.plus(Manifest.permission.BLUETOOTH_CONNECT)
            } else {
                arr
            }
        }

        RxUtils.dispose(disposableOfCameraAndMic)
        // The tip view describes permissions[0], which is CAMERA if missing, else RECORD_AUDIO. On
        // a grant, the media state is refreshed and capture continues; on a denial, a notice is
        // shown and both media states are reported as PermissionDeny.
        disposableOfCameraAndMic = AppPermissions.newPermissions(activity)
            .request(PermissionTipBuilderFactory.createPermissionTipsView(activity, permissions[0]), *permissions)
            .subscribe { granted ->
                if (granted) {
                    liveRoom.onlineUserVM.updateMediaState()
                    startScreenCaptureInternal()
                } else {
                    showSystemSettingDialog(activity)
                    liveRoom.onlineUserVM.updateMediaState(LPConstants.MediaState.PermissionDeny, LPConstants.MediaState.PermissionDeny)
                }
            }
    }

    /**
     * An informational dialog whose confirm button only closes it; nothing is shown while the
     * activity is finishing.
     */
    private fun showSystemSettingDialog(activity: Activity) {
        if (activity.isFinishing) return
        ThemeMaterialDialogBuilder(activity)
            .title(activity.getString(R.string.live_sweet_hint))
            .content(activity.getString(R.string.live_no_camera_mic_permission))
            .positiveText(activity.getString(R.string.live_quiz_dialog_confirm))
            .onPositive { dialog, _ -> dialog.dismiss() }
            .canceledOnTouchOutside(true)
            .build().show()
    }

    /**
     * On API 23+ without overlay permission, this opens the system overlay settings for this
     * package and leaves capture to onActivityResult. If no activity handles that intent, or
     * permission is already present, or the API is older, capture starts at once.
     */
    private fun startScreenCaptureInternal() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // API 23以上
            if (!Settings.canDrawOverlays(activity)) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.packageName)
                )


                // The levels are saved and zeroed only on this path, and onActivityResult's
                // fallback branch writes them back.
                if (liveRoom.roomInfo.webRTCType == 5) {
                    whitenessLevel = liveRoom.recorder.whitenessLevel
                    beautyLevel = liveRoom.recorder.beautyLevel
                    liveRoom.recorder.whitenessLevel = 0F
                    liveRoom.recorder.beautyLevel = 0F
                }

                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivityForResult(intent, OVERLAY_PERMISSION_SHARE_REQ_CODE)
                } else {
                    screenCapture()
                }
            } else {
                screenCapture()
            }
        } else {
            screenCapture()
        }
    }

    /**
     * Also wired to the floating stop button. The STOP state that may follow runs the same
     * teardown again, and dismissFloatView checks isShown before dismissing.
     */
    fun stopScreenCapture() {
        isScreenSharing = false
        liveRoom.recorder.stopScreenCapture()
        stopScreenShareService()
        screenShareDialog?.dismissAllowingStateLoss()
        dismissFloatView()
    }

    private fun screenCapture(): Boolean {
        // An active share is logged and reported as false rather than restarted.
        if (isScreenSharing) {
            LPLogger.e(TAG, "screen sharing")
            return false
        }

        // The service is started before the recorder begins capturing, and stopped again with the
        // flag cleared when the recorder refuses.
        startScreenShareService()
        isScreenSharing = true
        if (!liveRoom.recorder.startScreenCapture(null)) {
            isScreenSharing = false
            stopScreenShareService()
            return false
        }
        return true
    }

    /**
     * For SDK levels above O the service is started with startForegroundService, and otherwise
     * with startService.
     */
    private fun startScreenShareService() {
        val intent = Intent(activity, ScreenShareService::class.java)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            activity.startForegroundService(intent)
        } else {
            activity.startService(intent)
        }
    }

    /**
     * Called from stop, STOP/ERROR, destroy and refused captures alike; stopService on a service
     * that is not running does nothing.
     */
    private fun stopScreenShareService() {
        val intent = Intent(activity, ScreenShareService::class.java)
        activity.stopService(intent)
    }

    private fun showScreenShareDialog() {
        screenShareDialog = ScreenShareDialog().apply {
            setScreenShareListener(object : ScreenShareDialog.ScreenShareListener {
                override fun onScreenShareAudioOn() {
                    liveRoom.recorder.attachAudio()
                }

                override fun onScreenShareAudioOff() {
                    liveRoom.recorder.detachAudio()
                }

                override fun onScreenShareStop() {
                    screenShareListener?.onScreenShareStop()
                }

                override fun onScreenShareBackToHome() {
                    val home = Intent()
                    home.action = Intent.ACTION_MAIN
                    home.addCategory(Intent.CATEGORY_HOME)
                    this@ScreenShareHelper.activity.startActivity(home)
                }

            })
        }
        screenShareDialog?.setAudioOn(liveRoom.recorder.isAudioAttached)
        screenShareDialog?.show(activity.supportFragmentManager, "screenShareDialog")
    }

    /**
     * Mirrors the overlay check in startScreenCaptureInternal but with
     * OVERLAY_PERMISSION_REQ_CODE, so its result leads only to showFloatingView.
     */
    private fun requestDrawOverLays() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.packageName)
                )
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE)
                } else {
                    showFloatingView()
                }
            } else {
                showFloatingView()
            }
        } else {
            showFloatingView()
        }
    }

    /**
     * Each window opens only if not already shown, so repeated START states or results do not open
     * it twice.
     */
    private fun showFloatingView() {
        if (!floatingView.isShown) {
            floatingView.show()
            updateScreenShareAudioState(liveRoom.recorder.isAudioAttached)
        }
        if (!cameraPreview.isShown) {
            // getInstance may yield null, and then no camera opens but the preview window still
            // appears.
            cameraPreviewManager = CameraPreviewManager.getInstance()?.apply {
                bindActivity(activity)
                openCamera(cameraPreview.findViewById<TextureView>(R.id.camera_preview))
            }
            cameraPreview.apply {
                // Placed at x = screen width minus 240 dp, y = 0; for example, a 1080 px screen at
                // density 3 gives x = 1080 − 720 = 360.
                show(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DisplayUtils.getScreenWidthPixels(activity) - 240.dp,
                    0
                )
            }
        }
    }

    /**
     * Windows are dismissed only if shown, but the camera manager is released every time.
     */
    private fun dismissFloatView() {
        if (floatingView.isShown) {
            floatingView.dismiss()
        }
        if (cameraPreview.isShown) {
            cameraPreview.dismiss()
        }
        cameraPreviewManager?.destroy()
        cameraPreviewManager = null
    }

    /**
     * 刷新小窗口摄像头预览
     */
    fun refresh() {
        // Pausing then resuming reopens the preview on the same manager; this does nothing while
        // no preview is open.
        cameraPreviewManager?.pause()
        cameraPreviewManager?.resume()
    }

    /**
     * Both overlay branches check canDrawOverlays again, because the user can return from settings
     * without granting. A denial shows only a toast, so neither the windows nor the capture start.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            OVERLAY_PERMISSION_REQ_CODE -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.bjy_base_floating_window_permission_toast),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    showFloatingView()
                }
            }
            OVERLAY_PERMISSION_SHARE_REQ_CODE -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.bjy_base_floating_window_permission_toast),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The previous timer is disposed so that only one delayed start is pending;
                    // screenCapture's flag check also blocks a second start.
                    RxUtils.dispose(disposableOfTimer)
                    disposableOfTimer = Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            screenCapture()
                        }
                }
            }
            else -> {
                // Any other request code writes back the levels saved in
                // startScreenCaptureInternal when webRTCType is 5.
                if (liveRoom.roomInfo.webRTCType == 5) {
                    liveRoom.recorder.whitenessLevel = whitenessLevel
                    liveRoom.recorder.beautyLevel = beautyLevel
                }
            }
        }
    }

    /**
     * onScreenShareState receives every recorder state before the helper handles it;
     * onScreenShareStop fires when the dialog's stop action is pressed.
     */
    interface ScreenShareListener {
        fun onScreenShareState(state: LPConstants.LPScreenShareState)
        fun onScreenShareStop()
    }
}
