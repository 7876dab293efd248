/*
 * Runs a full-screen landscape screen that joins a live room from a URL and publishes the local
 * camera into it. onCreate reads the URL, builds the side menu and calls enterRoom, which shows a
 * loading view and then enters or reconnects the room through roomStatusListener. On launch
 * success, camera and audio permissions are requested, then enterRoomSuccess takes the recorder
 * and subscribes to room streams. Those streams attach or detach local video, or finish the
 * activity. Failures go through showError to a kick-out dialog or the ErrorFragment. The
 * reEnterRoom override drives doReEnterRoom, which must call release before entering again because
 * release disposes the shared CompositeDisposable.
 */
package com.baijiayun.liveuibase.ascamera

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.baijia.bjydialog.MaterialDialog
import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.kt.isAppForeground
import com.baijiayun.bjyutils.kt.removeViewFromParent
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.context.LPError
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.listener.LPRoomStatusListener
import com.baijiayun.livecore.wrapper.LPRecorder
import com.baijiayun.livecore.wrapper.impl.LPCameraView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.ascamera.error.ErrorFragment
import com.baijiayun.liveuibase.ascamera.error.ErrorFragment.ErrorType
import com.baijiayun.liveuibase.ascamera.error.ErrorViewModel
import com.baijiayun.liveuibase.base.BaseScreenActivity
import com.baijiayun.liveuibase.listeners.CallbackManager
import com.baijiayun.liveuibase.listeners.LPRoomListener
import com.baijiayun.liveuibase.loading.LoadingWindow
import com.baijiayun.liveuibase.utils.getDefinitionString
import com.baijiayun.liveuibase.utils.getResolutionList
import com.baijiayun.liveuibase.utils.showToastMessage

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.random.Random

/**
 * The AsCameraListener overrides at the end expose tech-support, reconnect and error-suggestion
 * state, and allow re-entering the room and dismissing the error fragment.
 */
class AsCameraActivity : BaseScreenActivity(), AsCameraListener {

    /**
     * This is the only request code sent by checkCameraPermission and the only one handled in
     * onRequestPermissionsResult.
     */
    private val REQUEST_CODE_PERMISSION_CAMERA = 1
    /**
     * Measured in seconds, because noTouchTime grows by one per tick of the one-second interval
     * started in subscribe.
     */
    private val AUTO_HIDE_TIME = 30L

    /**
     * Replaced by a new LiveSDK.enterRoom result on a full re-entry, but passed back unchanged to
     * enterRoom on a reconnect.
     */
    internal var liveRoom: LiveRoom? = null
    /**
     * Recreated on every enterRoom call. It holds the permission request and all room
     * subscriptions, and release disposes it as a whole.
     */
    internal var disposes: CompositeDisposable? = null
    /**
     * Held apart from disposes but disposed alongside it in release.
     */
    private var disposeOfAutoHide: Disposable? = null
    /**
     * Written in onStop from the recorder's attach state, or by media-control events while in the
     * background. onResume reattaches video when it is true.
     */
    private var attachVideoOnResume = false
    private var recorder: LPRecorder? = null
    /**
     * Reset to 0 by any touch on the video container.
     */
    private var noTouchTime = 0
    private var showMenu = true
    private var menuDialog: Dialog? = null
    /**
     * True only from enterRoomSuccess until release. It gates the updateMediaState calls in
     * onResume and onStop.
     */
    private var enterRoomSuccess = false
    private var showTechSupport = false
    internal var url: String? = null
    /**
     * True between onStop and onResume. While true, media-control events only record the wanted
     * video state instead of touching the camera.
     */
    private var isBackstage = false
    /**
     * Returned by isReconnect(). doReEnterRoom sets it to true when it reuses the existing room
     * and to false on a full re-entry.
     */
    private var isReconnect = false
    /**
     * Makes the mobile-network dialog appear at most once per activity instance. Later -1002
     * errors fall back to a toast.
     */
    internal var mobileNetworkDialogShown = false

