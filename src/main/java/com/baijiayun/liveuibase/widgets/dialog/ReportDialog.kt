/*
 * A dialog lets the user tick one or more of six fixed report reasons and submit them. The
 * RecyclerView adapter keeps reportReasonList in step with the check boxes. The submit button
 * either passes that list to submitListener or, when nothing is ticked, shows a toast prompt.
 * setHotlineInfo and setGravity only take effect if called before the dialog is created, because
 * onCreate and initView read them once.
 */
package com.baijiayun.liveuibase.widgets.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.ToastUtil

/**
 * width and height go straight into the window layout params, so they are pixel sizes or layout
 * constants such as match-parent.
 */
class ReportDialog(context: Context, val width: Int, val height: Int) : BaseTitleDialog(context) {
    /**
     * The array is built lazily on first use, and its order fixes the order of the rows.
     */
    val reportArray: Array<String> by lazy {
        context.run {
            arrayOf(
                getString(R.string.bjy_base_report_reason_one),
                getString(R.string.bjy_base_report_reason_two),
                getString(R.string.bjy_base_report_reason_three),
                getString(R.string.bjy_base_report_reason_four),
                getString(R.string.bjy_base_report_reason_five),
                getString(R.string.bjy_base_report_reason_six),
            )
        }
    }
    /**
     * Holds the ticked reasons in tick order, without duplicates, and submitListener receives this
     * same list object.
     */
    val reportReasonList = mutableListOf<String>()
    var submitListener: IReportSubmitListener? = null
    private var reportPhone: String? = null
    private var reportEmail: String? = null
    private var gravityInt = Gravity.CENTER

    fun setHotlineInfo(phone: String?, email: String?) {
        reportPhone = phone
        reportEmail = email
    }

    fun setGravity(gravity: Int) {
        gravityInt = gravity
    }

    override fun getContentLayout(): Int {
        return R.layout.bjy_base_report_dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reassigning the attributes makes the window apply the new size and gravity.
        window?.attributes = window?.attributes?.apply {
            width = this@ReportDialog.width
            height = this@ReportDialog.height
            gravity = gravityInt
        }
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.base_dialog_title_text).text =
            context.getString(R.string.bjy_base_report_reason)
        findViewById<RecyclerView>(R.id.report_rv).run {
            layoutManager = LinearLayoutManager(this@ReportDialog.context)
            adapter = ReportAdapter()
        }

        DrawableBuilder()
            .solidColor(
                ThemeDataUtil.getColorFromThemeConfigByAttrId(
                    context,
                    R.attr.base_theme_live_product_color
                )
            )
            .cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
            .build().let {
                findViewById<TextView>(R.id.report_btn).background = it
            }
        findViewById<TextView>(R.id.report_btn).setOnClickListener {
            // With no reason ticked, the title prompt text is reused as the toast message and the
            // listener is not called.
            if (reportReasonList.isEmpty()) {
                ToastUtil(context)
                    .setText(context.getString(R.string.bjy_base_report_reason))
                    .show()
            } else {
                submitListener?.onSubmit(reportReasonList)
            }
        }
        // The hotline line is shown only when at least one of phone and email is non-empty. For
        // example, with both set it reads the prefix, the phone label and number, a line break,
        // then the email label and address. With only an email set, the email label follows the
        // prefix directly.
        if (TextUtils.isEmpty(reportPhone) && TextUtils.isEmpty(reportEmail)) {
            findViewById<TextView>(R.id.report_hotline_tv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.report_hotline_tv).visibility = View.VISIBLE
            StringBuilder("举报").apply {
                if (!TextUtils.isEmpty(reportPhone)) {
                    append("热线：")
                    append(reportPhone)
                    // The line break is added only when an email follows, so a phone alone leaves
                    // no trailing break.
                    if (!TextUtils.isEmpty(reportEmail)) {
                        append("\n")
                    }
                }
                if (!TextUtils.isEmpty(reportEmail)) {
                    append("邮箱：")
                    append(reportEmail)
                }
            }.let {
                findViewById<TextView>(R.id.report_hotline_tv).text = it.toString()
            }
        }
    }

    inner class ReportAdapter : RecyclerView.Adapter<ReportViewHolder>() {
        override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
            holder.textView.text = reportArray[position]
            holder.checkBox.run {
                // The listener is replaced on every bind, so a recycled check box never updates
                // the reason of the row it showed before.
                setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        // The contains check keeps duplicates out when the box is set to checked
                        // again for a reason already in the list.
                        if (!reportReasonList.contains(reportArray[position])) {
                            reportReasonList.add(reportArray[position])
                        }
                    } else {
                        reportReasonList.remove(reportArray[position])
                    }
                }
                // A reused row shows this reason's own state; set after the listener, which then
                // leaves the list as it is.
                isChecked = reportReasonList.contains(reportArray[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
            return ReportViewHolder(
                LayoutInflater.from(context).inflate(R.layout.bjy_base_report_item, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return reportArray.size
        }
    }

    class ReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var checkBox: AppCompatCheckBox = itemView.findViewById(R.id.report_item_checkbox)
        var textView: TextView = itemView.findViewById(R.id.report_item_reason)
    }

    /**
     * It is called with the dialog's live reason list, and submitting does not dismiss the dialog
     * here.
     */
    interface IReportSubmitListener {
        fun onSubmit(reasonList: List<String?>?)
    }
}
