package com.garvavio.usermanager.model;

import java.io.Serializable;

/**
 * A recommended short video (an entry of the server's video lists, handed to the video screens): the video and
 * its cover, its publisher with the publisher's online/call/live states, its price and whether the user has paid,
 * liked it and follows the publisher (1 yes, 2 no).
 */
public class RecommendVideo implements Serializable {
    private int video_id;
    private int my_id;
    private String title;
    private String video;
    private String images;
    private String price_name;
    private int pay_status;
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

    public int getVideo_id() { return video_id; }
    public int getMy_id() { return my_id; }
    public String getTitle() { return title; }
    public String getVideo() { return video; }
    public String getImages() { return images; }
    public String getPrice_name() { return price_name; }
    public int getPay_status() { return pay_status; }
    public void setPay_status(int pay_status) { this.pay_status = pay_status; }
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
