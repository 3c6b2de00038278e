/*
 * Holds the profile that NimService.homePageUserInfo returns inside a BaseNewRespBean, with one
 * field per server key and the snake_case key names kept. Each getter returns its field and each
 * setter overwrites it, with no checks or conversion. A field that is never set keeps the Java
 * default: 0 for ints, and null for strings and lists. Comment tags are held as TagInfo objects,
 * while the album, guard and tag lists hold plain strings.
 */
package com.netease.nim.uikit.bean;

import com.garvavio.usermanager.model.BaseRespBean;

import java.util.List;

/**
 * Also carries whatever BaseRespBean holds, so the object can be passed wherever a BaseRespBean is
 * expected.
 */
public class UserInfo extends BaseRespBean {

    private int age;
    private String anchor_grade;
    /**
     * Prices and their display texts are stored as strings, so no numeric parsing or rounding
     * happens here. A caller that needs arithmetic must parse the value and handle null.
     */
    private String audio_price;
    private String audio_price_text;
    /**
     * Status and flag fields are raw ints. This class gives their values no meaning, so any int
     * passes through unchanged.
     */
    private int audio_status;
    private String avatar;
    private int black_status;
    private String city;
    private int fans_num;
    private int follow_num;
    private int follow_status;
    private int gender;
    /**
     * Height and weight are strings, not numbers, so no unit or range is enforced on them.
     */
    private String height;
    private String live_record_id;
    private int my_roles;
    private int my_vip_level;
    private String nickname;
    private int online_status;
    private String per_sign;
    private String price_gold_name;
    private String profession_tags;
    private String remark;
    private String rice_audio_price;
    private String rice_audio_price_text;
    private int rice_level;
    private String rice_video_price;
    private String rice_video_price_text;
    private String say_hello_text;
    private int star_rating;
    /**
     * This is an int, while homePageUserInfo takes user_id as a String query parameter, so callers
     * must convert between the two types themselves.
     */
    private int user_id;
    private int user_roles;
    private String video_price;
    private String video_price_text;
    private int video_status;
    private String weight;
    /**
     * yunxin_accid is a string identifier separate from the int user_id. Nothing here links the
     * two or checks that they match.
     */
    private String yunxin_accid;
    /**
     * The list fields start as null, not as empty lists, until they are set, so a caller must
     * check for null before iterating them.
     */
    private List<TagInfo> comment_tag_list;
    private List<String> album_lists;
    private List<String> guard_lists;
    private List<String> my_tags;

