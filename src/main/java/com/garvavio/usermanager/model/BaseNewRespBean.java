package com.garvavio.usermanager.model;

/** The server's reply envelope with its payload in {@code data}. */
public class BaseNewRespBean<T> extends BaseRespBean {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
