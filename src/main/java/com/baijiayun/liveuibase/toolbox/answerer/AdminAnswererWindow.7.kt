package com.baijiayun.liveuibase.toolbox.answerer

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.livebase.models.GroupItem
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.LPAwardUserInfo
import com.baijiayun.livecore.models.LPGroupItem
import com.baijiayun.livecore.models.LPInteractionAwardModel
import com.baijiayun.livecore.models.LPUserAnswerDetail
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseAdapter
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.base.ViewHolder
import com.baijiayun.liveuibase.databinding.BjyBaseAnswerWindowRankingBinding
import com.baijiayun.liveuibase.toolbox.answerer.ranking.RankingAdapter

class AdminAnswererWindow(context: Context) : BaseWindow(context) {

    private var currentUserModel: IUserModel? = null
    private var detailAdapter: RecordAdapter? = null
    private var lpGroupItems: List<LPGroupItem>? = null
    private var rankingAdapter: RankingAdapter? = null
    private var rankingBinding: BjyBaseAnswerWindowRankingBinding? = null

    /**
     * Id 0 stands for "all groups". selectedItem starts as that and is later only assigned entries
     * from the menu list, so the `!!` reads in this class hold.
     */
    private var selectedItem: GroupItem? = GroupItem(0)

    /**
     * Checked details sort before unchecked ones. Among checked details, a higher getSubmitNum()
     * comes first; among unchecked ones, a lower one comes first. For example, checked 5 and
     * checked 2 give 5, 2, while unchecked 5 and unchecked 2 give 2, 5.
     */
    private val answerDetailComparator = Comparator<LPUserAnswerDetail> { detail1, detail2 ->
        return@Comparator when {
            detail1.checked && !detail2.checked -> -1
            detail2.checked && !detail1.checked -> 1
            !detail1.checked && !detail2.checked -> detail1.getSubmitNum() - detail2.getSubmitNum()
            else -> detail2.getSubmitNum() - detail1.getSubmitNum()
        }
    }

    private val record = HashMap<String, LPAwardUserInfo>()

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
                    private val color_2 =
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
                                setTextColor(if (item?.id == selectedItem?.id) selectedColor else color_2)
                                text = item?.name
                            }
                        }
                    }
                }
                onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                    if (selectedItem?.id == lpGroupItems[position].id) {
                        return@OnItemClickListener
                    }
                    selectedItem = lpGroupItems[position]
                    rankingBinding.tvGroupSelector.text = selectedItem?.name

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
        }
        detailBinding.tvReturn.setOnClickListener {
            situationBinding.situationLayout.visibility = View.VISIBLE
            situationBinding.detailLayout.visibility = View.GONE
        }
        detailBinding.tvRightAnswer.text =
            context.getString(R.string.base_answerer_right) + getRightAnswer()

        // Details are sorted before display. An empty result switches the detail UI to its empty
        // state.
        val detailServerItems = getAllDetailDatas()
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

}
