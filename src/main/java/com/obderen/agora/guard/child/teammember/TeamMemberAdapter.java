/*
 * Binds each fan row: alternating row backgrounds, familiarity, name, guard days, avatar, optional
 * guard flag icon and optional short-name badge. Every optional field is set in both branches
 * because RecyclerView reuses row views. Without that, a row would keep the icon visibility or
 * badge text of the fan it showed before.
 */
package com.obderen.agora.guard.child.teammember;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.obderen.agora.R;
import com.obderen.agora.bean.FansMemberInfoBean;
import com.obderen.agora.utils.AgoraUtils;
import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tool.tool.ImageLoader;

public class TeamMemberAdapter extends BaseQuickAdapter<FansMemberInfoBean, BaseViewHolder> {
    public TeamMemberAdapter() {
        super(R.layout.agora_item_guard_team_member);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansMemberInfoBean item) {
        // getAdapterPosition counts header rows too. With the single top-member header, the first
        // fan sits at position 1 and takes the odd colour, and the second fan at position 2 takes
        // the even one.
        if (helper.getAdapterPosition() % 2 == 0) {
            helper.setBackgroundColor(R.id.rl_team_member_bg, Color.parseColor(StringResolver.resolve("")));
        } else {
            helper.setBackgroundColor(R.id.rl_team_member_bg, Color.parseColor(StringResolver.resolve("")));
        }
        // Familiarity is formatted with the same helper and argument as the fragment's header, so
        // list rows and the top member look alike.
        helper.setText(R.id.tv_member_familiarity, AgoraUtils.formatCount(item.getFamiliarity(), 1));
        helper.setText(R.id.tv_member_name, item.getNickname());
        helper.setText(R.id.tv_member_guard_day, item.getDays() + StringResolver.resolve(""));
        ImageLoader.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.civ_member_avatar));
        // Visibility is set both ways, so a reused row that showed a flag hides it when this fan
        // has no icon.
        if (TextUtils.isEmpty(item.getIcon())) {
            helper.getView(R.id.iv_member_guard_flag_bg).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.iv_member_guard_flag_bg).setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext, item.getIcon(), (ImageView) helper.getView(R.id.iv_member_guard_flag_bg));
        }

        if (!TextUtils.isEmpty(item.getShort_name())) {
            helper.setText(R.id.tv_member_short_name, item.getShort_name());
            helper.setBackgroundRes(R.id.tv_member_short_name, R.mipmap.agora_fans_icon_with_text);
        } else {
            // Clears text left over from a reused row when this fan has no short name.
            helper.setText(R.id.tv_member_short_name, "");
        }
    }
}
