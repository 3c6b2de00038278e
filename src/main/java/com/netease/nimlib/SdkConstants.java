package com.netease.nimlib;

/**
 * SDK 内部常量
 */
public final class SdkConstants {

    /**
     * 附加数据库的表名前缀
     */
    public static final String tablePrefix = com.gardalix.StringResolver.resolve("");

    private SdkConstants() {
    }
}
