package com.ralrator.loginmodule.bean;

import java.io.Serializable;

/**
 * Reply of the sex choice (LoginApi.selectLoginGender): the gender the server recorded.
 */
public class SelectLoginGenderRespBean implements Serializable {
    private int login_gender;

    public int getLogin_gender() {
        return login_gender;
    }
}
