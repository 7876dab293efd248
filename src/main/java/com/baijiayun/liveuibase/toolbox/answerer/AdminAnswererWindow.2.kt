package com.baijiayun.liveuibase.toolbox.answerer

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.baijiayun.bjyutils.kt.clicks
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.LPAnswerModel
import com.baijiayun.livecore.models.LPAnswerSheetOptionModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.databinding.UibaseAnswererLayoutJudgementBinding
import com.baijiayun.liveuibase.databinding.UibaseAnswererLayoutOptionsBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

// This file holds one part of the AdminAnswererWindow class: the question panel setup,
// the countdown and publish logic, the option and judgement answer lists, and the
// option-row generation. The members below are declared in other parts of the class:
//   private val remarkWatcher: TextWatcher
//   private val countDownWatcher: TextWatcher
//   private val disposables: CompositeDisposable
//   private fun getQuestionBinding(): UibaseAnswererWindowQuestionBinding
//   private fun changeItemView(relativeLayout: RelativeLayout, isAdd: Boolean)
//   private fun initItemView(relativeLayout: RelativeLayout)
//   private fun generateJudgementView(linearLayout: LinearLayout)
//   private fun reset()
class AdminAnswererWindow : BaseWindow() {

    private var hasSetRightAnswer = false
    private var optionsCount = 0

    private var isJudgement = false
    private var isRight = false
    private var isWrong = false
    private var isCustomEdit = false
    private var checkList: List<Boolean>? = null

    private var optionsBinding: UibaseAnswererLayoutOptionsBinding? = null
    private var judgementBinding: UibaseAnswererLayoutJudgementBinding? = null

    private fun initQuestionView() {
        getQuestionBinding().run {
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
        val count = getQuestionBinding().etCountdown.text.toString()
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
        getQuestionBinding().ivAdd.isEnabled = time != 999
        getQuestionBinding().ivSub.isEnabled = if (time == 1) false else true

        getQuestionBinding().etCountdown.setText(time.toString())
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
            time = getQuestionBinding().etCountdown.text.toString().toInt() * 60L
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            time = 60L
        }

        answerModel.duration = time
        // question remark
        answerModel.setDescription(getQuestionBinding().etRemark.text.toString().trim { it <= ' ' }.replace("\n", " "))
        answerModel.timeStart = System.currentTimeMillis()

        if (isJudgement) {
            answerModel.options = getJudgementOptionList()
        } else {
            answerModel.options = getSheetOptionList()
        }

        answerModel.isShowAnswer = getQuestionBinding().swShowAnswer.isChecked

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
        getQuestionBinding().run {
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

}