    public int getAge() {
        return age;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result alter this
     * bean.
     */
    public List<String> getAlbum_lists() {
        return album_lists;
    }

    public String getAnchor_grade() {
        return anchor_grade;
    }

    public String getAudio_price() {
        return audio_price;
    }

    public String getAudio_price_text() {
        return audio_price_text;
    }

    public int getAudio_status() {
        return audio_status;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBlack_status() {
        return black_status;
    }

    public String getCity() {
        return city;
    }

    /**
     * Each element is a TagInfo instance, and each TagInfo is bound to an enclosing UserInfo.
     */
    public List<TagInfo> getComment_tag_list() {
        return comment_tag_list;
    }

    public int getFans_num() {
        return fans_num;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public int getGender() {
        return gender;
    }

    public List<String> getGuard_lists() {
        return guard_lists;
    }

    public String getHeight() {
        return height;
    }

    public String getLive_record_id() {
        return live_record_id;
    }

    public int getMy_roles() {
        return my_roles;
    }

    public List<String> getMy_tags() {
        return my_tags;
    }

    public int getMy_vip_level() {
        return my_vip_level;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnline_status() {
        return online_status;
    }

    public String getPer_sign() {
        return per_sign;
    }

    public String getPrice_gold_name() {
        return price_gold_name;
    }

    public String getProfession_tags() {
        return profession_tags;
    }

    public String getRemark() {
        return remark;
    }

    public String getRice_audio_price() {
        return rice_audio_price;
    }

    public String getRice_audio_price_text() {
        return rice_audio_price_text;
    }

    public int getRice_level() {
        return rice_level;
    }

    public String getRice_video_price() {
        return rice_video_price;
    }

    public String getRice_video_price_text() {
        return rice_video_price_text;
    }

    public String getSay_hello_text() {
        return say_hello_text;
    }

    public int getStar_rating() {
        return star_rating;
    }

    /**
     * Returns 0 when the field was never set, which cannot be told apart from a real id of 0.
     */
    public int getUser_id() {
        return user_id;
    }

    public int getUser_roles() {
        return user_roles;
    }

    public String getVideo_price() {
        return video_price;
    }

    public String getVideo_price_text() {
        return video_price_text;
    }

    public int getVideo_status() {
        return video_status;
    }

    public String getWeight() {
        return weight;
    }

    public String getYunxin_accid() {
        return yunxin_accid;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Keeps the passed reference without copying it, so the caller and this bean share one list
     * afterwards.
     */
    public void setAlbum_lists(List<String> album_lists) {
        this.album_lists = album_lists;
    }

    public void setAnchor_grade(String anchor_grade) {
        this.anchor_grade = anchor_grade;
    }

    public void setAudio_price(String audio_price) {
        this.audio_price = audio_price;
    }

    public void setAudio_price_text(String audio_price_text) {
        this.audio_price_text = audio_price_text;
    }

    public void setAudio_status(int audio_status) {
        this.audio_status = audio_status;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBlack_status(int black_status) {
        this.black_status = black_status;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Stores the list as given. A null argument clears the tags, and a later getComment_tag_list
     * then returns null.
     */
    public void setComment_tag_list(List<TagInfo> comment_tag_list) {
        this.comment_tag_list = comment_tag_list;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGuard_lists(List<String> guard_lists) {
        this.guard_lists = guard_lists;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setLive_record_id(String live_record_id) {
        this.live_record_id = live_record_id;
    }

    public void setMy_roles(int my_roles) {
        this.my_roles = my_roles;
    }

    public void setMy_tags(List<String> my_tags) {
        this.my_tags = my_tags;
    }

    public void setMy_vip_level(int my_vip_level) {
        this.my_vip_level = my_vip_level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public void setPer_sign(String per_sign) {
        this.per_sign = per_sign;
    }

    public void setPrice_gold_name(String price_gold_name) {
        this.price_gold_name = price_gold_name;
    }

    public void setProfession_tags(String profession_tags) {
        this.profession_tags = profession_tags;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRice_audio_price(String rice_audio_price) {
        this.rice_audio_price = rice_audio_price;
    }

    public void setRice_audio_price_text(String rice_audio_price_text) {
        this.rice_audio_price_text = rice_audio_price_text;
    }

    public void setRice_level(int rice_level) {
        this.rice_level = rice_level;
    }

    public void setRice_video_price(String rice_video_price) {
        this.rice_video_price = rice_video_price;
    }

    public void setRice_video_price_text(String rice_video_price_text) {
        this.rice_video_price_text = rice_video_price_text;
    }

    public void setSay_hello_text(String say_hello_text) {
        this.say_hello_text = say_hello_text;
    }

    public void setStar_rating(int star_rating) {
        this.star_rating = star_rating;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_roles(int user_roles) {
        this.user_roles = user_roles;
    }

    public void setVideo_price(String video_price) {
        this.video_price = video_price;
    }

    public void setVideo_price_text(String video_price_text) {
        this.video_price_text = video_price_text;
    }

    public void setVideo_status(int video_status) {
        this.video_status = video_status;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setYunxin_accid(String yunxin_accid) {
        this.yunxin_accid = yunxin_accid;
    }

    /**
     * TagInfo is an inner class, not a static one, so each instance is tied to an enclosing
     * UserInfo and cannot be created without one.
     */
    public class TagInfo {

        /**
         * The fields are public as well as exposed through getters, and there are no setters, so
         * any writing happens through the fields directly.
         */
        public String title;
        public int num;

        /**
         * Returns 0 when num was never assigned.
         */
        public int getNum() {
            return num;
        }

        public String getTitle() {
            return title;
        }
    }
}
