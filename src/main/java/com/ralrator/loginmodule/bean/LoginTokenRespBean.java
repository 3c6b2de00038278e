package com.ralrator.loginmodule.bean;

import java.io.Serializable;

/**
 * Reply data of LoginApi.fetchLoginToken: a token that LoginApi.loginByToken signs in with.
 */
public class LoginTokenRespBean implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }
}
