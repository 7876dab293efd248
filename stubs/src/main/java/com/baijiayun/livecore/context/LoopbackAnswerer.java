// Stand-in for the live server's answer sheets of one LoopbackRoom: the sheet in progress, the answers to
// every sheet and the awards given. What changes is sent to the clients as copies, as a server would.
package com.baijiayun.livecore.context;

import android.os.Handler;
import android.os.Looper;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPAnswerEndModel;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerRankModel;
import com.baijiayun.livecore.models.LPAnswerRecordModel;
import com.baijiayun.livecore.models.LPAnswerSheetOptionModel;
import com.baijiayun.livecore.models.LPAwardUserInfo;
import com.baijiayun.livecore.models.LPInteractionAwardModel;
import com.baijiayun.livecore.models.LPUserAnswerDetail;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one LoopbackRoom's answer sheets in memory and pushes every change to all of the room's
 * clients through their toolbox view models, always as Gson round-trip copies so that no client
 * holds the answerer's own objects. start must come first: answer and end do nothing while no
 * sheet is current, and answer ignores a second answer from the same user number. A sheet's record
 * stays under its id after end unless the sheet was revoked, so pull and rank can still read
 * finished sheets, and rank adds up right answers and time per user number over all records.
 * Awards merge into one map that goes out with every award.
 */
public class LoopbackAnswerer {
    private final LoopbackRoom room;
    private final Gson gson = new Gson();
    private final Map<String, LPAnswerRecordModel> records = new LinkedHashMap<>();
    private final Map<String, LPAwardUserInfo> awards = new HashMap<>();
    private LPAnswerModel current;
    private int nextId;

    LoopbackAnswerer(LoopbackRoom room) {
        this.room = room;
    }

    private <T> T copy(T model, Class<T> type) {
        return gson.fromJson(gson.toJson(model), type);
    }

    /**
     * Publishes a sheet: it gets an id, zero counts and the number of students online as its
     * participants, and every client is sent it.
     */
    public synchronized void start(LPAnswerModel model) {
        current = copy(model, LPAnswerModel.class);
        current.id = String.valueOf(++nextId);
        current.userSubmitCount = 0;
        current.userCorrectCount = 0;
        current.userParticipateCount = 0;
        for (LPAnswerSheetOptionModel option : current.options) option.selectedCount = 0;
        for (LPUserModel user : room.getOnlineUsers()) {
            if (user.type == LPConstants.LPUserType.Student) current.userParticipateCount++;
        }
        records.put(current.id, new LPAnswerRecordModel());
        for (LiveRoom c : room.getClients()) c.getToolBoxVM().onAnswerStart(copy(current, LPAnswerModel.class));
    }

    /**
     * A student's answer (the texts of the options chosen) arrives: it is right when it holds exactly
     * the right options. One answer a student, and none once the sheet has ended. Every client is sent
     * the new counts.
     */
    public synchronized void answer(IUserModel student, String... choices) {
        if (current == null) return;
        LPAnswerRecordModel record = records.get(current.id);
        if (record.userDetails.containsKey(student.getNumber())) return;
        Set<String> right = new HashSet<>();
        for (LPAnswerSheetOptionModel option : current.options) {
            if (option.isRight) right.add(option.text);
        }
        Set<String> chosen = new HashSet<>(Arrays.asList(choices));
        LPUserAnswerDetail detail = new LPUserAnswerDetail();
        detail.user = copy((LPUserModel) student, LPUserModel.class);
        detail.choices = choices;
        detail.isCorrect = right.equals(chosen);
        detail.timeUsed = System.currentTimeMillis() - current.timeStart;
        record.userDetails.put(student.getNumber(), detail);
        for (LPAnswerSheetOptionModel option : current.options) {
            if (chosen.contains(option.text)) option.selectedCount++;
        }
        current.userSubmitCount++;
        if (detail.isCorrect) current.userCorrectCount++;
        for (LiveRoom c : room.getClients()) c.getToolBoxVM().onAnswerUpdate(copy(current, LPAnswerModel.class));
    }

    /**
     * Ends the sheet in progress, after delaySeconds when above 0: every client hears whether it was
     * withdrawn and when it ended. A withdrawn sheet's answers are dropped.
     */
    public synchronized void end(boolean revoke, long delaySeconds) {
        if (delaySeconds > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> end(revoke, 0), delaySeconds * 1000);
            return;
        }
        if (current == null) return;
        if (revoke) records.remove(current.id);
        current = null;
        LPAnswerEndModel model = new LPAnswerEndModel(revoke, System.currentTimeMillis());
        for (LiveRoom c : room.getClients()) c.getToolBoxVM().onAnswerEnd(model);
    }

    /**
     * The answers to one sheet, keyed by its id (empty for an unknown sheet), sent back to the asker.
     */
    public synchronized void pull(LiveRoom client, String answerId) {
        Map<String, LPAnswerRecordModel> map = new HashMap<>();
        LPAnswerRecordModel record = records.get(answerId);
        if (record != null) map.put(answerId, copy(record, LPAnswerRecordModel.class));
        client.getToolBoxVM().onAnswerPullRes(map);
    }

    /**
     * The students who answered, by how many sheets they answered right (then by less time), of one
     * group unless groupId is 0; the first range of them are sent back to the asker.
     */
    public synchronized void rank(LiveRoom client, int range, int groupId) {
        Map<String, LPAnswerRankModel.Item> items = new LinkedHashMap<>();
        Map<String, Long> times = new HashMap<>();
        for (LPAnswerRecordModel record : records.values()) {
            for (LPUserAnswerDetail detail : record.userDetails.values()) {
                if (groupId != 0 && detail.user.groupId != groupId) continue;
                LPAnswerRankModel.Item item = items.get(detail.user.number);
                if (item == null) {
                    item = new LPAnswerRankModel.Item();
                    item.user = detail.user;
                    items.put(detail.user.number, item);
                    times.put(detail.user.number, 0L);
                }
                if (detail.isCorrect) item.rightCount++;
                times.put(detail.user.number, times.get(detail.user.number) + detail.timeUsed);
            }
        }
        List<LPAnswerRankModel.Item> list = new ArrayList<>(items.values());
        list.sort((a, b) -> a.rightCount != b.rightCount ? b.rightCount - a.rightCount
                : Long.compare(times.get(a.user.number), times.get(b.user.number)));
        LPAnswerRankModel model = new LPAnswerRankModel();
        model.rankList.addAll(list.subList(0, Math.min(range, list.size())));
        client.getToolBoxVM().onAnswerRankRes(copy(model, LPAnswerRankModel.class));
    }

    /**
     * Gives an award to users. The room keeps the giver's tally of everyone's awards and sends every
     * client the award with the tally.
     */
    public synchronized void award(String key, List<String> userNumbers, Map<String, LPAwardUserInfo> record) {
        awards.putAll(record);
        LPInteractionAwardModel model = new LPInteractionAwardModel();
        model.value = new LPInteractionAwardModel.AwardValue();
        model.value.key = key;
        model.value.userNumbers = new ArrayList<>(userNumbers);
        model.value.recordAward = awards;
        for (LiveRoom c : room.getClients()) c.getToolBoxVM().onAward(copy(model, LPInteractionAwardModel.class));
    }

    /**
     * Closes a tool's window on every client.
     */
    public synchronized void destroyComponent(LPConstants.ComponentType type) {
        for (LiveRoom c : room.getClients()) c.getToolBoxVM().onComponentDestroy(type);
    }
}
