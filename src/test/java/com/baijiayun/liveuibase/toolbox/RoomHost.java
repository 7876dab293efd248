/*
 * Gives toolbox window tests an activity that acts as a RouterListener. open builds it through
 * Robolectric with a room already stored. enter joins a LiveRoom to a loopback room as a chosen
 * user. findText and texts walk a view tree depth-first to find or list the text it shows.
 * answererDismissed only ever grows, so a test compares it before and after an action.
 */
package com.baijiayun.liveuibase.toolbox;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.context.LoopbackRoom;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.RouterListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** A plain room screen for the kit's toolbox windows: it hands them its room and counts answerer closes. */
public class RoomHost extends AppCompatActivity implements RouterListener {
    LiveRoom liveRoom;
    FrameLayout content;
    int answererDismissed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that AppCompat views created afterwards find
        // the attributes they need.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        // The root FrameLayout is kept in content so tests can add toolbox windows to it directly.
        setContentView(content = new FrameLayout(this));
    }

    @Override
    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    @Override
    public void onDismissAnswerer() {
        answererDismissed++;
    }

    static RoomHost open(LiveRoom room) {
        ActivityController<RoomHost> controller = Robolectric.buildActivity(RoomHost.class);
        // The room is stored on the unstarted activity, so it is already in place when setup()
        // runs create, start and resume.
        controller.get().liveRoom = room;
        return controller.setup().get();
    }

    /** A client of the loopback room, entered as the user numbered (and named) number. */
    static LiveRoom enter(long roomId, String number, LPConstants.LPUserType type) {
        LPUserModel user = new LPUserModel();
        user.number = number;
        user.name = number;
        user.type = type;
        LiveRoom room = new LiveRoom(null);
        // Clients entered with the same roomId join the same LoopbackRoom.of(roomId).
        room.join(LoopbackRoom.of(roomId), user, false);
        return room;
    }

    /** The first view under root showing the text. */
    public static TextView findText(View root, String text) {
        // contentEquals compares characters, so styled text still matches a plain string. The view
        // itself is checked before its children, and the first match in pre-order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Returns null when no view under root shows exactly this text.
        return null;
    }

    /** Every text shown under root, in order. */
    public static List<String> texts(View root) {
        List<String> list = new ArrayList<>();
        // A view's own text is added before its children's, so the list follows pre-order, top to
        // bottom.
        if (root instanceof TextView) list.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) list.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return list;
    }
}
