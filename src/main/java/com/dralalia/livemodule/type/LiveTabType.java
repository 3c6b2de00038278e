package com.dralalia.livemodule.type;

import com.gardalix.StringResolver;

/**
 * The child tabs of the live list and of the make-friends tab: the type the server's tab setting names
 * and the title the tab shows.
 */
public enum LiveTabType {
    FOCUS(StringResolver.resolve(""), StringResolver.resolve("")),
    RECOMMEND(StringResolver.resolve(""), StringResolver.resolve("")),
    NEW(StringResolver.resolve(""), StringResolver.resolve(""));

    private final String type;
    private final String name;

    LiveTabType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public static LiveTabType getInstanceByType(String type) {
        for (LiveTabType item : values()) {
            if (item.type.equals(type)) {
                return item;
            }
        }
        return null;
    }

    public static LiveTabType getInstanceByName(String name) {
        for (LiveTabType item : values()) {
            if (item.name.equals(name)) {
                return item;
            }
        }
        return null;
    }
}
