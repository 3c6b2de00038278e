/*
 * Completes login sync and then checks groups and super groups for updates, in the non-local mode.
 * It clears the syncing flag, stores the sync version on success and announces SYNC_COMPLETED. It
 * then compares each group's stored sync time with its update time. Stale ordinary groups go out
 * in one timestamp request. Stale super groups are arranged into padded blocks of 500 and sent one
 * block at a time, each request starting from the previous one's response. In local mode it only
 * clears IPC state and, on failure, flushes the network.
 */
package com.netease.nimlib.push.sync;

import android.util.Pair;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.settings.RequestDispatcher;
import com.netease.nimlib.settings.SettingsManager;
import com.netease.nimlib.biz.handler.PacketHandler;
import com.netease.nimlib.biz.request.team.TeamBatchRequest;
import com.netease.nimlib.biz.request.team.TeamTimestampRequest;
import com.netease.nimlib.biz.response.ImPacket;
import com.netease.nimlib.biz.task.ReportPriority;
import com.netease.nimlib.biz.task.ResponseCallback;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.dispatch.NotifyHelper;
import com.netease.nimlib.plugin.interact.IMixPushInteract;
import com.netease.nimlib.plugin.interact.InteractManager;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.push.protocol.response.TeamSyncResponse;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.superteam.SuperTeam;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.superteam.SuperTeamImpl;
import com.netease.nimlib.superteam.SuperTeamManager;
import com.netease.nimlib.teamdb.TeamDao;
import com.netease.nimlib.teamdb.TeamRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamSyncHandler extends PacketHandler {

    /**
     * True selects the IPC and cleanup branch; false selects the sync-completion branch.
     */
    private final boolean localMode;

    public TeamSyncHandler(boolean localMode) {
        this.localMode = localMode;
    }

    /**
     * The non-local branch casts to TeamSyncResponse, so only that packet type may reach it.
     */
    @Override
    public void handlePacket(ImPacket packet) {
        if (!localMode) {
            notifyInteractSync();

            TeamSyncResponse teamResponse = (TeamSyncResponse) packet;
            long syncVersion = teamResponse.getSyncVersion();
            // A version of 0 ends handling early: the syncing flag stays set, no completion is
            // announced and no groups are checked.
            if (syncVersion == 0) {
                Logger2.logSync(StringResolver.resolve(""));
                return;
            }
            // The flag is cleared even on failure; only storing the version depends on success.
            NimContext.setSyncing(false);
            if (packet.isSuccess()) {
                SettingsManager.setSyncVersion(syncVersion);
            }
            Logger2.logSync(StringResolver.resolve(""));
            NimContext.finishSync();
            NotifyHelper.notifyLoginSyncStatus(LoginSyncStatus.SYNC_COMPLETED);

            // Ordinary groups are checked before super groups, and both checks run after
            // SYNC_COMPLETED is sent.
            syncTeams();
            syncSuperTeams();
        } else {
            PushManager.getInstance().clearIpc();
            if (!packet.isSuccess()) {
                Logger2.logLogin(StringResolver.resolve("") + (int) packet.getStatus());
                PushManager.getInstance().flushNet();
            }
        }
    }

    /**
     * Tells the optional mix-push plugin that sync has arrived; without the plugin nothing
     * happens.
     */
    private void notifyInteractSync() {
        IMixPushInteract mixPushInteract = (IMixPushInteract) InteractManager.getInstance().getPlugin(IMixPushInteract.class);
        if (mixPushInteract != null) {
            mixPushInteract.notifySync();
        }
    }

    /**
     * A stored sync time of 0 marks a super group never synced. It is both fetched as missing and
     * queued with timestamp 0. A group with a nonzero time is queued only if its update time is
     * later.
     */
    private void syncSuperTeams() {
        List<SuperTeam> superTeams = SuperTeamManager.getAll();
        ArrayList<Pair<String, Long>> bigTeams = new ArrayList<>(); // 人数过大的超大群
        ArrayList<Pair<String, Long>> smallTeams = new ArrayList<>(); // 人数较少的超大群
        ArrayList<String> ids = new ArrayList<>();
        for (SuperTeam team : superTeams) {
            long localSyncTimestamp = SettingsManager.getSuperTeamSyncTime(team.getId());
            if (localSyncTimestamp == 0) {
                ids.add(team.getId());
            }
            if (localSyncTimestamp == 0 || ((SuperTeamImpl) team).getUpdateTime() > localSyncTimestamp) {
                // A member limit of 2000 or less counts as small; only limits above 2000 count as
                // big.
                if (team.getMemberLimit() > 2000) {
                    bigTeams.add(new Pair<>(team.getId(), localSyncTimestamp));
                } else {
                    smallTeams.add(new Pair<>(team.getId(), localSyncTimestamp));
                }
            }
        }
        if (ids.size() > 0) {
            SuperTeamManager.fetchMissing(ids);
        }
        Logger2.logSync(StringResolver.resolve("") + ids.size() + StringResolver.resolve("") + ids.toString());
        List<Pair<String, Long>> superTeamTimeQueue = mergeBatches(bigTeams, smallTeams);
        // An empty queue means nothing needs refreshing, so the auth state is reported as true
        // right away.
        if (superTeamTimeQueue != null && !superTeamTimeQueue.isEmpty()) {
            // The batch size of 500 matches the block length mergeBatches produces, so each
            // request covers exactly one block.
            requestBatch(superTeamTimeQueue, 0, 500);
            Logger2.logSync(StringResolver.resolve("") + superTeamTimeQueue.size() + StringResolver.resolve("") + superTeamTimeQueue.toString());
        } else {
            NotifyHelper.notifyAuthState(true);
            Logger2.logSync(StringResolver.resolve(""));
        }
    }

    /**
     * The same staleness rule as for super groups, but every stale group goes into one
     * TeamTimestampRequest, keyed by group id.
     */
    private void syncTeams() {
        List<Team> teams = TeamDao.queryCurrentTeams();
        Map<String, Long> idsMap = new HashMap<>();
        ArrayList<String> ids = new ArrayList<>();
        for (Team team : teams) {
            long localSyncTimestamp = SettingsManager.getTeamSyncTime(team.getId());
            if (localSyncTimestamp == 0) {
                ids.add(team.getId());
            }
            if (localSyncTimestamp == 0 || ((TeamRecord) team).getMemberUpdateTime() > localSyncTimestamp) {
                idsMap.put(team.getId(), localSyncTimestamp);
            }
        }
        if (ids.size() > 0) {
            // Groups with no stored sync time are deleted locally, yet they stay in idsMap with
            // timestamp 0.
            TeamDao.deleteTeamsByIds(ids);
        }
        Logger2.logSync(StringResolver.resolve("") + ids.size() + StringResolver.resolve("") + ids.toString());
        if (idsMap.size() > 0) {
            TeamTimestampRequest reqPacket = new TeamTimestampRequest(idsMap);
            RequestDispatcher.getInstance().dispatch(reqPacket, ReportPriority.DEFAULT);
            Logger2.logSync(StringResolver.resolve("") + idsMap.size() + StringResolver.resolve("") + idsMap.toString());
        } else {
            // With no stale group, the auth flag is set to true instead of sending a request.
            NotifyHelper.notifyAuthFlag(true);
            Logger2.logSync(StringResolver.resolve(""));
        }
    }

    // Builds batches of 500 entries, each taking at most 10 big teams and filling up with small ones;
    // unfilled batch slots are padded with null.
    private List<Pair<String, Long>> mergeBatches(ArrayList<Pair<String, Long>> big, ArrayList<Pair<String, Long>> small) {
        // Example: 12 big and 600 small. Block 1 takes 10 big and min(600, 490) = 490 small, so it
        // needs no padding. Block 2 takes 2 big and 110 small, then 500 − 2 − 110 = 388 nulls, for
        // 1000 entries in all. Once one list runs out, its min() yields 0 and the other list fills
        // the block.
        final int personBatch = 10;
        final int maxBatch = 500;
        int bigOff = 0;
        int smallOff = 0;
        final int BIG_SIZE = big.size();
        final int SMALL_SIZE = small.size();
        List<Pair<String, Long>> totalQueue = new ArrayList<>();
        while (bigOff < BIG_SIZE || smallOff < SMALL_SIZE) {
            int lastBig = Math.min(BIG_SIZE - bigOff, personBatch);
            if (bigOff < BIG_SIZE) {
                totalQueue.addAll(big.subList(bigOff, bigOff + lastBig));
                bigOff += lastBig;
            }
            int lastSmall = Math.min(SMALL_SIZE - smallOff, (maxBatch - lastBig));
            if (smallOff < SMALL_SIZE) {
                totalQueue.addAll(small.subList(smallOff, smallOff + lastSmall));
                smallOff += lastSmall;
            }
            // The padding keeps every block exactly 500 long. That way each block starts at a
            // multiple of 500 and requestBatch lines up with it.
            int diff = maxBatch - lastBig - lastSmall;
            for (int i = 0; i < diff; i++) {
                totalQueue.add(null);
            }
        }
        return totalQueue;
    }

    // Sends one batch (cut at the first null padding) and requests the next one once the response arrives.
    private void requestBatch(List<Pair<String, Long>> queue, int start, int batchBy) {
        // Any bad argument, or a start past the end, ends the chain quietly. This is also how the
        // recursion stops after the last block.
        if (queue == null) {
            return;
        }
        final int size = queue.size();
        if (start >= size || start < 0 || batchBy <= 0) {
            return;
        }
        final int end = Math.min(size, start + batchBy);
        List<Pair<String, Long>> sub = queue.subList(start, end);
        // Pairs are never null, so the first null is where a block's padding starts; cutting there
        // sends only real entries. A block never starts with null, because mergeBatches makes a
        // new block only when an entry remains.
        int firstNull = sub.indexOf(null);
        if (firstNull != -1) {
            sub = sub.subList(0, firstNull);
        }
        TeamBatchRequest teamBatchRequest = new TeamBatchRequest(sub);
        // The next block is requested only after the current response arrives, so at most one
        // batch request is pending at a time.
        ResponseCallback back = new ResponseCallback(teamBatchRequest) {
            @Override
            public void onResponse(ImPacket packet) {
                String info = StringResolver.resolve("") + start + StringResolver.resolve("") + end
                        + StringResolver.resolve("") + (int) packet.getStatus();
                Logger2.logSync(info);
                // The chain moves on whatever status came back, so a failed batch is logged but
                // not retried.
                requestBatch(queue, end, batchBy);
            }
        };
        RequestDispatcher.getInstance().dispatch(back);
    }
}
