/*
 * Binds each LiveGameBean into a grid cell of the agora_item_games layout. For each item it sizes
 * the cell from the screen width and sets the title. It shows the sub icon badge only when a sub
 * icon URL is present, and it loads the main icon.
 */
package com.obderen.agora.business.live.liveroom.pk.view.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.bean.LiveGameBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ImageLoader;

public class GameListAdapter extends BaseQuickAdapter<LiveGameBean, BaseViewHolder> {

    public GameListAdapter() {
        super(R.layout.agora_item_games);
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveGameBean item) {
        LinearLayout llTotal = (LinearLayout) holder.getView(R.id.ll_total);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) llTotal.getLayoutParams();
        // Four items per row after subtracting the horizontal margins
        params.width = (DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dp2px(mContext, 20) * 8) / 4;
        llTotal.setLayoutParams(params);

        holder.setText(R.id.tv_name, item.getTitle());

        // Holders are recycled, so both branches set visibility explicitly. A badge from an
        // earlier item cannot stay on one that has no sub icon.
        if (!TextUtils.isEmpty(item.getSub_icon())) {
            holder.getView(R.id.view_new_game).setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext, item.getSub_icon(), (ImageView) holder.getView(R.id.view_new_game));
        } else {
            holder.getView(R.id.view_new_game).setVisibility(View.GONE);
        }

        ImageLoader.loadImage(mContext, item.getIcon(), (ImageView) holder.getView(R.id.iv_icon));
    }

}
