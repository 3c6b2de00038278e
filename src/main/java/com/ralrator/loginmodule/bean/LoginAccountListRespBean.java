package com.ralrator.loginmodule.bean;

import java.io.Serializable;

/**
 * Reply data of a login request (LoginApi); the screens read none of its fields yet.
 */
public class LoginAccountListRespBean implements Serializable {
}
