package com.brisavia.messagecenter.bean.resp;

import com.brisavia.messagecenter.bean.AvchatGiftData;

import java.util.List;

public class GiftTabBean {

    private String name;
    private int is_pack;
    private int red;
    private List<AvchatGiftData> data;

    public List<AvchatGiftData> getData() {
        return data;
    }

    public int getIs_pack() {
        return is_pack;
    }

    public String getName() {
        return name;
    }

    public int getRed() {
        return red;
    }

    public void setData(List<AvchatGiftData> data) {
        this.data = data;
    }

    public void setIs_pack(int is_pack) {
        this.is_pack = is_pack;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRed(int red) {
        this.red = red;
    }
}
