package com.ixlavan.base.business.comment;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvavio.usermanager.UserSessionManager;
import com.ixlavan.base.R;
import com.ixlavan.base.bean.CommentInfo;
import com.tool.tool.ImageLoader;

import java.util.List;

/**
 * Comment rows: author, text, the like toggle with its count, delete for one's own comments and reply.
 * Layout mode 1 is the light page of a premium video; source type says whose comments they are.
 */
public class CommentAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {

    public interface OnReplyClickListener {
        void onReplyClick(View v, CommentInfo comment, int position);
    }

    private OnReplyClickListener replyClickListener;
    private int sourceType;
    private int layoutMode;

    public CommentAdapter(List<CommentInfo> data) {
        super(R.layout.base_item_comment, data);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setOnReplyClickListener(OnReplyClickListener listener) {
        replyClickListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentInfo item) {
        helper.setText(R.id.tv_nickname, item.nickname);
        helper.setText(R.id.tv_content, item.content);
        helper.setText(R.id.tv_praise_num, item.praise_num);
        helper.setTextColor(R.id.tv_content, layoutMode == 1 ? 0xFF222222 : 0xFFFFFFFF);
        ImageLoader.loadImage(mContext, item.avatar, (ImageView) helper.getView(R.id.iv_avatar));
        helper.getView(R.id.iv_follow).setSelected(item.is_praise == 1);
        boolean own = UserSessionManager.getInstance(mContext).getUserId2().equals(String.valueOf(item.uid));
        helper.setGone(R.id.iv_delete, own);
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.iv_follow);
        helper.getView(R.id.tv_reply).setOnClickListener(v -> {
            if (replyClickListener != null) {
                replyClickListener.onReplyClick(v, item, helper.getAdapterPosition() - getHeaderLayoutCount());
            }
        });
    }
}
