package com.drarobex.userinfo;

import com.drarobex.userinfo.event.RefreshSettingDataEvent;

import org.greenrobot.eventbus.EventBus;

/** The user's account data changed: the screens that show it load it again. */
public class UserInfoCache {

    public static void refresh() {
        EventBus.getDefault().post(new RefreshSettingDataEvent());
    }
}
