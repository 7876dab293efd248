// Stand-in for the small-group kit's floating chat list (not served): the room's messages while subscribed.
package com.baijiayun.groupclassui.chat;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.livecore.models.imodels.IMessageModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class FloatChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final IRouter router;
    private final List<IMessageModel> messages = new ArrayList<>();
    private Disposable disposable;

    public FloatChatMessageAdapter(Context context, IRouter router) {
        this.context = context;
        this.router = router;
    }

    public void subscribe() {
        if (disposable != null && !disposable.isDisposed()) return;
        disposable = router.getLiveRoom().getChatVM().getObservableOfReceiveMessage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                    messages.add(message);
                    notifyItemInserted(messages.size() - 1);
                });
    }

    public void unSubscribe() {
        if (disposable != null) disposable.dispose();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IMessageModel message = messages.get(position);
        ((TextView) holder.itemView).setText(message.getFrom().getName() + ": " + message.getContent());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
