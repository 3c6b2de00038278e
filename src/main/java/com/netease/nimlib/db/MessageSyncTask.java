package com.netease.nimlib.db;

import com.netease.nimlib.search.SearchHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 索引同步任务：把新存的消息交给全文检索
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
        List<Long> rowIds = new ArrayList<>(messages.size());
        for (ChatMessage message : messages) {
            rowIds.add(message.getRowId());
        }
        SearchHelper.getInstance().addPending(rowIds);
    }
}
