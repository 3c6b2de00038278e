package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class LiveRoomBannerBean implements Serializable {

    public static class Rank_listsEntity implements Serializable {
        private int no;
        private String rank_name;
        private int current_credit;
        private int next_credit;
        private String unit;

        public int getNo() {
            return no;
        }

        public String getRank_name() {
            return rank_name;
        }

        public int getCurrent_credit() {
            return current_credit;
        }

        public int getNext_credit() {
            return next_credit;
        }

        public String getUnit() {
            return unit;
        }
    }
    private String images_small;
    private String url;
    private String scale;
    private String images;
    private int is_festival;
    private int jump_type;
    private Rank_listsEntity currentShowRankItem;
    private List<LiveRoomBannerBean.Rank_listsEntity> rank_lists;
    private int type;
    private String jump_id;

    public String getImages_small() {
        return images_small;
    }

    public String getUrl() {
        return url;
    }

    public String getScale() {
        return scale;
    }

    public String getImages() {
        return images;
    }

    public int getIs_festival() {
        return is_festival;
    }

    public int getJump_type() {
        return jump_type;
    }

    public Rank_listsEntity getCurrentShowRankItem() {
        return currentShowRankItem;
    }

    public void setCurrentShowRankItem(Rank_listsEntity currentShowRankItem) {
        this.currentShowRankItem = currentShowRankItem;
    }

    public List<LiveRoomBannerBean.Rank_listsEntity> getRank_lists() {
        return rank_lists;
    }

    public int getType() {
        return type;
    }

    public String getJump_id() {
        return jump_id;
    }
}
