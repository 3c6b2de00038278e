/*
 * Keeps per-account client settings for a messaging SDK: sync timetags and sequence numbers,
 * notification and ring switches, push tokens, a do-not-disturb schedule, and numeric config
 * values stored under caller-given keys. Boolean and string values are read and written directly
 * on the SharedPreferences that getPreferences returns. Long values go through PreferenceStore via
 * the private getLong and public putLong. Every key except the mix-push payload one comes from
 * StringResolver.resolve, sometimes with a caller's key or team id appended. Some save methods
 * write only when the new value exceeds the stored one, and the do-not-disturb schedule is stored
 * as a JSON string.
 */
package com.netease.nimlib.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.nimlib.NimContext;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.log.core.impl.Logger2;

import org.json.JSONObject;

/**
 * 客户端设置管理
 */
public class SettingsManager {

    /**
     * Like every timetag and seq getter here, this reads a long through getLong, so a key that was
     * never written yields 0.
     */
    public static long getThreadTalkTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    public static long getCollectTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    public static long getCloudHistoryTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    /**
     * The file name joins resolved pieces with NimContext's app key and current account, so each
     * app key and account pair gets its own file. getSharedPreferences is called again on every
     * use, so a change of account applies to the next read or write. MODE_MULTI_PROCESS is passed
     * so that writes from other processes are picked up.
     */
    public static SharedPreferences getPreferences() {
        return NimContext.getContext().getSharedPreferences((com.gardalix.StringResolver.resolve("") + NimContext.getAppKey() + com.gardalix.StringResolver.resolve("")) + NimContext.getAccount(), Context.MODE_MULTI_PROCESS);
    }

    /**
     * Goes through putBoolean, which uses commit, so the value is written before the method
     * returns.
     */
    public static void setNotifyEnabled(boolean enabled) {
        putBoolean(com.gardalix.StringResolver.resolve(""), enabled);
    }

    /**
     * Returns null when nothing has been stored under the key, because getString passes null as
     * its default.
     */
    public static String getLastAccount() {
        return getString(com.gardalix.StringResolver.resolve(""));
    }

    public static long getSelfInfoTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    public static long getTeamTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    public static String getPushToken() {
        return getString(com.gardalix.StringResolver.resolve(""));
    }

    public static long getFriendTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    public static long getUserTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    /**
     * Defaults to true when nothing has been stored under its key.
     */
    public static boolean isRingEnabled() {
        return getBoolean(com.gardalix.StringResolver.resolve(""), true);
    }

    public static String getClientId() {
        return getString(com.gardalix.StringResolver.resolve(""));
    }

    public static long getBlacklistTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    public static long getMuteListTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    public static long getSessionListTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    /**
     * Defaults to false when nothing has been stored under its key.
     */
    public static boolean isMultiportPushOff() {
        return getBoolean(com.gardalix.StringResolver.resolve(""), false);
    }

    public static long getRoamMsgTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    public static long getRecentSessionTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    public static long getRobotTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    public static long getDeleteMsgTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    public static long getRevokeMsgTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    public static long getAckSessionTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    public static long getSuperTeamTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    public static long getSuperTeamMemberTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    public static long getBroadcastTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    public static long getStickTopTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    public static long getQuickCommentTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    /**
     * Never returns null: a missing, empty or unparsable stored value yields a freshly reset
     * setting.
     */
    public static PushNoDisturbSetting getPushNoDisturbSetting() {
        return loadPushNoDisturbSetting(com.gardalix.StringResolver.resolve(""));
    }

    /**
     * Plain alias of getPushNoDisturbSetting, with the same reset fallback.
     */
    public static PushNoDisturbSetting getNoDisturbSetting() {
        return getPushNoDisturbSetting();
    }

    /**
     * Plain alias of isNotifyEnabled.
     */
    public static boolean isNotificationEnabled() {
        return isNotifyEnabled();
    }

    /**
     * Plain alias of getPreferences; each call resolves the file for the current app key and
     * account.
     */
    public static SharedPreferences getPrefs() {
        return getPreferences();
    }

