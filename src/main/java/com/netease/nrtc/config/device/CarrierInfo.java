package com.netease.nrtc.config.device;

/** The mobile operator: name and MCC+MNC code. */
public class CarrierInfo {
    private final String name;
    private final String code;

    public CarrierInfo(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
