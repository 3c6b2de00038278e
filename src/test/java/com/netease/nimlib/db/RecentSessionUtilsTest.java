package com.netease.nimlib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.settings.SettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecentSessionUtilsTest {

    private SDKOptions options;

    @Before
    public void setUp() {
        options = new SDKOptions();
        NIMClient.init(RuntimeEnvironment.getApplication(), null, options);
    }

    @After
    public void tearDown() {
        RecentSessionUtils.setMessageFilter(null);
    }

    private static ChatMessage received(String uuid, MsgTypeEnum type, long time) {
        ChatMessage message = new ChatMessage();
        message.setUuid(uuid);
        message.setSessionId("peer");
        message.setSessionType(SessionTypeEnum.P2P);
        message.setFromAccount("peer");
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        message.setTypeValue(type.getValue());
        message.setTime(time);
        message.setContent("hello");
        return message;
    }

    @Test
    public void receivedMessageGivesTheSessionsRecentContact() {
        ChatMessage image = received("u1", MsgTypeEnum.image, 1000L);
        RecentContactRecord recent = RecentSessionUtils.createFromMessage(image);
        assertEquals("peer", recent.getContactId());
        assertEquals("u1", recent.getRecentMessageId());
        assertEquals(1000L, recent.getTime());
        assertEquals(MsgTypeEnum.image, recent.getMsgType());
        assertEquals(MsgTypeEnum.image.getSendMessageTip(), recent.getContent());
        assertEquals("hello", RecentSessionUtils.getRecentContent(received("u2", MsgTypeEnum.text, 1L)));

        ChatMessage noSession = received("u3", MsgTypeEnum.text, 1L);
        noSession.setSessionId("");
        assertNull(RecentSessionUtils.updateFromMessage(noSession));
        assertNull(RecentSessionUtils.buildUnreadFromMessage(noSession));
    }

    @Test
    public void onlyReceivedMessagesMarkUnreadAndTeamNotificationsOnlyWhenEnabled() {
        assertTrue(RecentSessionUtils.shouldMarkUnread(received("a", MsgTypeEnum.text, 1L), false));
        ChatMessage sent = received("b", MsgTypeEnum.text, 1L);
        sent.setDirect(MsgDirectionEnum.Out);
        assertFalse(RecentSessionUtils.shouldMarkUnread(sent, false));

        ChatMessage notification = received("c", MsgTypeEnum.notification, 1L);
        notification.setSessionType(SessionTypeEnum.Team);
        assertFalse(RecentSessionUtils.shouldMarkUnread(notification, false));
        options.teamNotificationMessageMarkUnread = true;
        assertTrue(RecentSessionUtils.shouldMarkUnread(notification, false));
    }

    @Test
    public void syncedMessagesNotNewerThanTheClearAllTimeAreDropped() {
        SettingsManager.saveClearAllTime(1000L);
        List<ChatMessage> synced = Arrays.asList(received("old", MsgTypeEnum.text, 900L), received("same", MsgTypeEnum.text, 1000L));
        assertTrue(RecentSessionUtils.filterRecentMessages(synced, false).isEmpty());
    }

    @Test
    public void storedTypeValuesDecodeToTheirTypes() {
        for (MsgTypeEnum type : MsgTypeEnum.values()) {
            if (type != MsgTypeEnum.undef) {
                assertEquals(type, RecentSessionUtils.msgTypeOf(type.getValue()));
            }
        }
    }

    @Test
    public void messageFilterSplitsOffTheIgnoredMessages() {
        RecentSessionUtils.setMessageFilter(message -> message.getMsgType() == MsgTypeEnum.custom);
        List<ChatMessage> messages = Arrays.asList(received("a", MsgTypeEnum.text, 1L), received("b", MsgTypeEnum.custom, 2L));
        assertFalse(RecentSessionUtils.noIgnoredMessages(new ArrayList<>(messages)));
        RecentSessionUtils.Partition partition = RecentSessionUtils.partitionByIgnored(messages, RecentSessionUtils.collectIgnoredUuids(messages));
        assertEquals("b", partition.matched.get(0).getUuid());
        assertEquals(1, partition.unmatched.size());
        assertEquals("a", partition.unmatched.get(0).getUuid());
    }

    @Test
    public void nestedExtensionSurvivesTheJsonRoundTrip() {
        Map<String, Object> inner = new HashMap<>();
        inner.put("k", 1);
        Map<String, Object> extension = new HashMap<>();
        extension.put("list", Arrays.asList(1, "x", inner));
        extension.put("map", inner);
        extension.put("s", "v");
        assertEquals(extension, RecentSessionUtils.parseJsonToMap(RecentSessionUtils.mapToJsonString(extension)));
    }
}
