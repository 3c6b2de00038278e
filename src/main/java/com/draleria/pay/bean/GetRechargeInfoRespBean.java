package com.draleria.pay.bean;

import java.util.List;

/** The coin top-up page: balance, up to two pay channels with their amount tiers, the default and the offer channel. */
public class GetRechargeInfoRespBean {

    private String balance;
    private List<PaymentData> payment_lists;
    private String default_pay_type;
    private String recharge_offer_pay_type;
    private String recharge_offer_flag_text;
    private String wechat_quota_solve;
    private int isFistCalls;

    public String getBalance() { return balance; }
    public List<PaymentData> getPayment_lists() { return payment_lists; }
    public String getDefault_pay_type() { return default_pay_type; }
    public String getRecharge_offer_pay_type() { return recharge_offer_pay_type; }
    public String getRecharge_offer_flag_text() { return recharge_offer_flag_text; }
    public String getWechat_quota_solve() { return wechat_quota_solve; }
    public int getIsFistCalls() { return isFistCalls; }

    /** One pay channel: its name, icons (chosen and grey), the address that makes its orders, and its tiers. */
    public static class PaymentData {
        private String name;
        private String icon;
        private String icon_gray;
        private String payment_type;
        private String pay_url;
        private List<RechargeAmountData> recharge_amount_lists;

        public String getName() { return name; }
        public String getIcon() { return icon; }
        public String getIcon_gray() { return icon_gray; }
        public String getPayment_type() { return payment_type; }
        public String getPay_url() { return pay_url; }
        public List<RechargeAmountData> getRecharge_amount_lists() { return recharge_amount_lists; }
    }

    /** One amount tier: coins for a price, flagged as the first-recharge or the recommended tier. */
    public static class RechargeAmountData {
        private int recharge_id;
        private String coin;
        private String price;
        private String give_text;
        private int is_first;
        private int is_recommend;

        public int getRecharge_id() { return recharge_id; }
        public String getCoin() { return coin; }
        public String getPrice() { return price; }
        public String getGive_text() { return give_text; }
        public int getIs_first() { return is_first; }
        public int getIs_recommend() { return is_recommend; }
    }
}