    /** The vendor-push token is uploaded (mixed push on). */
    public static boolean isMixPushEnabled() {
        return getBoolean(com.gardalix.StringResolver.resolve(""), false);
    }

    /**
     * Stored with a blocking commit through putBoolean.
     */
    public static void setTokenUploaded(boolean uploaded) {
        putBoolean(com.gardalix.StringResolver.resolve(""), uploaded);
    }

    public static long getPinMsgTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    /**
     * Defaults to true, so notification stays on until false is stored under its key.
     */
    public static boolean isNotifyEnabled() {
        return getBoolean(com.gardalix.StringResolver.resolve(""), true);
    }

    /**
     * Overwrites without comparison, so an older time can replace a newer one. Contrast
     * saveMsgTimetag.
     */
    public static void saveClearAllTime(long time) {
        putLong(com.gardalix.StringResolver.resolve(""), time);
    }

    /** When all messages were last cleared; messages not newer are not stored again. */
    public static long getClearAllTime() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    public static long getMsgTimetag() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    /** Time of the newest message sent or received and acknowledged; only a newer one is stored. */
    public static void saveMsgTimetag(long timetag) {
        // Never moves backwards. With 1000 stored, saving 900 does nothing and saving 1200
        // replaces it. An unset key reads 0, so on first use a zero or negative value is not
        // stored.
        if (timetag > getMsgTimetag()) {
            putLong(com.gardalix.StringResolver.resolve(""), timetag);
        }
    }

    /**
     * Plain overwrite without comparison, like the friend, user, blacklist, mute-list,
     * session-list, roam, recent-session and robot savers that follow.
     */
    public static void saveTeamTimetag(long timetag) {
        putLong(com.gardalix.StringResolver.resolve(""), timetag);
    }

    public static void saveFriendTimetag(long timetag) {
        putLong(com.gardalix.StringResolver.resolve(""), timetag);
    }

    public static void saveUserTimetag(long timetag) {
        putLong(com.gardalix.StringResolver.resolve(""), timetag);
    }

    public static void saveBlacklistTimetag(long timetag) {
        putLong(com.gardalix.StringResolver.resolve(""), timetag);
    }

    public static void saveMuteListTimetag(long timetag) {
        putLong(com.gardalix.StringResolver.resolve(""), timetag);
    }

    public static void saveSessionListTimetag(long timetag) {
        putLong(com.gardalix.StringResolver.resolve(""), timetag);
    }

    public static void saveRoamMsgTimetag(long timetag) {
        putLong(com.gardalix.StringResolver.resolve(""), timetag);
    }

    public static void saveRecentSessionTimetag(long timetag) {
        putLong(com.gardalix.StringResolver.resolve(""), timetag);
    }

    public static void saveRobotTimetag(long timetag) {
        putLong(com.gardalix.StringResolver.resolve(""), timetag);
    }

    public static void saveDeleteMsgTimetag(long timetag) {
        putLong(com.gardalix.StringResolver.resolve(""), timetag);
        // The new value is logged after it is stored.
        Logger2.log(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("") + timetag);
    }

    public static void saveRevokeMsgTimetag(long timetag) {
        putLong(com.gardalix.StringResolver.resolve(""), timetag);
        Logger2.log(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("") + timetag);
    }

    // Timetags below are only stored when newer than the current value
    public static void saveAckSessionTimetag(long timetag) {
        // Nothing is stored while NimContext reports sync as paused, even a newer value. Otherwise
        // the newer-only rule of saveMsgTimetag applies.
        if (!NimContext.isSyncPaused() && timetag > getAckSessionTimetag()) {
            putLong(com.gardalix.StringResolver.resolve(""), timetag);
        }
    }

    public static void saveSuperTeamTimetag(long timetag) {
        if (timetag > getSuperTeamTimetag()) {
            putLong(com.gardalix.StringResolver.resolve(""), timetag);
            // The warning is logged only when the stored value actually changed.
            NimLog.logWarn(com.gardalix.StringResolver.resolve("") + timetag);
        }
    }

