/*
 * Hosts a live small-class room. It reads join-code or signature entry data, runs a device check
 * and enters the room through LiveSDK, and builds its layout and windows only after the launch
 * succeeds. A RouterImpl carries almost all UI coordination: subscribeWithEventKey reacts to
 * router subjects keyed by EventKey by opening or closing dialogs, popup menus, chat, user lists
 * and toolbars. subscribeWithLiveRoom turns LiveRoom observables, such as class start and end,
 * kick-out, login conflict, roll call and red packets, into router events and dialogs. Every
 * subscription lives in one CompositeDisposable, which reconnect, re-entry and release clear and
 * onDestroy disposes. Registered IRoomStatusListener objects are told each time the room becomes
 * active or inactive.
 */
package com.baijiayun.groupclassui.global;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiahulian.common.permission.AppPermissions;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.baijiayun.glide.Glide;
import com.baijiayun.groupclassui.InteractiveClassUI;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.BaseGroupPresenter;
import com.baijiayun.groupclassui.chat.ChatWindow;
import com.baijiayun.groupclassui.chat.FloatChatMessageAdapter;
import com.baijiayun.groupclassui.chat.GroupMessageSendFragment;
import com.baijiayun.groupclassui.chat.preview.IChatMessageCallback;
import com.baijiayun.groupclassui.container.FullScreenContainer;
import com.baijiayun.groupclassui.container.MenuContainer;
import com.baijiayun.groupclassui.container.RoomBackgroundContainer;
import com.baijiayun.groupclassui.container.SeatContainer;
import com.baijiayun.groupclassui.container.StudyRoomContainer;
import com.baijiayun.groupclassui.container.SyncContainer;
import com.baijiayun.groupclassui.container.VideoContainerListener;
import com.baijiayun.groupclassui.container.VideoMenuContainer;
import com.baijiayun.groupclassui.dialog.QRcodeDialog;
import com.baijiayun.groupclassui.dialog.StudyNoteDialog;
import com.baijiayun.groupclassui.dialog.TimerNoteDialog;
import com.baijiayun.groupclassui.layer.GroupLayer;
import com.baijiayun.groupclassui.layer.ReminderLayer;
import com.baijiayun.groupclassui.model.NotifyAwardModel;
import com.baijiayun.groupclassui.model.VideoMenuControlModel;
import com.baijiayun.groupclassui.studyreport.StudyReportActivity;
import com.baijiayun.groupclassui.user.OnlineUserWindow;
import com.baijiayun.groupclassui.user.ReplaceUserWithStatus;
import com.baijiayun.groupclassui.user.StudentOnlineUserWindow;
import com.baijiayun.groupclassui.user.UserStatus;
import com.baijiayun.groupclassui.util.FECompatUtil;
import com.baijiayun.groupclassui.util.IntentDataHolder;
import com.baijiayun.groupclassui.util.InteractiveUtils;
import com.baijiayun.groupclassui.util.LinearLayoutWrapManager;
import com.baijiayun.groupclassui.util.ReplaceWindowGenerateUtil;
import com.baijiayun.groupclassui.widget.DragRelativeLayout;
import com.baijiayun.groupclassui.window.IRoomStatusListener;
import com.baijiayun.groupclassui.window.multiupload.PreviewImgWindow;
import com.baijiayun.groupclassui.window.setting.SettingWindow;
import com.baijiayun.groupclassui.window.status.StatusBarWindow;
import com.baijiayun.groupclassui.window.study.DisplayStudyQuestion;
import com.baijiayun.groupclassui.window.study.QuestionRecordWindow;
import com.baijiayun.groupclassui.window.study.QuickQuestionState;
import com.baijiayun.groupclassui.window.study.QuickQuestionWindow;
import com.baijiayun.groupclassui.window.studyreport.StudyReportDialogFragment;
import com.baijiayun.groupclassui.window.studyreport.StudyReportDialogPresenter;
import com.baijiayun.groupclassui.window.toolbar.BitmapSettingWindow;
import com.baijiayun.groupclassui.window.toolbar.DrawLineMode;
import com.baijiayun.groupclassui.window.toolbar.DrawTextSettingWindow;
import com.baijiayun.groupclassui.window.toolbar.DrawWidthSettingWindow;
import com.baijiayun.groupclassui.window.toolbar.GraphMenuWindow;
import com.baijiayun.groupclassui.window.toolbar.TextEditWindow;
import com.baijiayun.groupclassui.window.toolbar.ToolbarWindow;
import com.baijiayun.groupclassui.window.video.VideoWindow;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.base.BasePresenter;
import com.baijiayun.livebase.base.BaseView;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPHorseLamp;
import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livebase.utils.FileUtils;
import com.baijiayun.livebase.utils.LPDeviceUuidFactory;
import com.baijiayun.livebase.utils.LPObservable;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livebase.widgets.HorseLampView;
import com.baijiayun.livebase.widgets.dialog.CommonDialog;
import com.baijiayun.livebase.widgets.dialog.NoteDialog;
import com.baijiayun.livebase.widgets.dialog.preview.ChatPictureViewFragment;
import com.baijiayun.livebase.widgets.dialog.preview.ChatSavePicDialogFragment;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.listener.LPRoomStatusListener;
import com.baijiayun.livecore.listener.OnCountDownListener;
import com.baijiayun.livecore.listener.OnPhoneRollCallListener;
import com.baijiayun.livecore.models.LPPlayerViewUpdateModel;
import com.baijiayun.livecore.models.LPRedPacketModel;
import com.baijiayun.livecore.models.LPRoomRollCallResultModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.livecore.ppt.whiteboard.shape.BitmapShape;
import com.baijiayun.livecore.utils.LPSdkVersionUtils;
import com.baijiayun.liveuibase.base.BaseUIConstant.UploadType;
import com.baijiayun.liveuibase.base.BaseWindow;
import com.baijiayun.liveuibase.loading.LoadingWindow;
import com.baijiayun.liveuibase.skin.SkinInflateFactory;
import com.baijiayun.liveuibase.toolbox.ToolboxWindow;
import com.baijiayun.liveuibase.toolbox.answerer.AdminAnswererWindow;
import com.baijiayun.liveuibase.toolbox.bonuspoints.BonusPointsWindow;
import com.baijiayun.liveuibase.toolbox.browser.Tuple;
import com.baijiayun.liveuibase.toolbox.evaluation.EvaDialogFragment;
import com.baijiayun.liveuibase.toolbox.evaluation.EvaDialogPresenter;
import com.baijiayun.liveuibase.toolbox.redpacket.RedPacketFragment;
import com.baijiayun.liveuibase.toolbox.redpacket.RedPacketPresenter;
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus;
import com.baijiayun.liveuibase.toolbox.screenshare.ScreenShareHelper;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;
import com.baijiayun.liveuibase.utils.ToastUtil;
import com.baijiayun.liveuibase.widgets.AwardView;
import com.baijiayun.liveuibase.widgets.dialog.QuestionDialogFragment;
import com.baijiayun.liveuibase.widgets.dialog.ReportDialog;
import com.baijiayun.liveuibase.widgets.popupwindow.BaseAutoArrangePopupWindow;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Implements IChatMessageCallback, which gives the chat, red-packet, roll-call, answerer and
 * settings callbacks. It also implements RouterListener, so child windows can reach the router and
 * the LiveRoom through this activity.
 */
public class GroupClassActivity extends AppCompatActivity implements IChatMessageCallback, RouterListener {

    /**
     * Latest roll-call result received while the user is an admin. showRollCall reopens the admin
     * panel with it during the cooldown. It is reset to null when a roll call starts from the None
     * state.
     */
    private LPRoomRollCallResultModel lpRoomRollCallResultModel;

    private ConstraintLayout clContainer;
    /**
     * Containers looked up in initView, which runs only after the first successful launch. Until
     * then they are null, so handlers that touch them depend on the room having been entered.
     */
    private FrameLayout videoDragContainer, menuContainer, statusBarContainer, settingContainer, popupWindowContainer, chatWindowContainer, userWindowContainer, bonusPointsContainer;
    private View fullBgContainer;
    private FullScreenContainer fullContainer;
    private SyncContainer syncContainer;
    private AwardView awardView;
    /**
     * Each dialog is built lazily on first use and then reused. Its text and buttons therefore
     * reflect the state at first use. release cancels any that are showing.
     */
    private CommonDialog exitDialog, helpDialog, networkTipsDialog, closeBrowserDialog, errorDialog;
    private QuickQuestionWindow quickQuestionWindow;
    private QuestionRecordWindow questionRecordWindow;
    private PreviewImgWindow previewImgWindow;
    private SettingWindow settingWindow;
    private ChatWindow chatWindow;
    private StatusBarWindow statusBarWindow;
    private QRcodeDialog qrCodeDialog;
    private NoteDialog noteDialog;
    private ScreenShareHelper screenShareHelper;
    private ToolbarWindow toolbarWindow;
    private DrawTextSettingWindow drawTextMenu;
    private DrawWidthSettingWindow drawWidthMenuForBrush;
    private GraphMenuWindow graphMenu;
    private DrawWidthSettingWindow drawWidthMenuForMarker;
    private BitmapSettingWindow bitmapSettingWindow;
    private View bitmapShapeSettingBar;
    private TextEditWindow textEditWindow;
    private View drawTextEdit;
    private OnlineUserWindow onlineUserWindow;
    private ToolboxWindow toolboxWindow;
    private GroupMessageSendFragment messageSendFragment;

    /**
     * Subscription for the external-camera URL request started by startScannerCamera. release
     * disposes it.
     */
    private Disposable disposableOfQRCode;
    /**
     * disposableOfReEnter follows the teacher's study-room re-entry info and is replaced each time
     * a gallery switch arrives. disposableOfAuditionTimer drives the five-second countdown before
     * leaving after kick-out code -1032.
     */
    private Disposable disposableOfReEnter, disposableOfAuditionTimer;
    /**
     * Pending three-second timer started by a -1 on SbbShowToolBarWindow. Any new value on that
     * subject disposes it first, so only the latest -1 can fire.
     */
    private Disposable disposableOfSbbToolsbarDelay;
    /**
     * A new window is created each time the bonus-points panel is opened. Its close listener and a
     * false event destroy it and set this field back to null.
     */
    private BonusPointsWindow bonusPointsWindow;
    private AdminAnswererWindow adminAnswererWindow;
    /**
     * Overlay that shows or removes the per-video control menu from ShowVideoMenu events.
     */
    private VideoMenuContainer videoMenuContainer;
    /**
     * Current evaluation dialog. showEvaluation dismisses the previous one before replacing it,
     * and DismissEvaDialog dismisses it.
     */
    private EvaDialogFragment evaDialogFragment;

    /**
     * List for floating chat messages. Its adapter is attached on first show and subscribed or
     * unsubscribed as visibility changes.
     */
    private RecyclerView chatFloatWindowRecyclerView;
    private FloatChatMessageAdapter floatChatMessageAdapter;

    /**
     * Created once per activity on the first enterRoom. A re-entry only swaps its LiveRoom, so its
     * subjects and stored values outlive re-entries.
     */
    private RouterImpl router;
    /**
     * Installed as the inflater factory before super.onCreate. initSuccess later pushes the room's
     * theme colours into it.
     */
    private SkinInflateFactory skinInflateFactory;
    private View eyeCareWindow;
    /**
     * Either the study-room container or the seat container, chosen in initView from the room
     * type. Every video call goes through this interface.
     */
    private VideoContainerListener videoContainer;
    /**
     * Holds the long-lived subscriptions. clear() drops them and keeps the container usable, which
     * reconnect and release rely on. dispose() in onDestroy makes any later add dispose at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by reconnect and reset by enterRoom. The positive button of the re-enter dialog uses it
     * to choose between another reconnect and a full re-entry.
     */
    private boolean isReconnect = false;
    /**
     * Set when the user confirms ending the external camera with a true choice. The next
     * camera-off event then emits AttachVideo once and clears it.
     */
    private boolean attachLocalVideo;
    /**
     * Last float-chat visibility requested through DisplayFloatChat. It is restored when the full
     * chat window closes.
     */
    private boolean floatChatWindowStatus;
    /**
     * Cached external-camera URL. An empty value makes startScannerCamera request a new one.
     * Stopping the external camera resets it to empty.
     */
    private String qrCodeUrl;
    /**
     * Chooses whether the text editor goes into fullContainer or menuContainer, and whether the
     * full-screen toolbar is re-attached.
     */
    private boolean isFullScreenOn = false;
    /**
     * Last known chat-forbid state for this user. A reminder is shown only when an incoming value
     * differs from it.
     */
    private boolean isSelfForbidChat = false;
    /**
     * Keeps setContentView and initView to a single run. reEnterRoom with resetContentView clears
     * it so the layout is inflated again on the next success.
     */
    private boolean hasSetContentView = false;
    /**
     * Request for the pre-class question that dismissLoadingWindow sends for non-admins. release
     * disposes it.
     */
    private Disposable disposableOfQuestionBeforeClass;
    /**
     * Package-private. Each parseCourseware call replaces it, and onDestroy disposes it.
     */
    Disposable disposableOfCourseware;
    /**
     * Marquee overlay added to clContainer for students. startMarqueeTape removes the old view
     * before adding a new one.
     */
    private HorseLampView horseLampView;
    /**
     * Becomes true in subscribeWithLiveRoom and false on reconnect or re-entry. Back-press
     * handling and the media-state refresh in onResume and onStop act only while it is true.
     */
    private boolean enterRoomSuccess = false;
    /**
     * User list shown to non-admins. It is created once and destroyed when DisplayUserList carries
     * any status other than a list.
     */
    private StudentOnlineUserWindow studentOnlineUserWindow;
    /**
     * Draws the room background from the URL set in initView. In the 1v1 template its colour is
     * set directly.
     */
    private RoomBackgroundContainer roomBackgroundContainer;

    /**
     * Key under which the fragment manager stores its state. The constructor unregisters the
     * provider and onCreate strips any saved copy.
     */
    private final String FRAGMENTS_TAG = "android:support:fragments";
    /**
     * Cleared once the user confirms exit, so closing the evaluation or ending the class no longer
     * opens the study report automatically.
     */
    private boolean isEnterExpReport = true;
    /**
     * Created anew by each enterRoom. It shows launch progress until dismissLoadingWindow removes
     * it from the decor view.
     */
    private LoadingWindow loadingWindow;
    /**
     * Set by enterRoom. During launch it makes the listener show reconnect progress, and on
     * success it rebinds the router to the new LiveRoom.
     */
    private boolean isReEnterRoom;
    /**
     * Holds the entry models and the custom domain. onSaveInstanceState copies it into the
     * outgoing state. Key "code_copy" keeps the join code from before a study-room switch, so
     * back2PreviousPage can return.
     */
    private Bundle localSaveBundle = new Bundle();
    /**
     * A copy-on-write list, so a listener may add or remove listeners inside onRoomStatusChange
     * without breaking the loop in notifyRoomStatusChange.
     */
    private List<IRoomStatusListener> roomStatusListeners = new CopyOnWriteArrayList<>();
    /**
     * Last value passed to notifyRoomStatusChange. A listener registered later receives true at
     * once when it is set.
     */
    private boolean isRoomActive;
    /**
     * Stops checkStudyRoomNote from subscribing again once a note has been shown. A subscription
     * that already exists stays active.
     */
    private boolean hasShowStudyNote = false;
    /**
     * Current red-packet dialog and presenter. showRedPacketDlg replaces them, and
     * dismissRedPacketDlg clears both.
     */
    private RedPacketFragment redPacketFragment;
    private RedPacketPresenter redPacketPresenter;
    /**
     * Music mode chosen in the settings window or sent on MusicMode. initSuccess applies it to the
     * recorder after each launch, so it survives re-entry.
     */
    private boolean isMusicModeOn = false;

    /**
     * Unregistering the fragments provider means fragment state is never written. After recreation
     * the activity starts with no restored dialogs and rebuilds its windows from a fresh room
     * entry.
     */
    public GroupClassActivity() {
        super();
        // 不保存Fragment状态，避免重建时恢复Fragment
        getSavedStateRegistry().unregisterSavedStateProvider(FRAGMENTS_TAG);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Activity被系统回收后重建时，丢弃Fragment的缓存状态
        if (savedInstanceState != null) {
            // A state bundle can still hold fragment state. It is stripped both at the top level
            // and inside the saved-state registry bundle under the key shown, before
            // super.onCreate could restore it.
            savedInstanceState.remove(FRAGMENTS_TAG);
            Bundle savedRegistryState = savedInstanceState.getBundle(
                    "androidx.lifecycle.BundlableSavedStateRegistry.key");
            if (savedRegistryState != null) {
                savedRegistryState.remove(FRAGMENTS_TAG);
            }
        }

        //换肤
        skinInflateFactory = new SkinInflateFactory();
        // A LayoutInflater accepts a factory only once. Setting the skin factory before
        // super.onCreate makes it, and not AppCompat's default factory, handle every inflation.
        this.getLayoutInflater().setFactory(skinInflateFactory);
        super.onCreate(savedInstanceState);
        // Everything else waits until super.onCreate has run with the stripped state.
        doCreate(savedInstanceState);
    }

    /**
     * Reads the entry data, switches the window to full screen, makes sure MMKV is ready, then
     * starts the first room entry and shows the loading view.
     */
    private void doCreate(Bundle savedInstanceState) {
        // Must run first, because enterRoom reads the entry models from localSaveBundle.
        initRoomData(savedInstanceState, getIntent());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 兼容低版本VectorDrawable
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // A global SDK switch. Shared screens and media do not start playing by themselves in this
        // room.
        LiveSDK.AUTO_PLAY_SHARING_SCREEN_AND_MEDIA = false;
        // An empty root directory means MMKV has not been initialised in this process yet, so it
        // is initialised here once.
        if (TextUtils.isEmpty(MMKV.getRootDir())) {
            MMKV.initialize(this);
        }
        // First entry, with the teacher-uniqueness check on. enterRoom assigns loadingWindow
        // synchronously before the device check, so showLoading can add its view right after.
        enterRoom(false, true);
        showLoading();
    }