    /**
     * The same instance is reused on every entry, so its view must be detached from its parent
     * before showLoading adds it again.
     */
    internal val loadingWindow: LoadingWindow by lazy { LoadingWindow(this) }

    /**
     * Handed to both LiveSDK.enterRoom and LiveRoom.reconnect, so the first launch and every retry
     * report through the same callbacks.
     */
    internal val roomStatusListener = object : LPRoomStatusListener {
        override fun onLaunchSteps(step: Int, totalStep: Int) {
            loadingWindow.onLaunchSteps(step, totalStep)
        }

        override fun onLaunchError(error: LPError?) {
            // The loading view is removed first so that the error UI is not left underneath it.
            loadingWindow.view.removeViewFromParent()
            showError(error)
        }

        override fun onLaunchSuccess(liveRoom: LiveRoom?) {
            loadingWindow.onLaunchSuccess(liveRoom)
            loadingWindow.view.removeViewFromParent()
            // Added to disposes so that a release during the permission prompt drops the result. A
            // false result finishes the activity, so publishing never starts without both
            // permissions.
            disposes?.add(
                AppPermissions.newPermissions(this@AsCameraActivity)
                    .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .subscribe { hasPermission ->
                        if (hasPermission) {
                            enterRoomSuccess()
                        } else {
                            finish()
                        }
                    }
            )
        }

        override fun onLivingError(error: LPError) {
            // Codes in the first group are ignored. Code -1011 shows a toast and then reconnects
            // using the SDK's current checkTeacherUnique value with isReEnter false. The remaining
            // codes only toast, except -1002.
            when (error.code) {
                -1026, -1025, -1016, -1013 -> {
                }
                -1011 -> {
                    showMessage("code:" + error.code + ", message:" + error.message)
                    reEnterRoom(LiveSDK.checkTeacherUnique, false)
                }
                -1009, -1008 -> showMessage("code:" + error.code + ", message:" + error.message)
                -1002 -> {
                    //移动网络提示
                    if (!mobileNetworkDialogShown && isAppForeground) {
                        // The flag is set before the isFinishing check, so a finishing activity
                        // also uses up the single dialog.
                        mobileNetworkDialogShown = true
                        // Showing a dialog can throw BadTokenException when the window is no
                        // longer valid. It is caught so the listener does not crash.
                        try {
                            if (isFinishing) {
                                return
                            }
                            MaterialDialog.Builder(this@AsCameraActivity)
                                .content(getString(R.string.base_live_mobile_network_hint))
                                .positiveText(getString(R.string.base_live_mobile_network_confirm))
                                .positiveColor(ContextCompat.getColor(this@AsCameraActivity, R.color.base_theme_live_product))
                                .onPositive { materialDialog, _ -> materialDialog.dismiss() }
                                .canceledOnTouchOutside(true).build().show()
                        } catch (e: WindowManager.BadTokenException) {
                            e.printStackTrace()
                        }

                    } else {
                        // Reached when the dialog was already shown or the app is not in the
                        // foreground.
                        showMessage(getString(R.string.base_live_mobile_network_hint_less))
                    }
                }
                -1001 -> showMessage("code:" + error.code + ", message:" + error.message)
                else ->
                    showMessage("code:" + error.code + ", message:" + error.message)
            }
        }

        override fun onQuitRoom() {}
    }

    /**
     * The single instance is reused, and showError checks isAdded so that a second error does not
     * stack another copy.
     */
    private val errorFragment: ErrorFragment by lazy { ErrorFragment() }

    /**
     * Must run before super.onCreate, because a window feature can only be requested before
     * content is set.
     */
    private fun initFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun hideSysUIComponent() {
        supportActionBar?.hide()
    }

