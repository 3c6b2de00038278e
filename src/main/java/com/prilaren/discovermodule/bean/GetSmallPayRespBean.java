package com.prilaren.discovermodule.bean;

/** Reply of buying a paid short video: the video's address once it is unlocked. */
public class GetSmallPayRespBean {
    private String video;

    public String getVideo() {
        return video;
    }
}
