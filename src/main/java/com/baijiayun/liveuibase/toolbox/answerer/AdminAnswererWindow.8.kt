package com.baijiayun.liveuibase.toolbox.answerer

import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.GroupItem
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livebase.widgets.dialog.CommonDialog
import com.baijiayun.livecore.models.LPAnswerModel
import com.baijiayun.livecore.models.LPAnswerRecordModel
import com.baijiayun.livecore.models.LPUserAnswerDetail
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.databinding.BjyBaseAnswerWindowRankingBinding
import com.baijiayun.liveuibase.databinding.UibaseAnswererLayoutJudgementBinding
import com.baijiayun.liveuibase.databinding.UibaseAnswererLayoutOptionsBinding
import com.google.android.material.tabs.TabLayout
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.LinkedList
import kotlin.annotation.AnnotationRetention

class AdminAnswererWindow(context: Context) : BaseWindow(context) {

    @Retention(AnnotationRetention.SOURCE)
    annotation class WindowStatus

    private var timeDisposable: Disposable? = null
    private var currentWindowStatus = 0
    private var recordMap: Map<Any?, LPAnswerRecordModel?>? = null
    private var checkList: MutableList<Boolean>? = null
    private var optionsCount = 4
    private var isJudgement = false
    private var isRight = false
    private var isWrong = false
    private var lpAnswerModel: LPAnswerModel? = null
    private var optionsBinding: UibaseAnswererLayoutOptionsBinding? = null
    private var judgementBinding: UibaseAnswererLayoutJudgementBinding? = null
    private var rankingBinding: BjyBaseAnswerWindowRankingBinding? = null
    private var remindDialog: CommonDialog? = null
    private var hasSetRightAnswer = false
    private var isCustomEdit = false

    private var selectedItem: GroupItem? = GroupItem(0)

    private lateinit var tabSelectedListener: TabLayout.OnTabSelectedListener

    private val rightAnswer: String
        get() {
            val sb = StringBuilder()
            lpAnswerModel?.options?.forEach {
                //正确选项 + 拼接正确答案
                if (it.isRight) sb.append(it.text).append(" ")
            }
            return sb.toString()
        }

    private val detailDatas: List<LPUserAnswerDetail>
        get() {
            val answerDetails: MutableList<LPUserAnswerDetail> = LinkedList<LPUserAnswerDetail>()
            recordMap?.let {
                var detailMap = it[lpAnswerModel!!.id]?.userDetails
                detailMap?.forEach { (_, user) -> answerDetails.add(replaceUser(user)) }
            }
            return answerDetails
        }

    //替换分组信息
    private fun replaceUser(detail: LPUserAnswerDetail): LPUserAnswerDetail {
        studentList.forEach {
            if (it.number == detail.user.number) {
                detail.user.groupId = it.groupId
                detail.user.groupItem = it.groupItem
                return detail
            }
        }
        return detail
    }

    private val allDetailDatas: List<LPUserAnswerDetail>
        get() {
            val detailList: MutableList<LPUserAnswerDetail> = ArrayList()
            val targetList = detailDatas
            val students = studentList
            when {
                targetList.isEmpty() -> {
                    students.forEach {
                        val detail = LPUserAnswerDetail()
                        detail.user = it
                        detailList.add(detail)
                    }
                }
                students.size == targetList.size -> detailList.addAll(targetList)
                else -> {
                    students.forEach {
                        val detail = LPUserAnswerDetail()
                        detail.user = it
                        detailList.add(detail)
                    }
                    detailList.forEach { userDetail ->
                        targetList.forEach {
                            if (userDetail.user.userId == it.user.userId) {
                                userDetail.copy(it)
                            }
                        }
                    }
                }
            }
            return detailList
        }

    private val studentList: List<LPUserModel>
        get() {
            val students: MutableList<LPUserModel> = ArrayList()
            var userModelList: List<LPUserModel>
            routerListener.liveRoom!!.onlineUserVM.groupList.forEach {
                userModelList = it.userModelList
                userModelList.forEach { user ->
                    if (user.type !== LPConstants.LPUserType.Teacher && user.type !== LPConstants.LPUserType.Assistant) {
                        user.groupItem = it.groupItemModel
                        students.add(user)
                    }
                }
            }
            if (students.isEmpty()) {
                routerListener.liveRoom!!.onlineUserVM.studentList?.let {
                    if (it.isNotEmpty()) students.addAll(it)
                }
            }
            return students
        }

