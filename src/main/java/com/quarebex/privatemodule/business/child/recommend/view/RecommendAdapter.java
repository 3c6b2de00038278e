package com.quarebex.privatemodule.business.child.recommend.view;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarebex.privatemodule.R;
import com.quarebex.privatemodule.bean.RecommendInfoResp;
import com.tool.tool.ImageLoader;

import java.util.List;

/** Rows of the private media feed: a video, an album or the goddess card (by the entry's detail type). */
public class RecommendAdapter extends BaseQuickAdapter<RecommendInfoResp.ResourceInfo, BaseViewHolder> {

    public RecommendAdapter(Context context, List<RecommendInfoResp.ResourceInfo> data) {
        super(R.layout.private_item_recommend_media, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendInfoResp.ResourceInfo item) {
        boolean video = item.detail_type == 1 && item.movie != null;
        boolean album = item.detail_type == 2 && item.album != null;
        helper.setGone(R.id.rl_item_video, video);
        helper.setGone(R.id.rl_content, album);
        helper.setGone(R.id.ll_goddess, item.detail_type == 3);
        if (video) {
            helper.setText(R.id.tv_video_title, item.movie.title);
            ImageLoader.loadImage(mContext, item.movie.cover, (ImageView) helper.getView(R.id.iv_video_cover));
        } else if (album) {
            helper.setText(R.id.tv_album_title, item.album.title);
            ImageLoader.loadImage(mContext, item.album.cover, (ImageView) helper.getView(R.id.iv_album_cover));
        } else if (item.detail_type == 3) {
            helper.setText(R.id.tv_goddess_name, item.goddess_name);
        }
        helper.addOnClickListener(R.id.rl_item_video);
        helper.addOnClickListener(R.id.rl_content);
        helper.addOnClickListener(R.id.iv_see_more_goddess);
    }
}
