/*
 * Binds LiveSweetBean items in a marquee, each in one of two layouts. With no gift name, a 12dp
 * heart icon and the rank panel are shown, with fixed text when the rank is -1. With a gift name,
 * an 18dp gift icon and the breakthrough panel are shown: the amount needed with the gift name,
 * the current and maximum pass, and a progress bar from current_num out of need_num. Both branches
 * set the icon size and both panels' visibility, so a reused view never keeps the other layout.
 */
package com.obderen.agora.live.rank.sweetbreakthrough;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obderen.agora.R;
import com.obderen.agora.bean.LiveSweetBean;
import com.gardalix.StringResolver;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.customizemarqueeview.MarqueeAdapter;
import com.melvodex.uikit.customizemarqueeview.MarqueeViewHolder;

import java.util.List;

public class SweetBreakthroughAdapter extends MarqueeAdapter<LiveSweetBean> {

    private Context context;

    public SweetBreakthroughAdapter(Context context, List<LiveSweetBean> values) {
        super(context, R.layout.agora_item_sweet_breakthrough, values);
        this.context = context;
    }

    @Override
    protected void convert(MarqueeViewHolder holder, LiveSweetBean item, int position) {
        ImageView iv_icon = (ImageView) holder.getView(R.id.iv_icon);
        LinearLayout ll_breakthrough = (LinearLayout) holder.getView(R.id.ll_breakthrough);
        LinearLayout ll_not_on_list = (LinearLayout) holder.getView(R.id.ll_not_on_list);
        TextView tv_sweet_rank = (TextView) holder.getView(R.id.tv_sweet_rank);
        TextView tv_info = (TextView) holder.getView(R.id.tv_info);
        TextView tv_level = (TextView) holder.getView(R.id.tv_level);
        TextView tv_num = (TextView) holder.getView(R.id.tv_num);
        ProgressBar pb_sweet_breakthrough = (ProgressBar) holder.getView(R.id.pb_sweet_breakthrough);
        // The icon's existing params are changed in place and set back, so both branches must
        // write width and height.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_icon.getLayoutParams();
        if (TextUtils.isEmpty(item.getGift_name())) {
            //图标是爱心，显示榜单排名
            params.width = DeviceUtils.dpToPx(context, 12.0F);
            params.height = DeviceUtils.dpToPx(context, 12.0F);
            iv_icon.setLayoutParams(params);
            ImageLoader.loadResourceImage(context, R.mipmap.agora_ic_sweet_breakthrough_heart, iv_icon);
            ll_breakthrough.setVisibility(View.GONE);
            ll_not_on_list.setVisibility(View.VISIBLE);
            // A rank of -1 gets its own text instead of a number.
            if (item.getRank() == -1) {
                tv_sweet_rank.setText(StringResolver.resolve(""));
            } else {
                tv_sweet_rank.setText(StringResolver.resolve("") +
                        item.getRank() + StringResolver.resolve(""));
            }
        } else {
            //图标是礼物图标，断层是礼物信息
            if (!TextUtils.isEmpty(item.getGift_image())) {
                ImageLoader.loadImage(context, item.getGift_image(), iv_icon);
            }
            params.width = DeviceUtils.dpToPx(context, 18.0F);
            params.height = DeviceUtils.dpToPx(context, 18.0F);
            iv_icon.setLayoutParams(params);
            ll_breakthrough.setVisibility(View.VISIBLE);
            ll_not_on_list.setVisibility(View.GONE);
            tv_info.setText(StringResolver.resolve("") +
                    item.getNeed_num() + StringResolver.resolve("") + item.getGift_name());
            tv_level.setText(StringResolver.resolve("") +
                    item.getCurrent_pass() + StringResolver.resolve("") +
                    item.getMax_pass() + StringResolver.resolve(""));
            // Shows the current count followed by the amount needed, e.g. 30 and 50.
            tv_num.setText(item.getCurrent_num() + StringResolver.resolve("") + item.getNeed_num());
            // Max is set before progress because ProgressBar clamps progress to the current max;
            // need 50 and current 30 fills the bar to 60%.
            pb_sweet_breakthrough.setMax(item.getNeed_num());
            pb_sweet_breakthrough.setProgress(item.getCurrent_num());
        }
    }
}
