package com.netease.nimlib.search;

import com.netease.nimlib.lucene.constants.LuceneIndexManager;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 全文检索入口：消息库的增删同步到检索索引。未接入索引时不启用，增删只在消息库中进行。
 */
public class SearchHelper {

    private static final SearchHelper instance = new SearchHelper();

    private LuceneIndexManager index;

    private final List<Long> pending = new ArrayList<>();

    public static SearchHelper getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return index != null && LuceneIndexManager.isSdkSupported();
    }

    /**
     * 新消息等待写入索引（按消息行号）
     */
    public synchronized void addPending(Collection<Long> rowIds) {
        pending.addAll(rowIds);
    }

    public synchronized void removeMessage(long rowId) {
        pending.remove(rowId);
        if (isEnabled()) {
            index.deleteById(rowId);
        }
    }

    public synchronized void removeSession(SessionTypeEnum sessionType, String sessionId) {
        if (isEnabled()) {
            index.deleteByKey(sessionType.getValue(), sessionId);
        }
    }

    public synchronized void removeMessagesInRange(SessionTypeEnum sessionType, String sessionId, long msgTime, long msgId) {
        if (isEnabled()) {
            index.deleteByKeyAndRange(sessionType.getValue(), sessionId, 0, msgTime);
        }
    }

    public synchronized void clearAll() {
        pending.clear();
        if (isEnabled()) {
            index.deleteAll();
        }
    }
}
