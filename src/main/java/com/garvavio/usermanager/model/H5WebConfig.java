package com.garvavio.usermanager.model;

import java.io.Serializable;

/** H5 activity settings of the app setting (1 = open). */
public class H5WebConfig implements Serializable {
    private int open_wechat_officialAccounts;

    public int getOpen_wechat_officialAccounts() { return open_wechat_officialAccounts; }
}
