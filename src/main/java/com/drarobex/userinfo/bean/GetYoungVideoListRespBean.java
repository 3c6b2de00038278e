package com.drarobex.userinfo.bean;

/** The youth-mode video list. */
public class GetYoungVideoListRespBean {
    public static class VideoList {
        private String pic_url;
        private String video_name;
        private String video_url;

        public String getPic_url() { return pic_url; }
        public String getVideo_name() { return video_name; }
        public String getVideo_url() { return video_url; }
    }
}
