package com.alipay.sdk.app.report;

/** The payment result code's name for the helpers' statistics ({@link com.alipay.sdk.app.mdmdmmkdmkkm.mmdmddkmkdkdd_2}). */
public final class mmdmddkmkdkdd_2 extends com.alipay.sdk.app.mdmdmmkdmkkm.mmdmddkmkdkdd_2 {
    private mmdmddkmkdkdd_2() {
    }
}
