/*
 * Binds each donor record to one row of a RecyclerView list through BaseQuickAdapter's convert
 * callback. It fills the avatar, nickname, amount and grade badge, and styles the follow button by
 * the follow flag. Rank comes from the row's adapter position, not from the record: the first
 * three rows show a medal image and later rows show a number. Chat, follow and avatar taps are
 * registered as child clicks for the host's listener to handle.
 */
package com.obderen.agora.business.live.liveroom.thankuser;

import android.graphics.Color;
import android.view.View;

import com.obderen.agora.R;
import com.obderen.agora.bean.UserDonateBean;
import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.ResourceStrings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.utils.RankBackgroundUtils;

import java.util.List;

public class DonateUserAdapter extends BaseQuickAdapter<UserDonateBean, BaseViewHolder> {
    public DonateUserAdapter(List<UserDonateBean> data) {
        super(R.layout.agora_item_thank_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDonateBean item) {
        helper.setText(R.id.tv_app_anchor_unit, ResourceStrings.getInstance().getResourceString(R.string.basebiz_app_anchor_unit));
        ImageLoader.loadImage(mContext,item.getAvatar(), helper.getView(R.id.user_avatar));
        helper.setText(R.id.tv_user_name, item.getNickname());
        helper.setText(R.id.tv_send_number, item.getAnchor_gold());
        // Appending "" turns the int grade into text, so setText receives a CharSequence instead
        // of taking the number as a string resource id.
        helper.setText(R.id.tv_level, item.getUser_grade() + "");
        helper.setBackgroundRes(R.id.rl_level, RankBackgroundUtils.getRankBackground(item.getUser_grade(),false));
        // Both rank views are reset on every bind because view holders are recycled: a holder last
        // used for row 5 would otherwise keep the medal hidden when reused for row 0.
        helper.getView(R.id.iv_user_rank_icon).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_user_rank_no).setVisibility(View.GONE);
        // Only a value of 1 picks the first style; 0 or any other value falls to the second.
        if (item.getIs_follow() == 1) {
            helper.setText(R.id.tv_follow, StringResolver.resolve(""));
            helper.setTextColor(R.id.tv_follow, Color.parseColor(StringResolver.resolve("")));
            helper.setBackgroundRes(R.id.tv_follow, R.drawable.agora_thank_user_un_follow_bg_15);
        } else {
            helper.setText(R.id.tv_follow, StringResolver.resolve(""));
            helper.setTextColor(R.id.tv_follow, Color.parseColor(StringResolver.resolve("")));
            helper.setBackgroundRes(R.id.tv_follow, R.drawable.agora_thank_user_follow_bg_15);
        }
        switch (helper.getAdapterPosition()) {
            case 0:
                helper.setImageResource(R.id.iv_user_rank_icon, R.mipmap.agora_liveroom_close_no_1);
                break;
            case 1:
                helper.setImageResource(R.id.iv_user_rank_icon, R.mipmap.agora_liveroom_close_no_2);
                break;
            case 2:
                helper.setImageResource(R.id.iv_user_rank_icon, R.mipmap.agora_liveroom_close_no_3);
                break;
            default:
                helper.getView(R.id.tv_user_rank_no).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_user_rank_icon).setVisibility(View.GONE);
                // Positions 3 to 9 get the resolved prefix before the 1-based rank, later ones the
                // bare number: position 4 shows the prefix plus "5", position 12 shows "13".
                if (helper.getAdapterPosition() < 10) {
                    helper.setText(R.id.tv_user_rank_no, StringResolver.resolve("") + (helper.getAdapterPosition() + 1));
                } else {
                    helper.setText(R.id.tv_user_rank_no, (helper.getAdapterPosition() + 1) + "");
                }
                break;
        }
        helper.addOnClickListener(R.id.tv_chat_message);
        helper.addOnClickListener(R.id.tv_follow);
        helper.addOnClickListener(R.id.user_avatar);
    }
}
