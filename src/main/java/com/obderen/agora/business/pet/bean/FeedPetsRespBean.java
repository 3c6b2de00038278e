package com.obderen.agora.business.pet.bean;

import java.io.Serializable;
import java.util.List;

/** Reply of /v1/pet/feed: the fed pet afterwards, the coin balance left, the food that flies in, and a prize animation when the feed won one. */
public class FeedPetsRespBean implements Serializable {
    private PetsInfoBean pet_info;
    private int balance;
    private List<FeedFoodBean> feed_list;
    private String prize_svga;

    public PetsInfoBean getPet_info() {
        return pet_info;
    }

    public int getBalance() {
        return balance;
    }

    public List<FeedFoodBean> getFeed_list() {
        return feed_list;
    }

    public String getPrize_svga() {
        return prize_svga;
    }
}
