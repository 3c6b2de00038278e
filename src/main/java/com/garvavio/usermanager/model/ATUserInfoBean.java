package com.garvavio.usermanager.model;

import java.io.Serializable;

/**
 * The user a live-room chat message mentions (@name).
 */
public class ATUserInfoBean implements Serializable {

    private String user_name;
    private String user_id;

    public ATUserInfoBean(String userName, String userId) {
        this.user_name = userName;
        this.user_id = userId;
    }
}
