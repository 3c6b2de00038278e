package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class GetFansRankListRespBean implements Serializable {
    private FansRankInfoBean self;
    private List<FansRankInfoBean> list;

    public FansRankInfoBean getSelf() {
        return self;
    }

    public List<FansRankInfoBean> getList() {
        return list;
    }
}
