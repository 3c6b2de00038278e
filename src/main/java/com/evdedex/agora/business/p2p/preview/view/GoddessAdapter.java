/*
 * Binds each GoddessInfo entry to a grid item showing its nickname, avatar and profession tags,
 * and registers the avatar as a child click target so the hosting dialog can react to taps on it.
 */
package com.evdedex.agora.business.p2p.preview.view;

import android.text.TextUtils;

import com.evdedex.agora.R;
import com.obderen.agora.bean.CheckCanAvChatResBean;
import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tool.tool.ImageLoader;

public class GoddessAdapter extends BaseQuickAdapter<CheckCanAvChatResBean.GoddessInfo, BaseViewHolder> {

    public GoddessAdapter() {
        super(R.layout.agora_no_can_av_chat_with_goddess_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckCanAvChatResBean.GoddessInfo item) {
        helper.setText(R.id.text_nickname, item.getNickname());
        ImageLoader.loadImage(mContext, item.getAvatar(), helper.getView(R.id.avatar));
        // TextUtils.isEmpty treats both null and an empty string as empty, and in either case the
        // text from StringResolver is shown instead of a blank line.
        if (TextUtils.isEmpty(item.getProfession_tags())) {
            helper.setText(R.id.text_profession, StringResolver.resolve(""));
        } else {
            helper.setText(R.id.text_profession, item.getProfession_tags());
        }
        // Only the avatar is registered, so the dialog's OnItemChildClickListener receives taps on
        // it together with the item position.
        helper.addOnClickListener(R.id.avatar);
    }


}
