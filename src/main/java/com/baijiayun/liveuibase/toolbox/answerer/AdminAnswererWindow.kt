package com.baijiayun.liveuibase.toolbox.answerer

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.drawable.StateListDrawableBuilder
import com.baijiayun.bjyutils.kt.clicks
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.GroupItem
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livebase.widgets.dialog.CommonDialog
import com.baijiayun.livecore.models.LPAnswerModel
import com.baijiayun.livecore.models.LPAnswerRecordModel
import com.baijiayun.livecore.models.LPAnswerSheetOptionModel
import com.baijiayun.livecore.models.LPAwardUserInfo
import com.baijiayun.livecore.models.LPGroupItem
import com.baijiayun.livecore.models.LPInteractionAwardModel
import com.baijiayun.livecore.models.LPUserAnswerDetail
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseAdapter
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.base.ViewHolder
import com.baijiayun.liveuibase.databinding.BjyBaseAnswerWindowRankingBinding
import com.baijiayun.liveuibase.databinding.UibaseAnswererItemCheckOptionBinding
import com.baijiayun.liveuibase.databinding.UibaseAnswererLayoutJudgementBinding
import com.baijiayun.liveuibase.databinding.UibaseAnswererLayoutOptionsBinding
import com.baijiayun.liveuibase.databinding.UibaseAnswererWindowAnsweringBinding
import com.baijiayun.liveuibase.databinding.UibaseAnswererWindowBinding
import com.baijiayun.liveuibase.databinding.UibaseAnswererWindowDetailBinding
import com.baijiayun.liveuibase.databinding.UibaseAnswererWindowQuestionBinding
import com.baijiayun.liveuibase.databinding.UibaseAnswererWindowResultBinding
import com.baijiayun.liveuibase.databinding.UibaseAnswererWindowSituationBinding
import com.baijiayun.liveuibase.toolbox.answerer.ranking.RankingAdapter
import com.baijiayun.liveuibase.toolbox.answerer.ranking.SelectAllView
import com.google.android.material.tabs.TabLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * The teacher's answer sheet, four panels in ll_container: 0 the question, 1 answering, 2 the result
 * and ranking, 3 the answer detail.
 * Editor window for a question's options: up to 12 lettered options in rows of 4, or a judgement
 * (right/wrong) layout.
 */
class AdminAnswererWindow(context: Context) : BaseWindow(context) {

    @Retention(AnnotationRetention.SOURCE)
    annotation class WindowStatus

    private var currentUserModel: IUserModel? = null
    private var currentWindowStatus: Int = 0
    private var lpAnswerModel: LPAnswerModel? = null

    private var detailAdapter: RecordAdapter? = null

    private var rankingAdapter: RankingAdapter? = null

    private var isRight: Boolean = false
    private val record = HashMap<String, LPAwardUserInfo>()
    private var endTimeMillis = 0L

    private var timeDisposable: Disposable? = null

    private var recordMap: Map<String, LPAnswerRecordModel>? = null

    private var remindDialog: CommonDialog? = null
    private val answerDetailComparator: Comparator<LPUserAnswerDetail> =
        Comparator { detail, detail1 ->
            // 作答正确的永远在前
            if (detail.isCorrect && detail1.isCorrect) {
                // Both correct: shorter timeUsed sorts first, e.g. 3000 vs 5000 gives -2000, so
                // detail goes first. The Long difference is truncated to Int.
                return@Comparator (detail.timeUsed - detail1.timeUsed).toInt()
            } else if (detail.isCorrect) {
                return@Comparator -1
            } else if (detail1.isCorrect) {
                return@Comparator 1
            } else {
                // 作答错误的，有选择选项的优先，其次选中正确选项多的优先，最后用时少的优先
                val isEmpty1 = detail.choices.isNullOrEmpty()
                val isEmpty2 = detail1.choices.isNullOrEmpty()
                // Among wrong answers, any non-empty choices sort before empty ones. Two empty
                // answers tie and keep their order.
                if (isEmpty1 || isEmpty2) {
                    if (!isEmpty1) {
                        return@Comparator -1
                    } else if (!isEmpty2) {
                        return@Comparator 1
                    } else {
                        return@Comparator 0
                    }
                } else {
                    val rightOptionTexts = StringBuilder()
                    // Built per comparison from the current lpAnswerModel, so a null model or no
                    // right options gives "" here.
                    lpAnswerModel?.options?.forEach {
                        if (it.isRight) {
                            rightOptionTexts.append(it.text)
                        }
                    }

                    val selOption1 = getCorrectCount(detail.choices, rightOptionTexts.toString())
                    val selOption2 = getCorrectCount(detail1.choices, rightOptionTexts.toString())
                    if (selOption1 != selOption2) {
                        // 其中的一位同学如果能够选中的 正确答案多，则正确答案多的在上
                        return@Comparator selOption2 - selOption1
                    }
                }
                // Reached for wrong answers that tie on choices; the shorter time comes first.
                return@Comparator (detail.timeUsed - detail1.timeUsed).toInt()
            }
        }

    private var hasSetRightAnswer = false
    private var optionsCount = 4

    private var isJudgement = false
    private var isWrong = false
    private var checkList: MutableList<Boolean>? = null

    private var optionsBinding: UibaseAnswererLayoutOptionsBinding? = null
    private var judgementBinding: UibaseAnswererLayoutJudgementBinding? = null

    /**
     * This stays true while the edit fields are shown in place of the option labels.
     */
    private var isCustomEdit = false

    private var clickListener: ClickListener? = null

    /**
     * This is the full menu list, whose last entry switches to custom editing.
     * activeJudgementTypes is what the menu shows.
     */
    private lateinit var judgementTypes: MutableList<String>
    private lateinit var activeJudgementTypes: MutableList<String>

    private var duration = 0L
    // 点击事件只在首次初始化时注册
    private var isFirstInit = true

    private var resultBinding: UibaseAnswererWindowResultBinding? = null
    private var rankingBinding: BjyBaseAnswerWindowRankingBinding? = null
    private var lpGroupItems: List<LPGroupItem>? = null
    private var isRanking = false

    /**
     * Id 0 stands for "all groups". selectedItem starts as that and is later only assigned entries
     * from the menu list, so the `!!` reads in this class hold.
     */
    private var selectedItem: GroupItem? = GroupItem(0)

    private lateinit var tabSelectedListener: TabLayout.OnTabSelectedListener

    private lateinit var questionBinding: UibaseAnswererWindowQuestionBinding
    private lateinit var answeringBinding: UibaseAnswererWindowAnsweringBinding
    private lateinit var situationBinding: UibaseAnswererWindowSituationBinding
    private lateinit var detailBinding: UibaseAnswererWindowDetailBinding

