package com.netease.nimlib.search;

import com.netease.nimlib.lucene.constants.LuceneIndexManager;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.search.index.MsgIndexHelper;
import com.netease.nimlib.search.model.NIMIndexRecord;

import java.util.List;

/**
 * 全文检索入口：消息库的增删同步到 Lucene 索引（消息索引记录的类型为 65536）。未打开索引时不启用。
 */
public class SearchHelper {

    private static final long MESSAGE_RECORD_TYPE = 65536L;

    private static final SearchHelper instance = new SearchHelper();

    private LuceneIndexManager index;

    public static SearchHelper getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return index != null && LuceneIndexManager.isSdkSupported();
    }

    /**
     * 把上次索引位置之后、直到 maxRowId 的消息写入索引
     */
    public synchronized void sync(long maxRowId) {
        if (!isEnabled()) {
            return;
        }
        long from = index.getStoredLong(MESSAGE_RECORD_TYPE);
        if (maxRowId <= from) {
            return;
        }
        List<NIMIndexRecord> records = MsgIndexHelper.queryIndexRecords(from + 1, maxRowId);
        index.addRecords(maxRowId, records);
    }

    public synchronized void removeMessage(long rowId) {
        if (isEnabled()) {
            index.deleteByIdPair(MESSAGE_RECORD_TYPE, rowId);
        }
    }

    public synchronized void removeSession(SessionTypeEnum sessionType, String sessionId) {
        if (isEnabled()) {
            index.deleteByKey(MESSAGE_RECORD_TYPE, MsgIndexHelper.createIndexId(sessionType, sessionId));
        }
    }

    public synchronized void removeMessagesInRange(SessionTypeEnum sessionType, String sessionId, long msgTime, long msgId) {
        if (isEnabled()) {
            index.deleteByKeyAndRange(MESSAGE_RECORD_TYPE, MsgIndexHelper.createIndexId(sessionType, sessionId), 0, msgTime);
        }
    }

    public synchronized void clearAll() {
        if (isEnabled()) {
            index.deleteAll();
        }
    }
}
