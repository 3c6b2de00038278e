/*
 * Builds, updates and saves recent-session entries from chat messages, and holds helpers for
 * converting between JSON, maps and lists, for filling system-message attachments and for session
 * keys. Most entry methods look up the stored entry for the message's session through
 * MessageDbHelper, build a fresh RecentContactRecord with createFromMessage, carry over unread
 * count, tag and extension from the stored entry, then save it; some also notify listeners through
 * NotifyHelper. The static messageFilter, set by setMessageFilter, is state shared with
 * collectIgnoredUuids, whose uuid set feeds partitionByIgnored and filterByIgnored. The JSON
 * helpers call each other recursively, so nested objects and arrays convert at any depth.
 */
package com.netease.nimlib.db;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.gardalix.StringResolver;
import com.netease.nimlib.dispatch.NotifyHelper;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.settings.SettingsManager;
import com.netease.nimlib.store.UserInfo2;
import com.netease.nimlib.store.UserInfoStore;
import com.netease.nimlib.teamdb.TeamDao;
import com.netease.nimlib.teamdb.TeamRecord;
import com.netease.nimlib.thumbnail.ImageUrlBuilder;
import com.netease.nimlib.util.JsonHelper;
import com.netease.nimlib.db.d;
import com.netease.nimlib.db.v;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.friend.model.TeamInviteNotify;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentSessionUtils {

    /**
     * Result of splitting messages by a uuid set: matched holds messages whose uuid is in the set,
     * unmatched holds the rest. Either list may be null, so callers test with hasMatched and
     * hasUnmatched instead of reading the lists directly.
     */
    public static class Partition {
        public List<ChatMessage> unmatched;
        public List<ChatMessage> matched;

        /**
         * Puts the whole list in unmatched and leaves matched null; used when there is nothing to
         * split by.
         */
        public Partition(List<ChatMessage> list) {
            this(list, null);
        }

        /**
         * False both for a null list and for an empty one.
         */
        public boolean hasUnmatched() {
            return unmatched != null && !unmatched.isEmpty();
        }

        public boolean hasMatched() {
            return matched != null && !matched.isEmpty();
        }

        public Partition(List<ChatMessage> list, List<ChatMessage> list2) {
            this.unmatched = list;
            this.matched = list2;
        }
    }

    /**
     * Written by setMessageFilter and read by collectIgnoredUuids; null means no message is
     * ignored.
     */
    private static IMMessageFilter messageFilter = null;

    /**
     * Keeps the message's own status and adds 0 to the unread count; the false flag passed on lets
     * a successful message save its time tag.
     */
    public static RecentContactRecord buildFromMessage(ChatMessage chatMessage) {
        return buildRecentWithStatus(chatMessage, chatMessage.getStatus(), 0);
    }

    /**
     * Same as buildFromMessage but stores fail as the entry status whatever the message status is;
     * the time tag is still saved only when the message itself is success.
     */
    public static RecentContactRecord buildFailedFromMessage(ChatMessage chatMessage) {
        return buildRecentWithStatus(chatMessage, MsgStatusEnum.fail, 0);
    }

    /**
     * Adds 1 to the unread count unless the message has a config that disables unread counting, in
     * which case 0 is added. The true flag skips saving the message time tag.
     */
    public static RecentContactRecord buildUnreadFromMessage(ChatMessage chatMessage) {
        return buildRecent(chatMessage, (chatMessage.getConfig() == null || chatMessage.getConfig().enableUnreadCount) ? 1 : 0, true);
    }

    /**
     * Refreshes the entry from the message while keeping the stored unread count, or 0 for a new
     * session, and never touches the time tag.
     */
    public static RecentContactRecord buildWithoutUnread(ChatMessage chatMessage) {
        return buildIfSessionExists(chatMessage);
    }

    public static RecentContactRecord updateFromMessage(ChatMessage chatMessage) {
        String sessionId = chatMessage.getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            // Entries are keyed by session id and type, so a message without a session id is
            // logged and dropped.
            com.netease.nimlib.k.b.b.a.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return null;
        }

        // Replaces the session's entry with one built from the message, keeping stored unread
        // count, tag and extension; a message with the same time as the stored entry still
        // replaces it.
        RecentContactRecord queryRecentContact = MessageDbHelper.queryRecentContactBySession(sessionId, chatMessage.getSessionType());
        RecentContactRecord createFromMessage = RecentSessionUtils.createFromMessage(chatMessage);
        createFromMessage.setMsgStatus(chatMessage.getStatus());
        if (queryRecentContact != null) {
            // an older message must not replace the newer recent entry
            if (chatMessage.getTime() < queryRecentContact.getTime()) {
                com.netease.nimlib.k.b.b.a.e(StringResolver.resolve(""),
                        StringResolver.resolve("") + chatMessage.getTime() + StringResolver.resolve("")
                                + queryRecentContact.getTime());
                return null;
            }
            // The count is copied unchanged, so this method never raises or lowers the unread
            // total.
            createFromMessage.setUnreadCount(queryRecentContact.getUnreadCount());
            createFromMessage.setTag(queryRecentContact.getTag());
            createFromMessage.setExtensionString(queryRecentContact.getExtensionString());
        }
        MessageDbHelper.saveRecentContact(createFromMessage);
        return createFromMessage;
    }

    /**
     * Copies only message fields; unread count, tag and extension are left for the caller to fill
     * in, and nothing is saved here.
     */
    public static RecentContactRecord createFromMessage(ChatMessage chatMessage) {
        RecentContactRecord recentContactRecord = new RecentContactRecord();
        recentContactRecord.setContactId(chatMessage.getSessionId());
        recentContactRecord.setFromAccount(chatMessage.getFromAccount());
        recentContactRecord.setRecentMessageId(chatMessage.getUuid());
        recentContactRecord.setContent(getRecentContent(chatMessage));
        recentContactRecord.setSessionType(chatMessage.getSessionType());
        recentContactRecord.setTime(chatMessage.getTime());
        recentContactRecord.setMsgStatus(chatMessage.getStatus());
        recentContactRecord.setMsgTypeValue(chatMessage.getTypeValue());
        recentContactRecord.setAttachString(chatMessage.getAttachStr());
        return recentContactRecord;
    }

    /**
     * Types with a non-empty send tip show that tip between two resolved strings instead of the
     * message text; other types show the content, where joining with an empty string turns null
     * content into the text "null".
     */
    public static String getRecentContent(ChatMessage chatMessage) {
        String sendMessageTip = chatMessage.getMsgType().getSendMessageTip();
        if (sendMessageTip.length() > 0) {
            return StringResolver.resolve("") + sendMessageTip + StringResolver.resolve("");
        }
        return "" + chatMessage.getContent();
    }

    /**
     * Wraps one message in a list so it goes through the same team member extraction as a batch.
     */
    public static void updateForMessage(ChatMessage chatMessage) {
        List<ChatMessage> list = new ArrayList<>(1);
        list.add(chatMessage);
        saveTeamMemberInfo(list);
    }

    /**
     * Unlike buildRecentWithStatusAndFlag, this never compares times, so an older message still
     * replaces the stored entry, and the unread count is carried over, or set to 0, rather than
     * increased.
     */
    private static RecentContactRecord buildIfSessionExists(ChatMessage chatMessage) {
        String sessionId = chatMessage.getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }

        RecentContactRecord queryRecentContact = MessageDbHelper.queryRecentContactBySession(sessionId, chatMessage.getSessionType());
        RecentContactRecord createFromMessage = RecentSessionUtils.createFromMessage(chatMessage);
        if (queryRecentContact != null) {
            createFromMessage.setUnreadCount(queryRecentContact.getUnreadCount());
            createFromMessage.setTag(queryRecentContact.getTag());
            createFromMessage.setExtensionString(queryRecentContact.getExtensionString());
        } else {
            createFromMessage.setUnreadCount(0);
        }
        MessageDbHelper.saveRecentContact(createFromMessage);
        return createFromMessage;
    }

    /**
     * Adds the given count to the stored unread count; the false flag lets a successful message
     * save its time tag.
     */
    public static RecentContactRecord buildWithCount(ChatMessage chatMessage, int i) {
        return buildRecent(chatMessage, i, false);
    }

    /**
     * Reloads the session's latest stored message when the updated one is shown in the entry. With
     * none left, an empty entry keeping time, tag and extension is saved; otherwise the entry is
     * rebuilt from that message with its unread count kept. Listeners are notified in both cases.
     */
    public static void refreshOnUpdate(IMMessage message) {
        String sessionId = message.getSessionId();
        SessionTypeEnum sessionType = message.getSessionType();
        RecentContactRecord queryRecentContact = MessageDbHelper.queryRecentContactBySession(sessionId, sessionType);

        // only refresh when the updated message is the one shown in the recent entry
        if (queryRecentContact != null && TextUtils.equals(queryRecentContact.getRecentMessageId(), message.getUuid())) {
            IMMessage queryMessageAt = MessageDbHelper.queryLatestMessage(sessionId, sessionType.getValue());
            // The cast requires the latest stored message to be a ChatMessage, because
            // buildWithoutUnread takes one.
            RecentContactRecord buildWithoutUnread = queryMessageAt == null ? RecentSessionUtils.createEmptyRecent(sessionId, sessionType, queryRecentContact) : RecentSessionUtils.buildWithoutUnread((ChatMessage) queryMessageAt);
            // Only an entry built from a real message gets the status correction; an empty entry
            // keeps success. The correction happens after buildWithoutUnread saved the entry, so
            // it reaches the notified object only.
            if (queryMessageAt != null) {
                fixFailedStatus(buildWithoutUnread);
            }
            NotifyHelper.notifyRecentContact(buildWithoutUnread);
        }
    }

    /**
     * Returns an empty string, not "[]", for a null or empty list; parseJsonArray turns that empty
     * string back into null.
     */
    public static String toJsonArrayString(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }

        JSONArray jsonArray = new JSONArray();
        for (String str : list) {
            jsonArray.put(str);
        }
        return jsonArray.toString();
    }

    /**
     * Keeps the message's own status; skipTimeRecord true stops a successful message from saving
     * its time tag.
     */
    public static RecentContactRecord buildRecent(ChatMessage chatMessage, int i, boolean skipTimeRecord) {
        return buildRecentWithStatusAndFlag(chatMessage, chatMessage.getStatus(), i, skipTimeRecord);
    }

    /**
     * Gathers user records embedded in team and super-team notification attachments: each
     * attachment is read as a JSON object with a nested object holding an array of JSON strings,
     * each parsed by UserInfo2.fromJson. The accepted users go to com.netease.nimlib.r.d.b in one
     * batch call.
     */
    public static void saveTeamMemberInfo(List<ChatMessage> list) {
        List<UserInfo2> users = new ArrayList<>();
        // Accounts accepted in this batch, so a user appearing in several notifications is passed
        // once and the first accepted entry wins.
        Set<String> accounts = new HashSet<>();
        for (ChatMessage message : list) {
            if ((message.getSessionType() == SessionTypeEnum.Team || message.getSessionType() == SessionTypeEnum.SUPER_TEAM) && message.getMsgType() == MsgTypeEnum.notification) {
                String attach = message.getAttachStr();
                if (!TextUtils.isEmpty(attach)) {
                    try {
                        JSONObject jsonObject = new JSONObject(attach).getJSONObject(StringResolver.resolve(""));
                        if (jsonObject.has(StringResolver.resolve(""))) {
                            JSONArray jsonArray = JsonHelper.getArray(jsonObject, StringResolver.resolve(""));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String stringAt = JsonHelper.getString(jsonArray, i);
                                // An entry is kept only if its timestamp is strictly greater than
                                // the stored one: with a stored timestamp of 100, an entry at 100
                                // is skipped and one at 101 is kept.
                                UserInfo2 user = UserInfo2.fromJson(new JSONObject(stringAt));
                                // skip the own account, duplicates and entries not newer than the stored ones
                                if (user != null && !user.getAccount().equals(com.netease.nimlib.c_2.k()) && !accounts.contains(user.getAccount()) && user.getTimestamp() > UserInfoStore.getTimestamp(user.getAccount())) {
                                    accounts.add(user.getAccount());
                                    users.add(user);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A malformed attachment stops only the scan of that message; later
                        // messages are still read.
                        e.printStackTrace();
                    }
                }
            }
        }
        // The batch call is made only when at least one user passed the checks.
        if (!users.isEmpty()) {
            com.netease.nimlib.r.d.b(users);
        }
    }

    /**
     * True when no filter is set, the list is null or empty, or the filter ignores none of the
     * messages.
     */
    public static boolean noIgnoredMessages(ArrayList<ChatMessage> arrayList) {
        Set<String> collectIgnoredUuids = RecentSessionUtils.collectIgnoredUuids(arrayList);
        return collectIgnoredUuids == null || collectIgnoredUuids.isEmpty();
    }

    /**
     * Private variant that passes false, so a successful message saves its time tag.
     */
    private static RecentContactRecord buildRecentWithStatus(ChatMessage chatMessage, MsgStatusEnum msgStatusEnum, int i) {
        return buildRecentWithStatusAndFlag(chatMessage, msgStatusEnum, i, false);
    }

    /**
     * The time tag is saved before the session id check, so it is stored even when the entry is
     * then rejected. A message older than the stored entry does not replace its content: the
     * stored record is reused and only status and unread count change. For example, a stored
     * unread count of 2 and i = 1 give 3, whether or not the message is older.
     */
    private static RecentContactRecord buildRecentWithStatusAndFlag(ChatMessage chatMessage, MsgStatusEnum msgStatusEnum, int i, boolean skipTimeRecord) {
        if (chatMessage.getStatus() == MsgStatusEnum.success && !skipTimeRecord) {
            SettingsManager.saveMsgTimetag(chatMessage.getTime());
        }

        String sessionId = chatMessage.getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            com.netease.nimlib.k.b.b.a.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return null;
        }

        RecentContactRecord queryRecentContact = MessageDbHelper.queryRecentContactBySession(sessionId, chatMessage.getSessionType());
        boolean olderThanRecent = queryRecentContact != null && chatMessage.getTime() < queryRecentContact.getTime();
        RecentContactRecord recentContactRecord = olderThanRecent ? queryRecentContact : RecentSessionUtils.createFromMessage(chatMessage);
        // The given status is set even on a reused older entry, so the entry keeps its content but
        // takes this message's status.
        recentContactRecord.setMsgStatus(msgStatusEnum);
        if (queryRecentContact != null) {
            recentContactRecord.setUnreadCount(i + queryRecentContact.getUnreadCount());
            recentContactRecord.setTag(queryRecentContact.getTag());
            recentContactRecord.setExtensionString(queryRecentContact.getExtensionString());
        } else {
            recentContactRecord.setUnreadCount(i);
        }
        MessageDbHelper.saveRecentContact(recentContactRecord);
        return recentContactRecord;
    }

    /**
     * Brings the entry in line with the session's latest stored message. With no message left, an
     * empty entry is saved and announced; if the latest message differs from the shown one, the
     * entry is rebuilt from it keeping unread count, tag and extension, then saved and announced;
     * if it is the same one, nothing happens.
     */
    public static void refreshRecent(String str, SessionTypeEnum sessionTypeEnum) {
        RecentContactRecord queryRecentContact = MessageDbHelper.queryRecentContactBySession(str, sessionTypeEnum);
        if (queryRecentContact != null) {
            IMMessage queryMessageAt = MessageDbHelper.queryLatestMessage(str, sessionTypeEnum.getValue());
            if (queryMessageAt == null) {
                NotifyHelper.notifyRecentContact(RecentSessionUtils.createEmptyRecent(str, sessionTypeEnum, queryRecentContact));
            } else if (!TextUtils.equals(queryRecentContact.getRecentMessageId(), queryMessageAt.getUuid())) {
                RecentContactRecord createFromMessage = RecentSessionUtils.createFromMessage((ChatMessage) queryMessageAt);
                createFromMessage.setUnreadCount(queryRecentContact.getUnreadCount());
                createFromMessage.setTag(queryRecentContact.getTag());
                createFromMessage.setExtensionString(queryRecentContact.getExtensionString());
                MessageDbHelper.saveRecentContact(createFromMessage);
                NotifyHelper.notifyRecentContact(createFromMessage);
            }
        }
    }

    /**
     * Null or empty input gives null; invalid JSON is logged and returns the elements read before
     * the error, possibly an empty list.
     */
    public static List<String> parseJsonArray(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(str);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            com.netease.nimlib.k.b.b.a.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
        }
        return list;
    }

    /**
     * Keys become strings through String.valueOf, and nested lists, maps, JSONObjects and
     * JSONArrays are converted recursively. JSON values are first turned into Java collections and
     * then back, so they are rebuilt as new JSON objects rather than put as they are.
     */
    private static JSONObject mapToJson(Map map) throws JSONException {
        if (map == null) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String valueOf = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof List) {
                jsonObject.put(valueOf, listToJsonArray((List) value));
            } else if (value instanceof Map) {
                jsonObject.put(valueOf, mapToJson((Map) value));
            } else if (value instanceof JSONObject) {
                jsonObject.put(valueOf, mapToJson(jsonObjectToMap((JSONObject) value)));
            } else if (value instanceof JSONArray) {
                jsonObject.put(valueOf, listToJsonArray(jsonArrayToList((JSONArray) value)));
            } else {
                jsonObject.put(valueOf, value);
            }
        }
        return jsonObject;
    }

    /**
     * Builds the text as the number, then a resolved separator, then the string.
     */
    public static String prefixWithNumber(String str, int i) {
        return i + StringResolver.resolve("") + str;
    }

    /**
     * Maps a stored type value to its enum: 0 to 7, 10 and 11 as listed, 100 to custom, and any
     * other value, for example 8 or -1, to undef.
     */
    public static MsgTypeEnum msgTypeOf(int i) {
        if (i != 100) {
            switch (i) {
                case 0:
                    return MsgTypeEnum.text;
                case 1:
                    return MsgTypeEnum.image;
                case 2:
                    return MsgTypeEnum.audio;
                case 3:
                    return MsgTypeEnum.video;
                case 4:
                    return MsgTypeEnum.location;
                case 5:
                    return MsgTypeEnum.notification;
                case 6:
                    return MsgTypeEnum.file;
                case 7:
                    return MsgTypeEnum.avchat;
                default:
                    switch (i) {
                        case 10:
                            return MsgTypeEnum.tip;
                        case 11:
                            return MsgTypeEnum.robot;
                        default:
                            return MsgTypeEnum.undef;
                    }
            }
        }
        return MsgTypeEnum.custom;
    }

    /**
     * Fills the attach object of each AddFriend message in place; messages of other types are left
     * unchanged.
     */
    public static void parseAddFriends(ArrayList<SystemMessage> arrayList) {
        for (SystemMessage systemMessage : arrayList) {
            RecentSessionUtils.parseAddFriendAttach(systemMessage);
        }
    }

    /**
     * With no uuid set, returns the input list itself as unmatched and a null matched list;
     * otherwise copies messages into two new lists in input order. Example: the set {b} over [a,
     * b, c] gives matched [b] and unmatched [a, c].
     */
    public static Partition partitionByIgnored(List<ChatMessage> list, Set<String> set) {
        if (set == null || set.isEmpty()) {
            return new Partition(list);
        }
        Partition partition = new Partition(new ArrayList<>(), new ArrayList<>());
        for (ChatMessage chatMessage : list) {
            if (set.contains(chatMessage.getUuid())) {
                partition.matched.add(chatMessage);
            } else {
                partition.unmatched.add(chatMessage);
            }
        }
        return partition;
    }

    /**
     * Reads one integer field from the attachment JSON, narrows it to a byte for the event value,
     * and pairs it with the sender and the content. A JSON error leaves the attach object unset.
     */
    public static void parseAddFriendAttach(SystemMessage systemMessage) {
        if (systemMessage.getType() == SystemMessageType.AddFriend) {
            String attach = systemMessage.getAttach();
            if (!TextUtils.isEmpty(attach)) {
                try {
                    systemMessage.setAttachObject(new AddFriendNotify(systemMessage.getFromAccount(), AddFriendNotify.Event.eventOfValue((byte) new JSONObject(attach).getInt(StringResolver.resolve(""))), systemMessage.getContent()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds one log line per message: code 200 gets one text, any other code a different text
     * that includes the code, followed by session type, session id, uuid and callback extension
     * separated by spaces.
     */
    public static void logSyncError(ChatMessage chatMessage, int i) {
        StringBuilder sb = new StringBuilder();
        if (i == 200) {
            sb.append(StringResolver.resolve(""));
        } else {
            sb.append(StringResolver.resolve(""));
            sb.append(StringResolver.resolve(""));
            sb.append(StringResolver.resolve(""));
            sb.append(i);
            sb.append(StringResolver.resolve(""));
        }
        sb.append(StringResolver.resolve(""));
        sb.append(chatMessage.getSessionType());
        sb.append(" ");
        sb.append(chatMessage.getSessionId());
        sb.append(" ");
        sb.append(chatMessage.getUuid());
        sb.append(" ");
        sb.append(chatMessage.getCallbackExtension());
        sb.append(StringResolver.resolve(""));
        com.netease.nimlib.k.b.b.a.B(sb.toString());
    }

    /**
     * Acts only when com.netease.nimlib.c_2.t() is true and the packet has field 14; the account
     * from field 2 is passed to com.netease.nimlib.r.d.a when field 14 holds a time greater than
     * the stored user timestamp.
     */
    public static void updateTimeFromPacket(SequenceRequestPacket packet) {
        if (com.netease.nimlib.c_2.t() && packet.has(14)) {
            long updateTime = packet.getLong(14);
            String account = packet.getString(2);
            if (updateTime > UserInfoStore.getTimestamp(account)) {
                com.netease.nimlib.r.d.a(account);
            }
        }
    }

    /**
     * Batch form of updateTimeFromPacket: the check runs once, qualifying accounts are gathered
     * and passed in one call, and no call is made when none qualify. Duplicate accounts are not
     * removed.
     */
    public static void updateTimesFromPackets(List<SequenceRequestPacket> list) {
        if (!com.netease.nimlib.c_2.t()) {
            return;
        }
        List<String> accounts = new ArrayList<>(list.size());
        for (SequenceRequestPacket packet : list) {
            if (packet.has(14)) {
                long updateTime = packet.getLong(14);
                String account = packet.getString(2);
                if (updateTime > UserInfoStore.getTimestamp(account)) {
                    accounts.add(account);
                }
            }
        }
        if (!accounts.isEmpty()) {
            com.netease.nimlib.r.d.a(accounts);
        }
    }

    /**
     * Stores enable, content and config id under three keys; a null option gives null. Since the
     * map is never empty, a null result for a non-null option can only come from a conversion
     * error.
     */
    public static String antiSpamToJson(NIMAntiSpamOption option) {
        String str = null;
        if (option != null) {
            Map map = new HashMap<>();
            map.put(StringResolver.resolve(""), Boolean.valueOf(option.enable));
            map.put(StringResolver.resolve(""), option.content);
            map.put(StringResolver.resolve(""), option.antiSpamConfigId);
            str = RecentSessionUtils.mapToJsonString(map);
        }
        return str;
    }

    /**
     * Empty input gives null, but non-empty input always gives an option object; keys that are
     * absent leave the option's own defaults. Values are cast directly, so a value of another JSON
     * type raises a ClassCastException.
     */
    public static NIMAntiSpamOption jsonToAntiSpam(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        NIMAntiSpamOption option = new NIMAntiSpamOption();

        Map<String, Object> map = RecentSessionUtils.parseJsonToMap(str);
        if (map != null && !map.isEmpty()) {
            if (map.containsKey(StringResolver.resolve(""))) {
                option.enable = ((Boolean) map.get(StringResolver.resolve(""))).booleanValue();
            }
            if (map.containsKey(StringResolver.resolve(""))) {
                option.content = (String) map.get(StringResolver.resolve(""));
            }
            if (map.containsKey(StringResolver.resolve(""))) {
                option.antiSpamConfigId = (String) map.get(StringResolver.resolve(""));
            }
        }
        return option;
    }

    /**
     * Returns null for a null or empty map and for any conversion error, which is logged.
     */
    public static String mapToJsonString(Map map) {
        if (map != null && !map.isEmpty()) {
            try {
                return mapToJson(map).toString();
            } catch (Exception e) {
                com.netease.nimlib.k.b.b.a.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Reverse of mapToJson: nested JSONArrays become lists and nested JSONObjects become maps,
     * recursively; other values are kept as org.json returns them.
     */
    private static Map<String, Object> jsonObjectToMap(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>(jsonObject.length());
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            Object obj = jsonObject.get(next);
            if (obj instanceof JSONArray) {
                map.put(next, jsonArrayToList((JSONArray) obj));
            } else if (obj instanceof JSONObject) {
                map.put(next, jsonObjectToMap((JSONObject) obj));
            } else {
                map.put(next, obj);
            }
        }
        return map;
    }

    /**
     * Keeps element order; nested arrays and objects convert recursively in the same way as in
     * jsonObjectToMap.
     */
    private static List jsonArrayToList(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return null;
        }
        List list = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            Object obj = jsonArray.get(i);
            if (obj instanceof JSONArray) {
                list.add(jsonArrayToList((JSONArray) obj));
            } else if (obj instanceof JSONObject) {
                list.add(jsonObjectToMap((JSONObject) obj));
            } else {
                list.add(obj);
            }
        }
        return list;
    }

    /**
     * Builds a key of type prefix, separator and session id. A null type, an empty id, or a type
     * other than P2P, Team and SUPER_TEAM gives an empty string.
     */
    public static String buildSessionKey(SessionTypeEnum sessionTypeEnum, String sessionId) {
        if (sessionTypeEnum == null || TextUtils.isEmpty(sessionId)) {
            return "";
        }
        String prefix = "";
        switch (sessionTypeEnum) {
            case P2P:
                prefix = StringResolver.resolve("");
                break;
            case Team:
                prefix = StringResolver.resolve("");
                break;
            case SUPER_TEAM:
                prefix = StringResolver.resolve("");
                break;
            default:
                return "";
        }
        return prefix + StringResolver.resolve("") + sessionId;
    }

    /**
     * Returns only unmatched, which is the input list itself when the set is null or empty.
     */
    public static List<ChatMessage> filterByIgnored(List<ChatMessage> list, Set<String> set) {
        return partitionByIgnored(list, set).unmatched;
    }

    /**
     * Replaces the filter read by collectIgnoredUuids and logs whether one is now set; null turns
     * filtering off.
     */
    public static synchronized void setMessageFilter(IMMessageFilter filter) {
        messageFilter = filter;
        if (filter != null) {
            com.netease.nimlib.k.b.b.a.B(StringResolver.resolve(""));
        } else {
            com.netease.nimlib.k.b.b.a.B(StringResolver.resolve(""));
        }
    }

    /**
     * Outgoing messages never count. Incoming ones count unless their config disables unread
     * counting, and notifications also need teamNotificationMessageMarkUnread. When checkReadAck
     * is true and sessionReadAck is enabled, a message that would count is decided by a further
     * check on its session id, type and time; otherwise markUnread is returned as it is.
     */
    public static boolean shouldMarkUnread(IMMessage message, boolean checkReadAck) {
        if (message.getDirect() == MsgDirectionEnum.Out) {
            return false;
        }
        boolean markUnread = message.getConfig() == null || message.getConfig().enableUnreadCount;
        if (MsgTypeEnum.notification == message.getMsgType()) {
            markUnread &= com.netease.nimlib.c_2.g().teamNotificationMessageMarkUnread;
        }
        return markUnread && checkReadAck && com.netease.nimlib.c_2.g().sessionReadAck
                ? v.b(message.getSessionId(), message.getSessionType(), message.getTime()) : markUnread;
    }

    /**
     * Returns a new list, so the caller's list is never changed. With keepAll set, only already
     * stored uuids are removed; otherwise the time filters run first.
     */
    public static List<ChatMessage> filterRecentMessages(List<ChatMessage> list, boolean keepAll) {
        List<ChatMessage> result = new LinkedList<>();
        if (list == null || list.isEmpty()) {
            return result;
        }
        Map<String, Long> latestTimes = new HashMap<>();
        // Example: with a clear-all time of 1000, a message at 1000 is dropped and one at 1001
        // goes on to the per-session check.
        long lastSyncTime = SettingsManager.getClearAllTime();

        if (!keepAll) {
            // drop messages not newer than the threshold or than the latest stored message of their session
            for (ChatMessage chatMessage : list) {
                long time = chatMessage.getTime();
                if (lastSyncTime >= time) {
                    continue;
                }
                SessionTypeEnum sessionType = chatMessage.getSessionType();
                String sessionId = chatMessage.getSessionId();
                if (time > 0L && sessionType != null && !TextUtils.isEmpty(sessionId)) {
                    // The key joins type value and session id, so the same id in different session
                    // types is looked up and cached separately, one query per session.
                    String key = sessionType.getValue() + StringResolver.resolve("") + sessionId;
                    Long latest = latestTimes.get(key);
                    if (latest == null) {
                        latest = MessageDbHelper.querySessionClearTime(sessionId, sessionType);
                        latestTimes.remove(key);
                        latestTimes.put(key, latest);
                    }
                    if (latest >= time) {
                        continue;
                    }
                }
                result.add(chatMessage);
            }
        } else {
            result.addAll(list);
        }

        // remove messages whose uuid is already stored
        Set<String> queryUuidSet = MessageDbHelper.queryExistingUuids(result);
        if (queryUuidSet == null || queryUuidSet.isEmpty()) {
            return result;
        }
        // Stops scanning once the number of removals reaches the size of the uuid set; with 2
        // stored uuids, the loop ends right after the second removal.
        int i = 0;
        int size = queryUuidSet.size();
        Iterator<ChatMessage> it = result.iterator();
        while (it.hasNext()) {
            ChatMessage chatMessage2 = it.next();
            if (chatMessage2 != null && queryUuidSet.contains(chatMessage2.getUuid())) {
                it.remove();
                i++;
                if (i >= size) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * A null url gives null; image urls get a thumbnail built from the image width and height,
     * video urls go through ImageUrlBuilder.withThumbnailSize, and other attachments, including
     * null, return the url unchanged.
     */
    public static String getThumbnailUrl(FileAttachment fileAttachment, String str) {
        if (str == null) {
            return null;
        }
        if (fileAttachment instanceof ImageAttachment) {
            ImageAttachment imageAttachment = (ImageAttachment) fileAttachment;
            return ImageUrlBuilder.buildThumbnailUrl(str, imageAttachment.getWidth(), imageAttachment.getHeight());
        } else if (fileAttachment instanceof VideoAttachment) {
            return ImageUrlBuilder.withThumbnailSize(str);
        } else {
            return str;
        }
    }

    /**
     * When shouldConsiderRevokedMessageUnreadCount is set, lowers the session's unread count by
     * one with a floor of 0: 3 becomes 2, and 0 stays 0 instead of -1. The entry is then saved and
     * announced; with no stored entry nothing happens.
     */
    public static void onRevokeMessage(IMMessage message) {
        if (com.netease.nimlib.c_2.g().shouldConsiderRevokedMessageUnreadCount) {
            RecentContactRecord queryRecentContact = MessageDbHelper.queryRecentContactBySession(message.getSessionId(), message.getSessionType());
            if (queryRecentContact != null) {
                int unreadCount = queryRecentContact.getUnreadCount() - 1;
                if (unreadCount <= 0) {
                    unreadCount = 0;
                }
                queryRecentContact.setUnreadCount(unreadCount);
                MessageDbHelper.saveRecentContact(queryRecentContact);
                NotifyHelper.notifyRecentContact(queryRecentContact);
            }
        }
    }

    /**
     * List counterpart of mapToJson; JSONObject and JSONArray elements are put as they are, unlike
     * in mapToJson, where they are rebuilt.
     */
    private static JSONArray listToJsonArray(List list) throws JSONException {
        if (list == null) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (Object item : list) {
            if (item instanceof List) {
                jsonArray.put(listToJsonArray((List) item));
            } else if (item instanceof Map) {
                jsonArray.put(mapToJson((Map) item));
            } else {
                jsonArray.put(item);
            }
        }
        return jsonArray;
    }

    /**
     * Fills the attach object of each TeamInvite message in place; other types are left unchanged.
     */
    public static void parseTeamInvites(ArrayList<SystemMessage> arrayList) {
        for (SystemMessage systemMessage : arrayList) {
            RecentSessionUtils.parseTeamInviteAttach(systemMessage);
        }
    }

    /**
     * The whole attachment is passed to com.netease.nimlib.q.c.a for the TeamRecord, and one
     * optional string field, itself JSON, becomes a map through parseJsonToMap; a missing field
     * gives a null map. A JSON error leaves the attach object unset.
     */
    public static void parseTeamInviteAttach(SystemMessage systemMessage) {
        if (systemMessage.getType() == SystemMessageType.TeamInvite) {
            String attach = systemMessage.getAttach();
            if (!TextUtils.isEmpty(attach)) {
                try {
                    JSONObject jsonObject = new JSONObject(attach);
                    TeamRecord team = com.netease.nimlib.q.c.a(attach);
                    String jsonString = jsonObject.has(StringResolver.resolve(""))
                            ? jsonObject.getString(StringResolver.resolve("")) : null;
                    systemMessage.setAttachObject(new TeamInviteNotify(team, parseJsonToMap(jsonString)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Saves and returns an entry with no message id, content or attachment, unread count 0 and
     * success status, keeping time, tag and extension from the given record.
     */
    public static RecentContactRecord createEmptyRecent(String str, SessionTypeEnum sessionTypeEnum, RecentContactRecord recentContactRecord) {
        RecentContactRecord recentContactRecord2 = new RecentContactRecord();
        recentContactRecord2.setContactId(str);
        recentContactRecord2.setRecentMessageId("");
        recentContactRecord2.setContent("");
        recentContactRecord2.setSessionType(sessionTypeEnum);
        recentContactRecord2.setMsgStatus(MsgStatusEnum.success);
        recentContactRecord2.setAttachString("");
        recentContactRecord2.setUnreadCount(0);
        recentContactRecord2.setTime(recentContactRecord.getTime());
        recentContactRecord2.setTag(recentContactRecord.getTag());
        recentContactRecord2.setExtensionString(recentContactRecord.getExtensionString());
        MessageDbHelper.saveRecentContact(recentContactRecord2);
        return recentContactRecord2;
    }

    /**
     * Empty input gives null. Otherwise the text is parsed as a JSON object into a map; when
     * parsing fails, which is logged, or yields nothing, a one-entry map holds the raw text, so
     * non-empty input still gives a non-null map.
     */
    public static Map<String, Object> parseJsonToMap(String str) {
        Map<String, Object> map = null;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            try {
                map = jsonObjectToMap(JsonHelper.parseObject(str));
            } catch (JSONException e) {
                com.netease.nimlib.k.b.b.a.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
            }
            // content that is no JSON object is kept under a single key
            if (map == null) {
                map = new HashMap<>(1);
                map.put(StringResolver.resolve(""), str);
            }
            return map;
        } catch (Throwable th) {
            map = new HashMap<>(1);
            map.put(StringResolver.resolve(""), str);
            throw th;
        }
    }

    /**
     * Saves the time tag of each message in list order; a null or empty list does nothing.
     */
    public static void ackMessages(List<ChatMessage> list) {
        if (list != null && !list.isEmpty()) {
            for (ChatMessage chatMessage : list) {
                SettingsManager.saveMsgTimetag(chatMessage.getTime());
            }
        }
    }

    /**
     * Takes the text after the last separator, cuts it at a second marker if present,
     * Base64-decodes it with default flags and checks the decoded text for a marker. No separator,
     * a separator as the last character, or any decoding error gives false.
     */
    public static boolean isBase64Encoded(String str) {
        String encoded;
        int lastIndexOf = str.lastIndexOf(StringResolver.resolve(""));
        if (lastIndexOf < 0 || lastIndexOf >= str.length() - 1) {
            return false;
        }
        String substring = str.substring(lastIndexOf + 1);
        if (substring.contains(StringResolver.resolve(""))) {
            encoded = substring.substring(0, substring.indexOf(StringResolver.resolve("")));
        } else {
            encoded = substring;
        }
        try {
            return new String(Base64.decode(encoded, 0)).contains(StringResolver.resolve(""));
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * For Team notifications whose attachment has a nested object with a team field, passes that
     * field to com.netease.nimlib.q.c.a and inserts the resulting team only if no team with its id
     * is stored, so stored records are not overwritten. SUPER_TEAM messages are not handled here,
     * unlike in saveTeamMemberInfo.
     */
    public static void saveTeamNotifications(List<ChatMessage> list) {
        if (list == null) {
            return;
        }
        for (ChatMessage chatMessage : list) {
            if (chatMessage.getSessionType() == SessionTypeEnum.Team && chatMessage.getMsgType() == MsgTypeEnum.notification) {
                String attach = chatMessage.getAttachStr();
                if (!TextUtils.isEmpty(attach)) {
                    try {
                        JSONObject jsonObject = new JSONObject(attach).getJSONObject(StringResolver.resolve(""));
                        if (jsonObject.has(StringResolver.resolve(""))) {
                            TeamRecord team = com.netease.nimlib.q.c.a(JsonHelper.getString(jsonObject, StringResolver.resolve("")));
                            if (team != null && TeamDao.queryTeam(team.getId()) == null) {
                                TeamDao.insertTeam(team);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Only the passed object changes; nothing is saved here.
     */
    public static void fixFailedStatus(RecentContactRecord recentContactRecord) {
        // a failed entry whose message is still being sent is shown as sending
        if (recentContactRecord.getMsgStatus() == MsgStatusEnum.fail && d.a().c(recentContactRecord.getRecentMessageId())) {
            recentContactRecord.setMsgStatus(MsgStatusEnum.sending);
        }
    }

    /**
     * Returns null when no filter is set or the list is null or empty, otherwise a set that may be
     * empty; each ignored uuid is also logged.
     */
    public static Set<String> collectIgnoredUuids(List<ChatMessage> list) {
        if (messageFilter != null && list != null && !list.isEmpty()) {
            Set<String> ignored = new HashSet<>();
            for (ChatMessage chatMessage : list) {
                if (messageFilter.shouldIgnore(chatMessage)) {
                    ignored.add(chatMessage.getUuid());
                    com.netease.nimlib.k.b.b.a.B(StringResolver.resolve("") + chatMessage.getUuid());
                }
            }
            return ignored;
        }
        return null;
    }

    /**
     * Reads the first message for the session shown, so the list must not be empty and only that
     * message's session is logged; every uuid follows with its callback extension.
     */
    public static void logMessages(List<ChatMessage> list) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringResolver.resolve(""));
        sb.append(StringResolver.resolve(""));
        sb.append(list.get(0).getSessionType());
        sb.append(" ");
        sb.append(list.get(0).getSessionId());
        sb.append(StringResolver.resolve(""));
        sb.append(StringResolver.resolve(""));
        for (ChatMessage chatMessage : list) {
            sb.append(chatMessage.getUuid());
            sb.append(StringResolver.resolve(""));
            sb.append(chatMessage.getCallbackExtension());
            sb.append(" ");
        }
        sb.append(StringResolver.resolve(""));
        com.netease.nimlib.k.b.b.a.B(sb.toString());
    }

    /**
     * Splits on a resolved separator and uses the first two parts; an empty input or fewer than
     * two parts gives a null type and an empty id, and an unknown prefix gives a null type with
     * the id kept. Text after a further separator is dropped.
     */
    public static Pair<SessionTypeEnum, String> parseSessionKey(String str) {
        SessionTypeEnum sessionTypeEnum;
        if (TextUtils.isEmpty(str)) {
            return new Pair<>(null, "");
        }
        String[] parts = str.split(StringResolver.resolve(""));
        if (parts.length < 2) {
            return new Pair<>(null, "");
        }
        String typeName = parts[0];
        // the type prefix is matched by its hash code first, then by equality
        int hashCode = typeName.hashCode();
        // A matching hash alone is not enough; equals must also match, so a different string with
        // the same hash gives a null type.
        if (hashCode != -1718157151) {
            if (hashCode != 109294) {
                sessionTypeEnum = (hashCode == 3555933 && typeName.equals(StringResolver.resolve(""))) ? SessionTypeEnum.Team : null;
            } else {
                sessionTypeEnum = typeName.equals(StringResolver.resolve("")) ? SessionTypeEnum.P2P : null;
            }
        } else {
            sessionTypeEnum = typeName.equals(StringResolver.resolve("")) ? SessionTypeEnum.SUPER_TEAM : null;
        }
        return new Pair<>(sessionTypeEnum, parts[1]);
    }
}
