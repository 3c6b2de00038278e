package com.quarebex.privatemodule.bean;

import java.util.List;

/** Anchors recommended beside a video. */
public class AnchorRecommendationData {
    private List<ListBean> list;

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String user_id;
        private String nickname;
        private String avatar;

        public String getUser_id() { return user_id; }
        public String getNickname() { return nickname; }
        public String getAvatar() { return avatar; }
    }
}
