/*
 * Shows a fixed system notice from the nim_message_item_tready layout: inflate and bind do
 * nothing, so the row shows only what the layout itself contains, it reports itself as a middle
 * item, and it shows no receipt.
 */
package com.brisavia.messagecenter.session.viewholder;

import android.widget.TextView;

import com.brisavia.messagecenter.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgSystemTreatyInfoChat extends MsgViewHolderBase {

    private TextView tx_button_open_mizu;

    public MsgSystemTreatyInfoChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_tready;
    }

    @Override
    protected void inflateContentView() {

    }

    @Override
    protected void bindContentView() {

    }

    /**
     * Returns true for every message, with no check of the message itself.
     */
    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    private void handleTextNotification(String text) {

    }

}
