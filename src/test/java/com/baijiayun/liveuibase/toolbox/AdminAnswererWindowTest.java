/*
 * Exercises AdminAnswererWindow, the teacher's answer-sheet tool, in a LoopbackRoom with one
 * teacher and three students. open() enters the room through RoomHost and subscribes to student
 * s1's toolbox observables, so what the room broadcasts lands in started, ended and destroyed. It
 * then adds the window's view to the host's content. The tests reach four panels in ll_container
 * by index: 0 the question editor, 1 the running sheet, 2 the result and 3 the per-student detail.
 * click() advances the TestClock a second before each tap so repeated taps get past the buttons'
 * guard.
 */
package com.baijiayun.liveuibase.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LoopbackRoom;
import com.baijiayun.livecore.models.LPAnswerEndModel;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerSheetOptionModel;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.toolbox.answerer.AdminAnswererWindow;
import com.dranevia.TestClock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdminAnswererWindowTest {
    @Rule
    public final TestClock time = new TestClock();
    /**
     * Sheets that reached s1 in order; tests read index 0 for the first publish.
     */
    private final List<LPAnswerModel> started = new ArrayList<>();
    private final List<LPAnswerEndModel> ended = new ArrayList<>();
    private final List<LPConstants.ComponentType> destroyed = new ArrayList<>();
    private LoopbackRoom room;
    /**
     * s1, s2 and s3 in join order, so index 0 is s1, whose observables are subscribed.
     */
    private final List<LiveRoom> students = new ArrayList<>();
    private RoomHost host;
    private View root;

    /** A teacher's answer sheet in a room with students s1, s2 and s3; s1 hears what the room sends. */
    private void open(long roomId) {
        room = LoopbackRoom.of(roomId);
        host = RoomHost.open(RoomHost.enter(roomId, "t", LPConstants.LPUserType.Teacher));
        for (String number : Arrays.asList("s1", "s2", "s3")) {
            students.add(RoomHost.enter(roomId, number, LPConstants.LPUserType.Student));
        }
        students.get(0).getToolBoxVM().getObservableOfAnswerStart().subscribe(started::add);
        students.get(0).getToolBoxVM().getObservableOfAnswerEnd().subscribe(ended::add);
        students.get(0).getToolBoxVM().getObservableOfComponentDestroy().subscribe(destroyed::add);
        // The window is built on the teacher's host, and its root is attached to host.content so
        // that the views are in a window hierarchy.
        root = new AdminAnswererWindow(host).getView();
        host.content.addView(root);
    }

    /** A tap, past the buttons' repeat guard. */
    private void click(View view) {
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View find(int id) {
        return root.findViewById(id);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private View panel(int index) {
        return ((ViewGroup) find(R.id.ll_container)).getChildAt(index);
    }

    private void chooseBAndPublishWithCountdown2() {
        // One press of iv_add beside the countdown field; the sheet published afterwards carries a
        // duration of 120 seconds.
        click(((ViewGroup) find(R.id.et_countdown).getParent()).findViewById(R.id.iv_add));
        // Choosing B updates the correct-answer label before publishing.
        click(RoomHost.findText(find(R.id.ll_options_container), "B"));
        assertEquals("正确答案：B ", text(find(R.id.ll_options_container), R.id.tv_setting_answer));
        click(find(R.id.tv_publish));
    }

    @Test
    public void choiceQuestionRunsFromPublishToResultRankingAndDetail() {
        open(1201);
        // Publishing with no correct answer chosen only shows a toast and sends nothing to the
        // room.
        click(find(R.id.tv_publish));
        assertEquals("请设置正确答案", ShadowToast.getTextOfLatestToast());
        assertTrue(started.isEmpty());

        chooseBAndPublishWithCountdown2();
        LPAnswerModel sheet = started.get(0);
        assertFalse(sheet.isJudgement());
        assertEquals(120, sheet.duration);
        List<String> texts = new ArrayList<>();
        // Each option is joined with its isRight flag, so B, which is right, becomes "Btrue", and
        // the list shows only B as right.
        for (LPAnswerSheetOptionModel option : sheet.options) texts.add(option.text + option.isRight);
        assertEquals(Arrays.asList("Afalse", "Btrue", "Cfalse", "Dfalse"), texts);
        assertEquals(View.GONE, panel(0).getVisibility());
        assertEquals("剩余时间：02:00", text(panel(1), R.id.tv_endtime_tip));
        // One second of clock time takes the countdown from 02:00 to 01:59.
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("剩余时间：01:59", text(panel(1), R.id.tv_endtime_tip));

        // Two students answer B and one answers C. In the first option row, child 1 (B) then
        // counts 2 and child 2 (C) counts 1.
        room.answerer.answer(students.get(0).getCurrentUser(), "B");
        room.answerer.answer(students.get(1).getCurrentUser(), "B");
        room.answerer.answer(students.get(2).getCurrentUser(), "C");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("参与 3 人，已提交 3 人", text(panel(1), R.id.tv_submit_count));
        ViewGroup row = (ViewGroup) ((ViewGroup) panel(1).findViewById(R.id.rl_options_container)).getChildAt(0);
        assertEquals("2人", text(row.getChildAt(1), R.id.tv_count));
        assertEquals("1人", text(row.getChildAt(2), R.id.tv_count));

        // Ending normally is not a revoke, and the result panel shows. The chart gives 3
        // submissions at 66%: 2 right of 3 is 66.7%, cut down to 66 rather than rounded.
        click(panel(1).findViewById(R.id.tv_end));
        assertFalse(ended.get(0).isRevoke());
        assertEquals(View.VISIBLE, panel(2).getVisibility());
        assertEquals("提交人数 3 正确率 66%", panel(2).findViewById(R.id.barChart).getContentDescription());

        click(find(R.id.tv_ranking));
        RecyclerView ranking = (RecyclerView) find(R.id.recycler_view_group);
        // A RecyclerView has no child rows until it is measured and laid out, so it is given 600
        // by 600 px first.
        ranking.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        ranking.layout(0, 0, 600, 600);
        List<String> ranks = new ArrayList<>();
        for (int i = 0; i < ranking.getChildCount(); i++) {
            LinearLayout rank = (LinearLayout) ranking.getChildAt(i);
            // Child 2 of each rank row holds the name and child 4 the score; a right answer scores
            // 1, so s3, who answered C, scores 0.
            ranks.add(((TextView) rank.getChildAt(2)).getText() + ":" + ((TextView) rank.getChildAt(4)).getText());
        }
        assertEquals(Arrays.asList("s1:1", "s2:1", "s3:0"), ranks);

        find(R.id.ll_result_container).findViewById(R.id.tv_detail).performClick();
        assertEquals(View.VISIBLE, panel(3).getVisibility());
        ListView list = (ListView) find(R.id.listView);
        ListAdapter details = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < details.getCount(); i++) {
            // Each row is built straight from the adapter, because the unlaid-out ListView has no
            // children to read.
            View item = details.getView(i, null, list);
            rows.add(text(item, R.id.tv_record_name) + " " + text(item, R.id.tv_record_answer) + " " + text(item, R.id.tv_record_result));
        }
        assertEquals(Arrays.asList("s1 B 正确", "s2 B 正确", "s3 C 错误"), rows);
        assertEquals("正确答案：B ", text(panel(3), R.id.tv_right_answer));

        // Back to the result, then re-editing shows the question alone.
        click(find(R.id.tv_return));
        click(find(R.id.ll_result_container).findViewById(R.id.tv_reedit));
        assertEquals(View.VISIBLE, panel(0).getVisibility());
        assertEquals(View.GONE, panel(2).getVisibility());
    }

    @Test
    public void closingWhileAnsweringAsksFirstThenWithdrawsAndCloses() {
        open(1202);
        chooseBAndPublishWithCountdown2();
        // Closing while a sheet runs asks first: nothing is dismissed or ended until the dialog is
        // confirmed.
        click(find(R.id.iv_close));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, host.answererDismissed);
        assertTrue(ended.isEmpty());

        // Confirming revokes the sheet, destroys the Answerer component in the room, dismisses
        // once and returns to the editor.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(ended.get(0).isRevoke());
        assertEquals(Arrays.asList(LPConstants.ComponentType.Answerer), destroyed);
        assertEquals(1, host.answererDismissed);

        // Back on the question, closing asks nothing.
        assertEquals(View.VISIBLE, panel(0).getVisibility());
        // With the editor showing, closing dismisses again at once and opens no new dialog.
        click(find(R.id.iv_close));
        assertFalse(dialog.isShowing());
        assertEquals(2, host.answererDismissed);
    }

    @Test
    public void judgementQuestionPublishesItsRightWrongPair() {
        open(1203);
        // Marking the wrong option as the answer makes the second option of the judgement pair
        // right and the first not.
        click(find(R.id.tv_judgement));
        click(find(R.id.iv_option_wrong));
        click(find(R.id.tv_publish));
        LPAnswerModel sheet = started.get(0);
        assertTrue(sheet.isJudgement());
        assertEquals("对", sheet.options.get(0).text);
        assertFalse(sheet.options.get(0).isRight);
        assertEquals("错", sheet.options.get(1).text);
        assertTrue(sheet.options.get(1).isRight);
    }
}
