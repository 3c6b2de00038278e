/*
 * Renders each bottom navigation entry as a label, an icon and an unread dot, and highlights the
 * entry whose RouteItem matches the held selection. setSelectedTab replaces that selection and
 * redraws every row, so convert works out colour and icon again from the current selection and the
 * theme flag each time.
 */
package com.gardalix.module.home.main.widget;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.gardalix.StringResolver;
import com.gardalix.core.home.index.tab.RouteItem;
import com.ixlavan.base.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mkdd.ddkm.R;

public class BottomTabAdapter extends BaseQuickAdapter<BottomTabItem, BaseViewHolder> {
    /**
     * Starts on Home, so Home is highlighted before any setSelectedTab call.
     */
    private RouteItem selectedTab = RouteItem.Home;
    /**
     * Both colours are worked out once per adapter, and red or gray is used when parsing fails.
     */
    private final int selectedColor = parseColor(StringResolver.resolve(""), Color.RED);
    private final int unselectedColor = parseColor(StringResolver.resolve(""), Color.GRAY);
    public BottomTabAdapter() {
        super(R.layout.main_adapter_main_bottom_view_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, BottomTabItem item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_tab);

        RouteItem tab = item.getTab();

        helper.setText(R.id.tv_tab, tab.getName());

        if (selectedTab == tab) {
            helper.setTextColor(R.id.tv_tab, selectedColor);
            // The selected icon is cast to AnimationDrawable and started, so every selected-icon
            // resource must be an animation list. A theme value of 1 picks the festival variant.
            imageView.setImageResource(AppConfig.getInstance().getConfig().getShow_theme() == 1 ? tab.getFestivalImageResId() : tab.getSelectImageResId());
            ((AnimationDrawable) imageView.getDrawable()).start();
        } else {
            helper.setTextColor(R.id.tv_tab, unselectedColor);
            imageView.setImageResource(AppConfig.getInstance().getConfig().getShow_theme() == 1 ? tab.getUnfestivalImageResId() : tab.getUnSelectImageResId());
        }

        // Both branches set visibility because a recycled holder keeps the dot state of the row it
        // showed before. Zero or a negative count hides the dot.
        if (item.getUnreadCount() > 0) {
            helper.setVisible(R.id.dt_point, true);
        } else {
            helper.setVisible(R.id.dt_point, false);
        }
    }

    public void setSelectedTab(RouteItem tab) {
        // A null tab keeps the current selection and skips the redraw.
        if (tab == null) {
            return;
        }
        selectedTab = tab;
        notifyDataSetChanged();
    }

    // a blank (hidden) colour name falls back to a plain colour
    private static int parseColor(String color, int fallback) {
        // Catching RuntimeException covers whatever Color.parseColor throws for input it cannot
        // read.
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
