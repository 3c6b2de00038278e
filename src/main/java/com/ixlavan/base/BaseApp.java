package com.ixlavan.base;

import com.garvavio.usermanager.model.AppImageInfoBean;
import com.garvavio.usermanager.model.AppInitDataBean;
import com.garvavio.usermanager.model.RecommendAnchorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's shared run-time data: the configuration that screens read (recommended anchors for the live
 * invitation, its start delay, the app's images).
 */
public class BaseApp {

    private static final BaseApp INSTANCE = new BaseApp();

    private final ConfigData configData = new ConfigData();

    public static BaseApp getInstance() {
        return INSTANCE;
    }

    public ConfigData getConfigData() {
        return configData;
    }

    public static class ConfigData {
        private final List<RecommendAnchorBean> recommendAnchorDataList = new ArrayList<>();
        private int delayStartLiveInvitedTime;

        /** The anchors still to be offered; callers take them off the list as they offer them. */
        public List<RecommendAnchorBean> getRecommendAnchorDataList() {
            return recommendAnchorDataList;
        }

        /** Seconds before the live invitation starts; 0 means no invitation. */
        public int getDelayStartLiveInvitedTime() {
            return delayStartLiveInvitedTime;
        }

        public void setDelayStartLiveInvitedTime(int seconds) {
            delayStartLiveInvitedTime = seconds;
        }

        public AppImageInfoBean getAppImageInfoBean() {
            AppInitDataBean initData = AppConfig.getInstance().getConfig();
            return initData == null ? null : initData.getAppImageInfoBean();
        }
    }
}
