package com.ralrator.loginmodule.bean;

import com.garvavio.usermanager.constant.LoginGender;
import com.garvavio.usermanager.constant.PerfectInfoStatus;
import com.garvavio.usermanager.model.UserInfo;

import java.io.Serializable;

/**
 * Reply data of a login request (LoginApi): the signed-in account. A user whose sex is known has completed the profile.
 */
public class LoginSuccessInfoRespBean implements Serializable {
    private String user_id;
    private String authorization;
    private String access_token;
    private String mobile;
    private String yunxin_accid;
    private String nickname;
    private String avatar;
    private int login_gender;

    /** The account as the session keeps it. */
    public UserInfo toUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(user_id);
        userInfo.setAuthorization(authorization);
        userInfo.setAccessToken(access_token);
        userInfo.setPhoneNumber(mobile);
        userInfo.setYunxinAccid(yunxin_accid);
        userInfo.setNickname(nickname);
        userInfo.setAvatar(avatar);
        LoginGender gender = LoginGender.getInstanceByType(login_gender);
        userInfo.setLoginGender(gender);
        userInfo.setPerfectInfoStatus(gender == LoginGender.Unknown ? PerfectInfoStatus.NotSelectSex : PerfectInfoStatus.HaveSelectSex);
        return userInfo;
    }
}
