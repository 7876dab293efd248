package com.baijiayun.liveuibase.toolbox.answerer

import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livebase.widgets.dialog.CommonDialog
import com.baijiayun.livecore.models.LPAnswerModel
import com.baijiayun.livecore.models.LPAnswerRecordModel
import com.baijiayun.livecore.models.LPAwardUserInfo
import com.baijiayun.livecore.models.LPUserAnswerDetail
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.toolbox.answerer.ranking.RankingAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class AdminAnswererWindow : BaseWindow() {

    companion object {
    }

    private var currentUserModel: IUserModel? = null
    private var currentWindowStatus: Int = 0
    private var lpAnswerModel: LPAnswerModel? = null

    private var detailAdapter: RecordAdapter? = null

    private var rankingAdapter: RankingAdapter? = null

    private var isRight: Boolean = false
    private val record = HashMap<String, LPAwardUserInfo>()
    private var endTimeMillis = 0L

    private var timeDisposable: Disposable? = null

    private var recordMap: Map<Any, LPAnswerRecordModel>? = null

    private var remindDialog: CommonDialog? = null
    private val answerDetailComparator: Comparator<LPUserAnswerDetail> =
        Comparator { detail, detail1 ->
            // 作答正确的永远在前
            if (detail.isCorrect && detail1.isCorrect) {
                // Both correct: shorter timeUsed sorts first, e.g. 3000 vs 5000 gives -2000, so
                // detail goes first. The Long difference is truncated to Int.
                val time = (detail.timeUsed - detail1.timeUsed).toInt()
                return@Comparator time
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
                    val s = StringBuilder()
                    // Built per comparison from the current lpAnswerModel, so a null model or no
                    // right options gives "" here.
                    lpAnswerModel?.options?.forEach {
                        if (it.isRight) {
                            s.append(it.text)
                        }
                    }
                    val s1 = StringBuilder()
                    val s2 = StringBuilder()
                    detail.choices.forEach {
                        s1.append(it)
                    }
                    detail1.choices.forEach {
                        s2.append(it)
                    }

                    val selOption1 = getCorrectCount(detail.choices, s.toString())
                    val selOption2 = getCorrectCount(detail1.choices, s.toString())
                    if (selOption1 != selOption2) {
                        // 其中的一位同学如果能够选中的 正确答案多，则正确答案多的在上
                        val i = selOption2 - selOption1
                        return@Comparator i
                    }
                }
                // Reached for wrong answers that tie on choices; the shorter time comes first.
                val i = (detail.timeUsed - detail1.timeUsed).toInt()
                return@Comparator i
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
                            generateResultView(lpAnswerModel)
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
                    val arrayList = getAllDetailDatas().sortedWith(answerDetailComparator)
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
                    updateGroupList(groupList)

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

}
