package com.baijiayun.liveuibase.toolbox.answerer

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.baijiayun.bjyutils.kt.clicks
import com.baijiayun.livebase.models.GroupItem
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.LPAnswerModel
import com.baijiayun.livecore.models.LPAwardUserInfo
import com.baijiayun.livecore.models.LPGroupItem
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.databinding.BjyBaseAnswerWindowRankingBinding
import com.baijiayun.liveuibase.databinding.UibaseAnswererWindowResultBinding
import com.baijiayun.liveuibase.toolbox.answerer.ranking.RankingAdapter
import com.baijiayun.liveuibase.toolbox.answerer.ranking.SelectAllView
import com.google.android.material.tabs.TabLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class AdminAnswererWindow : BaseWindow() {
    private var resultBinding: UibaseAnswererWindowResultBinding? = null
    private var rankingBinding: BjyBaseAnswerWindowRankingBinding? = null
    private var lpAnswerModel: LPAnswerModel? = null
    private var rankingAdapter: RankingAdapter? = null
    private var detailAdapter: RecordAdapter? = null
    private var currentUserModel: IUserModel? = null
    private var endTimeMillis = 0L
    private var lpGroupItems: List<LPGroupItem>? = null
    private var isRanking = false
    private var selectedItem: GroupItem? = GroupItem(0)
    private val record = hashMapOf<String, LPAwardUserInfo>()
    private val tabSelectedListener: TabLayout.OnTabSelectedListener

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
            tvUseTime.text = getTimeStringAppend(endTimeMillis - (lpAnswerModel?.timeStart ?: 0L),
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

        updateGroupList(groupList)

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
}
