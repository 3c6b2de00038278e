/*
 * Holds one banner entry, with image addresses, a title, an h5 route and jump fields, read only
 * through getters.
 */
package com.brisavia.messagecenter.bean;

/**
 * Unlike the gift and call beans here, this is not Serializable, and with no setters or
 * constructor its fields stay null or 0 unless written directly.
 */
public class AvchatGitBannerData {
    private int jump_id;
    private String images;	//图片地址
    private String title;	//标题
    private String url; //h5路由地址
    private int jump_type;
    private int is_festival;
    private int type;
    private String scale;
    private String images_small;

    public String getImages_small() {
        return images_small;
    }

    public String getScale() {
        return scale;
    }

    public int getType() {
        return type;
    }

    public int getJump_id() {
        return jump_id;
    }

    public int getIs_festival() {
        return is_festival;
    }

    public String getImages() {
        return images;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getJump_type() {
        return jump_type;
    }
}
