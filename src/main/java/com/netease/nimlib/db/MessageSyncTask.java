package com.netease.nimlib.db;

import com.netease.nimlib.search.SearchHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 索引同步任务：新存的消息写入全文检索索引
 */
public class MessageSyncTask {

    private final List<ChatMessage> messages = new ArrayList<>();

    public MessageSyncTask add(ChatMessage message) {
        if (message != null && message.getRowId() > 0) {
            messages.add(message);
        }
        return this;
    }

    public void submit() {
        long maxRowId = 0;
        for (ChatMessage message : messages) {
            maxRowId = Math.max(maxRowId, message.getRowId());
        }
        if (maxRowId > 0) {
            SearchHelper.getInstance().sync(maxRowId);
        }
    }
}
