/*
 * Wraps a list of GentryData user entries on top of the shared BaseRespBean response fields. Each
 * entry holds avatar, id, nickname, grade, level and online fields behind getters only.
 */
package com.brisavia.messagecenter.bean;

import com.garvavio.usermanager.model.BaseRespBean;

import java.util.List;

public class GetGentryListRespBean extends BaseRespBean {
    private List<GentryData> gentry_lists;

    /**
     * getLists and setLists read and write gentry_lists, so the accessor name does not match the
     * field name; setLists stores the given list itself, with no copy.
     */
    public List<GentryData> getLists() {
        return gentry_lists;
    }

    public void setLists(List<GentryData> lists) {
        this.gentry_lists = lists;
    }

    /**
     * Static nested, so an entry can exist without an enclosing response.
     */
    public static class GentryData {
        private String avatar;
        private int user_id;
        private String nickname;
        private String yunxin_accid;
        private int gender;
        private int user_grade;
        private int rice_level;
        private int vip_level;
        private String per_sign;
        private int online_status;

        public String getAvatar() {
            return avatar;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getYunxin_accid() {
            return yunxin_accid;
        }

        public int getGender() {
            return gender;
        }

        public int getUser_grade() {
            return user_grade;
        }

        public int getRice_level() {
            return rice_level;
        }

        public int getVip_level() {
            return vip_level;
        }

        public String getPer_sign() {
            return per_sign;
        }

        public int getOnline_status() {
            return online_status;
        }
    }
}
