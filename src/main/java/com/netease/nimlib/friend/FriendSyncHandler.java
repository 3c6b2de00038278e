/*
 * Applies friend changes to the local friend table and then announces each change through
 * NotifyHelper. Add and packet updates save a full FriendEntity and send it in the notification.
 * Delete and flag updates change the row by account and send only the account. Two helpers convert
 * between a JSON object string and a flat map.
 */
package com.netease.nimlib.friend;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.dispatch.NotifyHelper;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.util.JsonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class FriendSyncHandler {
    public static void onFriendAdded(String str) {
        FriendEntity findFriend = FriendTable.findFriend(str);
        if (findFriend == null) {
            // An unknown account gets a fresh entity; a known one is re-marked with state and mode
            // set to 1, keeping its other fields.
            findFriend = FriendEntity.create(str);
        } else {
            findFriend.setState(Integer.valueOf(1));
            findFriend.setMode(Integer.valueOf(1));
        }
        FriendTable.saveFriend(findFriend);
        NotifyHelper.notifyFriendChanged(new FriendChangedNotify(findFriend, null));
    }

    public static void onFriendDeleted(String str) {
        FriendTable.deleteFriend(str);
        // The entity slot is null and the account goes in the second slot, so listeners see a
        // removal rather than a changed entity.
        NotifyHelper.notifyFriendChanged(new FriendChangedNotify(null, str));
    }

    public static void onFriendUpdated(String str) {
        onFriendUpdated(str, false);
    }

    /**
     * Copies only top-level keys; nested objects and arrays stay as the values JSONObject.get
     * returns. Returns null for empty input or any parse error, never an empty map for bad text.
     */
    public static Map<String, Object> parseJsonToMap(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject parse = JsonUtils.parse(str);
            Iterator keys = parse.keys();
            Map<String, Object> hashMap = new HashMap<>();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                hashMap.put(key, parse.get(key));
            }
            return hashMap;
        } catch (Exception e) {
            Logger2.logError(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
            return null;
        }
    }

    /**
     * The flag only picks which update statement FriendTable runs; the notification is the same
     * account-only form used for deletes.
     */
    public static void onFriendUpdated(String str, boolean z) {
        FriendTable.updateFriend(str, z);
        NotifyHelper.notifyFriendChanged(new FriendChangedNotify(null, str));
    }

    /**
     * Tag 4 carries the account used to find the stored row. A packet for a friend not already
     * stored is dropped, so packets update existing rows but never create them.
     */
    public static void onFriendPacketReceived(SequenceRequestPacket sequenceRequestPacket) {
        if (sequenceRequestPacket == null || sequenceRequestPacket.size() == 0) {
            return;
        }
        FriendEntity findFriend = FriendTable.findFriend(sequenceRequestPacket.getString(4));
        if (findFriend == null) {
            return;
        }
        // Tags map to fields: 4 account, 5 state, 6 mode, 7 relationship, 8 alias, 9 add time, 10
        // extension, 11 update time, 12 version, 13 server extension. Any other tag is ignored,
        // and fields without a tag keep their stored values.
        for (int i = 0; i < sequenceRequestPacket.size(); i++) {
            int key = sequenceRequestPacket.keyAt(i);
            if (key != 4) {
                if (key != 5) {
                    if (key != 6) {
                        if (key != 7) {
                            if (key != 8) {
                                if (key != 9) {
                                    if (key != 10) {
                                        if (key != 11) {
                                            if (key == 12) {
                                                findFriend.setVersion(Long.valueOf(sequenceRequestPacket.getLong(key)));
                                            } else if (key == 13) {
                                                findFriend.setServerExtension(sequenceRequestPacket.getString(key));
                                            }
                                        } else {
                                            findFriend.setUpdateTime(Long.valueOf(sequenceRequestPacket.getLong(key)));
                                        }
                                    } else {
                                        findFriend.setExtension(sequenceRequestPacket.getString(key));
                                    }
                                } else {
                                    findFriend.setAddTime(Long.valueOf(sequenceRequestPacket.getLong(key)));
                                }
                            } else {
                                findFriend.setAlias(sequenceRequestPacket.getString(key));
                            }
                        } else {
                            // The cast keeps only the low 8 bits, so a value of 257 is stored as
                            // relationship 1.
                            findFriend.setRelationship(Byte.valueOf((byte) sequenceRequestPacket.getInteger(key)));
                        }
                    } else {
                        findFriend.setMode(Integer.valueOf(sequenceRequestPacket.getInteger(key)));
                    }
                } else {
                    findFriend.setState(Integer.valueOf(sequenceRequestPacket.getInteger(key)));
                }
            } else {
                findFriend.setAccount(sequenceRequestPacket.getString(key));
            }
        }
        FriendTable.saveFriend(findFriend);
        NotifyHelper.notifyFriendChanged(new FriendChangedNotify(findFriend, null));
    }

    /**
     * Null and empty maps both give null rather than "{}", as does any failure while building the
     * JSON.
     */
    public static String mapToJson(Map<String, Object> map) {
        if (map != null && !map.isEmpty()) {
            try {
                return new JSONObject(map).toString();
            } catch (Exception e) {
                Logger2.logError(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
                return null;
            }
        }
        return null;
    }
}
