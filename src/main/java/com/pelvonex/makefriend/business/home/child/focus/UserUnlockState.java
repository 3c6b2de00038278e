package com.pelvonex.makefriend.business.home.child.focus;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvonex.makefriend.R;
import com.pelvonex.makefriend.bean.LiveInfoBean;
import com.tool.tool.ImageLoader;

/** The anchors recommended on an empty focus feed: avatar and name, a live mark while live. */
public class UserUnlockState extends BaseQuickAdapter<LiveInfoBean, BaseViewHolder> {

    public UserUnlockState() {
        super(R.layout.makefriend_item_recommend_anchor);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveInfoBean item) {
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setGone(R.id.iv_live, item.getOnline_status() == 4);
        ImageLoader.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.avatar));
    }
}
