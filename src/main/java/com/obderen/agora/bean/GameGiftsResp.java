package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class GameGiftsResp implements Serializable {
    private List<GiftInfo> prize_list;

    public List<GiftInfo> getPrize_list() {
        return prize_list;
    }

    private List<GiftInfo> prize_record_list;

    public List<GiftInfo> getPrize_record_list() {
        return prize_record_list;
    }


    public static class DrawInfo implements Serializable {
        private int draw_num;
        private String price_text;

        public int getDraw_num() {
            return draw_num;
        }

        public String getPrice_text() {
            return price_text;
        }
    }

    public static class GiveInfo implements Serializable {
        private String gift_id;

        public String getGift_id() {
            return gift_id;
        }
        private String gift_name;
        private String gift_price;
        private int give_free_num;

        public String getGift_name() {
            return gift_name;
        }

        public String getGift_price() {
            return gift_price;
        }

        public int getGive_free_num() {
            return give_free_num;
        }
    }

    public static class TipsInfo implements Serializable {
        private String image;
        private String text;

        public String getImage() {
            return image;
        }

        public String getText() {
            return text;
        }
    }
    private List<GiftInfo> list;
    private List<GameGiftsResp.TipsInfo> last_prize_record;
    private String balance;
    private int free_num;
    private GameGiftsResp.GiveInfo give;
    private GameGiftsResp.DrawInfo draw1;
    private GameGiftsResp.DrawInfo draw10;

    public List<GiftInfo> getList() {
        return list;
    }

    public List<GameGiftsResp.TipsInfo> getLast_prize_record() {
        return last_prize_record;
    }

    public String getBalance() {
        return balance;
    }

    public int getFree_num() {
        return free_num;
    }

    public GameGiftsResp.GiveInfo getGive() {
        return give;
    }

    public GameGiftsResp.DrawInfo getDraw1() {
        return draw1;
    }

    public GameGiftsResp.DrawInfo getDraw10() {
        return draw10;
    }

    public void setFree_num(int free_num) {
        this.free_num = free_num;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
