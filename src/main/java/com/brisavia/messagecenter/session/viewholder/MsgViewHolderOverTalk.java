/*
 * Shows a call item that holds only an icon, picked from an OverTalkAttachment's type: 1 shows the
 * video icon and any other value shows the voice icon. Taps do nothing, and no read receipt is
 * shown.
 */
package com.brisavia.messagecenter.session.viewholder;

import android.widget.ImageView;

import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.session.attachment.OverTalkAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class MsgViewHolderOverTalk extends MsgViewHolderBase {

    private ImageView typeImage;

    public MsgViewHolderOverTalk(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_over_talk;
    }

    @Override
    protected void inflateContentView() {
        typeImage = (ImageView) findViewById(R.id.message_item_avchat_type_img);
    }

    @Override
    protected void bindContentView() {
        // Without an attachment the icon is left as the layout or a previous bind set it.
        if (message.getAttachment() == null) {
            return;
        }

        MsgAttachment attachment = message.getAttachment();
        // Other attachment types are skipped without error, and the icon stays unchanged.
        if (attachment instanceof OverTalkAttachment) {
            OverTalkAttachment avChatAttachment = (OverTalkAttachment) attachment;
            if (avChatAttachment.getType()==1) {
                typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvideo);
            } else {
                typeImage.setImageResource(R.mipmap.msgcenter_chat_ic_msgvoice);
            }
        }
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    /**
     * The empty body means tapping this item has no effect.
     */
    @Override
    protected void onItemClick() {

    }

}
