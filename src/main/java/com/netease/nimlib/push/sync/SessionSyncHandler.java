/*
 * Handles the server's login or sync-start response, chosen by a flag fixed at construction. In
 * local mode it acts only while the client is logging in: it forwards the status to PushManager
 * and, on success, sends the status over IPC, stores the returned session key and sync time, and
 * sends a sync request. It then caches the returned session list without the current account's own
 * entry. In the other mode a successful response switches to IM mode, sets the NimContext syncing
 * flag, announces BEGIN_SYNC and dispatches a SessionStore request; TeamSyncHandler later clears
 * that flag.
 */
package com.netease.nimlib.push.sync;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimClient;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.antispam.AntiSpamConfig;
import com.netease.nimlib.settings.RequestDispatcher;
import com.netease.nimlib.biz.SessionEntry;
import com.netease.nimlib.settings.SettingsManager;
import com.netease.nimlib.biz.SyncSettings;
import com.netease.nimlib.biz.constant.sync.SyncFieldKey;
import com.netease.nimlib.biz.handler.PacketHandler;
import com.netease.nimlib.biz.request.login.SessionStore;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.report.log.ImLogReporter;
import com.netease.nimlib.ipc.IpcManager;
import com.netease.nimlib.ipc.a.ParcelableInfo;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.dispatch.NotifyHelper;
import com.netease.nimlib.plugin.interact.IMixPushInteract;
import com.netease.nimlib.plugin.interact.InteractManager;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.push.PushPayload;
import com.netease.nimlib.push.PushPrefs;
import com.netease.nimlib.push.SessionCache;
import com.netease.nimlib.push.packet.marshal.SequenceRequestPacket;
import com.netease.nimlib.push.protocol.request.PacketRequest;
import com.netease.nimlib.push.protocol.response.HeartbeatPacket;
import com.netease.nimlib.sdk.ModeCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.util.TimeUtil2;

import java.util.ArrayList;
import java.util.Iterator;

public class SessionSyncHandler extends PacketHandler {

    /**
     * Chooses the branch for every packet: true runs the login path, false the sync-start path.
     */
    private final boolean localMode;

    public SessionSyncHandler(boolean localMode) {
        this.localMode = localMode;
    }

    /**
     * Both branches cast to HeartbeatPacket, so the dispatcher must route only that packet type
     * here. Only the local branch reports the status to ImLogReporter.
     */
    @Override
    public void handlePacket(ImPacket packet) {
        if (localMode) {
            handleLoginSync((HeartbeatPacket) packet);
            ImLogReporter.getInstance().onStatusChanged(packet.getStatus());
        } else {
            handleSyncStart((HeartbeatPacket) packet);
        }
    }

    /**
     * The status guard means a response that arrives after the client has left LOGINING is dropped
     * before any state changes.
     */
    private void handleLoginSync(HeartbeatPacket packet) {

        if (NimClient.getStatus() != StatusCode.LOGINING) {
            return;
        }

        if (packet.isSuccess()) {
            Logger2.logLogin(StringResolver.resolve("") + NimContext.getSelfId());
        } else {
            Logger2.logLogin(StringResolver.resolve("") + (int) packet.getStatus());
        }

        // PushManager sees the status on success and on failure alike.
        PushManager.getInstance().onStatusChange(packet.getStatus());

        // The IPC status is sent before onSyncDone stores the session key and sends the sync
        // request.
        if (packet.isSuccess()) {
            sendIpcStatus(packet);

            onSyncDone(packet);
        }

        // This session step runs whether or not the login succeeded. A null or empty list clears
        // the cache instead of saving an empty one.
        ArrayList<SessionEntry> serverSyncData = packet.getSessions();
        if (serverSyncData != null && serverSyncData.size() > 0) {
            String myAccount = PushPrefs.getSessionKey();
            Iterator<SessionEntry> it = serverSyncData.iterator();
            while (it.hasNext()) {
                SessionEntry entry = it.next();
                // The Iterator's remove is used so entries can be dropped during the loop without
                // a ConcurrentModificationException. Every entry whose account id equals the
                // stored session key is removed, not just the first.
                if (entry.getAccountId().equals(myAccount)) {
                    it.remove();
                }
            }
            SessionCache.saveSessions(serverSyncData);
        } else {
            SessionCache.clearSessions();
        }
    }

