/*
 * Binds each donor record to one row of the gift-sender list: avatar, nickname, sent amount, and a
 * level badge whose background comes from the user's grade. Only the first four adapter positions
 * show a rank icon; every later row hides it. Taps on the avatar reach the owner through the
 * adapter's item-child click listener.
 */
package com.obderen.agora.business.live.liveroom;

import android.view.View;
import android.widget.ImageView;

import com.obderen.agora.R;
import com.obderen.agora.bean.UserDonateBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.utils.LevelUtils;

import java.util.List;

public class DonateUserAdapter extends BaseQuickAdapter<UserDonateBean,BaseViewHolder> {

    public DonateUserAdapter(List<UserDonateBean> data) {
        super(R.layout.agora_item_liveroom_send_gift_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDonateBean item) {
        ImageLoader.loadImage(mContext, item.getAvatar(), ((ImageView) helper.getView(R.id.iv_user_avatar)));
        helper.setText(R.id.tv_user_name, item.getNickname());
        helper.setText(R.id.tv_user_send_value, item.getAnchor_gold());
        // Appending "" turns the int grade into a String, so it is shown as text and not taken as
        // a string resource id by the int overload of setText.
        helper.setText(R.id.tv_level, item.getUser_grade()+"");
        helper.setBackgroundRes(R.id.rl_level, LevelUtils.getRankBackground(item.getUser_grade(), false));
        // The icon is made visible before the switch because rows are recycled: a view hidden
        // while bound at position 6 may later be rebound at position 1 and must show its icon
        // again.
        helper.getView(R.id.iv_user_rank_icon).setVisibility(View.VISIBLE);
        switch (helper.getAdapterPosition()){
            case 0:
                helper.setImageResource(R.id.iv_user_rank_icon, R.mipmap.agora_liveroom_close_small_no_1);
                break;
            case 1:
                helper.setImageResource(R.id.iv_user_rank_icon, R.mipmap.agora_liveroom_close_small_no_2);
                break;
            case 2:
                helper.setImageResource(R.id.iv_user_rank_icon, R.mipmap.agora_liveroom_close_small_no_3);
                break;
            case 3:
                helper.setImageResource(R.id.iv_user_rank_icon, R.mipmap.agora_liveroom_close_small_no_4);
                break;
            default:
                helper.getView(R.id.iv_user_rank_icon).setVisibility(View.GONE);
                break;
        }
        // Registers the avatar as a child click target; without this call the adapter's item-child
        // click listener never fires for it.
        helper.addOnClickListener(R.id.iv_user_avatar);
    }
}
