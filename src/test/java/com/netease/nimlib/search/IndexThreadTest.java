package com.netease.nimlib.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.NimPaths;
import com.netease.nimlib.c_2;
import com.netease.nimlib.db.ChatMessage;
import com.netease.nimlib.lucene.b.a;
import com.netease.nimlib.lucene.b.b;
import com.netease.nimlib.lucene.constants.LuceneIndexManager;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.search.index.MsgIndexHelper;
import com.netease.nimlib.search.model.NIMIndexRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The account's index thread. Messages reach it from the message store, which does not open here (its
 * database name is cut at a blank separator), so the index is filled as the thread would fill it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexThreadTest {

    private static NIMIndexRecord record(ChatMessage message) {
        return MsgIndexHelper.toIndexRecord(message);
    }

    private static ChatMessage message(long rowId, SessionTypeEnum type, String session, MsgTypeEnum msgType, String text) {
        ChatMessage m = new ChatMessage();
        m.setRowId(rowId);
        m.setSessionType(type);
        m.setSessionId(session);
        m.setTypeValue(msgType.getValue());
        m.setTime(rowId * 100);
        m.setContent(text);
        return m;
    }

    @After
    public void tearDown() {
        a.b();
        c_2.b(null);
    }

    @Test
    public void removingASessionFromTheStoreDropsItFromTheAccountsIndex() throws Exception {
        NimPaths.init(RuntimeEnvironment.getApplication(), "app-key");
        c_2.b("alice");
        LuceneIndexManager seed = new LuceneIndexManager(RuntimeEnvironment.getApplication(), b.a());
        assertTrue(seed.addRecords(3, Arrays.asList(
                record(message(1, SessionTypeEnum.P2P, "bob", MsgTypeEnum.text, "lunch tomorrow")),
                record(message(2, SessionTypeEnum.Team, "t1", MsgTypeEnum.text, "lunch at noon")),
                record(message(3, SessionTypeEnum.P2P, "bob", MsgTypeEnum.text, "see you")))));
        seed.close();

        List<NIMIndexRecord> bySession = a.a().a("lunch", 10);
        assertEquals(2, bySession.size());

        SearchHelper.getInstance().removeSession(SessionTypeEnum.P2P, "bob");
        List<NIMIndexRecord> left = bySession;
        for (int i = 0; i < 100 && left.size() == 2; i++) {
            Thread.sleep(20);
            left = a.a().a("lunch", 10);
        }
        assertEquals(1, left.size());
        assertEquals(2, left.get(0).dataid);
    }

    @Test
    public void onlyTextAndCustomMessagesOfPeopleAndTeamsAreIndexed() {
        assertTrue(MsgIndexHelper.isIndexable(message(1, SessionTypeEnum.P2P, "bob", MsgTypeEnum.text, "hi")));
        assertTrue(MsgIndexHelper.isIndexable(message(1, SessionTypeEnum.SUPER_TEAM, "s", MsgTypeEnum.custom, "hi")));
        assertFalse(MsgIndexHelper.isIndexable(message(1, SessionTypeEnum.P2P, "bob", MsgTypeEnum.image, "hi")));
        assertFalse(MsgIndexHelper.isIndexable(message(1, SessionTypeEnum.ChatRoom, "room", MsgTypeEnum.text, "hi")));
    }
}
