/*
 * Receives callbacks from the WeChat Open SDK after login, binding, sharing or mini-program
 * launches, and turns each response into a toast, an EventBus post or both before closing.
 * onCreate builds the IWXAPI client and hands the launching intent to it, and onNewIntent does the
 * same for later intents. The SDK then calls onReq or onResp on this activity. For a successful
 * auth response, the state string echoed back from the request decides whether a login event or a
 * bind event carries the code to subscribers.
 */
package com.selnerix.tencentsdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.gardalix.StringResolver;
import com.garvavio.usermanager.event.WeChatBindEvent;
import com.garvavio.usermanager.event.WeChatLoginEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.config.AppConstants;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信分享回调接口
 */

public class WXEntryActivity extends Activity implements
        IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
     * first.
     */
    private IWXAPI wxApi;

    /**
     * Publishes the auth code on the default EventBus for subscribers of WeChatLoginEvent; the
     * caller finishes the activity right after, and no exchange of the code happens here.
     */
    private void postWeChatLogin(String code) {
        WeChatLoginEvent event = new WeChatLoginEvent(code);
        EventBus.getDefault().post(event);
    }
    /**
     * Same as postWeChatLogin, but it posts a WeChatBindEvent, so the code reaches subscribers of
     * that event instead.
     */
    private void postWeChatBind(String code) {
        WeChatBindEvent event = new WeChatBindEvent(code);
        EventBus.getDefault().post(event);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from AppConstants.prefName, and the false argument turns off the SDK's
        // signature check; registerApp uses the same id before the intent is handled.
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.prefName, false);
        wxApi.registerApp(AppConstants.prefName);
        // Any exception while parsing the launching intent is only printed, which leaves the
        // activity open with no callback.
        try {
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when this activity instance
        // receives a second callback.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq arg0) {
        // Any incoming request from WeChat just shows a long toast; the activity is not finished
        // here.
        Toast.makeText(WXEntryActivity.this,
                StringResolver.resolve(""),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Mini-program launch results are checked before the error-code switch and only close the
        // activity, without any toast.
        if (resp!=null && resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProResp.extMsg;
            finish();
            return;
        }

        int wx = resp!=null?resp.errCode:0;
        //根据微信返回的错误码进行错误展示
        switch (wx) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:  //用户拒绝授权
                Toast.makeText(WXEntryActivity.this, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:  //不支持的请求
                Toast.makeText(WXEntryActivity.this, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:  // 用户取消微信登录
                // Only auth responses carry a state; a cancelled share has no state here, so it
                // gets the second toast.
                String loginState = resp instanceof SendAuth.Resp ? ((SendAuth.Resp) resp).state : null;
                if(loginState != null && loginState.equals(StringResolver.resolve(""))) {
                    Toast.makeText(WXEntryActivity.this, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(WXEntryActivity.this, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
                }
                finish();
                break; //分享操作取消，或者登录取消
            case BaseResp.ErrCode.ERR_OK:       //微信分享、登录成功。
                // A successful response is split by command type: auth responses route the code by
                // their state, and a successful share just closes the activity.
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp sendAuthResp2 = (SendAuth.Resp) resp;
                    String code = sendAuthResp2.code; // 即为所需的code
                    String loginAuthState = sendAuthResp2.state;
                    // The state is compared against two resolved strings to choose login or bind;
                    // a state matching neither posts nothing and leaves the activity open.
                    if(loginAuthState.equals(StringResolver.resolve(""))) {
                        postWeChatLogin(code);
                        finish();
                    }else if (loginAuthState.equals(StringResolver.resolve(""))) {
                        postWeChatBind(code);
                        finish();
                    }
                } else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    finish();
                }
                break;
            // Any other error code gets a generic toast and closes the activity.
            default:
                Toast.makeText(WXEntryActivity.this, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }
}