    public static void saveSuperTeamMemberTimetag(long timetag) {
        if (timetag > getSuperTeamMemberTimetag()) {
            putLong(com.gardalix.StringResolver.resolve(""), timetag);
            NimLog.logWarn(com.gardalix.StringResolver.resolve("") + timetag);
        }
    }

    public static void saveBroadcastTimetag(long timetag) {
        if (timetag > getBroadcastTimetag()) {
            putLong(com.gardalix.StringResolver.resolve(""), timetag);
        }
    }

    public static void saveStickTopTimetag(long timetag) {
        if (timetag > getStickTopTimetag()) {
            putLong(com.gardalix.StringResolver.resolve(""), timetag);
        }
    }

    public static void saveQuickCommentTimetag(long timetag) {
        if (timetag > getQuickCommentTimetag()) {
            putLong(com.gardalix.StringResolver.resolve(""), timetag);
        }
    }

    /**
     * The pin, collect, thread-talk and cloud-history timetags overwrite without comparison.
     */
    public static void savePinMsgTimetag(long timetag) {
        putLong(com.gardalix.StringResolver.resolve(""), timetag);
    }

    public static void saveCollectTimetag(long timetag) {
        putLong(com.gardalix.StringResolver.resolve(""), timetag);
    }

    public static void saveThreadTalkTimetag(long timetag) {
        putLong(com.gardalix.StringResolver.resolve(""), timetag);
    }

    public static void saveCloudHistoryTimetag(long timetag) {
        putLong(com.gardalix.StringResolver.resolve(""), timetag);
    }

    public static void saveSelfInfoTimetag(long timetag) {
        if (timetag > getSelfInfoTimetag()) {
            putLong(com.gardalix.StringResolver.resolve(""), timetag);
            // As with the super team savers, the log line appears only when a newer value is
            // written.
            NimLog.logWarn(com.gardalix.StringResolver.resolve("") + timetag);
        }
    }

    public static void savePushToken(String token) {
        putString(com.gardalix.StringResolver.resolve(""), token);
    }

    public static void setMultiportPushOff(boolean off) {
        putBoolean(com.gardalix.StringResolver.resolve(""), off);
    }

    /**
     * The caller's key is appended to a resolved prefix, and an unset value reads 0. saveSdkConfig
     * writes with the same prefix construction.
     */
    public static long getSdkConfig(String key) {
        return getLong(com.gardalix.StringResolver.resolve("") + key);
    }

    private static PushNoDisturbSetting loadPushNoDisturbSetting(String key) {
        // A new object is built on each call, so callers can change the returned setting without
        // touching stored data.
        PushNoDisturbSetting setting = new PushNoDisturbSetting();

        // Read with an empty default, so a missing key and a stored empty string take the same
        // reset path.
        String info = getPreferences().getString(key, "");
        if (TextUtils.isEmpty(info)) {
            resetPushNoDisturbSetting(setting);
            return setting;
        }

        try {
            JSONObject object = new JSONObject(info);
            // getBoolean and getInt throw when a name is missing or has the wrong type. Fields are
            // set in order, so a failure part way leaves the earlier fields set when the catch
            // block runs.
            setting.setOpen(object.getBoolean(com.gardalix.StringResolver.resolve("")));
            setting.setRepeatEnabled(object.getBoolean(com.gardalix.StringResolver.resolve("")));
            setting.setStartHour(object.getInt(com.gardalix.StringResolver.resolve("")));
            setting.setStartMinute(object.getInt(com.gardalix.StringResolver.resolve("")));
            setting.setStopHour(object.getInt(com.gardalix.StringResolver.resolve("")));
            setting.setStopMinute(object.getInt(com.gardalix.StringResolver.resolve("")));
            setting.setSynced(object.getBoolean(com.gardalix.StringResolver.resolve("")));
        } catch (Exception e) {
            e.printStackTrace();
            // The reset sets open, start time, stop time and synced, but not the repeat flag. A
            // repeat value read before the failure is therefore kept.
            resetPushNoDisturbSetting(setting);
        }

        return setting;
    }

    private static long getLong(String key) {
        // Longs go through PreferenceStore with default 0, not through getPreferences, so where
        // they live depends on PreferenceStore.
        return PreferenceStore.getLong(key, 0L);
    }

