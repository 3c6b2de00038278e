/*
 * Holds the data for one agora video or voice call as plain fields with accessors. No method here
 * computes or checks anything. Because the class is Serializable, an instance can be written out
 * and read back whole, so every field added must also be serializable; all current fields are
 * String or int. A few fields have a getter but no setter, so this class can only read them.
 */
package com.brisavia.messagecenter.bean;

import java.io.Serializable;

/**
 * agora视频/语音通话数据
 **/
public class AgoraCallInfoData implements Serializable {
    private String call_id;
    private int user_id;
    private String nickname;
    private String avatar;
    private String call_images;
    private String call_video;
    /**
     * Like call_id, camera_status and camera_time_text, this has a getter but no setter, so it
     * reads 0 (or null for the strings) unless the field is written directly.
     */
    private int call_bg_status;


    private int follow_status;
    private String yunxin_accid;
    private String fans;
    /**
     * Read and written through getIsFistCalls and setIsFistCalls, spelled exactly as the field is,
     * so renaming the field means renaming both accessors.
     */
    private int isFistCalls;


    private int is_recharge;

    private int camera_status;
    private String camera_time_text;
    private String price_text;

    private String agora_url;

    public String getAgora_url() {
        return agora_url;
    }

    public void setAgora_url(String agora_url) {
        this.agora_url = agora_url;
    }

    public int getCall_bg_status() {
        return call_bg_status;
    }

    public void setCall_images(String call_images) {
        this.call_images = call_images;
    }

    public String getCall_id() {
        return call_id;
    }


    public int getFollow_status() {
        return follow_status;
    }


    public String getFans() {
        return fans;
    }


    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }


    public String getCall_images() {
        return call_images;
    }

    public String getCall_video() {
        return call_video;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }


    public int getCamera_status() {
        return camera_status;
    }

    public String getCamera_time_text() {
        return camera_time_text;
    }


    public void setIsFistCalls(int isFistCalls) {
        this.isFistCalls = isFistCalls;
    }

    public String getPrice_text() {
        return price_text;
    }

    public int getAnswer_one_minute() {
        return answer_one_minute;
    }

    public void setAnswer_one_minute(int answer_one_minute) {
        this.answer_one_minute = answer_one_minute;
    }

    public int getIsFistCalls() {
        return isFistCalls;
    }


    /**
     * Declared below the accessors that use it; a Java field is in scope throughout its class, so
     * this placement has no effect on behaviour or on what serialization writes.
     */
    private int answer_one_minute;



    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    /**
     * Same as answer_one_minute: placed after its accessors, which is legal and changes nothing.
     */
    private String room_id;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setYunxin_accid(String yunxin_accid) {
        this.yunxin_accid = yunxin_accid;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCall_video(String call_video) {
        this.call_video = call_video;
    }



    public int getIs_recharge() {
        return is_recharge;
    }

    public void setIs_recharge(int is_recharge) {
        this.is_recharge = is_recharge;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

}
