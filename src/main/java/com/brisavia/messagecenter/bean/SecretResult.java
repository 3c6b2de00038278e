package com.brisavia.messagecenter.bean;

import java.util.ArrayList;

public class SecretResult {

    private ArrayList<SecretInfo> list;

    public ArrayList<SecretInfo> getList() {
        return list;
    }

    public void setList(ArrayList<SecretInfo> list) {
        this.list = list;
    }
}
