// Stand-in for the HMS Core SDK (not on Maven Central): com.huawei.hms.common.internal.ResponseErrorCode, the HMS Core answer header.
package com.huawei.hms.common.internal;

public class ResponseErrorCode {
    private final int errorCode;
    private final String errorReason;
    private final String transactionId;

    public ResponseErrorCode(int errorCode, String errorReason, String transactionId) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
        this.transactionId = transactionId;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorReason() { return errorReason; }
    public String getTransactionId() { return transactionId; }
}
