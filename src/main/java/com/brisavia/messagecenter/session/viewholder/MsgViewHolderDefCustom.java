/*
 * Text-style holder that reuses MsgViewHolderText's rendering and supplies only getDisplayText,
 * built from a DefaultCustomAttachment's type and content.
 */
package com.brisavia.messagecenter.session.viewholder;

import com.gardalix.StringResolver;
import com.brisavia.messagecenter.session.attachment.DefaultCustomAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息展示
 */
public class MsgViewHolderDefCustom extends MsgViewHolderText {
    public MsgViewHolderDefCustom(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getDisplayText() {
        // Stays empty when the attachment is missing or of another type, since instanceof is false
        // for null.
        String content = "";
        MsgAttachment attachment = (MsgAttachment) message.getAttachment();
        if (attachment instanceof DefaultCustomAttachment) {
            DefaultCustomAttachment defaultCustomAttachment = (DefaultCustomAttachment) attachment;
            // E.g. type 5 and content "hi" give resolved prefix + "5" + resolved separator + "hi".
            content = StringResolver.resolve("") + defaultCustomAttachment.getType() + StringResolver.resolve("") + defaultCustomAttachment.getContent();
        }
        return content;
    }
}
