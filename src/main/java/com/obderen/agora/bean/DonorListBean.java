package com.obderen.agora.bean;

import java.io.Serializable;

public class DonorListBean implements Serializable {

    public static class DonorBean implements Serializable {
    }
    private String mine;
    private String mine_reduce;
    private String mine_fighting;
    private String other;
    private String other_reduce;
    private String other_fighting;

    public String getMine() {
        return mine;
    }

    public String getMine_reduce() {
        return mine_reduce;
    }

    public String getMine_fighting() {
        return mine_fighting;
    }

    public String getOther() {
        return other;
    }

    public String getOther_reduce() {
        return other_reduce;
    }

    public String getOther_fighting() {
        return other_fighting;
    }
}
