package com.gardalix.core.home.index.tab;

import com.gardalix.StringResolver;
import com.mkdd.ddkm.R;

/**
 * The main screen's bottom tabs: the type the server's tab setting names, the label, the icons and the
 * Router path of the tab's page.
 */
public enum RouteItem {
    Home(StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve("")),
    Live(StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve("")),
    Message(StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve("")),
    Personal(StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""));

    private final String type;
    private final String name;
    private final String path;

    RouteItem(String type, String name, String path) {
        this.type = type;
        this.name = name;
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getSelectImageResId() {
        return R.drawable.main_tab_selected;
    }

    public int getUnSelectImageResId() {
        return R.drawable.main_tab_unselected;
    }

    public int getFestivalImageResId() {
        return R.drawable.main_tab_selected;
    }

    public int getUnfestivalImageResId() {
        return R.drawable.main_tab_unselected;
    }

    public static RouteItem getInstanceByType(String type) {
        for (RouteItem item : values()) {
            if (item.type.equals(type)) {
                return item;
            }
        }
        return null;
    }
}
