/*
 * Shows a popup list over the player for choosing either a video definition or a play rate, with
 * one RecyclerView and one adapter serving both lists. When player event -99031 reports
 * STATE_INITIALIZED, it loads the supported definitions and sends the current definition label out
 * with component event -80024. Component event -80023 carries a request code under
 * "req_toggle_menu" that hides the list, or fills it with definitions or rates and anchors it at
 * button coordinates taken from the bundle. Clicking a row sends the chosen value out with -80009
 * or -80008, sends the new label with -80024, and hides the list. A single tap, custom event
 * -80016 or component event -80034 also hides it.
 */
package com.baijiayun.videoplayer.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.drawable.StateListDrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.bean.BJYVideoInfo;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.bean.Rate;
import com.baijiayun.videoplayer.ui.listener.OnTouchGestureListener;
import com.baijiayun.videoplayer.util.VideoPlayerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单选择组件（倍速和清晰度）
 */

public class MenuComponent extends BaseComponent implements OnTouchGestureListener {

    private RecyclerView recyclerView;
    private FrameLayout recyclerContainer;
    private TextAdapter textAdapter;

    /**
     * Replaced by the player's list on initialization; click positions index straight into it, so
     * it must hold the same entries, in the same order, that the adapter last showed in definition
     * mode.
     */
    private List<VideoDefinition> definitionItemList = new ArrayList<>();
    /**
     * Filled once in the constructor and never changed, so rate positions stay stable.
     */
    private List<Rate> rateList = new ArrayList<>();

    public MenuComponent(Context context) {
        super(context);
        getView().setBackground(new DrawableBuilder()
                .solidColor(Color.parseColor("#4D000000"))
                .cornerRadius(UtilsKt.getDp(4))
                .build());
        // Order matters: initView must find recyclerView before initAdapter attaches the adapter
        // to it.
        initView();
        initRateList();
        initAdapter();
    }

    @Override
    protected View onCreateComponentView(Context context) {
        return View.inflate(context, R.layout.bjy_pb_layout_menu_component, null);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_bjplayer);
        recyclerContainer = (FrameLayout) findViewById(R.id.bjplayer_rv_fl);
        // Starts hidden; only a -80023 request with a list code shows it.
        recyclerContainer.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void setKey() {
        key = "menu_component";
    }

