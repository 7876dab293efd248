package com.baijiayun.liveuibase.toolbox.answerer

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.clicks
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.LPAnswerModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.databinding.UibaseAnswererLayoutJudgementBinding
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class AdminAnswererWindow(context: Context) : BaseWindow(context) {
    private var duration = 0L
    // 点击事件只在首次初始化时注册
    private var isFirstInit = true
    private var isJudgement = false
    private var isRight = false
    private var timeDisposable: Disposable? = null
    private var lpAnswerModel: LPAnswerModel? = null

    companion object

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
}
