package com.efs.sdk.base.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of one request of the SDK's HTTP layer.
 */
public class HttpResponse {
    public boolean succ = false;
    public String data = "";
    public Map<String, String> extra = new HashMap<>();
    private int httpCode = -1;
    private String bizCode = "";
    private String reqUrl = "";

    public void setHttpCode(int code) {
        this.httpCode = code;
        this.succ = code == 200;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    @Override
    public String toString() {
        return httpCode + " " + bizCode + " " + reqUrl + " " + data;
    }
}
