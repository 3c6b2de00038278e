/*
 * Holds a message string and a list of nested entries, each with three int identifiers plus
 * nickname and avatar strings; all fields are plain mutable values read and written through
 * accessors with no validation.
 */
package com.brisavia.messagecenter.event;

import java.util.List;

public class MyLivingInfo {

    private String msg;
    /**
     * Null until setAnchor is called; the setter stores the given list and the getter returns that
     * same list, so edits made through either reference are seen by both.
     */
    private List<LivingInfo> anchor;

    public List<LivingInfo> getAnchor() {
        return anchor;
    }

    public String getMsg() {
        return msg;
    }

    public void setAnchor(List<LivingInfo> anchor) {
        this.anchor = anchor;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Not static, so each instance needs an enclosing MyLivingInfo, created as in outer.new
     * LivingInfo().
     */
    public class LivingInfo {

        /**
         * The int fields read 0 until their setters run.
         */
        private int room_id;
        private int record_id;
        private String nickname;
        private int anchor_id;
        private String avatar;

        public int getAnchor_id() {
            return anchor_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRecord_id() {
            return record_id;
        }

        public int getRoom_id() {
            return room_id;
        }

        public void setAnchor_id(int anchor_id) {
            this.anchor_id = anchor_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRecord_id(int record_id) {
            this.record_id = record_id;
        }

        public void setRoom_id(int room_id) {
            this.room_id = room_id;
        }
    }
}
