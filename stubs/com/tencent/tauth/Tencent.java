// Stand-in for the QQ Connect SDK (com.tencent.tauth, not served). Sign-in services are not rebuilt: the QQ app is
// never reachable here (the app id and context are kept for the SDK's statistics), so a login answers "not installed" through the listener's onError, and an activity result
// that comes back anyway counts as cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.common.Constants;
import com.tencent.open.utils.AppContext;

public class Tencent {

    public static final int ERROR_NOT_INSTALLED = -6;

    public static Tencent createInstance(String appId, Context context) {
        AppContext.set(context, appId);
        return new Tencent();
    }

    /** @return 0 when the authorisation screen was opened, else an error code (also given to the listener) */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", null));
        }
        return ERROR_NOT_INSTALLED;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN || listener == null) {
            return false;
        }
        listener.onCancel();
        return true;
    }
}
