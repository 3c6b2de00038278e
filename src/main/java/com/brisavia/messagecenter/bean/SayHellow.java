package com.brisavia.messagecenter.bean;

import com.garvavio.usermanager.model.BaseRespBean;

import java.util.ArrayList;

public class SayHellow extends BaseRespBean {

    private ArrayList<String> user;
    private ArrayList<String> goddess;

    public ArrayList<String> getGoddess() {
        return goddess;
    }

    public ArrayList<String> getUser() {
        return user;
    }
}
