package com.drarobex.userinfo.bean;

import java.util.List;

/** The contribution rank of a user (v1/live/rank-list): the givers, first the one who gave most. */
public class ContributionListRespBean {
    private List<RankItem> rank_list;

    public List<RankItem> getRank_list() { return rank_list; }

    public static class RankItem {
        private String avatar;
        private String nickname;

        public String getIAvatarUrl() { return avatar; }
        public String getNickname() { return nickname; }
    }
}