    private fun updateDetailUI(isEmpty: Boolean) {
        detailBinding.noDataIv.visibility = if (isEmpty) View.VISIBLE else View.GONE
        detailBinding.noDataTv.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    private fun changeWindow(@WindowStatus status: Int) {
        if (status > 3 || status < 0) {
            LPLogger.w("status onError")
            return
        }
        if (status == currentWindowStatus) {
            LPLogger.w("currentWindowStatus is in effect")
            return
        }
        val container = `$`.id(R.id.ll_container).view() as LinearLayout
        if (status >= container.childCount) {
            LPLogger.w("status onError")
            return
        }
        container.getChildAt(currentWindowStatus).visibility = View.GONE
        container.getChildAt(status).visibility = View.VISIBLE
        currentWindowStatus = status
        if (status == 0) {
            reset()
        }
    }

    private fun reEdit() {
        changeWindow(0)
        reset()
        rankingBinding?.run {
            viewAllSelect?.run {
                setSelectStatus(0)
                visibility = View.VISIBLE
            }
        }
    }

    private fun reset() {
        optionsBinding?.run {
            rlOptionsContainer.removeAllViews()
            initItemView(rlOptionsContainer)
            ivAdd.isEnabled = true
            ivSub.isEnabled = true
            tvSettingAnswer.text = getString(R.string.base_timer_setting_answer)
        }
        optionsCount = 4
        isRight = false
        isWrong = false
        judgementBinding?.run {
            ivCheckRight.visibility = View.INVISIBLE
            ivCheckWrong.visibility = View.INVISIBLE
            ivOptionRight.background = getJudgementDrawable(context)
            ivOptionRight.setColorFilter(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
            ivOptionWrong.background = getJudgementDrawable(context)
            ivOptionWrong.setColorFilter(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
            tvSettingAnswer.text = judgementSettingAnswer
        }
        questionBinding.etRemark.setText("")
        questionBinding.etCountdown.setText("1")
        if (!isJudgement) questionBinding.tvPublish.isSelected = false
        hasSetRightAnswer = false
    }

    private fun closeSelf() {
        routerListener.onDismissAnswerer()
    }

    private fun closeWindowWhenAnswering() {
        RxUtils.dispose(timeDisposable)
        routerListener.liveRoom?.toolBoxVM?.requestAnswerEnd(true, 0)
        routerListener.liveRoom?.toolBoxVM?.requestComponentDestroy(LPConstants.ComponentType.Answerer)
        closeSelf()
    }

    private fun showRemindDialog() {
        remindDialog?.let { dialog ->
            remindDialog = CommonDialog(dialog.context, CommonDialog.ChoiceMode.Double_Blue)
            with(dialog) {
                window?.attributes?.let { params ->
                    params.width = 330.dp
                    params.height = 190.dp
                }
                setMainDisplayText(dialog.context.getString(R.string.base_answering_close_remind))
                setNegative("取消", null)
                setPositive("确认") { _, _ -> closeWindowWhenAnswering() }
                if (!isShowing) show()
            }
        }
    }

    private fun getTimeString(seconds: Long): String {
        return getTimeStringAppend(seconds, "")
    }

    private fun getTimeStringAppend(seconds: Long, startString: String): String {
        val sb: StringBuilder = StringBuilder()
        val min = seconds / 60
        val sec = seconds % 60
        if (seconds != 0L) {
            sb.append(startString).append(if (min > 9) "" else "0").append(min)
                .append(":").append(if (sec > 9) "" else "0").append(sec)
        }
        return sb.toString()
    }

    private fun hideInput(context: Context, view: View) {
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 触摸事件处理
     */
    override fun onTouchEvent(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN && isCustomEdit) {
            val etOptionRight = judgementBinding?.etOptionRight
            val etOptionWrong = judgementBinding?.etOptionWrong
            if (clearEditTextFocus(etOptionRight, event) && clearEditTextFocus(etOptionWrong, event)
                    && !TextUtils.isEmpty(etOptionRight?.text) && !TextUtils.isEmpty(etOptionWrong?.text)) {
                etOptionRight?.clearFocus()
                etOptionWrong?.clearFocus()
            }
        }
        return super.onTouchEvent(v, event)
    }

    private fun clearEditTextFocus(view: View?, event: MotionEvent): Boolean {
        var isClearEdit = false
        view?.let {
            val location = intArrayOf(0, 0)
            it.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + it.height
            val right = left + it.width
            // true when the touch lies outside the view
            if (!(event.x > left && event.x < right && event.y > top && event.y < bottom)) {
                isClearEdit = true
            }
        }
        return isClearEdit
    }

    override fun onCreateView(context: Context): View {
        return View.inflate(context, R.layout.uibase_answerer_window,  null).apply {
            if (DisplayUtils.isPortrait(context)) {
                background = DrawableBuilder()
                        .rectangle()
                        .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                        .cornerRadii(12.dp, 12.dp, 0, 0).build()
            } else {
                background = ThemeDataUtil.getCommonWindowBg(context)
            }
        }
    }

    override fun onDestroy() {
        RxUtils.dispose(disposables)
        RxUtils.dispose(timeDisposable)
        selectedItem = null
        rankingBinding?.topsTabLayout?.removeOnTabSelectedListener(tabSelectedListener)
        questionBinding.etRemark.removeTextChangedListener(remarkWatcher)
        questionBinding.etCountdown.removeTextChangedListener(countDownWatcher)
        super.onDestroy()
    }

    inner class ClickListener(
        private val index: Int,
        private val imageView: ImageView,
        private val textView: TextView)
        : View.OnClickListener {

        override fun onClick(v: View) {
            val isChecked = checkList?.get(index) ?: false
            checkList?.set(index, !isChecked)
            imageView.visibility = if (!isChecked) View.VISIBLE else View.INVISIBLE
            textView.setTextColor(ContextCompat.getColor(context, if (!isChecked) R.color.base_white else R.color.base_theme_live_product))
            textView.background = if (!isChecked) DrawableBuilder()
                .oval()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color)).build()
            else DrawableBuilder()
                    .oval()
                    .strokeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                    .strokeWidth(2.dp).build()
            checkOptionsSettingAnswer()
        }
    }

    companion object
}
