package com.quarebex.privatemodule.bean;

/** Entries of the premium video list. */
public class VideoListResp {

    public static class MovieListItemData extends MovieInfoData.MovieListItemData {
    }
}
