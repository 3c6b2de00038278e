/*
 * Turns changes to messages, sessions, teams, super teams, users, login state, friends, transfers,
 * subscriptions and passthrough data into named observer events. Most methods build the event name
 * from an observer interface's simple name plus a resolved suffix. The super-team methods use a
 * prefix supplied by the caller instead. Each payload goes to EventManager.sendEvent, which queues
 * delivery on the main handler. Any call that reaches sendEvent throws IllegalStateException if
 * EventManager.init has not run. Several single-item variants wrap their item in a one-element
 * list, so observers get a list-shaped payload.
 */
package com.netease.nimlib.dispatch;

import com.gardalix.StringResolver;
import com.netease.nimlib.auth.AuthInfo;
import com.netease.nimlib.db.ChatMessage;
import com.netease.nimlib.db.MsgKeyRecord;
import com.netease.nimlib.db.RecentContactRecord;
import com.netease.nimlib.db.RecentSessionUtils;
import com.netease.nimlib.db.SessionRecord;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.event.EventSubscribeServiceObserver;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.BlackListChangedNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.friend.model.MuteListChangedNotify;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.HandleQuickCommentOption;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RecentSession;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.msg.model.RoamMsgHasMoreOption;
import com.netease.nimlib.sdk.msg.model.StickTopSessionInfo;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.msg.model.TeamMessageReceipt;
import com.netease.nimlib.sdk.nos.NosServiceObserve;
import com.netease.nimlib.sdk.nos.model.NosTransferInfo;
import com.netease.nimlib.sdk.nos.model.NosTransferProgress;
import com.netease.nimlib.sdk.passthrough.PassthroughServiceObserve;
import com.netease.nimlib.sdk.passthrough.model.PassthroughNotifyData;
import com.netease.nimlib.sdk.robot.RobotServiceObserve;
import com.netease.nimlib.sdk.robot.model.RobotChangedNotify;
import com.netease.nimlib.sdk.settings.SettingsServiceObserver;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.store.UserInfo2;
import com.netease.nimlib.superteam.SuperTeamManager;
import com.netease.nimlib.sdk.superteam.SuperTeamMember;
import com.netease.nimlib.superteam.SuperTeamMemberInfo;
import com.netease.nimlib.teamdb.TeamDao;
import com.netease.nimlib.teamdb.TeamMemberRecord;
import com.netease.nimlib.teamdb.TeamRecord;

import java.util.ArrayList;
import java.util.List;

public class NotifyHelper {
    /**
     * Computed once when the class loads and used as the prefix for every plain-team event name
     * built below.
     */
    public static final String teamObserverTag = TeamServiceObserver.class.getSimpleName();

