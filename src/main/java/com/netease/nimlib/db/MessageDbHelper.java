/*
 * Stores and reads chat messages, recent contacts, system messages, session bookkeeping times,
 * team read-receipt data, quick comments, pins, collection records and sticky sessions in the
 * helper returned by DatabaseManager.getInstance().getCacheDb(). Each SQL text is built at call
 * time from StringResolver fragments, with caller values spliced in. Most spliced string values
 * first pass through TextCleaner.clean, and search keywords through TextCleaner.normalize. Batch
 * writers wrap their loop in one transaction, so an exception rolls back the whole batch. Readers
 * share cursor mappers such as queryMessages, which need the selected columns in a fixed index
 * order. Message inserts are queued to SearchHelper's index when search is enabled, and message
 * deletes call SearchHelper to drop the matching entries.
 */
package com.netease.nimlib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.SdkConstants;
import com.netease.nimlib.db.base.EncryptedSQLiteOpenHelper;
import com.netease.nimlib.db.base.TextCleaner;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.dispatch.NotifyHelper;
import com.netease.nimlib.search.SearchHelper;
import com.netease.nimlib.settings.SettingsManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.CollectInfo;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageKey;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.MsgPinDbOption;
import com.netease.nimlib.sdk.msg.model.MsgThreadOption;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.QuickCommentOption;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RoamMsgHasMoreOption;
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo;
import com.netease.nimlib.teamdb.AttachmentParser;
import com.netease.nimlib.util.FlagCodec;
import com.netease.nimlib.util.HexUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 消息存储类，具体包括所有的消息相关表的SQL
 */
public class MessageDbHelper {

    /**
     * 保存一条消息到数据库，若指定了状态则以该状态保存
     */
    public static void saveMessageWithStatus(final ChatMessage chatMessage, final MsgStatusEnum status) {
        // Builds the full column set first. A non-null status is put afterwards and so replaces
        // whatever toContentValues stored under the same key; a null status leaves the message's
        // own values untouched.
        final ContentValues values = toContentValues(chatMessage);
        if (status != null) {
            values.put(StringResolver.resolve(""), status.getValue());
        }
        // The id returned by insert is stored on the message, so later row-id updates and
        // deleteMessage's search removal can address it. Indexing runs after this so the queued
        // message already carries its row id.
        chatMessage.setRowId(database().insert(StringResolver.resolve(""), null, values));
        indexMessage(chatMessage);
    }

    /**
     * Same as replaceMessageWithStatus with no status override. The row is rewritten purely from
     * the message's own fields and the search index is not touched.
     */
    public static void replaceMessage(final ChatMessage chatMessage) {
        replaceMessageWithStatus(chatMessage, null);
    }

    /**
     * Writes one statement per option inside a single transaction: the fixed header plus the
     * server id, cleaned session id, session type value and time. Null or empty input writes
     * nothing. If any statement throws, setTransactionSuccessful is skipped and endTransaction
     * discards every row of the batch.
     */
    public static void saveRoamMsgHasMoreOptions(List<RoamMsgHasMoreOption> records) {
        if (records == null || records.isEmpty()) {
            return;
        }

        String headerSql = StringResolver.resolve("");
        database().beginTransaction();
        try {
            for (RoamMsgHasMoreOption option : records) {
                StringBuilder json = new StringBuilder();
                json.append(StringResolver.resolve(""));
                json.append(option.getServerId());
                json.append(StringResolver.resolve(""));
                json.append(TextCleaner.clean(option.getSessionId()));
                json.append(StringResolver.resolve(""));
                json.append(option.getSessionType().getValue());
                json.append(StringResolver.resolve(""));
                json.append(option.getTime());
                json.append(StringResolver.resolve(""));
                database().execSQL(headerSql + json);
            }
            database().setTransactionSuccessful();
        } finally {
            database().endTransaction();
        }
    }

    /**
     * Same batch pattern for collection records. Each record is read through its CollectInfo view
     * and writes id, type, cleaned data, ext and unique id, then create and update times. There is
     * one statement per record within one transaction.
     */
    public static void saveCollectInfos(List<CollectRecord> records) {
        if (records == null || records.isEmpty()) {
            return;
        }

        String headerSql = StringResolver.resolve("");
        database().beginTransaction();
        try {
            for (CollectInfo info : records) {
                StringBuilder json = new StringBuilder();
                json.append(StringResolver.resolve(""));
                json.append(info.getId());
                json.append(StringResolver.resolve(""));
                json.append(info.getType());
                json.append(StringResolver.resolve(""));
                json.append(TextCleaner.clean(info.getData()));
                json.append(StringResolver.resolve(""));
                json.append(TextCleaner.clean(info.getExt()));
                json.append(StringResolver.resolve(""));
                json.append(TextCleaner.clean(info.getUniqueId()));
                json.append(StringResolver.resolve("")).append(info.getCreateTime());
                json.append(StringResolver.resolve("")).append(info.getUpdateTime());
                json.append(StringResolver.resolve(""));
                database().execSQL(headerSql + json);
            }
            database().setTransactionSuccessful();
        } finally {
            database().endTransaction();
        }
    }

    /**
     * Null records, and records missing either a MessageKey or an AccountRecord, are skipped
     * rather than failing the batch. Each kept record writes the key's cleaned uuid and the whole
     * key encoded by MessageKeyCodec. It also writes the cleaned account and ext with create and
     * update times.
     */
    public static void saveMsgPins(final List<MsgKeyRecord> records) {
        if (records == null || records.isEmpty()) {
            return;
        }

        String headerSql = StringResolver.resolve("");
        database().beginTransaction();
        try {
            for (MsgKeyRecord record : records) {
                if (record == null) {
                    continue;
                }
                MessageKey key = record.getKey();
                AccountRecord account = record.getAccountRecord();
                if (key == null || account == null) {
                    continue;
                }

                StringBuilder jsonBuilder = new StringBuilder();
                jsonBuilder.append(StringResolver.resolve(""));
                jsonBuilder.append(TextCleaner.clean(key.getUuid()));
                jsonBuilder.append(StringResolver.resolve(""));
                jsonBuilder.append(MessageKeyCodec.encode(key));
                jsonBuilder.append(StringResolver.resolve(""));
                jsonBuilder.append(TextCleaner.clean(account.getAccount()));
                jsonBuilder.append(StringResolver.resolve(""));
                jsonBuilder.append(TextCleaner.clean(account.getExt()));
                jsonBuilder.append(StringResolver.resolve(""));
                jsonBuilder.append(account.getCreateTime());
                jsonBuilder.append(StringResolver.resolve(""));
                jsonBuilder.append(account.getUpdateTime());
                jsonBuilder.append(StringResolver.resolve(""));
                database().execSQL(headerSql + jsonBuilder);
            }
            database().setTransactionSuccessful();
        } finally {
            database().endTransaction();
        }
    }

    /**
     * Queues a single message on a new MessageSyncTask only while SearchHelper reports search
     * enabled; otherwise no index work happens at all.
     */
    private static void indexMessage(final ChatMessage message) {
        if (SearchHelper.getInstance().isEnabled()) {
            // 创建同步索引任务
            final MessageSyncTask task = new MessageSyncTask();
            task.add(message).submit();
        }
    }

    /**
     * Maps every persisted message field to a column value. Booleans become 1 or 0, enums become
     * their getValue() numbers, and attachment, config, push payload and extensions become JSON
     * strings. The row id is not included, so insert lets the database assign one and
     * replaceMessageWithStatus adds it itself. queryMessages reads these fields back by cursor
     * index, so a new field needs matching changes in both places.
     */
    private static ContentValues toContentValues(final ChatMessage chatMessage) {
        final ContentValues values = new ContentValues(25);
        values.put(StringResolver.resolve(""), chatMessage.getUuid());
        values.put(StringResolver.resolve(""), chatMessage.getServerId());
        values.put(StringResolver.resolve(""), chatMessage.getTime());
        values.put(StringResolver.resolve(""), chatMessage.getContent());
        values.put(StringResolver.resolve(""), chatMessage.getTypeValue());
        values.put(StringResolver.resolve(""), chatMessage.getSessionType().getValue());
        values.put(StringResolver.resolve(""), chatMessage.getFromAccount());
        values.put(StringResolver.resolve(""), chatMessage.getSessionId());
        values.put(StringResolver.resolve(""), chatMessage.getDirect().getValue());
        values.put(StringResolver.resolve(""), chatMessage.getStatus().getValue());
        values.put(StringResolver.resolve(""), chatMessage.getAttachStatus().getValue());
        values.put(StringResolver.resolve(""), chatMessage.getRemoteExtensionJson(false));
        values.put(StringResolver.resolve(""), chatMessage.getLocalExtensionJson());
        values.put(StringResolver.resolve(""), chatMessage.getFromNick());
        values.put(StringResolver.resolve(""), chatMessage.getPushContent());
        values.put(StringResolver.resolve(""), chatMessage.getPushPayloadJson());
        values.put(StringResolver.resolve(""), chatMessage.getAttachmentJson());
        values.put(StringResolver.resolve(""), chatMessage.getConfigJson());
        values.put(StringResolver.resolve(""), chatMessage.getFromClientType());
        values.put(StringResolver.resolve(""), chatMessage.getExtraConfigJson());
        values.put(StringResolver.resolve(""), chatMessage.needMsgAck() ? 1 : 0);
        values.put(StringResolver.resolve(""), chatMessage.hasSendAck() ? 1 : 0);
        values.put(StringResolver.resolve(""), chatMessage.getTeamMsgAckCount());
        values.put(StringResolver.resolve(""), chatMessage.getTeamMsgUnAckCount());
        values.put(StringResolver.resolve(""), chatMessage.isInBlackList() ? 1 : 0);

        // When isThread() is true, a fresh MsgThreadOption is stored instead of the message's own,
        // so the reply and thread columns get that class's initial values. Any other message
        // stores its own option, whose getters are called directly, so getThreadOption() must not
        // be null there.
        MsgThreadOption option;
        if (chatMessage.isThread()) {
            option = new MsgThreadOption();
        } else {
            option = chatMessage.getThreadOption();
        }

        values.put(StringResolver.resolve(""), option.getReplyMsgFromAccount());
        values.put(StringResolver.resolve(""), option.getReplyMsgToAccount());
        values.put(StringResolver.resolve(""), option.getReplyMsgTime());
        values.put(StringResolver.resolve(""), option.getReplyMsgIdServer());
        values.put(StringResolver.resolve(""), option.getReplyMsgIdClient());
        values.put(StringResolver.resolve(""), option.getThreadMsgFromAccount());
        values.put(StringResolver.resolve(""), option.getThreadMsgToAccount());
        values.put(StringResolver.resolve(""), option.getThreadMsgTime());
        values.put(StringResolver.resolve(""), option.getThreadMsgIdServer());
        values.put(StringResolver.resolve(""), option.getThreadMsgIdClient());
        values.put(StringResolver.resolve(""), chatMessage.getQuickCommentUpdateTime());
        // Stored as 1 or 0; queryMessages treats only the exact value 1 as deleted.
        values.put(StringResolver.resolve(""), chatMessage.isDeleted() ? 1 : 0);

        values.put(StringResolver.resolve(""), chatMessage.getCallbackExtension());
        values.put(StringResolver.resolve(""), chatMessage.getSubtype());

        return values;
    }

    /**
     * 根据消息的UUID获取消息
     *
     * @param uuidList uuid列表
     * @return 消息列表
     */
    public static List<IMMessage> queryMessagesByUuids(final List<String> uuidList) {
        // Builds the uuid selection. The first uuid gets only a closing fragment, and each later
        // one also gets a leading separator fragment, so nothing needs trimming afterwards. For
        // ["a","b"] the text is opening fragment, a, closing, separator, b, closing, then the end
        // fragment.
        StringBuilder append_where_str = new StringBuilder();
        boolean isFirst = true;
        append_where_str.append(StringResolver.resolve(""));
        for (String uuid : uuidList) {
            if (isFirst) {
                append_where_str.append(TextCleaner.clean(uuid));
                append_where_str.append(StringResolver.resolve(""));
                isFirst = false;
            } else {
                append_where_str.append(StringResolver.resolve(""));
                append_where_str.append(TextCleaner.clean(uuid));
                append_where_str.append(StringResolver.resolve(""));
            }
        }
        append_where_str.append(StringResolver.resolve(""));
        // Goes through queryMessages, so the resolved select must return the message columns in
        // the index order that method reads.
        return queryMessages(StringResolver.resolve("") + messageTableName()
                + StringResolver.resolve("") + append_where_str.toString());
    }

