package com.netease.nrtc.sdk.common;

/** How a frame handed to the user's video filter is turned and mirrored. */
public class VideoFilterParameter {
    public int displayRotation;
    public int frameRotation;
    public boolean isExternalMirror;
    public boolean isInternalMirrored;
}
