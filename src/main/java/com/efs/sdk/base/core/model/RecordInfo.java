package com.efs.sdk.base.core.model;

/**
 * Upload parameters of a log: channel (0 body upload, 1 file upload), log name, mode, sub type, extra.
 */
public final class RecordInfo {
    public int channel;
    public String subName = "";
    public byte mode;
    public int subType;
    public String extraParam = "";
}
