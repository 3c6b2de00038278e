/*
 * Decides which chat messages enter the message search index and converts between messages, index
 * records and session key strings. A key is the numeric session type, then a separator, then the
 * session id. createIndexId and createSessionKey build keys, and extractSessionId and
 * parseSessionType split them at the separator's first occurrence. isIndexable and
 * queryIndexRecords both restrict messages to the session and message types in the two static
 * arrays. toIndexRecord turns one message into a record, and toMsgIndexRecords pairs records with
 * a search keyword.
 */
package com.netease.nimlib.search.index;

import com.gardalix.StringResolver;
import com.netease.nimlib.db.ChatMessage;
import com.netease.nimlib.db.MessageDbHelper;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.netease.nimlib.search.model.NIMIndexRecord;

import java.util.ArrayList;
import java.util.List;

public class MsgIndexHelper {

    /**
     * Session types whose messages are indexed; the same array also filters the database range
     * query.
     */
    private static final int[] sessionTypes = {
            SessionTypeEnum.P2P.getValue(), SessionTypeEnum.Team.getValue(), SessionTypeEnum.SUPER_TEAM.getValue()
    };

    /**
     * Only text and custom messages are indexed.
     */
    private static final int[] msgTypes = {
            MsgTypeEnum.text.getValue(), MsgTypeEnum.custom.getValue()
    };

    public static String createIndexId(SessionTypeEnum sessionType, String sessionId) {
        return sessionType.getValue() + StringResolver.resolve("") + sessionId;
    }

    /**
     * Returns null when the separator is absent; otherwise returns the text starting one character
     * past its first occurrence. A failing substring is logged and also yields null.
     */
    public static String extractSessionId(String indexId) {
        int pos = indexId.indexOf(StringResolver.resolve(""));
        if (pos == -1) {
            return null;
        }
        try {
            return indexId.substring(pos + 1);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger2.d(StringResolver.resolve(""), StringResolver.resolve("") + throwable.getMessage(), throwable);
            return null;
        }
    }

    /**
     * Each loop finishes with i equal to the array length only when no entry matched. A message
     * qualifies only if both its session type and its message type are listed.
     */
    public static boolean isIndexable(ChatMessage message) {
        int sessionType = message.getSessionType().getValue();
        int i;
        for (i = 0; i < sessionTypes.length; i++) {
            if (sessionTypes[i] == sessionType) {
                break;
            }
        }
        if (i == sessionTypes.length) {
            return false;
        }

        int msgType = message.getMsgType().getValue();
        for (i = 0; i < msgTypes.length; i++) {
            if (msgTypes[i] == msgType) {
                break;
            }
        }
        return i != msgTypes.length;
    }

    public static String createSessionKey(ChatMessage message) {
        return message.getSessionType().getValue() + StringResolver.resolve("") + message.getSessionId();
    }

    /**
     * Parses the number before the separator's first occurrence. A non-numeric prefix makes
     * parseInt throw, which is logged and yields null.
     */
    public static SessionTypeEnum parseSessionType(String sessionKey) {
        int pos = sessionKey.indexOf(StringResolver.resolve(""));
        if (pos == -1) {
            return null;
        }
        try {
            return SessionTypeEnum.typeOfValue(Integer.parseInt(sessionKey.substring(0, pos)));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger2.d(StringResolver.resolve(""), StringResolver.resolve("") + throwable.getMessage(), throwable);
            return null;
        }
    }

    /**
     * The record id is the session key, so a search hit can be traced back to its session with
     * parseSessionType and extractSessionId.
     */
    public static NIMIndexRecord toIndexRecord(ChatMessage message) {
        NIMIndexRecord nimIndexRecord = new NIMIndexRecord();
        // record type of message index entries
        nimIndexRecord.type = 65536L;
        nimIndexRecord.subtype = message.getMsgType().getValue();
        nimIndexRecord.dataid = message.getDataId();
        nimIndexRecord.id = createSessionKey(message);
        nimIndexRecord.time = message.getTime();
        nimIndexRecord.content = message.getContent();
        return nimIndexRecord;
    }

    /**
     * Returns null rather than an empty list when the query finds no messages, because the list is
     * created only on the first message.
     */
    public static List<NIMIndexRecord> queryIndexRecords(long startId, long endId) {
        List<ChatMessage> messageList = MessageDbHelper.queryMessagesInRange(startId, endId, sessionTypes, msgTypes);
        List<NIMIndexRecord> list = null;
        if (messageList != null && !messageList.isEmpty()) {
            for (ChatMessage message : messageList) {
                if (list == null) {
                    list = new ArrayList<NIMIndexRecord>();
                }
                list.add(toIndexRecord(message));
            }
        }
        return list;
    }

    /**
     * A null input gives a null result; otherwise every record is wrapped with the same keyword,
     * preserving order.
     */
    public static List<MsgIndexRecord> toMsgIndexRecords(List<NIMIndexRecord> indexRecords, String keyword) {
        if (indexRecords == null) {
            return null;
        }
        List<MsgIndexRecord> list = new ArrayList<>(indexRecords.size());
        for (NIMIndexRecord indexRecord : indexRecords) {
            list.add(new MsgIndexRecord(indexRecord, keyword));
        }
        return list;
    }
}
