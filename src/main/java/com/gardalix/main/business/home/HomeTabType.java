package com.gardalix.main.business.home;

import com.gardalix.StringResolver;

/**
 * The home tab's pages: make friends, private, discover, by the type the server's tab setting names.
 */
public enum HomeTabType {
    MakeFriend(StringResolver.resolve("")),
    Private(StringResolver.resolve("")),
    Discover(StringResolver.resolve(""));

    private final String type;

    HomeTabType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static HomeTabType getInstanceByType(String type) {
        for (HomeTabType tab : values()) {
            if (tab.type.equals(type)) {
                return tab;
            }
        }
        return null;
    }
}
