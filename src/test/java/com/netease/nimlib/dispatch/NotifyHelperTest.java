package com.netease.nimlib.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.netease.nimlib.db.ChatMessage;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.store.UserInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotifyHelperTest {

    @Test
    public void messagesAndStatusTheCoreNotifiesReachTheAppsObservers() {
        Application app = RuntimeEnvironment.getApplication();
        NIMClient.init(app, null, new SDKOptions());
        List<List<IMMessage>> received = new ArrayList<>();
        List<StatusCode> statuses = new ArrayList<>();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(received::add, true);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statuses::add, true);

        ChatMessage message = new ChatMessage();
        message.setSessionId("u2");
        message.setSessionType(SessionTypeEnum.P2P);
        message.setFromAccount("u2");
        message.setDirect(MsgDirectionEnum.In);
        NotifyHelper.notifyMessages(Collections.singletonList(message));
        NotifyHelper.notifyOnlineStatus(StatusCode.KICKOUT);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(message, received.get(0).get(0));
        // the incoming message opens an unread conversation
        RecentContact contact = NIMClient.getService(MsgService.class).queryRecentContactsBlock().get(0);
        assertEquals("u2", contact.getContactId());
        assertEquals(1, contact.getUnreadCount());
        assertEquals(Collections.singletonList(StatusCode.KICKOUT), statuses);
        assertEquals(StatusCode.KICKOUT, NIMClient.getStatus());
    }

    @Test
    public void profilesTheCoreStoredReachTheAppsUserObserverWithTheirExtensionFields() {
        NIMClient.init(RuntimeEnvironment.getApplication(), null, new SDKOptions());
        List<List<NimUserInfo>> updates = new ArrayList<>();
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(updates::add, true);

        UserInfo2 row = new UserInfo2();
        row.setAccount("u3");
        row.setName("nick");
        row.setExtension("{\"uid\":\"7\"}");
        NotifyHelper.notifyUserInfos(Collections.singletonList(row));
        shadowOf(Looper.getMainLooper()).idle();

        NimUserInfo info = updates.get(0).get(0);
        assertEquals("nick", info.getName());
        assertEquals("7", info.getExtensionMap().get("uid"));
        assertSame(info, NIMClient.getService(UserService.class).getUserInfo("u3"));
    }
}
