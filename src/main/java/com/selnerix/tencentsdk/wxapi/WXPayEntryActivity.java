/*
 * Receives WeChat Pay results from the Open SDK, shows a short toast for success or failure, and
 * then closes. The SDK client is created in onCreate with the id from AppConstants.userIdKey and
 * is reused by onNewIntent for later intents.
 */
package com.selnerix.tencentsdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.gardalix.StringResolver;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.config.AppConstants;

/**
 * 微信支付回调接口
 *
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI wxApi;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.userIdKey);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored on the payment entry point.
     */
    public void onReq(BaseReq baseReq) {
    }

    public void onResp(BaseResp resp) {
        // Starts empty, so a success code with a type other than pay still shows a toast, but with
        // empty text.
        String result = "";
        switch (resp.errCode) {
            // Error code 0 is ERR_OK; every non-zero code, including a user cancel, falls to the
            // failure message.
            case 0:
                if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    result = StringResolver.resolve("");
                    String extraData =((PayResp)resp).extData;
                }
                break;
            default:
                result = StringResolver.resolve("");
                break;
        }
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        finish();

    }
}
