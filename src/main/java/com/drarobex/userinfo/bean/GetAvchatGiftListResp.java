package com.drarobex.userinfo.bean;

import java.util.List;

/** The gifts in the user's backpack (/v1/gift/bag-list). */
public class GetAvchatGiftListResp {
    private List<AvchatGiftData> user_bag_gift_lists;

    public List<AvchatGiftData> getUser_bag_gift_lists() { return user_bag_gift_lists; }
}
