package com.pelvonex.makefriend.bean;

import com.garvavio.usermanager.model.BaseRespBean;

import java.util.List;

/** Reply of the make-friends banner list: the banners shown in the recommend list. */
public class GetRecommendBannerListRespBean extends BaseRespBean {
    private List<BannerListsBean> focus_lists;

    public List<BannerListsBean> getFocus_lists() {
        return focus_lists;
    }

    /** One banner: its image, and where a tap jumps (jump_type with jump_id or url); type 2 is not tappable. */
    public static class BannerListsBean {
        private int type;
        private int jump_type;
        private int jump_id;
        private String url;
        private String image;

        public int getType() { return type; }
        public int getJump_type() { return jump_type; }
        public int getJump_id() { return jump_id; }
        public String getUrl() { return url; }
        public String getImage() { return image; }
    }
}