    @Override
    public void onCustomEvent(int event, Bundle bundle) {
        super.onCustomEvent(event, bundle);
        switch (event) {
            case -80016:
                doSingleTapUp();
                break;
            case -80006:
                // Stores the flag from "bool_data" in the inherited isLandscape field.
                isLandscape = bundle.getBoolean("bool_data");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerEvent(int event, Bundle data) {
        super.onPlayerEvent(event, data);
        switch (event) {
            case -99031:
                PlayerStatus status = (PlayerStatus) data.getSerializable("serializable_data");
                // Only the initialized state is handled; every other status is ignored.
                if (status == PlayerStatus.STATE_INITIALIZED) {
                    BJYVideoInfo videoInfo = getVideoPlayer().getVideoInfo();
                    if (videoInfo != null && videoInfo.getSupportedDefinitionList() != null) {
                        definitionItemList = videoInfo.getSupportedDefinitionList();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 0);
                        bundle.putString("definition", VideoPlayerUtils.getDefinitionInString(getContext(), videoInfo.getDefinition()));
                        notifyComponentEvent(-80024, bundle);
                        textAdapter.notifyDefinitionDataSetChange(definitionItemList);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 0);
                        bundle.putString("definition", null);
                        notifyComponentEvent(-80024, bundle);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onComponentEvent(int event, Bundle data) {
        super.onComponentEvent(event, data);
        switch (event) {
            case -80023:
                // A missing key yields -1, which falls to the no-op default.
                switch (data.getInt("req_toggle_menu", -1)) {
                    case -80027:
                        recyclerContainer.setVisibility(View.GONE);
                        break;
                    case -80026:
                        updateRecyclerContainerPosition(data);
                        textAdapter.notifyDefinitionDataSetChange(definitionItemList);
                        recyclerContainer.setVisibility(View.VISIBLE);
                        break;
                    case -80025:
                        updateRecyclerContainerPosition(data);
                        textAdapter.notifyRateDataSetChange(rateList);
                        recyclerContainer.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                break;
            case -80034:
                recyclerContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Pins the list to the bottom-start corner, with the bottom margin equal to
     * "controller_button_y". The start margin is "controller_button_x" minus the bar height
     * dimension, e.g. x = 300 and a 40 px dimension give 260; the int cast truncates any fraction.
     */
    private void updateRecyclerContainerPosition(Bundle data) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerContainer.getLayoutParams();
        params.gravity = Gravity.START | Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.bottomMargin = data.getInt("controller_button_y");
        params.setMarginStart((int) (data.getInt("controller_button_x") - getContext().getResources().getDimension(R.dimen.controller_component_bar_height)));
        recyclerContainer.setLayoutParams(params);
    }

    private void initAdapter() {
        textAdapter = new TextAdapter(getContext());
        // The adapter's current mode decides which list the clicked position indexes. Type 0 in
        // the -80024 bundle marks a definition label and type 1 a rate label.
        textAdapter.setOnRvItemClickListener((view, position) -> {
            Bundle bundle = new Bundle();
            if (textAdapter.isDefinition) {
                notifyComponentEvent(-80009, BundlePool.obtain(definitionItemList.get(position)));
                bundle.putInt("type", 0);
                bundle.putString("definition", VideoPlayerUtils.getDefinitionInString(getContext(), definitionItemList.get(position)));
            } else {
                notifyComponentEvent(-80008, BundlePool.obtain(rateList.get(position).rate));
                bundle.putInt("type", 1);
                // Rate 1.0 is labelled with the literal "倍速" rather than its number; other rates
                // use their description.
                bundle.putString("ratio", rateList.get(position).rate == 1f ? "倍速" : rateList.get(position).rateDescription);
            }
            notifyComponentEvent(-80024, bundle);
            // Hides the list after every choice, so a new -80023 request is needed to reopen it.
            recyclerContainer.setVisibility(View.GONE);
        });
        recyclerView.setAdapter(textAdapter);
    }

    /**
     * These descriptions are both the row texts and the keys the adapter matches to mark the
     * selected row.
     */
    private void initRateList() {
        rateList.add(new Rate("0.75", .75f));
        rateList.add(new Rate("1.0", 1f));
        rateList.add(new Rate("1.25", 1.25f));
        rateList.add(new Rate("1.5", 1.5f));
        rateList.add(new Rate("1.75", 1.75f));
        rateList.add(new Rate("2.0", 2f));
    }

    /**
     * Only a single tap acts on this component; the other gesture callbacks do nothing.
     */
    @Override
    public void onDown(MotionEvent e) {

    }

    @Override
    public void onSingleTapUp(MotionEvent e) {
        doSingleTapUp();
    }

    /**
     * Hides the list only if it is showing; a hidden list stays as it is.
     */
    private void doSingleTapUp() {
        if (recyclerContainer.getVisibility() == View.VISIBLE) {
            recyclerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDoubleTap(MotionEvent e) {

    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

    }

    @Override
    public void onEndGesture() {

    }

    @Override
    public void duringComponentTouch(boolean isDuringTouch) {

    }

    /**
     * Holds one list of row strings at a time, with isDefinition recording which mode filled it.
     * Definition and rate selections are kept as separate texts, so switching modes does not lose
     * either one.
     */
    class TextAdapter extends RecyclerView.Adapter<TextAdapter.TextViewHolder> {

        private List<String> strings = new ArrayList<>();
        private boolean isDefinition;
        Context context;
        OnRvItemClickListener onRvItemClickListener;
        private TextView lastSelectedTv;
        private String lastSelectedDefinitionText;
        private String lastSelectedRateText;

        TextAdapter(Context context) {
            this.context = context;
        }

        /**
         * Rebuilds rows from the definitions and marks the one equal to the player's current
         * definition. If none matches, the previously selected text is kept.
         */
        void notifyDefinitionDataSetChange(List<VideoDefinition> definitions) {
            this.strings.clear();
            for (VideoDefinition definition : definitions) {
                String text = VideoPlayerUtils.getDefinitionInString(context, definition);
                this.strings.add(text);
                if (getVideoPlayer().getVideoInfo().getDefinition() == definition)
                    lastSelectedDefinitionText = text;
            }
            isDefinition = true;
            notifyDataSetChanged();
        }

        void notifyRateDataSetChange(List<Rate> rates) {
            this.strings.clear();
            for (Rate rate : rates) {
                this.strings.add(rate.rateDescription);
                // Compares the player's float rate exactly with each entry, e.g. a rate of 1.25f
                // selects "1.25".
                if (getVideoPlayer().getPlayRate() == rate.rate)
                    lastSelectedRateText = rate.rateDescription;
            }
            isDefinition = false;
            notifyDataSetChanged();
        }

        void setOnRvItemClickListener(OnRvItemClickListener onRvItemClickListener) {
            this.onRvItemClickListener = onRvItemClickListener;
        }

        @NonNull
        @Override
        public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.bjy_pb_menu_item_text, parent, false);
            return new TextViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
            holder.tv.setText(strings.get(position));

            // A row is highlighted when its text equals the selected text for the current mode; a
            // null selected text matches nothing.
            if (strings.get(position).equals(isDefinition ? lastSelectedDefinitionText : lastSelectedRateText)) {
                holder.tv.setTextColor(ContextCompat.getColor(context, R.color.live_blue));
                holder.tv.setSelected(true);
                // Keeps this view so the next click can clear its highlight.
                lastSelectedTv = holder.tv;
            } else {
                holder.tv.setSelected(false);
                holder.tv.setTextColor(ContextCompat.getColor(context, R.color.live_white));
            }

            // The listener runs first, sending the events and hiding the list. Then the highlight
            // moves from the last view to this one, and the text is recorded under the current
            // mode.
            holder.tv.setOnClickListener(v -> {
                if (onRvItemClickListener != null)
                    onRvItemClickListener.onItemClick(v, position);
                holder.tv.setTextColor(ContextCompat.getColor(context, R.color.live_blue));
                holder.tv.setSelected(true);
                if (lastSelectedTv != null) {
                    lastSelectedTv.setTextColor(ContextCompat.getColor(context, R.color.live_white));
                    lastSelectedTv.setSelected(false);
                }
                lastSelectedTv = holder.tv;
                if (isDefinition) {
                    lastSelectedDefinitionText = strings.get(position);
                } else {
                    lastSelectedRateText = strings.get(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return strings.size();
        }

        class TextViewHolder extends RecyclerView.ViewHolder {

            TextView tv;

            TextViewHolder(View itemView) {
                super(itemView);
                tv = itemView.findViewById(R.id.menu_item_tv);
                // Adds a background whose selected state uses a solid fill, so the setSelected
                // calls in the adapter change the row's look along with its text color.
                tv.setBackground(new StateListDrawableBuilder()
                        .selected(new DrawableBuilder().solidColor(Color.parseColor("#66000000")).build())
                        .build());
            }
        }
    }

    /**
     * Receives the clicked view and the adapter position bound to it, which the caller uses as an
     * index into its own list.
     */
    interface OnRvItemClickListener {
        void onItemClick(View view, int position);
    }
}
