package com.garvavio.usermanager.model;

import java.io.Serializable;

/** The server's reply envelope: a result code (200 = success) and a message. */
public class BaseRespBean implements Serializable {

    public static final int CODE_SUCCESS = 200;

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    /** The message of a failed request. */
    public String getErrorMsg() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
