// Stand-in for the Alipay SDK's pay call (com.alipay.sdk.app.PayTask, vendor AAR). Payment is billing and is not
// rebuilt: no Alipay app or server is reachable here, so every order comes back unpaid (cancelled by the user).
package com.alipay.sdk.app;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Alipay's result status for an order the user left without paying. */
    static final String STATUS_CANCELLED = "6001";

    private final Context context;

    public PayTask(Context context) {
        this.context = context;
    }

    /** Blocking pay call (run off the main thread); answers with the cancelled status. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_CANCELLED);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