    /**
     * Null or empty input returns before touching the database, and null ids inside the list are
     * skipped. Each remaining id is appended as separator, fragment, id, fragment. The substring
     * then drops the leading separator before the joined text is formatted into the resolved
     * template. For [5, null, 7] only 5 and 7 appear.
     */
    public static void deleteByServerIds(final List<Long> serverIds) {
        if (serverIds == null || serverIds.isEmpty()) {
            return;
        }

        StringBuilder colBuilder = new StringBuilder();
        String expOperation = StringResolver.resolve("");
        for (Long serverId : serverIds) {
            if (serverId == null) {
                continue;
            }
            colBuilder.append(expOperation);
            colBuilder.append(StringResolver.resolve(""));
            colBuilder.append(serverId);
            colBuilder.append(StringResolver.resolve(""));
        }
        // 去掉开头多余的分隔符
        String expression = String.format(StringResolver.resolve(""), colBuilder.substring(expOperation.length()));
        database().execSQL(expression);
    }

    /**
     * The type values come from joinSystemMessageTypes, so the list must hold at least one type.
     */
    public static void clearSystemMessagesByTypes(final List<SystemMessageType> typeList) {
        database().execSQL(StringResolver.resolve("") + joinSystemMessageTypes(typeList) + StringResolver.resolve(""));
    }

    /**
     * Runs one statement built from the cleaned session id and the type's numeric value.
     * saveSessionClearTime calls it right after writing the clear time itself.
     */
    private static void applySessionClearTime(final String sessionId, final SessionTypeEnum sessionType) {
        String head = StringResolver.resolve("");
        String middle = StringResolver.resolve("");
        int value = sessionType.getValue();
        database().execSQL(head + TextCleaner.clean(sessionId) + middle + value);
    }

    /**
     * Same type joining as clearSystemMessagesByTypes, with a different resolved statement around
     * it; the list must not be empty.
     */
    public static void setSystemMessagesReadByTypes(final List<SystemMessageType> typeList) {
        database().execSQL(StringResolver.resolve("") + joinSystemMessageTypes(typeList) + StringResolver.resolve(""));
    }

    /**
     * Runs raw SQL and maps each row to a ChatMessage by fixed column index: 0 row id, 1 uuid, 2
     * server id, 3 time, and so on up to 39 subtype. Columns 26 to 35 fill the MsgThreadOption.
     * Any query passed here must select all of these columns in exactly this order. A null cursor
     * gives an empty list, so the result is never null, and every element is a ChatMessage.
     */
    private static ArrayList<IMMessage> queryMessages(String sql) {
        Cursor c = database().rawQuery(sql);
        if (c == null) {
            return new ArrayList<>();
        }
        ArrayList<IMMessage> messages = new ArrayList<>();
        while (c.moveToNext()) {// 读取当前记录
            ChatMessage msg = new ChatMessage();
            msg.setRowId(c.getLong(0));
            msg.setUuid(c.getString(1));
            msg.setServerId(c.getLong(2));
            msg.setTime(c.getLong(3));
            msg.setContent(c.getString(4));
            msg.setTypeValue(c.getInt(5));
            msg.setSessionType(SessionTypeEnum.typeOfValue(c.getInt(6)));
            msg.setFromAccount(c.getString(7));
            msg.setSessionId(c.getString(8));
            msg.setDirect(MsgDirectionEnum.directionOfValue(c.getInt(9)));
            msg.setStatus(MsgStatusEnum.statusOfValue(c.getInt(10)));
            msg.setAttachStatus(AttachStatusEnum.statusOfValue(c.getInt(11)));
            msg.setRemoteExtensionJson(c.getString(12));
            msg.setLocalExtensionJson(c.getString(13));
            msg.setFromNick(c.getString(14));
            msg.setPushContent(c.getString(15));
            msg.setPushPayloadJson(c.getString(16));
            msg.setAttachmentJson(c.getString(17));
            msg.setConfigJson(c.getString(18));
            msg.setFromClientType(c.getInt(19));
            msg.setExtraConfigJson(c.getString(20));
            // The flag columns are integers, and only the exact value 1 turns a flag on; any other
            // value leaves the message's default.
            if (c.getInt(21) == 1) {
                msg.setMsgAck();
            }
            if (c.getInt(22) == 1) {
                msg.markSendAck();
            }
            msg.setTeamMsgAckCount(c.getInt(23));
            msg.setTeamMsgUnAckCount(c.getInt(24));
            if (c.getInt(25) == 1) {
                msg.setInBlackList(true);
            }
            // Reply and thread strings read as null are replaced with empty strings before being
            // set, so getThreadOption() never hands out null account or client-id fields. The
            // numeric time and server-id fields are set as read.
            MsgThreadOption option = new MsgThreadOption();
            String replyForm = c.getString(26); // reply to
            if (replyForm == null) {
                replyForm = "";
            }
            option.setReplyMsgFromAccount(replyForm);
            String replyTo = c.getString(27); // reply from
            if (replyTo == null) {
                replyTo = "";
            }
            option.setReplyMsgToAccount(replyTo);
            long replyTime = c.getLong(28); // reply time
            option.setReplyMsgTime(replyTime);
            long replyIdSer = c.getLong(29); // reply server id
            option.setReplyMsgIdServer(replyIdSer);
            String replyClientId = c.getString(30); // client id
            if (replyClientId == null) {
                replyClientId = "";
            }
            option.setReplyMsgIdClient(replyClientId);
            String threadFromAccount = c.getString(31); // thread form
            if (threadFromAccount == null) {
                threadFromAccount = "";
            }
            option.setThreadMsgFromAccount(threadFromAccount);
            String threadToAccount = c.getString(32); // thread to
            if (threadToAccount == null) {
                threadToAccount = "";
            }
            option.setThreadMsgToAccount(threadToAccount);
            long broadCastTime = c.getLong(33); // thread time
            option.setThreadMsgTime(broadCastTime);
            long broadCastIdSer = c.getLong(34); // thread server id
            option.setThreadMsgIdServer(broadCastIdSer);
            String broadCastClientId = c.getString(35); // thread client id
            if (broadCastClientId == null) {
                broadCastClientId = "";
            }
            option.setThreadMsgIdClient(broadCastClientId);
            msg.setThreadOption(option);
            long updateTime = c.getLong(36); // quick comment update time
            msg.setQuickCommentUpdateTime(updateTime);
            int deleteState = c.getInt(37);
            msg.setDeleted(deleteState == 1);
            msg.setCallbackExtension(c.getString(38));
            int subtype = c.getInt(39);
            msg.setSubtype(subtype);
            messages.add(msg);
        }
        if (!c.isClosed()) {
            c.close();
        }
        return messages;
    }

    /**
     * Maps only the first row through toRecentContact. A null cursor or no rows gives null, and
     * any extra rows are ignored.
     */
    private static RecentContactRecord queryRecentContact(String sql) {
        Cursor c = database().rawQuery(sql);
        RecentContactRecord recentContactRecord = null;
        if (c != null && c.moveToNext()) {
            recentContactRecord = toRecentContact(c);
        }
        if ((c != null) && !c.isClosed()) {
            c.close();
        }
        return recentContactRecord;
    }

    /**
     * Resolves the message table name on each call; queries splice it between their resolved
     * prefix and condition fragments.
     */
    private static String messageTableName() {
        return StringResolver.resolve("");
    }

    /**
     * Saves the current wall-clock millis as the clear-all time in SettingsManager before running
     * recreateSyncTables. The stored time is therefore taken before the table statements run.
     */
    private static void markAllCleared() {
        long now = System.currentTimeMillis();
        SettingsManager.saveClearAllTime(now);
        recreateSyncTables();
    }

    /**
     * Two fixed statements run back to back with no transaction around them, so a failure in the
     * second leaves the first applied.
     */
    private static void recreateSyncTables() {
        database().execSQL(StringResolver.resolve(""));
        database().execSQL(StringResolver.resolve(""));
    }

    /**
     * Looks the helper up on every call instead of caching it. The batch writers call this
     * separately for begin, each statement, success and end, so they rely on getCacheDb returning
     * the same helper across those calls.
     */
    private static CacheDbHelper database() {
        return DatabaseManager.getInstance().getCacheDb();
    }

    /**
     * Takes the same values as saveMessageWithStatus plus the message's row id under a resolved
     * key, and writes with replace instead of insert. replace overwrites a row that conflicts on a
     * unique key. The message's row id is not changed here and the search index is not updated.
     */
    public static void replaceMessageWithStatus(final ChatMessage chatMessage, final MsgStatusEnum status) {
        final ContentValues values = toContentValues(chatMessage);
        values.put(StringResolver.resolve(""), chatMessage.getRowId());
        if (status != null) {
            values.put(StringResolver.resolve(""), status.getValue());
        }

        database().replace(StringResolver.resolve(""), null, values);
    }

