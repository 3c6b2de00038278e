package com.selnerix.tencentsdk.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.garvavio.usermanager.event.WeChatLoginEvent;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The WeChat sign-in and pay callbacks, started with the Intent that WeChat sends back (the served SDK checks and reads it). */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private final List<String> codes = new ArrayList<>();

    @Subscribe
    public void onLogin(WeChatLoginEvent event) {
        codes.add(event.code);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private WXEntryActivity answer(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "auth-code";
        resp.state = "";
        return Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, resp)).create().get();
    }

    private static Intent fromWeChat(Class<?> screen, BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String wechat = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, "")
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, wechat)
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a("", Build.SDK_INT, wechat));
    }

    @Test
    public void allowedSignInPostsTheCode() {
        WXEntryActivity activity = answer(BaseResp.ErrCode.ERR_OK);
        assertEquals(List.of("auth-code"), codes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payAnswerIsShownAndClosesItsScreen() {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, resp)).create().get();
        assertTrue(ShadowToast.showedToast(""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledSignInPostsNothing() {
        WXEntryActivity activity = answer(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(codes.isEmpty());
        assertTrue(activity.isFinishing());
    }
}
