package com.obderen.agora.business.pet.bean;

import java.io.Serializable;

public class PetsMainInfoResp implements Serializable {
    private PetsInfoBean pet_type_anchor;
    private PetsInfoBean pet_type_user;
    private int balance;
    private String h5_url;
    private String rank_h5_url;
    private String rampage_num;
    private String rampage_svg_url;

    public PetsInfoBean getPet_type_anchor() {
        return pet_type_anchor;
    }

    public void setPet_type_anchor(PetsInfoBean pet_type_anchor) {
        this.pet_type_anchor = pet_type_anchor;
    }

    public PetsInfoBean getPet_type_user() {
        return pet_type_user;
    }

    public void setPet_type_user(PetsInfoBean pet_type_user) {
        this.pet_type_user = pet_type_user;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getRank_h5_url() {
        return rank_h5_url;
    }

    public String getRampage_num() {
        return rampage_num;
    }

    public String getRampage_svg_url() {
        return rampage_svg_url;
    }
}
