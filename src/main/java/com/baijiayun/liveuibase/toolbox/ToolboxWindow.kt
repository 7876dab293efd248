/*
 * A popup tool panel shows nine tool buttons in a grid and forwards a tap on any of them to an
 * OnClickListener. getEnableArray works out which of the nine are enabled from the live room's
 * type, the current user's role and the partner config. init applies those flags to the button
 * sets by position, so both must list the tools in the same order. initViewDataHashMap chooses the
 * grid width and column count from the orientation and the number of enabled tools. The hosting
 * Context must implement RouterListener, which supplies the live room.
 */
package com.baijiayun.liveuibase.toolbox

import android.content.Context
import android.view.View
import android.widget.Toast
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.RouterListener
import com.baijiayun.liveuibase.toolbox.rollcall.RollCallStatus
import com.baijiayun.liveuibase.utils.enableRollCall
import com.baijiayun.liveuibase.utils.getRollCallStatus
import com.baijiayun.liveuibase.widgets.popupwindow.BaseAutoArrangePopupWindow

/**
 * 功能：工具面板界面
 */
class ToolboxWindow @JvmOverloads constructor(
    context: Context,
    private val lineWidth: Int = -1,
    private val maxCount: Int = -1,
    private val isLiveEE: Boolean = false
) : BaseAutoArrangePopupWindow(context) {
    /**
     * Stays null until setClickListener is called, and until then every tap except the answerer's
     * permission toast does nothing.
     */
    private var clickListener: OnClickListener? = null
    /**
     * Lazy, so the cast runs on first use (inside init); a Context that does not implement
     * RouterListener fails here with a ClassCastException.
     */
    private val routerListener: RouterListener by lazy { context as RouterListener }
    /**
     * Recomputed on every read by counting true flags, e.g. [true, false, true] gives 2. A null
     * live room yields an empty list and so 0.
     */
    private val enableCount
        get() = getEnableArray(routerListener.liveRoom, isLiveEE).let {
            if (it.isNullOrEmpty()) 0
            else it.sumOf { enabled -> if (enabled) 1 else 0 }
        }

    init {
        val sets = arrayOf(
                ResSet(
                    getDrawable(R.drawable.base_ic_browser),
                    context.getString(R.string.bjy_base_open_page)
            ) {
                // Each button follows the same gate: the callback runs only when a listener is set
                // and isClickable() returns true. The window is dismissed only after the callback,
                // so a refused tap leaves it open.
                clickListener?.takeIf { listener -> listener.isClickable() }?.let {
                    it.onBrowserClick()
                    dismiss()
                }
            },
                ResSet(
                    getDrawable(R.drawable.base_ic_small_blackboard),
                    context.getString(R.string.bjy_base_small_blackboard)
            ) {
                clickListener?.takeIf { listener -> listener.isClickable() }?.let {
                    it.onSmallBlackboardClick()
                    dismiss()
                }
            },
                ResSet(
                    getDrawable(R.drawable.base_ic_timer),
                    //计时器
                    context.getString(R.string.base_toolbox_timer)
            ) {
                clickListener?.takeIf { listener -> listener.isClickable() }?.let {
                    it.onTimerClick()
                    dismiss()
                }
            },
                ResSet(
                    getDrawable(R.drawable.base_ic_answerer),
                    // 答题器
                    context.getString(R.string.base_toolbox_answerer)
            ) {
                // The answerer needs adminAuth.answer to be exactly true, so a null room or null
                // adminAuth also shows the "forbidden" toast instead of calling the listener.
                if (routerListener.liveRoom?.adminAuth?.answer != true)
                    Toast.makeText(
                        context,
                        context.getString(R.string.bjy_base_live_answer_forbid),
                        Toast.LENGTH_LONG
                    ).show()
                else
                    clickListener?.takeIf { listener -> listener.isClickable() }?.let {
                        it.onAnswererClick()
                        dismiss()
                    }
            },
                ResSet(
                    getDrawable(R.drawable.base_ic_responder), // 抢答器
                    context.getString(R.string.base_responder)
            ) {
                clickListener?.takeIf { listener -> listener.isClickable() }?.let {
                    it.onResponderClick()
                    dismiss()
                }
            },
                ResSet(
                    getDrawable(R.drawable.base_ic_read_packet), // 红包
                    context.getString(R.string.base_toolbox_red_packet)
            ) {
                clickListener?.takeIf { listener -> listener.isClickable() }?.let {
                    it.onRedPacketClick()
                    dismiss()
                }
            },
                ResSet(getDrawable(R.drawable.base_ic_roll_call),
                    // 课堂考勤
                    context.getString(R.string.base_toolbox_roll_call),
                    DrawableBuilder().solidColor(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context,
                        R.attr.base_theme_live_product_color
                    )
                ).oval().build()) {
                clickListener?.takeIf { listener -> listener.isClickable() }?.let {
                    it.onRollCallClick()
                    dismiss()
                }
            },
                ResSet(getDrawable(R.drawable.base_ic_screen_share), // 屏幕分享
                    context.getString(R.string.bjy_base_toolbox_screen_share)) {
                clickListener?.takeIf { listener -> listener.isClickable() }?.let {
                    it.onScreenShareClick()
                    dismiss()
                }
            },
                ResSet(getDrawable(R.drawable.bjy_base_ic_turntable), // 大转盘
                    context.getString(R.string.bjy_base_toolbox_turntable)) {
                clickListener?.takeIf { listener -> listener.isClickable() }?.let {
                    it.onTurntableClick()
                    dismiss()
                }
            })
        // Flags are copied by position, so the list order must match the order of sets. A null
        // room returns an empty list, leaving every set at its default isEnable.
        getEnableArray(routerListener.liveRoom, isLiveEE).forEachIndexed { index, enabled -> sets[index].isEnable = enabled }
        // Index 6 is the roll-call set, whose extra oval drawable uses the theme's product colour;
        // its dot is shown only while roll call status is Going.
        sets[6].isShowDot = getRollCallStatus() == RollCallStatus.Going
        // New small group rooms keep the base class's default direction; other rooms use mode 1 on
        // a pad and 2 otherwise, matching the pad check in show.
        if (routerListener.liveRoom?.roomInfo?.roomType != LPConstants.LPRoomType.NewSmallGroup) {
            setDirectionMode(
                if (DisplayUtils.isPad(context)) 1
                else 2
            )
        }
        setResSets(sets)
        setContentPadding(0, 4, 0, 8)
        // Shadow is drawn only in landscape and only when no fixed maxCount was given.
        setShowShadow(DisplayUtils.isPortrait(context).not() && maxCount == -1)
        if (DisplayUtils.isPortrait(context)) setLineTopMargin(20.dp)
        // Called last in init, after the sets, padding, shadow and line margin have all been set.
        createView()
        isFocusable = true
    }

    /**
     * Portrait always uses width 350 with 4 columns. Landscape uses 60/1 for one enabled tool,
     * 120/2 for two, and otherwise 180/3, which includes zero enabled tools. For example,
     * landscape with 5 enabled tools and lineWidth 240 gives width 240 with 3 columns.
     */
    override fun initViewDataHashMap() {
        val tempDrawData = HashMap<Int, GroupViewData>()
        // 宽度，留意一下
        val drawWidth: Int
        var itemCount: Int

        if (DisplayUtils.isPortrait(context)) {
            drawWidth = 350
            itemCount = 4
        } else if (enableCount == 1) {
            drawWidth = 60
            itemCount = 1
        } else if (enableCount == 2) {
            drawWidth = 120
            itemCount = 2
        } else {
            drawWidth = 180
            itemCount = 3
        }

        // A value of -1 for lineWidth or maxCount means "not given", so the computed width or
        // column count is used instead.
        val width = if (lineWidth != -1) lineWidth else drawWidth
        val iCount = if (maxCount != -1) maxCount else itemCount

        val topViewData = GroupViewData(context,width, 70, 50, 70,iCount)
        // The whole panel is described by this single entry under key -1.
        tempDrawData[-1] = topViewData

        viewDataHashMap = tempDrawData
    }

    fun setClickListener(clickListener: OnClickListener?) {
        this.clickListener = clickListener
    }

    companion object {
        /**
         * Returns nine flags in the order browser page, small blackboard, timer, answerer,
         * responder, red packet, roll call, screen share, turntable. A null room gives an empty
         * list.
         */
        fun getEnableArray(liveRoom: LiveRoom?, isLiveEE: Boolean = false): ArrayList<Boolean> {
            if (liveRoom == null) return ArrayList()
            val roomType: RoomType
            val isTeacher = liveRoom.currentUser?.type == LPConstants.LPUserType.Teacher
            val isSmallGroup = liveRoom.roomInfo.roomType == LPConstants.LPRoomType.NewSmallGroup
            // Splits both room families into a one-on-one variant and a regular one, so the
            // branches below can switch off group-only tools.
            if (liveRoom.roomInfo.roomType == LPConstants.LPRoomType.NewSmallGroup) {
                roomType =
                    if (liveRoom.smallClassTemplateType == LPConstants.SmallClassTemplateType.ONEONONE) RoomType.NewSmallGroupOneOnOne
                    else RoomType.NewSmallGroup
            } else {
                roomType =
                    if (liveRoom.roomInfo.roomType == LPConstants.LPRoomType.OneOnOne) RoomType.MutilOneOnOne
                    else RoomType.Mutil
            }
            val list = ArrayList<Boolean>()
            // In small group rooms the red packet is always off. The blackboard needs a teacher,
            // and most group tools are off in one-on-one.
            if (isSmallGroup) {
                list.apply {
                    add(liveRoom.partnerConfig.enableUseWebpage)
                    add(isTeacher && (roomType != RoomType.NewSmallGroupOneOnOne) && liveRoom.partnerConfig.enableUseSnippet)
                    add(liveRoom.partnerConfig.enableUseTimer)

                    add(roomType != RoomType.NewSmallGroupOneOnOne && liveRoom.partnerConfig.enableUseAnswer)
                    add(roomType != RoomType.NewSmallGroupOneOnOne && liveRoom.partnerConfig.enableUseRaceAnswer)
                    add(false)
                    add(roomType != RoomType.NewSmallGroupOneOnOne)

                }
            } else {
                // In other rooms the small blackboard is always off and the browser page is off
                // for isLiveEE. Timer and red packet need a teacher, while answerer and responder
                // need a teacher or assistant, and neither works in one-on-one.
                list.apply {
                    // 打开网页
                    add(isLiveEE.not() && liveRoom.partnerConfig.enableUseWebpage)
                    // 小黑板
                    add(false)
                    // 计时器
                    add(liveRoom.currentUser.type == LPConstants.LPUserType.Teacher)
                    // 答题器
                    add((liveRoom.roomInfo.roomType != LPConstants.LPRoomType.OneOnOne) && liveRoom.isTeacherOrAssistant())
                    // 抢答器
                    add(liveRoom.partnerConfig.enableUseRaceAnswer && liveRoom.isTeacherOrAssistant() && (liveRoom.roomInfo.roomType != LPConstants.LPRoomType.OneOnOne))
                    // 红包
                    add((liveRoom.partnerConfig.enableRedPacket == 1) && (liveRoom.currentUser.type == LPConstants.LPUserType.Teacher) && (liveRoom.roomInfo.roomType != LPConstants.LPRoomType.OneOnOne))
                    // 课堂考勤
                    add(liveRoom.enableRollCall() && liveRoom.roomInfo.roomType != LPConstants.LPRoomType.OneOnOne)
                }
            }
            // Both branches append the last two slots here: screen share (off for isLiveEE) and
            // the turntable, which is enabled only for a small group teacher.
            list.add(isLiveEE.not() && liveRoom.enableScreenShare())
            list.add(isSmallGroup && liveRoom.isTeacher)
            // 如果是小组课，单独处理
            if (isSmallGroup &&
                liveRoom.currentUser.type == LPConstants.LPUserType.Student
            ) {
                // Small group students get a fixed list with only screen share enabled, whatever
                // the partner config says.
                list.clear()
                list.apply {
                    // 打开网页
                    add(false)
                    // 小黑板
                    add(false)
                    // 计时器
                    add(false)
                    // 答题器
                    add(false)
                    // 抢答器
                    add(false)
                    // 红包
                    add(false)
                    // 课堂考勤
                    add(false)
                    // 屏幕分享
                    add(true)
                    // 大转盘
                    add(false)
                }
            }
            return list
        }
    }

    /**
     * Each button except the answerer's calls isClickable() first and skips its callback on false.
     * The answerer is checked against adminAuth before that.
     */
    interface OnClickListener {
        fun isClickable(): Boolean

        /**
         * 浏览器按钮点击
         */
        fun onBrowserClick()

        /**
         * 点击小黑板
         */
        fun onSmallBlackboardClick()

        /**
         * 计时器
         */
        fun onTimerClick()

        /**
         * 答题器
         */
        fun onAnswererClick()

        /**
         * 抢答器
         */
        fun onResponderClick()

        fun onRedPacketClick()

        fun onRollCallClick()

        /**
         * 屏幕分享
         */
        fun onScreenShareClick()

        /**
         * 大转盘
         */
        fun onTurntableClick()
    }

    /**
     * Used only inside getEnableArray to separate one-on-one variants from the regular rooms.
     */
    enum class RoomType {
        // 大班
        Mutil,
        // 大班1v1
        MutilOneOnOne,
        // 小组课
        NewSmallGroup,
        // 小组课1v1
        NewSmallGroupOneOnOne
    }
    /**
     * Pads outside new small group rooms pop up with direction -2; every other case uses -1.
     */
    override fun show(anchor: View) {
        // 平板且非小组课时使用另一种弹出方向
        showWithViewOfDirection(
            anchor,
            if (routerListener.liveRoom?.roomInfo?.roomType != LPConstants.LPRoomType.NewSmallGroup && DisplayUtils.isPad(
                    context
                )
            ) -2
            else -1
        )
    }
}
