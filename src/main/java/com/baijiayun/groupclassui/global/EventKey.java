/*
 * Names the channels through which windows signal each other by way of the router. RouterImpl keys
 * an EnumMap of BehaviorSubjects and an EnumMap of stored values by these constants. It creates a
 * subject only when a key is first asked for. A subscriber that joins after an emission still
 * receives the latest value, unlike on the EventCode channels. Adding a constant needs no other
 * registration, because the maps are typed by the enum itself and filled lazily.
 */
package com.baijiayun.groupclassui.global;

/**
 * The router's event keys: each names one subject of {@link IRouter#getSubjectByKey} (or one stored
 * value), through which the room's windows talk to each other.
 */
public enum EventKey {
    AllPlayerViewList, BgSingleTapConfirmed, BitmapShapeErase, BitmapShapeSelected,
    ChatMessageReceived, ClearEditText, ClearToolbarWindow, CloseBrowserDialog, CloseBrowserWindow,
    CloseDialog, CloseExpressionReportActivity, ClosePPTWindow, CloseRollCallWindow,
    CloseScreenShare, DismissStudyReportDialog, DisplayChat, DisplayEyeCare, DisplayFloatChat,
    DisplayImgPreview, DisplayStudyQuestion, DisplayUserList, DrawLineModeEnable, DrawTextEnable,
    DrawTextSend, EditTextShape, GraphBitmapEnable, GraphMenuEnable, GroupManageLayout, HelpWindow,
    KickOutConfirm, LaserDrawEnable, MusicMode, NetworkTipsDialog, NewMsgCount,
    OpenAdminRollCallWindow, OpenBrowserWindow, OpenExpressionReportActivity,
    OpenStudentRollCallWindow, ReEnterDialog, ReminderErrorMessage, ReminderMessage,
    RemoveAllBlackboardVideoWindow, ReportDialog, ResetToolbarStatus, Responder, RollCallCountDown,
    RollCallWindow, SbbOpenWindow, SbbShowToolBarWindow, ScreenShare, SelectModeEnable,
    SetFullScreenWindowOff, SetFullScreenWindowOn, SettingWindow, ShowAward, ShowBonusPointWindow,
    ShowMessageSendFragment, ShowQrCode, ShowRollCallDot, ShowVideoMenu, StudentAnswererWindow,
    StudyReEnterRoom, StudyRoomSwitch, TeacherAnswererWindow, TeacherTimerWindow, ToolBox,
    Turntable, UpdatePPTView, UploadPPTPath, VideoWindowToBlackboard, VideoWindowToBlackboardAndMax
}
