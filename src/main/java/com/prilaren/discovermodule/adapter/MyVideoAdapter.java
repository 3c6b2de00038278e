/*
 * Binds each RecommendVideo into a discover_item_myvideo_list row. Title, nickname and price name
 * go into text views, and the avatar and images values go to ImageLoader. Taps on the lock view
 * are passed on as child clicks to whoever owns the adapter.
 */
package com.prilaren.discovermodule.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilaren.discovermodule.R;
import com.garvavio.usermanager.model.RecommendVideo;
import com.tool.tool.ImageLoader;

public class MyVideoAdapter extends BaseQuickAdapter<RecommendVideo, BaseViewHolder> {

    public MyVideoAdapter(Context context, RecyclerView recyclerView) {
        super(R.layout.discover_item_myvideo_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendVideo item) {
        helper.setText(R.id.video_title, item.getTitle());
        helper.setText(R.id.tv_nickname, item.getNickname());
        helper.setText(R.id.state, item.getPrice_name());

        ImageView ivHead = helper.getView(R.id.rim_user_portrait);
        ImageLoader.loadImage(mContext, item.getAvatar(), ivHead);

        ImageView ivA = helper.getView(R.id.my_img_a);
        ImageLoader.loadImage(mContext,  item.getImages(), ivA);

        // Registered child views report taps through the adapter's item-child click listener, so
        // the host screen decides what a lock tap does for this row.
        helper.addOnClickListener(R.id.small_videoitem_lock);

    }

}