    /**
     * Runs only when the client is not yet logged in, so a response that comes after login sends
     * nothing over IPC.
     */
    private void sendIpcStatus(HeartbeatPacket packet) {
        if (!NimClient.isLoggedIn())
        {
            PushPayload status = packet.getPushData();
            // A flag of exactly 1 becomes true and any other value becomes false. The same mapping
            // is used in notifyInteract.
            ParcelableInfo parcelableInfo = new ParcelableInfo(status.getCode(), status.getFlag() == 1, status.getMessage());
            IpcManager.send(parcelableInfo);
            StringBuilder sb = new StringBuilder();
            sb.append(StringResolver.resolve(""));
            sb.append(parcelableInfo.toString());
            NimLog.logSummary(sb.toString());
        }
    }

    /**
     * Saves the session key and the sync time before building the sync request. The request reads
     * the stored sync time back through SettingsManager.getSyncTime, so it carries the time
     * written here.
     */
    private void onSyncDone(HeartbeatPacket packet) {
        // Field 103 of the response body holds the value saved as session data.
        String key = packet.getBody().getString(103);
        SettingsManager.saveSessionData(key);
        SettingsManager.setSyncTime(TimeUtil2.currentTimeMillis());

        sendSyncRequest();
    }

    /**
     * Only a successful response starts the sync. The status itself is dispatched in every case.
     */
    private void handleSyncStart(HeartbeatPacket packet) {
        if (packet.isSuccess()) {

            NimClient.setMode(ModeCode.IM);

            notifyInteract(packet);

            // The flag is set before BEGIN_SYNC is announced, so listeners already see the client
            // as syncing. TeamSyncHandler clears it again.
            NimContext.setSyncing(true);

            Logger2.logSync(StringResolver.resolve(""));

            NotifyHelper.notifyLoginSyncStatus(LoginSyncStatus.BEGIN_SYNC);

            // The key, secret and token from the anti-spam config go into the SessionStore request
            // in that order.
            AntiSpamConfig config = SyncSettings.getAntiSpamConfig();
            SessionStore reqPacket = new SessionStore(config.getKey(), config.getSecret(), config.getToken());
            RequestDispatcher.getInstance().dispatch(reqPacket);
        }
        RequestDispatcher.getInstance().dispatch(packet.getStatus());
    }

    /**
     * Passes the push data's code, flag and message to the mix-push plugin as a ParcelableInfo.
     */
    private void notifyInteract(HeartbeatPacket packet) {
        PushPayload status = packet.getPushData();
        int code = status.getCode();
        boolean autoLogin = status.getFlag() == 1;
        String serverId = status.getMessage();
        // The plugin is optional. When InteractManager returns null, nothing is sent.
        IMixPushInteract mixPushInteract = (IMixPushInteract) InteractManager.getInstance().getPlugin(IMixPushInteract.class);

        if (mixPushInteract != null) {
            ParcelableInfo parcelableInfo = new ParcelableInfo(code, autoLogin, serverId);
            mixPushInteract.notifyInteract(parcelableInfo);
        }
    }

