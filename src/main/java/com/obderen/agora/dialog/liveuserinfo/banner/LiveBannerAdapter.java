/*
 * Binds each live-room banner entry to a list row by loading its image and deciding whether the
 * rank panel is shown. When shown, the panel is filled from the entry's current rank item. The
 * panel appears only when the entry is flagged as festival or its jump type is 9, 10, 11 or 13,
 * and only if getCurrentShowRankItem is non-null. Every other case sets the panel to GONE
 * explicitly, because rows are recycled and would otherwise keep an earlier row's visibility. The
 * banner image is registered as a child click, so the host reacts through the adapter's
 * child-click listener.
 */
package com.obderen.agora.dialog.liveuserinfo.banner;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obderen.agora.R;
import com.obderen.agora.bean.LiveRoomBannerBean;
import com.obderen.agora.utils.AgoraUtils;
import com.gardalix.StringResolver;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tool.tool.ImageLoader;

public class LiveBannerAdapter extends BaseQuickAdapter<LiveRoomBannerBean, BaseViewHolder> {

    public LiveBannerAdapter() {
        super(R.layout.agora_item_live_banner);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRoomBannerBean item) {
        // Looked up before the branch but only used when the rank panel is filled.
        ProgressBar myProgress = helper.getView(R.id.my_progress);
        ImageLoader.loadImage(mContext, item.getImages(),
                (ImageView) helper.getView(R.id.iv_banner_image_bg));

        // The rank panel is only shown for festival banners and a few jump types
        if (item.getIs_festival() == 1 || item.getJump_type() == 9 || item.getJump_type() == 10
                || item.getJump_type() == 11 || item.getJump_type() == 13) {
            helper.getView(R.id.ll_rank_bg).setVisibility(View.VISIBLE);
            LiveRoomBannerBean.Rank_listsEntity currentShowRankItem = item.getCurrentShowRankItem();
            if (currentShowRankItem != null) {
                // Rank numbers 0 and -1 each get their own fixed text with no number appended; any
                // other value is appended to a prefix, so rank 3 shows the prefix followed by "3".
                if (currentShowRankItem.getNo() == 0) {
                    helper.setText(R.id.tv_user_now_rank,
                            StringResolver.resolve(""));
                } else if (currentShowRankItem.getNo() == -1) {
                    helper.setText(R.id.tv_user_now_rank,
                            StringResolver.resolve(""));
                } else {
                    helper.setText(R.id.tv_user_now_rank,
                            StringResolver.resolve(""
                            ) + currentShowRankItem.getNo());
                }

                helper.setText(R.id.tv_banner_tip, currentShowRankItem.getRank_name());
                // Both credit values go through AgoraUtils.formatCount with 2. The gap shown below
                // is next minus current credit, so next 500 and current 320 give 180, formatted
                // the same way.
                helper.setText(R.id.tv_user_grade, "" + AgoraUtils.formatCount(currentShowRankItem.getCurrent_credit(), 2));
                helper.setText(R.id.tv_last_user_grade, StringResolver.resolve("") + AgoraUtils.formatCount(currentShowRankItem.getNext_credit(), 2));
                // The unit is appended to the gap only when the item carries a non-empty one.
                if (!TextUtils.isEmpty(currentShowRankItem.getUnit())) {
                    helper.setText(R.id.tv_user_lack_with_last,
                            StringResolver.resolve("") + AgoraUtils.formatCount((currentShowRankItem.getNext_credit() - currentShowRankItem.getCurrent_credit()), 2)
                                    + currentShowRankItem.getUnit());
                } else {
                    helper.setText(R.id.tv_user_lack_with_last,
                            StringResolver.resolve("") + AgoraUtils.formatCount((
                                    currentShowRankItem.getNext_credit() - currentShowRankItem.getCurrent_credit()), 2));
                }

                // Max is the next credit and progress the current credit, so the bar fills by the
                // share of the next threshold reached; 320 of 500 fills 64 percent.
                myProgress.setMax(currentShowRankItem.getNext_credit());
                myProgress.setProgress(currentShowRankItem.getCurrent_credit());
            } else {
                helper.getView(R.id.ll_rank_bg).setVisibility(View.GONE);
            }

        } else {
            helper.getView(R.id.ll_rank_bg).setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.iv_banner_image_bg);
    }
}