    private static String getString(String key) {
        // The null default lets callers tell an absent value from an empty one.
        return getPreferences().getString(key, null);
    }

    public static void setRingEnabled(boolean enabled) {
        putBoolean(com.gardalix.StringResolver.resolve(""), enabled);
    }

    public static long getSignalingConfig(String key) {
        return getLong(com.gardalix.StringResolver.resolve("") + key);
    }

    public static void saveSdkConfig(String key, long value) {
        // The value is logged together with the key suffix after it is written.
        // saveSignalingConfig follows the same pattern with its own prefix.
        putLong(com.gardalix.StringResolver.resolve("") + key, value);
        Logger2.log(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("") + key + com.gardalix.StringResolver.resolve("") + value);
    }

    /**
     * Public, so other classes can write any long key straight through PreferenceStore with no
     * comparison.
     */
    public static void putLong(String key, long value) {
        PreferenceStore.putLong(key, value);
    }

    public static void saveLastAccount(String userAccount) {
        putString(com.gardalix.StringResolver.resolve(""), userAccount);
    }

    // Falls back to the default preferences when none are given
    public static void saveClientId(String key, SharedPreferences preferences) {
        // A caller may pass preferences from another file. Null falls back to the current
        // account's store. The parameter named key is the value that gets written.
        if (preferences == null) {
            preferences = getPreferences();
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(com.gardalix.StringResolver.resolve(""), key);
        // commit is synchronous, so the id is on disk before the method returns.
        editor.commit();
    }

    /**
     * Shared by the empty and the failure paths of loadPushNoDisturbSetting. The start and stop
     * times are set as resolved strings, not as hour and minute numbers.
     */
    private static void resetPushNoDisturbSetting(PushNoDisturbSetting setting) {
        setting.setOpen(false);
        setting.setStartTime(com.gardalix.StringResolver.resolve(""));
        setting.setStopTime(com.gardalix.StringResolver.resolve(""));
        setting.setSynced(false);
    }

    public static void saveSignalingConfig(String key, long value) {
        putLong(com.gardalix.StringResolver.resolve("") + key, value);
        Logger2.log(com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("") + key + com.gardalix.StringResolver.resolve("") + value);
    }

    public static void savePushNoDisturbSetting(PushNoDisturbSetting setting) {
        putPushNoDisturbSetting(com.gardalix.StringResolver.resolve(""), setting);
    }

    private static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private static void putPushNoDisturbSetting(String key, PushNoDisturbSetting pushNoDisturbSetting) {
        // The whole setting is stored as one JSON string under the given key, which
        // loadPushNoDisturbSetting parses back.
        SharedPreferences.Editor editor = getPreferences().edit();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(com.gardalix.StringResolver.resolve(""), pushNoDisturbSetting.isOpen());
            jsonObject.put(com.gardalix.StringResolver.resolve(""), pushNoDisturbSetting.isRepeatEnabled());
            jsonObject.put(com.gardalix.StringResolver.resolve(""), pushNoDisturbSetting.getStartHour());
            jsonObject.put(com.gardalix.StringResolver.resolve(""), pushNoDisturbSetting.getStartMinute());
            jsonObject.put(com.gardalix.StringResolver.resolve(""), pushNoDisturbSetting.getStopHour());
            jsonObject.put(com.gardalix.StringResolver.resolve(""), pushNoDisturbSetting.getStopMinute());
            jsonObject.put(com.gardalix.StringResolver.resolve(""), pushNoDisturbSetting.isSynced());
        } catch (Exception e) {
            // If a put throws, the entries added so far are still written below. Loading such a
            // string would then throw on a missing name and fall back to the reset.
            e.printStackTrace();
        }
        editor.putString(key, jsonObject.toString());
        editor.commit();
    }

    /**
     * Each caller supplies its own default, for example true for ring and notify and false for
     * multiport push and mix push.
     */
    private static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    private static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A literal key, unlike the resolved keys used everywhere else in this class.
     */
    private static final String KEY_MIX_PUSH_PAYLOAD = "mix_push_payload";