    /**
     * Builds one sync request from the locally stored sequence and time values, each under its own
     * SyncFieldKey, and sends it through PushManager.
     */
    private void sendSyncRequest() {
        SequenceRequestPacket requestPacket = new SequenceRequestPacket();

        // Several keys, here and below, are always sent as 0 rather than read from settings.
        requestPacket.put(SyncFieldKey.SESSION_ID.getKey(), 0);
        requestPacket.put(SyncFieldKey.PLACEHOLDER_Z.getKey(), 0);
        long localSeq = SettingsManager.getLocalSeq();
        requestPacket.put(SyncFieldKey.SEQ_CURSOR.getKey(), localSeq);
        long sync = SettingsManager.getRoamSeq();
        requestPacket.put(SyncFieldKey.ACK_TIME.getKey(), sync);
        requestPacket.put(SyncFieldKey.FLAG_ZERO.getKey(), 0);
        long stickSeq = SettingsManager.getStickSeq();
        requestPacket.put(SyncFieldKey.MSG_TIME.getKey(), stickSeq);
        sync = SettingsManager.getSyncTime();
        requestPacket.put(SyncFieldKey.STICK_SEQ.getKey(), sync);
        sync = SettingsManager.getTeamSeq();
        requestPacket.put(SyncFieldKey.ROAM_TIME.getKey(), sync);
        sync = SettingsManager.getCustomSeq();
        requestPacket.put(SyncFieldKey.LAST_ID.getKey(), sync);
        sync = SettingsManager.getRevokeSeq();
        requestPacket.put(SyncFieldKey.TEAM_SEQ.getKey(), sync);
        long systemSeq = SettingsManager.getSystemSeq();
        requestPacket.put(SyncFieldKey.USER_SEQ.getKey(), systemSeq);
        sync = SettingsManager.getMuteSeq();
        requestPacket.put(SyncFieldKey.CUSTOM_SEQ.getKey(), sync);
        sync = SettingsManager.getFriendSeq();
        requestPacket.put(SyncFieldKey.REVOKE_SEQ.getKey(), sync);
        long messageSeq = SettingsManager.getMessageSeq();
        requestPacket.put(SyncFieldKey.MESSAGE_SEQ.getKey(), messageSeq);
        // Both read-ack values are added only when the config enables sessionReadAck; otherwise
        // their keys are left out of the request.
        if (NimContext.getConfig().sessionReadAck) {
            sync = SettingsManager.getReadAckSeq();
            requestPacket.put(SyncFieldKey.FRIEND_SEQ.getKey(), sync);
            NimLog.debug(StringResolver.resolve("") + sync);
        }
        sync = SettingsManager.getReceiptSeq();
        requestPacket.put(SyncFieldKey.ACK_SEQ.getKey(), sync);
        sync = SettingsManager.getMixSeq();
        requestPacket.put(SyncFieldKey.RECEIPT_SEQ.getKey(), sync);
        requestPacket.put(SyncFieldKey.PLACEHOLDER_R.getKey(), 0);
        long tempSeq = SettingsManager.getTempSeq();
        requestPacket.put(SyncFieldKey.LOCAL_SEQ.getKey(), tempSeq);
        sync = SettingsManager.getStickTimeSeq();
        requestPacket.put(SyncFieldKey.SYNC_SEQ.getKey(), sync);
        if (NimContext.getConfig().sessionReadAck) {
            sync = SettingsManager.getReadAckSeqTwo();
            NimLog.debug(StringResolver.resolve("") + sync);
            requestPacket.put(SyncFieldKey.ACK_READ_SEQ.getKey(), sync);
        }
        sync = SettingsManager.getPinSeq();
        requestPacket.put(SyncFieldKey.SESSION_TIME.getKey(), sync);
        // The pin time is added only when notifyStickTopSession is enabled.
        if (NimContext.getConfig().notifyStickTopSession) {
            sync = SettingsManager.getPinTime();
            requestPacket.put(SyncFieldKey.MIX_SEQ.getKey(), sync);
        }
        // The stick sequence read earlier is written a second time here, under another key.
        requestPacket.put(SyncFieldKey.SYSTEM_SEQ.getKey(), stickSeq);
        sync = SettingsManager.getTeamSeqTwo();
        requestPacket.put(SyncFieldKey.MUTE_SEQ.getKey(), sync);

        // The field packet goes out as the payload of a PacketRequest.
        PacketRequest request = new PacketRequest();
        request.setPayload(requestPacket);
        PushManager.getInstance().sendPacket(request);

        // Logging follows the send, so these lines show the values already sent.
        Logger2.logLogin(StringResolver.resolve(""));
        Logger2.logLogin(StringResolver.resolve("") + stickSeq);
        Logger2.logLogin(StringResolver.resolve("") + systemSeq);
        Logger2.logLogin(StringResolver.resolve("") + messageSeq);
        Logger2.logLogin(StringResolver.resolve("") + localSeq);
        Logger2.logLogin(StringResolver.resolve("") + tempSeq);
    }
}
