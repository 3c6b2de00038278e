package com.alipay.android.phone.mrpc.core;

/** A failed RPC call to the Alipay gateway: the gateway's result status (or a local code) and its message. */
public class RpcException extends RuntimeException {

    private final int code;

    public RpcException(int code, String message) {
        super(message);
        this.code = code;
    }

    public RpcException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