    private fun changeLayoutParams() {
        val params = findViewById<ConstraintLayout>(R.id.videoContainer).layoutParams as ConstraintLayout.LayoutParams
        val menuContainerParams = findViewById<FrameLayout>(R.id.menuContainer).layoutParams
        // On a large aspect ratio the width is derived from the height; otherwise the height is
        // derived from the width. Either way the video stays 16:9 inside the screen.
        if (DisplayUtils.isAspectRatioLarge(this)) {
            params.dimensionRatio = "W,16:9"
        } else {
            params.dimensionRatio = "H,16:9"
        }
        // A pad gets a full-width horizontal strip and a phone gets a full-height vertical column.
        // The sizes are written into the container's own LayoutParams object, which is also passed
        // when adding the menu.
        val menu = if (DisplayUtils.isPad(this)) {
            menuContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            menuContainerParams.height = resources.getDimensionPixelSize(R.dimen.bjy_base_ascamera_icon_container_size)
            View.inflate(this, R.layout.uibase_layout_ascamera_menu_h, null)
        } else {
            menuContainerParams.width = resources.getDimensionPixelSize(R.dimen.bjy_base_ascamera_icon_container_size)
            menuContainerParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            View.inflate(this, R.layout.uibase_layout_ascamera_menu_v, null)
        }
        findViewById<FrameLayout>(R.id.menuContainer).addView(menu, menuContainerParams)
        // recorder is null until enterRoomSuccess, so this tap does nothing before the room is
        // entered.
        menu.findViewById<View>(R.id.ivSwitchCamera).setOnClickListener { recorder?.switchCamera() }
        menu.findViewById<View>(R.id.ivClose).setOnClickListener { finish() }
        menu.findViewById<View>(R.id.tvMenu).setOnClickListener { showDefinitionMenu() }
    }

    private fun showDefinitionMenu() {
        liveRoom?.apply {
            val list = this@AsCameraActivity.getResolutionList(this)
            // A picker is shown only when there are at least two resolutions; with zero or one
            // there is nothing to choose.
            if (list.isNotEmpty() && list.size != 1) {
                menuDialog = MaterialDialog.Builder(this@AsCameraActivity)
                    .itemsColorRes(R.color.base_theme_live_product)
                    .items(list)
                    .itemsCallback { dialog, view, which, text ->
                        val resolution = getResolutionList()[which]
                        // The label is refreshed only when the call returns null; any other return
                        // leaves the old label.
                        if (getRecorder().setCaptureVideoDefinition(resolution) == null) {
                            setDefinitionText(this@AsCameraActivity.recorder?.videoDefinition)
                        }
                        dialog.dismiss()
                    }
                    .build()
                menuDialog?.show()
            }
        }
    }