    /** The vendor push token record last uploaded (see PushPayload). */
    public static String getMixPushPayload() {
        return getString(KEY_MIX_PUSH_PAYLOAD);
    }

    /** Keeps the vendor push token record, in the given preferences or the account's own. */
    public static void saveMixPushPayload(String value, SharedPreferences sp) {
        // A null sp falls back to the current account's preferences. Because commit is used, the
        // record is written before the method returns.
        SharedPreferences target = sp != null ? sp : getPreferences();
        target.edit().putString(KEY_MIX_PUSH_PAYLOAD, value).commit();
    }

    // The login sync: the timetags its request carries, the session data and time of the last sync,
    // the sync version, and per team the time its members were last synced
    public static long getLocalSeq() { return getLong(com.gardalix.StringResolver.resolve("")); }
    public static long getRoamSeq() { return getLong(com.gardalix.StringResolver.resolve("")); }
    public static long getStickSeq() { return getLong(com.gardalix.StringResolver.resolve("")); }
    public static long getTeamSeq() { return getLong(com.gardalix.StringResolver.resolve("")); }
    public static long getCustomSeq() { return getLong(com.gardalix.StringResolver.resolve("")); }
    public static long getRevokeSeq() { return getLong(com.gardalix.StringResolver.resolve("")); }
    public static long getSystemSeq() { return getLong(com.gardalix.StringResolver.resolve("")); }
    public static long getMuteSeq() { return getLong(com.gardalix.StringResolver.resolve("")); }
    public static long getFriendSeq() { return getLong(com.gardalix.StringResolver.resolve("")); }
    public static long getMessageSeq() { return getLong(com.gardalix.StringResolver.resolve("")); }
    public static long getReadAckSeq() { return getLong(com.gardalix.StringResolver.resolve("")); }
    public static long getReceiptSeq() { return getLong(com.gardalix.StringResolver.resolve("")); }
    public static long getMixSeq() { return getLong(com.gardalix.StringResolver.resolve("")); }
    public static long getTempSeq() { return getLong(com.gardalix.StringResolver.resolve("")); }
    public static long getStickTimeSeq() { return getLong(com.gardalix.StringResolver.resolve("")); }
    public static long getReadAckSeqTwo() { return getLong(com.gardalix.StringResolver.resolve("")); }
    public static long getPinSeq() { return getLong(com.gardalix.StringResolver.resolve("")); }
    public static long getPinTime() { return getLong(com.gardalix.StringResolver.resolve("")); }
    public static long getTeamSeqTwo() { return getLong(com.gardalix.StringResolver.resolve("")); }

    public static void saveSessionData(String data) {
        // Session data is a string stored with a blocking commit through putString.
        putString(com.gardalix.StringResolver.resolve(""), data);
    }

    public static long getSyncTime() {
        return getLong(com.gardalix.StringResolver.resolve(""));
    }

    public static void setSyncTime(long time) {
        // Plain overwrite with no ordering check, so the caller decides whether a time may go
        // backwards.
        putLong(com.gardalix.StringResolver.resolve(""), time);
    }

    public static void setSyncVersion(long version) {
        putLong(com.gardalix.StringResolver.resolve(""), version);
    }

    /**
     * The team id is appended to a resolved prefix, giving one key per team. Java string
     * concatenation turns a null id into the text null, so all null ids share one key.
     */
    public static long getTeamSyncTime(String teamId) {
        return getLong(com.gardalix.StringResolver.resolve("") + teamId);
    }

    /**
     * Same scheme as getTeamSyncTime but with its own resolved prefix. saveSuperTeamSyncTime
     * builds the key the same way.
     */
    public static long getSuperTeamSyncTime(String teamId) {
        return getLong(com.gardalix.StringResolver.resolve("") + teamId);
    }

    public static void saveTeamSyncTime(String teamId, long time) {
        // Overwrites without comparison and reads back as 0 until first written.
        putLong(com.gardalix.StringResolver.resolve("") + teamId, time);
    }

    public static void saveSuperTeamSyncTime(String teamId, long time) {
        putLong(com.gardalix.StringResolver.resolve("") + teamId, time);
    }
}
