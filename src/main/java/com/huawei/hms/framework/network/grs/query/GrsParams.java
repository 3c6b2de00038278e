package com.huawei.hms.framework.network.grs.query;

/** Takes the answer of one GRS server request. */
public interface GrsParams {
    void onResult(ServerResponse response);
}
