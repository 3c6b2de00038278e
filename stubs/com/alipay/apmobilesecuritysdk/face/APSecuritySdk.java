// Stand-in for the Alipay device-risk SDK entry com.alipay.apmobilesecuritysdk.face.APSecuritySdk (its served
// AAR clashes with the tree's own copies of Alipay classes): a device token can't be had here, so initToken
// answers at once with a result that carries no token.
package com.alipay.apmobilesecuritysdk.face;

import android.content.Context;

import java.util.Map;

public final class APSecuritySdk {
    private static APSecuritySdk instance;

    private APSecuritySdk() {
    }

    public static synchronized APSecuritySdk getInstance(Context context) {
        if (instance == null) {
            instance = new APSecuritySdk();
        }
        return instance;
    }

    public void initToken(int mode, Map<String, String> params, InitResultListener listener) {
        if (listener != null) {
            listener.onResult(new TokenResult());
        }
    }

    public interface InitResultListener {
        void onResult(TokenResult result);
    }

    public static final class TokenResult {
        public String apdidToken;
    }
}
