package com.obderen.agora.bean;

import java.io.Serializable;

public class GetFansRankListRespBean implements Serializable {
    private String self;
    private String list;

    public String getSelf() {
        return self;
    }

    public String getList() {
        return list;
    }
}
