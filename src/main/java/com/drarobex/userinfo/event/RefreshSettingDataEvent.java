package com.drarobex.userinfo.event;

/** Tells the settings screen to reload the account data when it shows again. */
public class RefreshSettingDataEvent {
}