    /**
     * The caller's list is sent unchanged as the single event argument. Unlike the team methods
     * further down, this one has no guard, so a null or empty list is still sent.
     */
    public static void notifyTeamMessageReceipts(List<TeamMessageReceipt> list) {
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), list);
    }

    /**
     * Same pattern as the team receipts: no guard, and the list itself is the one argument handed
     * to sendEvent.
     */
    public static void notifyMessageReceipts(List<MessageReceipt> list) {
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), list);
    }

    /**
     * The wildcard type lets callers pass a list of any RecentContact subtype. This method makes
     * no copy before sending.
     */
    public static void notifyRecentContacts(List<? extends RecentContact> list) {
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), list);
    }

    /**
     * The roaming "has more" options are forwarded without a guard, so null reaches sendEvent as
     * the single argument.
     */
    public static void notifyRoamMsgHasMore(List<RoamMsgHasMoreOption> list) {
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), list);
    }

    public static void notifyStickTopSessions(List<StickTopSessionInfo> list) {
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), list);
    }

    /**
     * Null or empty team lists are dropped here, so this method never sends team observers an
     * empty change set.
     */
    public static void notifyTeams(List<TeamRecord> list) {
        if (list != null && !list.isEmpty()) {
            EventManager.sendEvent(teamObserverTag + StringResolver.resolve(""), list);
        }
    }

    /**
     * Same guard as notifyTeams. This is also where notifyTeamMember sends its one-element list.
     */
    public static void notifyTeamMembers(List<TeamMemberRecord> list) {
        if (list != null && !list.isEmpty()) {
            EventManager.sendEvent(teamObserverTag + StringResolver.resolve(""), list);
        }
    }

    /**
     * Receives the member that notifyTeamMemberOf looks up. It sends under the name built here
     * rather than through notifyTeamMembers, with the same null/empty guard.
     */
    public static void notifyQueriedTeamMembers(List<TeamMemberRecord> list) {
        if (list != null && !list.isEmpty()) {
            EventManager.sendEvent(teamObserverTag + StringResolver.resolve(""), list);
        }
    }

    /**
     * User info lists go to the user-observer prefix without any guard.
     */
    public static void notifyUserInfos(List<UserInfo2> list) {
        EventManager.sendEvent(UserServiceObserve.class.getSimpleName() + StringResolver.resolve(""), list);
    }

    /**
     * The status code itself is the payload, so observers receive the enum constant directly
     * rather than a wrapper.
     */
    public static void notifyOnlineStatus(StatusCode statusCode) {
        EventManager.sendEvent(AuthServiceObserver.class.getSimpleName() + StringResolver.resolve(""), statusCode);
    }

    /**
     * The primitive flag is boxed with Boolean.valueOf because sendEvent takes an Object.
     * notifyAuthState and notifySettingsFlag box their flags the same way.
     */
    public static void notifyAuthFlag(boolean z) {
        EventManager.sendEvent(AuthServiceObserver.class.getSimpleName() + StringResolver.resolve(""), Boolean.valueOf(z));
    }

    public static void notifyAuthInfos(List<AuthInfo> list) {
        EventManager.sendEvent(AuthServiceObserver.class.getSimpleName() + StringResolver.resolve(""), list);
    }

    /**
     * The key record is sent as is. notifyMsgKeyUpdate and notifyMsgKeyEvent send the same record
     * type, each with a separately resolved suffix.
     */
    public static void notifyMsgKeyChange(MsgKeyRecord msgKeyRecord) {
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), msgKeyRecord);
    }

    /**
     * The login sync progress enum is passed straight to auth observers.
     */
    public static void notifyLoginSyncStatus(LoginSyncStatus loginSyncStatus) {
        EventManager.sendEvent(AuthServiceObserver.class.getSimpleName() + StringResolver.resolve(""), loginSyncStatus);
    }

    /**
     * notifySessionUpdate and notifySessionEvent send the same record type, each with a separately
     * resolved suffix.
     */
    public static void notifySessionChange(SessionRecord sessionRecord) {
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), sessionRecord);
    }

    public static void notifyAuthState(boolean z) {
        EventManager.sendEvent(AuthServiceObserver.class.getSimpleName() + StringResolver.resolve(""), Boolean.valueOf(z));
    }

    public static void notifySettingsFlag(boolean z) {
        EventManager.sendEvent(SettingsServiceObserver.class.getSimpleName() + StringResolver.resolve(""), Boolean.valueOf(z));
    }

    /**
     * Messages are logged before the event is queued. The log call runs on the caller's thread,
     * while observers run later on the main handler.
     */
    public static void notifyMessages(List<ChatMessage> list) {
        RecentSessionUtils.logMessages(list);
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), list);
    }

    /**
     * The event name's prefix is the caller's string, so the caller decides which observers
     * receive super-team events. Null or empty lists are dropped.
     */
    public static void notifyQueriedSuperTeamMemberInfos(List<SuperTeamMemberInfo> list, String str) {
        if (list != null && !list.isEmpty()) {
            EventManager.sendEvent(str + StringResolver.resolve(""), list);
        }
    }

    /**
     * A single ChatMessage is sent unwrapped, unlike notifyMessages, which sends a list.
     */
    public static void notifyMessageUpdate(ChatMessage chatMessage) {
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), chatMessage);
    }

    public static void notifyMessage(ChatMessage chatMessage) {
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), chatMessage);
    }

    /**
     * The quick-comment option object is forwarded unchanged. notifyQuickComment sends the same
     * type with a separately resolved suffix.
     */
    public static void notifyQuickCommentUpdate(HandleQuickCommentOption handleQuickCommentOption) {
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), handleQuickCommentOption);
    }

    public static void notifyMsgKeyUpdate(MsgKeyRecord msgKeyRecord) {
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), msgKeyRecord);
    }

    public static void notifySessionUpdate(SessionRecord sessionRecord) {
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), sessionRecord);
    }

    /**
     * A null record is ignored. Otherwise the record is wrapped in a new list, so observers get
     * the same list shape that notifyRecentContacts sends.
     */
    public static void notifyRecentContact(RecentContactRecord recentContactRecord) {
        if (recentContactRecord != null) {
            List<RecentContactRecord> arrayList = new ArrayList<>();
            arrayList.add(recentContactRecord);
            EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), arrayList);
        }
    }

    /**
     * Sends the contact unwrapped, unlike notifyRecentContact's one-element list.
     */
    public static void notifyRecentContactEvent(RecentContact recentContact) {
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), recentContact);
    }

    /**
     * For a non-null member, a list of size one goes through notifySuperTeamMembers, whose empty
     * check then passes. A null member sends nothing.
     */
    public static void notifySuperTeamMember(SuperTeamMember superTeamMember, String str) {
        if (superTeamMember != null) {
            ArrayList<SuperTeamMember> arrayList = new ArrayList<>(1);
            arrayList.add(superTeamMember);
            notifySuperTeamMembers(arrayList, str);
        }
    }

    /**
     * This variant sends the member itself, not a list, under the caller's prefix.
     */
    public static void notifySuperTeamMemberItem(SuperTeamMember superTeamMember, String str) {
        if (superTeamMember != null) {
            EventManager.sendEvent(str + StringResolver.resolve(""), superTeamMember);
        }
    }

    /**
     * Sends a single team record unwrapped. notifyTeam sends the same record inside a list.
     */
    public static void notifyTeamItem(TeamRecord teamRecord) {
        if (teamRecord != null) {
            EventManager.sendEvent(teamObserverTag + StringResolver.resolve(""), teamRecord);
        }
    }

    /**
     * The one-element list is sent directly rather than through notifyTeams, so its name is built
     * here.
     */
    public static void notifyTeam(TeamRecord teamRecord) {
        if (teamRecord != null) {
            ArrayList<TeamRecord> arrayList = new ArrayList<>(1);
            arrayList.add(teamRecord);
            EventManager.sendEvent(teamObserverTag + StringResolver.resolve(""), arrayList);
        }
    }

    public static void notifySuperTeamMembers(List<SuperTeamMember> list, String str) {
        if (list != null && !list.isEmpty()) {
            EventManager.sendEvent(str + StringResolver.resolve(""), list);
        }
    }

    /**
     * Delegates to notifyTeamMembers, so the member-list event name and guard are shared with the
     * bulk path.
     */
    public static void notifyTeamMember(TeamMemberRecord teamMemberRecord) {
        if (teamMemberRecord != null) {
            List<TeamMemberRecord> arrayList = new ArrayList<>(1);
            arrayList.add(teamMemberRecord);
            notifyTeamMembers(arrayList);
        }
    }

    /**
     * A non-null info is wrapped into a list of one and handed to the non-queried list method with
     * the same prefix.
     */
    public static void notifySuperTeamMemberInfo(SuperTeamMemberInfo superTeamMemberInfo, String str) {
        if (superTeamMemberInfo != null) {
            List<SuperTeamMemberInfo> arrayList = new ArrayList<>(1);
            arrayList.add(superTeamMemberInfo);
            notifySuperTeamMemberInfos(arrayList, str);
        }
    }

    /**
     * Receives notifySuperTeamMemberInfo's one-element list. It has the same structure as
     * notifyQueriedSuperTeamMemberInfos, including the null/empty guard and the caller's prefix.
     */
    public static void notifySuperTeamMemberInfos(List<SuperTeamMemberInfo> list, String str) {
        if (list != null && !list.isEmpty()) {
            EventManager.sendEvent(str + StringResolver.resolve(""), list);
        }
    }

    /**
     * Looks the member up in TeamDao synchronously on the calling thread before posting. If the
     * teamId/account pair is unknown, the lookup returns null and nothing is sent.
     */
    public static void notifyTeamMemberOf(String teamId, String account) {
        TeamMemberRecord teamMemberRecord = TeamDao.queryTeamMember(teamId, account);
        if (teamMemberRecord == null) {
            return;
        }
        ArrayList<TeamMemberRecord> arrayList = new ArrayList<>(1);
        arrayList.add(teamMemberRecord);
        notifyQueriedTeamMembers(arrayList);
    }

    /**
     * The same lookup-then-notify flow for super teams, using SuperTeamManager and then the
     * queried list path with the caller's prefix.
     */
    public static void notifySuperTeamMemberInfoOf(String teamId, String account, String str) {
        SuperTeamMemberInfo superTeamMemberInfo = SuperTeamManager.queryMemberInfo(teamId, account);
        if (superTeamMemberInfo == null) {
            return;
        }
        ArrayList<SuperTeamMemberInfo> arrayList = new ArrayList<>(1);
        arrayList.add(superTeamMemberInfo);
        notifyQueriedSuperTeamMemberInfos(arrayList, str);
    }

    public static void notifyQuickComment(HandleQuickCommentOption handleQuickCommentOption) {
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), handleQuickCommentOption);
    }

    public static void notifyMsgKeyEvent(MsgKeyRecord msgKeyRecord) {
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), msgKeyRecord);
    }

    public static void notifyBroadcastMessage(BroadcastMessage broadcastMessage) {
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), broadcastMessage);
    }

    public static void notifyCustomNotification(CustomNotification customNotification) {
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), customNotification);
    }

    public static void notifySessionEvent(SessionRecord sessionRecord) {
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), sessionRecord);
    }

    /**
     * Builds a fresh progress object per call from the key and both counts. For example,
     * transferred 512 and total 2048 produce one object carrying both numbers. No range check is
     * made, so values are passed on as given.
     */
    public static void notifyAttachmentProgress(String str, long transferred, long total) {
        AttachmentProgress attachmentProgress = new AttachmentProgress(str, transferred, total);
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), attachmentProgress);
    }

    /**
     * Same shape as the attachment progress, but addressed to the transfer-service observer
     * prefix.
     */
    public static void notifyNosTransferProgress(String str, long transferred, long total) {
        NosTransferProgress nosTransferProgress = new NosTransferProgress(str, transferred, total);
        EventManager.sendEvent(NosServiceObserve.class.getSimpleName() + StringResolver.resolve(""), nosTransferProgress);
    }

    public static void notifyRecentSession(RecentSession recentSession) {
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), recentSession);
    }

    /**
     * The count is boxed with Integer.valueOf. Zero and negative values are passed through
     * unchecked.
     */
    public static void notifySystemMessageCount(int i) {
        EventManager.sendEvent(SystemMessageObserver.class.getSimpleName() + StringResolver.resolve(""), Integer.valueOf(i));
    }

    public static void notifyRevokeMessage(RevokeMsgNotification revokeMsgNotification) {
        EventManager.sendEvent(MsgServiceObserve.class.getSimpleName() + StringResolver.resolve(""), revokeMsgNotification);
    }

    public static void notifySystemMessage(SystemMessage systemMessage) {
        EventManager.sendEvent(SystemMessageObserver.class.getSimpleName() + StringResolver.resolve(""), systemMessage);
    }

    /**
     * Friend, blacklist and mute-list changes all use the friend-observer prefix, each with a
     * separately resolved suffix.
     */
    public static void notifyFriendChanged(FriendChangedNotify friendChangedNotify) {
        EventManager.sendEvent(FriendServiceObserve.class.getSimpleName() + StringResolver.resolve(""), friendChangedNotify);
    }

    public static void notifyBlackListChanged(BlackListChangedNotify blackListChangedNotify) {
        EventManager.sendEvent(FriendServiceObserve.class.getSimpleName() + StringResolver.resolve(""), blackListChangedNotify);
    }

    public static void notifyMuteListChanged(MuteListChangedNotify muteListChangedNotify) {
        EventManager.sendEvent(FriendServiceObserve.class.getSimpleName() + StringResolver.resolve(""), muteListChangedNotify);
    }

    public static void notifyNosTransferInfo(NosTransferInfo nosTransferInfo) {
        EventManager.sendEvent(NosServiceObserve.class.getSimpleName() + StringResolver.resolve(""), nosTransferInfo);
    }

    /**
     * The whole list is sent as one argument, not spread into several.
     */
    public static void notifyEvents(ArrayList<Event> arrayList) {
        EventManager.sendEvent(EventSubscribeServiceObserver.class.getSimpleName() + StringResolver.resolve(""), arrayList);
    }

    public static void notifyRobotChanged(RobotChangedNotify robotChangedNotify) {
        EventManager.sendEvent(RobotServiceObserve.class.getSimpleName() + StringResolver.resolve(""), robotChangedNotify);
    }

    /**
     * Passthrough data goes to the passthrough-observer prefix unchanged and without a null check.
     */
    public static void notifyPassthrough(PassthroughNotifyData passthroughNotifyData) {
        EventManager.sendEvent(PassthroughServiceObserve.class.getSimpleName() + StringResolver.resolve(""), passthroughNotifyData);
    }
}
