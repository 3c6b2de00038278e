package com.garvavio.usermanager.model;

import java.io.Serializable;

/** Sign-in settings of the launch configuration: the third-party app ids. */
public class LaunchInfoRespBeanNew implements Serializable {
    private String login_wechat_app_id;
    private String login_qq_app_id;
    private String pay_wechat_app_id;
    private String login_yidun_business_id;

    public String getLogin_wechat_app_id() { return login_wechat_app_id; }
    public String getLogin_qq_app_id() { return login_qq_app_id; }
    public String getPay_wechat_app_id() { return pay_wechat_app_id; }
    public String getLogin_yidun_business_id() { return login_yidun_business_id; }
}
