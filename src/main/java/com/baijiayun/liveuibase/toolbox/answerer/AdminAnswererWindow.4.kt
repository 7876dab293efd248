package com.baijiayun.liveuibase.toolbox.answerer

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.databinding.UibaseAnswererLayoutJudgementBinding

class AdminAnswererWindow : BaseWindow() {

    /**
     * This is the full menu list, whose last entry switches to custom editing.
     * activeJudgementTypes is what the menu shows.
     */
    private lateinit var judgementTypes: MutableList<String>
    private lateinit var activeJudgementTypes: MutableList<String>

    private var isRight = false

    private var judgementBinding: UibaseAnswererLayoutJudgementBinding? = null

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

    /**
     * This stays true while the edit fields are shown in place of the option labels.
     */
    private var isCustomEdit = false
    private var isWrong = false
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
}
