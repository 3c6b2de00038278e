/*
 * Binds each call record to a userinfo_phone_record_item row, showing the avatar, duration, call
 * date, nickname, a badge and a call-type icon. The avatar is registered as a child-click view so
 * the hosting fragment's item-child listener receives taps on it.
 */
package com.drarobex.userinfo.business.child.callhistory.call;

import android.content.Context;
import android.widget.ImageView;

import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tool.tool.ImageLoader;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.bean.GetCallListsItemResp;

public class CallRecordAdapter extends BaseQuickAdapter<GetCallListsItemResp.CallListsItem, BaseViewHolder> {
    private Context context;

    public CallRecordAdapter(Context context) {
        super(R.layout.userinfo_phone_record_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetCallListsItemResp.CallListsItem item) {
        ImageLoader.loadImage(context, item.getAvatar(), (ImageView) helper.getView(R.id.f_like_img));
        helper.setText(R.id.call_ime, StringResolver.resolve("") + item.getDuration());
        helper.setText(R.id.time, item.getCall_date());
        helper.setText(R.id.f_like_id, item.getNickname());
        // The badge shows for any nonzero rice level and is hidden only when it is 0.
        helper.setVisible(R.id.im_mizuvip_flg, item.getRice_level() != 0);
        // Type 1 gets the video icon; every other value, including 0, gets the voice icon.
        if (item.getType() == 1) {
            helper.setImageResource(R.id.state, R.mipmap.userinfo_ic_record_video);
        } else {
            helper.setImageResource(R.id.state, R.mipmap.userinfo_ic_record_voice);
        }
        // Without this registration, the fragment's onItemChildClick would never fire for the
        // avatar.
        helper.addOnClickListener(R.id.f_like_img);

    }
}
