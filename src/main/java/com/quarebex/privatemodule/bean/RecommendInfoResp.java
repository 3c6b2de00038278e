package com.quarebex.privatemodule.bean;

import java.util.List;

/** One page of the private tab's media feed: banners, videos and albums, and where the goddess card goes. */
public class RecommendInfoResp {
    public List<FocusInfo> focus_lists;
    public List<ResourceInfo> media_lists;
    public int goddess_status;
    public int goddess_position;
    public String goddess_name;
    public List<MovieInfoData.GoddessInfo> goddess_lists;

    /** A banner: its image and where a tap jumps; type 2 is not tappable. */
    public static class FocusInfo {
        public int type;
        public int jump_type;
        public int jump_id;
        public String images;
        public String url;

        public int getJump_id() { return jump_id; }
        public String getUrl() { return url; }
    }

    /** A feed entry: a video (detail type 1), an album (2) or the goddess card (3). */
    public static class ResourceInfo {
        public int detail_type;
        public Movie movie;
        public Album album;
        public String goddess_name;
        public List<MovieInfoData.GoddessInfo> goddess_lists;
    }

    public static class Movie {
        public int movie_id;
        public String title;
        public String cover;
        public int view_num;
    }

    public static class Album {
        public int album_id;
        public String title;
        public String cover;
        public int image_num;
    }
}
