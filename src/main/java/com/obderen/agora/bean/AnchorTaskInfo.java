package com.obderen.agora.bean;

import com.garvavio.usermanager.model.UserInfo;
import java.io.Serializable;
import java.util.List;

public class AnchorTaskInfo implements Serializable {
    private ConfigEntity config;
    private UserInfo user_info;
    private List<ReceiveInfo> daily_task;
    private List<ReceiveInfo> week_task;
    private List<ReceiveInfo> new_task;

    public ConfigEntity getConfig() {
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

    /** Which task tabs the anchor has: the newcomer tab (newer_status 1) and the coin-use entry (status 1). */
    public static class ConfigEntity implements Serializable {
        private int newer_status;
        private int status;

        public int getNewer_status() {
            return newer_status;
        }

        public int getStatus() {
            return status;
        }
    }
}