    private fun initRoomData(savedInstanceState: Bundle?, intent: Intent) {
        // Saved state takes priority so that the URL survives recreation; onSaveInstanceState
        // writes it under the same key.
        url = if (savedInstanceState == null) {
            intent.getStringExtra("url")
        } else {
            savedInstanceState.getString("url")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initFullScreen()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Removing the support fragment state stops a saved ErrorFragment from being restored
        // without the room it belongs to.
        if (savedInstanceState != null) {
            //不恢复已保存的 fragment 状态
            savedInstanceState.remove("android:support:fragments")
        }
        // The theme and window flags are applied before super.onCreate so that they are in place
        // when the base class builds the UI.
        setTheme(R.style.BJYBaseLiveTheme)
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        initRoomData(savedInstanceState, intent)
        changeLayoutParams()
        hideSysUIComponent()
        initEvent()
        CallbackManager.getInstance().addDefaultLoginConflictCallback(this)
        // Called without a room, so this is a fresh LiveSDK.enterRoom.
        enterRoom()
    }

    override fun onResume() {
        super.onResume()
        isBackstage = false
        // Restores video that onStop or a background media-control event marked as wanted.
        if (attachVideoOnResume) {
            attachLocalVideo()
        }
        if (enterRoomSuccess && liveRoom != null) {
            liveRoom?.getOnlineUserVM()?.updateMediaState()
        }
    }

    override fun onStop() {
        super.onStop()
        isBackstage = true
        // A finishing activity skips the rest; onDestroy does the release.
        if (isFinishing) {
            return
        }
        if (enterRoomSuccess && liveRoom != null) {
            liveRoom?.getOnlineUserVM()?.updateMediaState()
        }
        // The attach state is captured before stopPublishing so that onResume can restore it.
        attachVideoOnResume = recorder?.isVideoAttached ?: false
        recorder?.stopPublishing()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("url", url)
    }

    override fun getLayoutId(): Int {
        return R.layout.uibase_activity_ascamera
    }

    /**
     * The room argument chooses the path: null creates a new room via LiveSDK, while non-null
     * reuses that instance and calls reconnect with the same listener. Room entry waits until the
     * loading window's device check invokes the callback.
     */
    private fun enterRoom(liveRoom: LiveRoom? = null) {
        disposes = CompositeDisposable()
        showLoading()
        loadingWindow.checkDevice {
            if (liveRoom == null) {
                this.liveRoom = LiveSDK.enterRoom(this, url, roomStatusListener)
            }else{
                this.liveRoom = liveRoom
                liveRoom.reconnect(roomStatusListener)
            }
        }
    }

    private fun showLoading() {
        // Clearing the container first keeps repeated entries from stacking loading views.
        findViewById<FrameLayout>(R.id.loadingContainer).removeAllViews()
        findViewById<FrameLayout>(R.id.loadingContainer).addView(loadingWindow.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * A room whose class has not started finishes the activity instead of publishing. Otherwise
     * the recorder is stored, the label is set, the streams are subscribed, and only then is
     * enterRoomSuccess marked.
     */
    internal fun enterRoomSuccess() {
        this.liveRoom?.apply {
            if (!isClassStarted) {
                finish()
                return
            }
            this@AsCameraActivity.recorder = getRecorder()
            setDefinitionText(getRecorder().videoDefinition)
            subscribe(this)
            enterRoomSuccess = true
        }
    }

    private fun setDefinitionText(definition: LPConstants.LPResolutionType?) {
        // A null definition leaves the current label untouched.
        definition?.run {
            findViewById<TextView>(R.id.tvMenu).text = getDefinitionString(definition)
        }
    }

    private fun showErrorDlg(error: LPError) {
        // The activity-scoped ErrorViewModel is set up before the fragment is placed. Codes -2003,
        // -2002 and -1010 choose re-enter; -1049 and -1037 choose finish with the server message;
        // -1031 chooses conflict with no texts. -1001, -1033 and any other code choose reconnect,
        // and -1033 uses different texts.
        with(ViewModelProvider(this, BaseViewModelFactory { ErrorViewModel() }).get(ErrorViewModel::class.java)) {
            when (error.code) {
                -1001 -> init(ErrorType.ERROR_HANDLE_RECONNECT, getString(R.string.base_live_reconnect_tip), getString(R.string.base_live_retry))
                -2003, -2002,
                -1010 -> init(ErrorType.ERROR_HANDLE_REENTER, getString(R.string.base_live_override_error), getString(R.string.base_live_enter_room))
                -1049 -> init(ErrorType.ERROR_HANDLE_FINISH, error.message, getString(R.string.base_live_i_know))
                -1037 -> init(ErrorType.ERROR_HANDLE_FINISH, error.message, getString(R.string.base_live_i_know))
                -1033 -> init(ErrorType.ERROR_HANDLE_RECONNECT, getString(R.string.base_live_host_unknow), getString(R.string.base_live_enter_room))
                -1031 -> init(ErrorType.ERROR_HANDLE_CONFILICT)
                else -> init(ErrorType.ERROR_HANDLE_RECONNECT, getString(R.string.base_live_reconnect_tip), getString(R.string.base_live_retry))
            }
        }
        replaceFragment(findViewById<FrameLayout>(R.id.errorContainer).id, errorFragment)
    }

    /**
     * Subscriptions are dropped with release, without quitting the room. The non-cancelable dialog
     * then offers only the button that finishes the activity. A finishing activity gets no dialog.
     */
    private fun showKickOutDlg(error: LPError) {
        release()
        val dialog = AlertDialog.Builder(this)
            .setMessage(error.message)
            .setPositiveButton(R.string.base_live_confirm) { dialog, _ ->
                dialog.dismiss()
                this@AsCameraActivity.finish()
            }.create()
        dialog.setCancelable(false)
        if (!isFinishing) {
            dialog.show()
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.base_theme_live_product))
        }
    }

    private fun subscribe(liveRoom: LiveRoom) {
        // Every room subscription goes into disposes, and each observes on the main thread because
        // it touches views or finishes the activity.
        disposes?.addAll(
            *arrayOf(
                liveRoom.onlineUserVM.observableOfKickOut
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        release()
                        showError(it)
                    },
                liveRoom.observableOfClassSwitch
                    .delay((Random.nextInt(2) + 1).toLong(), TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        this@AsCameraActivity.finish()
                    },
                liveRoom.observableOfClassEnd
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        showToastMessage(R.string.base_live_class_end_le)
                        this@AsCameraActivity.finish()
                    },
                liveRoom.observableOfLoginConflict
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Streams are released before the conflict callback. Choosing exit
                        // finishes the activity, while cancel leaves it open with no
                        // subscriptions.
                        release()
                        CallbackManager.getInstance().enterRoomConflictListener?.onConflict(
                            this@AsCameraActivity,
                            it.conflictEndType, object : LPRoomListener.LPRoomExitCallback {
                                override fun exit() {
                                    this@AsCameraActivity.finish()
                                }

                                override fun cancel() {}
                            })
                    },
                liveRoom.speakQueueVM.observableOfStopAsCamera
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        this@AsCameraActivity.finish()
                    },
                liveRoom.speakQueueVM.observableOfMediaControl
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { mediaControlModel ->
                        if (isBackstage) {
                            attachVideoOnResume = mediaControlModel.isVideoOn
                        } else {
                            if (mediaControlModel.isVideoOn) {
                                if (!liveRoom.recorder.isVideoAttached) {
                                    attachLocalVideo()
                                }
                            } else if (liveRoom.recorder.isVideoAttached) {
                                detechLocalVideo()
                            }
                        }
                    },
                liveRoom.speakQueueVM.observableOfActiveUsers
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { activeUsers ->
                        // 按被替换用户的媒体状态同步本地视频
                        val replacedUserId = liveRoom.speakQueueVM.replacedUser?.userId
                        // Only the entry for the replaced user matters. If that user is absent
                        // from the list, the event is ignored.
                        val media = activeUsers.firstOrNull { it.user?.userId == replacedUserId } ?: return@subscribe
                        if (media.isVideoOn) {
                            if (!liveRoom.recorder.isVideoAttached) {
                                attachLocalVideo()
                            }
                        } else if (liveRoom.recorder.isVideoAttached) {
                            detechLocalVideo()
                        }
                    },
                liveRoom.onlineUserVM.observableOfUserOut
                    .filter { iUserModel -> iUserModel.userId == liveRoom.speakQueueVM.replacedUser?.userId }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        finish()
                    },
                liveRoom.speakQueueVM.observableOfPresenterChange
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // An empty presenter ends the camera. For a non-empty one, the activity
                        // finishes only if replacedUser exists, differs from the new presenter and
                        // isPresenterUser is false for it. When replacedUser is null it stays.
                        if (TextUtils.isEmpty(it)) {
                            showStopAsCamera()
                        } else {
                            if (liveRoom.speakQueueVM.replacedUser != null
                                && liveRoom.speakQueueVM.replacedUser.userId != it
                                && !liveRoom.speakQueueVM.isPresenterUser(liveRoom.speakQueueVM.replacedUser)
                            ) {
                                finish()
                            }
                        }
                    },
                liveRoom.speakQueueVM.observableOfMixModePresenterChange
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        finish()
                    },
                liveRoom.speakQueueVM.observableOfWebrtcMode
                    .filter { it }
                    .delay(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // 切换模式后重新推流
                        if (liveRoom.recorder.isVideoAttached) {
                            liveRoom.recorder.publish()
                        }
                    },
                liveRoom.recorder.observableOfCameraOn
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        setDefinitionText(recorder?.videoDefinition)
                    }
            )
        )
        // The interval keeps ticking after the menu hides. The showMenu check stops repeated hide
        // calls, and a touch resets the count, so the menu hides after 30 idle seconds.
        disposeOfAutoHide = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                noTouchTime++
                if (showMenu && noTouchTime >= AUTO_HIDE_TIME) {
                    showMenu(false)
                }
            }
    }

    internal fun showStopAsCamera() {
        this@AsCameraActivity.finish()
    }

    private fun showMenu(show: Boolean) {
        showMenu = show
        findViewById<FrameLayout>(R.id.menuContainer).visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun initEvent() {
        // The listener returns performClick's result, so the touch is consumed whenever a click
        // listener handles it.
        findViewById<ConstraintLayout>(R.id.videoContainer).setOnTouchListener { view, event ->
            showMenu(true)
            noTouchTime = 0
            view.performClick()
        }
    }

    internal fun showMessage(message: String) {
        showToastMessage(message)
    }

    /**
     * Clears enterRoomSuccess, disposes both subscription holders and removes fragments. The room
     * is quit only when quitRoom is true, which lets doReEnterRoom keep the room for a reconnect.
     */
    private fun release(quitRoom: Boolean = false) {
        enterRoomSuccess = false
        RxUtils.dispose(disposes)
        RxUtils.dispose(disposeOfAutoHide)
        removeAllFragment()
        if (quitRoom) {
            liveRoom?.quitRoom()
        }
    }

    /**
     * When permission is missing, this returns false and starts the system request.
     * onRequestPermissionsResult retries attachLocalVideo once it is granted.
     */
    private fun checkCameraPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.CAMERA),
            REQUEST_CODE_PERMISSION_CAMERA)
        return false
    }

    private fun showPlaceholder(showPlaceholder: Boolean) {
        // The placeholder and the camera view are shown in turn, never together.
        findViewById<AppCompatImageView>(R.id.ivPlaceholder).setVisibility(if (showPlaceholder) View.VISIBLE else View.GONE)
        findViewById<TextView>(R.id.tvPlaceholder).setVisibility(if (showPlaceholder) View.VISIBLE else View.GONE)
        findViewById<LPCameraView>(R.id.cameraView).setVisibility(if (showPlaceholder) View.GONE else View.VISIBLE)
    }

    /**
     * Does nothing without permission or a recorder. The preview is set before publish and
     * attachVideo, so the camera renders into cameraView with Fill scaling.
     */
    internal fun attachLocalVideo() {
        if (checkCameraPermission() && recorder != null) {
            findViewById<LPCameraView>(R.id.cameraView).aspectRatio = LPConstants.LPAspectRatio.Fill
            recorder?.setPreview(findViewById<LPCameraView>(R.id.cameraView))
            recorder?.publish()
            recorder?.attachVideo()
            showPlaceholder(false)
        }
    }

    private fun detechLocalVideo(isScreenShare: Boolean? = null) {
        // Publishing stops and the placeholder shows. A null argument shows the muted-camera icon
        // and hides the text.
        showPlaceholder(true)
        recorder?.stopPublishing()
        when (isScreenShare) {
            null -> {
                findViewById<AppCompatImageView>(R.id.ivPlaceholder).setImageResource(R.drawable.base_ic_video_camera_mute)
                findViewById<TextView>(R.id.tvPlaceholder).visibility = View.GONE
            }
            true -> {
                findViewById<AppCompatImageView>(R.id.ivPlaceholder).setImageResource(R.drawable.base_ic_video_default_head)
                findViewById<TextView>(R.id.tvPlaceholder).text = getString(R.string.base_live_ascamera_screen_share)
            }
            else -> {
                findViewById<AppCompatImageView>(R.id.ivPlaceholder).setImageResource(R.drawable.base_ic_video_default_head)
                findViewById<TextView>(R.id.tvPlaceholder).text = getString(R.string.base_live_ascamera_media)
            }
        }
    }

    /**
     * The SDK-wide checkTeacherUnique is set first. reEnterRoom true quits the room and enters a
     * new one; false keeps the room, releases only the local streams and reconnects the same
     * LiveRoom.
     */
    private fun doReEnterRoom(checkTeacherUnique: Boolean, reEnterRoom: Boolean = false) {
        LiveSDK.checkTeacherUnique = checkTeacherUnique
        if (reEnterRoom) {
            isReconnect = false
            release(true)
            enterRoom()
        } else {
            isReconnect = true
            release()
            enterRoom(liveRoom)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Quits the room, unlike the releases done on kick-out or conflict.
        release(true)
        menuDialog?.dismiss()
    }

    override fun getShowTechSupport(): Boolean {
        return showTechSupport
    }

    override fun setShowTechSupport(showTechSupport: Boolean) {
        this.showTechSupport = showTechSupport
    }

    override fun getErrorSuggestion(): String? {
        // Null when there is no room or no partner config.
        return this.liveRoom?.partnerConfig?.customerDefaultExceptionMessage
    }

    override fun reEnterRoom(checkUnique: Boolean, isReEnter: Boolean) {
        doReEnterRoom(checkUnique, isReEnter)
    }

    override fun isReconnect(): Boolean {
        return isReconnect
    }

    override fun dismissErrorDlg() {
        removeFragment(errorFragment)
    }

    override fun showError(lpError: LPError?) {
        lpError?.apply {
            // Code -1018 gets the kick-out dialog. Other errors remove the loading view and show
            // the error fragment, unless it is already added.
            if (code == -1018) {
                showKickOutDlg(lpError)
            } else {
                loadingWindow.view.removeViewFromParent()
                if (errorFragment.isAdded) {
                    return
                }
                showErrorDlg(lpError)
            }
        }
    }

    private fun showSystemSettingDialog() {
        MaterialDialog.Builder(this)
            .title(getString(R.string.base_live_sweet_hint))
            .content(getString(R.string.base_live_no_camera_permission))
            .positiveText(getString(R.string.base_live_confirm))
            .positiveColor(ContextCompat.getColor(this, R.color.base_theme_live_product))
            .onPositive { dialog, action ->
                dialog.dismiss()
            }
            .canceledOnTouchOutside(true).build().show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_PERMISSION_CAMERA) {
            // An empty result array does nothing. A grant attaches video and reports Normal for
            // both states; a denial shows the settings hint and reports PermissionDeny as the
            // second state.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                attachLocalVideo()
                liveRoom?.run {
                    onlineUserVM?.updateMediaState(LPConstants.MediaState.Normal, LPConstants.MediaState.Normal)
                }
            } else if (grantResults.isNotEmpty()) {
                //提示用户跳转到系统权限设置页面
                showSystemSettingDialog()
                liveRoom?.run {
                    onlineUserVM?.updateMediaState(LPConstants.MediaState.Normal, LPConstants.MediaState.PermissionDeny)
                }
            }
        }
    }

    override fun isDefaultOrientation(): Boolean {
        // Reports false; onCreate fixes the orientation to landscape itself.
        return false
    }
}
