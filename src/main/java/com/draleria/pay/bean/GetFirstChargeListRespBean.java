package com.draleria.pay.bean;

import java.util.List;

/** Gift packs on sale (first recharge, lucky user or discount packs) and the pay channels they can be bought with. */
public class GetFirstChargeListRespBean {

    private List<ChargeInfo> charge;
    private List<PayTypeInfo> pay;

    public List<ChargeInfo> getCharge() { return charge; }
    public List<PayTypeInfo> getPay() { return pay; }

    /** One pack: its price (and the price before the discount), a remark and the gifts in it. */
    public static class ChargeInfo {
        private int productId;
        private String price;
        private String old_price;
        private String remark;
        private List<BagInfo> bag;

        public int getProductId() { return productId; }
        public String getPrice() { return price; }
        public String getOld_price() { return old_price; }
        public String getRemark() { return remark; }
        public List<BagInfo> getBag() { return bag; }
    }

    /** One gift in a pack. */
    public static class BagInfo {
        private String title;
        private String cover;
        private int data_num;
        private String type_tag;

        public String getTitle() { return title; }
        public String getCover() { return cover; }
        public int getData_num() { return data_num; }
        public String getType_tag() { return type_tag; }
    }
}