    /**
     * On first creation the models come from intent extras "code" and "sign". After recreation
     * they come from the saved bundle, which also restores the custom domain prefix. Either model
     * may be null, and enterRoom falls back to the signature model when "code" is null.
     */
    private void initRoomData(Bundle savedInstanceState, Intent intent) {
        // A non-null saved state means the system recreated the activity.
        boolean isReEnter = savedInstanceState != null;
        LPJoinCodeEnterRoomModel joinCodeEnterRoomModel;
        LPSignEnterRoomModel signEnterRoomModel;
        if (!isReEnter) {
            joinCodeEnterRoomModel = (LPJoinCodeEnterRoomModel) intent.getSerializableExtra("code");
            signEnterRoomModel = (LPSignEnterRoomModel) intent.getSerializableExtra("sign");
        } else {
            joinCodeEnterRoomModel = (LPJoinCodeEnterRoomModel) savedInstanceState.getSerializable("code");
            signEnterRoomModel = (LPSignEnterRoomModel) savedInstanceState.getSerializable("sign");
            LiveSDK.customEnvironmentPrefix = savedInstanceState.getString("custom_domain");
        }
        // Stored even when null, so localSaveBundle always reflects the current entry and can be
        // saved as it is.
        localSaveBundle.putSerializable("code", joinCodeEnterRoomModel);
        localSaveBundle.putSerializable("sign", signEnterRoomModel);
        localSaveBundle.putString("custom_domain", LiveSDK.customEnvironmentPrefix);
    }

    /**
     * A teacher can always start class. An assistant can do so only when the partner config flag
     * enableAssistantStartClass equals 1, so an assistant with flag 0 gets false.
     */
    public boolean enableClassStart() {
        return router.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Teacher
                || (router.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant && router.getLiveRoom().getPartnerConfig().enableAssistantStartClass == 1);
    }

