// Stand-in for the SandPay cashier (com.pay.paytypelibrary.PayUtil, vendor AAR with no public coordinates).
// Payment is billing and is not rebuilt: the cashier can't be opened here, so no order is paid and no result
// comes back to the calling screen.
package com.pay.paytypelibrary;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtil {

    private static final String TAG = "PayUtil";

    /** Opens the cashier for the order given as JSON; here the order is only read and left unpaid. */
    public static void CashierPay(Context context, String orderJson) {
        try {
            new JSONObject(orderJson);
            Log.w(TAG, "SandPay cashier not available: order left unpaid");
        } catch (JSONException e) {
            Log.w(TAG, "bad cashier order", e);
        }
    }
}
