package com.brisavia.messagecenter.bean.resp;

import com.garvavio.usermanager.model.BaseRespBean;

import java.util.List;

public class GetInteractionMessageItemResp extends BaseRespBean {

    private List<InteractionMessageItem> list;

    public List<InteractionMessageItem> getList() {
        return list;
    }

    public class InteractionMessageItem
    {
        private int comment_id;
        private String content;
        private int from_goddess_status;
        private String from_nickname;
        private int from_uid;
        private int id;
        private int msg_type;
        private int post_id;
        private int post_type;
        private int read_status;
        private int uid;
        private String update_time;


        public int getComment_id() {
            return comment_id;
        }

        public String getContent() {
            return content;
        }

        public int getFrom_goddess_status() {
            return from_goddess_status;
        }

        public String getFrom_nickname() {
            return from_nickname;
        }

        public int getFrom_uid() {
            return from_uid;
        }

        public int getId() {
            return id;
        }

        public int getMsg_type() {
            return msg_type;
        }

        public int getPost_id() {
            return post_id;
        }

        public int getPost_type() {
            return post_type;
        }

        public int getRead_status() {
            return read_status;
        }

        public int getUid() {
            return uid;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setRead_status(int read_status) {
            this.read_status = read_status;
        }
    }
}
