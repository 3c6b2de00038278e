/*
 * Renders a system chat message with a content line and an action button, filled from a
 * SystemMizuTipsAttachment. The base holder calls inflateContentView to look up both text views in
 * the layout from getContentResId, then bindContentView fills them for the current message; the
 * fields set by the first are used by the second, so that order is required. Tapping the button
 * starts a router request carrying two fixed integer extras. Tapping the row does nothing, and no
 * receipt is shown.
 */
package com.brisavia.messagecenter.session.viewholder;

import android.view.View;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.ResourceStrings;
import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.session.attachment.SystemMizuTipsAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.routermkdd.router.request.RouteRequest;
import com.routermkdd.router.Router;

public class MsgSystemMiZuVipInfoChat extends MsgViewHolderBase {

    private TextView message_item_mizuinfo_button;
    private TextView message_item_mizuinfo_content;



    public MsgSystemMiZuVipInfoChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        message_item_mizuinfo_button = (TextView)findViewById(R.id.message_item_mizuinfo_button);
        message_item_mizuinfo_content = (TextView)findViewById(R.id.message_item_mizuinfo_content);
    }

    @Override
    protected void bindContentView() {
        // With no attachment the method returns early, so the views keep whatever a previously
        // bound message left in this recycled holder.
        if(message.getAttachment() == null) {
            return;
        }

        // Resource text shown by default; it is replaced below only when the attachment is a
        // SystemMizuTipsAttachment, otherwise the button keeps its earlier label and listener.
        message_item_mizuinfo_content.setText(ResourceStrings.getInstance().getResourceString(R.string.msgcenter_please_renew_to_get_service));
        if(message.getAttachment() instanceof SystemMizuTipsAttachment){
            SystemMizuTipsAttachment att = (SystemMizuTipsAttachment)message.getAttachment();

            message_item_mizuinfo_content.setText(att.getContent());
            // Type -1 and every other type each set the button label in their own branch.
            if(att.getType() == -1){
                message_item_mizuinfo_button.setText(StringResolver.resolve(""));
            }
            else{
                message_item_mizuinfo_button.setText(StringResolver.resolve(""));
            }

            // A new listener replaces the old one on each bind; it uses no attachment data, only
            // the fixed extras 6 and 0.
            message_item_mizuinfo_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteRequest request = Router.getInstance()
                            .createRequest(StringResolver.resolve(""));
                    request.putExtra(StringResolver.resolve(""), 6);
                    request.putExtra(StringResolver.resolve(""), 0);
                    request.start(context);
                }
            });
        }
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected void onItemClick() {
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_mizuvip;
    }
}
