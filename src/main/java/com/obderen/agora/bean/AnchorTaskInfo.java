package com.obderen.agora.bean;

import com.garvavio.usermanager.model.UserInfo;
import java.io.Serializable;
import java.util.List;

public class AnchorTaskInfo implements Serializable {
    private String config;
    private UserInfo user_info;
    private List<ReceiveInfo> daily_task;
    private List<ReceiveInfo> week_task;
    private List<ReceiveInfo> new_task;

    public String getConfig() {
        return config;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public List<ReceiveInfo> getDaily_task() {
        return daily_task;
    }

    public List<ReceiveInfo> getWeek_task() {
        return week_task;
    }

    public List<ReceiveInfo> getNew_task() {
        return new_task;
    }
}
