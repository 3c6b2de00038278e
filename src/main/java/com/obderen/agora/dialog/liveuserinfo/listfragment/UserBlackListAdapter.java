/*
 * Binds blacklisted users into the member row layout, showing avatar, nickname, grade text and
 * badge, and the user id. The row's action button is relabelled and reports taps through the child
 * click listener, and mode 1 hides it.
 */
package com.obderen.agora.dialog.liveuserinfo.listfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.bean.UserBlackInfo;
import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.utils.RankBackgroundUtils;

/**
 * 用户信息适配器
 */
public class UserBlackListAdapter extends BaseQuickAdapter<UserBlackInfo, BaseViewHolder> {

    private int mode;

    public UserBlackListAdapter(RecyclerView recyclerView, int mode) {
        super(R.layout.agora_item_liveroom_userlist);
        this.mode = mode;
    }

    /**
     * 当前布局界面的UI处理
     */
    @Override
    protected void convert(BaseViewHolder helper, UserBlackInfo item) {
        ImageLoader.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.civ_live_list_avatar));
        helper.setText(R.id.tv_live_list_username, item.getNickname());
        helper.setText(R.id.tv_user_grade, item.getUser_grade() + "");
        helper.setText(R.id.tv_user_id, StringResolver.resolve("") + item.getUser_id());

        // The action button reuses the mute view, so its label is replaced here with a resolved
        // string.
        helper.setText(R.id.tv_live_list_set_mute, StringResolver.resolve(""));
        TextView tv = helper.getView(R.id.tv_user_grade);
        int user_grade = item.getUser_grade();
        // Mode is fixed for the whole adapter, so a hidden button stays hidden when a row is
        // reused.
        if (mode == 1) {
            helper.getView(R.id.tv_live_list_set_mute).setVisibility(View.GONE);
        }
        tv.setBackgroundResource(RankBackgroundUtils.getRankBackground(user_grade, false));

        helper.addOnClickListener(R.id.tv_live_list_set_mute);
        // The rank number view is only made visible; no number is set for it here.
        helper.setVisible(R.id.tv_user_number,true);
    }

}
