package com.netease.nimlib.search;

import android.text.TextUtils;

import com.netease.nimlib.c_2;
import com.netease.nimlib.lucene.b.a;
import com.netease.nimlib.lucene.constants.LuceneIndexManager;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 全文检索入口：消息库的增删交给账号的 Lucene 索引线程（lucene.b.a）。没有登录账号时不启用。
 */
public class SearchHelper {

    private static final SearchHelper instance = new SearchHelper();

    public static SearchHelper getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return LuceneIndexManager.isSdkSupported() && !TextUtils.isEmpty(c_2.k());
    }

    /**
     * 新存的消息（行号到 maxRowId）：索引线程稍后把上次索引位置之后的消息写入索引
     */
    public void sync(long maxRowId) {
        if (isEnabled() && maxRowId > 0) {
            a.a().c();
        }
    }

    public void removeMessage(long rowId) {
        if (isEnabled()) {
            a.a().a(rowId);
        }
    }

    public void removeSession(SessionTypeEnum sessionType, String sessionId) {
        if (isEnabled()) {
            a.a().a(sessionType, sessionId);
        }
    }

    public void removeMessagesInRange(SessionTypeEnum sessionType, String sessionId, long msgTime, long msgId) {
        if (isEnabled()) {
            a.a().a(sessionType, sessionId, 0, msgTime);
        }
    }

    public void clearAll() {
        if (isEnabled()) {
            a.a().e();
        }
    }
}
