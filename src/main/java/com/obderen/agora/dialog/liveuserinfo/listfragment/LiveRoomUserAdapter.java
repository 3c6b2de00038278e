package com.obderen.agora.dialog.liveuserinfo.listfragment;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.bean.LiveManagerInfo;
import com.tool.tool.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvodex.uikit.utils.RankBackgroundUtils;

/** The room's managers: avatar, name, grade, and the button that takes the manager role away. */
public class LiveRoomUserAdapter extends BaseQuickAdapter<LiveManagerInfo, BaseViewHolder> {

    public LiveRoomUserAdapter(RecyclerView recyclerView) {
        super(R.layout.agora_item_liveroom_userlist);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveManagerInfo item) {
        ImageLoader.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.civ_live_list_avatar));
        helper.setText(R.id.tv_live_list_username, item.getNickname());
        helper.setText(R.id.tv_user_grade, String.valueOf(item.getUser_grade()));
        helper.getView(R.id.tv_user_grade).setBackgroundResource(RankBackgroundUtils.getRankBackground(item.getUser_grade(), false));
        helper.setText(R.id.tv_user_number, String.valueOf(helper.getAdapterPosition() + 1));
        helper.addOnClickListener(R.id.tv_live_list_set_mute);
    }
}
