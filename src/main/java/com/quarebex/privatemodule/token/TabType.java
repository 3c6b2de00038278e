package com.quarebex.privatemodule.token;

import com.gardalix.StringResolver;

/** The private tab's child tabs: the type the server's tab setting names and the title. */
public enum TabType {
    RECOMMEND(StringResolver.resolve(""), StringResolver.resolve("")),
    VIDEO(StringResolver.resolve(""), StringResolver.resolve(""));

    private final String type;
    private final String name;

    TabType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public static TabType getInstanceByType(String type) {
        for (TabType item : values()) {
            if (item.type.equals(type)) {
                return item;
            }
        }
        return null;
    }
}
