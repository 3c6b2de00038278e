package com.netease.nrtc.video.channel;

import com.netease.nrtc.video.control.VideoFilter;
import com.netease.nrtc.video.gl.EglBase;

/** Gives the filter chain the current video filter and the GL context it shares. */
public interface FilterProvider {
    VideoFilter getFilter();

    EglBase.Context getEglContext();
}