    /**
     * Shows how much of the remark is written, e.g. "12/140".
     */
    private val remarkWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            questionBinding.tvRemarkCount.text = "${s?.length ?: 0}/$REMARK_MAX_LENGTH"
        }
    }

    /**
     * Keeps the plus and minus buttons in step with a typed countdown: minus only above 1, plus only
     * below 999.
     */
    private val countDownWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            val time = s?.toString()?.toIntOrNull() ?: return
            questionBinding.ivAdd.isEnabled = time < 999
            questionBinding.ivSub.isEnabled = time > 1
        }
    }

    private fun subscribe() {
        routerListener.liveRoom?.let {
            disposables.add(it.toolBoxVM.observableOfAnswerStart
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { lpAnswerModel ->
                    initAnsweringView(lpAnswerModel)
                    changeWindow(1)
                })

            disposables.add(it.toolBoxVM.observableOfAnswerEnd
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { lpAnswerEnd ->
                    RxUtils.dispose(timeDisposable)
                    if (lpAnswerEnd.isRevoke) {
                        // End events only act while the window is in state 1; later duplicates are
                        // ignored.
                        if (currentWindowStatus == 1) {
                            reEdit()
                        }
                    } else {
                        if (currentWindowStatus == 1) {
                            endTimeMillis = lpAnswerEnd.timeEnd
                            changeWindow(2)
                            generateResultView(lpAnswerModel!!)
                            chooseSituationContentView(false)
                            // Sent after changeWindow(2), so the pull result takes the state-2
                            // branch and refreshes the ranking details.
                            routerListener.liveRoom?.toolBoxVM?.requestAnswerPullReq(lpAnswerModel?.id)

                            remindDialog?.dismiss()
                        }
                    }
                    // Runs for revoked and finished answers alike, and even outside state 1.
                    rankingAdapter?.reset()
                })

            disposables.add(it.toolBoxVM.observableOfAnswerUpdate
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { lpAnswerModel ->
                    if (currentWindowStatus == 1) {
                        changeAnsweringView(lpAnswerModel)
                    }
                    if (currentWindowStatus == 2) {
                        generateResultView(lpAnswerModel)
                    }
                })
            disposables.add(it.toolBoxVM.observableOfAnswerPullRes
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { map ->
                    recordMap = map

                    if (currentWindowStatus == 2) {
                        // Records are keyed by the answer id, so nothing is looked up without one.
                        if (lpAnswerModel != null && !lpAnswerModel?.id.isNullOrEmpty()) {
                            val answerRecordItem = recordMap?.get(lpAnswerModel!!.id)
                            if (answerRecordItem != null) {
                                rankingAdapter?.updateDetail(answerRecordItem.userDetails)
                            }
                        }
                    }
                    // 这里不应该截短数据，应该将答案情况排序 总显示全部答题用户
                    val arrayList = allDetailDatas.sortedWith(answerDetailComparator)
                    // Runs in every state, but the sorted list reaches detailAdapter only in state
                    // 3.
                    updateDetailUI(arrayList.isEmpty())
                    if (currentWindowStatus == 3) {
                        detailAdapter?.setNewData(arrayList)
                    }
                })

            disposables.add(it.toolBoxVM.observableOfAward
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Accumulates across award events; a repeated key keeps the latest
                    // LPAwardUserInfo.
                    record.putAll(it.value.recordAward)
                    rankingAdapter?.updateAward(it.value)
                })

            disposables.add(it.toolBoxVM.observableOfAnswerRankRes
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { lpAnswerRankModel ->
                    updateGroupList(getGroupList())

                    rankingAdapter?.let {
                        // Index 0 is selected and reported before the new rank list is set.
                        it.selectAll(0)
                        it.callBackSelected(0)
                        it.setRankList(lpAnswerRankModel.rankList)
                    }

                    updateRankListUI(lpAnswerRankModel.rankList.isNullOrEmpty())

                })

            currentUserModel = it.currentUser
        }

    }

    /**
     * Counts the choices found as substrings of the concatenated texts of the right options, e.g.
     * right "AC" and choices ["A", "B"] give 1.
     */
    private fun getCorrectCount(choices: Array<String>, right: String): Int {
        var selOption = 0
        choices.forEach { c ->
            if (right.contains(c)) {
                selOption++
            }
        }
        return selOption
    }

    private fun initQuestionView() {
        questionBinding.run {
            etRemark.addTextChangedListener(remarkWatcher)
            // The initial value is set before the watcher is attached, so the watcher does not
            // fire for it; minus starts disabled because 1 is the minimum.
            etCountdown.setText("1")
            etCountdown.addTextChangedListener(countDownWatcher)
            ivSub.isEnabled = false
            tvOptions.isSelected = true

            swShowAnswer.setOnCheckedChangeListener { _, isChecked -> tvShowAnswer.isSelected = isChecked }

            // Each button takes at most one tap per 500 ms, so a double tap on publish sends one
            // request.
            disposables.add(ivAdd.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { changeCountDown(true) })
            disposables.add(ivSub.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { changeCountDown(false) })
            disposables.add(tvPublish.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { publish() })
            disposables.add(tvReset.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { reset() })
            disposables.add(tvOptions.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { chooseQuestionContentView(false) })
            disposables.add(tvJudgement.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { chooseQuestionContentView(true) })

            generateOptionsView(llOptionsContainer)
            generateJudgementView(llJudgementContainer)
        }
    }

    private fun changeCountDown(isAdd: Boolean) {
        val count = questionBinding.etCountdown.text.toString()
        var time: Int
        // An unparsable count is treated as 1 before the step, so "abc" plus one becomes 2.
        time = try {
            count.toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            1
        }

        time = if (isAdd) time + 1 else time - 1
        // The count never drops below 1, and the minus button is disabled at exactly 1.
        if (time <= 1) {
            time = 1
        }
        // The plus button is disabled only when the value lands exactly on 999.
        questionBinding.ivAdd.isEnabled = time != 999
        questionBinding.ivSub.isEnabled = if (time == 1) false else true

        questionBinding.etCountdown.setText(time.toString())
    }

    private fun publish() {
        // Option mode needs at least one correct option marked, judgement mode needs right or
        // wrong picked, and these checks run before anything is built, so no request is sent on a
        // failed check.
        if (!hasSetRightAnswer && !isJudgement) {
            showToastMessage(getString(R.string.base_timer_setting_answer))
            return
        }
        if (isJudgement && !isWrong && !isRight) {
            showToastMessage(getString(R.string.base_timer_setting_answer))
            return
        }
        if (isJudgement && isCustomEdit) {
            showToastMessage(getString(R.string.base_answerer_setting_edit_tip))
            return
        }

        val answerModel = LPAnswerModel()
        answerModel.setType(isJudgement)
        var time: Long

        try {
            // The field holds minutes and the duration is sent in seconds, so "5" gives 300;
            // unparsable text falls back to one minute.
            time = questionBinding.etCountdown.text.toString().toInt() * 60L
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            time = 60L
        }

        answerModel.duration = time
        // question remark
        answerModel.setDescription(questionBinding.etRemark.text.toString().trim { it <= ' ' }.replace("\n", " "))
        answerModel.timeStart = System.currentTimeMillis()

        if (isJudgement) {
            answerModel.options = getJudgementOptionList()
        } else {
            answerModel.options = getSheetOptionList()
        }

        answerModel.isShowAnswer = questionBinding.swShowAnswer.isChecked

        // Nothing is sent when no live room is available.
        routerListener.liveRoom?.toolBoxVM?.requestAnswerStart(answerModel)
    }

    private fun getSheetOptionList(): List<LPAnswerSheetOptionModel> {
        val list = ArrayList<LPAnswerSheetOptionModel>()
        for (i in 0 until optionsCount) {
            val option = LPAnswerSheetOptionModel()

            // A null checkList marks every option as not correct; when set, it must hold at least
            // optionsCount entries.
            val isRight = checkList?.get(i) ?: false
            // isRight and isCorrect always carry the same value.
            option.isRight = isRight
            option.isCorrect = isRight
            // Options are lettered by index, so index 0 is "A" and index 2 is "C".
            option.text = ('A' + i).toString()

            list.add(option)
        }

        return list
    }

    private fun getJudgementOptionList(): List<LPAnswerSheetOptionModel> {
        val list = ArrayList<LPAnswerSheetOptionModel>()

        val optionRight = LPAnswerSheetOptionModel()
        val optionWrong = LPAnswerSheetOptionModel()

        optionRight.text = judgementBinding?.tvOptionRight?.text.toString().trim { it <= ' ' }
        optionRight.isCorrect = isRight
        optionRight.isRight = isRight

        optionWrong.text = judgementBinding?.tvOptionWrong?.text.toString().trim { it <= ' ' }
        optionWrong.isCorrect = isWrong
        optionWrong.isRight = isWrong

        // The right option is always added first and the wrong option second.
        list.add(optionRight)
        list.add(optionWrong)

        return list
    }

    private fun chooseQuestionContentView(isJudgement: Boolean) {
        // Choosing the mode already shown returns early, so visibility, colors and publish state
        // stay untouched.
        if (this.isJudgement == isJudgement) return
        questionBinding.run {
            llOptionsContainer.visibility = if (isJudgement) View.GONE else View.VISIBLE
            llJudgementContainer.visibility = if (isJudgement) View.VISIBLE else View.GONE

            this@AdminAnswererWindow.isJudgement = isJudgement
            tvJudgement.isSelected = isJudgement
            tvOptions.isSelected = !isJudgement

            if (isJudgement) {
                tvOptions.setTextColor(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context,
                        R.attr.base_theme_dialog_negative_text_color
                    )
                )
                // Judgement mode always shows publish as selected; option mode shows it only once
                // a correct answer is set.
                tvPublish.isSelected = true
            } else {
                tvOptions.setTextColor(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context,
                        R.attr.base_theme_dialog_positive_text_color
                    )
                )

                tvPublish.isSelected = hasSetRightAnswer
            }
        }
    }

    private fun generateOptionsView(linearLayout: LinearLayout) {
        val binding = UibaseAnswererLayoutOptionsBinding.bind(
            View.inflate(
                context,
                R.layout.uibase_answerer_layout_options,
                null
            )
        )
        optionsBinding = binding
        binding.run {
            tvSettingAnswer.text = getString(R.string.base_timer_setting_answer)

            disposables.add(ivAdd.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                changeItemView(rlOptionsContainer, true)
            })
            disposables.add(ivSub.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                changeItemView(rlOptionsContainer, false)
            })

            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lp.gravity = Gravity.CENTER_HORIZONTAL
            // The row is inflated without a parent, so its layout params are supplied here when it
            // is added.
            linearLayout.addView(
                root,
                lp
            )

            initItemView(rlOptionsContainer)
        }
    }

    /**
     * Adds or removes the last option. Option i sits in row i / 4 at slot i % 4 of relativeLayout;
     * for example, option 6 (G) is row 1, slot 2.
     */
    private fun changeItemView(relativeLayout: RelativeLayout, isAdd: Boolean) {
        if (isAdd) {
            optionsCount++
        } else {
            // Clear the removed option's answer before the count drops, so its letter leaves the
            // answer summary. This needs optionsCount >= 1, or set() throws.
            checkList?.set(optionsCount - 1, false)
            checkOptionsSettingAnswer()
            optionsCount--
        }

        if (optionsBinding != null) {
            // Add is disabled at 12 because initItemView builds exactly 12 option views.
            optionsBinding!!.ivAdd.isEnabled = optionsCount != 12
            optionsBinding!!.ivAdd.setColorFilter(
                    ContextCompat.getColor(context,
                            if (optionsCount == 12) R.color.base_toolbar_text_size_preview_bg else R.color.base_theme_live_product))
            optionsBinding!!.ivSub.isEnabled = optionsCount != 2 //题目选项最少为 2
            optionsBinding!!.ivSub.setColorFilter(
                    ContextCompat.getColor(context,
                            if (optionsCount == 2) R.color.base_toolbar_text_size_preview_bg else R.color.base_theme_live_product))
        }

        // lineNum is the row that holds the last visible option: 1-4 gives 0, 5-8 gives 1, 9-12
        // gives 2.
        val lineNum: Int
        if (optionsCount > 4) {
            relativeLayout.getChildAt(1).visibility = View.VISIBLE
            relativeLayout.getChildAt(2).visibility = if (optionsCount > 8) View.VISIBLE else View.GONE
        } else {
            relativeLayout.getChildAt(1).visibility = View.GONE
            // Rows 1 and 2 get their check marks and colours reset when hidden, so they show fresh
            // if options are added back.
            setItemsTextColorAndBg(relativeLayout.getChildAt(1) as LinearLayout)
            relativeLayout.getChildAt(2).visibility = View.GONE
            setItemsTextColorAndBg(relativeLayout.getChildAt(2) as LinearLayout)
        }

        lineNum = when {
            optionsCount > 4 -> {
                if (optionsCount > 8) {
                    2
                } else {
                    1
                }
            }
            else -> {
                0
            }
        }

        // otherCount is how many options show in the last row. For example, 6 gives 2 and 10 gives
        // 2. Rows before it are left as they are, so they are taken to be full.
        var otherCount: Int
        if (optionsCount > 4) {
            if (optionsCount > 8) {
                otherCount = optionsCount - 8
            } else {
                otherCount = optionsCount - 4
            }
        } else otherCount = optionsCount

        val linearLayout = relativeLayout.getChildAt(lineNum) as LinearLayout
        // Only a row built with all 4 option views is updated.
        if (linearLayout.childCount != 4)
            return
        for (i in 0 until otherCount) {
            linearLayout.getChildAt(i).visibility = View.VISIBLE
        }
        for (j in otherCount until 4) {
            linearLayout.getChildAt(j).visibility = View.GONE
            linearLayout.getChildAt(j).findViewById<View>(R.id.iv_check).visibility = View.INVISIBLE
        }
    }

    /**
     * 检查答案设置情况
     */
    private fun checkOptionsSettingAnswer() {
        // Builds the letter list from checkList; 65 is 'A'. For example, [true, false, true] gives
        // "A C ". Publish is selected only when at least one answer is marked.
        var hasSetAnswer = false
        val size = if (checkList == null) 0 else checkList!!.size
        var hasNotSetAnswerCount = 0
        val answers = StringBuilder()
        for (i in 0 until size) {
            if (checkList!![i]) {
                hasSetAnswer = true
                answers.append((65 + i).toChar()).append(" ")
            } else {
                hasNotSetAnswerCount++
            }
        }
        // True when at least one entry is checked. An empty or null checkList gives false.
        hasSetRightAnswer = size != hasNotSetAnswerCount
        if (hasSetAnswer) {
            val content = context.getString(R.string.base_timer_setted_answer, answers.toString())
            val ssb = SpannableStringBuilder(content)
            val colorSpan = ForegroundColorSpan(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_assistant_text_color))
            // Only the text after the full-width colon gets the theme colour. If there is no
            // colon, nothing is coloured.
            val index = content.indexOf("：")
            if (index != -1) {
                ssb.setSpan(colorSpan, index + 1, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            optionsBinding?.tvSettingAnswer?.text = ssb
            questionBinding.tvPublish.isSelected = true
        } else {
            optionsBinding?.tvSettingAnswer?.text = getString(R.string.base_timer_setting_answer)
            questionBinding.tvPublish.isSelected = false
        }
    }

    private fun setItemsTextColorAndBg(linearLayout: LinearLayout) {
        for (i in 0 until linearLayout.childCount) {
            linearLayout.getChildAt(i).findViewById<View>(R.id.iv_check).visibility = View.INVISIBLE
            (linearLayout.getChildAt(i).findViewById<View>(R.id.tv_option) as TextView).setTextColor(ContextCompat.getColor(context, R.color.base_theme_live_product))
            (linearLayout.getChildAt(i).findViewById<View>(R.id.tv_option) as TextView).background = DrawableBuilder()
                    .oval()
                    .strokeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                    .strokeWidth(2.dp)
                    .build()
        }
    }

    /**
     * Creates all 12 option views (A to L) up front, with one false entry in checkList per option,
     * in the same order as the letters.
     */
    private fun initItemView(relativeLayout: RelativeLayout) {
        checkList = ArrayList()
        var c = 'A'
        var line: LinearLayout? = null
        for (i in 0..11) {
            val binding = UibaseAnswererItemCheckOptionBinding.bind(View.inflate(context, R.layout.uibase_answerer_item_check_option, null))
            binding.tvOption.text = "$c"
            binding.tvOption.background = getOptionStateListDrawable(context)
            binding.tvOption.setTextColor(ContextCompat.getColor(context, R.color.base_theme_live_product))
            binding.ivCheck.isSelected = true
            // Each option gets its own listener holding its index. The field keeps only the last
            // one built.
            clickListener = ClickListener(i, binding.ivCheck, binding.tvOption)
            binding.tvOption.setOnClickListener(clickListener)
            binding.ivCheck.setOnClickListener(clickListener)
            checkList!!.add(i, false)

            c++
            if (i % 4 == 0) {
                line = LinearLayout(context)
                line.orientation = LinearLayout.HORIZONTAL
                line.gravity = Gravity.START
                if (i == 0) {
                    line.id = R.id.bjy_base_question_options_line_1
                }
                if (i == 4) {
                    line.id = R.id.bjy_base_question_options_line_2
                }
                var layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                if (i > 0) {
                    layoutParams.addRule(RelativeLayout.BELOW, if (i < 8) R.id.bjy_base_question_options_line_1 else R.id.bjy_base_question_options_line_2)
                    layoutParams.addRule(RelativeLayout.ALIGN_START, if (i < 8) R.id.bjy_base_question_options_line_1 else R.id.bjy_base_question_options_line_2)
                } else {
                    // The first row is centred and the rows below align to its start edge.
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                }

                relativeLayout.addView(line, layoutParams)
            }
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.leftMargin = 8.dp
            layoutParams.rightMargin = 8.dp
            layoutParams.topMargin = 2.dp
            layoutParams.bottomMargin = 2.dp

            line?.addView(binding.root, layoutParams)
        }

        // Rows 1 and 2 start hidden, so only the first four slots can show at first.
        relativeLayout.getChildAt(1).visibility = View.GONE
        relativeLayout.getChildAt(2).visibility = View.GONE
    }

    /**
     * The selected state draws a solid red disc. The normal state draws a themed 2dp ring.
     */
    private fun getOptionStateListDrawable(context: Context): Drawable {
        val pressedDrawable = DrawableBuilder()
                .oval()
                .solidColor(ContextCompat.getColor(context, R.color.base_toolbar_red))
                .build()
        val normalDrawable = DrawableBuilder()
                .oval()
                .strokeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                .strokeWidth(2.dp)
                .build()
        return StateListDrawableBuilder()
                .normal(normalDrawable)
                .selected(pressedDrawable)
                .build()
    }

    private fun generateJudgementView(linearLayout: LinearLayout) {
        judgementBinding = UibaseAnswererLayoutJudgementBinding.bind(View.inflate(context, R.layout.uibase_answerer_layout_judgement, null))
        judgementBinding?.run {
            // Each call takes the first remaining entry, so activeJudgementTypes must be set and
            // non-empty, or this throws.
            tvJudgementType.text= activeJudgementTypes.removeAt(0)
            tvSettingAnswer.text= getJudgementSettingAnswer()

            ivOptionRight.background = getJudgementDrawable(context)
            ivOptionRight.setColorFilter(ContextCompat.getColor(context, R.color.base_theme_live_product))
            ivOptionWrong.background = getJudgementDrawable(context)
            ivOptionWrong.setColorFilter(ContextCompat.getColor(context, R.color.base_theme_live_product))

            val optionRight = etOptionRight
            val optionWrong = etOptionWrong
            // When a field loses focus while the other is filled and this one is empty, a tip is
            // shown. When both are filled, a custom type is set. The right-hand field only does
            // this when isCustomEdit is true.
            optionRight.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(optionWrong.text) && TextUtils.isEmpty(optionRight.text)) {
                        showToastMessage(getString(R.string.base_answerer_setting_edit_tip))
                    } else if (isCustomEdit && !TextUtils.isEmpty(optionRight.text) && !TextUtils.isEmpty(optionWrong.text)) {
                        setCustomJudgementType(optionRight, optionWrong)
                    }
                }
            }
            optionWrong.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(optionRight.text) && TextUtils.isEmpty(optionWrong.text)) {
                        showToastMessage(getString(R.string.base_answerer_setting_edit_tip))
                    } else if (!TextUtils.isEmpty(optionRight.text) && !TextUtils.isEmpty(optionWrong.text)) {
                        setCustomJudgementType(optionRight, optionWrong)
                    }
                }
            }
            ivCheckRight.isSelected = true
            ivCheckWrong.isSelected = true

            // Clicks within 200 ms of the last one are dropped so the menu opens once. The
            // subscription is kept in disposables.
            disposables.add(llJudgementType.clicks()
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ showJudgementMenu() }))

            //设置为已选中
            questionBinding.tvPublish.isSelected = true
            disposables.add(ivOptionRight.clicks()
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        //正确
                        clickJudgementOption(true)
                    })
            )
            disposables.add(ivOptionWrong.clicks()
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        //错误
                        clickJudgementOption(false)
                    })
            )

            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL
            linearLayout.addView(root, layoutParams)
        }

    }

    /**
     * This builds an outlined circle, the unselected look for an option icon.
     */
    private fun getJudgementDrawable(context: Context): Drawable = DrawableBuilder()
        .oval()
        .strokeWidth(2.dp)
        .strokeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
        .build()


    private fun showJudgementMenu() {
        hideInput(context, view)
        judgementBinding?.apply {
            ivJudgementType.animate().rotation(180f)
            val popupWindow = PopupWindow(context)
            // A focusable popup with a background drawable dismisses on an outside touch, which
            // also resets the arrow rotation.
            popupWindow.isFocusable = true
            popupWindow.width = llJudgementType.width
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.base_common_stronger_layer_bg_with_stroke))
            val adapter = ArrayAdapter(context, R.layout.uibase_item_judgement_menu, activeJudgementTypes)
            val listView = ListView(context)
            listView.dividerHeight = 0
            listView.adapter = adapter
            listView.setOnItemClickListener { _, _, position, _ ->
                // The last entry switches to editing custom options
                if (position == activeJudgementTypes.size - 1) {
                    tvOptionRight.setVisibility(View.INVISIBLE)
                    tvOptionWrong.setVisibility(View.INVISIBLE)
                    etOptionRight.setVisibility(View.VISIBLE)
                    etOptionWrong.setVisibility(View.VISIBLE)
                    isCustomEdit = true
                    tvJudgementType.text = activeJudgementTypes[position]
                    // No preset is selected in custom mode, so the menu list is restored to the
                    // full list.
                    activeJudgementTypes.clear()
                    activeJudgementTypes.addAll(judgementTypes)
                } else {
                    val judgement = activeJudgementTypes[position]
                    tvJudgementType.text = judgement
                    var options: Array<String>
                    try {
                        // "A/B" splits to ["A", "B"], and trailing empty pieces are dropped.
                        options = judgement.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        options = arrayOf("", "")
                    }
                    tvOptionRight.text = options[0]
                    tvOptionWrong.text = options[1]
                    tvSettingAnswer.text = getJudgementSettingAnswer()
                    // The menu list becomes every type except the one just chosen, so the current
                    // selection is not offered again.
                    activeJudgementTypes.clear()
                    activeJudgementTypes.addAll(judgementTypes)
                    activeJudgementTypes.remove(judgement)
                    if (isCustomEdit) {
                        tvOptionRight.setVisibility(View.VISIBLE)
                        tvOptionWrong.setVisibility(View.VISIBLE)
                        etOptionRight.setVisibility(View.INVISIBLE)
                        etOptionWrong.setVisibility(View.INVISIBLE)
                        isCustomEdit = false
                    }
                }
                popupWindow.dismiss()
            }
            popupWindow.contentView = listView
            popupWindow.setOnDismissListener { ivJudgementType.animate().rotation(0f) }
            popupWindow.showAsDropDown(llJudgementType)
        }
    }

    private fun clickJudgementOption(right: Boolean) {
        judgementBinding?.apply {
            if (right) {
                // Right and wrong are mutually exclusive. Tapping the selected one again clears
                // it, leaving no answer set.
                this@AdminAnswererWindow.isRight = !this@AdminAnswererWindow.isRight
                isWrong = false
                ivCheckRight.visibility = if (this@AdminAnswererWindow.isRight) View.VISIBLE else View.INVISIBLE
                ivCheckWrong.visibility = View.INVISIBLE
                tvSettingAnswer.text = getJudgementSettingAnswer()
                ivOptionRight.setColorFilter(ContextCompat.getColor(context, if (this@AdminAnswererWindow.isRight) R.color.base_white else R.color.base_theme_live_product))
                ivOptionWrong.setColorFilter(ContextCompat.getColor(context, R.color.base_theme_live_product))
                ivOptionRight.background = if (this@AdminAnswererWindow.isRight) DrawableBuilder().
                oval()
                    .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                    .build() else DrawableBuilder()
                    .oval()
                    .strokeWidth(2.dp)
                    .strokeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                    .build()

                ivOptionWrong.background = DrawableBuilder()
                    .oval()
                    .strokeWidth(2.dp)
                    .strokeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                    .build()
            } else {
                this@AdminAnswererWindow.isWrong = !this@AdminAnswererWindow.isWrong
                this@AdminAnswererWindow.isRight = false
                ivCheckWrong.visibility = if (this@AdminAnswererWindow.isWrong) View.VISIBLE else View.INVISIBLE
                ivCheckRight.visibility = View.INVISIBLE
                tvSettingAnswer.text = getJudgementSettingAnswer()
                ivOptionWrong.setColorFilter(ContextCompat.getColor(context, if (this@AdminAnswererWindow.isWrong) R.color.base_white else R.color.base_theme_live_product))
                ivOptionRight.setColorFilter(ContextCompat.getColor(context, R.color.base_theme_live_product))
                ivOptionWrong.background = if (this@AdminAnswererWindow.isWrong) DrawableBuilder()
                    .oval()
                    .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                    .build() else DrawableBuilder()
                    .oval()
                    .strokeWidth(2.dp)
                    .strokeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                    .build()

                ivOptionRight.background = DrawableBuilder()
                    .oval()
                    .strokeWidth(2.dp)
                    .strokeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                    .build()
            }
        }
    }

    private fun setCustomJudgementType(etOptionRight: EditText, etOptionWrong: EditText) {
        // This compares the raw text before trimming, so inputs differing only in surrounding
        // spaces pass this check.
        if (etOptionRight.getText().toString() == etOptionWrong.getText().toString()) {
            showToastMessage("两个选项不能相同")
        } else {
            judgementBinding?.also {
                it.tvOptionRight.text = etOptionRight.getText()
                it.tvOptionWrong.text = etOptionWrong.getText()
                it.tvOptionRight.setVisibility(View.VISIBLE)
                it.tvOptionWrong.setVisibility(View.VISIBLE)
                etOptionRight.setVisibility(View.INVISIBLE)
                etOptionWrong.setVisibility(View.INVISIBLE)
                // Characters up to the space (whitespace and control) are trimmed from both sides,
                // and the halves are joined as "A/B". This is the format that the option split and
                // getJudgementSettingAnswer parse.
                val judgement = etOptionRight.getText().toString().trim { c -> c <= ' ' } + "/" + etOptionWrong.getText().toString().trim { c -> c <= ' ' }
                it.tvJudgementType.text = judgement
                it.tvSettingAnswer.text = getJudgementSettingAnswer()
                val listSize = judgementTypes.size
                // The list is capped at five entries. At the cap, the entry at index 1 is dropped
                // and the new pair is inserted just before the last entry. For example, with size
                // 5, removeAt(1) leaves 4 entries and add(3, …) restores 5, with the new pair
                // second to last.
                if (listSize == 5) {
                    judgementTypes.removeAt(1)
                    judgementTypes.add(judgementTypes.size - 1, judgement)
                    // The entry at index 1 is also removed from the menu list so the next menu
                    // does not offer it.
                    activeJudgementTypes.removeAt(1)
                }
                else judgementTypes.add(listSize - 1, judgement)
                etOptionRight.setText("")
                etOptionWrong.setText("")
                isCustomEdit = false
            }
        }
    }

    private fun getJudgementSettingAnswer(): CharSequence {
        // With neither option selected, the placeholder prompt is shown instead of an answer.
        if (!isRight && !isWrong) return getString(R.string.base_timer_setting_answer)
        var options: Array<String>
        val text = try {
            // The label text is parsed back into options. Index 0 is the right option and index 1
            // the wrong one. Any failure leaves the answer text empty.
            options = judgementBinding?.tvJudgementType?.text.toString().trim { it <= ' ' }.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (isRight) options[0]
            else options[1]
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        return context.getString(R.string.base_timer_setted_answer, text).run {
            val spanText = SpannableStringBuilder(this)
            val color = ForegroundColorSpan(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_assistant_text_color))
            // The search is for the full-width colon. Only the text after it is colored, and if it
            // is absent no span is applied.
            val start = indexOf("：")
            if (start != -1) spanText.setSpan(color, start + 1, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanText
        }
    }

    /**
     * 初始化答题器控件
     */
    private fun initAnsweringView(lpAnswerModel: LPAnswerModel?) {
        if (lpAnswerModel == null) {
            LPLogger.e("initAnsweringView lpAnswerModel is null")
            return
        }
        // The countdown works on this copy. The model's own duration stays unchanged and is used
        // for the initial label.
        duration = lpAnswerModel.duration
        this.lpAnswerModel = lpAnswerModel
        // Stop any countdown from an earlier call, so a re-init never runs two timers that both
        // decrement duration.
        RxUtils.dispose(timeDisposable)
        timeDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Check before decrementing, so the tick after the label shows zero is the one
                    // that ends the answer. With duration 3, ticks show 2, 1, 0 and the fourth
                    // tick calls end(), about 4 seconds after start.
                    if (duration <= 0) {
                        end()
                    }
                    if (duration > 0) {
                        duration--
                        answeringBinding.tvEndtimeTip.text = context.getString(R.string.base_answerer_endtime_countdown) + getTimeString(duration)
                    }

                }
        answeringBinding.run {
            tvRemark.text = this@AdminAnswererWindow.lpAnswerModel?.description
            tvRemark.visibility = if (TextUtils.isEmpty(this@AdminAnswererWindow.lpAnswerModel?.description)) View.GONE else View.VISIBLE
            // Shows the full duration before the first tick arrives one second later.
            tvEndtimeTip.text = context.getString(R.string.base_answerer_endtime_countdown) + getTimeString(this@AdminAnswererWindow.lpAnswerModel?.duration
                    ?: 0)
            tvSubmitCount.text = context.getString(R.string.base_answerer_publish_submit_count, this@AdminAnswererWindow.lpAnswerModel?.userParticipateCount, this@AdminAnswererWindow.lpAnswerModel?.userSubmitCount)
            rlOptionsContainer.removeAllViews()
            // The end and revoke buttons keep the same views across re-inits. Subscribing again
            // would make one tap send several requests, so they are wired only once. throttleFirst
            // drops taps within 500 ms of the last accepted one.
            if (isFirstInit) {
                isFirstInit = false
                disposables.add(tvEnd.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { end() })
                disposables.add(tvRevoke.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { revoke() })
            }
            val options = lpAnswerModel.options
            val size = lpAnswerModel.options.size
            if (lpAnswerModel.isJudgement) {
                // A judgement needs exactly two options. Index 0 fills the "right" view and index
                // 1 fills the "wrong" view. With any other count, nothing is added to the
                // container.
                if (lpAnswerModel.options == null || lpAnswerModel.options.size != 2) {
                    LPLogger.e("initAnsweringView options count onError")
                    return
                }
                val judgementBinding = UibaseAnswererLayoutJudgementBinding.bind(View.inflate(context,
                        R.layout.uibase_answerer_layout_judgement, null))
                judgementBinding.run {
                    llJudgementType.visibility = View.GONE
                    tvSettingAnswer.visibility = View.GONE
                    tvCountRight.visibility = View.VISIBLE
                    tvCountWrong.visibility = View.VISIBLE
                    ivCheckRight.isSelected = true
                    ivCheckWrong.isSelected = true
                    ivOptionRight.background = getJudgementDrawable(context)
                    ivOptionWrong.background = getJudgementDrawable(context)

                    // Each option marked right gets a check mark, a white icon and a filled
                    // theme-colour circle. An option that is not right keeps the outline
                    // background and a theme-coloured icon.
                    if (lpAnswerModel.options[0].isRight && lpAnswerModel.options[1].isRight) {
                        ivCheckRight.visibility = View.VISIBLE
                        ivOptionRight.setColorFilter(ContextCompat.getColor(context, R.color.base_white))
                        ivOptionRight.background = DrawableBuilder()
                                .oval()
                                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                                .build()
                        ivCheckWrong.visibility = View.VISIBLE
                        ivOptionWrong.setColorFilter(ContextCompat.getColor(context, R.color.base_white))
                        ivOptionWrong.background = DrawableBuilder()
                                .oval()
                                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                                .build()
                    } else if (lpAnswerModel.options[0].isRight) {
                        ivCheckRight.visibility = View.VISIBLE
                        ivOptionRight.setColorFilter(ContextCompat.getColor(context, R.color.base_white))
                        ivOptionRight.background = DrawableBuilder()
                                .oval()
                                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                                .build()
                        ivOptionWrong.setColorFilter(ContextCompat.getColor(context, R.color.base_theme_live_product))
                    } else if (lpAnswerModel.options[1].isRight) {
                        ivCheckWrong.visibility = View.VISIBLE
                        ivOptionWrong.setColorFilter(ContextCompat.getColor(context, R.color.base_white))
                        ivOptionWrong.background = DrawableBuilder()
                                .oval()
                                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                                .build()
                        ivOptionRight.setColorFilter(ContextCompat.getColor(context, R.color.base_theme_live_product))
                    } else {
                        ivOptionRight.setColorFilter(ContextCompat.getColor(context, R.color.base_theme_live_product))
                        ivOptionWrong.setColorFilter(ContextCompat.getColor(context, R.color.base_theme_live_product))
                    }

                    tvOptionRight.text = lpAnswerModel.options[0].text
                    tvOptionWrong.text = lpAnswerModel.options[1].text
                    tvCountRight.text = context.getString(R.string.base_answerer_count, lpAnswerModel.options[0].selectedCount)
                    tvCountWrong.text = context.getString(R.string.base_answerer_count, lpAnswerModel.options[1].selectedCount)

                }
                rlOptionsContainer.addView(judgementBinding.root)
            } else {
                // The current row is kept across iterations, so each option is added to the row
                // opened at the last multiple of 4.
                var optionLL: LinearLayout? = null
                for (index in 0 until size) {
                    val option = options[index]
                    val itemCheckOption = View.inflate(context, R.layout.uibase_answerer_item_check_option, null)
                    val tvOption = itemCheckOption.findViewById<TextView>(R.id.tv_option)
                    tvOption.background = getOptionStateListDrawable(context)
                    val ivCheck = itemCheckOption.findViewById<ImageView>(R.id.iv_check)
                    ivCheck.isSelected = true
                    val tvCount = itemCheckOption.findViewById<TextView>(R.id.tv_count)
                    tvCount.visibility = View.VISIBLE
                    tvCount.text = context.getString(R.string.base_answerer_count, option.selectedCount)
                    ivCheck.visibility = if (option.isRight) View.VISIBLE else View.INVISIBLE
                    tvOption.text = option.text
                    tvOption.setTextColor(ContextCompat.getColor(context,
                            if (option.isRight) {
                                R.color.base_white
                            } else {
                                R.color.base_theme_live_product
                            }))
                    tvOption.background = if (option.isRight) {
                        DrawableBuilder()
                                .oval()
                                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                                .build()
                    } else {
                        getOptionStateListDrawable(context)
                    }
                    // 每行 4 个选项
                    if (index % 4 == 0) {
                        optionLL = LinearLayout(context)
                        if (index == 0) {
                            optionLL.id = R.id.bjy_base_answering_question_options_line_1
                        }
                        if (index == 4) {
                            optionLL.id = R.id.bjy_base_answering_question_options_line_2
                        }
                        optionLL.orientation = LinearLayout.HORIZONTAL
                        optionLL.gravity = Gravity.START
                        val layoutParams = RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        // Only multiples of 4 reach here, so this means every row after the first.
                        // That row is aligned to the start of the row above it. The first row is
                        // centred instead.
                        if (index > 1) {
                            layoutParams.addRule(RelativeLayout.BELOW, if (index < 8)
                                R.id.bjy_base_answering_question_options_line_1
                            else
                                R.id.bjy_base_answering_question_options_line_2)
                            layoutParams.addRule(RelativeLayout.ALIGN_START, if (index < 8)
                                R.id.bjy_base_answering_question_options_line_1
                            else
                                R.id.bjy_base_answering_question_options_line_2)
                        } else {
                            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                        }
                        rlOptionsContainer.addView(optionLL, layoutParams)
                    }
                    val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    lp.leftMargin = 20.dp
                    lp.rightMargin = 2.dp
                    lp.topMargin = 4.dp
                    optionLL?.addView(itemCheckOption, lp)
                }
            }

        }
    }

    /**
     * Updates only the counts inside the views built by initAnsweringView. It relies on that
     * layout: one child for a judgement, one or two option rows otherwise. Any other shape is left
     * untouched.
     */
    private fun changeAnsweringView(lpAnswerModel: LPAnswerModel) {
        this.lpAnswerModel = lpAnswerModel
        answeringBinding.run {
            tvSubmitCount.text = context.getString(R.string.base_answerer_publish_submit_count, lpAnswerModel.userParticipateCount, lpAnswerModel.userSubmitCount)
            if (this@AdminAnswererWindow.lpAnswerModel?.isJudgement == true) {
                // A judgement layout has exactly one child. Any other count means the views do not
                // match this model, so nothing is changed.
                if (rlOptionsContainer.childCount != 1) {
                    return
                }
                val judgeView = rlOptionsContainer.getChildAt(0)
                judgeView.findViewById<TextView>(R.id.tv_count_right).text = context.getString(R.string.base_answerer_count, lpAnswerModel.options[0].selectedCount)
                judgeView.findViewById<TextView>(R.id.tv_count_wrong).text = context.getString(R.string.base_answerer_count, lpAnswerModel.options[1].selectedCount)
            } else {
                if (rlOptionsContainer.childCount <= 0) {
                    return
                }
                val options = lpAnswerModel.options
                val childCount = rlOptionsContainer.childCount
                // Only two rows are refreshed. With three or more, no counts are updated at all.
                if (childCount > 2) {
                    return
                }
                val firstLine = rlOptionsContainer.getChildAt(0) as ViewGroup
                val optionOfFirstLine = firstLine.childCount
                for (i in 0 until optionOfFirstLine) {
                    //第一行
                    val item = firstLine.getChildAt(i)
                    // First-row item i maps directly to options[i].
                    item.findViewById<TextView>(R.id.tv_count).text = context.getString(R.string.base_answerer_count, options[i].selectedCount)
                }
                if (childCount == 2) {
                    //第二行
                    val secondLine = rlOptionsContainer.getChildAt(1) as ViewGroup
                    val optionOfSecondLine = secondLine.childCount
                    for (i in 0 until optionOfSecondLine) {
                        val item = secondLine.getChildAt(i)
                        // Second-row items continue the option index after the first row. With 4
                        // options in the first row, item i here maps to options[4 + i].
                        item.findViewById<TextView>(R.id.tv_count).text = context.getString(R.string.base_answerer_count, options[optionOfFirstLine + i].selectedCount)
                    }
                }

            }
        }

    }

    /**
     * 答题撤回
     */
    private fun revoke() {
        // Revoke sends true as the first argument; end() sends false. The countdown is not
        // disposed here.
        routerListener.liveRoom?.toolBoxVM?.requestAnswerEnd(true, 0)
    }

    /**
     * 答题结束
     */
    private fun end() {
        // Dispose the countdown first so later ticks do not call end() and repeat the request
        // every second.
        RxUtils.dispose(timeDisposable)
        routerListener.liveRoom?.toolBoxVM?.requestAnswerEnd(false, 0)
    }

    private fun initSituationView() {
        situationBinding.tvResult.isSelected = true

        // throttleFirst drops repeat taps within 500 ms of the first.
        disposables.add(situationBinding.tvRuleDescription.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe { showRulePopWindow() })

        disposables.add(situationBinding.tvResult.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe { chooseSituationContentView(false) })

        disposables.add(situationBinding.tvRanking.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe { chooseSituationContentView(true) })

        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        // 添加结果录入界面
        resultBinding = UibaseAnswererWindowResultBinding.bind(View.inflate(context, R.layout.uibase_answerer_window_result, null))
        situationBinding.llResultContainer.addView(resultBinding?.root, layoutParams)
        initResultView()

        // 添加排行榜界面
        rankingBinding = BjyBaseAnswerWindowRankingBinding.bind(View.inflate(context, R.layout.bjy_base_answer_window_ranking, null))
        situationBinding.llRankingContainer.addView(rankingBinding?.root, layoutParams)
        initRankingView()
        // The bindings exist only from this point on. An answer model stored before the views were
        // built is rendered now, since generateResultView skips the view part while resultBinding
        // is null.
        lpAnswerModel?.run { generateResultView(this) }
    }

    private fun chooseSituationContentView(showRanking: Boolean) {
        // Re-choosing the tab already shown is a no-op, so repeated taps neither re-toggle views
        // nor re-request the list. With isRanking false at start, tapping the result tab first
        // does nothing.
        if (isRanking == showRanking) return
        situationBinding.llRankingContainer.visibility = if (showRanking) View.VISIBLE else View.GONE
        situationBinding.llResultContainer.visibility = if (showRanking) View.GONE else View.VISIBLE
        situationBinding.tvRuleDescription.visibility = if (showRanking) View.VISIBLE else View.GONE
        isRanking = showRanking
        situationBinding.tvResult.isSelected = !showRanking
        situationBinding.tvRanking.isSelected = showRanking
        if (showRanking) {
            situationBinding.tvResult.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_negative_text_color))
            // 切换分组选择按钮
            if (!lpGroupItems.isNullOrEmpty() && selectedItem == null) {
                situationBinding.llRankingContainer.findViewById<TextView>(R.id.tv_group_selector).text = "全部分组"
            }
            // 强制更新一次排行榜
            val topsTabLayout = rankingBinding?.topsTabLayout
            // TabLayout reports re-selecting the current tab only through onTabReselected, so
            // selectTab on tab 1 would not reach onTabSelected here. The request is therefore made
            // directly. Otherwise, selecting tab 1 dispatches tabSelectedListener.
            if (topsTabLayout?.getSelectedTabPosition() == 1) {
                // A null selectedItem, which the selector shows as all groups, is sent as group id
                // 0.
                routerListener.liveRoom?.toolBoxVM?.requestAnswerRankList(getRangeFromSelectedTab(), currentUserModel?.number, selectedItem?.id ?: 0)
            } else {
                topsTabLayout?.selectTab(topsTabLayout.getTabAt(1))
            }
        } else {
            situationBinding.tvResult.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_positive_text_color))
        }
    }

    private fun initResultView() {
        situationBinding.llResultContainer.findViewById<View>(R.id.tv_detail).setOnClickListener {
            generateDetailView()
            changeWindow(3)
            detailAdapter?.notifyDataSetChanged()
        }
        situationBinding.llResultContainer.findViewById<View>(R.id.tv_reedit).setOnClickListener { reEdit() }
    }

    private fun generateResultView(answerModel: LPAnswerModel) {
        lpAnswerModel = answerModel
        resultBinding?.run {
            tvRemark.visibility = if (TextUtils.isEmpty(lpAnswerModel?.description)) View.GONE else View.VISIBLE
            tvRemark.text = lpAnswerModel?.description
            // A null timeStart counts from 0, so the elapsed time becomes the whole endTimeMillis.
            // Both are milliseconds; the time string takes seconds.
            tvUseTime.text = getTimeStringAppend((endTimeMillis - (lpAnswerModel?.timeStart ?: 0L)) / 1000,
                    context.getString(R.string.base_answer_record_use_time))
            tvPublishCount.text = context.getString(R.string.base_answerer_publish_count, lpAnswerModel?.userParticipateCount)
        }

        lpAnswerModel?.run {
            val size = options.size
            val xAxis = arrayOfNulls<String>(size)
            val data = FloatArray(size)
            val selectedAxis = arrayListOf<String>()
            for (i in 0 until size) {
                val info = options[i]
                xAxis[i] = info.text
                // Each option gets its share of submissions as a percentage, e.g. 3 of 12
                // submitters gives 25.0. Zero submissions yield 0 instead of NaN.
                data[i] = if (userSubmitCount == 0) 0f else (info.selectedCount * 100.0f / userSubmitCount)
                if (info.isRight) {
                    selectedAxis.add(info.text)
                }
            }
            // Integer division truncates, e.g. 7 correct of 9 gives 77, not 78.
            val right = if (userSubmitCount == 0) 0 else userCorrectCount * 100 / userSubmitCount
            resultBinding?.barChart?.run {
                setHorizontalAxis(xAxis)
                setDataList(data)
                setSelectedAxis(selectedAxis)
                setCountString(context.getString(R.string.base_answerer_submit_count, userSubmitCount))
                setRateString(context.getString(R.string.base_answerer_right_rate, right))
                visibility = View.VISIBLE
                requestLayout()
                invalidate()
            }
        }
    }

    private fun initRankingView() {
        rankingBinding?.run {
            topsTabLayout.addOnTabSelectedListener(tabSelectedListener)
            ivPraise.setOnClickListener {
                if (rankingAdapter != null) {
                    val students = rankingAdapter!!.waitPraiseList
                    // With nobody ticked, the hint toast is shown only when the praise limit has
                    // not been reached. Either way, nothing is sent.
                    if (students.isEmpty()) {
                        if (!rankingAdapter!!.isPraisedFull) {
                            showToastMessage("请勾选后再点赞")
                        }
                        return@setOnClickListener
                    }

                    // The list handed to requestAward is a copy taken before praisedUser runs for
                    // each serial.
                    val list = arrayListOf<String>()
                    list.addAll(students)
                    for (serial in students) {
                        var userInfo = record[serial]

                        // record keeps a running total per serial plus a per-type tally. A first
                        // praise gives count 1 and praise 1, and a second gives count 2 and praise
                        // 2.
                        if (userInfo == null) {
                            var typeCount = hashMapOf<String, Int>()
                            typeCount["praise"] = 1
                            userInfo = LPAwardUserInfo(1, typeCount)
                        } else {
                            userInfo.count++
                            var typeCount = userInfo.typeCount
                            // A missing tally map or a missing "praise" key restarts the praise
                            // tally at 1, while count is still incremented.
                            if (typeCount == null) {
                                typeCount = hashMapOf()
                                typeCount["praise"] = 1
                            } else {
                                val value = typeCount["praise"]
                                if (value == null) {
                                    typeCount["praise"] = 1
                                } else {
                                    typeCount["praise"] = value + 1
                                }
                            }
                            userInfo.typeCount = typeCount
                        }

                        userInfo.let { record[serial] = it }
                        rankingAdapter!!.praisedUser(serial)
                    }
                    requestAward("praise", list, record)
                }
            }
            llGroupSelector.setOnClickListener { showGroupMenu() }
            viewAllSelect.setOnClickListener {
                val view = it as SelectAllView
                // Only the empty state (0) switches to fully selected (2). Any other state,
                // including a partial one, clears to 0.
                if (view.selectedStatus == 0) {
                    view.setSelectStatus(2)
                } else {
                    view.setSelectStatus(0)
                }
                rankingAdapter?.selectAll(view.selectedStatus)
            }
            viewAllSelect.setSelectStatus(0)
        }

        updateGroupList(getGroupList())

        // The adapter is built only when group items and a selected group both exist. Without it,
        // the praise button does nothing.
        if (lpGroupItems != null && selectedItem != null) {
            val awardValue = getAwardValue()
            rankingAdapter = RankingAdapter(context!!, lpGroupItems!!, selectedItem!!, awardValue, object : RankingAdapter.SelectedListener {
                override fun selected(selectedStatus: Int) {
                    val selectAllView = rankingBinding?.viewAllSelect
                    // A status of -1 hides the select-all control instead of setting a state.
                    if (selectedStatus == -1) {
                        selectAllView?.visibility = View.INVISIBLE
                    } else {
                        selectAllView?.setSelectStatus(selectedStatus)
                    }
                }
            })
            rankingBinding?.recyclerViewGroup?.layoutManager = LinearLayoutManager(context)
            rankingBinding?.recyclerViewGroup?.adapter = rankingAdapter
        }
    }

    /**
     * Award records are merged into `record`, which is never cleared here. Entries accumulate
     * across calls, and a later value for the same key replaces the earlier one.
     */
    private fun getAwardValue(): LPInteractionAwardModel.AwardValue? {
        if (routerListener.liveRoom != null && routerListener.liveRoom!!.toolBoxVM.awardValue != null) {
            val value = routerListener.liveRoom!!.toolBoxVM.awardValue.value
            record.putAll(value.recordAward)
            return value
        }
        return null
    }

    private fun showGroupMenu() {
        if (lpGroupItems.isNullOrEmpty()) {
            return
        }
        val rankingBinding = this.rankingBinding ?: return
        // The arrow turns 180° while the menu is open and is turned back to 0 in the dismiss
        // listener.
        rankingBinding.ivGroupSelector.animate().rotation(180f)
        val lpGroupItems = mutableListOf<GroupItem>()
        this.lpGroupItems!!.forEach {
            lpGroupItems.add(it.groupItemModel)
        }
        // extra entry that stands for all groups
        lpGroupItems.add(GroupItem(0).apply {
            name = "全部分组"
        })

        // While the selection is still the initial placeholder, it is swapped for the appended
        // "all groups" entry. Both have id 0, so highlighting is unchanged, but the selection now
        // carries its display name.
        if (selectedItem!!.id == 0) {
            selectedItem = lpGroupItems.last()
        }
        PopupWindow(context).also { window ->
            window.isFocusable = true
            // The menu is sized to match the selector it drops down from.
            window.width = rankingBinding.llGroupSelector.width
            window.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.base_common_stronger_layer_bg_with_stroke
                )
            )
            window.contentView = ListView(context).apply {
                dividerHeight = 0
                adapter = object : BaseAdapter<GroupItem>(
                    this@AdminAnswererWindow.context,
                    R.layout.bjy_base_answer_window_ranking_group_menu,
                    lpGroupItems.toList()
                ) {
                    private val normalColor =
                        ThemeDataUtil.getColorFromThemeConfigByAttrId(
                            this@AdminAnswererWindow.context,
                            R.attr.base_theme_window_main_text_color
                        )
                    private val selectedColor =
                        ContextCompat.getColor(this@AdminAnswererWindow.context, R.color.bjy_live_product_blue)

                    override fun convert(helper: ViewHolder?, item: GroupItem?, position: Int) {
                        helper?.apply {
                            convertView.background = DrawableBuilder()
                                .solidColor(
                                    ThemeDataUtil.getColorFromThemeConfigByAttrId(
                                        this@AdminAnswererWindow.context,
                                        R.attr.base_theme_window_bg_color
                                    )
                                )
                                .strokeColor(
                                    ContextCompat.getColor(
                                        this@AdminAnswererWindow.context,
                                        R.color.base_main_color_layer_10
                                    )
                                )
                                .strokeWidth(1.getDp())
                                .build()
                            (getView(R.id.answer_menu_tv) as TextView).apply {
                                setTextColor(if (item?.id == this@AdminAnswererWindow.selectedItem?.id) selectedColor else normalColor)
                                text = item?.name
                            }
                        }
                    }
                }
                onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                    if (this@AdminAnswererWindow.selectedItem?.id == lpGroupItems[position].id) {
                        return@OnItemClickListener
                    }
                    this@AdminAnswererWindow.selectedItem = lpGroupItems[position]
                    rankingBinding.tvGroupSelector.text = this@AdminAnswererWindow.selectedItem?.name

                    // The ranking is re-requested with the range of the selected tab and the
                    // picked group's id, which is 0 for all groups.
                    routerListener.liveRoom?.toolBoxVM?.requestAnswerRankList(
                        getRangeFromSelectedTab(),
                        currentUserModel?.number,
                        lpGroupItems[position].id
                    )
                    window.dismiss()
                }
            }
            window.setOnDismissListener {
                rankingBinding.ivGroupSelector.animate().rotation(0f)
            }
            window.showAsDropDown(rankingBinding.llGroupSelector)
        }
    }

    /**
     * Maps the tab index to a ranking size: 0→5, 2→20, 3→50, 4→100. Index 1, a missing binding or
     * no selected tab all fall through to 10.
     */
    private fun getRangeFromSelectedTab(): Int {
        return if (rankingBinding?.topsTabLayout?.selectedTabPosition == 4) {
            100
        } else if (rankingBinding?.topsTabLayout?.selectedTabPosition == 3) {
            50
        } else if (rankingBinding?.topsTabLayout?.selectedTabPosition == 2) {
            20
        } else if (rankingBinding?.topsTabLayout?.selectedTabPosition == 0) {
            5
        } else {
            10
        }
    }

    private fun updateGroupList(groupItemList: List<LPGroupItem>?) {
        this.lpGroupItems = groupItemList
        // INVISIBLE rather than GONE keeps the selector's space in the layout.
        rankingBinding?.llGroupSelector?.visibility =
            if (!lpGroupItems.isNullOrEmpty() && enableGroupForMine()) View.VISIBLE else View.INVISIBLE
        rankingBinding?.tvColumnGroupName?.visibility =
            if (!lpGroupItems.isNullOrEmpty() && enableGroupForMine()) View.VISIBLE else View.INVISIBLE
        rankingAdapter?.updateGroups(groupItemList, selectedItem!!)
    }

    private fun getGroupList(): List<LPGroupItem> {
        return mutableListOf<LPGroupItem>().apply {
            if (routerListener.liveRoom?.onlineUserVM?.groupList != null && routerListener.liveRoom?.onlineUserVM?.groupList?.isNotEmpty() == true) {
                for ((_, item) in routerListener.liveRoom!!.onlineUserVM.groupList.withIndex()) {
                    // Entries with id 0 are skipped, so the "all groups" entry added in
                    // showGroupMenu is the only item with id 0.
                    if (item.id != 0) {
                        add(item)
                    }
                }
            }
        }
    }

    /**
     * Group-related UI is shown only when group users are public and publishing to the user's own
     * group is not enabled.
     */
    private fun enableGroupForMine(): Boolean {
        return routerListener.liveRoom?.onlineUserVM?.enableGroupUserPublic() == true
                && routerListener.liveRoom?.onlineUserVM?.enableMyGroupUsersPublish() != true
    }

    private fun updateRankListUI(isEmpty: Boolean) {
        rankingBinding?.let {
            it.topsTabLayout.visibility =
                if (lpGroupItems.isNullOrEmpty() || !enableGroupForMine()) (if (isEmpty) View.GONE else View.VISIBLE) else View.VISIBLE
            it.ivPraise.visibility =
                if (lpGroupItems.isNullOrEmpty() || !enableGroupForMine()) (if (isEmpty) View.GONE else View.VISIBLE) else View.VISIBLE
            it.llGroupSelector.visibility =
                if (lpGroupItems.isNullOrEmpty() || !enableGroupForMine()) View.INVISIBLE else View.VISIBLE
            // Select-all appears only for a non-empty list whose adapter reports it is not full.
            // With no adapter it stays hidden.
            it.viewAllSelect.visibility =
                if (!isEmpty && rankingAdapter?.isPraisedFull() == false) View.VISIBLE else View.INVISIBLE
            it.tvColumnGroupAll.visibility =
                if (isEmpty) View.GONE else View.VISIBLE
            it.tvColumnGroupName.visibility =
                if (lpGroupItems.isNullOrEmpty() || !enableGroupForMine()) View.GONE else (if (isEmpty) View.GONE else View.VISIBLE)
            it.ivRankingNoData.visibility =
                if (isEmpty) View.VISIBLE else View.GONE
            it.tvRankingNoData.visibility =
                if (isEmpty) View.VISIBLE else View.GONE
        }
    }

    private fun requestAward(
        awardId: String,
        uploadUsers: List<String>,
        record: HashMap<String, LPAwardUserInfo>
    ) {
        routerListener.liveRoom?.toolBoxVM?.requestAward("-1", uploadUsers, awardId, record)
    }

    private fun showRulePopWindow() {
        // The soft keyboard is hidden before the popup takes focus.
        hideInput(context, view)
        PopupWindow(context).also { window ->
            window.isFocusable = true
            window.width = 185.getDp()
            window.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.setBackgroundDrawable(
                DrawableBuilder()
                    .solidColor(
                        ThemeDataUtil.getColorFromThemeConfigByAttrId(
                            context,
                            R.attr.base_theme_window_bg_color
                        )
                    )
                    .strokeColor(ContextCompat.getColor(context, R.color.base_main_color_layer_10))
                    .strokeWidth(1.getDp())
                    .build()
            )

            val correctDrawable = ContextCompat
                .getDrawable(context, R.drawable.base_answer_true_icon)
            val wrongDrawable = ContextCompat
                .getDrawable(context, R.drawable.base_answer_false_icon)
            val size = 14.getDp()
            // An ImageSpan draws nothing useful without bounds, so both icons are fixed at 14dp
            // squares. The `!!` throws if a drawable cannot be loaded.
            correctDrawable!!.setBounds(0, 0, size, size)
            wrongDrawable!!.setBounds(0, 0, size, size)

            window.contentView = TextView(context).apply {
                text = "1、答题排名按照学生答题正确总数由高到低向下依次进行排列。\n" +
                        "2、单次答题出完排名后，一人只能获赞一次，获赞后复选框禁用，下次答题结束出排名时恢复。\n"

                append("3、")

                // The span covers both placeholder spaces, so the icon replaces them in the text.
                SpannableString("  ").also {
                    it.setSpan(ImageSpan(correctDrawable, ImageSpan.ALIGN_BOTTOM), 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    append(it)
                }
                append("代表本次答题正确，")
                SpannableString("  ").also {
                    it.setSpan(ImageSpan(wrongDrawable, ImageSpan.ALIGN_BOTTOM), 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    append(it)
                }
                append("代表本次答题错误。")
                setTextColor(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context,
                        R.attr.base_theme_window_assistant_text_color
                    )
                )
                textSize = 13f
                // These values are raw pixels, not dp.
                setPadding(8, 8, 8, 8)
            }

            // The rule label stays highlighted while the popup is open and goes back to the
            // assistant text color on dismiss.
            situationBinding.tvRuleDescription
                .setTextColor(ContextCompat.getColor(context, R.color.base_theme_live_product))
            window.setOnDismissListener {
                situationBinding.tvRuleDescription.setTextColor(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context,
                        R.attr.base_theme_window_assistant_text_color
                    )
                )
            }
            window.showAsDropDown(
                situationBinding.tvRuleDescription,
                0,
                0,
                Gravity.END
            )
        }
    }

    private fun generateDetailView() {
        detailBinding.tvReedit.setOnClickListener {
            // Clearing the user before rebuilding leaves the ranking view with no user number.
            currentUserModel = null
            generateRankingView()
            situationBinding.detailLayout.visibility = View.GONE
            situationBinding.situationLayout.visibility = View.GONE
            reEdit()
        }
        detailBinding.tvReturn.setOnClickListener {
            changeWindow(2)
        }
        detailBinding.tvRightAnswer.text =
            context.getString(R.string.base_answerer_right) + rightAnswer

        // Details are sorted before display. An empty result switches the detail UI to its empty
        // state.
        val detailServerItems = allDetailDatas
            .sortedWith(answerDetailComparator)
        updateDetailUI(detailServerItems.isEmpty())
        // The adapter is created once and refreshed with new data on later calls.
        if (detailAdapter == null) {
            detailAdapter = RecordAdapter(context, detailServerItems)
            detailBinding.listView.adapter = detailAdapter
        } else {
            detailAdapter?.setNewData(detailServerItems)
        }
    }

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
            routerListener.liveRoom!!.onlineUserVM.groupList.forEach {
                it.userModelList.forEach { user ->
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
            tvSettingAnswer.text = getJudgementSettingAnswer()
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
        (remindDialog ?: CommonDialog(context, CommonDialog.ChoiceMode.Double_Blue).also { remindDialog = it }).let { dialog ->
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

    /**
     * Builds a fresh ranking panel for the next question, in place of the old one.
     */
    private fun generateRankingView() {
        rankingBinding?.let { situationBinding.llRankingContainer.removeView(it.root) }
        rankingBinding = BjyBaseAnswerWindowRankingBinding.bind(View.inflate(context, R.layout.bjy_base_answer_window_ranking, null))
        situationBinding.llRankingContainer.addView(rankingBinding?.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        initRankingView()
    }

    companion object {
        private const val REMARK_MAX_LENGTH = 140
    }

    /**
     * Builds the window: the four panels in ll_container, only the question shown; the judgement
     * types from the resources, of which the first is in use; then listens to the room's answerer.
     * The close button asks first while students are answering.
     */
    init {
        val windowBinding = UibaseAnswererWindowBinding.bind(getView())
        val inflater = LayoutInflater.from(context)
        judgementTypes = context.resources.getStringArray(R.array.base_answerer_judgement_types).toMutableList()
        activeJudgementTypes = judgementTypes.toMutableList()
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                routerListener.liveRoom?.toolBoxVM?.requestAnswerRankList(getRangeFromSelectedTab(), currentUserModel?.number, selectedItem?.id ?: 0)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        }
        questionBinding = UibaseAnswererWindowQuestionBinding.inflate(inflater, windowBinding.llContainer, true)
        answeringBinding = UibaseAnswererWindowAnsweringBinding.inflate(inflater, windowBinding.llContainer, true)
        situationBinding = UibaseAnswererWindowSituationBinding.inflate(inflater, windowBinding.llContainer)
        detailBinding = UibaseAnswererWindowDetailBinding.inflate(inflater, situationBinding.detailLayout, true)
        for (i in 1 until windowBinding.llContainer.childCount) {
            windowBinding.llContainer.getChildAt(i).visibility = View.GONE
        }
        initQuestionView()
        initSituationView()
        subscribe()
        windowBinding.ivClose?.setOnClickListener {
            if (currentWindowStatus == 1) showRemindDialog() else closeSelf()
        }
    }
}
