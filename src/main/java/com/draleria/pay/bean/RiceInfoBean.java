package com.draleria.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** The clan membership page: the user's membership (level 0: none) and the pay channels with the membership packages. */
public class RiceInfoBean {

    private int level;
    private String rice_end_time_text;
    private String avatar;
    private String nickname;
    private int default_pay_type;
    private List<PayList> pay_list;

    public int getLevel() { return level; }
    public String getRice_end_time_text() { return rice_end_time_text; }
    public String getAvatar() { return avatar; }
    public String getNickname() { return nickname; }
    public int getDefault_pay_type() { return default_pay_type; }
    public List<PayList> getPay_list() { return pay_list; }

    /** One pay channel (1 WeChat, else Alipay) with the address that makes its orders and its packages. */
    public static class PayList {
        private int payment_type;
        private String pay_url;
        private List<Payment> payment_list;

        public int getPayment_type() { return payment_type; }
        public String getPay_url() { return pay_url; }
        public List<Payment> getPayment_list() { return payment_list; }
    }

    /**
     * One membership package (level 1 month, 2 quarter, 3 half year, 4 year): price, original price, and which
     * privileges it opens (2: open).
     */
    public static class Payment implements Parcelable {
        private int rice_id;
        private int level;
        private String name;
        private String price;
        private String original_price;
        private int is_recommend;
        private int fid_open;
        private int online_notice;
        private int recharge_notice;
        private int gift_notice;
        private int hide_notice;

        public int getRice_id() { return rice_id; }
        public int getLevel() { return level; }
        public String getName() { return name; }
        public String getPrice() { return price; }
        public String getOriginal_price() { return original_price; }
        public int getIs_recommend() { return is_recommend; }
        public int getFid_open() { return fid_open; }
        public int getOnline_notice() { return online_notice; }
        public int getRecharge_notice() { return recharge_notice; }
        public int getGift_notice() { return gift_notice; }
        public int getHide_notice() { return hide_notice; }

        protected Payment(Parcel in) {
            rice_id = in.readInt();
            level = in.readInt();
            name = in.readString();
            price = in.readString();
            original_price = in.readString();
            is_recommend = in.readInt();
            fid_open = in.readInt();
            online_notice = in.readInt();
            recharge_notice = in.readInt();
            gift_notice = in.readInt();
            hide_notice = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(rice_id);
            dest.writeInt(level);
            dest.writeString(name);
            dest.writeString(price);
            dest.writeString(original_price);
            dest.writeInt(is_recommend);
            dest.writeInt(fid_open);
            dest.writeInt(online_notice);
            dest.writeInt(recharge_notice);
            dest.writeInt(gift_notice);
            dest.writeInt(hide_notice);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Payment> CREATOR = new Creator<Payment>() {
            @Override
            public Payment createFromParcel(Parcel in) {
                return new Payment(in);
            }

            @Override
            public Payment[] newArray(int size) {
                return new Payment[size];
            }
        };
    }
}
