package com.netease.nrtc.engine.impl;

import com.netease.nrtc.video.control.VideoFormat;

import java.io.File;

/** Local video settings the engine hands its video channel. */
public class EngineConfig {
    /** Format of the full-size (high) encoded stream. */
    public VideoFormat videoFormat = new VideoFormat(352, 288, 15);
    /** Crop ratio code of the sent frames, see VideoUtils.cropSize. */
    public int cropRatio;
    /** Where frame dumps go (the app's cache directory when null). */
    public File dumpDirectory;
}
