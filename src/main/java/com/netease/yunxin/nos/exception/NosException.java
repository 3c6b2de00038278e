package com.netease.yunxin.nos.exception;

/** Invalid upload arguments. */
public class NosException extends Exception {
    public NosException(String message) {
        super(message);
    }
}
