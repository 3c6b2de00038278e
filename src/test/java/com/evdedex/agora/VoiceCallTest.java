package com.evdedex.agora;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.UserInfo;
import com.obderen.agora.business.p2p.callback.CallInfoProvider;
import com.obderen.agora.business.p2p.callback.P2PVoicePresenterImpl;
import com.obderen.agora.constant.CallType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The 1:1 voice call (its screen's extras share one hidden key, so the presenter is driven here directly). */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void answerWithoutAnEngineEndsTheCall() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Application app = RuntimeEnvironment.getApplication();
        UserInfo me = new UserInfo();
        me.setUserId("1");
        UserSessionManager.getInstance(app).saveUserInfo(me);
        List<String> screenCalls = new ArrayList<>();
        CallInfoProvider screen = (CallInfoProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CallInfoProvider.class}, (proxy, method, args) -> {
                    screenCalls.add(method.getName());
                    return null;
                });
        P2PVoicePresenterImpl call = new P2PVoicePresenterImpl(app, screen);
        call.launch(0, CallType.ACCEPT, 5, "peer", "room-1", null);
        call.onAccept();
        // the RTC engine is not made (its app id is a hidden, blank string), so joining is refused and the call ends
        assertTrue(screenCalls.contains("closeCurrPage"));
    }
}
