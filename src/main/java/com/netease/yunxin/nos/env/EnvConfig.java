package com.netease.yunxin.nos.env;

/** Whether the cached default upload links are used instead of the LBS ones. */
public final class EnvConfig {
    public static boolean useDefaultLinks = false;
}
