/*
 * Binds each recommended anchor to a grid cell showing the cover and nickname. The online count is
 * shown only for entries whose online status is 4; the count row is hidden for any other status.
 * That row's visibility is set on every bind so recycled cells never keep a previous entry's
 * count.
 */
package com.obderen.agora.dialog.liveuserinfo.recommend;

import android.view.View;
import android.widget.ImageView;

import com.obderen.agora.R;
import com.obderen.agora.bean.LeaveRecommendAnchorBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tool.tool.ImageLoader;

public class LeaveRecommendAdapter extends BaseQuickAdapter<LeaveRecommendAnchorBean, BaseViewHolder> {

    public LeaveRecommendAdapter() {
        super(R.layout.agora_item_live_back_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, LeaveRecommendAnchorBean item) {
        ImageLoader.loadImage(mContext, item.getCover_url(), (ImageView) helper.getView(R.id.iv_live_cover));
        helper.setText(R.id.tv_anchor_name, item.getNickname());

        if (item.getOnline_status() == 4) {
            // The count is turned into a string before setText, so it is shown as text.
            helper.setText(R.id.tv_active_number, item.getOnline_num() + "");
            helper.getView(R.id.ll_online_number).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ll_online_number).setVisibility(View.GONE);
        }

    }
}
