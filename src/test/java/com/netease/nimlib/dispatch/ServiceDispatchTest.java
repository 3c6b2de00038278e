package com.netease.nimlib.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceDispatchTest {

    @Before
    public void setUp() {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
    }

    @Test
    public void sentMessageReachesTheObserverRegisteredThroughTheDispatch() {
        List<List<IMMessage>> seen = new ArrayList<>();
        Observer<List<IMMessage>> observer = seen::add;
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        MsgService service = NIMClient.getService(MsgService.class);
        assertTrue(Proxy.isProxyClass(observe.getClass()) && Proxy.isProxyClass(service.getClass()));

        observe.observeReceiveMessage(observer, true);
        observe.observeReceiveMessage(observer, true);
        IMMessage first = MessageBuilder.createTextMessage("peer", SessionTypeEnum.P2P, "one");
        service.sendMessage(first, false);
        observe.observeReceiveMessage(observer, false);
        service.sendMessage(MessageBuilder.createTextMessage("peer", SessionTypeEnum.P2P, "two"), false);

        // registered twice, told once; not told after unregistering; both sends were served
        assertEquals(1, seen.size());
        assertEquals(first, seen.get(0).get(0));
        assertEquals(2, service.queryMessageListBlock("peer").size());
    }

    @Test
    public void aServiceThatFailsAnswersTheCallersCallbackWithTheException() {
        List<Throwable> errors = new ArrayList<>();
        NIMClient.getService(MsgService.class).sendMessage(null, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
                errors.add(exception);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof NullPointerException);
    }
}
