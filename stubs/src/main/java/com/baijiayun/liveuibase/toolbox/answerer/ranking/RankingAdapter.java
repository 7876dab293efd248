// Stand-in for the UI kit's answer ranking list (not served): one row a student with the rank, name, group,
// sheets answered right, this sheet's result and praises, and a box to pick the student for a praise.
// A student can be praised once a ranking; reset() starts the next one.
package com.baijiayun.liveuibase.toolbox.answerer.ranking;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.livebase.models.GroupItem;
import com.baijiayun.livecore.models.LPAnswerRankModel;
import com.baijiayun.livecore.models.LPAwardUserInfo;
import com.baijiayun.livecore.models.LPGroupItem;
import com.baijiayun.livecore.models.LPInteractionAwardModel;
import com.baijiayun.livecore.models.LPUserAnswerDetail;
import com.baijiayun.liveuibase.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.Holder> {
    private final Context context;
    private final SelectedListener listener;
    private List<LPGroupItem> groups;
    private GroupItem selected;
    private LPInteractionAwardModel.AwardValue awardValue;
    private List<LPAnswerRankModel.Item> rankList = new ArrayList<>();
    private Map<String, LPUserAnswerDetail> details = new HashMap<>();
    private final Set<String> checked = new LinkedHashSet<>();
    private final Set<String> praised = new LinkedHashSet<>();

    public RankingAdapter(Context context, List<LPGroupItem> groups, GroupItem selected,
                          LPInteractionAwardModel.AwardValue awardValue, SelectedListener listener) {
        this.context = context;
        this.groups = groups;
        this.selected = selected;
        this.awardValue = awardValue;
        this.listener = listener;
    }

    public void setRankList(List<LPAnswerRankModel.Item> list) {
        rankList = list == null ? new ArrayList<>() : list;
        checked.clear();
        notifyDataSetChanged();
    }

    public void updateGroups(List<LPGroupItem> groups, GroupItem selected) {
        this.groups = groups;
        this.selected = selected;
        notifyDataSetChanged();
    }

    /**
     * This sheet's answers, by user number.
     */
    public void updateDetail(Map<String, LPUserAnswerDetail> userDetails) {
        details = userDetails;
        notifyDataSetChanged();
    }

    public void updateAward(LPInteractionAwardModel.AwardValue value) {
        awardValue = value;
        notifyDataSetChanged();
    }

    /**
     * The numbers of the students picked for a praise (a copy).
     */
    public List<String> getWaitPraiseList() {
        return new ArrayList<>(checked);
    }

    /**
     * True when every student listed has been praised.
     */
    public boolean isPraisedFull() {
        for (LPAnswerRankModel.Item item : rankList) {
            if (!praised.contains(item.user.number)) return false;
        }
        return !rankList.isEmpty();
    }

    public void praisedUser(String number) {
        praised.add(number);
        checked.remove(number);
        notifyDataSetChanged();
        callBackSelected(isPraisedFull() ? -1 : selectedStatus());
    }

    /**
     * 2 picks every student not yet praised, 0 picks none.
     */
    public void selectAll(int status) {
        checked.clear();
        if (status == 2) {
            for (LPAnswerRankModel.Item item : rankList) {
                if (!praised.contains(item.user.number)) checked.add(item.user.number);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Tells the listener the state of the select-all box: 0 none, 1 some, 2 all picked, -1 hidden.
     */
    public void callBackSelected(int selectedStatus) {
        listener.selected(selectedStatus);
    }

    /**
     * Starts a new ranking: nobody picked or praised yet.
     */
    public void reset() {
        checked.clear();
        praised.clear();
        notifyDataSetChanged();
    }

    private int selectedStatus() {
        int selectable = 0;
        for (LPAnswerRankModel.Item item : rankList) {
            if (!praised.contains(item.user.number)) selectable++;
        }
        return checked.isEmpty() ? 0 : checked.size() < selectable ? 1 : 2;
    }

    private String groupName(int groupId) {
        if (groups != null) {
            for (LPGroupItem group : groups) {
                if (group.id == groupId) return group.groupItemModel.name;
            }
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LPAnswerRankModel.Item item = rankList.get(position);
        String number = item.user.number;
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(checked.contains(number));
        holder.check.setEnabled(!praised.contains(number));
        holder.check.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) checked.add(number);
            else checked.remove(number);
            callBackSelected(selectedStatus());
        });
        holder.rank.setText(String.valueOf(position + 1));
        holder.name.setText(item.user.name);
        holder.group.setText(groupName(item.user.groupId));
        holder.right.setText(String.valueOf(item.rightCount));
        LPUserAnswerDetail detail = details == null ? null : details.get(number);
        holder.result.setImageDrawable(detail == null ? null : ContextCompat.getDrawable(context,
                detail.isCorrect ? R.drawable.base_answer_true_icon : R.drawable.base_answer_false_icon));
        LPAwardUserInfo award = awardValue == null || awardValue.recordAward == null ? null : awardValue.recordAward.get(number);
        holder.praise.setText(award == null ? "" : String.valueOf(award.count));
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final TextView rank;
        final TextView name;
        final TextView group;
        final TextView right;
        final ImageView result;
        final TextView praise;

        Holder(LinearLayout row) {
            super(row);
            row.setGravity(Gravity.CENTER_VERTICAL);
            Context context = row.getContext();
            int size = (int) (16 * context.getResources().getDisplayMetrics().density);
            row.addView(check = new CheckBox(context));
            row.addView(rank = new TextView(context), new LinearLayout.LayoutParams(0, -2, 1));
            row.addView(name = new TextView(context), new LinearLayout.LayoutParams(0, -2, 3));
            row.addView(group = new TextView(context), new LinearLayout.LayoutParams(0, -2, 2));
            row.addView(right = new TextView(context), new LinearLayout.LayoutParams(0, -2, 1));
            row.addView(result = new ImageView(context), new LinearLayout.LayoutParams(size, size));
            row.addView(praise = new TextView(context), new LinearLayout.LayoutParams(0, -2, 1));
        }
    }

    public interface SelectedListener {
        /**
         * 0 none, 1 some, 2 all picked; -1 when nobody is left to pick.
         */
        void selected(int selectedStatus);
    }
}
