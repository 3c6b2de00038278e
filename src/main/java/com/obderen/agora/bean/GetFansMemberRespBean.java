package com.obderen.agora.bean;

import java.io.Serializable;
import java.util.List;

public class GetFansMemberRespBean implements Serializable {
    private FansMemberInfoBean week_top;
    private List<FansMemberInfoBean> fans_list;

    public FansMemberInfoBean getWeek_top() {
        return week_top;
    }

    public List<FansMemberInfoBean> getFans_list() {
        return fans_list;
    }
}
