package com.baijiayun.liveuibase.toolbox.answerer

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.View.OnFocusChangeListener
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.drawable.StateListDrawableBuilder
import com.baijiayun.bjyutils.kt.clicks
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.databinding.UibaseAnswererItemCheckOptionBinding
import com.baijiayun.liveuibase.databinding.UibaseAnswererLayoutJudgementBinding
import com.baijiayun.liveuibase.databinding.UibaseAnswererLayoutOptionsBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Editor window for a question's options: up to 12 lettered options in rows of 4, or a judgement
 * (right/wrong) layout.
 */
class AdminAnswererWindow(context: Context?) : BaseWindow(context) {
    private var clickListener: ClickListener? = null

    private var isCustomEdit = false
    private var hasSetRightAnswer = false
    private var optionsBinding: UibaseAnswererLayoutOptionsBinding? = null
    private var judgementBinding: UibaseAnswererLayoutJudgementBinding? = null
    private var checkList: MutableList<Boolean>? = null
    private var optionsCount = 0

    private lateinit var activeJudgementTypes: MutableList<String>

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
            val colorSapn = ForegroundColorSpan(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_assistant_text_color))
            // Only the text after the full-width colon gets the theme colour. If there is no
            // colon, nothing is coloured.
            val index = content.indexOf("：")
            if (index != -1) {
                ssb.setSpan(colorSapn, index + 1, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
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
        var line1: LinearLayout? = null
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
                line1 = LinearLayout(context)
                line1.orientation = LinearLayout.HORIZONTAL
                line1.gravity = Gravity.START
                if (i == 0) {
                    line1.id = R.id.bjy_base_question_options_line_1
                }
                if (i == 4) {
                    line1.id = R.id.bjy_base_question_options_line_2
                }
                var layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                if (i > 0) {
                    layoutParams.addRule(RelativeLayout.BELOW, if (i < 8) R.id.bjy_base_question_options_line_1 else R.id.bjy_base_question_options_line_2)
                    layoutParams.addRule(RelativeLayout.ALIGN_START, if (i < 8) R.id.bjy_base_question_options_line_1 else R.id.bjy_base_question_options_line_2)
                } else {
                    // The first row is centred and the rows below align to its start edge.
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                }

                relativeLayout.addView(line1, layoutParams)
            }
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.leftMargin = 8.dp
            layoutParams.rightMargin = 8.dp
            layoutParams.topMargin = 2.dp
            layoutParams.bottomMargin = 2.dp

            line1?.addView(binding.root, layoutParams)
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

}
