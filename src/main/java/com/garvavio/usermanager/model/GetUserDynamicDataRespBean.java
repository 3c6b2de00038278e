package com.garvavio.usermanager.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The server's reply with a user's posts.
 */
public class GetUserDynamicDataRespBean extends BaseRespBean {
    private List<UserDynamicData> lists;

    public List<UserDynamicData> getLists() { return lists; }

    /**
     * One post (images or a video; detail type 1 images, 2 video), handed to the post screens: its text, images and
     * video, likes and comments, and its author with the author's online/call/live states (1 yes, 2 no).
     */
    public static class UserDynamicData implements Serializable {
        private int dynamic_id;
        private int detail_type;
        private String describe;
        private ArrayList<String> images_all;
        private String video;
        private int is_praise;
        private String praise_num;
        private String comment_num;
        private int user_id;
        private String nickname;
        private String avatar;
        private String yunxin_accid;
        private int follow_status;
        private int online_status;
        private int audio_status;
        private int video_status;
        private int live_status;
        private int live_record_id;

        public int getDynamic_id() { return dynamic_id; }
        public int getDetail_type() { return detail_type; }
        public String getDescribe() { return describe; }
        public ArrayList<String> getImages_all() { return images_all; }
        public String getVideo() { return video; }
        public int getIs_praise() { return is_praise; }
        public void setIs_praise(int is_praise) { this.is_praise = is_praise; }
        public String getPraise_num() { return praise_num; }
        public void setPraise_num(String praise_num) { this.praise_num = praise_num; }
        public String getComment_num() { return comment_num; }
        public int getUser_id() { return user_id; }
        public String getNickname() { return nickname; }
        public String getAvatar() { return avatar; }
        public String getYunxin_accid() { return yunxin_accid; }
        public int getFollow_status() { return follow_status; }
        public void setFollow_status(int follow_status) { this.follow_status = follow_status; }
        public int getOnline_status() { return online_status; }
        public int getAudio_status() { return audio_status; }
        public int getVideo_status() { return video_status; }
        public int getLive_status() { return live_status; }
        public int getLive_record_id() { return live_record_id; }
    }
}
