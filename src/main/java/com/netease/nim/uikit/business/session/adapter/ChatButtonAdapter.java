/*
 * Binds each ChatButtonTypeEnum in a list to one row of the nim_message_bottom_button_item layout,
 * showing the button's icon and its name.
 */
package com.netease.nim.uikit.business.session.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.dict.ChatButtonTypeEnum;

import java.util.List;

public class ChatButtonAdapter extends BaseQuickAdapter<ChatButtonTypeEnum, BaseViewHolder> {
    public ChatButtonAdapter(List<ChatButtonTypeEnum> list) {
        super(R.layout.nim_message_bottom_button_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatButtonTypeEnum chatButtonType) {
        // The enum supplies both the image resource and the label, so the adapter keeps no
        // per-button data of its own.
        helper.setImageResource(R.id.iv_button_icon, chatButtonType.getResId());
        helper.setText(R.id.iv_button_name, chatButtonType.getFunctionName());
    }
}
