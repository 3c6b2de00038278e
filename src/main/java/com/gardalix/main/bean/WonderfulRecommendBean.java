/*
 * Banner item for XBanner: through BaseBannerInfo, the banner reads the image from getXBannerUrl
 * and the caption from getXBannerTitle, which return images and title unchanged. movie_id and
 * try_url have plain accessors only.
 */
package com.gardalix.main.bean;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

public class WonderfulRecommendBean implements BaseBannerInfo{

    private String images;
    private int movie_id;
    private String title;
    private String try_url;

    public String getImages() {
        return images;
    }

    public int getMovie_id() {
        return movie_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTry_url() {
        return try_url;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setMovie_id(int movie_id) {
        this.movie_id = movie_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTry_url(String try_url) {
        this.try_url = try_url;
    }

    /**
     * Returns the images String as an Object; null when images was never set.
     */
    @Override
    public Object getXBannerUrl() {
        return images;
    }

    @Override
    public String getXBannerTitle() {
        return title;
    }
}
