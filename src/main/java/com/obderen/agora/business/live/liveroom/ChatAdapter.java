package com.obderen.agora.business.live.liveroom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.bean.YRChatEntity;

import java.util.List;

/**
 * The room's chat list: each row shows the sender and the text. Tapping the sender opens their card; tapping a
 * row that carries a page or a live record hands its jump to the listener.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatHolder> {

    /** What a tapped chat row asks the room to do. */
    public interface OnItemClickListener {
        void onPkRequest();

        void onAvatarClick();

        void onCardClick(YRChatEntity entity);

        void onGameBoxClick();

        void onRecordClick(String recordId);

        void onSendCardClick(String id);

        void onLinkClick();

        void onJumpAction(int jumpType, String url, String scale, String recordId);

        void onUrlClick(String url);

        void onJumpActionWithToast(int jumpType, String url, String scale, String recordId);

        void onViewClick(View view);
    }

    static class ChatHolder extends RecyclerView.ViewHolder {
        final TextView sender;
        final TextView content;

        ChatHolder(View itemView) {
            super(itemView);
            sender = itemView.findViewById(R.id.tv_chat_sender);
            content = itemView.findViewById(R.id.tv_chat_content);
        }
    }

    private List<YRChatEntity> data;
    private final Context context;
    private final boolean isAnchor;
    private OnItemClickListener listener;

    public ChatAdapter(List<YRChatEntity> data, Context context, boolean isAnchor) {
        this.data = data;
        this.context = context;
        this.isAnchor = isAnchor;
    }

    public void setData(List<YRChatEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatHolder(LayoutInflater.from(context).inflate(R.layout.agora_item_live_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatHolder holder, int position) {
        final YRChatEntity entity = data.get(position);
        holder.sender.setText(entity.getSenderName());
        holder.content.setText(entity.getContent());
        holder.sender.setOnClickListener(v -> {
            if (listener != null && !TextUtils.isEmpty(entity.getAccountId())) {
                listener.onCardClick(entity);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (!TextUtils.isEmpty(entity.getH5_url()) || !TextUtils.isEmpty(entity.getJump_type())) {
                int jumpType = TextUtils.isEmpty(entity.getJump_type()) ? 0 : Integer.parseInt(entity.getJump_type());
                listener.onJumpAction(jumpType, entity.getH5_url(), entity.getScale(), entity.getRecord_id());
            } else if (!TextUtils.isEmpty(entity.getRecord_id())) {
                listener.onRecordClick(entity.getRecord_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
