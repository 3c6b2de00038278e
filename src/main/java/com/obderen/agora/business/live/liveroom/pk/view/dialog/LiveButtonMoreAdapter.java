/*
 * Binds LiveButtonMoreBean items into the same agora_item_games cell the game grid uses, but with
 * a narrower margin, so cells come out wider. The whole cell is registered as a child click
 * target, so the owner handles taps through BaseQuickAdapter's item child click callback.
 */
package com.obderen.agora.business.live.liveroom.pk.view.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.bean.LiveButtonMoreBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ImageLoader;

import java.util.List;

public class LiveButtonMoreAdapter extends BaseQuickAdapter<LiveButtonMoreBean, BaseViewHolder> {

    public LiveButtonMoreAdapter(List<LiveButtonMoreBean> datas) {
        // The list given here becomes the adapter's initial data. The adapter fetches nothing
        // itself.
        super(R.layout.agora_item_games, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveButtonMoreBean item) {
        LinearLayout llTotal = (LinearLayout) holder.getView(R.id.ll_total);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) llTotal.getLayoutParams();
        // Four items per row after subtracting the horizontal margins
        params.width = (DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dp2px(mContext, 15) * 8) / 4;
        llTotal.setLayoutParams(params);

        holder.setText(R.id.tv_name, item.getTitle());

        // Visibility is set in both branches because a recycled holder would otherwise keep the
        // previous item's badge state.
        if (!TextUtils.isEmpty(item.getSub_icon())) {
            holder.getView(R.id.view_new_game).setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext, item.getSub_icon(), (ImageView) holder.getView(R.id.view_new_game));
        } else {
            holder.getView(R.id.view_new_game).setVisibility(View.GONE);
        }

        ImageLoader.loadImage(mContext, item.getIcon(), (ImageView) holder.getView(R.id.iv_icon));

        // ll_total is the cell root, so taps anywhere on the cell reach the item child click
        // listener set by the adapter's owner, not the plain item click listener.
        holder.addOnClickListener(R.id.ll_total);
    }
}
