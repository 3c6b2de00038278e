package com.efs.sdk.base.core.controller;

import com.efs.sdk.base.core.config.GlobalEnvStruct;

/**
 * Holds the settings of the SDK start that every part of the SDK reads.
 */
public final class ControllerCenter {
    private static volatile GlobalEnvStruct sGlobalEnvStruct;

    public ControllerCenter(GlobalEnvStruct envStruct) {
        sGlobalEnvStruct = envStruct;
    }

    public static GlobalEnvStruct getGlobalEnvStruct() {
        return sGlobalEnvStruct;
    }
}
