package com.draleria.pay.bean;

import java.util.List;

/** The VIP page: the user's card (avatar, name, level, expiry) and the pay channels with their VIP tiers. */
public class GetVipDataRespBean {

    private String avatar;
    private String nickname;
    private int vip_level;
    private String expire_time_text;
    private String default_pay_type;
    private List<PaymentItem> payment_lists;

    public String getAvatar() { return avatar; }
    public String getNickname() { return nickname; }
    public int getVip_level() { return vip_level; }
    public String getExpire_time_text() { return expire_time_text; }
    public String getDefault_pay_type() { return default_pay_type; }
    public List<PaymentItem> getPayment_lists() { return payment_lists; }

    /** One pay channel and the VIP tiers sold through it. */
    public static class PaymentItem {
        private String name;
        private String icon;
        private String payment_type;
        private String pay_url;
        private List<VipItem> vip_lists;

        public String getName() { return name; }
        public String getIcon() { return icon; }
        public String getPayment_type() { return payment_type; }
        public String getPay_url() { return pay_url; }
        public List<VipItem> getVip_lists() { return vip_lists; }
    }

    /** One VIP tier: its length, price and flags. */
    public static class VipItem {
        private int vip_id;
        private String title;
        private String price;
        private String original_price;
        private int is_first;
        private int is_recommend;

        public int getVip_id() { return vip_id; }
        public String getTitle() { return title; }
        public String getPrice() { return price; }
        public String getOriginal_price() { return original_price; }
        public int getIs_first() { return is_first; }
        public int getIs_recommend() { return is_recommend; }
    }
}
