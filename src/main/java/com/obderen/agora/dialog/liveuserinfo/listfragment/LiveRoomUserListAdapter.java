/*
 * Binds room member rows into one item layout: avatar, nickname, grade text and grade badge, an id
 * line and a rank number. The mute button is hidden in mode 1, and taps on it are reported through
 * the adapter's child click listener.
 */
package com.obderen.agora.dialog.liveuserinfo.listfragment;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.bean.LiveRoomUserListInfo;
import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.utils.RankBackgroundUtils;

/**
 * 成员列表适配器
 */
public class LiveRoomUserListAdapter extends BaseQuickAdapter<LiveRoomUserListInfo, BaseViewHolder> {

    private int mode;       // 为1时不显示操作按钮

    public LiveRoomUserListAdapter(int mode) {
        this(null, mode);
    }

    public LiveRoomUserListAdapter(RecyclerView recyclerView, int mode) {
        super(R.layout.agora_item_liveroom_userlist);
        this.mode = mode;
    }

    /**
     * 当前布局界面处理
     */
    @Override
    protected void convert(BaseViewHolder helper, LiveRoomUserListInfo item) {
        ImageLoader.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.civ_live_list_avatar));
        helper.setText(R.id.tv_live_list_username, item.getNickname());
        helper.setText(R.id.tv_user_grade, item.getUser_grade() + "");
        helper.setText(R.id.tv_user_id, StringResolver.resolve("") + item.getUid());
        TextView tv = helper.getView(R.id.tv_user_grade);
        int user_grade = item.getUser_grade();
        if (mode == 1) {
            helper.getView(R.id.tv_live_list_set_mute).setVisibility(View.GONE);
        }
        // The badge drawable depends only on the grade, so equal grades share a background.
        tv.setBackgroundResource(RankBackgroundUtils.getRankBackground(user_grade, false));

        // The listener is registered in every mode; in mode 1 the button is hidden and cannot be
        // tapped.
        helper.addOnClickListener(R.id.tv_live_list_set_mute);
        // The first three positions show HTML-formatted text from resolved strings; from the
        // fourth row on, the 1-based position is shown, so position 3 reads 4.
        if(0==helper.getAdapterPosition()){
            helper.setText(R.id.tv_user_number,Html.fromHtml(StringResolver.resolve("")));
        }else if(1==helper.getAdapterPosition()){
            helper.setText(R.id.tv_user_number,Html.fromHtml(StringResolver.resolve("")));
        }else if(2==helper.getAdapterPosition()){
            helper.setText(R.id.tv_user_number,Html.fromHtml(StringResolver.resolve("")));
        }else{
            helper.setText(R.id.tv_user_number,(helper.getAdapterPosition()+1)+"");
        }
    }
}
