package com.netease.nimlib.transfer.exception;

/** Missing upload parameters. */
public class ParamException extends Exception {
    public ParamException(String message) {
        super(message);
    }
}
