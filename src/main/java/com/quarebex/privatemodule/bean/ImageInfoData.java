package com.quarebex.privatemodule.bean;

import com.ixlavan.base.bean.CommentInfo;

import java.util.ArrayList;
import java.util.List;

/** An album: its images (the 5th on needs VIP while play status is 2), author, comments, goddesses and bottom ad. */
public class ImageInfoData {
    private List<String> images;
    private String image_num;
    private int play_status;
    private int user_id;
    private String user_nickname;
    private String user_avatar;
    private int follow_status;
    private int comment_num;
    private ArrayList<CommentInfo> comment_lists;
    private List<MovieInfoData.GoddessInfo> goddess_lists;
    private Bottom_adEntity bottom_ad;

    public List<String> getImages() { return images; }
    public String getImage_num() { return image_num; }
    public int getPlay_status() { return play_status; }
    public int getUser_id() { return user_id; }
    public String getUser_nickname() { return user_nickname; }
    public String getUser_avatar() { return user_avatar; }
    public int getFollow_status() { return follow_status; }
    public void setFollow_status(int follow_status) { this.follow_status = follow_status; }
    public int getComment_num() { return comment_num; }
    public ArrayList<CommentInfo> getComment_lists() { return comment_lists; }
    public List<MovieInfoData.GoddessInfo> getGoddess_lists() { return goddess_lists; }
    public Bottom_adEntity getBottom_ad() { return bottom_ad; }

    public static class Bottom_adEntity extends MovieInfoData.Bottom_adEntity {
    }
}
