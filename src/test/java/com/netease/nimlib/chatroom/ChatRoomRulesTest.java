package com.netease.nimlib.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.db.ChatMessage;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatRoomRulesTest {

    @After
    public void tearDown() {
        ChatRoomStateCache.getInstance().clearAll();
    }

    @Test
    public void linkAndTimeoutErrorsAreRetriedButNotWhileTheFirstEnterIsPending() {
        ChatRoomStateCache cache = ChatRoomStateCache.getInstance();
        cache.initState("a");
        for (int code : new int[]{408, 415, 500, 1001}) {
            assertTrue(ChatRoomPackets.isRetryableError("a", code));
        }
        assertFalse(ChatRoomPackets.isRetryableError("a", 404));
        cache.setEnterFlag("a");
        assertFalse(ChatRoomPackets.isRetryableError("a", 415));
    }

    @Test
    public void theAckQueueRemembersTheLast500MessageIds() {
        ChatRoomAckQueue queue = new ChatRoomAckQueue("r");
        List<ChatMessage> messages = new ArrayList<>();
        for (int i = 0; i <= 500; i++) {
            ChatMessage message = new ChatMessage();
            message.setUuid("m" + i);
            messages.add(message);
        }
        queue.recordUuids(messages);
        assertFalse(queue.isRecentUuid("m0"));
        assertTrue(queue.isRecentUuid("m1"));
        assertTrue(queue.isRecentUuid("m500"));
    }

    @Test
    public void onlyUnloggedAndBrokenRoomsLogInAgain() {
        ChatRoomStateCache cache = ChatRoomStateCache.getInstance();
        String[] rooms = {"unlogin", "broken", "logined", "kicked"};
        StatusCode[] states = {StatusCode.UNLOGIN, StatusCode.NET_BROKEN, StatusCode.LOGINED, StatusCode.KICKOUT};
        for (int i = 0; i < rooms.length; i++) {
            cache.initState(rooms[i]);
            cache.setStatus(rooms[i], states[i]);
        }
        List<String> again = cache.getReLoginList();
        assertEquals(2, again.size());
        assertTrue(again.contains("unlogin") && again.contains("broken"));

        cache.removeAll("broken");
        assertFalse(cache.containsState("broken"));
        assertEquals(1, cache.getReLoginList().size());
    }
}
