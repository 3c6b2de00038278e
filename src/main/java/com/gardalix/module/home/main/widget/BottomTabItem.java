package com.gardalix.module.home.main.widget;

import com.gardalix.core.home.index.tab.RouteItem;
import com.garvavio.usermanager.model.AppTabItemBean;

/**
 * One bottom tab: which tab it is, the server's entry for it and its unread count.
 */
public class BottomTabItem {
    private final RouteItem tab;
    private final AppTabItemBean bean;
    private int unreadCount;

    public BottomTabItem(RouteItem tab, AppTabItemBean bean) {
        this.tab = tab;
        this.bean = bean;
    }

    public RouteItem getTab() {
        return tab;
    }

    public AppTabItemBean getBean() {
        return bean;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
