package com.quarebex.privatemodule.bean;

import com.bravidex.player.bean.IVideoInfo;

/** The video handed to the player: its address and title. */
public class VideoDetailInfo implements IVideoInfo {
    private String title;
    private String videoPath;

    public void setTitle(String title) { this.title = title; }

    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }

    @Override
    public String getVideoPath() { return videoPath; }

    @Override
    public String getVideoTitle() { return title; }
}
