package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A session's message list: each message gets the view holder registered for its kind
 * ({@link NimUIKit#getViewHolderClass(IMMessage)}), one view type per holder class.
 */
public class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<MsgViewHolderBase> {

    private final Context context;
    private final List<IMMessage> data = new ArrayList<>();
    private final List<Class<? extends MsgViewHolderBase>> viewTypes = new ArrayList<>();
    private final Map<String, Float> progresses = new HashMap<>();

    public BaseMultiItemFetchLoadAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<IMMessage> getData() {
        return data;
    }

    public void setNewData(List<IMMessage> messages) {
        data.clear();
        data.addAll(messages);
        notifyDataSetChanged();
    }

    public void add(IMMessage message) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isTheSame(message)) {
                data.set(i, message);
                notifyItemChanged(i);
                return;
            }
        }
        data.add(message);
        notifyItemInserted(data.size() - 1);
    }

    public void remove(IMMessage message) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isTheSame(message)) {
                data.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /** Transfer progress of a message's attachment, 0..1. */
    public float getProgress(IMMessage message) {
        Float progress = progresses.get(message.getUuid());
        return progress == null ? 0 : progress;
    }

    public void putProgress(IMMessage message, float progress) {
        progresses.put(message.getUuid(), progress);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> holderClass = NimUIKit.getViewHolderClass(data.get(position));
        int index = viewTypes.indexOf(holderClass);
        if (index < 0) {
            viewTypes.add(holderClass);
            index = viewTypes.size() - 1;
        }
        return index;
    }

    @Override
    public MsgViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            return viewTypes.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(MsgViewHolderBase holder, int position) {
        holder.bind(data.get(position));
    }
}