    /**
     * Registers every router-subject handler in disposables. enterRoom runs it on each entry, and
     * reconnect runs it after router.clear, so handlers are rebuilt after each teardown and not
     * added twice.
     */
    private void subscribeWithEventKey() {
        // Exit confirmation. The dialog is built on the first back press and reused, so its text
        // and study-report button match the role and config at that moment.
        disposables.add(router.getSubjectByKey(EventKey.CloseDialog)
                .ofType(Boolean.class)
                .filter(v -> v)
                .subscribe(v -> {
                    if (exitDialog == null) {
                        String mainDisplayText = getResources().getString(R.string.bjysc_exit_student_label);
                        String positiveText = getResources().getText(R.string.bjysc_close_room).toString();

                        // The study-report button shows only for a teacher in an ordinary room
                        // that is not 1v1, with both autoShowStudyReport and enableStudyReport on.
                        boolean displayStudyReportBtn = getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Teacher
                                && !getLiveRoom().getStudyRoomVM().isStudyRoom() && getLiveRoom().getPartnerConfig().autoShowStudyReport
                                && getLiveRoom().getPartnerConfig().enableStudyReport
                                && (router.getLiveRoom().getSmallClassTemplateType() != LPConstants.SmallClassTemplateType.ONEONONE);
                        // In 1v1 the student label is the default. A tutor coming from outside
                        // gets its own label and a confirm button. In other templates anyone
                        // allowed to start class gets the teacher label, as does no one in a study
                        // room.
                        if (router.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
                            if (router.getLiveRoom().getStudyRoomVM().isFromTutorOutside()) {
                                mainDisplayText = getResources().getString(R.string.bjysc_exit_outside_tutor_label);
                                positiveText = getResources().getString(R.string.bjysc_confirm);
                            }
                        } else {
                            mainDisplayText = router.getLiveRoom().getStudyRoomVM().isStudyRoom() ? getResources().getString(R.string.bjysc_exit_student_label) :
                                    enableClassStart() ? getResources().getString(R.string.bjysc_exit_teacher_label) : getResources().getString(R.string.bjysc_exit_student_label);
                        }
                        exitDialog = new CommonDialog(this, CommonDialog.ChoiceMode.Double_Red)
                                .setMainDisplayText(mainDisplayText)
                                .setNegative(getResources().getText(R.string.bjysc_cancel).toString(), (dlg, which) -> dlg.dismiss())
                                .setPositive(positiveText, (dlg, which) -> {
                                    // Confirming exit turns off the automatic study report for the
                                    // rest of the session.
                                    isEnterExpReport = false;
                                    // An outside tutor in 1v1 ends the class, removes the
                                    // blackboard videos, and goes back through back2PreviousPage
                                    // without finishing directly.
                                    if (router.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE
                                            && router.getLiveRoom().getStudyRoomVM().isFromTutorOutside()) {
                                        router.getLiveRoom().requestClassEnd();
                                        syncRemoveAllBlackboardVideoWindow();
                                        exitDialog.dismiss();
                                        back2PreviousPage();
                                        return;
                                    }
                                    // Only a teacher leaving a started class in an ordinary room
                                    // ends it. Other roles leave without ending.
                                    if (router.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Teacher
                                            && router.getLiveRoom().isClassStarted()
                                            && !router.getLiveRoom().getStudyRoomVM().isStudyRoom()) {
                                        router.getLiveRoom().requestClassEnd();
                                        syncRemoveAllBlackboardVideoWindow();
                                    }
                                    exitDialog.dismiss();
                                    finish();
                                })
                                .setStudyReportBtn(displayStudyReportBtn, (dlg, which) -> {
                                    router.getLiveRoom().requestClassEnd();
                                    syncRemoveAllBlackboardVideoWindow();
                                    router.getSubjectByKey(EventKey.OpenExpressionReportActivity).onNext(LPConstants.HOSTS_WEB[LiveSDK.getDeployType().getType()]);
                                    exitDialog.dismiss();
                                    finish();
                                });
                    }
                    exitDialog.show();
                })
        );

        // Any LPError on this subject opens the re-enter dialog, with no extra message.
        disposables.add(router.getSubjectByKey(EventKey.ReEnterDialog)
                .ofType(LPError.class)
                .subscribe(error -> showReEnterDialog(error, null))
        );

        // Shows the help dialog, built once with fixed support text and one dismiss button.
        disposables.add(router.getSubjectByKey(EventKey.HelpWindow)
                .ofType(Boolean.class)
                .filter(aBoolean -> aBoolean)
                .subscribe(aBoolean -> {
                    if (helpDialog == null) {
                        String msg = "请拨打技术支持电话：400-000-0000\n工作时间：9:00～24:00";
                        helpDialog = new CommonDialog(this, CommonDialog.ChoiceMode.Single_Blue)
                                .setIconDrawableId(R.drawable.ic_vector_help_phone)
                                .setMainDisplayText(msg)
                                .setPositive(getResources().getText(R.string.bjysc_i_know).toString(),
                                        (dlg, which) -> dlg.dismiss());
                    }
                    helpDialog.show();
                }));

        // A true event adds a new GroupLayer each time. A false event removes only the first
        // GroupLayer found among fullContainer's children, so two layers need two false events.
        disposables.add(router.getSubjectByKey(EventKey.GroupManageLayout)
                .ofType(Boolean.class)
                .subscribe(aBoolean -> {
                    if (!aBoolean) {
                        for (int i = 0; i < fullContainer.getChildCount(); i++) {
                            if (fullContainer.getChildAt(i) instanceof GroupLayer) {
                                fullContainer.removeViewAt(i);
                                return;
                            }
                        }
                    } else {
                        GroupLayer groupLayer = new GroupLayer(this);
                        fullContainer.addView(groupLayer);
                    }
                }));

        // Builds the toolbox popup once, then shows it anchored at the emitted view.
        // changePopupWindowState ignores the request while the popup is already showing.
        disposables.add(router.getSubjectByKey(EventKey.ToolBox)
                .ofType(View.class)
                .subscribe(view -> {
                    if (toolboxWindow == null) {
                        toolboxWindow = new ToolboxWindow(this);
                        // Closing the toolbox resets the drawing toolbar, which dismisses its
                        // menus and turns off text and laser modes.
                        toolboxWindow.setOnDismissListener(()
                                -> router.getSubjectByKey(EventKey.ResetToolbarStatus)
                                .onNext(true)
                        );
                        toolboxWindow.setClickListener(new ToolboxWindow.OnClickListener() {
                            @Override
                            public void onTurntableClick() {
                                router.getSubjectByKey(EventKey.Turntable).onNext(true);
                            }

                            @Override
                            public void onScreenShareClick() {
                                // Screen sharing needs the user to be on stage. Otherwise a
                                // reminder is shown and capture is not started.
                                if (!router.getLiveRoom().getOnlineUserVM().isActiveUser(router.getLiveRoom().getCurrentUser())) {
                                    router.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.bjy_group_screen_share_not_seat));
                                    return;
                                }
                                // The helper is created once and kept until reconnect or release
                                // destroys it. Its listener maps capture states onto ScreenShare
                                // events.
                                if (screenShareHelper == null) {
                                    screenShareHelper = new ScreenShareHelper(GroupClassActivity.this, router.getLiveRoom());
                                    screenShareHelper.setScreenShareListener(new ScreenShareHelper.ScreenShareListener() {
                                        @Override
                                        public void onScreenShareState(LPConstants.LPScreenShareState state) {
                                            // START emits true. STOP and ERROR emit false. Any
                                            // other state emits nothing.
                                            if (state == LPConstants.LPScreenShareState.START) {
                                                router.getSubjectByKey(EventKey.ScreenShare).onNext(true);
                                            } else if (state == LPConstants.LPScreenShareState.STOP || state == LPConstants.LPScreenShareState.ERROR) {
                                                router.getSubjectByKey(EventKey.ScreenShare).onNext(false);
                                            }
                                        }

                                        @Override
                                        public void onScreenShareStop() {
                                            // When capture stops from the helper side, the user is
                                            // asked to confirm stopping.
                                            closeScreenShareDialog();
                                        }
                                    });
                                }
                                screenShareHelper.startScreenCapture();
                            }

                            @Override
                            public boolean isClickable() {
                                // Toolbox items respond only after class has started. Otherwise
                                // checkClassStart shows a reminder and returns false.
                                return checkClassStart();
                            }

                            @Override
                            public void onBrowserClick() {
                                router.getSubjectByKey(EventKey.OpenBrowserWindow).onNext(true);
                            }

                            @Override
                            public void onSmallBlackboardClick() {
                                router.getSubjectByKey(EventKey.SbbOpenWindow).onNext(true);
                            }

                            @Override
                            public void onTimerClick() {
                                router.getSubjectByKey(EventKey.TeacherTimerWindow).onNext(true);
                            }

                            @Override
                            public void onAnswererClick() {
                                router.getSubjectByKey(EventKey.TeacherAnswererWindow).onNext(true);
                            }

                            @Override
                            public void onResponderClick() {
                                router.getSubjectByKey(EventKey.Responder).onNext(true);
                            }

                            @Override
                            public void onRollCallClick() {
                                router.getSubjectByKey(EventKey.RollCallWindow).onNext(true);
                            }

                            @Override
                            public void onRedPacketClick() {

                            }
                        });
                    }
                    changePopupWindowState(toolboxWindow, view);
                }));

        // Asks before closing the web page. The confirm button emits false on CloseBrowserWindow
        // after dismissing the dialog.
        disposables.add(router.getSubjectByKey(EventKey.CloseBrowserDialog)
                .ofType(Boolean.class)
                .filter(v -> v)
                .subscribe(aBoolean -> {
                    if (closeBrowserDialog == null) {
                        // 关闭网页
                        closeBrowserDialog = new CommonDialog(this, CommonDialog.ChoiceMode.Double_Blue)
                                .setMainDisplayText(getString(R.string.bjy_base_browser_close_center_tips))
                                .setNegative(getString(R.string.bjysc_cancel), (dlg, which) -> dlg.dismiss())
                                .setPositive(getString(R.string.bjy_base_browser_close_btn_close), (dlg, which) -> {
                                    dlg.dismiss();
                                    router.getSubjectByKey(EventKey.CloseBrowserWindow).onNext(false);
                                });
                    }
                    closeBrowserDialog.show();
                }));

        // Shows the stop-sharing confirmation, whose positive button stops capture.
        disposables.add(router.getSubjectByKey(EventKey.CloseScreenShare)
                .ofType(Boolean.class)
                .filter(v -> v)
                .subscribe(aBoolean -> closeScreenShareDialog()));

        // Both buttons finish the activity. The dialog is cached, so later events still show the
        // text from the first event.
        disposables.add(router.getSubjectByKey(EventKey.NetworkTipsDialog)
                .ofType(String.class)
                .subscribe(tips -> {
                    if (networkTipsDialog == null) {
                        networkTipsDialog = new CommonDialog(this, CommonDialog.ChoiceMode.Single_Blue)
                                .setMainDisplayText(tips)
                                .setPositive(getString(R.string.bjysc_confirm), (dialog, which) -> {
                                    networkTipsDialog.dismiss();
                                    finish();
                                })
                                .setNegative(getString(R.string.bjysc_cancel), (dialog, which) -> {
                                    networkTipsDialog.dismiss();
                                    finish();
                                });
                    }
                    networkTipsDialog.show();
                }));

        // A view with a tag only checks index 1 in the graph menu. An untagged view opens the
        // graph menu at that view. Either way, text and laser modes are switched off.
        disposables.add(router.getSubjectByKey(EventKey.GraphMenuEnable)
                .ofType(View.class)
                .subscribe(view -> {
                    if (view != null) {
                        if (view.getTag() != null) {
                            graphMenu.checkedIndex(1);
                        } else {
                            changePopupWindowState(graphMenu, view);
                        }
                        router.getSubjectByKey(EventKey.DrawTextEnable).onNext(false);
                        router.getSubjectByKey(EventKey.LaserDrawEnable).onNext(false);
                    }
                }));

        // Handled only while the main toolbar is attached to a parent.
        disposables.add(router.getSubjectByKey(EventKey.BgSingleTapConfirmed)
                .ofType(Boolean.class)
                .filter(aBoolean -> toolbarWindow != null
                        && toolbarWindow.getView().getParent() != null)
                .subscribe(aBoolean -> {
                    // The DrawTextEnable subject holds either a Boolean or the anchor View of the
                    // text tool. Boolean true or a View means text input is active.
                    boolean drawTextEnable = router.getSubjectByKey(EventKey.DrawTextEnable).getValue() instanceof Boolean && ((Boolean) router.getSubjectByKey(EventKey.DrawTextEnable).getValue());

                    boolean bitmapEnable = router.getSubjectByKey(EventKey.DrawTextEnable).getValue() instanceof View;

                    // With text active, a tap opens an empty editor. Otherwise any open editor is
                    // detached.
                    if (drawTextEnable || bitmapEnable) {
                        showEditTextWindow("");
                    } else {
                        if (drawTextEdit.getParent() != null) {
                            UtilsKt.removeViewFromParent(drawTextEdit);
                        }
                    }

                    // A background tap always hides the bitmap-shape setting bar.
                    if (bitmapShapeSettingBar.getParent() != null)
                        UtilsKt.removeViewFromParent(bitmapShapeSettingBar);
                }));

        // Opens the editor filled with the text of the shape being edited.
        disposables.add(router.getSubjectByKey(EventKey.EditTextShape)
                .ofType(String.class)
                .subscribe(this::showEditTextWindow));

        // Entering select mode turns off text and laser modes.
        disposables.add(router.getSubjectByKey(EventKey.SelectModeEnable)
                .ofType(Boolean.class)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        router.getSubjectByKey(EventKey.DrawTextEnable).onNext(false);
                        router.getSubjectByKey(EventKey.LaserDrawEnable).onNext(false);
                    }
                }));

        // Dismisses the width and graph menus and turns off text and laser modes.
        // showToolbarWindow sends this after re-adding the toolbar.
        disposables.add(router.getSubjectByKey(EventKey.ResetToolbarStatus)
                .ofType(Boolean.class)
                .subscribe(aBoolean -> {
                    changePopupWindowState(drawWidthMenuForMarker, null);
                    changePopupWindowState(drawWidthMenuForBrush, null);
                    changePopupWindowState(graphMenu, null);
                    router.getSubjectByKey(EventKey.DrawTextEnable).onNext(false);
                    router.getSubjectByKey(EventKey.LaserDrawEnable).onNext(false);
                }));

        // Turning on the laser turns off text mode. This handler does not switch the laser off
        // when text turns on.
        disposables.add(router.getSubjectByKey(EventKey.LaserDrawEnable)
                .ofType(Boolean.class)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        router.getSubjectByKey(EventKey.DrawTextEnable).onNext(false);
                    }
                }));

        // Only a two-element list of [DrawLineMode, anchor View] passes. Any other payload is
        // dropped.
        disposables.add(router.getSubjectByKey(EventKey.DrawLineModeEnable)
                .filter(obj -> obj instanceof List<?>
                        && ((List<?>) obj).size() == 2
                        && ((List<?>) obj).get(0) instanceof DrawLineMode
                        && ((List<?>) obj).get(1) instanceof View
                )
                .subscribe(obj -> {
                    List<?> params = (List<?>) obj;
                    DrawLineMode drawLineMode = (DrawLineMode) params.get(0);
                    View toolbarIV = (View) params.get(1);

                    // NONE opens nothing. MARKER_MODE opens the marker width menu, and every other
                    // mode opens the brush width menu.
                    if (drawLineMode != DrawLineMode.NONE) {
                        changePopupWindowState(
                                drawLineMode == DrawLineMode.MARKER_MODE ?
                                        drawWidthMenuForMarker : drawWidthMenuForBrush,
                                toolbarIV);
                    }
                }));

        // False dismisses the text settings menu and a View opens it at that view. True leaves the
        // menu as it is.
        disposables.add(router.getSubjectByKey(EventKey.DrawTextEnable)
                .subscribe(obj -> {
                    if (obj instanceof Boolean && !((Boolean) obj)) {
                        changePopupWindowState(drawTextMenu, null);
                    } else if (obj instanceof View) {
                        changePopupWindowState(drawTextMenu, (View) obj);
                    }
                }));

        // Dismisses the four drawing menus without changing any drawing mode.
        disposables.add(router.getSubjectByKey(EventKey.ClearToolbarWindow)
                .ofType(Boolean.class).subscribe(aBoolean -> {
                    changePopupWindowState(drawWidthMenuForBrush, null);
                    changePopupWindowState(drawWidthMenuForMarker, null);
                    changePopupWindowState(graphMenu, null);
                    changePopupWindowState(drawTextMenu, null);
                }));

        // A map with "end" set to "true" closes the text editor. onBackPressed sends exactly this
        // map.
        disposables.add(router.getSubjectByKey(EventKey.DrawTextSend)
                .ofType(HashMap.class)
                .subscribe(hashMap -> {
                    if (Objects.equals(hashMap.get("end"), "true")) {
                        UtilsKt.removeViewFromParent(drawTextEdit);
                    }
                }));

        // Detaches the editor and hides the soft keyboard, but only when some view has focus.
        disposables.add(router.getSubjectByKey(EventKey.ClearEditText)
                .subscribe(aBoolean -> {
                    UtilsKt.removeViewFromParent(drawTextEdit);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    boolean isOpen = imm.isActive();
                    if (isOpen && getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }));

        // Selecting a bitmap shape turns off text mode.
        disposables.add(router.getSubjectByKey(EventKey.BitmapShapeSelected)
                .ofType(BitmapShape.class)
                .subscribe(bitmapShape -> router.getSubjectByKey(EventKey.DrawTextEnable).onNext(false)));

        // Erasing a bitmap removes its setting bar from menuContainer and turns off text mode.
        disposables.add(router.getSubjectByKey(EventKey.BitmapShapeErase)
                .ofType(Boolean.class)
                .subscribe(aBoolean -> {
                    menuContainer.removeView(bitmapShapeSettingBar);
                    router.getSubjectByKey(EventKey.DrawTextEnable).onNext(false);
                }));

        disposables.add(router.getSubjectByKey(EventKey.GraphBitmapEnable)
                .ofType(Boolean.class)
                .subscribe(aBoolean -> router.getSubjectByKey(EventKey.DrawTextEnable).onNext(false)));

        // UserList and HandsupList first close chat and empty the container. Any other status
        // destroys both user windows and hides the container.
        disposables.add(router.getSubjectByKey(EventKey.DisplayUserList)
                .ofType(UserStatus.class)
                .subscribe(userStatus -> {
                    if (userStatus == UserStatus.UserList
                            || userStatus == UserStatus.HandsupList) {
                        router.getSubjectByKey(EventKey.DisplayChat).onNext(false);
                        userWindowContainer.removeAllViews();
                        // Admins get the full online-user window. Its size comes from pad
                        // dimensions, or it fills the container with margins on phones.
                        if (BaseUtilsKt.isAdmin(router.getLiveRoom())) {
                            if (onlineUserWindow == null) {
                                onlineUserWindow = new OnlineUserWindow(this);
                            }
                            if (userStatus == UserStatus.HandsupList) {
                                onlineUserWindow.startHandsUpList();
                            }
                            if (onlineUserWindow.getView() != null) {
                                FrameLayout.LayoutParams params;
                                if (DisplayUtils.isPad(this)) {
                                    int w = getResources().getDimensionPixelSize(R.dimen.bjysc_user_window_width);
                                    int h = getResources().getDimensionPixelSize(R.dimen.bjysc_user_window_height);
                                    params = new FrameLayout.LayoutParams(w, h);
                                } else {
                                    params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                    int m = getResources().getDimensionPixelSize(R.dimen.bjysc_window_user_margin);
                                    params.setMargins(m, m, m, m);
                                }
                                params.gravity = Gravity.CENTER;
                                userWindowContainer.addView(onlineUserWindow.getView(), params);
                                userWindowContainer.setVisibility(View.VISIBLE);
                                userWindowContainer.setFocusable(true);
                                userWindowContainer.setClickable(true);
                            }
                        } else {
                            // Non-admins get a 200dp-wide list as tall as syncContainer's measured
                            // height, which is 0 before that view has been measured.
                            if (studentOnlineUserWindow == null) {
                                studentOnlineUserWindow = new StudentOnlineUserWindow(this, router);
                            }
                            if (studentOnlineUserWindow.getView() != null) {
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UtilsKt.getDp(200), syncContainer.getMeasuredHeight());
                                params.gravity = Gravity.CENTER;
                                userWindowContainer.addView(studentOnlineUserWindow.getView(), params);
                                userWindowContainer.setVisibility(View.VISIBLE);
                                userWindowContainer.setFocusable(true);
                            }
                        }
                    } else {
                        if (onlineUserWindow != null) {
                            onlineUserWindow.destroy();
                            onlineUserWindow = null;
                        }
                        if (studentOnlineUserWindow != null) {
                            studentOnlineUserWindow.onDestroy();
                            studentOnlineUserWindow = null;
                        }
                        userWindowContainer.setVisibility(View.GONE);
                        userWindowContainer.removeAllViews();
                    }
                }));
        // True always creates a fresh window after emptying the container. False, or the window's
        // own close button, destroys it and hides the container.
        disposables.add(router.getSubjectByKey(EventKey.ShowBonusPointWindow)
                .ofType(Boolean.class)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        bonusPointsContainer.removeAllViews();
                        bonusPointsWindow = new BonusPointsWindow(this);
                        bonusPointsWindow.setCloseListener(view -> {
                            if (bonusPointsWindow != null) {
                                bonusPointsWindow.onDestroy();
                                bonusPointsWindow = null;
                            }
                            bonusPointsContainer.setVisibility(View.GONE);
                            bonusPointsContainer.removeAllViews();
                        });
                        if (bonusPointsWindow.getView() != null) {
                            int widthResId, heightResId;
                            if (BaseUtilsKt.isAdmin(router.getLiveRoom())) {
                                // The dimension resource ids are resolved to pixels below.
                                // Students in a study room get the smaller height.
                                widthResId = R.dimen.bjy_base_live_bonus_points_window_width;
                                heightResId = R.dimen.bjy_base_live_bonus_points_window_height;
                            } else {
                                widthResId = R.dimen.bjy_base_live_bonus_points_window_width;
                                heightResId = router.getLiveRoom().getStudyRoomVM().isStudyRoom() ?
                                        R.dimen.bjy_base_live_bonus_points_window_height_student_small :
                                        R.dimen.bjy_base_live_bonus_points_window_height_student;
                            }
                            // The chosen dimension ids become pixels here. The window is centred
                            // in a container that is focusable and clickable, so touches stop at
                            // the overlay.
                            int w = getResources().getDimensionPixelSize(widthResId);
                            int h = getResources().getDimensionPixelSize(heightResId);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
                            params.gravity = Gravity.CENTER;
                            bonusPointsContainer.addView(bonusPointsWindow.getView(), params);
                            bonusPointsContainer.setVisibility(View.VISIBLE);
                            bonusPointsContainer.setFocusable(true);
                            bonusPointsContainer.setClickable(true);
                        }
                    } else {
                        if (bonusPointsWindow != null) {
                            bonusPointsWindow.onDestroy();
                            bonusPointsWindow = null;
                        }
                        bonusPointsContainer.setVisibility(View.GONE);
                        bonusPointsContainer.removeAllViews();
                    }
                }));
        // An existing answerer window is destroyed first. True then adds a new one to the popup
        // container and shows it. False only destroys it.
        disposables.add(router.getSubjectByKey(EventKey.TeacherAnswererWindow)
                .ofType(Boolean.class)
                .subscribe(aBoolean -> {
                    if (adminAnswererWindow != null) {
                        adminAnswererWindow.onDestroy();
                        adminAnswererWindow = null;
                    }
                    if (aBoolean) {
                        adminAnswererWindow = new AdminAnswererWindow(this);
                        popupWindowContainer.addView(adminAnswererWindow.getView());
                        popupWindowContainer.setVisibility(View.VISIBLE);
                    }
                }));
        // Runs on the main thread because it adds and removes views.
        disposables.add(router.getSubjectByKey(EventKey.DisplayChat)
                .ofType(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        // Opening chat resets the unread count to zero and closes the user list.
                        router.getSubjectByKey(EventKey.NewMsgCount).onNext(0);//归零
                        router.getSubjectByKey(EventKey.DisplayUserList).onNext(UserStatus.Close);
                        setFloatChatWindowVisible(false);
                        // The first open builds the chat window. Later opens detach its view and
                        // refresh the messages before adding it again, so the view never has two
                        // parents.
                        if (chatWindow == null) {
                            initChatWindow();
                        } else {
                            UtilsKt.removeViewFromParent(chatWindow.getView());
                            chatWindow.notifyMessageDataSetChange();
                        }
                        chatWindowContainer.addView(chatWindow.getView());
                        // With the fixed 1v1 chat panel the container itself is shown or hidden.
                        // Otherwise its visibility is left alone.
                        if (router.getLiveRoom().enableFixChatPanel1v1()) {
                            chatWindowContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (chatWindow != null) {
                            UtilsKt.removeViewFromParent(chatWindow.getView());
                        }
                        if (router.getLiveRoom().enableFixChatPanel1v1()) {
                            chatWindowContainer.setVisibility(View.GONE);
                        }
                        // Closing chat restores the float chat to its last requested state.
                        setFloatChatWindowVisible(floatChatWindowStatus);
                    }
                }));
        // Stores the requested float-chat state, so closing the full chat can restore it.
        disposables.add(router.getSubjectByKey(EventKey.DisplayFloatChat)
                .ofType(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    floatChatWindowStatus = aBoolean;
                    setFloatChatWindowVisible(aBoolean);
                }));
        // The eye-care overlay exists only after initView. Events before that are ignored.
        disposables.add(router.getSubjectByKey(EventKey.DisplayEyeCare)
                .ofType(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    if (eyeCareWindow != null) {
                        eyeCareWindow.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                    }
                }));
        // A window going full screen shows the dim background behind it. Text editing then moves
        // into fullContainer.
        disposables.add(router.getSubjectByKey(EventKey.SetFullScreenWindowOn)
                .ofType(BaseWindow.class)
                .subscribe(window -> {
                    isFullScreenOn = true;
                    fullBgContainer.setVisibility(View.VISIBLE);
                }));
        // Leaving full screen hides the background and removes every toolbar. The main toolbar
        // comes back only for an admin or a user with drawing, blackboard, PPT or screen-share
        // rights.
        disposables.add(router.getSubjectByKey(EventKey.SetFullScreenWindowOff)
                .ofType(BaseWindow.class)
                .subscribe(window -> {
                    isFullScreenOn = false;
                    fullBgContainer.setVisibility(View.GONE);
                    removeAllToolbarWindow();
                    boolean hasAuth = hasDrawingAuth() || hasSbbDrawingAuth() || hasPPTAuth() || hasScreenShareAuth();
                    boolean canUseToolbar = toolbarWindow != null && (hasAuth || BaseUtilsKt.isAdmin(router.getLiveRoom()));
                    if (canUseToolbar) {
                        menuContainer.addView(toolbarWindow.getView());
                    }
                }));
        // Closing the PPT window clears the full-screen flag without touching the background view.
        disposables.add(router.getSubjectByKey(EventKey.ClosePPTWindow)
                .ofType(Tuple.class)
                .subscribe(pair -> {
                    isFullScreenOn = false;
                }));
        // A menu is shown only when requested and class has started. Any other event removes it.
        disposables.add(router.getSubjectByKey(EventKey.ShowVideoMenu)
                .ofType(VideoMenuControlModel.class)
                .subscribe(videoMenuControlModel -> {
                    if (videoMenuControlModel.isShow() && router.getLiveRoom().isClassStarted())
                        videoMenuContainer.addMenu(videoMenuControlModel);
                    else videoMenuContainer.removeMenu();
                }));
        // An award to the whole stage shows fixed text with medal 3. A single award shows the user
        // name passed through getEncodePhoneNumber, with the medal type, picture and end point,
        // then plays the animation.
        disposables.add(router.getSubjectByKey(EventKey.ShowAward)
                .ofType(NotifyAwardModel.class)
                .subscribe(notifyAwardModel -> {
                    if (notifyAwardModel.isAwardAllActive) {
                        awardView.setAwardText("台上奖励");
                        awardView.setAwardMedal(3);
                    } else {
                        awardView.setAwardText(UtilsKt.getEncodePhoneNumber(notifyAwardModel.userModel.getName()));
                        awardView.setAwardMedal(notifyAwardModel.awardType, notifyAwardModel.pictureUrl);
                        awardView.setEndPointLocation(notifyAwardModel.endPointLocation);
                    }
                    awardView.setVisibility(View.VISIBLE);
                    awardView.startAnim();
                }));
        // Asks the admin to confirm removing the given user.
        disposables.add(router.getSubjectByKey(EventKey.KickOutConfirm)
                .ofType(IUserModel.class)
                .subscribe(userModel -> showKickOutDialog(userModel)));

        // Opens the report page. The router, URL and room go through IntentDataHolder and not
        // intent extras. Sending CloseExpressionReportActivity false first closes any report page
        // already open.
        disposables.add(router.getSubjectByKey(EventKey.OpenExpressionReportActivity)
                .ofType(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(url -> {
                    if (router == null || router.getLiveRoom().getCurrentUser() == null)
                        return;
                    router.getSubjectByKey(EventKey.CloseExpressionReportActivity).onNext(false);
                    Intent intent = new Intent(this, StudyReportActivity.class);
                    IntentDataHolder.getInstance().setData("router", router);
                    IntentDataHolder.getInstance().setData("url", url);
                    IntentDataHolder.getInstance().setData("liveroom", getLiveRoom());
                    startActivity(intent);
                }));

        // Ignored in audition mode. -1 starts a three-second timer that then emits 0. Any other
        // value refreshes the toolbar at once. For example, -1 followed by 1 within three seconds
        // cancels the timer, and the toolbar is built with blackboard rights, because
        // hasSbbDrawingAuth sees 1.
        disposables.add(router.getSubjectByKey(EventKey.SbbShowToolBarWindow)
                .ofType(Integer.class)
                .filter(new Predicate<Integer>() {
                    @Override
                    public boolean test(Integer integer) throws Exception {
                        return !router.getLiveRoom().isAudition(); //试听模式不显示
                    }
                })
                .subscribe(integer -> {
                    RxUtils.dispose(disposableOfSbbToolsbarDelay);
                    if (integer != -1) {
                        showToolbarWindow();
                    } else {
                        disposableOfSbbToolsbarDelay = Observable.timer(3, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> {
                                    if (router != null) {
                                        router.getSubjectByKey(EventKey.SbbShowToolBarWindow).onNext(0);
                                    }
                                });
                    }

                }));
        // After the evaluation closes, the study report opens under the same conditions as at
        // class end, unless the user has already confirmed exit.
        disposables.add(router.getPublishSubjectByKey(EventCode.DismissEvaDialog)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    dismissDialog(evaDialogFragment);
                    if (!router.getLiveRoom().getStudyRoomVM().isStudyRoom()
                            && isEnterExpReport
                            && (router.getLiveRoom().getSmallClassTemplateType() != LPConstants.SmallClassTemplateType.ONEONONE)
                            && router.getLiveRoom().getPartnerConfig().autoShowStudyReport
                            && router.getLiveRoom().getPartnerConfig().enableStudyReport) {
                        showStudyReport();
                    }
                }));
        // Dismisses the study report dialog if it is added.
        disposables.add(router.getSubjectByKey(EventKey.DismissStudyReportDialog)
                .subscribe(o -> dismissDialog(studyReportDialogFragment)));

        disposables.add(router.getSubjectByKey(EventKey.UpdatePPTView)
                .ofType(Boolean.class)
                .subscribe(this::updatePPTView));

        // True shows the external-camera QR code. False asks whether to stop the external camera.
        disposables.add(router.getSubjectByKey(EventKey.ShowQrCode)
                .ofType(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        startScannerCamera();
                    } else {
                        endScannerCamera();
                    }
                }));

        // Places the video on the blackboard at its scaled size. The next handler does the same
        // and also maximises it.
        disposables.add(router.getSubjectByKey(EventKey.VideoWindowToBlackboard)
                .ofType(VideoWindow.class)
                .subscribe(videoWindow -> moveVideoWindowToBlackboard(videoWindow, false)));

        disposables.add(router.getSubjectByKey(EventKey.VideoWindowToBlackboardAndMax)
                .ofType(VideoWindow.class)
                .subscribe(videoWindow -> moveVideoWindowToBlackboard(videoWindow, true)));
        // Removes every video this client placed on the blackboard.
        disposables.add(router.getSubjectByKey(EventKey.RemoveAllBlackboardVideoWindow)
                .ofType(Boolean.class)
                .subscribe(b -> syncRemoveAllBlackboardVideoWindow()));

        // The join-code model is read and used directly, so this path expects a join-code entry.
        // For example, entered with code A and sent B: "code_copy" becomes A, the join code
        // becomes B, and the room is re-entered with a rebuilt layout. back2PreviousPage later
        // sends A back.
        disposables.add(router.getSubjectByKey(EventKey.StudyReEnterRoom)
                .ofType(String.class).subscribe(code -> {
                    LPJoinCodeEnterRoomModel joinCodeEnterRoomModel = (LPJoinCodeEnterRoomModel) localSaveBundle.getSerializable("code");
                    localSaveBundle.putString("code_copy", TextUtils.isEmpty(joinCodeEnterRoomModel.joinCode) ? "" :
                            joinCodeEnterRoomModel.joinCode);
                    joinCodeEnterRoomModel.joinCode = code;
                    localSaveBundle.putSerializable("code", joinCodeEnterRoomModel);
                    reEnterRoom(true, true, true);
                }));

        // Admins opening roll call by hand pass type -1 with no roll-call data.
        disposables.add(router.getSubjectByKey(EventKey.RollCallWindow)
                .ofType(Boolean.class)
                .subscribe(aBoolean -> {
                    showRollCall(-1, null);
                }));
        // Question windows take 90% of the popup container's measured size. A 1000x600 container
        // gives 900x540. The container is emptied first, so only one question window shows at a
        // time.
        disposables.add(router.getSubjectByKey(EventKey.DisplayStudyQuestion)
                .ofType(DisplayStudyQuestion.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(displayStudyQuestion -> {
                    int popWindowWidth = (int) (popupWindowContainer.getMeasuredWidth() * 0.9);
                    int popWindowHeight = (int) (popupWindowContainer.getMeasuredHeight() * 0.9);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(popWindowWidth, popWindowHeight);
                    params.gravity = Gravity.CENTER;
                    switch (displayStudyQuestion) {
                        case Quick_Question_Open:
                            if (quickQuestionWindow == null) {
                                quickQuestionWindow = new QuickQuestionWindow(this);
                            }
                            quickQuestionWindow.setShowing(true);
                            popupWindowContainer.removeAllViews();
                            popupWindowContainer.addView(quickQuestionWindow.getView(), params);
                            popupWindowContainer.setVisibility(View.VISIBLE);
                            break;
                        case Question_Record_Open:
                            if (questionRecordWindow == null) {
                                questionRecordWindow = new QuestionRecordWindow(this);
                            }
                            popupWindowContainer.removeAllViews();
                            popupWindowContainer.addView(questionRecordWindow.getView(), params);
                            popupWindowContainer.setVisibility(View.VISIBLE);
                            break;
                        // Closing a replied quick question refreshes its state, so the next open
                        // does not show the old reply.
                        case Quick_Question_Close:
                            if (quickQuestionWindow != null) {
                                quickQuestionWindow.setShowing(false);
                                if (quickQuestionWindow.getQuestionState() == QuickQuestionState.Replyed) {
                                    quickQuestionWindow.refreshQuestionState();
                                }
                            }
                            popupWindowContainer.removeAllViews();
                            popupWindowContainer.setVisibility(View.GONE);
                            break;
                        case Question_Record_Close:
                            popupWindowContainer.removeAllViews();
                            popupWindowContainer.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }

                }));
        // An empty path removes the preview. Any other path creates the preview window or
        // retargets it to the new image, adds it at 90% size and brings it to the front.
        disposables.add(router.getSubjectByKey(EventKey.DisplayImgPreview)
                .ofType(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    if (TextUtils.isEmpty(path)) {
                        popupWindowContainer.removeView(previewImgWindow.getView());
                    } else {
                        int popWindowWidth = (int) (popupWindowContainer.getMeasuredWidth() * 0.9);
                        int popWindowHeight = (int) (popupWindowContainer.getMeasuredHeight() * 0.9);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(popWindowWidth, popWindowHeight);
                        params.gravity = Gravity.CENTER;
                        if (previewImgWindow == null) {
                            previewImgWindow = new PreviewImgWindow(this, path);
                        } else {
                            previewImgWindow.setImgPath(path);
                        }
                        popupWindowContainer.addView(previewImgWindow.getView(), params);
                        if (previewImgWindow.getView() != null) {
                            previewImgWindow.getView().bringToFront();
                        }
                    }
                }));

        // Updates the chat tab label. 0 shows the plain label, and 3 shows the label followed by
        // the bracketed count 3.
        disposables.add(router.getSubjectByKey(EventKey.NewMsgCount)
                .ofType(Integer.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    TextView view = findViewById(R.id.tv_chat_name);
                    if (view != null) {
                        String chat = getString(R.string.bjysc_chat);
                        view.setText(integer > 0 ? chat + getString(R.string.bjysc_brackets_nums, integer) : chat);
                    }
                }));
        // Opens the phone input sheet with the previous input. Its callbacks forward edits, emoji,
        // picture and send actions to the chat window, which must already exist. A sheet that is
        // already added is left alone.
        disposables.add(router.getSubjectByKey(EventKey.ShowMessageSendFragment)
                .ofType(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(oldInput -> {
                    if (messageSendFragment == null) {
                        messageSendFragment = new GroupMessageSendFragment();
                        messageSendFragment.setMessageCallBack(new GroupMessageSendFragment.MessageSendCallBack() {
                            @Override
                            public void onMessageEdited(String message) {
                                if (chatWindow != null) {
                                    chatWindow.setMessageText(message);
                                }
                            }

                            @Override
                            public void onSendEmoji() {
                                chatWindow.showEmojiMenu();
                            }

                            @Override
                            public void onSendPicture() {
                                chatWindow.showPictureSelect();
                            }

                            @Override
                            public void onSendMessage(String text) {
                                chatWindow.sendTextMessage(text);
                            }
                        });
                    }
                    messageSendFragment.setMessage(oldInput);
                    // fragment快速回复列表
                    messageSendFragment.setQuickReplyList(chatWindow.getQuickReplyList());
                    // A second show of an added fragment would throw, so the method returns here.
                    // Any dialog stored under the simple class name is dismissed before the new
                    // show.
                    if (messageSendFragment.isAdded()) return;
                    Fragment prev = getSupportFragmentManager().findFragmentByTag(messageSendFragment.getClass().getSimpleName());
                    if (prev instanceof DialogFragment) {
                        ((DialogFragment) prev).dismissAllowingStateLoss();
                    }
                    messageSendFragment.show(getSupportFragmentManager(), messageSendFragment.getClass().getName());
                    // Runs the show transaction now, so isAdded is true for the next event.
                    getSupportFragmentManager().executePendingTransactions();
                }));

        // True creates the settings window once at 520x300dp. False removes and destroys it, so
        // the next open builds a fresh one.
        disposables.add(router.getSubjectByKey(EventKey.SettingWindow)
                .ofType(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(show -> {
                    if (show) {
                        if (settingWindow == null) {
                            settingContainer.removeAllViews();
                            settingWindow = new SettingWindow(this);
                            // Keeps the music-mode choice, so initSuccess can apply it again after
                            // a re-entry.
                            settingWindow.setMusicModeChangeListener(isMusicModeOn -> {
                                this.isMusicModeOn = isMusicModeOn;
                            });
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UtilsKt.getDp(520), UtilsKt.getDp(300));
                            params.gravity = Gravity.CENTER;
                            settingContainer.addView(settingWindow.getView(), params);
                        }
                    } else {
                        if (settingWindow != null) {
                            settingContainer.removeAllViews();
                            settingWindow.onDestroy();
                            settingWindow = null;
                        }
                    }
                }));

        // A message payload reports that message. Any other payload opens a report with no
        // message.
        disposables.add(router.getSubjectByKey(EventKey.ReportDialog).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> showReportDialog(o instanceof IMessageModel ? (IMessageModel) o : null)));

    }

    /**
     * On submit it sends the chosen reasons through room.report and closes the dialog at once. A
     * success or failure reminder appears when the request completes.
     */
    private void showReportDialog(IMessageModel message) {
        ReportDialog dialog = new ReportDialog(this, (int) getResources().getDimension(R.dimen.bjy_base_live_report_dialog_width), (int) getResources().getDimension(R.dimen.bjy_base_live_report_dialog_height));
        dialog.setSubmitListener(strings -> {
            disposables.add(router.getLiveRoom().report(
                    strings, message)
                    .subscribe(aBoolean ->
                                    router.getSubjectByKey(EventKey.ReminderMessage)
                                            .onNext(getString(R.string.bjy_base_submit_success)),
                            throwable ->
                                    router.getSubjectByKey(EventKey.ReminderErrorMessage)
                                            .onNext(getString(R.string.bjy_base_submit_fail))));
            dialog.dismiss();
        });

        // Shows the report hotline phone and email from the partner config.
        dialog.setHotlineInfo(router.getLiveRoom().getPartnerConfig().reportTelephone, router.getLiveRoom().getPartnerConfig().reportEmail);

        dialog.show();
    }

    /**
     * Sends the video to the blackboard with size and position as fractions of syncContainer,
     * centred. With a 1000x500 board, a 200x120 video and scale 2.04, width is 0.408, height is
     * about 0.49, x is 0.296 and y is about 0.255.
     */
    private void moveVideoWindowToBlackboard(VideoWindow videoWindow, boolean needMax) {
        float scale;
        // The 1v1 template uses a smaller scale, different for pads and phones. Other templates
        // use a single fixed scale.
        if (router.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
            scale = DisplayUtils.isPad(this) ? 1.43f : 1.21f;
        } else {
            scale = 2.0400002f;
        }

        // The set of positions is kept in the router under AllPlayerViewList and sent whole as
        // model.all, so each update carries every blackboard video this client placed.
        Set<LPPlayerViewUpdateModel.PlayerPosition> allList =
                router.getSetByKey(EventKey.AllPlayerViewList, LPPlayerViewUpdateModel.PlayerPosition.class);
        LPPlayerViewUpdateModel model = new LPPlayerViewUpdateModel();
        model.action = LPConstants.LPPlayerAction.ADD;
        // The media id is converted by FECompatUtil and also used as the window id, so later
        // removals can match by id.
        model.mediaId = FECompatUtil.getIOSMediaIdFromMediaId(videoWindow.getMediaId());
        model.id = model.mediaId;
        LPPlayerViewUpdateModel.PlayerPosition position = new LPPlayerViewUpdateModel.PlayerPosition();
        position.id = model.id;
        position.width = String.valueOf((videoWindow.getView().getWidth() * scale) / syncContainer.getWidth());
        position.height = String.valueOf((videoWindow.getView().getHeight() * scale) / syncContainer.getHeight());
        position.x = String.valueOf(((syncContainer.getWidth() - videoWindow.getView().getWidth() * scale)) / (syncContainer.getWidth() * 2));
        position.y = String.valueOf(((syncContainer.getHeight() - videoWindow.getView().getHeight() * scale)) / (syncContainer.getHeight() * 2));
        position.max = needMax ? 1 : 0;
        // The first placement creates the set. The updated set is stored back before the request
        // is sent.
        if (allList == null) {
            allList = new HashSet<>();
        }
        allList.add(position);
        router.setObjectByKey(EventKey.AllPlayerViewList, allList);
        model.all = allList;
        router.getLiveRoom().getMediaVM().requestPlayerViewUpdate(model);
    }

    /**
     * 设置颜色选中框
     *
     * @param index
     */
    public void checkColorIndex(int index) {
        // Brush and marker menus place colours at offset 4, the graph menu at 4 + 9, and the text
        // menu at 0. Index 2 checks 6, 6, 15 and 2.
        drawWidthMenuForBrush.checkedColorIndex(index + 4);
        drawWidthMenuForMarker.checkedColorIndex(index + 4);
        graphMenu.checkedColorIndex(index + 4 + 9);
        drawTextMenu.checkedColorIndex(index);
    }


    /**
     * 设置边框选中框
     *
     * @param index
     */
    public void checkIndex(int index) {
        // Width index is shared by brush and marker. The graph menu uses offset 9, so index 1
        // checks 1, 1 and 10.
        drawWidthMenuForBrush.checkedIndex(index);
        drawWidthMenuForMarker.checkedIndex(index);
        graphMenu.checkedIndex(index + 9);
    }

    /**
     * Looks up every container after setContentView and runs once per inflated layout. A study
     * room uses the study container, and any other room uses the seat container.
     */
    private void initView() {
        clContainer = findViewById(R.id.activity_group_class_room_root_container);
        eyeCareWindow = findViewById(R.id.activity_group_class_eye_care_layer);
        roomBackgroundContainer = findViewById(R.id.activity_group_class_room_background_container);
        if (router.getLiveRoom().getStudyRoomVM().isStudyRoom()) {
            StudyRoomContainer studyRoomContainer = findViewById(R.id.activity_group_study_room_container);
            studyRoomContainer.setVisibility(View.VISIBLE);
            videoContainer = studyRoomContainer;
        } else {
            SeatContainer seatVideoContainer = findViewById(R.id.activity_group_class_video_container);
            seatVideoContainer.setVisibility(View.VISIBLE);
            videoContainer = seatVideoContainer;
        }
        syncContainer = findViewById(R.id.activity_group_class_sync_container);
        videoDragContainer = findViewById(R.id.activity_group_class_video_drag_container);
        menuContainer = findViewById(R.id.activity_group_class_menu_container);
        statusBarContainer = findViewById(R.id.activity_group_class_status_bar_container);
        fullContainer = findViewById(R.id.activity_group_class_full_container);
        fullBgContainer = findViewById(R.id.activity_group_class_full_bg_container);
        settingContainer = findViewById(R.id.activity_group_class_setting_window_container);
        popupWindowContainer = findViewById(R.id.activity_group_class_popup_window_container);
        // The popup container dims the screen and consumes every touch, so the board underneath
        // cannot be drawn on while a popup is open.
        popupWindowContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.base_half_black));
        popupWindowContainer.setOnTouchListener((v, event) -> true);
        chatWindowContainer = findViewById(R.id.activity_group_class_chat_window_container);
        userWindowContainer = findViewById(R.id.activity_group_class_user_window_container);
        userWindowContainer.setVisibility(View.GONE);
        // Only teachers and assistants get a dimmed background behind the user list.
        userWindowContainer.setBackgroundColor(
                ContextCompat.getColor(this, router.getLiveRoom().isTeacherOrAssistant() ?
                        R.color.bjysc_half_black : R.color.base_transparent));
        bonusPointsContainer = findViewById(R.id.activity_group_class_bonus_points_window_container);
        bonusPointsContainer.setVisibility(View.GONE);
        bonusPointsContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.bjysc_half_black));
        videoMenuContainer = findViewById(R.id.activity_group_class_video_menu_container);
        awardView = findViewById(R.id.award_view);
        chatFloatWindowRecyclerView = findViewById(R.id.float_chat_window_rv);

        // Hides any soft keyboard left open from before the layout was inflated.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // Pressing on the full-screen container dismisses the drawing menus and the text editor.
        fullContainer.setOnUpdateLayoutParamsListener(new DragRelativeLayout.OnUpdateLayoutParamsListener() {
            @Override
            public void onActionDown() {
                removeAllFunctionToolbarWindow();
            }

            @Override
            public void onUpdateLayoutParams(int x, int y, int width, int height) {

            }
        });

        //设置背景
        roomBackgroundContainer.setBgUrl(router.getLiveRoom().getRoomBackgroundUrl());
    }

    /**
     * Asks for confirmation and stops capture on positive. It is shown only from the helper's stop
     * callback or the CloseScreenShare event.
     */
    private void closeScreenShareDialog() {
        NoteDialog dialog = new NoteDialog();
        dialog.setDimAmount(1.0f);
        dialog.setHideCheckBox(true);
        dialog.setHideAssistantText(true);
        dialog.setMainText(getString(R.string.bjy_base_screen_share_stop_title));
        dialog.setAssistantText("");
        dialog.setOnPositiveClickListener((noteDialog, o) -> {
            screenShareHelper.stopScreenCapture();
        });
        dialog.show(getSupportFragmentManager(), "screen share stop");
    }

    /**
     * Creates the chat window if needed. If the partner config enables float chat, it requests the
     * float chat too.
     */
    private void initChatWindow() {
        if (chatWindow == null) {
            chatWindow = new ChatWindow(this);
        }
        // 按配置显示浮动聊天
        if (getLiveRoom() != null && getLiveRoom().getPartnerConfig().enableFloatChatPanel) {
            router.getSubjectByKey(EventKey.DisplayFloatChat).onNext(true);
        }
    }

    /**
     * The float list shows only when requested and when the fixed 1v1 chat panel is off. The
     * adapter follows the requested flag even while the fixed panel keeps the list hidden.
     */
    private void setFloatChatWindowVisible(boolean visible) {
        chatFloatWindowRecyclerView.setVisibility(visible && !router.getLiveRoom().enableFixChatPanel1v1() ? View.VISIBLE : View.GONE);
        if (visible) {
            if (floatChatMessageAdapter == null) {
                floatChatMessageAdapter = new FloatChatMessageAdapter(this, router);
                chatFloatWindowRecyclerView.setLayoutManager(new LinearLayoutWrapManager(this));
                chatFloatWindowRecyclerView.setAdapter(floatChatMessageAdapter);
            }
            floatChatMessageAdapter.subscribe();
        } else {
            if (floatChatMessageAdapter != null) {
                floatChatMessageAdapter.unSubscribe();
            }
        }
    }

    /**
     * Returns false and shows a reminder until class has started.
     */
    private boolean checkClassStart() {
        if (!router.getLiveRoom().isClassStarted()) {
            router.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.base_class_not_start_tips));
            return false;
        }
        return true;
    }


    /**
     * Shows the popup only for a non-null anchor while it is hidden, and dismisses it only for a
     * null anchor while it is showing. The other two cases do nothing, so repeated events never
     * toggle it.
     */
    private void changePopupWindowState(BaseAutoArrangePopupWindow window, View anchorView) {
        if (window == null) return;

        if (anchorView != null && !window.isShowing()) {
            // Limits the popup's placement to the board area before showing.
            window.initLimitView(new WeakReference<>(syncContainer));
            window.show(anchorView);
        } else if (anchorView == null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Dismisses the four drawing menus. If the text editor is attached, the board's text boundary
     * is redrawn before the editor is removed.
     */
    private void removeAllFunctionToolbarWindow() {
        changePopupWindowState(drawWidthMenuForBrush, null);
        changePopupWindowState(drawWidthMenuForMarker, null);
        changePopupWindowState(drawTextMenu, null);
        changePopupWindowState(graphMenu, null);

        if (drawTextEdit != null && drawTextEdit.getParent() != null) {
            syncContainer.invalidateTextBoundary();
        }

        UtilsKt.removeViewFromParent(drawTextEdit);
    }

    /**
     * False keeps the full-screen toolbar attached and removes only the main toolbar. Either way
     * the laser mode is turned off.
     */
    private void removeAllToolbarWindow(boolean removeFullContainer) {
        if (toolbarWindow != null) {
            UtilsKt.removeViewFromParent(toolbarWindow.getView());
        }
        if (removeFullContainer && fullContainer != null && fullContainer.getToolBarWindow() != null) {
            UtilsKt.removeViewFromParent(fullContainer.getToolBarWindow().getView());
        }
        removeAllFunctionToolbarWindow();
        router.getSubjectByKey(EventKey.LaserDrawEnable).onNext(false);
    }

    private void removeAllToolbarWindow() {
        removeAllToolbarWindow(true);
    }

    /**
     * Records re-entry, clears the reconnect flag, sets the global teacher-uniqueness check and
     * runs the device check. Only afterwards is the room entered, with the join-code model or else
     * the signature model.
     */
    private void enterRoom(boolean isReEnterRoom, boolean checkUnique) {
        this.isReEnterRoom = isReEnterRoom;
        isReconnect = false;
        LiveSDK.checkTeacherUnique = checkUnique;
        loadingWindow = new LoadingWindow(this);
        loadingWindow.checkDevice(() -> {
            LiveRoom liveRoom;
            if (localSaveBundle.getSerializable("code") == null) {
                //签名登录进来的
                liveRoom = LiveSDK.enterRoom(this, (LPSignEnterRoomModel) localSaveBundle.getSerializable("sign"), roomStatusListener);
            } else {
                liveRoom = LiveSDK.enterRoom(this, (LPJoinCodeEnterRoomModel) localSaveBundle.getSerializable("code"), roomStatusListener);
            }
            // A re-entry keeps the same router and its subjects and swaps in the new room. The
            // first entry creates the router.
            if (isReEnterRoom)
                router.setLiveRoom(liveRoom);
            else
                router = new RouterImpl(liveRoom);
            // Subscribes on every entry. Re-entry paths clear disposables beforehand through
            // release.
            subscribeWithEventKey();
            // Remote videos default to the low stream of dual-stream mode.
            liveRoom.setRemoteDefaultVideoStreamType(BJYRtcCommon.DualStreamType.VIDEO_STREAM_LOW);
            return null;
        });
    }

    /**
     * Returns false while the current user is not known yet.
     */
    private boolean isTeacherOrAssistant() {
        if (router.getLiveRoom().getCurrentUser() == null)
            return false;
        return router.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Teacher
                || router.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant;
    }

    /**
     * 房间状态监听
     */
    LPRoomStatusListener roomStatusListener = new LPRoomStatusListener() {
        @Override
        public void onLivingError(LPError error) {
            // -1011 shows the error, clears subscriptions and reconnects. -1042 and -1043 show a
            // plain reminder. -1001 opens the re-enter dialog. -1025 is only logged. Any other
            // code shows an error reminder when a message is present.
            switch (error.getCode()) {
                case -1011:
                    router.getSubjectByKey(EventKey.ReminderErrorMessage).onNext(error.getMessage());
                    // Cleared first because reconnect subscribes to the event keys again. Without
                    // it every handler would run twice.
                    disposables.clear();
                    reconnect();
                    break;
                case -1043:
                case -1042:
                    if (!TextUtils.isEmpty(error.getMessage()))
                        router.getSubjectByKey(EventKey.ReminderMessage).onNext(error.getMessage());
                    break;
                case -1001:
                    router.getSubjectByKey(EventKey.ReEnterDialog).onNext(error);
                    break;
                case -1025:
                    LPLogger.w("PLAYER_LAG " + error.getMessage());
                    break;
                default:
                    if (!TextUtils.isEmpty(error.getMessage()))
                        router.getSubjectByKey(EventKey.ReminderErrorMessage).onNext(error.getMessage());
                    break;
            }
        }

        /**
         * 加载步骤
         *
         * @param step
         * @param total
         */
        @Override
        public void onLaunchSteps(int step, int total) {
            // On a re-entry, progress also appears as a reminder. Step 3 of 7 shows the
            // reconnecting text followed by "3/7".
            loadingWindow.onLaunchSteps(step, total);
            if (!isReEnterRoom)
                return;
            String message = getString(R.string.reconnecting) + step + "/" + total;
            router.getSubjectByKey(EventKey.ReminderMessage).onNext(message);
        }

        /**
         * 加载失败
         *
         * @param error
         */
        @Override
        public void onLaunchError(LPError error) {
            // The loading view is removed. With a router the user can retry through the re-enter
            // dialog. Without one the activity finishes.
            UtilsKt.removeViewFromParent(loadingWindow.getView());
            if (router != null) {
                router.getSubjectByKey(EventKey.ReEnterDialog).onNext(error);
            } else {
                finish();
            }
        }

        /**
         * 加载成功
         *
         * @param liveRoom
         */
        @Override
        public void onLaunchSuccess(LiveRoom liveRoom) {
            // Builds the room UI, then removes the loading view. That removal also starts the
            // pre-class question request for non-admins.
            loadingWindow.onLaunchSuccess(liveRoom);
            initSuccess();
            dismissLoadingWindow();
            // The marquee is for students and other non-teaching roles only.
            if (!isTeacherOrAssistant()) {
                startMarqueeTape();
            }
            // A config value of 1 sets FLAG_SECURE, which keeps the window out of screenshots and
            // screen recordings.
            if (router.getLiveRoom().getPartnerConfig().enablePreventScreenCapture == 1) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            // On a first entry the router was built with this room in enterRoom. Only a re-entry
            // has to rebind the router to the newly created LiveRoom; enterRoom and reconnect have
            // already subscribed again.
            if (!isReEnterRoom)
                return;
            router.setLiveRoom(liveRoom);
            // Confirms a successful reconnection to the user.
            String message = "连接成功！";
            router.getSubjectByKey(EventKey.ReminderMessage).onNext(message);
        }

        /**
         * 退出房间
         */
        @Override
        public void onQuitRoom() {

        }
    };

    /**
     * 进入房间成功
     */
    private void initSuccess() {
        ThemeDataUtil.initThemeConfig(router.getLiveRoom().getRoomInfo().customColor);
        skinInflateFactory.updateTheme(ThemeDataUtil.getThemeConfig());
        // Only the first launch of each entry call checks teacher uniqueness.
        LiveSDK.checkTeacherUnique = false;
        router.getLiveRoom().getRecorder().setCaptureVideoDefinition(InteractiveClassUI.defaultResolution);
        // Dual-stream publishing lets others subscribe to the low stream that enterRoom selects as
        // the default.
        router.getLiveRoom().getRecorder().enableDualStreamMode(true);
        if (isMusicModeOn) {
            router.getLiveRoom().getRecorder().changeMusicModeOn(isMusicModeOn);
        }
        String message = getString(R.string.bjysc_enter_room_success);
        router.getSubjectByKey(EventKey.ReminderMessage).onNext(message);
        //上报 SDK 版本号
        LPSdkVersionUtils.setSdkVersion("BJLiveUISClass" + "4.8.0");
        // The 1v1 template inflates its own layout at 16:9. A small screen aspect ratio fixes the
        // height from the width with "H", and a larger one fixes the width from the height with
        // "W". Other templates go through changeLayoutParams.
        if (!hasSetContentView) {
            if (router.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
                setContentView(R.layout.bjysc_activity_oneonone_class);
                ConstraintLayout.LayoutParams childLayoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.activity_group_class_room_real_container).getLayoutParams();
                if (DisplayUtils.isAspectRatioSmall(this))
                    childLayoutParams.dimensionRatio = "H,16:9";
                else
                    childLayoutParams.dimensionRatio = "W,16:9";
            } else {
                setContentView(R.layout.bjysc_activity_group_class);
                changeLayoutParams();
            }
            initView();
            hasSetContentView = true;
        }
        // 1v1 constraints are applied after every launch, including re-entries that keep the old
        // layout.
        if (router.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE)
            changeOneOnOneTemplateParams();
        subscribeWithLiveRoom();
        // Sends the current eye-care visibility again, so windows created after launch start in
        // sync.
        router.getSubjectByKey(EventKey.DisplayEyeCare).onNext(eyeCareWindow.getVisibility() == View.VISIBLE);
        // The status bar is destroyed and rebuilt on every launch, so it binds to the current
        // room.
        if (statusBarWindow != null) {
            UtilsKt.removeViewFromParent(statusBarWindow.getView());
            statusBarWindow.onDestroy();
            statusBarWindow = null;
        }
        statusBarWindow = new StatusBarWindow(this);
        statusBarContainer.addView(statusBarWindow.getView());
        // The board is initialised before showToolbarWindow, because the toolbar is placed over
        // it.
        syncContainer.initView();
        showToolbarWindow();
        // Listeners learn that the room is active before the videos start.
        notifyRoomStatusChange(true);
        videoContainer.initVideo();
        videoDragContainer.addView(videoContainer.getVideoDragLayer());
        initSwitchLayout();
        initChatWindow();
        // With the fixed 1v1 panel the chat view moves into its container, kept hidden until
        // DisplayChat shows it.
        if (router.getLiveRoom().enableFixChatPanel1v1()) {
            UtilsKt.removeViewFromParent(chatWindow.getView());
            chatWindowContainer.addView(chatWindow.getView());
            chatWindowContainer.setVisibility(View.GONE);
        }
        checkStudyRoomNote();
    }

    /**
     * On pads the chat sits below the guide line and is opened right away. On phones it covers
     * the video container area and is opened from the chat button.
     */
    private void changeOneOnOneTemplateParams() {

        ConstraintLayout.LayoutParams teacherParams = (ConstraintLayout.LayoutParams) findViewById(R.id.rl_placeholder_top).getLayoutParams();
        ConstraintLayout.LayoutParams assistantParams = (ConstraintLayout.LayoutParams) findViewById(R.id.rl_placeholder_bottom).getLayoutParams();
        View assistantPlaceHolderView = findViewById(R.id.view_placeholder_bottom);
        ConstraintLayout.LayoutParams assistantPlaceHolderParams = (ConstraintLayout.LayoutParams) assistantPlaceHolderView.getLayoutParams();
        ConstraintLayout.LayoutParams chatWindowContainerParams = (ConstraintLayout.LayoutParams) chatWindowContainer.getLayoutParams();
        // Both placeholders keep a 16:9 ratio with the height derived from the width.
        assistantParams.dimensionRatio = "H,16:9";
        teacherParams.dimensionRatio = "H,16:9";
        // With the fixed panel, tapping the chat area opens chat. The gaps are removed and the
        // background turns black.
        if (router.getLiveRoom().enableFixChatPanel1v1()) {
            View chatContainer = findViewById(R.id.activity_group_class_chat_container);
            chatContainer.setOnClickListener(v -> router.getSubjectByKey(EventKey.DisplayChat).onNext(true));
            findViewById(R.id.view_gap_top).setVisibility(View.GONE);
            findViewById(R.id.view_gap_bottom).setVisibility(View.GONE);
            assistantPlaceHolderParams.topMargin = UtilsKt.getDp(1);
            roomBackgroundContainer.setBackgroundColor(Color.BLACK);
            // On a pad the chat fills the area under the guide line and opens at once.
            if (DisplayUtils.isPad(this)) {
                chatWindowContainerParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
                chatWindowContainerParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
                chatWindowContainerParams.startToStart = R.id.activity_group_class_video_container;
                chatWindowContainerParams.endToEnd = R.id.activity_group_class_video_container;
                chatWindowContainerParams.topToBottom = R.id.activity_group_class_guide_line;
                chatWindowContainerParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                chatWindowContainerParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                router.getSubjectByKey(EventKey.DisplayChat).onNext(true);
                chatContainer.setVisibility(View.GONE);
            } else {
                chatWindowContainerParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
                chatWindowContainerParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
                chatWindowContainerParams.startToStart = R.id.activity_group_class_video_container;
                chatWindowContainerParams.endToEnd = R.id.activity_group_class_video_container;
                chatWindowContainerParams.topToTop = R.id.activity_group_class_video_container;
                chatWindowContainerParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                chatWindowContainerParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                chatContainer.setVisibility(View.VISIBLE);
            }
            // The left-tool anchor is unset in both fixed-panel cases, so it cannot conflict with
            // the start and end anchors.
            chatWindowContainerParams.startToEnd = ConstraintLayout.LayoutParams.UNSET;
        } else {
            // Without the fixed panel, the chat sits to the right of the left tool column at a
            // fixed width and spans the board's height.
            findViewById(R.id.view_gap_top).setVisibility(View.INVISIBLE);
            findViewById(R.id.view_gap_bottom).setVisibility(View.INVISIBLE);
            assistantPlaceHolderParams.topMargin = UtilsKt.getDp(8);
            roomBackgroundContainer.setBackgroundColor(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(this, R.attr.base_theme_window_assistant_text_color));
            chatWindowContainerParams.width = getResources().getDimensionPixelSize(R.dimen.bjysc_chat_window_width);
            chatWindowContainerParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            chatWindowContainerParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            chatWindowContainerParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            chatWindowContainerParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            chatWindowContainerParams.topToTop = R.id.activity_group_class_sync_container;
            chatWindowContainerParams.bottomToBottom = R.id.activity_group_class_sync_container;
            chatWindowContainerParams.startToEnd = R.id.activity_group_class_left_tool_container;
        }
        // The placeholder's bottom is only known after layout, so the guide line's top margin is
        // set in a posted task.
        assistantPlaceHolderView.post(() -> {
            ((ConstraintLayout.LayoutParams) findViewById(R.id.activity_group_class_guide_line).getLayoutParams()).topMargin = assistantPlaceHolderView.getBottom();
        });
    }

    /**
     * In a study room, each note with a title or content opens the note dialog. Errors are
     * ignored.
     */
    private void checkStudyRoomNote() {
        if (!hasShowStudyNote && router.getLiveRoom().getStudyRoomVM().isStudyRoom()) {
            disposables.add(router.getLiveRoom().getStudyRoomVM().getObservableOfStudyRoomNote()
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter(studyRoomNote -> !TextUtils.isEmpty(studyRoomNote.title) || !TextUtils.isEmpty(studyRoomNote.content))
                    .subscribe(studyRoomNote -> {
                        StudyNoteDialog dialog = new StudyNoteDialog();
                        dialog.setStudyRoomNote(studyRoomNote);
                        showDialogFragment(dialog);
                        hasShowStudyNote = true;
                    }, throwable -> {

                    }));
        }
    }

    /**
     * Fits the layout to the screen. A ratio at or below 16:10 sizes the root as "H,16:10", with
     * the height from the width, and a wider screen uses "W,16:10". An aspect ratio of 2.0 gives
     * "W,16:10". The full container does the same around 16:9.
     */
    private void changeLayoutParams() {
        double aspectRatio = DisplayUtils.getScreenAspectRatio(this);
        View roomRootContainer = findViewById(R.id.activity_group_class_room_root_container);

        ViewGroup.LayoutParams parentLayoutParams = roomRootContainer.getLayoutParams();
        if (parentLayoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams childLayoutParams = (ConstraintLayout.LayoutParams) parentLayoutParams;
            if (aspectRatio < DisplayUtils.ASPECT_RATIO_16_10 || DisplayUtils.ASPECT_RATIO_16_10.equals(aspectRatio)) {
                childLayoutParams.dimensionRatio = "H,16:10";
            } else {
                childLayoutParams.dimensionRatio = "W,16:10";
            }
        }

        ViewGroup.LayoutParams layoutParams = findViewById(
                R.id.activity_group_class_full_container)
                .getLayoutParams();
        if (parentLayoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
            if (aspectRatio < DisplayUtils.ASPECT_RATIO_16_9 || DisplayUtils.ASPECT_RATIO_16_9.equals(aspectRatio)) {
                params.dimensionRatio = "H,16:9";
            } else {
                params.dimensionRatio = "W,16:9";
            }
        }
    }

    /**
     * 订阅房间内的事件
     */
    private void subscribeWithLiveRoom() {
        enterRoomSuccess = true;
        //助教进房后下台
        if (router.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
            router.getLiveRoom().getOnlineUserVM().requestRemoveActiveUser(router.getLiveRoom().getCurrentUser());
        }
        //监听是否有未读聊天信息
        disposables.add(router.getLiveRoom().getChatVM()
                .getObservableOfReceiveMessage()
                .subscribe(iMessageModel -> router.getSubjectByKey(EventKey.ChatMessageReceived).onNext(true)));
        //监听权限变化 改变底部菜单显示
        disposables.add(router.getLiveRoom().getDocListVM().getPublishSubjectOfStudentPPTAuth()
                .filter(strings -> !BaseUtilsKt.isAdmin(router.getLiveRoom()))
                .map(new Function<List<String>, Boolean>() {
                    @Override
                    public Boolean apply(List<String> strings) throws Exception {
                        return strings.contains(router.getLiveRoom().getCurrentUser().getNumber());
                    }
                })
                .mergeWith(router.getLiveRoom().getSpeakQueueVM().getPublishSubjectOfStudentDrawingAuth())
                .mergeWith(router.getLiveRoom().getMediaVM().getPublishSubjectOfStudentScreenShare()
                        .filter(new Predicate<List<String>>() {
                            @Override
                            public boolean test(List<String> strings) throws Exception {
                                for (String s : strings) {
                                    if (s.equals(router.getLiveRoom().getCurrentUser().getNumber())) {
                                        return true;
                                    }
                                }
                                return false;
                            }
                        }).map(new Function<List<String>, Boolean>() {
                            @Override
                            public Boolean apply(List<String> strings) throws Exception {
                                return true;
                            }
                        })
                )
                .subscribe(s -> showToolbarWindow()));
        //监听上课事件
        disposables.add(router.getLiveRoom()
                .getObservableOfClassStart()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    router.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.bjysc_start_class));
                    router.getSubjectByKey(EventKey.CloseExpressionReportActivity).onNext(true);
                }));
        //监听下课事件，打开评价
        disposables.add(router.getLiveRoom()
                .getObservableOfClassEnd()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    if (router.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student
                            && router.getLiveRoom().isShowEvaluation()
                            && !router.getLiveRoom().getStudyRoomVM().isStudyRoom()
                            && !router.getLiveRoom().getStudyRoomVM().isFromTutorOutside()) {
                        showEvaluation();
                    }
                    if (router.getLiveRoom().getCurrentUser().getType() != LPConstants.LPUserType.Teacher) {
                        router.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.bjysc_end_class));
                    }
                    router.getSubjectByKey(EventKey.CloseExpressionReportActivity).onNext(false);
                    // 下课时底部按钮处理
                    if (BaseUtilsKt.isTeacher(router.getLiveRoom().getCurrentUser())) {
                        ((ReminderLayer) findViewById(R.id.activity_group_class_reminderlayer)).showStartClassButton();
                        // 停止录制
                        router.getLiveRoom().requestCloudRecord(LPConstants.CloudRecordStatus.Stopped);
                    } else if (router.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant
                            && router.getLiveRoom().getPartnerConfig().enableAssistantStartClass == 1) {
                        ((ReminderLayer) findViewById(R.id.activity_group_class_reminderlayer)).showStartClassButton();
                    }
                    if (router.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student
                            && router.getLiveRoom().isShowEvaluation()
                            && !router.getLiveRoom().getStudyRoomVM().isStudyRoom()
                            && !router.getLiveRoom().getStudyRoomVM().isFromTutorOutside()) {
                        showEvaluation();
                        return;
                    }
                    // The automatic report, under the same conditions as after the evaluation,
                    // shows for students in the app. For assistants it opens the web report page.
                    if (!router.getLiveRoom().getStudyRoomVM().isStudyRoom()
                            && isEnterExpReport
                            && (router.getLiveRoom().getSmallClassTemplateType() != LPConstants.SmallClassTemplateType.ONEONONE)
                            && router.getLiveRoom().getPartnerConfig().autoShowStudyReport
                            && router.getLiveRoom().getPartnerConfig().enableStudyReport) {

                        if (router.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                            showStudyReport();
                        } else if (router.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
                            router.getSubjectByKey(EventKey.OpenExpressionReportActivity).onNext(LPConstants.HOSTS_WEB[LiveSDK.getDeployType().getType()]);
                        }
                    }
                }));
        //监听登录冲突
        disposables.add(router.getLiveRoom().getObservableOfLoginConflict()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginConflictModel -> {
                    String where = InteractiveUtils.getEndTypeName(loginConflictModel.getConflictEndType());
                    if (isFinishing() || isDestroyed()) return;
                    if (router != null) {
                        notifyRoomStatusChange(false);
                        router.release();
                    }
                    release();
                    new CommonDialog(this, CommonDialog.ChoiceMode.Single_Blue)
                            .setMainDisplayText(String.format(getString(R.string.bjysc_login_conflict), where))
                            .setPositive(getResources().getText(R.string.bjysc_confirm).toString(), (dlg, which) -> {
                                super.finish();
                            }).show();
                }));
        //监听踢人
        disposables.add(router.getLiveRoom().getOnlineUserVM().getObservableOfBlockedUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userModel -> {
                    if (router.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Teacher) {
                        router.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.remove_from_class, router.getLiveRoom().getOnlineUserVM().getUserById(userModel.to).getName()));
                    }
                }));
        //监听自己禁言
        disposables.add(router.getLiveRoom().getChatVM()
                .getObservableOfIsSelfChatForbid()
                .subscribe(isForbid -> {
                    if (isForbid != isSelfForbidChat) {
                        isSelfForbidChat = isForbid;
                        if (isForbid) {
                            router.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.bjysc_reminder_forbid_chat));
                        } else {
                            router.getSubjectByKey(EventKey.ReminderMessage).onNext(getString(R.string.bjysc_reminder_un_forbid_chat));
                        }
                    }
                }));
        //监听踢出
        disposables.add(router.getLiveRoom().getOnlineUserVM().getObservableOfKickOut()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    if (router != null) {
                        notifyRoomStatusChange(false);
                        router.release();
                    }
                    release();
                    // -1018 and -1047 show the kick-out dialog, blocked only for -1018. -1050
                    // shows the server countdown dialog.
                    if (e.getCode() == -1018 || e.getCode() == -1047) {
                        showKickOutDialog(e.getCode() == -1018);
                    } else if (e.getCode() == -1050) {
                        showApiKickOutDialog(e.getParams());
                    } else if (e.getCode() == -1032) {
                        CommonDialog dialog = showErrorDialog(e.getMessage(), CommonDialog.ChoiceMode.Single_Red)
                                .setPositive(getString(R.string.bjysc_confirm_suffix, 5), (dlg, which) -> {
                                    finish();
                                });
                        dialog.show();
                        // -1032 counts down from 5. The interval ticks 0 to 5 and shows 5, 4, 3,
                        // 2, 1, 0, and tick 5 stops the timer and finishes.
                        disposableOfAuditionTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aLong -> {
                                    dialog.refreshPositive(getString(R.string.bjysc_confirm_suffix, 5 - aLong));
                                    if (aLong == 5) {
                                        RxUtils.dispose(disposableOfAuditionTimer);
                                        finish();
                                    }
                                });
                    } else {
                        showErrorDialog(e.getMessage(), CommonDialog.ChoiceMode.Single_Red)
                                .setPositive(getString(R.string.bjysc_confirm), (dlg, which) -> {
                                    finish();
                                }).show();
                    }
                }));
        //学生响应注意力检测
        disposables.add(router.getLiveRoom().getToolBoxVM().getObservableOfAttentionDetection()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(attentionDetection -> !BaseUtilsKt.isAdmin(router.getLiveRoom()))
                .subscribe(attentionDetection -> {
                    router.getLiveRoom().getToolBoxVM().requestAttentionReport(UtilsKt.isFocus(this), (LPUserModel) router.getLiveRoom().getCurrentUser());
                }));
        //监听专注力警告
        disposables.add(router.getLiveRoom().getToolBoxVM().getObservableOfAttentionAlert()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showToastMessage));
        //监听房间重载，webrtc 类型切换时重新进房
        disposables.add(router.getLiveRoom().getObservableOfRoomReload()
                .subscribe(lpResRoomReloadModel -> {
                    if (lpResRoomReloadModel.eventType.equals("webrtc_type_change")) {
                        actionRoomReload();
                    }
                }));

        // 监听 webrtc 切换
        disposables.add(router.getLiveRoom().getObservableOfWebrtcChange()
                .subscribe(webRTCMessage -> {
                    actionRoomReload();
                }));
        //监听摄像头打开，关闭二维码弹窗
        disposables.add(router.getLiveRoom().getRecorder().getObservableOfCameraOn()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    if (qrCodeDialog != null && qrCodeDialog.isAdded()) {
                        qrCodeDialog.dismissAllowingStateLoss();
                    }
                    if (aBoolean || !attachLocalVideo) return;
                    attachLocalVideo = false;
                    router.getPublishSubjectByKey(EventCode.AttachVideo).onNext(true);
                }));
        //扫码关闭二维码
        disposables.add(router.getLiveRoom().getSpeakQueueVM().getObservableOfStopAsCamera()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> qrCodeUrl = ""));
        //监听自习室 1v1切换
        disposables.add(router.getLiveRoom().getStudyRoomVM().getObservableOfStudyRoomSwitch()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(layoutMode -> {
                    if (toolbarWindow != null && toolbarWindow.getView() != null) {
                        toolbarWindow.getView().setVisibility(layoutMode.isGalleryLayout() ? View.GONE : View.VISIBLE);
                    }
                    Boolean switchMode = router.getValueByKey(EventKey.StudyReEnterRoom, Boolean.class);
                    if (switchMode != null && switchMode)
                        return;
                    //监听重新进房信息
                    if (router.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Teacher
                            && layoutMode.isGalleryLayout()) {
                        RxUtils.dispose(disposableOfReEnter);
                        disposableOfReEnter = router.getLiveRoom().getStudyRoomVM()
                                .getObservableOfReEnterInfo()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(lpStudyReEnterInfo -> router.getSubjectByKey(EventKey.StudyReEnterRoom).onNext(lpStudyReEnterInfo.code)
                                        , throwable -> {
                                        });
                    }

                    router.getSubjectByKey(EventKey.StudyRoomSwitch).onNext(layoutMode);
                    if (layoutMode.isGalleryLayout()) {
                        router.getLiveRoom().getStudyRoomVM().requestActiveUserStatus();
                    }
                    // The video container switches after the current layout pass, so it sees the
                    // new sizes.
                    clContainer.post(() -> {
                        if (videoContainer != null) {
                            videoContainer.switchStudyRoomMode(layoutMode);
                        }
                    });
                }));
        // A roll call opens the matching window and shows the roll-call dot. Its timeout closes
        // the window and hides the dot.
        router.getLiveRoom().getToolBoxVM().setOnRollCallListener(new OnPhoneRollCallListener() {
            @Override
            public void onRollCall(int type, RollCall rollCall) {
                showRollCall(type, rollCall);
                router.getSubjectByKey(EventKey.ShowRollCallDot).onNext(true);
            }

            @Override
            public void onRollCallTimeOut() {
                dismissRollCall();
                router.getSubjectByKey(EventKey.ShowRollCallDot).onNext(false);
            }
        });

        // For admins a result starts a 60-second cooldown in non-recover mode and stores the
        // result. The panel opens with the remaining time.
        disposables.add(router.getLiveRoom().getToolBoxVM().getObservableOfRollCallResult().observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpRoomRollCallResultModel -> {
                    if (BaseUtilsKt.isAdmin(router.getLiveRoom())) {
                        BaseUtilsKt.setRollCallStatus(RollCallStatus.CoolDown);
                        rollCallTime = ROLL_CALL_CD_TIME;
                        startRollCallTimer(false);
                        this.lpRoomRollCallResultModel = lpRoomRollCallResultModel;
                        router.getSubjectByKey(EventKey.OpenAdminRollCallWindow)
                                .onNext(new Pair<>(this.rollCallTime, lpRoomRollCallResultModel));
                    }
                }));

        //监听辅导关闭
        disposables.add(router.getLiveRoom().getStudyRoomVM().getObservableOfTutorClose()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tutorClose -> showStudyCloseDialog(tutorClose)));

        //监听积分不足
        disposables.add(router.getLiveRoom().getToolBoxVM().getObservableOfBonusPointsRemainUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpBonusPointRemain -> {
                    if (!lpBonusPointRemain.success) {
                        showToastMessage(getString(com.baijiayun.groupclassui.R.string.base_bouns_points_not_enough_tip));
                    }
                }));

        //红包
        disposables.add(router.getLiveRoom().getObservableOfRedPacket()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(redPacketModel -> showRedPacketDlg(redPacketModel)));

        //监听是否切换过音乐模式
        disposables.add(router.getSubjectByKey(EventKey.MusicMode)
                .ofType(Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((isMusicModeOn) -> {
                    this.isMusicModeOn = isMusicModeOn;
                }));
    }

    /**
     * Labels depend on admin role and on hasAssistant. With an assistant a five-second countdown
     * shows and leaves on timeout. Without one the confirm button leaves at once.
     */
    private void showStudyCloseDialog(boolean hasAssistant) {
        String mainLabel;
        String negativeLabel;
        if (BaseUtilsKt.isAdmin(router.getLiveRoom())) {
            mainLabel = getString(hasAssistant ? R.string.bjysc_study_room_question_tutor_close_student_not_enter : R.string.bjysc_study_room_question_tutor_student_close);
            negativeLabel = getString(R.string.bjysc_study_room_question_tutor_close_teacher_not_enter_assistant);
        } else {
            mainLabel = getString(hasAssistant ? R.string.bjysc_study_room_question_tutor_close_teacher_not_enter : R.string.bjysc_study_room_question_tutor_teacher_close);
            negativeLabel = getString(R.string.bjysc_study_room_question_tutor_close_student_not_enter_assistant);
        }
        String positiveLabel = hasAssistant ? getString(R.string.bjysc_study_room_question_back_1v1_tutor_countdown, 5) : getString(R.string.base_confirm);
        TimerNoteDialog timerNoteDialog = new TimerNoteDialog();
        timerNoteDialog.setMainText(mainLabel);
        timerNoteDialog.setHasTimer(hasAssistant);
        timerNoteDialog.setAssistantText(negativeLabel);
        timerNoteDialog.setPositiveText(positiveLabel);

        if (!hasAssistant) {
            timerNoteDialog.setOnPositiveClickListener((noteDialog, aBoolean) -> {
                noteDialog.dismissAllowingStateLoss();
                back2PreviousPage();
            });
        }
        timerNoteDialog.setCountDownListener(new OnCountDownListener() {
            @Override
            public void onTimeOut() {
                timerNoteDialog.dismissAllowingStateLoss();
                back2PreviousPage();
            }

            @Override
            public void onTimeCountDown(int seconds, int initialTime) {
                // The button text shows the remaining seconds, initialTime minus seconds, so 5 and
                // 2 elapsed shows 3.
                timerNoteDialog.setText(getString(R.string.bjysc_study_room_question_back_1v1_tutor_countdown, initialTime - seconds));
            }
        });
        timerNoteDialog.setWidth(getResources().getDimensionPixelSize(R.dimen.bjy_base_common_dialog_container_width));
        timerNoteDialog.setHeight(getResources().getDimensionPixelSize(R.dimen.bjy_base_common_dialog_container_height));
        timerNoteDialog.show(getSupportFragmentManager(), "showStudyCloseDialog");
    }

    /**
     * Admins finish. Others re-enter with the join code saved before the study-room switch, or an
     * empty code if none was saved.
     */
    private void back2PreviousPage() {
        if (BaseUtilsKt.isAdmin(router.getLiveRoom())) {
            finish();
        } else {
            String joinCodeCopy = localSaveBundle.getString("code_copy");
            router.getSubjectByKey(EventKey.StudyReEnterRoom).onNext(TextUtils.isEmpty(joinCodeCopy) ? "" : joinCodeCopy);
        }
    }

    /**
     * Re-enters after a random delay of 1 to 3 seconds, from nextInt(3) + 1. In the background it
     * only releases and quits, and onResume re-enters later.
     */
    private void actionRoomReload() {
        router.getSubjectByKey(EventKey.ReminderErrorMessage).onNext(getString(R.string.switch_webrtc_type));
        disposables.add(Observable.timer((new Random().nextInt(3) + 1), TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (isAppBackground) {
                        reEnterOnBackground = true;
                        release();
                        //关闭音视频
                        if (router != null) {
                            if (hasSetContentView)
                                notifyRoomStatusChange(false);
                            router.getLiveRoom().quitRoom();
                            router.clear();
                        }
                    } else {
                        reEnterRoom(true, true);
                    }
                }));
    }

    /**
     * Current study report dialog, dismissed by DismissStudyReportDialog.
     */
    private StudyReportDialogFragment studyReportDialogFragment;

    /**
     * 显示评价功能
     */
    public void showEvaluation() {
        if (evaDialogFragment != null) {
            dismissDialog(evaDialogFragment);
        }
        evaDialogFragment = new EvaDialogFragment();
        EvaDialogPresenter evaDialogPresenter = new EvaDialogPresenter(evaDialogFragment);
        LPJsonModel lpJsonModel = new LPJsonModel();
        JsonObject dataJson = new JsonObject();
        dataJson.addProperty("message_type", "class_end");
        lpJsonModel.data = dataJson;
        evaDialogFragment.onClassEnd(lpJsonModel);
        evaDialogPresenter.setLiveRoom(router.getLiveRoom());
        evaDialogPresenter.setDismissCallback(() -> router.getPublishSubjectByKey(EventCode.DismissEvaDialog).onNext(true));
        bindVP(evaDialogFragment, evaDialogPresenter);
        showDialogFragment(evaDialogFragment);
    }

    /**
     * 显示自己的学情
     */
    public void showStudyReport() {
        // Binds a new report dialog to a presenter with the router and shows it.
        studyReportDialogFragment = new StudyReportDialogFragment();
        StudyReportDialogPresenter studyReportDialogPresenter = new StudyReportDialogPresenter(studyReportDialogFragment, this);
        bindVP(studyReportDialogFragment, studyReportDialogPresenter);
        showDialogFragment(studyReportDialogFragment);
    }

    /**
     * Dismisses only an added dialog. Allowing state loss lets this work after
     * onSaveInstanceState.
     */
    public void dismissDialog(BaseDialogFragment dialogFragment) {
        if (dialogFragment != null && dialogFragment.isAdded()) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Presenters typed as BaseGroupPresenter receive the router before they are bound to their
     * view.
     */
    private <V extends BaseView<P>, P extends BaseGroupPresenter> void bindVP(V view, P presenter) {
        presenter.setRouter(router);
        view.setPresenter(presenter);
    }

    /**
     * Binds the view to the presenter without giving the presenter the router.
     */
    private <V extends BaseView<P>, P extends BasePresenter> void bindVP(V view, P presenter) {
        view.setPresenter(presenter);
    }

    /**
     * False without a router. Teachers and assistants always qualify. Others must appear by number
     * in the latest student PPT auth list.
     */
    private boolean hasPPTAuth() {
        if (router == null) return false;
        List<String> studentPPTAuth = router.getLiveRoom().getDocListVM().getPublishSubjectOfStudentPPTAuth().getValue();
        return isTeacherOrAssistant() ||
                (studentPPTAuth != null &&
                        studentPPTAuth.contains(router.getLiveRoom().getCurrentUser().getNumber()));
    }

    /**
     * Same rule as hasPPTAuth, using the student screen-share list.
     */
    private boolean hasScreenShareAuth() {
        if (router == null) return false;
        List<String> studentScreenShareAuth = router.getLiveRoom().getMediaVM().getStudentScreenShareList();
        return isTeacherOrAssistant() ||
                (studentScreenShareAuth != null &&
                        studentScreenShareAuth.contains(router.getLiveRoom().getCurrentUser().getNumber()));
    }

    /**
     * True only when the latest SbbShowToolBarWindow value is the Integer 1. A missing or
     * non-Integer value counts as -1, so 0 and -1 give false.
     */
    private boolean hasSbbDrawingAuth() {
        if (router == null) return false;
        Object sbbToolbarAuth = router.getSubjectByKey(EventKey.SbbShowToolBarWindow).getValue();
        return (sbbToolbarAuth instanceof Integer ? sbbToolbarAuth : -1).equals(1);
    }

    private boolean hasDrawingAuth() {
        return router.getLiveRoom().getSpeakQueueVM().getDrawingAuth();
    }

    /**
     * Rebuilds both toolbars from current rights. Blackboard rights imply drawing rights, and
     * teachers and assistants have both.
     */
    private void showToolbarWindow() {
        boolean hasSmallBlackboard = isTeacherOrAssistant() || hasSbbDrawingAuth();
        boolean hasDraw = hasSmallBlackboard || hasDrawingAuth();
        // In full screen, a detached full-screen toolbar is attached again before it is updated.
        if (isFullScreenOn && fullContainer.getToolBarWindow().getParentViewGroup() == null) {
            fullContainer.addToolbarWindow();
        }
        boolean hasFullToolbar = false;
        if (fullContainer.getToolBarWindow() != null) {
            fullContainer.getToolBarWindow().getView().bringToFront();
            fullContainer.getToolBarWindow().updateView(hasPPTAuth(), hasDraw, hasScreenShareAuth());
            hasFullToolbar = true;
        }
        // The main toolbar is built lazily and removed before it is re-added, because a view that
        // already has a parent cannot be added again. It stays off in gallery layout.
        if (hasDraw || hasPPTAuth() || hasScreenShareAuth()) {
            if (toolbarWindow == null) {
                initToolbarViews();
            }
            // If a full-screen toolbar exists it stays attached, and only the main toolbar is
            // removed.
            removeAllToolbarWindow(!hasFullToolbar);
            if (router.getLiveRoom().getCurrentRoomLayout() == LPConstants.RoomLayoutMode.GALLERY)
                return;
            toolbarWindow.updateView(hasPPTAuth(), hasDraw, hasScreenShareAuth());
            menuContainer.addView(toolbarWindow.getView());
            router.getSubjectByKey(EventKey.ResetToolbarStatus).onNext(true);
        } else {
            removeAllToolbarWindow();
        }
    }

    /**
     * Study rooms skip layout switching. Other rooms follow layout switch events and apply the
     * current layout at once.
     */
    private void initSwitchLayout() {
        if (router.getLiveRoom().getStudyRoomVM().isStudyRoom())
            return;
        //不是自习室才需要 更新白板与视频比例
        disposables.add(router.getLiveRoom().getObservableOfRoomLayoutSwitch()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::switchLayout));
        switchLayout(router.getLiveRoom().getCurrentRoomLayout());
    }

    /**
     * 切换房间布局
     *
     * @param mode 布局模式
     */
    private void switchLayout(LPConstants.RoomLayoutMode mode) {
        // A null mode is ignored. GALLERY hides the board and removes toolbars, and INVISIBLE
        // keeps their space. BOARD shows the board and rebuilds the toolbar.
        if (mode == null) return;
        switch (mode) {
            case GALLERY:
                videoContainer.switchLayoutMode(false);
                removeAllToolbarWindow();
                syncContainer.setVisibility(View.INVISIBLE);
                fullContainer.setVisibility(View.INVISIBLE);
                break;
            case BOARD:
                videoContainer.switchLayoutMode(true);
                showToolbarWindow();
                syncContainer.setVisibility(View.VISIBLE);
                fullContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Tears down per-connection UI, resubscribes the event keys and reconnects with the same
     * listener, which ends in onLaunchSuccess. Callers clear disposables beforehand.
     */
    private void reconnect() {
        isReconnect = true;
        isFullScreenOn = false;
        fullBgContainer.setVisibility(View.GONE);
        enterRoomSuccess = false;
        if (screenShareHelper != null) {
            screenShareHelper.destroy();
            screenShareHelper = null;
        }
        //移除所有Fragment
        removeAllFragment();
        removeAllToolbarWindow();
        if (videoContainer != null) {
            videoContainer.release();
        }
        router.clear();
        // Event subscriptions are made again before the room reconnects, so launch callbacks find
        // handlers in place.
        subscribeWithEventKey();
        notifyRoomStatusChange(false);
        router.getLiveRoom().reconnect(roomStatusListener);
    }

    private void showToastMessage(String message) {
        new ToastUtil(this)
                .setText(message)
                .show();
    }

    /**
     * The toolbar is created once, and showToolbarWindow calls this only while it is null. The
     * drawing menus and text editor are built here too.
     */
    private void initToolbarViews() {
        if (toolbarWindow == null) {
            toolbarWindow = new ToolbarWindow(this, false);
            toolbarWindow.setOnUpdateLayoutParamsListener(new DragRelativeLayout.OnUpdateLayoutParamsListener() {
                @Override
                public void onActionDown() {
                    removeAllFunctionToolbarWindow();
                }

                @Override
                public void onUpdateLayoutParams(int x, int y, int width, int height) {

                }
            });

            // Drag bounds follow menuContainer's size, so a 1200x700 container limits dragging to
            // 1200x700.
            menuContainer.addOnLayoutChangeListener((view, l, t, r, b, lOld, tOld, rOld, bOld) ->
                    toolbarWindow.setDragParam(r - l, b - t));
        }

        drawTextMenu = new DrawTextSettingWindow(this, router);

        graphMenu = new GraphMenuWindow(this, router);

        drawWidthMenuForBrush = new DrawWidthSettingWindow(false, this, router);

        drawWidthMenuForMarker = new DrawWidthSettingWindow(true, this, router);

        bitmapSettingWindow = new BitmapSettingWindow(this);

        bitmapShapeSettingBar = bitmapSettingWindow.getView();

        textEditWindow = new TextEditWindow(this);

        drawTextEdit = textEditWindow.getView();

    }

    @Override
    public IRouter getRouter() {
        return router;
    }

    /**
     * A listener added while the room is active receives true at once, so late windows do not miss
     * the activation.
     */
    @Override
    public void addRoomStatusListener(IRoomStatusListener listener) {
        roomStatusListeners.add(listener);
        if (isRoomActive) {
            listener.onRoomStatusChange(true);
        }
    }

    @Override
    public void removeRoomStatusListener(IRoomStatusListener listener) {
        roomStatusListeners.remove(listener);
    }

    /**
     * Records the state for late listeners, then notifies every current one.
     */
    private void notifyRoomStatusChange(boolean active) {
        isRoomActive = active;
        for (IRoomStatusListener listener : roomStatusListeners) {
            listener.onRoomStatusChange(active);
        }
    }

    /**
     * Shown to this user after being kicked out. The text says whether re-entry is blocked, and
     * confirming finishes.
     */
    private void showKickOutDialog(boolean shouldBlocked) {
        NoteDialog dialog = new NoteDialog();
        dialog.setMainText(getString(R.string.kicked_out_tips));
        dialog.setAssistantText(getString(shouldBlocked ? R.string.kicked_out_assistant_block : R.string.kicked_out_assistant_without_block));
        dialog.setPositiveText(getString(R.string.base_live_confirm));
        dialog.setHideNegativeButton(true);
        dialog.setHideCheckBox(true);
        dialog.setPositiveTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(this, R.attr.base_theme_dialog_positive_text_color));
        dialog.setOnPositiveClickListener((noteDialog, aBoolean) -> finish());
        showDialogFragment(dialog);
    }

    /**
     * Lets an admin remove a user. The Boolean given to the positive listener becomes the second
     * argument of requestKickOutUser, and null sends nothing.
     */
    private void showKickOutDialog(IUserModel userModel) {
        NoteDialog dialog = new NoteDialog();
        dialog.setMainText(getString(R.string.kick_out_tips, userModel.getName()));
        dialog.setAssistantText(getString(R.string.kick_out_block_tips));
        dialog.setNegativeText(getString(R.string.base_cancel));
        dialog.setPositiveText(getString(R.string.base_ui_kickout_room));
        dialog.setPositiveTextColor(ContextCompat.getColor(this, R.color.base_white));
        dialog.setPositiveBackgroundDrawable(new DrawableBuilder()
                .solidColor(ContextCompat.getColor(this, R.color.base_warning_color))
                .cornerRadius(getResources().getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .build());
        dialog.setOnPositiveClickListener((noteDialog, aBoolean) -> {
            if (aBoolean != null) {
                router.getLiveRoom().getOnlineUserVM().requestKickOutUser(userModel.getUserId(), aBoolean);
            }

        });
        showDialogFragment(dialog);
    }

    /**
     * 带倒计时的踢出弹窗
     *
     * @param info
     */
    private void showApiKickOutDialog(JsonObject info) {
        String content = info.get("content").getAsString();
        Long countdown = info.get("countdown").getAsLong();
        TimerNoteDialog timerNoteDialog = new TimerNoteDialog();
        timerNoteDialog.setMainText(content);
        timerNoteDialog.setPositiveText(getString(R.string.bjysc_confirm_with_countdown, countdown));
        timerNoteDialog.setHasTimer(true);
        timerNoteDialog.setTimerCount(countdown);
        timerNoteDialog.setHideAssistantText(true);
        timerNoteDialog.setOnPositiveClickListener((noteDialog, aBoolean) -> {
            timerNoteDialog.dismissAllowingStateLoss();
            finish();
        });
        timerNoteDialog.setCountDownListener(new OnCountDownListener() {
            @Override
            public void onTimeOut() {
                timerNoteDialog.dismissAllowingStateLoss();
                finish();
            }

            @Override
            public void onTimeCountDown(int seconds, int initialTime) {
                timerNoteDialog.setText(getString(R.string.bjysc_confirm_with_countdown, initialTime - seconds));
            }
        });
        timerNoteDialog.show(getSupportFragmentManager(), "showApiKickOutDialog");
    }

    /**
     * Builds an error dialog whose negative button dismisses it. The positive button does nothing
     * until callers replace it with setPositive.
     */
    private CommonDialog showErrorDialog(String msg, CommonDialog.ChoiceMode mode) {
        return new CommonDialog(this, mode)
                .setMainDisplayText(msg)
                .setNegative(getString(R.string.bjysc_cancel), (dlg, which) -> dlg.dismiss())
                .setPositive(getString(R.string.bjysc_confirm), (dialog, which) -> {
                });
    }

    /**
     * Replaces any open error dialog. For any error the buttons become exit and reconnect. -2003
     * uses a single button, and -1001 swaps in the reconnect tip with a red exit button.
     */
    private void showReEnterDialog(LPError error, String msg) {
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        String negative = getString(R.string.bjysc_back);
        String positive = getString(R.string.bjysc_reenter);
        CommonDialog.ChoiceMode mode = CommonDialog.ChoiceMode.Double_Blue;
        String conflictTip = "";
        if (error != null) {
            negative = getString(R.string.bjysc_i_know);
            // For -1031 the message becomes the login-conflict tip plus the teacher-in line.
            // Because an error is present, the later block still sets the positive label to
            // reconnect-continue.
            if (error.getCode() == -2003) {
                mode = CommonDialog.ChoiceMode.Single_Blue;
            } else if (error.getCode() == -1031) {
                positive = getString(R.string.bjysc_enter_room);
                conflictTip = getString(R.string.bjysc_login_conflict_tip) + "\n" +
                        getString(R.string.bjysc_teacher_in);
            }
        }
        if (TextUtils.isEmpty(msg))
            msg = conflictTip;
        if (TextUtils.isEmpty(msg) && error != null)
            msg = error.getMessage();
        if (error != null) {
            if (error.getCode() == -1001) {
                msg = getString(R.string.bjysc_reconnect_tip);
            }
            negative = getString(R.string.bjysc_exit_room);
            positive = getString(R.string.bjysc_reconnect_continue);
        }

        errorDialog = new CommonDialog(this, mode)
                .setMainDisplayText(msg)
                .setCancelOnPressBack(false)
                .setNegativeType(error != null && error.getCode() == -1001 ? CommonDialog.NegativeType.Red : CommonDialog.NegativeType.Gray)
                .setNegative(negative, (dlg, which) -> {
                    dlg.cancel();
                    finish();
                })
                .setPositive(positive, (dlg, which) -> {
                    if (error != null) {
                        if (isReconnect) {
                            disposables.clear();
                            reconnect();
                        } else {
                            // 登录冲突时重新进房不校验老师唯一性
                            reEnterRoom(true, error.getCode() != -1031);
                        }
                    }
                });
        errorDialog.show();
    }

    /**
     * Results go to the screen share helper first. For an upload request, the file path is mapped
     * to its UploadType and sent on UploadPPTPath.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (screenShareHelper != null) {
            screenShareHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK && data != null && UploadType.containsValue(requestCode)) {
            Uri uri = data.getData();
            if (uri != null) {
                try {
                    String path = FileUtils.getPath(this, uri);
                    // A URI that cannot be resolved to a path shows a toast, and nothing is
                    // uploaded.
                    if (path == null) {
                        showToastMessage("文件路径不存在");
                        return;
                    }
                    Map<UploadType, String> uploadFile = new HashMap<>();
                    UploadType type = UploadType.valueOf(requestCode);
                    if (type != null) {
                        uploadFile.put(type, path);
                    }
                    router.getSubjectByKey(EventKey.UploadPPTPath).onNext(uploadFile);
                } catch (Exception e) {
                    if (router != null) {
                        router.getSubjectByKey(EventKey.ReminderMessage).onNext("无法加载文件夹内课件");
                    }
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An open text editor is closed through DrawTextSend. Once the room is entered, back opens the
     * exit dialog. Before that, back behaves as usual.
     */
    @Override
    public void onBackPressed() {
        if (drawTextEdit != null && drawTextEdit.getParent() != null) {
            HashMap<String, String> end = new HashMap<>();
            end.put("end", "true");
            router.getSubjectByKey(EventKey.DrawTextSend).onNext(end);
        } else if (router != null && enterRoomSuccess) {
            router.getSubjectByKey(EventKey.CloseDialog).onNext(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * True only when every part of the chain exists and this user is on stage.
     */
    private boolean isSelfActive() {
        return router != null
                && router.getLiveRoom() != null
                && router.getLiveRoom().getOnlineUserVM() != null
                && router.getLiveRoom().getOnlineUserVM().isActiveUser(router.getLiveRoom().getCurrentUser());
    }


    /**
     * Set when a reload arrives in the background. onResume re-enters and then clears it.
     */
    private boolean reEnterOnBackground = false;
    /**
     * Set in onStop and cleared in onResume. actionRoomReload reads it to delay re-entry.
     */
    private boolean isAppBackground = false;

    /**
     * Refreshes screen sharing and, while on stage and not sharing, updates the media state. The
     * screen stays on while visible, and a deferred reload runs here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (screenShareHelper != null) {
            screenShareHelper.refresh();
        }
        if (enterRoomSuccess && isSelfActive() && (screenShareHelper == null || !screenShareHelper.isScreenSharing())) {
            router.getLiveRoom().getOnlineUserVM().updateMediaState();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isAppBackground = false;
        if (reEnterOnBackground) {
            reEnterRoom(true, true);
        }
        reEnterOnBackground = false;
    }

    /**
     * The same media refresh happens when the app leaves the foreground. The keep-screen-on flag
     * is removed and the app is marked as in the background.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (screenShareHelper != null && !isFinishing() && !isDestroyed()) {
            screenShareHelper.refresh();
        }
        if (enterRoomSuccess && isSelfActive() && (screenShareHelper == null || !screenShareHelper.isScreenSharing())) {
            router.getLiveRoom().getOnlineUserVM().updateMediaState();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isAppBackground = true;
    }

    /**
     * Disposes subscriptions, releases windows and the router, clears listeners and deletes the
     * temporary upload directory, as the comment below says.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        RxUtils.dispose(disposableOfAuditionTimer);
        RxUtils.dispose(disposableOfCourseware);
        release();
        if (router != null) {
            router.release();
        }
        roomStatusListeners.clear();
        // 直播转课件的文件需要删除掉
        FileUtils.safeDeleteFile(FileUtils.getFileUploadDir(this));
        ThemeDataUtil.clearConfig();
        if (floatChatMessageAdapter != null) {
            floatChatMessageAdapter.unSubscribe();
        }
    }

    /**
     * Sets the audio manager back to MODE_NORMAL when it is available.
     */
    private void resetAudioMode() {
        // 恢复普通音频模式
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (null != mAudioManager) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     * Tears down windows, dialogs, fragments and subscriptions without finishing. Re-entry, login
     * conflict, kick-out, background reload and onDestroy all call it. clear() keeps disposables
     * usable for the next entry.
     */
    private void release() {
        if (screenShareHelper != null) {
            screenShareHelper.destroy();
            screenShareHelper = null;
        }
        if (toolboxWindow != null) {
            toolboxWindow.dismiss();
            toolboxWindow = null;
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.cancel();
        }
        if (helpDialog != null && helpDialog.isShowing()) {
            helpDialog.cancel();
        }

        if (closeBrowserDialog != null && closeBrowserDialog.isShowing()) {
            closeBrowserDialog.cancel();
        }

        if (networkTipsDialog != null && networkTipsDialog.isShowing()) {
            networkTipsDialog.cancel();
        }
        if (qrCodeDialog != null && qrCodeDialog.isAdded()) {
            qrCodeDialog.dismissAllowingStateLoss();
        }
        if (noteDialog != null && noteDialog.isAdded()) {
            noteDialog.dismissAllowingStateLoss();
        }
        if (quickQuestionWindow != null) {
            quickQuestionWindow.onDestroy();
            quickQuestionWindow = null;
        }
        if (questionRecordWindow != null) {
            questionRecordWindow.onDestroy();
            questionRecordWindow = null;
        }
        if (previewImgWindow != null) {
            previewImgWindow.onDestroy();
            previewImgWindow = null;
        }
        if (popupWindowContainer != null) {
            popupWindowContainer.removeAllViews();
            popupWindowContainer.setVisibility(View.GONE);
        }
        if (settingContainer != null) {
            settingContainer.removeAllViews();
        }
        if (settingWindow != null) {
            settingWindow.onDestroy();
            settingWindow = null;
        }
        if (chatWindow != null) {
            chatWindow.onDestroy();
            chatWindow = null;
        }
        //移除所有Fragment
        removeAllFragment();
        // The status bar is destroyed but its field is kept. initSuccess removes and replaces it
        // on the next launch.
        if (statusBarWindow != null) {
            statusBarWindow.onDestroy();
        }
        disposables.clear();
        RxUtils.dispose(disposableOfQRCode);
        RxUtils.dispose(disposableOfReEnter);
        RxUtils.dispose(disposableOfQuestionBeforeClass);
        RxUtils.dispose(rollcallCdTimer);
        resetAudioMode();
        // Roll-call status is held in BaseUtilsKt and not in this activity, so it is reset here
        // for the next room.
        BaseUtilsKt.setRollCallStatus(RollCallStatus.None);
    }

    /**
     * 重新进入房间
     *
     * @param showLoading        是否显示加载页
     * @param checkTeacherUnique 是否校验老师唯一性
     */
    private void reEnterRoom(boolean showLoading, boolean checkTeacherUnique) {
        reEnterRoom(showLoading, checkTeacherUnique, false);
    }

    /**
     * resetContentView forces the layout to be inflated again on the next success. A study-room
     * switch uses this.
     */
    private void reEnterRoom(boolean showLoading, boolean checkTeacherUnique, boolean resetContentView) {
        enterRoomSuccess = false;
        // Released before quitting, so windows stop before the room goes away.
        release();
        //关闭音视频
        if (router != null) {
            if (hasSetContentView)
                notifyRoomStatusChange(false);
            router.getLiveRoom().quitRoom();
            router.clear();
        }
        if (resetContentView)
            hasSetContentView = false;
        // Re-enters with the existing router and shows a fresh loading view if asked.
        enterRoom(true, checkTeacherUnique);
        if (showLoading) {
            showLoading();
        }
    }

    /**
     * Skipped while finishing. A dialog of the same class is replaced. Pending transactions run at
     * once, so isAdded is true right after.
     */
    protected void showDialogFragment(DialogFragment dialogFragment) {
        if (isFinishing() || isDestroyed()) return;
        closeExistSameDialog(dialogFragment);
        dialogFragment.show(getSupportFragmentManager(), dialogFragment.getClass().getSimpleName());
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Removes every fragment, allowing state loss, so it also works after the state has been
     * saved.
     */
    protected void removeAllFragment() {
        for (Fragment fm : getSupportFragmentManager().getFragments()) {
            if (fm != null) {
                getSupportFragmentManager().beginTransaction().remove(fm).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Dismisses a dialog stored under the simple class name of the new one.
     */
    private void closeExistSameDialog(DialogFragment dialogFragment) {
        Fragment prev = getSupportFragmentManager().findFragmentByTag(dialogFragment.getClass().getSimpleName());
        if (prev instanceof DialogFragment) {
            ((DialogFragment) prev).dismissAllowingStateLoss();
        }
    }


    /**
     * The image list is cast to ArrayList for the viewer. Admin status is passed along. Save opens
     * a save dialog, and the other action turns the image into courseware.
     */
    @Override
    public void displayImage(List<String> imgList, int pos) {
        final ChatPictureViewFragment chatImageFragment = ChatPictureViewFragment.newInstance((ArrayList<String>) imgList, pos, BaseUtilsKt.isAdmin(router.getLiveRoom()));
        chatImageFragment.setCallback(new ChatPictureViewFragment.SimpleChatPicCallback() {
            @Override
            public void save(String url) {
                final ChatSavePicDialogFragment picDialogFragment = new ChatSavePicDialogFragment(url);
                showDialogFragment(picDialogFragment);
            }

            @Override
            public void toCourseware(String url) {
                parseCourseware(url);
            }
        });
        showDialogFragment(chatImageFragment);
    }

    /**
     * Asks for READ_MEDIA_IMAGES on Android 13 and later, or WRITE_EXTERNAL_STORAGE on older
     * versions. If granted, it loads the image at 500x500 on an IO thread, saves it with a
     * timestamped name and uploads the path. Errors are ignored.
     */
    public void parseCourseware(String url) {
        RxUtils.dispose(disposableOfCourseware);
        disposableOfCourseware = AppPermissions.newPermissions(this)
                .request(new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .filter(aBoolean -> {
                    if (!aBoolean) {
                        showToastMessage(getString(R.string.live_no_write_permission));
                    }
                    return aBoolean;
                })
                .flatMap(o -> LPObservable.create(emitter -> {
                    Bitmap bitmap = Glide.with(GroupClassActivity.this)
                            .asBitmap()
                            .load(url)
                            .into(500, 500)
                            .get();
                    File file = BaseUtilsKt.saveChatImageFile(new BitmapDrawable(null, bitmap), "聊天图片(" + System.currentTimeMillis() + ").jpg");
                    // When loading or saving fails, nothing is emitted, so no upload or toast
                    // follows.
                    if (file != null) {
                        emitter.onNext(file.getAbsolutePath());
                        emitter.onComplete();
                    }
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::transferToCourseware, throwable -> {
                });
    }

    /**
     * Sends the path as a chat-image transfer upload and shows a success toast.
     */
    @Override
    public void transferToCourseware(@Nullable String path) {
        Map<UploadType, String> uploadFiles = new HashMap<>();
        uploadFiles.put(UploadType.TransferFromChatImg, path);
        router.getSubjectByKey(EventKey.UploadPPTPath).onNext(uploadFiles);
        showToastMessage(getString(R.string.bjy_group_transfer_to_courseware_success));
    }

    /**
     * An SDK-level marquee overrides the partner config. Type 4 shows the user's number. An empty
     * value shows nothing, and any earlier marquee view is replaced.
     */
    private void startMarqueeTape() {
        LPHorseLamp horseLamp = LiveSDK.horseLamp == null ? getRouter().getLiveRoom().getPartnerConfig().liveHorseLamp : LiveSDK.horseLamp;
        if (horseLamp == null)
            return;
        if (horseLamp.type == 4) {
            horseLamp.value = router.getLiveRoom().getCurrentUser().getNumber();
        }
        if (TextUtils.isEmpty(horseLamp.value))
            return;
        if (horseLampView != null) {
            UtilsKt.removeViewFromParent(horseLampView);
        }
        horseLampView = new HorseLampView(this);
        clContainer.addView(horseLampView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        horseLampView.startHorseLamp(horseLamp);
    }

    /**
     * Moves the text editor into fullContainer in full screen, or into menuContainer otherwise. It
     * is added when detached, or moved when it sits in the other container.
     */
    private void showEditTextWindow(String content) {
        if (isFullScreenOn) {
            if (drawTextEdit.getParent() == null) {
                fullContainer.addView(drawTextEdit);
            } else if (drawTextEdit.getParent() instanceof MenuContainer) {
                UtilsKt.removeViewFromParent(drawTextEdit);
                fullContainer.addView(drawTextEdit);
            }
        } else {
            if (drawTextEdit.getParent() == null) {
                menuContainer.addView(drawTextEdit);
            } else if (drawTextEdit.getParent() instanceof FullScreenContainer) {
                UtilsKt.removeViewFromParent(drawTextEdit);
                menuContainer.addView(drawTextEdit);
            }
        }

        if (textEditWindow != null)
            textEditWindow.setEditText(content);
    }

    /**
     * Adds the entry models and custom domain to the saved state, so initRoomData can enter the
     * same room after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putAll(localSaveBundle);
    }

    /**
     * Added to the decor view's root, so it covers the content before setContentView has run.
     */
    private void showLoading() {
        ((ViewGroup) getWindow().getDecorView().getRootView()).addView(loadingWindow.getView());
    }

    /**
     * Removes the loading view if attached. For non-admins it then requests the pre-class question
     * for this device. A non-empty result shows it, and an answer that cannot be cancelled
     * finishes the activity.
     */
    private void dismissLoadingWindow() {
        if (UtilsKt.getParentViewGroup(loadingWindow.getView()) != null) {
            ((ViewGroup) getWindow().getDecorView().getRootView()).removeView(loadingWindow.getView());
        }

        if (!BaseUtilsKt.isAdmin(router.getLiveRoom())) {
            disposableOfQuestionBeforeClass = router.getLiveRoom()
                    .requestQuestionBeforeClass(LPDeviceUuidFactory.getInstance().getDeviceUuid(this).toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (!TextUtils.isEmpty(result)) {
                            QuestionDialogFragment fragment = QuestionDialogFragment.newInstance(result);
                            fragment.setOnSubmitQuestionListener(cancelable -> {
                                if (cancelable) {
                                    fragment.dismissAllowingStateLoss();
                                } else {
                                    finish();
                                }
                            });
                            fragment.show(getSupportFragmentManager(), QuestionDialogFragment.class.getName());
                        }
                    }, throwable -> {
                    });
        }
    }

    private void updatePPTView(Boolean localPlay) {
        syncContainer.updatePPTView(localPlay);
    }

    /**
     * An empty URL falls back to a fixed URL string before the QR code dialog is shown.
     */
    private void showQRcodeDialog(String url) {
        qrCodeDialog = new QRcodeDialog();
        Bundle args = new Bundle();
        args.putString("url", TextUtils.isEmpty(url) ? "http:www.qrcode.example" : url);
        qrCodeDialog.setArguments(args);
        qrCodeDialog.show(getSupportFragmentManager(), QRcodeDialog.class.getSimpleName());
    }

    /**
     * Without a cached URL it requests one and caches it before showing. Otherwise it shows the
     * cached URL.
     */
    private void startScannerCamera() {
        if (TextUtils.isEmpty(qrCodeUrl)) {
            disposableOfQRCode = router.getLiveRoom().getSpeakQueueVM().getObservableOfAsCameraUrl(0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(qrCodeUrl -> {
                        this.qrCodeUrl = qrCodeUrl;
                        this.showQRcodeDialog(qrCodeUrl);
                    }, throwable -> {
                    });
        } else {
            this.showQRcodeDialog(qrCodeUrl);
        }
    }

    /**
     * Confirming stops the external camera. A true choice schedules the local video to attach
     * again when the camera turns off. The cached URL is cleared.
     */
    private void endScannerCamera() {
        noteDialog = new NoteDialog();
        noteDialog.setMainText(getString(R.string.base_live_scanner_ext_camera_end_tip));
        noteDialog.setAssistantText(getString(R.string.base_live_open_main_camera));
        noteDialog.setOnPositiveClickListener((noteDialog, aBoolean) -> {
            router.getLiveRoom().getSpeakQueueVM().stopAsCameraUser();
            attachLocalVideo = aBoolean != null && aBoolean;
            qrCodeUrl = "";
        });
        noteDialog.setWidth(getResources().getDimensionPixelSize(R.dimen.bjy_base_common_dialog_container_width));
        noteDialog.setHeight(getResources().getDimensionPixelSize(R.dimen.bjy_base_common_dialog_container_height));
        noteDialog.show(getSupportFragmentManager(), QRcodeDialog.class.getSimpleName());
    }

    /**
     * Sends a remove request for every stored blackboard video. Entries are removed from the
     * stored set as they go, so the set ends empty and the next placement starts afresh.
     */
    private void syncRemoveAllBlackboardVideoWindow() {
        Set<LPPlayerViewUpdateModel.PlayerPosition> allList =
                router.getSetByKey(EventKey.AllPlayerViewList, LPPlayerViewUpdateModel.PlayerPosition.class);
        if (allList == null) return;
        Iterator<LPPlayerViewUpdateModel.PlayerPosition> iterator = allList.iterator();
        while (iterator.hasNext()) {
            LPPlayerViewUpdateModel.PlayerPosition playerPosition = iterator.next();
            LPPlayerViewUpdateModel model = new LPPlayerViewUpdateModel();
            model.id = playerPosition.id;
            model.action = LPConstants.LPPlayerAction.REMOVE;
            iterator.remove();
            model.mediaId = playerPosition.mediaId;
            model.all = allList;

            router.getLiveRoom().getMediaVM().requestPlayerViewUpdate(model);
        }
    }

    /**
     * Null before the first entry has created the router.
     */
    @Override
    public LiveRoom getLiveRoom() {
        return router != null ? router.getLiveRoom() : null;
    }

    /**
     * Closes both the student and the teacher answerer windows.
     */
    @Override
    public void onDismissAnswerer() {
        router.getSubjectByKey(EventKey.StudentAnswererWindow).onNext(false);
        router.getSubjectByKey(EventKey.TeacherAnswererWindow).onNext(false);
    }

    /**
     * Ignores new packets while one is being grabbed. Otherwise it shows a dialog bound to a
     * presenter routed through this activity.
     */
    private void showRedPacketDlg(LPRedPacketModel redPacketModel) {
        if (redPacketPresenter != null && redPacketPresenter.isRobRedPacket()) {
            return;
        }
        redPacketFragment = RedPacketFragment.newInstance(redPacketModel);
        redPacketPresenter = new RedPacketPresenter(redPacketFragment, redPacketModel);
        redPacketPresenter.setRouter(this);
        redPacketFragment.setPresenter(redPacketPresenter);
        showDialogFragment(redPacketFragment);
    }

    /**
     * Acts only while the dialog is added, then unsubscribes the presenter and drops both
     * references.
     */
    private void dismissRedPacketDlg() {
        if (redPacketFragment != null && redPacketFragment.isAdded()) {
            redPacketFragment.dismissAllowingStateLoss();
            redPacketFragment = null;
            redPacketPresenter.unSubscribe();
            redPacketPresenter = null;
        }
    }


    /**
     * Shared one-second ticker for the roll call. Starting a new one or calling release disposes
     * the old one.
     */
    private Disposable rollcallCdTimer;
    /**
     * Seconds left in the current roll call or its cooldown. The admin panel receives it when it
     * opens.
     */
    private int rollCallTime = 0;
    /**
     * Cooldown length in seconds after a roll-call result.
     */
    private int ROLL_CALL_CD_TIME = 60;

    /**
     * 是否恢复倒计时
     *
     * @param isRecover
     */
    private void startRollCallTimer(boolean isRecover) {
        RxUtils.dispose(rollcallCdTimer);
        rollcallCdTimer = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (--rollCallTime == 0) {
                        RxUtils.dispose(rollcallCdTimer);
                        if (!isRecover) {
                            BaseUtilsKt.setRollCallStatus(RollCallStatus.End);
                            //恢复CD.
                            router.getSubjectByKey(EventKey.RollCallCountDown)
                                    .onNext(new Pair<>(rollCallTime, false));
                        }
                    } else {
                        router.getSubjectByKey(EventKey.RollCallCountDown)
                                .onNext(new Pair<>(rollCallTime, isRecover));
                    }
                });
    }

    /**
     * 关闭点名弹窗
     */
    private void dismissRollCall() {
        router.getSubjectByKey(EventKey.CloseRollCallWindow).onNext(Unit.INSTANCE);
    }


    /**
     * 学生侧打开点名窗口；管理员侧 type 为 -1 时按当前点名状态打开面板，否则开始点名倒计时
     *
     * @param type     点名时长，-1 表示管理员手动打开面板
     * @param rollCall
     */
    private void showRollCall(int type, OnPhoneRollCallListener.RollCall rollCall) {
        // Students receive the duration and roll-call data in their own window.
        if (router.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
            router.getSubjectByKey(EventKey.OpenStudentRollCallWindow)
                    .onNext(new Pair<>(type, rollCall));
        } else if (BaseUtilsKt.isAdmin(router.getLiveRoom())) {
            //如果管理员 小于0 则直接打开对应面板
            if (type == -1) {
                // The first manual open clears old results, marks the status Start and opens the
                // panel. Later opens show the stored result, or just the timer when no result
                // exists yet.
                if (BaseUtilsKt.getRollCallStatus() == RollCallStatus.None) {
                    lpRoomRollCallResultModel = null;
                    //第一次开始 进行中
                    BaseUtilsKt.setRollCallStatus(RollCallStatus.Start);
                    router.getSubjectByKey(EventKey.OpenAdminRollCallWindow)
                            .onNext(new Pair<>(rollCallTime, null));
                } else {
                    if (lpRoomRollCallResultModel != null)
                        router.getSubjectByKey(EventKey.OpenAdminRollCallWindow)
                                .onNext(new Pair<>(rollCallTime, lpRoomRollCallResultModel));
                    else
                        //否则 表示timer
                        router.getSubjectByKey(EventKey.OpenAdminRollCallWindow)
                                .onNext(new Pair<>(rollCallTime, null));
                }
            } else {
                // A started roll call with a duration replaces any cooldown. It marks the status
                // Going and counts down in recover mode.
                RxUtils.dispose(rollcallCdTimer);
                BaseUtilsKt.setRollCallStatus(RollCallStatus.Going);
                rollCallTime = type;
                router.getSubjectByKey(EventKey.OpenAdminRollCallWindow)
                        .onNext(new Pair<>(rollCallTime, null));
                startRollCallTimer(true);
            }
        }
    }

    /**
     * Closes the roll-call window whatever the flag is.
     */
    @Override
    public void onDismissRollCall(boolean b) {
        router.getSubjectByKey(EventKey.CloseRollCallWindow).onNext(Unit.INSTANCE);
    }

    /**
     * Invites a user to speak. A user not online gets a toast. A user on stage with audio and
     * video on gets a toast, and one with either off is turned on.
     */
    @Override
    public void inviteToSpeak(LPUserModel user) {
        LPUserModel userModel = (LPUserModel) router.getLiveRoom().getOnlineUserVM().getUserByNumber(user.number);
        if (userModel == null) {
            showToastMessage(getString(R.string.base_responder_winner_out));
            return;
        }
        // Counts stage users other than the teacher. With a limit of 6 and 6 such users, a
        // replacement window opens instead of an invitation.
        List<IUserModel> speakUsers = router.getLiveRoom().getOnlineUserVM().getActiveUserList();
        List<IUserModel> users = new ArrayList<>();
        if (speakUsers != null) {
            for (IUserModel iUserModel : speakUsers) {
                if (iUserModel.getType() != LPConstants.LPUserType.Teacher) users.add(iUserModel);
            }
        }
        // 已经在台上
        if (router.getLiveRoom().getOnlineUserVM().isActiveUser(userModel)) {
            List<IMediaModel> mediaModels = router.getLiveRoom().getSpeakQueueVM().getActiveUserList();
            for (int i = 0; i < mediaModels.size(); i++) {
                if (TextUtils.equals(mediaModels.get(i).getUser().getUserId(), userModel.userId)) {
                    if (mediaModels.get(i).isVideoOn() && mediaModels.get(i).isAudioOn()) {
                        showToastMessage(getString(R.string.base_student_has_been_actived));
                    } else {
                        router.getLiveRoom().getSpeakQueueVM().controlRemoteUser(userModel.userId, true, true);
                    }
                    return;
                }
            }
        } else if (users.size() >= router.getLiveRoom().getMaxActiveUsers()) {
            // 台上人数已满，选择替换的用户
            ReplaceUserWithStatus replaceStudent = new ReplaceUserWithStatus(user);
            replaceStudent.isHandsUp = true;
            replaceStudent.isResponder = true;
            ReplaceWindowGenerateUtil.generateWindow(this, router, replaceStudent);
        } else {
            router.getLiveRoom().getSpeakQueueVM().controlRemoteUser(userModel.userId, true, true);
        }
    }

    @Override
    public void onDismissQAInteractive() {

    }

    @Override
    public void onDismissAdminTimer() {

    }

    @Override
    public void onDismissAnnouncement() {

    }

    /**
     * True shows the red packet dialog for the model. False dismisses it.
     */
    @Override
    public void switchRedPacketUI(boolean show, LPRedPacketModel redPacketModel) {
        if (show) {
            showRedPacketDlg(redPacketModel);
        } else {
            dismissRedPacketDlg();
        }
    }

    @Override
    public void onRepublishRedPacket() {

    }

    /**
     * This activity always reports non-TV mode.
     */
    @Override
    public boolean isTvModel() {
        return false;
    }

    @Override
    public void onDismissRedPacketPublish() {

    }

    /**
     * Emits false on SettingWindow, which removes and destroys the settings window.
     */
    @Override
    public void onDismissSetting() {
        router.getSubjectByKey(EventKey.SettingWindow).onNext(false);
    }
}
