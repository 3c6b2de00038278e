/*
 * Shows a centred tip item with a text loaded from resources and a button that opens a routed
 * screen. The click passes two int extras, 6 and 0, under resolved keys. The item shows no read
 * receipt, and binding reads no data from the message, so every instance looks the same.
 */
package com.brisavia.messagecenter.session.viewholder;

import android.view.View;
import android.widget.TextView;

import com.ixlavan.base.helpers.ResourceStrings;
import com.brisavia.messagecenter.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;

public class MsgViewHolderMiZuTips extends MsgViewHolderBase {

    private TextView tx_button_open_mizu;
    private TextView message_item_avchat_state;

    @Override
    protected boolean isMiddleItem() {
        return true;
    }


    public MsgViewHolderMiZuTips(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {

        // Set on every bind; nothing from the message changes the text.
        message_item_avchat_state.setText(ResourceStrings.getInstance().getResourceString(R.string.msgcenter_open_vip_to_chat_god));

        // The listener is set again on each bind, replacing the one from the last time this
        // recycled view was bound.
        tx_button_open_mizu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouteRequest request = Router.getInstance().build(com.gardalix.StringResolver.resolve(""));
                request.withInt(com.gardalix.StringResolver.resolve(""), 6);
                request.withInt(com.gardalix.StringResolver.resolve(""), 0);
                request.navigate(context);
            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_mizutips;
    }

    @Override
    protected void inflateContentView() {
        tx_button_open_mizu = (TextView) findViewById(R.id.tx_button_open_mizu);
        message_item_avchat_state = (TextView) findViewById(R.id.message_item_avchat_state);
    }

    private void handleTextNotification(String notificationText) {
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

}
