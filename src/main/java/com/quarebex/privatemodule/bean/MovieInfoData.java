package com.quarebex.privatemodule.bean;

import com.ixlavan.base.bean.CommentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A premium video: title, cover and address, whether it may be tried or played (play status 1 yes, 2 locked),
 * its author, comments, related videos, the goddesses to offer and the two ads.
 */
public class MovieInfoData {
    private String title;
    private String cover;
    private String play_url;
    private int has_try;
    private int play_status;
    private int star_rating;
    private int user_id;
    private String nickname;
    private String avatar;
    private String fans_number_text;
    private int follow_status;
    private int comment_num;
    private ArrayList<CommentInfo> comment_lists;
    private List<MovieListItemData> lists;
    private List<GoddessInfo> goddess_lists;
    private Bottom_adEntity ad;
    private Bottom_adEntity bottom_ad;

    public String getTitle() { return title; }
    public String getCover() { return cover; }
    public String getPlay_url() { return play_url; }
    public int getHas_try() { return has_try; }
    public int getPlay_status() { return play_status; }
    public int getStar_rating() { return star_rating; }
    public int getUser_id() { return user_id; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public String getFans_number_text() { return fans_number_text; }
    public int getFollow_status() { return follow_status; }
    public void setFollow_status(int follow_status) { this.follow_status = follow_status; }
    public int getComment_num() { return comment_num; }
    public ArrayList<CommentInfo> getComment_lists() { return comment_lists; }
    public List<MovieListItemData> getLists() { return lists; }
    public List<GoddessInfo> getGoddess_lists() { return goddess_lists; }
    public Bottom_adEntity getAd() { return ad; }
    public Bottom_adEntity getBottom_ad() { return bottom_ad; }

    /** A related video or album in a list. */
    public static class MovieListItemData {
        private int movie_id;
        private String title;
        private String cover;
        private int view_num;
        private int image_num;
        private int has_try;
        private int is_recommend;
        private int is_hot;
        private int star_rating;
        private int user_id;
        private String user_nickname;
        private String user_avatar;

        public int getMovie_id() { return movie_id; }
        public String getTitle() { return title; }
        public String getCover() { return cover; }
        public int getView_num() { return view_num; }
        public int getImage_num() { return image_num; }
        public int getHas_try() { return has_try; }
        public int getIs_recommend() { return is_recommend; }
        public int getIs_hot() { return is_hot; }
        public int getStar_rating() { return star_rating; }
        public int getUser_id() { return user_id; }
        public String getUser_nickname() { return user_nickname; }
        public String getUser_avatar() { return user_avatar; }
    }

    /** A goddess offered for a call. */
    public static class GoddessInfo {
        private int user_id;
        private String nickname;
        private String per_sign;
        private String call_images;

        public int getUser_id() { return user_id; }
        public String getNickname() { return nickname; }
        public String getPer_sign() { return per_sign; }
        public String getCall_images() { return call_images; }
    }

    /** An ad: its image, where a tap jumps, and after how many minutes it shows again (-1 never, 0 always). */
    public static class Bottom_adEntity {
        private int type;
        private int jump_type;
        private String jump_id;
        private String url;
        private String images;
        private int showtime;

        public int getType() { return type; }
        public int getJump_type() { return jump_type; }
        public String getJump_id() { return jump_id; }
        public String getUrl() { return url; }
        public String getImages() { return images; }
        public int getShowtime() { return showtime; }
    }
}
