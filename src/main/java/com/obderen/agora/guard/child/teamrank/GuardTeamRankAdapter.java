/*
 * Binds one fan-team ranking entry into each list row. It first picks the row background by
 * whether the position is even or odd. The first three positions get a medal image and later ones
 * get a 1-based number. It then fills the short-name badge, club name, fan and familiarity counts
 * and the avatar.
 */
package com.obderen.agora.guard.child.teamrank;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.agora.R;
import com.obderen.agora.bean.FansRankInfoBean;
import com.obderen.agora.utils.AgoraUtils;
import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tool.tool.ImageLoader;

public class GuardTeamRankAdapter extends BaseQuickAdapter<FansRankInfoBean, BaseViewHolder> {

    public GuardTeamRankAdapter(){
        // Every row is inflated from this single item layout; convert only fills the views it
        // already holds.
        super(R.layout.agora_item_guard_team_rank);
    }
    @Override
    protected void convert(BaseViewHolder helper, FansRankInfoBean item) {
        // Even and odd adapter positions each take their own branch for the row background color.
        if(helper.getAdapterPosition()%2 == 0){
            helper.setBackgroundColor(R.id.ll_guard_team_rank_bg, Color.parseColor(StringResolver.resolve("")));
        }else{
            helper.setBackgroundColor(R.id.ll_guard_team_rank_bg, Color.parseColor(StringResolver.resolve("")));
        }

        ImageView rankIcon = helper.getView(R.id.iv_rank_number_icon);
        TextView rankNumberText = helper.getView(R.id.tv_rank_number);

        // Rows are recycled, so every bind resets the icon to visible and the number to hidden
        // before checking the position. Without this, a row last used for position 5 would keep
        // its number text when reused at position 0.
        rankIcon.setVisibility(View.VISIBLE);
        rankNumberText.setVisibility(View.GONE);

        if(helper.getAdapterPosition()==0){
            rankIcon.setImageResource(R.mipmap.agora_guard_rank_no1 );
        }else if(helper.getAdapterPosition()==1){
            rankIcon.setImageResource(R.mipmap.agora_guard_rank_no2);
        }else if(helper.getAdapterPosition()==2){
            rankIcon.setImageResource(R.mipmap.agora_guard_rank_no3);
        }else {
            // Adapter positions start at 0, so position 3 shows the text 4.
            rankNumberText.setText(""+(helper.getAdapterPosition()+1));
            rankIcon.setVisibility(View.GONE);
            rankNumberText.setVisibility(View.VISIBLE);
        }


        if(!TextUtils.isEmpty(item.getShort_name())){
            helper.getView(R.id.tv_member_short_name).setBackgroundResource(R.mipmap.agora_fans_icon_with_text);
            helper.setText(R.id.tv_member_short_name,item.getShort_name());
        }else {
            helper.setText(R.id.tv_member_short_name,"");
        }

        // Fan count and familiarity both go through AgoraUtils.formatCount with 1 as its second
        // argument, and the fan count also gets a resolved suffix.
        helper.setText(R.id.tv_rank_club_name,item.getClub_name())
                .setText(R.id.tv_rank_club_people_number, AgoraUtils.formatCount(item.getFans_count(),1)+StringResolver.resolve(""))
                .setText(R.id.tv_rank_club_love_number,AgoraUtils.formatCount(item.getFamiliarity(),1));
        ImageLoader.loadImage(mContext,item.getAvatar(),(ImageView)helper.getView(R.id.civ_rank_club_avatar));
    }
}
