package com.netease.nim.uikit.dict;

/**
 * Buttons of a session's button bar (icon and name); the app defines none.
 */
public enum ChatButtonTypeEnum {
    ;

    private int resId;
    private String functionName;

    public int getResId() {
        return resId;
    }

    public String getFunctionName() {
        return functionName;
    }
}
