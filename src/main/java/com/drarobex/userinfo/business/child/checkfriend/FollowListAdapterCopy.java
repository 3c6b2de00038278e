/*
 * Renders follow-list rows with the same layout and the same binding steps as FollowListAdapter:
 * avatar, nickname, status views chosen by online status, and a level badge. Each convert call
 * resets the description and sets the visibility of every status view, so a recycled row never
 * keeps the previous user's status.
 */
package com.drarobex.userinfo.business.child.checkfriend;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.utils.RankBackgroundUtils;
import com.melvodex.uikit.shapeview.YRCircleImageView;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.bean.UserItemData;

public class FollowListAdapterCopy extends BaseQuickAdapter<UserItemData, BaseViewHolder> {

    public FollowListAdapterCopy() {
        super(R.layout.userinfo_item_all_follow);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserItemData item) {
        YRCircleImageView avatar = (YRCircleImageView) helper.getView(R.id.avatar);
        String avatarUrl = item.getAvatar();
        // Loading is skipped when the avatar URL is null.
        if (avatarUrl != null) {
            ImageLoader.loadImage(mContext, avatarUrl, avatar);
        }

        //用户昵称
        helper.setText(R.id.tv_dynamic_name, item.getNickname());

        // Starts hidden; only status 4 and the default branch show it, each with ext_info as its
        // text. setGone(id, true) makes a view visible, and false makes it GONE.
        helper.setGone(R.id.tv_des, false);

        // Statuses 1 and 3 differ only in the drawable on iv_state. For example, status 3 hides
        // both live icons and shows the busy icon.
        switch (item.getOnline_status()) {
            case 1: //在线

                helper.setGone(R.id.iv_live_state, false);
                helper.setGone(R.id.iv_live, false);
                helper.setGone(R.id.iv_state, true);
                helper.setImageResource(R.id.iv_state, R.drawable.userinfo_state_p_free);
                break;
            case 3: //忙碌中
                helper.setGone(R.id.iv_live_state, false);
                helper.setGone(R.id.iv_live, false);
                helper.setGone(R.id.iv_state, true);
                helper.setImageResource(R.id.iv_state, R.drawable.userinfo_state_icon_busy);
                break;
            case 4: //直播中
                helper.setGone(R.id.tv_des, true);
                helper.setText(R.id.tv_des, item.getExt_info());
                helper.setGone(R.id.iv_state, false);

                helper.setGone(R.id.iv_live_state, true);
                helper.setGone(R.id.iv_live, true);
                break;
            default:
                helper.setGone(R.id.tv_des, true);
                helper.setText(R.id.tv_des, item.getExt_info());
                helper.setGone(R.id.iv_state, false);

                helper.setGone(R.id.iv_live_state, false);
                helper.setGone(R.id.iv_live, false);
                break;
        }


        // 主播或用户等级
        boolean isGoddess = (item.getGoddess_status() == 1) ? true : false;
        int grade = 0;
        if (isGoddess) {
            grade = item.getAnchor_grade();
        } else {
            grade = item.getUser_grade();
        }
        helper.setBackgroundRes(R.id.rl_level,
                RankBackgroundUtils.getRankBackground(grade, isGoddess));
        // Concatenation converts the grade to text, so the resource-id overload of setText is not
        // used.
        helper.setText(R.id.tv_level, "" + grade);
    }
}
