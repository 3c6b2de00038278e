package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class LiveRoomMsgBean implements Serializable {






    private int msg_type;
    private int status;
    private int pkId;
    private int baoji;
    private String msg;
    private int enter_type;
    private EnterExt enter_ext;
    private int user_grade;
    private String user_nickname;
    private int user_guardian;
    private String user_id;
    private int type;
    private String avatar;
    private String from_roomid;
    private String week_balance;
    private String online_num;
    private List<HeadImageBean> head_list;
    private Top1Entity top1;
    private String user_live_status;
    private String user_avatar;
    private int show_in_chat;
    private String scene;
    private String to_user_nickname;
    private String to_user_id;
    private String gift_num;
    private String gift_name;
    private com.garvavio.usermanager.model.ChatFrameBean chat_frame;
    private String prize_msg;
    private String prize_text;
    private String gift_images;
    private String url;
    private String scale;
    private String jump_type;
    private String live_record_id;
    private String text;
    private String short_name;

    public int getMsg_type() {
        return msg_type;
    }

    public int getStatus() {
        return status;
    }

    public int getPkId() {
        return pkId;
    }

    public int getBaoji() {
        return baoji;
    }

    public String getMsg() {
        return msg;
    }

    public int getEnter_type() {
        return enter_type;
    }

    public EnterExt getEnter_ext() {
        return enter_ext;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public int getUser_guardian() {
        return user_guardian;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFrom_roomid() {
        return from_roomid;
    }

    public String getWeek_balance() {
        return week_balance;
    }

    public String getOnline_num() {
        return online_num;
    }

    public List<HeadImageBean> getHead_list() {
        return head_list;
    }

    public Top1Entity getTop1() {
        return top1;
    }

    public String getUser_live_status() {
        return user_live_status;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public int getShow_in_chat() {
        return show_in_chat;
    }

    public String getScene() {
        return scene;
    }

    public String getTo_user_nickname() {
        return to_user_nickname;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public String getGift_num() {
        return gift_num;
    }

    public String getGift_name() {
        return gift_name;
    }

    public com.garvavio.usermanager.model.ChatFrameBean getChat_frame() {
        return chat_frame;
    }

    public String getPrize_msg() {
        return prize_msg;
    }

    public String getPrize_text() {
        return prize_text;
    }

    public String getGift_images() {
        return gift_images;
    }

    public String getUrl() {
        return url;
    }

    public String getScale() {
        return scale;
    }

    public String getJump_type() {
        return jump_type;
    }

    public String getLive_record_id() {
        return live_record_id;
    }

    public String getText() {
        return text;
    }

    public String getShort_name() {
        return short_name;
    }

    public static class Top1Entity implements Serializable {
        private int uid;
        private int is_anchor;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public int getUid() {
            return uid;
        }

        public int getIs_anchor() {
            return is_anchor;
        }
    }
}