    /**
     * Maps every row with toRecentContact into a list. A null cursor gives an empty list.
     */
    private static List<RecentContact> queryRecentContacts(String sql) {
        Cursor c = database().rawQuery(sql);
        ArrayList<RecentContact> recentContacts = new ArrayList<>();
        if (c != null) {
            while (c.moveToNext()) {// 读取当前记录
                RecentContactRecord recentContactRecord = toRecentContact(c);
                if (recentContactRecord != null) {
                    recentContacts.add(recentContactRecord);
                }
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return recentContacts;
    }

    /**
     * Reads one integer from the first row; it stays 0 when the cursor is null or empty.
     */
    public static int querySystemMessageUnreadCount() {
        Cursor c = database().rawQuery(StringResolver.resolve(""));

        int unCount = 0;
        if (c != null) {
            if (c.moveToNext()) {
                unCount = c.getInt(0);
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return unCount;
    }

    /**
     * Each row becomes a SessionAckRecord through toSessionAckRecord, in whatever order the
     * resolved query returns.
     */
    public static List<SessionAckRecord> queryAllSessionAckRecords() {
        final Cursor c = database().rawQuery(StringResolver.resolve(""));
        final List<SessionAckRecord> records = new ArrayList<>();
        if (c != null) {
            while (c.moveToNext()) {
                records.add(toSessionAckRecord(c));
            }
            if (!c.isClosed()) {
                c.close();
            }
        }

        return records;
    }

    /**
     * For every type, appends a prefix fragment, the type's numeric value and two more fragments,
     * then drops the final character of the whole text. With an empty list the builder is empty
     * and deleteCharAt(-1) throws StringIndexOutOfBoundsException, so every caller must pass at
     * least one type.
     */
    private static String joinSystemMessageTypes(final List<SystemMessageType> typeList) {
        StringBuilder append_where_str = new StringBuilder();
        for (SystemMessageType type : typeList) {
            append_where_str.append(StringResolver.resolve(""));
            append_where_str.append(type.getValue());
            append_where_str.append(StringResolver.resolve(""));
            append_where_str.append(StringResolver.resolve(""));
        }
        // 去掉末尾多余的分隔符
        append_where_str.deleteCharAt(append_where_str.length() - 1);
        return append_where_str.toString();
    }

    /**
     * Joins like joinSystemMessageTypes but over strings, each cleaned with TextCleaner.clean. An
     * empty list throws for the same reason, which is why querySessionAckRecords checks for
     * emptiness before calling it.
     */
    private static String joinStrings(List<String> values) {
        StringBuilder append_where_str = new StringBuilder();
        for (String value : values) {
            append_where_str.append(StringResolver.resolve(""));
            append_where_str.append(TextCleaner.clean(value));
            append_where_str.append(StringResolver.resolve(""));
            append_where_str.append(StringResolver.resolve(""));
        }
        append_where_str.deleteCharAt(append_where_str.length() - 1);
        return append_where_str.toString();
    }

    /**
     * Batch-writes sticky session entries in one transaction and skips null entries. Each
     * statement carries the cleaned session id, the type value, the cleaned ext and the create and
     * update times.
     */
    public static void saveStickTopSessions(final List<StickTopSessionInfo> records) {
        if (records == null || records.isEmpty()) {
            return;
        }

        String headerSql = StringResolver.resolve("");
        database().beginTransaction();
        try {
            for (final StickTopSessionInfo recent : records) {
                if (recent == null) {
                    continue;
                }
                StringBuilder json = new StringBuilder();
                json.append(StringResolver.resolve(""));
                json.append(TextCleaner.clean(recent.getSessionId()));
                json.append(StringResolver.resolve(""));
                json.append(recent.getSessionType().getValue());
                json.append(StringResolver.resolve(""));
                json.append(TextCleaner.clean(recent.getExt()));
                json.append(StringResolver.resolve(""));
                json.append(recent.getCreateTime());
                json.append(StringResolver.resolve(""));
                json.append(recent.getUpdateTime());
                json.append(StringResolver.resolve(""));
                database().execSQL(headerSql + json);
            }
            database().setTransactionSuccessful();
        } finally {
            database().endTransaction();
        }
    }

    /**
     * 保存一条消息到数据库
     */
    public static void saveMessage(final ChatMessage message) {
        // Inserts with no status override, stores the assigned row id on the message and queues it
        // for indexing. This behaves like saveMessageWithStatus with a null status.
        message.setRowId(database().insert(StringResolver.resolve(""), null, toContentValues(message)));
        indexMessage(message);
    }

    /**
     * Counts with the type list joined into the query, so the list must not be empty.
     */
    public static int querySystemMessageUnreadCountByTypes(List<SystemMessageType> typeList) {
        Cursor c = database().rawQuery(StringResolver.resolve("") + joinSystemMessageTypes(typeList) + StringResolver.resolve(""));

        int unCount = 0;
        if (c != null) {
            if (c.moveToNext()) {
                unCount = c.getInt(0);
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return unCount;
    }

    /**
     * Writes only the cleaned contact id and session type value of each record, one statement per
     * record inside one transaction. None of the other recent-contact fields are part of these
     * statements.
     */
    public static void saveRecentContactSessions(final List<RecentContactRecord> recents) {
        if (recents == null || recents.isEmpty()) {
            return;
        }

        String headerSql = StringResolver.resolve("");
        database().beginTransaction();
        try {
            for (final RecentContact recent : recents) {
                StringBuilder json = new StringBuilder();
                json.append(StringResolver.resolve(""));
                json.append(TextCleaner.clean(recent.getContactId()));
                json.append(StringResolver.resolve(""));
                json.append(recent.getSessionType().getValue());
                json.append(StringResolver.resolve(""));
                database().execSQL(headerSql + json);
            }
            database().setTransactionSuccessful();
        } finally {
            database().endTransaction();
        }
    }

    /**
     * Returns null, not an empty map, for null or empty input. Otherwise the map is keyed by each
     * row's session id: a session id found in several rows keeps the last one read, and ids with
     * no stored row are absent.
     */
    public static Map<String, SessionAckRecord> querySessionAckRecords(List<String> sessionIds) {
        if (sessionIds == null || sessionIds.isEmpty()) {
            return null;
        }
        String rowExp = StringResolver.resolve("") + joinStrings(sessionIds) + StringResolver.resolve("");
        final Cursor c = database().rawQuery(rowExp);
        Map<String, SessionAckRecord> map = new HashMap<>(sessionIds.size());
        if (c != null) {
            while (c.moveToNext()) {
                SessionAckRecord record = toSessionAckRecord(c);
                map.put(record.sessionId, record);
            }
            if (!c.isClosed()) {
                c.close();
            }
        }

        return map;
    }

    /**
     * All inserts share one transaction, and each message gets its assigned row id as it is
     * inserted. If an insert throws, the batch is rolled back and the exception leaves before
     * indexing. Otherwise the whole list is indexed as one MessageSyncTask once the transaction
     * has ended.
     */
    public static void saveMessages(final List<ChatMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        database().beginTransaction();
        try {
            for (ChatMessage message : messages) {
                message.setRowId(database().insert(StringResolver.resolve(""), null, toContentValues(message)));
            }
            database().setTransactionSuccessful();
        } finally {
            database().endTransaction();
        }
        if (SearchHelper.getInstance().isEnabled()) {
            // 创建同步索引任务
            final MessageSyncTask task = new MessageSyncTask();
            for (final ChatMessage message : messages) {
                task.add(message);
            }
            task.submit();
        }
    }

    /**
     * True only when a row comes back and its first column is greater than zero; a null cursor or
     * an empty result gives false.
     */
    public static boolean existsMessage(String uuid) {
        final String sql = StringResolver.resolve("") + TextCleaner.clean(uuid) + StringResolver.resolve("");
        final Cursor c = database().rawQuery(sql);

        return c != null
                && c.moveToNext() && c.getLong(0) > 0;
    }

    /**
     * Null or empty keys do nothing; otherwise the cleaned key is formatted into a single resolved
     * statement.
     */
    public static void clearRecordsForKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String sql = String.format(StringResolver.resolve(""), TextCleaner.clean(key));
        database().execSQL(sql);
    }

    /**
     * Formats the cleaned session id and type value into the query. Returns the first column of
     * the first row, or 0 when nothing is found.
     */
    static long queryLatestMessageTime(final String sessionId, final SessionTypeEnum sessionType) {
        String sql = String.format(StringResolver.resolve(""),
                TextCleaner.clean(sessionId), sessionType.getValue());
        final Cursor c = database().rawQuery(sql);
        long timeTag = 0;
        if (c != null) {
            if (c.moveToNext()) {
                timeTag = c.getLong(0);
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return timeTag;
    }

    /**
     * Hands the ids straight to joinStrings, so an empty list throws there and a null list throws
     * when iterated.
     */
    public static void deleteSessionAckRecords(List<String> sessionIds) {
        database().execSQL(StringResolver.resolve("") + joinStrings(sessionIds) + StringResolver.resolve(""));
    }

    /**
     * Reads one row for the cleaned message id and uses columns 1 to 3: team id, a JSON array of
     * account names and a hex status string. The array becomes a list, HexUtils decodes the
     * status, and splitAccounts pairs each account with the flag at its index. No row, a null
     * account list or a null status gives null, and so does a JSON error, which is logged. Flags
     * that cannot cover the accounts give an info with both lists null.
     */
    public static TeamMsgAckInfo queryTeamMsgAckInfo(String msgId) {
        String sql = StringResolver.resolve("") + TextCleaner.clean(msgId) + StringResolver.resolve("");
        Cursor c = database().rawQuery(sql);

        String teamId = null;
        String accountList = null;
        String ackStatus = null;
        boolean found = false;
        if (c != null) {
            if (c.moveToNext()) {
                teamId = c.getString(1);
                accountList = c.getString(2);
                ackStatus = c.getString(3);
                found = true;
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        if (found && accountList != null && ackStatus != null) {
            try {
                JSONArray jsonArray = new JSONArray(accountList);
                List<String> accountNames = new ArrayList<>(jsonArray.length());
                int i = 0;
                while (i < jsonArray.length()) {
                    accountNames.add(jsonArray.getString(i));
                    i++;
                }
                // The status string stored by saveTeamMsgAckInfo is hex-decoded here. The value
                // passed there must be hex text whose flags follow the sorted, lower-cased account
                // order of the stored array.
                byte[] decodeBuffer = HexUtils.decode(ackStatus);
                Pair<List<String>, List<String>> pair = splitAccounts(decodeBuffer, accountNames);
                if (pair == null) {
                    return new TeamMsgAckInfo(teamId, msgId, null, null);
                }
                return new TeamMsgAckInfo(teamId, msgId, pair.first, pair.second);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger2.dbError(StringResolver.resolve("") + e.getMessage());
                return null;
            }
        }

        return null;
    }

    public static void clearAllSystemMessages() {
        database().execSQL(StringResolver.resolve(""));
    }

    public static void setAllSystemMessagesRead() {
        database().execSQL(StringResolver.resolve(""));
    }

    /**
     * Builds SdkConstants.tablePrefix, a fragment, the name and two more fragments; importDatabase
     * splices the result into its first statement.
     */
    private static String withTablePrefix(String name) {
        return SdkConstants.tablePrefix + StringResolver.resolve("") + name + StringResolver.resolve("")
                + StringResolver.resolve("");
    }

    /**
     * Maps every row through toSystemMessage; a null cursor gives an empty list.
     */
    public static ArrayList<SystemMessage> queryAllSystemMessages() {
        Cursor c = database().rawQuery(StringResolver.resolve(""));
        ArrayList<SystemMessage> records = new ArrayList<>();
        if (c != null) {
            while (c.moveToNext()) {
                records.add(toSystemMessage(c));
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return records;
    }

    /**
     * Builds the query from the cleaned session id and the type value. Returns the first column of
     * the first row, or 0 when there is none, which syncTrimTime takes as nothing to store.
     */
    static long queryTrimTime(final String sessionId, final SessionTypeEnum type) {
        String head = StringResolver.resolve("");
        String cleanId = TextCleaner.clean(sessionId);
        String middle = StringResolver.resolve("");
        int value = type.getValue();
        String tail = StringResolver.resolve("");
        Cursor c = database().rawQuery(head + cleanId + middle + value + tail);
        long rTime = 0;
        if (c != null) {
            if (c.moveToNext()) {
                rTime = c.getLong(0);
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return rTime;
    }

    /**
     * Returns column 0 of the first row as text, or null when the cursor is null or empty.
     */
    public static String queryTeamConfigVersion(String teamId) {
        String sql = StringResolver.resolve("") + TextCleaner.clean(teamId) + StringResolver.resolve("");
        Cursor c = database().rawQuery(sql);

        String configVersion = null;
        if (c != null) {
            if (c.moveToNext()) {
                configVersion = c.getString(0);
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return configVersion;
    }

    /**
     * Returns the first column of the first row for the cleaned session id, or 0 when nothing
     * matches.
     */
    public static long queryTeamNotifyHideTime(String sessionId) {
        String sql = StringResolver.resolve("") + TextCleaner.clean(sessionId) + StringResolver.resolve("");
        Cursor c = database().rawQuery(sql);
        long time_tag = 0;
        if (c != null) {
            if (c.moveToNext()) {
                time_tag = c.getLong(0);
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return time_tag;
    }

    /**
     * A single statement assembled from four fragments around the cleaned team id.
     */
    public static void deleteTeamRecord(String teamId) {
        String part1 = StringResolver.resolve("");
        String part2 = StringResolver.resolve("");
        String part3 = StringResolver.resolve("");
        String cleanId = TextCleaner.clean(teamId);
        String tail = StringResolver.resolve("");
        database().execSQL(part1 + part2 + part3 + cleanId + tail);
    }

    /**
     * Maps column 0 to column 1 for every row; a repeated key keeps the value from the last row
     * read.
     */
    public static Map<String, String> queryTeamIdMap() {
        final Cursor c = database().rawQuery(StringResolver.resolve(""));

        Map<String, String> map = new HashMap<>();
        if (c != null) {
            while (c.moveToNext()) {
                map.put(c.getString(0), c.getString(1));
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return map;
    }

    /**
     * Returns the message only when exactly one row matches. Zero matches, or more than one, give
     * null.
     */
    public static IMMessage queryMessageByUuid(String uuid) {
        final List<IMMessage> list = queryMessages(StringResolver.resolve("") + messageTableName()
                + StringResolver.resolve("") + TextCleaner.clean(uuid)
                + StringResolver.resolve(""));
        if (list != null && list.size() == 1) {
            return list.get(0);
        }
        return null;
    }

    /**
     * queryAllRecentContacts and queryRecentContactList both run a fixed resolved query through
     * queryRecentContacts and differ only in that query.
     */
    public static List<RecentContact> queryAllRecentContacts() {
        return queryRecentContacts(StringResolver.resolve(""));
    }

    /**
     * Returns the first integer of the first row, or 0 when the cursor is null or empty.
     */
    public static int queryTotalUnreadCount() {
        Cursor c = database().rawQuery(StringResolver.resolve(""));

        int unCount = 0;
        if (c != null) {
            if (c.moveToNext()) {
                unCount = c.getInt(0);
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return unCount;
    }

    /**
     * Each row becomes a SessionRecord from columns 0 to 4: session id, session type, message id,
     * last and minimum message time tags. A null cursor gives an empty list.
     */
    public static List<SessionRecord> querySessionRecords() {
        final Cursor c = database().rawQuery(StringResolver.resolve(""));
        final ArrayList<SessionRecord> records = new ArrayList<>();
        if (c == null) {
            return records;
        }
        while (c.moveToNext()) {
            final String sessionId = c.getString(0);
            final SessionTypeEnum sessionType = SessionTypeEnum.typeOfValue(c.getInt(1));
            final String messageId = c.getString(2);
            final long lastMsgTimeTag = c.getLong(3);
            final long minMsgTimeTag = c.getLong(4);

            records.add(new SessionRecord(sessionId, sessionType, messageId, lastMsgTimeTag, minMsgTimeTag));
        }
        if (!c.isClosed()) {
            c.close();
        }

        return records;
    }

    /**
     * Reads the trim time and writes it back through saveTrimTime only when it is positive. A
     * stored 500 is saved and returned as 500; 0 for no row is returned without any write.
     */
    static long syncTrimTime(final String sessionId, final SessionTypeEnum sessionType) {
        long lastTimeTag = queryTrimTime(sessionId, sessionType);
        if (lastTimeTag > 0) {
            saveTrimTime(sessionId, sessionType, lastTimeTag);
        }
        return lastTimeTag;
    }

    /**
     * Builds one complete statement: three leading fragments, then the recent-contact fields in a
     * fixed order. The order is contact id, from account, recent message id, status value, unread
     * count, content, time, session type, tag, message type, attachment string and extension
     * string. String fields are cleaned first.
     */
    public static void saveRecentContact(final RecentContactRecord recent) {
        StringBuilder json = new StringBuilder();
        json.append(StringResolver.resolve(""));
        json.append(StringResolver.resolve(""));
        json.append(StringResolver.resolve(""));
        json.append(TextCleaner.clean(recent.getContactId()));
        json.append(StringResolver.resolve(""));
        json.append(TextCleaner.clean(recent.getFromAccount()));
        json.append(StringResolver.resolve(""));
        json.append(TextCleaner.clean(recent.getRecentMessageId()));
        json.append(StringResolver.resolve(""));
        json.append(recent.getMsgStatus().getValue());
        json.append(StringResolver.resolve(""));
        json.append(recent.getUnreadCount());
        json.append(StringResolver.resolve(""));
        json.append(TextCleaner.clean(recent.getContent()));
        json.append(StringResolver.resolve(""));
        json.append(recent.getTime());
        json.append(StringResolver.resolve(""));
        json.append(recent.getSessionType().getValue());
        json.append(StringResolver.resolve(""));
        json.append(recent.getTag());
        json.append(StringResolver.resolve(""));
        json.append(recent.getMsgTypeValue());
        json.append(StringResolver.resolve(""));
        json.append(TextCleaner.clean(recent.getAttachString()));
        json.append(StringResolver.resolve(""));
        json.append(TextCleaner.clean(recent.getExtensionString()));
        json.append(StringResolver.resolve(""));
        database().execSQL(json.toString());
    }

    /**
     * Each row becomes a QuickCommentOption from columns 0 to 3: from account, reply type, time
     * and ext. A null cursor gives an empty list.
     */
    public static ArrayList<QuickCommentOption> queryQuickComments(String msgKey) {
        String sql = String.format(StringResolver.resolve(""), TextCleaner.clean(msgKey));
        Cursor c = database().rawQuery(sql);
        ArrayList<QuickCommentOption> options = new ArrayList<>();
        if (c == null) {
            return options;
        }
        while (c.moveToNext()) {
            String fromAccount = c.getString(0);
            long replyType = c.getLong(1);
            long time = c.getLong(2);
            String ext = c.getString(3);
            options.add(new QuickCommentOption(fromAccount, replyType, time, ext));
        }
        if (!c.isClosed()) {
            c.close();
        }
        return options;
    }

    /**
     * Defaults to -1 rather than 0 when the cursor is null or has no row, so callers can tell a
     * missing value from a stored 0.
     */
    public static long queryMaxSyncDeleteTime() {
        Cursor c = database().rawQuery(StringResolver.resolve(""));

        long timeTag = -1;
        if (c != null) {
            if (c.moveToNext()) {
                timeTag = c.getLong(0);
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return timeTag;
    }

    public static List<RecentContact> queryRecentContactList() {
        return queryRecentContacts(StringResolver.resolve(""));
    }

    /**
     * Returns the first column of the first row for the cleaned session id and type value, or 0
     * when there is none.
     */
    public static long querySessionClearTime(String sessionId, SessionTypeEnum sessionType) {
        String sql = String.format(StringResolver.resolve(""),
                TextCleaner.clean(sessionId), sessionType.getValue());
        Cursor c = database().rawQuery(sql);
        long time = 0;
        if (c != null) {
            if (c.moveToNext()) {
                time = c.getLong(0);
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return time;
    }

    /**
     * A null or empty session id returns an empty list without querying. Otherwise the cleaned id
     * is formatted into the query, and -1 asks queryMsgPinOptions for a list of default capacity.
     */
    public static List<MsgPinDbOption> queryMsgPins(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return new ArrayList<>(0);
        }
        return queryMsgPinOptions(String.format(StringResolver.resolve(""), TextCleaner.clean(sessionId)), -1);
    }

    /**
     * Same lookup pattern as querySessionClearTime with a different resolved query; 0 when nothing
     * matches.
     */
    public static long querySessionTimeTag(String sessionId, SessionTypeEnum sessionType) {
        String sql = String.format(StringResolver.resolve(""),
                TextCleaner.clean(sessionId), sessionType.getValue());
        Cursor c = database().rawQuery(sql);
        long time = 0;
        if (c != null) {
            if (c.moveToNext()) {
                time = c.getLong(0);
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return time;
    }

    /**
     * Deletes the message with updateRecent set, so the recent-contact statement in
     * updateRecentAfterDelete also runs.
     */
    public static void removeMessage(final ChatMessage message) {
        deleteMessage(message, true);
    }

    /**
     * A negative capacity gives a default ArrayList; any other value pre-sizes it. Each row maps
     * columns 0 to 5 as session id, message id, pin operator, ext, pin time and server time.
     */
    private static List<MsgPinDbOption> queryMsgPinOptions(final String selection, final int capacity) {
        final Cursor c = database().rawQuery(selection);

        ArrayList<MsgPinDbOption> msgPinDbOptions;
        if (capacity < 0) {
            msgPinDbOptions = new ArrayList<>();
        } else {
            msgPinDbOptions = new ArrayList<>(capacity);
        }
        if (c == null) {
            return msgPinDbOptions;
        }
        while (c.moveToNext()) {
            String sessionId = c.getString(0);
            String messageId = c.getString(1);
            String pinOperator = c.getString(2);
            String pinExt = c.getString(3);
            long pinTime = c.getLong(4);
            long serverTime = c.getLong(5);
            msgPinDbOptions.add(new MsgPinDbOption(sessionId, messageId, pinOperator, pinExt, pinTime, serverTime));
        }
        if (!c.isClosed()) {
            c.close();
        }
        return msgPinDbOptions;
    }

    /**
     * One statement built from the cleaned session id and the type value.
     */
    public static void updateSessionDeleteStamp(final String sessionId, final SessionTypeEnum sessionType) {
        database().execSQL(StringResolver.resolve("") + TextCleaner.clean(sessionId) + StringResolver.resolve("")
                + sessionType.getValue() + StringResolver.resolve(""));
    }

    /**
     * Every option is written under the same cleaned msgKey, followed by from account, reply type,
     * time and ext. There is one statement per option within one transaction, and null or empty
     * records write nothing.
     */
    public static void saveQuickComments(final String msgKey, final List<QuickCommentOption> records) {
        if (records == null || records.isEmpty()) {
            return;
        }

        String headerSql = StringResolver.resolve("");
        database().beginTransaction();
        try {
            for (QuickCommentOption option : records) {
                StringBuilder jsonBuilder = new StringBuilder();
                jsonBuilder.append(StringResolver.resolve(""));
                jsonBuilder.append(TextCleaner.clean(msgKey));
                jsonBuilder.append(StringResolver.resolve(""));
                jsonBuilder.append(TextCleaner.clean(option.getFromAccount()));
                jsonBuilder.append(StringResolver.resolve(""));
                jsonBuilder.append(option.getReplyType());
                jsonBuilder.append(StringResolver.resolve(""));
                jsonBuilder.append(option.getTime());
                jsonBuilder.append(StringResolver.resolve(""));
                jsonBuilder.append(TextCleaner.clean(option.getExt()));
                jsonBuilder.append(StringResolver.resolve(""));
                database().execSQL(headerSql + jsonBuilder);
            }
            database().setTransactionSuccessful();
        } finally {
            database().endTransaction();
        }
    }

    /**
     * True only when a row comes back and its first column is greater than zero.
     */
    public static boolean existsSession(String sessionId, SessionTypeEnum sessionType) {
        String sql = String.format(StringResolver.resolve(""),
                TextCleaner.clean(sessionId), sessionType.getValue());
        Cursor c = database().rawQuery(sql);
        return c != null && c.moveToNext() && c.getInt(0) > 0;
    }

    /**
     * Same shape as updateSessionDeleteStamp, with a different resolved statement.
     */
    public static void deleteSessionStamp(final String sessionId, final SessionTypeEnum sessionType) {
        database().execSQL(StringResolver.resolve("") + TextCleaner.clean(sessionId) + StringResolver.resolve("")
                + sessionType.getValue() + StringResolver.resolve(""));
    }

    /**
     * Only updateMessageState calls this, and only for a positive serverId. status, serverId
     * twice, time and rowId are spliced into one statement in that order.
     */
    private static void updateMessageStateWithServerId(long rowId, int status, long serverId, long time) {
        database().execSQL(StringResolver.resolve("") + status
                + StringResolver.resolve("") + serverId + StringResolver.resolve("")
                + serverId + StringResolver.resolve("") + time
                + StringResolver.resolve("") + rowId
                + StringResolver.resolve(""));
    }

    public static void deleteCollectByUniqueId(String uniqueId) {
        database().execSQL(StringResolver.resolve("") + TextCleaner.clean(uniqueId) + StringResolver.resolve(""));
    }

    /**
     * Status first, then the target row id.
     */
    public static void updateAttachStatus(long rowId, int status) {
        database().execSQL(StringResolver.resolve("") + status
                + StringResolver.resolve("") + rowId
                + StringResolver.resolve(""));
    }

    /**
     * Uses the message's row id, so the message must already carry the id assigned at insert.
     */
    public static void updateFromNick(final ChatMessage message) {
        database().execSQL(StringResolver.resolve("") + TextCleaner.clean(message.getFromNick())
                + StringResolver.resolve("") + message.getRowId()
                + StringResolver.resolve(""));
    }

    /**
     * The cleaned session id comes before the flag value.
     */
    public static void setSessionFlag(String sessionId, int flag) {
        database().execSQL(StringResolver.resolve("") + TextCleaner.clean(sessionId) + StringResolver.resolve("") + flag
                + StringResolver.resolve(""));
    }

    /**
     * Writes the clear time from eight resolved fragments with the cleaned id, type value and time
     * spliced in. It then runs applySessionClearTime for the same session, and the two statements
     * share no transaction.
     */
    private static void saveSessionClearTime(final String sessionId, final SessionTypeEnum sessionType, final long time) {
        String part1 = StringResolver.resolve("");
        String part2 = StringResolver.resolve("");
        String part3 = StringResolver.resolve("");
        String cleanId = TextCleaner.clean(sessionId);
        String part5 = StringResolver.resolve("");
        int value = sessionType.getValue();
        String part6 = StringResolver.resolve("");
        String tail = StringResolver.resolve("");
        database().execSQL(part1 + part2 + part3 + cleanId + part5 + value + part6 + time + tail);
        applySessionClearTime(sessionId, sessionType);
    }

    /**
     * One statement combining the deleted message's cleaned uuid with the cleaned session id and
     * type value; deleteMessage calls it only after the row delete.
     */
    private static void updateRecentAfterDelete(String uuid, String sessionId, SessionTypeEnum sessionType) {
        String part1 = StringResolver.resolve("");
        String part2 = StringResolver.resolve("");
        String part3 = StringResolver.resolve("");
        String cleanUuid = TextCleaner.clean(uuid);
        String part4 = StringResolver.resolve("");
        String cleanId = TextCleaner.clean(sessionId);
        String part5 = StringResolver.resolve("");
        int value = sessionType.getValue();
        String tail = StringResolver.resolve("");
        database().execSQL(part1 + part2 + part3 + cleanUuid + part4 + cleanId + part5 + value + tail);
    }

    /**
     * Adds only the parts the message has: status, attach status, and the attachment as cleaned
     * toJson(false). Each part comes with its own fragments. If none is present nothing runs.
     * Otherwise the last character of the built text is dropped before the cleaned uuid clause is
     * appended. With only a status set, the text is the opening fragment and the status part,
     * minus its final character, followed by the uuid clause.
     */
    public static void updateMessageStatusAndAttachment(final ChatMessage message) {
        StringBuilder value = new StringBuilder();
        value.append(StringResolver.resolve(""));
        boolean needUpdate = false;
        if (message.getStatus() != null) {
            value.append(StringResolver.resolve(""));
            value.append(message.getStatus().getValue());
            value.append(StringResolver.resolve(""));
            needUpdate = true;
        }
        if (message.getAttachStatus() != null) {
            value.append(StringResolver.resolve(""));
            value.append(message.getAttachStatus().getValue());
            value.append(StringResolver.resolve(""));
            needUpdate = true;
        }
        if (message.getAttachment() != null) {
            value.append(StringResolver.resolve(""));
            value.append(TextCleaner.clean(message.getAttachment().toJson(false)));
            value.append(StringResolver.resolve(""));
            needUpdate = true;
        }

        // update database
        if (needUpdate) {
            value.deleteCharAt(value.length() - 1);
            value.append(StringResolver.resolve("")).append(TextCleaner.clean(message.getUuid())).append(StringResolver.resolve(""));
            database().execSQL(value.toString());
        }
    }

    /**
     * Built exactly like queryMessagesByUuids, with the ids cleaned and separated the same way;
     * only the resolved fragments differ.
     */
    public static List<IMMessage> queryMessagesByIds(final List<String> idList) {
        StringBuilder append_where_str = new StringBuilder();
        boolean isFirst = true;
        append_where_str.append(StringResolver.resolve(""));
        for (String id : idList) {
            if (isFirst) {
                append_where_str.append(TextCleaner.clean(id));
                append_where_str.append(StringResolver.resolve(""));
                isFirst = false;
            } else {
                append_where_str.append(StringResolver.resolve(""));
                append_where_str.append(TextCleaner.clean(id));
                append_where_str.append(StringResolver.resolve(""));
            }
        }
        append_where_str.append(StringResolver.resolve(""));
        return queryMessages(StringResolver.resolve("") + messageTableName()
                + StringResolver.resolve("") + append_where_str.toString());
    }

    /**
     * Routes one item through the batch writer, so it gets a transaction and is skipped when null.
     */
    public static void saveStickTopSession(StickTopSessionInfo info) {
        List<StickTopSessionInfo> list = new ArrayList<>(1);
        list.add(info);
        saveStickTopSessions(list);
    }

    public static void deleteSystemMessage(final long messageId) {
        database().execSQL(StringResolver.resolve("") + messageId + StringResolver.resolve(""));
    }

    /**
     * Builds the receipt from column 0 as text and column 1 as a long.
     */
    private static MessageReceipt toMessageReceipt(Cursor cursor) {
        return new MessageReceipt(cursor.getString(0), cursor.getLong(1));
    }

    /**
     * Splices beginId and endId as the bounds, then the desired type values and direction values.
     * Each group puts a separator fragment only between items, so types {0, 1} give 0, separator,
     * 1. Both arrays must be non-null, and an empty array contributes no values.
     */
    public static List<ChatMessage> queryMessagesInRange(long beginId, long endId, int[] desiredTypes, int[] desiredDirection) {
        StringBuilder base_query = new StringBuilder();
        base_query.append(StringResolver.resolve(""));
        base_query.append(messageTableName());
        base_query.append(StringResolver.resolve(""));
        base_query.append(StringResolver.resolve(""));
        base_query.append(beginId);
        base_query.append(StringResolver.resolve(""));
        base_query.append(StringResolver.resolve(""));
        base_query.append(endId);
        base_query.append(StringResolver.resolve(""));
        base_query.append(StringResolver.resolve(""));

        for (int i = 0; i < desiredTypes.length; i++) {
            if (i > 0) {
                base_query.append(StringResolver.resolve(""));
            }
            base_query.append(desiredTypes[i]);
        }

        base_query.append(StringResolver.resolve(""));
        base_query.append(StringResolver.resolve(""));
        base_query.append(StringResolver.resolve(""));
        for (int i = 0; i < desiredDirection.length; i++) {
            if (i > 0) {
                base_query.append(StringResolver.resolve(""));
            }
            base_query.append(desiredDirection[i]);
        }
        base_query.append(StringResolver.resolve(""));
        base_query.append(StringResolver.resolve(""));

        ArrayList<IMMessage> messages = queryMessages(base_query.toString());

        List<ChatMessage> result = new ArrayList<>();
        // The cast holds because queryMessages only ever creates ChatMessage instances.
        for (final IMMessage msg : messages) {
            result.add((ChatMessage) msg);
        }
        return result;
    }

    /**
     * Reads columns 0 to 8 in fixed order, and unread is true only for the stored value 1. The raw
     * attach string is also parsed by AttachmentParser into the attach object.
     */
    private static SystemMessage toSystemMessage(final Cursor cursor) {
        SystemMessage msg = new SystemMessage();
        msg.setMessageId(cursor.getLong(0));
        msg.setTargetId(cursor.getString(1));
        msg.setFromAccount(cursor.getString(2));
        msg.setType(cursor.getInt(3));
        msg.setTime(cursor.getLong(4));
        msg.setStatus(SystemMessageStatus.statusOfValue(cursor.getInt(5)));
        msg.setContent(cursor.getString(6));
        msg.setAttach(cursor.getString(7));
        msg.setUnread(cursor.getInt(8) == 1);
        msg.setAttachObject(AttachmentParser.parse(msg.getAttach()));
        return msg;
    }

    /**
     * Same guard and formatting as clearRecordsForKey, with a different resolved template.
     */
    public static void removeRecordsForKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String sql = String.format(StringResolver.resolve(""), TextCleaner.clean(key));
        database().execSQL(sql);
    }

    public static void deleteByTimeTag(final long timetag) {
        database().execSQL(StringResolver.resolve("") + timetag + StringResolver.resolve(""));
    }

    public static void clearAuxiliaryTable() {
        database().execSQL(StringResolver.resolve(""));
    }

    /**
     * Column 0 is the session id; columns 1 and 2 are passed positionally as the two ack times.
     */
    private static SessionAckRecord toSessionAckRecord(Cursor cursor) {
        return new SessionAckRecord(cursor.getString(0), cursor.getLong(1), cursor.getLong(2));
    }

    /**
     * Returns the first column of the first row, or 0 when there is none, which
     * isHistoryTimeReached treats as no history time.
     */
    public static long queryHistoryTime(final String sessionId, final SessionTypeEnum type) {
        String part1 = StringResolver.resolve("");
        String part2 = StringResolver.resolve("");
        String part3 = StringResolver.resolve("");
        String part4 = StringResolver.resolve("");
        int value = type.getValue();
        Cursor c = database().rawQuery(part1 + part2 + TextCleaner.clean(sessionId) + part3 + part4 + value);
        if (c != null && c.moveToNext()) {
            return c.getLong(0);
        }
        return 0;
    }

    /**
     * 查询时间戳为指定值的消息列表
     *
     * @param sessionId 会话Id
     * @param sessionType 会话类型
     * @param timetag 时间戳
     */
    static ArrayList<IMMessage> queryMessagesAtTime(final String sessionId, final SessionTypeEnum sessionType, final long timetag) {
        // The cleaned session id, the type value and the timetag are spliced in that order, and
        // the rows are mapped by queryMessages.
        return queryMessages(StringResolver.resolve("") + messageTableName()
                + StringResolver.resolve("") + TextCleaner.clean(sessionId)
                + StringResolver.resolve("") + sessionType.getValue()
                + StringResolver.resolve("")
                + StringResolver.resolve("") + timetag);
    }

    static void saveTrimTime(final String sessionId, final SessionTypeEnum type, long timeTag) {
        // Logs the raw session id and time; the statement below uses the cleaned id.
        NimLog.info(StringResolver.resolve("") + sessionId + StringResolver.resolve("") + timeTag);
        String part1 = StringResolver.resolve("");
        String part2 = StringResolver.resolve("");
        String part3 = StringResolver.resolve("");
        String cleanId = TextCleaner.clean(sessionId);
        String part5 = StringResolver.resolve("");
        int value = type.getValue();
        String part6 = StringResolver.resolve("");
        String tail = StringResolver.resolve("");
        database().execSQL(part1 + part2 + part3 + cleanId + part5 + value + part6 + timeTag + tail);
    }

    /**
     * The cleaned account is spliced before the cleaned session id.
     */
    public static void deleteMsgAck(String sessionId, String account) {
        database().execSQL(StringResolver.resolve("") + TextCleaner.clean(account)
                + StringResolver.resolve("") + TextCleaner.clean(sessionId) + StringResolver.resolve(""));
    }

    /**
     * Packs many records into each statement. The first record of a chunk gets an opening fragment
     * and later ones a separator, followed by the cleaned session id, myMsgTimeAck and
     * friendMsgTimeAck. Once a chunk passes 10000 characters it runs with the header and a new
     * chunk starts; the remainder runs at the end. With about 50 characters per record, the first
     * chunk runs after record 201. There is no transaction, an empty list runs nothing, and null
     * throws on size().
     */
    public static void saveSessionAckRecords(final List<SessionAckRecord> records) {
        String headerSql = StringResolver.resolve("");

        int page_size = 10000;
        StringBuilder jsonBuilder = new StringBuilder();
        for (int i = 0; i < records.size(); i++) {
            SessionAckRecord record = records.get(i);
            if (jsonBuilder.length() == 0) {
                jsonBuilder.append(StringResolver.resolve(""));
            } else {
                jsonBuilder.append(StringResolver.resolve(""));
            }
            jsonBuilder.append(TextCleaner.clean(record.sessionId));
            jsonBuilder.append(StringResolver.resolve(""));
            jsonBuilder.append(record.myMsgTimeAck);
            jsonBuilder.append(StringResolver.resolve(""));
            jsonBuilder.append(record.friendMsgTimeAck);
            jsonBuilder.append(StringResolver.resolve(""));

            // 分批写入，避免单条语句过长
            if (jsonBuilder.length() > page_size) {
                database().execSQL(headerSql + jsonBuilder);
                jsonBuilder = new StringBuilder();
            }

        }
        if (jsonBuilder.length() > 0) {
            database().execSQL(headerSql + jsonBuilder);
        }
    }

    /**
     * Returns the first column of the first row, or 0 when the cursor is null or empty.
     */
    public static long queryDeleteStamp(String sessionId) {
        String sql = StringResolver.resolve("") + TextCleaner.clean(sessionId) + StringResolver.resolve("");
        Cursor c = database().rawQuery(sql);
        long stamp = c != null && c.moveToNext() ? c.getLong(0) : 0;
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return stamp;
    }

    /**
     * One statement built from four fragments around the cleaned session id and cleaned account.
     */
    public static void removeSessionAccount(String sessionId, String account) {
        String part1 = StringResolver.resolve("");
        String part2 = StringResolver.resolve("");
        String part3 = StringResolver.resolve("");
        String cleanId = TextCleaner.clean(sessionId);
        String part4 = StringResolver.resolve("");
        String cleanAccount = TextCleaner.clean(account);
        String tail = StringResolver.resolve("");
        database().execSQL(part1 + part2 + part3 + cleanId + part4 + cleanAccount + tail);
    }

    /**
     * The limit is spliced before the offset; queryLatestMessage calls this with offset 0 and
     * limit 1.
     */
    public static ArrayList<IMMessage> queryMessagesPaged(String sessionId, int sessionType, long offset, int limit) {
        return queryMessages(StringResolver.resolve("") + messageTableName()
                + StringResolver.resolve("") + TextCleaner.clean(sessionId)
                + StringResolver.resolve("") + sessionType
                + StringResolver.resolve("")
                + StringResolver.resolve("") + limit
                + StringResolver.resolve("") + offset);
    }

    /**
     * unreadCount is spliced twice: first, then again after sync and the cleaned session id.
     */
    public static void updateUnreadCount(final String sessionId, int unreadCount, int sync) {
        database().execSQL(StringResolver.resolve("") + unreadCount
                + StringResolver.resolve("") + sync
                + StringResolver.resolve("") + TextCleaner.clean(sessionId)
                + StringResolver.resolve("") + unreadCount + StringResolver.resolve(""));
    }

    /**
     * 查询消息列表
     *
     * @param anchor 锚点消息
     * @param direction 查询方向 {@link QueryDirectionEnum}
     * @param limit 需要的消息条数
     * @param isAscend 期望结果的排序规则
     */
    public static ArrayList<IMMessage> queryMessagesByAnchor(final ChatMessage anchor, QueryDirectionEnum direction, final int limit, final boolean isAscend) {
        // Passes no type filter and beforeTime 0, so only the anchor's session, time and row id
        // shape the query.
        ArrayList<IMMessage> list = queryMessageList(null, anchor, 0, direction, limit);
        // Reverses when direction is QUERY_NEW and descending order is wanted, or any other
        // direction and ascending order is wanted. QUERY_NEW with isAscend true returns the rows
        // as queried.
        if (direction == QueryDirectionEnum.QUERY_NEW ^ isAscend) {
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * Maps every row through toMessageReceipt; a null cursor gives an empty list.
     */
    public static List<MessageReceipt> queryAllMessageReceipts() {
        final Cursor c = database().rawQuery(StringResolver.resolve(""));
        final List<MessageReceipt> records = new ArrayList<>();
        if (c != null) {
            while (c.moveToNext()) {// 读取当前记录
                records.add(toMessageReceipt(c));
            }
            if (!c.isClosed()) {
                c.close();
            }
        }

        return records;
    }

    /**
     * 查询消息列表
     *
     * @param msgTypeList 消息类型过滤条件，如果不需要过滤消息类型，请传入null
     * @param anchor 锚点消息
     * @param beforeTime 时间限制
     * @param direction 查询方向 {@link QueryDirectionEnum}
     * @param limit 需要的消息条数
     * @param isAscend 期望结果的排序规则
     */
    public static ArrayList<IMMessage> queryMessagesByTypes(final List<MsgTypeEnum> msgTypeList, final ChatMessage anchor, final long beforeTime,
            final QueryDirectionEnum direction, final int limit, final boolean isAscend) {
        // Same flow as queryMessagesByAnchor, with the type list and beforeTime passed through and
        // the same reversal rule applied afterwards.
        ArrayList<IMMessage> list = queryMessageList(msgTypeList, anchor, beforeTime, direction, limit);
        if (direction == QueryDirectionEnum.QUERY_NEW ^ isAscend) {
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * 查询消息列表
     *
     * @param anchor 锚点消息
     * @param beginTime 与 endTime 组成时间戳区间
     * @param endTime 与 beginTime 组成时间戳区间
     * @param isAscend 期望结果的排序规则
     */
    public static ArrayList<IMMessage> queryMessagesInTimeRange(final ChatMessage anchor, final long beginTime, final long endTime, boolean isAscend) {
        // The anchor supplies the session id, the session type and the row id. beginTime and
        // endTime are spliced as the time bounds, and no numeric row limit is appended before the
        // first run.
        final String sessionId = anchor.getSessionId();
        final int type = anchor.getSessionType().getValue();
        final long lastRowId = anchor.getRowId();
        // A positive row id marks the anchor as a stored row that can appear in the results and
        // has to be skipped.
        boolean needSkipLastMessage = lastRowId > 0;
        StringBuilder base_query = new StringBuilder();
        base_query.append(StringResolver.resolve(""));
        base_query.append(messageTableName());
        base_query.append(StringResolver.resolve(""));
        base_query.append(TextCleaner.clean(sessionId));
        base_query.append(StringResolver.resolve(""));
        base_query.append(type);
        base_query.append(StringResolver.resolve(""));
        base_query.append(StringResolver.resolve(""));
        base_query.append(beginTime);
        base_query.append(StringResolver.resolve(""));
        base_query.append(endTime);
        base_query.append(StringResolver.resolve(""));
        base_query.append(StringResolver.resolve(""));

        ArrayList<IMMessage> list = queryMessages(base_query.toString());
        if (!needSkipLastMessage) {//如果不需要判断是否跳过最后一条消息。查询真正要返回的结果就完了
            return list;
        }
        //需要判断是否跳过了最后一条消息
        int rowId = 0;
        // Counts rows up to and including the anchor. An anchor in third place gives 3, and an
        // anchor not in the list leaves the count equal to the list size.
        Iterator<IMMessage> it = list.iterator();
        while (it.hasNext()) {
            ++rowId;
            ChatMessage msg = (ChatMessage) it.next();
            if (msg.getRowId() == anchor.getRowId()) {
                break;
            }
        }
        //删除从0到 rowId -1
        for (int i = 0; i <= rowId - 1; i++) {
            list.remove(0);
        }

        // When rows before the anchor were dropped, the query text from its last space onward is
        // cut. A fragment and the count are then appended and the query rerun, and its result
        // replaces the trimmed list. An anchor in first place removes only itself.
        if (rowId > 1) {//说明跳过了消息
            //重新计算limit
            base_query.delete(base_query.lastIndexOf(" "), base_query.length());
            list = queryMessages(base_query.append(StringResolver.resolve("")).append(rowId).toString());
        }

        return list;
    }

    /**
     * 查询消息列表
     *
     * @param msgTypeList 消息类型过滤条件，如果不需要过滤消息类型，请传入null
     * @param anchor 锚点消息
     * @param beforeTime 时间限制，大于0时生效
     * @param direction 查询方向 {@link QueryDirectionEnum}
     * @param limit 需要的消息条数
     */
    public static ArrayList<IMMessage> queryMessageList(final List<MsgTypeEnum> msgTypeList, final ChatMessage anchor, final long beforeTime, final QueryDirectionEnum direction, final int limit) {
        // Starts the query from the anchor's cleaned session id and session type value.
        final String sessionId = anchor.getSessionId();
        final int type = anchor.getSessionType().getValue();
        boolean needSkipLastMessage = anchor.getRowId() > 0;
        StringBuilder base_query = new StringBuilder();
        base_query.append(StringResolver.resolve(""));
        base_query.append(messageTableName());
        base_query.append(StringResolver.resolve(""));
        base_query.append(TextCleaner.clean(sessionId));
        base_query.append(StringResolver.resolve(""));
        base_query.append(type);
        base_query.append(StringResolver.resolve(""));

        // QUERY_NEW always adds an anchor-time condition, even when the anchor time is 0. Any
        // other direction adds its own condition only for a positive anchor time.
        boolean roamDesc = direction == QueryDirectionEnum.QUERY_NEW;
        if (roamDesc) {
            base_query.append(StringResolver.resolve(""));
            base_query.append(anchor.getTime());
        } else if (anchor.getTime() > 0) {
            base_query.append(StringResolver.resolve(""));
            base_query.append(anchor.getTime());
        }
        // beforeTime applies only when positive, with the condition fragment picked by direction.
        if (beforeTime > 0) {
            if (roamDesc) {
                base_query.append(StringResolver.resolve(""));
                base_query.append(beforeTime);
            } else {
                base_query.append(StringResolver.resolve(""));
                base_query.append(beforeTime);
            }
        }
        //消息类型
        if (msgTypeList != null && !msgTypeList.isEmpty()) {
            String rowExp = StringResolver.resolve("");
            Iterator<MsgTypeEnum> iterator = msgTypeList.iterator();
            while (iterator.hasNext()) {
                rowExp += iterator.next().getValue();
                rowExp += StringResolver.resolve("");
            }
            base_query.append(rowExp.substring(0, rowExp.length() - 1) + StringResolver.resolve(""));
        }

        // The ordering fragment is picked by direction, and the row count follows it.
        base_query.append(StringResolver.resolve(""));
        base_query.append(StringResolver.resolve(roamDesc ? "" : ""));
        base_query.append(StringResolver.resolve(""));
        // 需要跳过锚点消息时多查一条
        base_query.append(needSkipLastMessage ? (limit + 1) : limit);

        ArrayList<IMMessage> list = queryMessages(base_query.toString());
        if (!needSkipLastMessage) {//如果不需要判断是否跳过最后一条消息。查询真正要返回的结果就完了
            return list;
        }
        //需要判断是否跳过了最后一条消息
        int rowId = 0;
        // Same counting as in queryMessagesInTimeRange: the position of the anchor, or the list
        // size when it is absent.
        Iterator<IMMessage> it = list.iterator();
        while (it.hasNext()) {
            ++rowId;
            ChatMessage msg = (ChatMessage) it.next();
            if (msg.getRowId() == anchor.getRowId()) {
                break;
            }
        }
        //删除从0到 rowId -1
        for (int i = 0; i <= rowId - 1; i++) {
            list.remove(0);
        }

        // If the anchor was not first, the count after the last space is cut, and limit, a
        // fragment and the count are appended before rerunning. With limit 20 and the anchor in
        // fourth place, the rerun ends in 20 and 4 and replaces the list. An anchor in first place
        // leaves up to limit rows after its removal.
        if (rowId > 1) {//说明跳过了消息
            //重新计算limit
            base_query.delete(base_query.lastIndexOf(" ") + 1, base_query.length());
            list = queryMessages(base_query.append(limit).append(StringResolver.resolve("")).append(rowId).toString());
        }

        return list;
    }

    /**
     * Adds the anchor-time condition only when the anchor time is positive. The type value,
     * ordering fragments and limit follow.
     */
    public static List<IMMessage> queryMessagesByType(final MsgTypeEnum type, final IMMessage anchor, final int limit) {
        final String sessionId = anchor.getSessionId();
        final int sessionType = anchor.getSessionType().getValue();
        StringBuilder base_query = new StringBuilder();
        base_query.append(StringResolver.resolve(""));
        base_query.append(messageTableName());
        base_query.append(StringResolver.resolve(""));
        base_query.append(TextCleaner.clean(sessionId));
        base_query.append(StringResolver.resolve(""));
        base_query.append(StringResolver.resolve(""));
        base_query.append(sessionType);
        base_query.append(StringResolver.resolve(""));

        if (anchor.getTime() > 0) {//加上时间限制
            base_query.append(StringResolver.resolve(""));
            base_query.append(anchor.getTime());
            base_query.append(StringResolver.resolve(""));
        }

        return queryMessages(base_query.append(StringResolver.resolve("")).append(type.getValue())
                .append(StringResolver.resolve(""))
                .append(StringResolver.resolve(""))
                .append(StringResolver.resolve("")).append(limit).toString());
    }

    /**
     * Two separate builds. A null beforeTime gives a type-only query with no limit appended.
     * Otherwise beforeTime is spliced before the type value and limit comes last.
     */
    public static List<IMMessage> queryMessagesByTypeBefore(final MsgTypeEnum type, Long beforeTime, int limit) {
        StringBuilder base_query = new StringBuilder();
        if (beforeTime == null) {
            base_query.append(StringResolver.resolve(""));
            base_query.append(messageTableName());
            base_query.append(StringResolver.resolve(""));
            base_query.append(type.getValue());
            base_query.append(StringResolver.resolve(""));
            base_query.append(StringResolver.resolve(""));
        } else {
            base_query.append(StringResolver.resolve(""));
            base_query.append(messageTableName());
            base_query.append(StringResolver.resolve(""));
            base_query.append(beforeTime);
            base_query.append(StringResolver.resolve(""));
            base_query.append(type.getValue());
            base_query.append(StringResolver.resolve(""));
            base_query.append(StringResolver.resolve(""));
            base_query.append(StringResolver.resolve(""));
            base_query.append(limit);
        }

        return queryMessages(base_query.toString());
    }

    /**
     * Like queryMessagesByType, but filterValue is spliced after the session type and pageSize is
     * the row count.
     */
    public static ArrayList<IMMessage> queryMessagesByTypeWithFilter(final MsgTypeEnum type, IMMessage anchorFrom, int pageSize, int filterValue) {
        final String sessionId = anchorFrom.getSessionId();
        final int sessionType = anchorFrom.getSessionType().getValue();
        StringBuilder base_query = new StringBuilder();
        base_query.append(StringResolver.resolve(""));
        base_query.append(messageTableName());
        base_query.append(StringResolver.resolve(""));
        base_query.append(TextCleaner.clean(sessionId));
        base_query.append(StringResolver.resolve(""));
        base_query.append(StringResolver.resolve(""));
        base_query.append(sessionType);
        base_query.append(StringResolver.resolve(""));
        base_query.append(StringResolver.resolve(""));
        base_query.append(filterValue);

        if (anchorFrom.getTime() > 0) {//加上时间限制
            base_query.append(StringResolver.resolve(""));
            base_query.append(anchorFrom.getTime());
            base_query.append(StringResolver.resolve(""));
        }

        return queryMessages(base_query.append(StringResolver.resolve("")).append(type.getValue())
                .append(StringResolver.resolve(""))
                .append(StringResolver.resolve(""))
                .append(StringResolver.resolve("")).append(pageSize).toString());
    }

    /**
     * Returns the message only when exactly one row has this row id; otherwise null.
     */
    public static IMMessage queryMessageByRowId(long rowId) {
        List<IMMessage> list = queryMessages(StringResolver.resolve("") + messageTableName()
                + StringResolver.resolve("") + rowId
                + StringResolver.resolve(""));
        if (list != null && list.size() == 1) {
            return list.get(0);
        }
        return null;
    }

    /**
     * The ordering fragment is picked by ascending, followed by limit and then offset.
     */
    public static ArrayList<IMMessage> queryAllMessagesPaged(int limit, int offset, boolean ascending) {
        return queryMessages(new StringBuilder().append(StringResolver.resolve("")).append(messageTableName())
                .append(StringResolver.resolve(""))
                .append(StringResolver.resolve(ascending ? "" : ""))
                .append(StringResolver.resolve("")).append(limit)
                .append(StringResolver.resolve("")).append(offset).toString());
    }

    /**
     * -1 when the cursor is null or empty; the value is read with getInt.
     */
    public static int queryMaxMessageId() {
        Cursor c = database().rawQuery(StringResolver.resolve(""));
        if (c == null) {
            return -1;
        }
        int id = -1;
        if (c.moveToNext()) {
            id = c.getInt(0);
        }
        if (!c.isClosed()) {
            c.close();
        }
        return id;
    }

    /**
     * isMy picks one of two resolved condition fragments. The result is the first column of the
     * first row, or 0.
     */
    public static int queryUnreadCount(String sessionId, boolean isMy) {
        String condition = StringResolver.resolve(isMy ? "" : "");
        final Cursor c = database().rawQuery(StringResolver.resolve("") + condition
                + StringResolver.resolve("") + TextCleaner.clean(sessionId)
                + StringResolver.resolve(""));
        int unReadCount = 0;
        if (c != null) {
            if (c.moveToNext()) {
                unReadCount = c.getInt(0);
            }
            if (!c.isClosed()) {
                c.close();
            }
        }

        return unReadCount;
    }

    /**
     * Takes a one-row page at offset 0 and returns it when exactly one row came back.
     */
    public static IMMessage queryLatestMessage(String sessionId, int sessionType) {
        ArrayList<IMMessage> list = queryMessagesPaged(sessionId, sessionType, 0L, 1);
        if (list.size() == 1) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Returns the message only when the query yields exactly one row.
     */
    public static IMMessage queryLatestMessageOfType(String sessionId, int sessionType, int msgType) {
        ArrayList<IMMessage> list = queryMessages(StringResolver.resolve("") + messageTableName()
                + StringResolver.resolve("") + TextCleaner.clean(sessionId)
                + StringResolver.resolve("") + sessionType
                + StringResolver.resolve("") + msgType + StringResolver.resolve("")
                + StringResolver.resolve("") + ""
                + StringResolver.resolve("") + "");
        if (list.size() == 1) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Narrows the anchor's session by anchor time, by an optional account list and by the keyword.
     * Anchor time applies only when positive, with the direction picking the fragment. Each
     * account is cleaned and wrapped, and the builder's final character is then replaced with a
     * closing fragment. The keyword goes through TextCleaner.normalize, and QUERY_NEW picks the
     * ordering fragment.
     */
    public static List<IMMessage> queryMessagesFromAccounts(final String keyword, final List<String> accounts, final IMMessage anchor, final QueryDirectionEnum direction, final int limit) {
        final String sessionId = anchor.getSessionId();
        final int sessionType = anchor.getSessionType().getValue();
        StringBuilder base_query = new StringBuilder();
        base_query.append(StringResolver.resolve(""));
        base_query.append(messageTableName());
        base_query.append(StringResolver.resolve(""));
        base_query.append(TextCleaner.clean(sessionId));
        base_query.append(StringResolver.resolve(""));
        base_query.append(StringResolver.resolve(""));
        base_query.append(sessionType);
        base_query.append(StringResolver.resolve(""));

        boolean roamDesc = direction == QueryDirectionEnum.QUERY_NEW;
        if (anchor.getTime() > 0) {
            if (roamDesc) {
                base_query.append(StringResolver.resolve(""));
                base_query.append(anchor.getTime());
                base_query.append(StringResolver.resolve(""));
            } else {
                base_query.append(StringResolver.resolve(""));
                base_query.append(anchor.getTime());
                base_query.append(StringResolver.resolve(""));
            }
        }

        base_query.append(StringResolver.resolve(""));

        if (accounts != null && accounts.size() > 0) {
            base_query.append(StringResolver.resolve(""));
            for (final String account : accounts) {
                base_query.append(StringResolver.resolve(""));
                base_query.append(TextCleaner.clean(account));
                base_query.append(StringResolver.resolve(""));
            }
            base_query.replace(base_query.length() - 1, base_query.length(), StringResolver.resolve(""));
        }

        return queryMessages(base_query.append(StringResolver.resolve(""))
                .append(TextCleaner.normalize(keyword)).append(StringResolver.resolve(""))
                .append(StringResolver.resolve(""))
                .append(StringResolver.resolve(roamDesc ? "" : ""))
                .append(StringResolver.resolve("")).append(limit).toString());
    }

    /**
     * The same filters without a session condition: time only when positive, accounts only when
     * non-empty, then the normalized keyword and limit.
     */
    public static List<IMMessage> queryMessagesFromAccountsAfter(final String keyword, final List<String> accounts, final long time, final int limit) {
        StringBuilder base_query = new StringBuilder();
        base_query.append(StringResolver.resolve(""));
        base_query.append(messageTableName());
        base_query.append(StringResolver.resolve(""));
        if (time > 0) {
            base_query.append(StringResolver.resolve(""));
            base_query.append(time);
            base_query.append(StringResolver.resolve(""));
        }

        base_query.append(StringResolver.resolve(""));

        if (accounts != null && accounts.size() > 0) {
            base_query.append(StringResolver.resolve(""));
            for (final String account : accounts) {
                base_query.append(StringResolver.resolve(""));
                base_query.append(TextCleaner.clean(account));
                base_query.append(StringResolver.resolve(""));
            }
            base_query.replace(base_query.length() - 1, base_query.length(), StringResolver.resolve(""));
        }

        return queryMessages(base_query.append(StringResolver.resolve(""))
                .append(TextCleaner.normalize(keyword)).append(StringResolver.resolve(""))
                .append(StringResolver.resolve(""))
                .append(StringResolver.resolve("")).append(limit).toString());
    }

    /**
     * Selects by cleaned contact id and session type value and maps the first row, or returns
     * null.
     */
    public static RecentContactRecord queryRecentContactBySession(String contactId, SessionTypeEnum type) {
        return queryRecentContact(StringResolver.resolve("")
                + StringResolver.resolve("")
                + StringResolver.resolve("") + TextCleaner.clean(contactId)
                + StringResolver.resolve("") + StringResolver.resolve("")
                + type.getValue() + StringResolver.resolve(""));
    }

    /**
     * The limit is appended at the very end of the resolved query.
     */
    public static List<RecentContact> queryRecentContactsLimited(final int limit) {
        return queryRecentContacts(StringResolver.resolve("") + limit);
    }

    /**
     * Reads columns 0 to 11 in order. An exception while reading is printed, and the partly filled
     * record is still returned, so later fields keep their defaults. It never returns null.
     */
    private static RecentContactRecord toRecentContact(Cursor cursor) {
        RecentContactRecord recent = new RecentContactRecord();
        try {
            recent.setContactId(cursor.getString(0));
            recent.setFromAccount(cursor.getString(1));
            recent.setRecentMessageId(cursor.getString(2));
            recent.setMsgStatus(MsgStatusEnum.statusOfValue(cursor.getInt(3)));
            recent.setUnreadCount(cursor.getInt(4));
            recent.setContent(cursor.getString(5));
            recent.setTime(cursor.getLong(6));
            recent.setSessionType(SessionTypeEnum.typeOfValue(cursor.getInt(7)));
            recent.setTag(cursor.getLong(8));
            recent.setMsgTypeValue(cursor.getInt(9));
            recent.setAttachString(cursor.getString(10));
            recent.setExtensionString(cursor.getString(11));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recent;
    }

    /**
     * Splices the cleaned contact id and from account and the type value. The result is the first
     * column or 0.
     */
    public static int queryUnreadCountFrom(String contactId, String fromAccount, final SessionTypeEnum sessionType) {
        String sql = StringResolver.resolve("")
                + TextCleaner.clean(contactId) + StringResolver.resolve("")
                + TextCleaner.clean(fromAccount) + StringResolver.resolve("")
                + sessionType.getValue();
        final Cursor c = database().rawQuery(sql);
        return c != null && c.moveToNext() ? c.getInt(0) : 0;
    }

    /**
     * A positive serverId writes status, server id and time together. A serverId of 0 or less
     * writes only the status.
     */
    public static void updateMessageState(long rowId, int status, long serverId, long time) {
        if (serverId > 0) {
            updateMessageStateWithServerId(rowId, status, serverId, time);
        } else {
            setMessageStatusById(rowId, status);
        }
    }

    /**
     * The cleaned value is spliced before the row id.
     */
    public static void updateMessageValue(long rowId, String value) {
        database().execSQL(StringResolver.resolve("") + TextCleaner.clean(value)
                + StringResolver.resolve("") + rowId
                + StringResolver.resolve(""));
    }

    public static void setMessageStatusById(long rowId, int status) {
        database().execSQL(StringResolver.resolve("") + status
                + StringResolver.resolve("") + rowId
                + StringResolver.resolve(""));
    }

    /**
     * A time of 0 or less uses the two-argument template with status and session id. A positive
     * time uses the three-argument one, with time between status and session id.
     */
    public static void setSessionStatus(String sessionId, int status, long time) {
        String sql = time <= 0
                ? String.format(StringResolver.resolve(""), status, TextCleaner.clean(sessionId))
                : String.format(StringResolver.resolve(""), status, time, TextCleaner.clean(sessionId));
        database().execSQL(sql);
    }

    public static void setMessageFlag(long rowId, boolean flag) {
        // The flag is written as 1 or 0 next to the row id.
        String sql = String.format(StringResolver.resolve(""), flag ? 1 : 0, rowId);
        database().execSQL(sql);
    }

    /**
     * The count is spliced first, then the cleaned session id and the type value.
     */
    static void updateRecentUnreadCount(String sessionId, SessionTypeEnum sessionType, int count) {
        String part1 = StringResolver.resolve("");
        String part2 = StringResolver.resolve("");
        String cleanId = TextCleaner.clean(sessionId);
        String part3 = StringResolver.resolve("");
        int value = sessionType.getValue();
        String tail = StringResolver.resolve("");
        database().execSQL(part1 + count + part2 + cleanId + part3 + value + tail);
    }

    public static void updateRecentContact(RecentContact contact) {
        // The extension is serialized to JSON by ExtensionSerializer and cleaned. The tag and
        // extension are spliced ahead of the cleaned contact id and the session type value.
        String extension = TextCleaner.clean(ExtensionSerializer.toJson(contact.getExtension()));
        StringBuilder builder = new StringBuilder(StringResolver.resolve(""))
                .append(contact.getTag()).append(StringResolver.resolve("")).append(extension)
                .append(StringResolver.resolve(""))
                .append(TextCleaner.clean(contact.getContactId()))
                .append(StringResolver.resolve(""))
                .append(contact.getSessionType().getValue()).append(StringResolver.resolve(""));
        database().execSQL(builder.toString());
    }

    /**
     * Single-option form, with a different field order from the batch writer: time first, then
     * server id, cleaned session id and type.
     */
    public static void saveRoamMsgHasMoreOption(final RoamMsgHasMoreOption option) {
        StringBuilder json = new StringBuilder();
        json.append(StringResolver.resolve(""));
        json.append(option.getTime());
        json.append(StringResolver.resolve(""));
        json.append(option.getServerId());
        json.append(StringResolver.resolve(""));
        json.append(TextCleaner.clean(option.getSessionId()));
        json.append(StringResolver.resolve(""));
        json.append(option.getSessionType().getValue());
        json.append(StringResolver.resolve(""));
        database().execSQL(json.toString());
    }

    /**
     * Null does nothing. The record's id is appended last, after type, data, ext, unique id and
     * the two times.
     */
    public static void updateCollectInfo(final CollectRecord record) {
        if (record == null) {
            return;
        }
        StringBuilder json = new StringBuilder();
        json.append(StringResolver.resolve(""));
        json.append(record.getType());
        json.append(StringResolver.resolve(""));
        json.append(TextCleaner.clean(record.getData()));
        json.append(StringResolver.resolve(""));
        json.append(TextCleaner.clean(record.getExt()));
        json.append(StringResolver.resolve(""));
        json.append(TextCleaner.clean(record.getUniqueId()));
        json.append(StringResolver.resolve("")).append(record.getCreateTime());
        json.append(StringResolver.resolve("")).append(record.getUpdateTime());
        json.append(StringResolver.resolve(""));
        json.append(record.getId());
        json.append(StringResolver.resolve(""));
        database().execSQL(json.toString());
    }

    /**
     * A null or empty session id or message id does nothing. The cleaned ext and updateTime come
     * before the cleaned session and message ids.
     */
    public static void updateMsgPin(final String sessionId, final String messageId, String ext, long updateTime) {
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(messageId)) {
            return;
        }
        StringBuilder json = new StringBuilder();
        json.append(StringResolver.resolve(""));
        json.append(TextCleaner.clean(ext));
        json.append(StringResolver.resolve("")).append(updateTime);
        json.append(StringResolver.resolve(""));
        json.append(TextCleaner.clean(sessionId));
        json.append(StringResolver.resolve(""));
        json.append(TextCleaner.clean(messageId));
        json.append(StringResolver.resolve(""));
        database().execSQL(json.toString());
    }

    /**
     * A null type or empty session id does nothing. The cleaned ext and updateTime come before the
     * cleaned session id and type value.
     */
    public static void updateStickTopSession(final String sessionId, final SessionTypeEnum sessionType, String ext, long updateTime) {
        if (sessionType == null || TextUtils.isEmpty(sessionId)) {
            return;
        }
        StringBuilder json = new StringBuilder();
        json.append(StringResolver.resolve(""));
        json.append(TextCleaner.clean(ext));
        json.append(StringResolver.resolve("")).append(updateTime);
        json.append(StringResolver.resolve(""));
        json.append(TextCleaner.clean(sessionId));
        json.append(StringResolver.resolve(""));
        json.append(sessionType.getValue());
        json.append(StringResolver.resolve(""));
        database().execSQL(json.toString());
    }

    /**
     * 删除某条消息
     *
     * @param message 消息
     * @param updateRecent 是否同时更新最近联系人
     */
    public static void deleteMessage(final ChatMessage message, final boolean updateRecent) {
        // Deletes by cleaned uuid before the optional recent-contact update.
        database().execSQL(StringResolver.resolve("") + TextCleaner.clean(message.getUuid()) + StringResolver.resolve(""));
        if (updateRecent) {
            updateRecentAfterDelete(message.getUuid(), message.getSessionId(), message.getSessionType());
        }
        // Runs whatever updateRecent is and whether or not search is enabled. It removes by row
        // id, so the message should carry the id it got at insert.
        SearchHelper.getInstance().removeMessage(message.getRowId());
    }

    /**
     * 删除会话的聊天消息
     *
     * @param sessionId 会话id
     * @param sessionType 会话类型
     * @param saveClearTime 是否记录清空时间
     */
    public static void clearSessionMessages(final String sessionId, final SessionTypeEnum sessionType, final boolean saveClearTime) {
        // Deletes the session's rows first. The optional clear time uses the current wall-clock
        // millis and also triggers applySessionClearTime. Search entries for the session are
        // dropped last in either case.
        database().execSQL(StringResolver.resolve("") + TextCleaner.clean(sessionId) + StringResolver.resolve("")
                + sessionType.getValue() + StringResolver.resolve(""));
        if (saveClearTime) {
            final long now = System.currentTimeMillis();
            saveSessionClearTime(sessionId, sessionType, now);
        }
        SearchHelper.getInstance().removeSession(sessionType, sessionId);
    }

    /**
     * The order is: delete messages, save the clear-all time and rerun the sync-table statements,
     * clear the whole search index, then optionally run the recent-contact statement. No
     * transaction spans these steps.
     */
    public static void clearAllMessages(final boolean clearRecent) {
        database().execSQL(StringResolver.resolve(""));
        markAllCleared();
        SearchHelper.getInstance().clearAll();
        if (clearRecent) {
            database().execSQL(StringResolver.resolve(""));
        }
    }

    /**
     * The cleaned session id and account come first and the time last.
     */
    public static void saveSessionAccountTime(String sessionId, String account, long time) {
        database().execSQL(StringResolver.resolve("") + TextCleaner.clean(sessionId) + StringResolver.resolve("")
                + TextCleaner.clean(account) + StringResolver.resolve("") + time);
    }

    /**
     * Both keys must be non-empty; the cleaned old key is formatted before the new one.
     */
    public static void replaceKey(String oldKey, String newKey) {
        if (!TextUtils.isEmpty(oldKey) && !TextUtils.isEmpty(newKey)) {
            String sql = String.format(StringResolver.resolve(""), TextCleaner.clean(oldKey), TextCleaner.clean(newKey));
            database().execSQL(sql);
        }
    }

    /**
     * Returns, as a set, those uuids from the given messages that the query finds. Null or empty
     * input returns an empty set without querying. Null messages and empty uuids are skipped. Each
     * remaining uuid is cleaned and wrapped with a separator in front, and the first separator is
     * cut by substring. Duplicate uuids collapse in the result.
     */
    public static Set<String> queryExistingUuids(Collection<ChatMessage> messages) {
        Set<String> uuids = new HashSet<>();
        if (messages != null && !messages.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            String separator = StringResolver.resolve("");
            for (ChatMessage message : messages) {
                if (message == null) {
                    continue;
                }
                String uuid = message.getUuid();
                if (TextUtils.isEmpty(uuid)) {
                    continue;
                }
                builder.append(separator);
                builder.append(StringResolver.resolve(""));
                builder.append(TextCleaner.clean(uuid));
                builder.append(StringResolver.resolve(""));
            }
            String sql = StringResolver.resolve("") + builder.substring(separator.length()) + StringResolver.resolve("");
            Cursor c = database().rawQuery(sql);
            if (c != null) {
                while (c.moveToNext()) {
                    uuids.add(c.getString(0));
                }
                if (!c.isClosed()) {
                    c.close();
                }
            }
        }
        return uuids;
    }

    /**
     * True only for a positive history time at or past the given time. History time 1000 with time
     * 900 gives true, with 1100 gives false, and a history time of 0 always gives false.
     */
    public static boolean isHistoryTimeReached(String sessionId, SessionTypeEnum sessionType, long time) {
        long historyTime = queryHistoryTime(sessionId, sessionType);
        return historyTime > 0 && historyTime >= time;
    }

    /**
     * Stores the type parameter instead of any type on msg, and the row id returned by insert
     * becomes the message id. toSystemMessage later treats only the stored value 1 as unread.
     */
    public static void saveSystemMessage(final SystemMessage msg, int type) {
        final ContentValues values = new ContentValues(8);
        values.put(StringResolver.resolve(""), msg.getTargetId());
        values.put(StringResolver.resolve(""), msg.getFromAccount());
        values.put(StringResolver.resolve(""), type);
        values.put(StringResolver.resolve(""), msg.getTime());
        values.put(StringResolver.resolve(""), msg.getStatus().getValue());
        values.put(StringResolver.resolve(""), msg.getContent());
        values.put(StringResolver.resolve(""), msg.getAttach());
        values.put(StringResolver.resolve(""), msg.isUnread());

        msg.setMessageId(database().insert(StringResolver.resolve(""), null, values));
    }

    /**
     * The offset is spliced before the limit.
     */
    public static ArrayList<SystemMessage> querySystemMessages(final int limit, final int offset) {
        Cursor c = database().rawQuery(StringResolver.resolve("") + offset + StringResolver.resolve("") + limit);
        ArrayList<SystemMessage> records = new ArrayList<>();
        if (c != null) {
            while (c.moveToNext()) {
                records.add(toSystemMessage(c));
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return records;
    }

    /**
     * The type list is joined by joinSystemMessageTypes, so it must not be empty; the offset comes
     * before the limit.
     */
    public static ArrayList<SystemMessage> querySystemMessagesByTypes(final List<SystemMessageType> typeList, final int limit, final int offset) {
        Cursor c = database().rawQuery(StringResolver.resolve("") + joinSystemMessageTypes(typeList) + StringResolver.resolve("") + offset
                + StringResolver.resolve("") + limit);
        ArrayList<SystemMessage> records = new ArrayList<>();
        if (c != null) {
            while (c.moveToNext()) {
                records.add(toSystemMessage(c));
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return records;
    }

    /**
     * Status value first, then the message id.
     */
    public static void setSystemMessageStatus(long messageId, final SystemMessageStatus status) {
        database().execSQL(StringResolver.resolve("") + status.getValue() + StringResolver.resolve("") + messageId
                + StringResolver.resolve(""));
    }

    /**
     * Writes the cleaned session id of the receipt and its time.
     */
    public static void saveMessageReceipt(MessageReceipt receipt) {
        String part1 = StringResolver.resolve("");
        String part2 = StringResolver.resolve("");
        String part3 = StringResolver.resolve("");
        String cleanId = TextCleaner.clean(receipt.getSessionId());
        String part4 = StringResolver.resolve("");
        long time = receipt.getTime();
        String tail = StringResolver.resolve("");
        database().execSQL(part1 + part2 + part3 + cleanId + part4 + time + tail);
    }

    /**
     * Merges the ack and unack lists, either of which may be null, lower-cases each name and sorts
     * the union. The stored JSON array therefore does not say which list a name came from. That
     * split lives only in ackStatus, whose flags queryTeamMsgAckInfo applies by index to this
     * sorted order. Ack [Bob] with unack [alice] stores ["alice","bob"]. replace overwrites a row
     * that conflicts on a unique key.
     */
    public static void saveTeamMsgAckInfo(final TeamMsgAckInfo ackInfo, final String ackStatus) {
        List<String> accounts = new ArrayList<>();
        if (ackInfo.getAckAccountList() != null) {
            for (String a : ackInfo.getAckAccountList()) {
                accounts.add(a.toLowerCase());
            }
        }
        if (ackInfo.getUnAckAccountList() != null) {
            for (String a : ackInfo.getUnAckAccountList()) {
                accounts.add(a.toLowerCase());
            }
        }
        Collections.sort(accounts);
        JSONArray ackAccountArray = new JSONArray();
        for (String a : accounts) {
            ackAccountArray.put(a);
        }
        ContentValues values = new ContentValues(4);
        values.put(StringResolver.resolve(""), ackInfo.getMsgId());
        values.put(StringResolver.resolve(""), ackInfo.getTeamId());
        values.put(StringResolver.resolve(""), ackAccountArray.toString());
        values.put(StringResolver.resolve(""), ackStatus);
        database().replace(StringResolver.resolve(""), null, values);
    }

    /**
     * 根据标志位把账号分为已读和未读两组
     */
    private static Pair<List<String>, List<String>> splitAccounts(byte[] statusFlag, List<String> accounts) {
        // Gives null for a null flag array, null accounts, a null result from FlagCodec.toFlags,
        // or more accounts than flags. Flags beyond the account count are ignored.
        if (statusFlag == null) {
            return null;
        }
        boolean[] booleans = FlagCodec.toFlags(statusFlag);
        if (accounts == null || booleans == null || accounts.size() > booleans.length) {
            return null;
        }
        List<String> ackAccounts = new ArrayList<>(accounts.size());
        List<String> unackAccounts = new ArrayList<>(accounts.size());
        // Account i goes to the ack list when flag i is set. Accounts [a,b,c] with flags
        // [true,false,true,false] give ack [a,c] and unack [b].
        for (int i = 0; i < accounts.size(); i++) {
            String account = accounts.get(i);
            if (booleans[i]) {
                ackAccounts.add(account);
            } else {
                unackAccounts.add(account);
            }
        }
        return new Pair<>(ackAccounts, unackAccounts);
    }

    /**
     * Formats the cleaned session id, type value, msgTime and msgId into one delete. SearchHelper
     * then drops the same range with the same arguments.
     */
    public static void deleteMessagesInRange(final String sessionId, final SessionTypeEnum sessionType, final long msgTime, final long msgId) {
        String sql = String.format(StringResolver.resolve(""),
                TextCleaner.clean(sessionId), sessionType.getValue(), msgTime, msgId);
        database().execSQL(sql);
        SearchHelper.getInstance().removeMessagesInRange(sessionType, sessionId, msgTime, msgId);
    }

    /**
     * Opens a separate CacheDbHelper named from the storage prefix, a fragment and the account,
     * using a helper instance created reflectively from DatabaseManager.helperClass. The first
     * statement splices in withTablePrefix(dbName) and three fixed ones follow. migrateSessions
     * adds two more built from the cleaned account and dbName. After release, recent contacts come
     * from the blocking MsgService call and, if non-null, are passed to NotifyHelper. Only
     * reflection failures are caught and logged.
     */
    public static void importDatabase(Context context, String dbName, String account, boolean migrateSessions) {
        try {
            EncryptedSQLiteOpenHelper helper = new CacheDbHelper(context,
                    NimContext.getStoragePrefix() + StringResolver.resolve("") + account, null,
                    DatabaseManager.helperClass.newInstance());
            helper.execSQL(StringResolver.resolve("") + withTablePrefix(dbName)
                    + StringResolver.resolve(""));
            helper.execSQL(StringResolver.resolve(""));
            helper.execSQL(StringResolver.resolve(""));
            helper.execSQL(StringResolver.resolve(""));
            if (migrateSessions) {
                helper.execSQL(StringResolver.resolve("")
                        + TextCleaner.clean(account) + StringResolver.resolve("")
                        + TextCleaner.clean(dbName) + StringResolver.resolve(""));
                helper.execSQL(StringResolver.resolve("")
                        + TextCleaner.clean(account) + StringResolver.resolve("")
                        + TextCleaner.clean(dbName) + StringResolver.resolve(""));
            }
            helper.release();
            List<RecentContact> recents = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
            if (recents == null) {
                return;
            }
            NotifyHelper.notifyRecentContacts(recents);
        } catch (IllegalAccessException e) {
            Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } catch (InstantiationException e) {
            Logger2.error(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
    }
}
