package com.prilaren.discovermodule.bean;

/** Reply of a video upload: the stored video's address, handed to the publish request. */
public class GetVideoFileNameDataRespBean {
    private String video;

    public String getVideo() {
        return video;
    }
}
