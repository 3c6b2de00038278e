package com.quarebex.privatemodule.bean;

import java.util.List;

/** One page of albums. */
public class ImageListResp {
    private List<MovieListItemData> lists;

    public List<MovieListItemData> getLists() { return lists; }

    public static class MovieListItemData extends MovieInfoData.MovieListItemData {
    }
}
