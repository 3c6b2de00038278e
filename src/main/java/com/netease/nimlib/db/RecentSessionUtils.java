package com.netease.nimlib.db;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.gardalix.StringResolver;
import com.netease.nimlib.db.c;
import com.netease.nimlib.db.d;
import com.netease.nimlib.db.j;
import com.netease.nimlib.db.q;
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

    public static class Partition {
        public List<c> unmatched;
        public List<c> matched;

        public Partition(List<c> list) {
            this(list, null);
        }

        public boolean hasUnmatched() {
            return unmatched != null && !unmatched.isEmpty();
        }

        public boolean hasMatched() {
            return matched != null && !matched.isEmpty();
        }

        public Partition(List<c> list, List<c> list2) {
            this.unmatched = list;
            this.matched = list2;
        }
    }

    private static IMMessageFilter messageFilter = null;

    public static q buildFromMessage(c chatMessage) {
        return buildRecentWithStatus(chatMessage, chatMessage.getStatus(), 0);
    }

    public static q buildFailedFromMessage(c chatMessage) {
        return buildRecentWithStatus(chatMessage, MsgStatusEnum.fail, 0);
    }

    public static q buildUnreadFromMessage(c chatMessage) {
        return buildRecent(chatMessage, (chatMessage.getConfig() == null || chatMessage.getConfig().enableUnreadCount) ? 1 : 0, true);
    }

    public static q buildWithoutUnread(c chatMessage) {
        return buildIfSessionExists(chatMessage);
    }

    public static q updateFromMessage(c chatMessage) {
        String sessionId = chatMessage.getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            com.netease.nimlib.k.b.b.a.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return null;
        }

        q queryRecentContact = j.a(sessionId, chatMessage.getSessionType());
        q createFromMessage = RecentSessionUtils.createFromMessage(chatMessage);
        createFromMessage.setMsgStatus(chatMessage.getStatus());
        if (queryRecentContact != null) {
            // an older message must not replace the newer recent entry
            if (chatMessage.getTime() < queryRecentContact.getTime()) {
                com.netease.nimlib.k.b.b.a.e(StringResolver.resolve(""),
                        StringResolver.resolve("") + chatMessage.getTime() + StringResolver.resolve("")
                                + queryRecentContact.getTime());
                return null;
            }
            createFromMessage.a(queryRecentContact.getUnreadCount());
            createFromMessage.setTag(queryRecentContact.getTag());
            createFromMessage.f(queryRecentContact.c());
        }
        j.a(createFromMessage);
        return createFromMessage;
    }

    public static q createFromMessage(c chatMessage) {
        q recentContactRecord = new q();
        recentContactRecord.a(chatMessage.getSessionId());
        recentContactRecord.b(chatMessage.getFromAccount());
        recentContactRecord.c(chatMessage.getUuid());
        recentContactRecord.d(getRecentContent(chatMessage));
        recentContactRecord.a(chatMessage.getSessionType());
        recentContactRecord.a(chatMessage.getTime());
        recentContactRecord.setMsgStatus(chatMessage.getStatus());
        recentContactRecord.b(chatMessage.c());
        recentContactRecord.e(chatMessage.a(false));
        return recentContactRecord;
    }

    public static String getRecentContent(c chatMessage) {
        String sendMessageTip = chatMessage.getMsgType().getSendMessageTip();
        if (sendMessageTip.length() > 0) {
            return StringResolver.resolve("") + sendMessageTip + StringResolver.resolve("");
        }
        return "" + chatMessage.getContent();
    }

    public static void updateForMessage(c chatMessage) {
        List<c> list = new ArrayList<>(1);
        list.add(chatMessage);
        saveTeamMemberInfo(list);
    }

    private static q buildIfSessionExists(c chatMessage) {
        String sessionId = chatMessage.getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            return null;
        }

        q queryRecentContact = j.a(sessionId, chatMessage.getSessionType());
        q createFromMessage = RecentSessionUtils.createFromMessage(chatMessage);
        if (queryRecentContact != null) {
            createFromMessage.a(queryRecentContact.getUnreadCount());
            createFromMessage.setTag(queryRecentContact.getTag());
            createFromMessage.f(queryRecentContact.c());
        } else {
            createFromMessage.a(0);
        }
        j.a(createFromMessage);
        return createFromMessage;
    }

    public static q buildWithCount(c chatMessage, int i) {
        return buildRecent(chatMessage, i, false);
    }

    public static void refreshOnUpdate(IMMessage message) {
        String sessionId = message.getSessionId();
        SessionTypeEnum sessionType = message.getSessionType();
        q queryRecentContact = j.a(sessionId, sessionType);

        // only refresh when the updated message is the one shown in the recent entry
        if (queryRecentContact != null && TextUtils.equals(queryRecentContact.getRecentMessageId(), message.getUuid())) {
            IMMessage queryMessageAt = j.a(sessionId, sessionType.getValue());
            q buildWithoutUnread = queryMessageAt == null ? RecentSessionUtils.createEmptyRecent(sessionId, sessionType, queryRecentContact) : RecentSessionUtils.buildWithoutUnread((c) queryMessageAt);
            if (queryMessageAt != null) {
                fixFailedStatus(buildWithoutUnread);
            }
            com.netease.nimlib.j.b.a(buildWithoutUnread);
        }
    }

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

    public static q buildRecent(c chatMessage, int i, boolean skipTimeRecord) {
        return buildRecentWithStatusAndFlag(chatMessage, chatMessage.getStatus(), i, skipTimeRecord);
    }

    public static void saveTeamMemberInfo(List<c> list) {
        List<com.netease.nimlib.r.b> users = new ArrayList<>();
        Set<String> accounts = new HashSet<>();
        for (c message : list) {
            if ((message.getSessionType() == SessionTypeEnum.Team || message.getSessionType() == SessionTypeEnum.SUPER_TEAM) && message.getMsgType() == MsgTypeEnum.notification) {
                String attach = message.a(false);
                if (!TextUtils.isEmpty(attach)) {
                    try {
                        JSONObject jsonObject = new JSONObject(attach).getJSONObject(StringResolver.resolve(""));
                        if (jsonObject.has(StringResolver.resolve(""))) {
                            JSONArray jsonArray = com.netease.nimlib.s.h.h(jsonObject, StringResolver.resolve(""));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String stringAt = com.netease.nimlib.s.h.b(jsonArray, i);
                                com.netease.nimlib.r.b user = com.netease.nimlib.r.b.a(new JSONObject(stringAt));
                                // skip the own account, duplicates and entries not newer than the stored ones
                                if (user != null && !user.getAccount().equals(com.netease.nimlib.c_2.k()) && !accounts.contains(user.getAccount()) && user.b() > com.netease.nimlib.r.e.c(user.getAccount())) {
                                    accounts.add(user.getAccount());
                                    users.add(user);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (!users.isEmpty()) {
            com.netease.nimlib.r.d.b(users);
        }
    }

    public static boolean noIgnoredMessages(ArrayList<c> arrayList) {
        Set<String> collectIgnoredUuids = RecentSessionUtils.collectIgnoredUuids(arrayList);
        return collectIgnoredUuids == null || collectIgnoredUuids.isEmpty();
    }

    private static q buildRecentWithStatus(c chatMessage, MsgStatusEnum msgStatusEnum, int i) {
        return buildRecentWithStatusAndFlag(chatMessage, msgStatusEnum, i, false);
    }

    private static q buildRecentWithStatusAndFlag(c chatMessage, MsgStatusEnum msgStatusEnum, int i, boolean skipTimeRecord) {
        if (chatMessage.getStatus() == MsgStatusEnum.success && !skipTimeRecord) {
            com.netease.nimlib.d.h.m(chatMessage.getTime());
        }

        String sessionId = chatMessage.getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            com.netease.nimlib.k.b.b.a.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return null;
        }

        q queryRecentContact = j.a(sessionId, chatMessage.getSessionType());
        boolean olderThanRecent = queryRecentContact != null && chatMessage.getTime() < queryRecentContact.getTime();
        q recentContactRecord = olderThanRecent ? queryRecentContact : RecentSessionUtils.createFromMessage(chatMessage);
        recentContactRecord.setMsgStatus(msgStatusEnum);
        if (queryRecentContact != null) {
            recentContactRecord.a(i + queryRecentContact.getUnreadCount());
            recentContactRecord.setTag(queryRecentContact.getTag());
            recentContactRecord.f(queryRecentContact.c());
        } else {
            recentContactRecord.a(i);
        }
        j.a(recentContactRecord);
        return recentContactRecord;
    }

    public static void refreshRecent(String str, SessionTypeEnum sessionTypeEnum) {
        q queryRecentContact = j.a(str, sessionTypeEnum);
        if (queryRecentContact != null) {
            IMMessage queryMessageAt = j.a(str, sessionTypeEnum.getValue());
            if (queryMessageAt == null) {
                com.netease.nimlib.j.b.a(RecentSessionUtils.createEmptyRecent(str, sessionTypeEnum, queryRecentContact));
            } else if (!TextUtils.equals(queryRecentContact.getRecentMessageId(), queryMessageAt.getUuid())) {
                q createFromMessage = RecentSessionUtils.createFromMessage((c) queryMessageAt);
                createFromMessage.a(queryRecentContact.getUnreadCount());
                createFromMessage.setTag(queryRecentContact.getTag());
                createFromMessage.f(queryRecentContact.c());
                j.a(createFromMessage);
                com.netease.nimlib.j.b.a(createFromMessage);
            }
        }
    }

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

    public static String prefixWithNumber(String str, int i) {
        return i + StringResolver.resolve("") + str;
    }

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

    public static void parseAddFriends(ArrayList<SystemMessage> arrayList) {
        for (SystemMessage systemMessage : arrayList) {
            RecentSessionUtils.parseAddFriendAttach(systemMessage);
        }
    }

    public static Partition partitionByIgnored(List<c> list, Set<String> set) {
        if (set == null || set.isEmpty()) {
            return new Partition(list);
        }
        Partition partition = new Partition(new ArrayList<>(), new ArrayList<>());
        for (c chatMessage : list) {
            if (set.contains(chatMessage.getUuid())) {
                partition.matched.add(chatMessage);
            } else {
                partition.unmatched.add(chatMessage);
            }
        }
        return partition;
    }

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

    public static void logSyncError(c chatMessage, int i) {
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

    public static void updateTimeFromPacket(com.netease.nimlib.push.packet.b.c packet) {
        if (com.netease.nimlib.c_2.t() && packet.f(14)) {
            long updateTime = packet.e(14);
            String account = packet.c(2);
            if (updateTime > com.netease.nimlib.r.e.c(account)) {
                com.netease.nimlib.r.d.a(account);
            }
        }
    }

    public static void updateTimesFromPackets(List<com.netease.nimlib.push.packet.b.c> list) {
        if (!com.netease.nimlib.c_2.t()) {
            return;
        }
        List<String> accounts = new ArrayList<>(list.size());
        for (com.netease.nimlib.push.packet.b.c packet : list) {
            if (packet.f(14)) {
                long updateTime = packet.e(14);
                String account = packet.c(2);
                if (updateTime > com.netease.nimlib.r.e.c(account)) {
                    accounts.add(account);
                }
            }
        }
        if (!accounts.isEmpty()) {
            com.netease.nimlib.r.d.a(accounts);
        }
    }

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

    public static List<c> filterByIgnored(List<c> list, Set<String> set) {
        return partitionByIgnored(list, set).unmatched;
    }

    public static synchronized void setMessageFilter(IMMessageFilter filter) {
        messageFilter = filter;
        if (filter != null) {
            com.netease.nimlib.k.b.b.a.B(StringResolver.resolve(""));
        } else {
            com.netease.nimlib.k.b.b.a.B(StringResolver.resolve(""));
        }
    }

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

    public static List<c> filterRecentMessages(List<c> list, boolean keepAll) {
        List<c> result = new LinkedList<>();
        if (list == null || list.isEmpty()) {
            return result;
        }
        Map<String, Long> latestTimes = new HashMap<>();
        long lastSyncTime = com.netease.nimlib.d.h.z();

        if (!keepAll) {
            // drop messages not newer than the threshold or than the latest stored message of their session
            for (c chatMessage : list) {
                long time = chatMessage.getTime();
                if (lastSyncTime >= time) {
                    continue;
                }
                SessionTypeEnum sessionType = chatMessage.getSessionType();
                String sessionId = chatMessage.getSessionId();
                if (time > 0L && sessionType != null && !TextUtils.isEmpty(sessionId)) {
                    String key = sessionType.getValue() + StringResolver.resolve("") + sessionId;
                    Long latest = latestTimes.get(key);
                    if (latest == null) {
                        latest = j.g(sessionId, sessionType);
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
        Set<String> queryUuidSet = j.a((Collection) result);
        if (queryUuidSet == null || queryUuidSet.isEmpty()) {
            return result;
        }
        int i = 0;
        int size = queryUuidSet.size();
        Iterator<c> it = result.iterator();
        while (it.hasNext()) {
            c chatMessage2 = it.next();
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

    public static String getThumbnailUrl(FileAttachment fileAttachment, String str) {
        if (str == null) {
            return null;
        }
        if (fileAttachment instanceof ImageAttachment) {
            ImageAttachment imageAttachment = (ImageAttachment) fileAttachment;
            return com.netease.nimlib.m.a.c.d.a(str, imageAttachment.getWidth(), imageAttachment.getHeight());
        } else if (fileAttachment instanceof VideoAttachment) {
            return com.netease.nimlib.m.a.c.d.b(str);
        } else {
            return str;
        }
    }

    public static void onRevokeMessage(IMMessage message) {
        if (com.netease.nimlib.c_2.g().shouldConsiderRevokedMessageUnreadCount) {
            q queryRecentContact = j.a(message.getSessionId(), message.getSessionType());
            if (queryRecentContact != null) {
                int unreadCount = queryRecentContact.getUnreadCount() - 1;
                if (unreadCount <= 0) {
                    unreadCount = 0;
                }
                queryRecentContact.a(unreadCount);
                j.a(queryRecentContact);
                com.netease.nimlib.j.b.a(queryRecentContact);
            }
        }
    }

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

    public static void parseTeamInvites(ArrayList<SystemMessage> arrayList) {
        for (SystemMessage systemMessage : arrayList) {
            RecentSessionUtils.parseTeamInviteAttach(systemMessage);
        }
    }

    public static void parseTeamInviteAttach(SystemMessage systemMessage) {
        if (systemMessage.getType() == SystemMessageType.TeamInvite) {
            String attach = systemMessage.getAttach();
            if (!TextUtils.isEmpty(attach)) {
                try {
                    JSONObject jsonObject = new JSONObject(attach);
                    com.netease.nimlib.q.d team = com.netease.nimlib.q.c.a(attach);
                    String jsonString = jsonObject.has(StringResolver.resolve(""))
                            ? jsonObject.getString(StringResolver.resolve("")) : null;
                    systemMessage.setAttachObject(new TeamInviteNotify(team, parseJsonToMap(jsonString)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static q createEmptyRecent(String str, SessionTypeEnum sessionTypeEnum, q recentContactRecord) {
        q recentContactRecord2 = new q();
        recentContactRecord2.a(str);
        recentContactRecord2.c("");
        recentContactRecord2.d("");
        recentContactRecord2.a(sessionTypeEnum);
        recentContactRecord2.setMsgStatus(MsgStatusEnum.success);
        recentContactRecord2.e("");
        recentContactRecord2.a(0);
        recentContactRecord2.a(recentContactRecord.getTime());
        recentContactRecord2.setTag(recentContactRecord.getTag());
        recentContactRecord2.f(recentContactRecord.c());
        j.a(recentContactRecord2);
        return recentContactRecord2;
    }

    public static Map<String, Object> parseJsonToMap(String str) {
        Map<String, Object> map = null;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            try {
                map = jsonObjectToMap(com.netease.nimlib.s.h.a(str));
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

    public static void ackMessages(List<c> list) {
        if (list != null && !list.isEmpty()) {
            for (c chatMessage : list) {
                com.netease.nimlib.d.h.m(chatMessage.getTime());
            }
        }
    }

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

    public static void saveTeamNotifications(List<c> list) {
        if (list == null) {
            return;
        }
        for (c chatMessage : list) {
            if (chatMessage.getSessionType() == SessionTypeEnum.Team && chatMessage.getMsgType() == MsgTypeEnum.notification) {
                String attach = chatMessage.a(false);
                if (!TextUtils.isEmpty(attach)) {
                    try {
                        JSONObject jsonObject = new JSONObject(attach).getJSONObject(StringResolver.resolve(""));
                        if (jsonObject.has(StringResolver.resolve(""))) {
                            com.netease.nimlib.q.d team = com.netease.nimlib.q.c.a(com.netease.nimlib.s.h.g(jsonObject, StringResolver.resolve("")));
                            if (team != null && com.netease.nimlib.q.b.f(team.getId()) == null) {
                                com.netease.nimlib.q.b.a(team);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static void fixFailedStatus(q recentContactRecord) {
        // a failed entry whose message is still being sent is shown as sending
        if (recentContactRecord.getMsgStatus() == MsgStatusEnum.fail && d.a().c(recentContactRecord.getRecentMessageId())) {
            recentContactRecord.setMsgStatus(MsgStatusEnum.sending);
        }
    }

    public static Set<String> collectIgnoredUuids(List<c> list) {
        if (messageFilter != null && list != null && !list.isEmpty()) {
            Set<String> ignored = new HashSet<>();
            for (c chatMessage : list) {
                if (messageFilter.shouldIgnore(chatMessage)) {
                    ignored.add(chatMessage.getUuid());
                    com.netease.nimlib.k.b.b.a.B(StringResolver.resolve("") + chatMessage.getUuid());
                }
            }
            return ignored;
        }
        return null;
    }

    public static void logMessages(List<c> list) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringResolver.resolve(""));
        sb.append(StringResolver.resolve(""));
        sb.append(list.get(0).getSessionType());
        sb.append(" ");
        sb.append(list.get(0).getSessionId());
        sb.append(StringResolver.resolve(""));
        sb.append(StringResolver.resolve(""));
        for (c chatMessage : list) {
            sb.append(chatMessage.getUuid());
            sb.append(StringResolver.resolve(""));
            sb.append(chatMessage.getCallbackExtension());
            sb.append(" ");
        }
        sb.append(StringResolver.resolve(""));
        com.netease.nimlib.k.b.b.a.B(sb.toString());
    }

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
