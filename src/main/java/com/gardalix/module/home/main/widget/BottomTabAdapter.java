package com.gardalix.module.home.main.widget;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.gardalix.StringResolver;
import com.gardalix.module.home.main.tab.MessageTypeRegistry;
import com.ixlavan.base.AppConfig;
import com.chad.library.mmdmddkmkdkdd.mmdmddkmkdkdd.mdkkdkdmddmkm_2;
import com.chad.library.mmdmddkmkdkdd.mmdmddkmkdkdd.mmmkdmdkdd_2;
import com.mkdd.ddkm.R;

public class BottomTabAdapter extends mdkkdkdmddmkm_2<BottomTabItem, mmmkdmdkdd_2> {
    private MessageTypeRegistry selectedTab = MessageTypeRegistry.Home;
    private final int selectedColor = Color.parseColor(StringResolver.resolve(""));
    private final int unselectedColor = Color.parseColor(StringResolver.resolve(""));
    public BottomTabAdapter() {
        super(R.layout.main_adapter_main_bottom_view_item);
    }

    @Override
    protected void convert(mmmkdmdkdd_2 helper, BottomTabItem item) {
        ImageView imageView = (ImageView) helper.getView(R.id.iv_tab);

        MessageTypeRegistry tab = item.getTab();

        helper.setText(R.id.tv_tab, tab.getName());

        if (selectedTab == tab) {
            helper.setTextColor(R.id.tv_tab, selectedColor);
            imageView.setImageResource(AppConfig.getInstance().getConfig().getShow_theme() == 1 ? tab.getFestivalImageResId() : tab.getSelectImageResId());
            ((AnimationDrawable) imageView.getDrawable()).start();
        } else {
            helper.setTextColor(R.id.tv_tab, unselectedColor);
            imageView.setImageResource(AppConfig.getInstance().getConfig().getShow_theme() == 1 ? tab.getUnfestivalImageResId() : tab.getUnSelectImageResId());
        }

        if (item.getUnreadCount() > 0) {
            helper.setVisible(R.id.dt_point, true);
        } else {
            helper.setVisible(R.id.dt_point, false);
        }
    }

    public void setSelectedTab(MessageTypeRegistry tab) {
        if (tab == null) {
            return;
        }
        selectedTab = tab;
        notifyDataSetChanged();
    }
}
