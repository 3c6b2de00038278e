// Stand-in for the gift-combo library's GiftIdentify (com.zhangyf.gift, not served): what RewardLayout needs
// from a gift it shows: how long the row stays, and the combo count.
package com.zhangyf.gift.bean;

public interface GiftIdentify {

    /** Milliseconds a row stays after its last update. */
    long getTheGiftStay();

    int getTheGiftCount();

    void setTheGiftCount(int count);
}
