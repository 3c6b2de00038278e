/*
 * Renders an authentication notice from an AuthenAttachment: the first line shows the attachment's
 * message and the second line's label depends on whether its type is 1. Views are looked up once
 * in inflateContentView and refilled in bindContentView for each message. Tapping the row starts a
 * router request carrying the current user's phone number, read from UserSessionManager at tap
 * time rather than from the message.
 */
package com.brisavia.messagecenter.session.viewholder;

import android.widget.TextView;

import com.gardalix.StringResolver;
import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.session.attachment.AuthenAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.routermkdd.router.request.RouteRequest;
import com.routermkdd.router.Router;
import com.garvavio.usermanager.UserSessionManager;

public class MsgViewHolderAuthen extends MsgViewHolderBase {

    private TextView tip_text;
    private TextView tip_text2;

    public MsgViewHolderAuthen(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected void inflateContentView() {
        tip_text =  (TextView) view.findViewById(R.id.tip_text);
        tip_text2 =  (TextView) view.findViewById(R.id.tip_text2);
    }

    @Override
    protected void bindContentView() {

        // Without an attachment the views keep text from whatever message this recycled holder
        // showed before.
        if(message.getAttachment() == null) {
            return;
        }

        // The cast has no instanceof check, so a message with any other attachment type throws
        // ClassCastException here.
        AuthenAttachment ic = (AuthenAttachment) message.getAttachment();
        tip_text.setText(ic.getMsg());
        // Type 1 gets one label; any other value, including 0 or negatives, gets the other.
        if(ic.getType() == 1) {
            tip_text2.setText(StringResolver.resolve(""));
        } else {
            tip_text2.setText(StringResolver.resolve(""));
        }
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_authen;
    }

    @Override
    protected void onItemClick() {
        RouteRequest request = Router.getInstance().createRequest(StringResolver.resolve(""));
        // The extra is read when the tap happens, so it reflects the logged-in session at that
        // moment, not when the message arrived.
        request.putExtra(StringResolver.resolve(""), UserSessionManager.getInstance(context).getPhoneNumber2());
        request.start(context);
    }

    /**
     * Both background methods return 0 instead of a drawable resource id.
     */
    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

}
