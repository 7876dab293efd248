/*
 * Feeds a list view from answer details. getView reuses a recycled row when it gets one and fills
 * it from the detail at that position. setNewData swaps the whole list and asks the list to
 * redraw. A detail counts as answered only when its choices are non-null and non-empty, and that
 * one flag decides all four texts in the row.
 */
package com.baijiayun.liveuibase.toolbox.answerer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.baijiayun.livecore.models.LPUserAnswerDetail
import com.baijiayun.liveuibase.R

/**
 * The answer detail list: one row a student with the options chosen (or that nothing was), whether
 * the answer was right, and the time it took.
 */
class RecordAdapter(private val context: Context, data: List<LPUserAnswerDetail>) : BaseAdapter() {
    /**
     * setNewData replaces this list as a whole, and getCount and getItem read it on every layout
     * pass.
     */
    private var data: List<LPUserAnswerDetail> = data

    fun setNewData(data: List<LPUserAnswerDetail>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): LPUserAnswerDetail = data[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Every text is set on every call, empty strings included, so a recycled row never keeps
        // the values of the student it showed before.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.uibase_answerer_item_record, parent, false)
        val detail = getItem(position)
        val answered = !detail.choices.isNullOrEmpty()
        view.findViewById<TextView>(R.id.tv_record_name).text = detail.user.name
        view.findViewById<TextView>(R.id.tv_record_answer).text =
            if (answered) detail.choices.joinToString(" ") else context.getString(R.string.base_answerer_record_no_answer)
        view.findViewById<TextView>(R.id.tv_record_result).text = when {
            !answered -> ""
            detail.isCorrect -> context.getString(R.string.base_answerer_record_right)
            else -> context.getString(R.string.base_answerer_record_wrong)
        }
        view.findViewById<TextView>(R.id.tv_record_time).text =
            if (answered) context.getString(R.string.base_answerer_record_time, detail.timeUsed / 1000) else ""
        return view
    }
}
