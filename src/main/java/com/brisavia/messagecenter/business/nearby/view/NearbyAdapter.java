package com.brisavia.messagecenter.business.nearby.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.brisavia.messagecenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tool.tool.ImageLoader;

/**
 * Rows of the nearby list: avatar, name, age, sign and live status.
 */
public class NearbyAdapter extends BaseQuickAdapter<NearbyUserItem, BaseViewHolder> {

    public NearbyAdapter() {
        super(R.layout.msgcenter_item_nearby);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyUserItem item) {
        helper.setText(R.id.tv_nearby_name, item.getIUserName());
        helper.setText(R.id.tv_nearby_age, String.valueOf(item.getAge()));
        helper.setText(R.id.tv_nearby_sign, item.getIUserSign());
        helper.setText(R.id.tv_nearby_status, item.getLiveStatus());
        helper.getView(R.id.tv_nearby_status).setVisibility(TextUtils.isEmpty(item.getLiveStatus()) ? View.GONE : View.VISIBLE);
        ImageView avatar = helper.getView(R.id.iv_nearby_avatar);
        ImageLoader.loadImage(mContext, item.getIUserAvatar(), avatar);
    }
}
