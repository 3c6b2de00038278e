package com.brisavia.messagecenter.bean.resp;

import com.brisavia.messagecenter.bean.AvchatGiftData;
import com.brisavia.messagecenter.bean.AvchatGitBannerData;

import java.util.List;

public class GiftListResp {

    private String balance_text;
    private int user_grade;
    private int user_level_exp;
    private int user_current_exp;
    private List<AvchatGiftData> user_bag_gift_lists;
    private List<AvchatGitBannerData> banner;
    private List<GiftTabBean> gift_lists;

    public String getBalance_text() {
        return balance_text;
    }

    public List<AvchatGitBannerData> getBanner() {
        return banner;
    }

    public List<GiftTabBean> getGift_lists() {
        return gift_lists;
    }

    public List<AvchatGiftData> getUser_bag_gift_lists() {
        return user_bag_gift_lists;
    }

    public int getUser_current_exp() {
        return user_current_exp;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public int getUser_level_exp() {
        return user_level_exp;
    }

    public void setBalance_text(String balance_text) {
        this.balance_text = balance_text;
    }

    public void setGift_lists(List<GiftTabBean> gift_lists) {
        this.gift_lists = gift_lists;
    }

    public void setUser_bag_gift_lists(List<AvchatGiftData> user_bag_gift_lists) {
        this.user_bag_gift_lists = user_bag_gift_lists;
    }

    public void setUser_current_exp(int user_current_exp) {
        this.user_current_exp = user_current_exp;
    }

    public void setUser_grade(int user_grade) {
        this.user_grade = user_grade;
    }

    public void setUser_level_exp(int user_level_exp) {
        this.user_level_exp = user_level_exp;
    }
}
