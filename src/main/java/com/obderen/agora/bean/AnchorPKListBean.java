package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

/** Anchors that can be invited to a PK (/v1/pk/pk-user-list). */
public class AnchorPKListBean implements Serializable {
    private List<AnchorItem> list;

    public List<AnchorItem> getList() {
        return list;
    }

    public static class AnchorItem implements Serializable {
        private String uid;
        private String nickname;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }

}
