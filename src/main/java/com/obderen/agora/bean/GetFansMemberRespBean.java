package com.obderen.agora.bean;

import java.io.Serializable;

public class GetFansMemberRespBean implements Serializable {
    private String week_top;
    private String fans_list;

    public String getWeek_top() {
        return week_top;
    }

    public String getFans_list() {
        return fans_list;
    }
}
