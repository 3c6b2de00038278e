// Stand-in for the NetEase IM SDK services and server: one in-process store.
// Login state, message history, recent contacts and user profiles live in memory; a sent message or custom
// notification, and whatever the "server" side delivers (receive / saveUserInfo), reaches the registered observers.
package com.netease.nimlib.sdk.inprocess;

import com.netease.nimlib.db.RecentSessionUtils;
import com.netease.nimlib.dispatch.EventManager;
import com.netease.nimlib.dispatch.EventRequest;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.store.UserInfo2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InProcessIM implements MsgService, MsgServiceObserve, UserService, UserServiceObserve, AuthService, AuthServiceObserver {

    private static InProcessIM instance = new InProcessIM();

    private final List<Observer<List<IMMessage>>> messageObservers = new Observers<>(MsgServiceObserve.class, "observeReceiveMessage");
    private final List<Observer<CustomNotification>> notificationObservers = new Observers<>(MsgServiceObserve.class, "observeCustomNotification");
    private final List<Observer<IMMessage>> revokeObservers = new Observers<>(MsgServiceObserve.class, "observeRevokeMessage");
    private final List<Observer<List<NimUserInfo>>> userObservers = new Observers<>(UserServiceObserve.class, "observeUserInfoUpdate");
    private final List<Observer<StatusCode>> statusObservers = new Observers<>(AuthServiceObserver.class, "observeOnlineStatus");
    private final Map<String, List<IMMessage>> history = new LinkedHashMap<>();
    private final Map<String, Contact> recents = new LinkedHashMap<>();
    private final Map<String, NimUserInfo> users = new HashMap<>();
    private final Rooms rooms = new Rooms();
    private MsgAttachmentParser attachmentParser;
    private IMMessageFilter messageFilter;
    private StatusCode status = StatusCode.UNLOGIN;

    public static InProcessIM get() {
        return instance;
    }

    /** Drops all state (a new process). */
    public static void reset() {
        instance = new InProcessIM();
    }

    public Object service(Class<?> clazz) {
        if (clazz == ChatRoomService.class || clazz == ChatRoomServiceObserver.class) {
            return rooms;
        }
        return clazz.isInstance(this) ? this : null;
    }

    public StatusCode getStatus() {
        return status;
    }

    private static <T> void register(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    private static <T> void notify(List<Observer<T>> list, T event) {
        for (Observer<T> observer : new ArrayList<>(list)) {
            observer.onEvent(event);
        }
        if (list instanceof Observers) {
            // the observers the app registered through the SDK core's dispatch (its observer registry)
            EventManager.notifyObservers(((Observers<T>) list).eventName, event);
        }
    }

    MsgAttachment parseAttachment(String attach) {
        return attachmentParser == null || attach == null ? null : attachmentParser.parse(attach);
    }

    // ---- server side: what the IM server delivers to this client ----

    /** The server delivers an incoming message; filtered messages are neither stored nor observed. */
    public void receive(IMMessage message) {
        receive(Collections.singletonList(message));
    }

    private void receive(List<IMMessage> messages) {
        List<IMMessage> kept = new ArrayList<>();
        for (IMMessage message : messages) {
            if (messageFilter == null || !messageFilter.shouldIgnore(message)) {
                store(message, message.getDirect() == MsgDirectionEnum.In);
                kept.add(message);
            }
        }
        if (!kept.isEmpty()) {
            notify(messageObservers, kept);
        }
        // the SDK core notifies incoming messages in the status bar while the app is in the background
        if (!com.netease.nimlib.appstate.AppState.isBackground()) {
            return;
        }
        ArrayList<com.netease.nimlib.db.ChatMessage> incoming = new ArrayList<>();
        for (IMMessage message : kept) {
            if (message.getDirect() == MsgDirectionEnum.In) {
                incoming.add(com.netease.nimlib.db.ChatMessage.of(message));
            }
        }
        if (!incoming.isEmpty()) {
            com.netease.nimlib.notification.StatusBarNotifier.notifyMessages(incoming,
                    incoming.get(incoming.size() - 1).getFromNick(), incoming.size());
        }
    }

    /**
     * The bundled SDK core posts an event for the observers of an observer interface (the event name starts with
     * its simple name); the events the app observes here are handed on by their payload.
     */
    @SuppressWarnings("unchecked")
    public void deliver(String eventName, Object event) {
        if (eventName == null) {
            return;
        }
        if (eventName.startsWith(MsgServiceObserve.class.getSimpleName())) {
            if (event instanceof CustomNotification) {
                receive((CustomNotification) event);
            } else if (event instanceof RevokeMsgNotification) {
                notify(revokeObservers, ((RevokeMsgNotification) event).getMessage());
            } else if (event instanceof List && !((List<?>) event).isEmpty()
                    && ((List<?>) event).get(0) instanceof IMMessage) {
                receive((List<IMMessage>) event);
            }
        } else if (eventName.startsWith(ChatRoomServiceObserver.class.getSimpleName()) && event instanceof List
                && !((List<?>) event).isEmpty() && ((List<?>) event).get(0) instanceof ChatRoomMessage) {
            // messages the bundled SDK core's chat-room link received
            notify(rooms.observers, (List<ChatRoomMessage>) event);
        } else if (eventName.startsWith(AuthServiceObserver.class.getSimpleName()) && event instanceof StatusCode) {
            status = (StatusCode) event;
            notify(statusObservers, status);
        } else if (eventName.startsWith(UserServiceObserve.class.getSimpleName()) && event instanceof List) {
            // the profiles the SDK core stored (its user-info rows; the extension JSON holds the app's fields)
            List<NimUserInfo> infos = new ArrayList<>();
            for (Object row : (List<?>) event) {
                if (row instanceof UserInfo2) {
                    UserInfo2 user = (UserInfo2) row;
                    NimUserInfo info = new NimUserInfo(user.getAccount());
                    info.setName(user.getName());
                    info.setAvatar(user.getAvatar());
                    info.setSignature(user.getSignature());
                    Map<String, Object> extension = RecentSessionUtils.parseJsonToMap(user.getExtension());
                    if (extension != null) {
                        info.setExtensionMap(extension);
                    }
                    infos.add(info);
                }
            }
            saveUserInfos(infos);
        }
    }

    /** The server delivers a custom notification. */
    public void receive(CustomNotification notification) {
        notify(notificationObservers, notification);
    }

    /** The server pushes a user profile (own or a contact's). */
    public void saveUserInfo(NimUserInfo info) {
        saveUserInfos(Collections.singletonList(info));
    }

    private void saveUserInfos(List<NimUserInfo> infos) {
        for (NimUserInfo info : infos) {
            users.put(info.getAccount(), info);
        }
        if (!infos.isEmpty()) {
            notify(userObservers, infos);
        }
    }

    private void store(IMMessage message, boolean unread) {
        List<IMMessage> list = history.get(message.getSessionId());
        if (list == null) {
            list = new ArrayList<>();
            history.put(message.getSessionId(), list);
        }
        list.remove(message);
        list.add(message);
        Contact contact = recents.get(message.getSessionId());
        if (contact == null) {
            contact = new Contact(message.getSessionId(), message.getSessionType());
            recents.put(message.getSessionId(), contact);
        }
        contact.last = message;
        if (unread) {
            contact.unread++;
        }
    }

    // ---- AuthService / AuthServiceObserver ----

    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || info.getAccount() == null || info.getAccount().isEmpty()) {
            return Done.failed(302);
        }
        NIMClient.setLoginInfo(info);
        status = StatusCode.LOGINED;
        notify(statusObservers, status);
        return Done.success(info);
    }

    @Override
    public void logout() {
        NIMClient.setLoginInfo(null);
        status = StatusCode.UNLOGIN;
        notify(statusObservers, status);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        register(statusObservers, observer, register);
    }

    // ---- MsgService ----

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        message.setStatus(MsgStatusEnum.success);
        store(message, false);
        notify(messageObservers, Collections.singletonList(message));
        return Done.success(null);
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        if (notification.getSessionId() == null) {
            return Done.failed(414);
        }
        notification.setFromAccount(NIMClient.getCurrentAccount());
        notification.setTime(System.currentTimeMillis());
        notify(notificationObservers, notification);
        return Done.success(null);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        store(message, false);
        if (notify) {
            notify(messageObservers, Collections.singletonList(message));
        }
        return Done.success(null);
    }

    @Override
    public void updateIMMessage(IMMessage message) {
        List<IMMessage> list = history.get(message.getSessionId());
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isTheSame(message)) {
                    list.set(i, message);
                }
            }
        }
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        List<IMMessage> list = history.get(message.getSessionId());
        if (list != null) {
            list.remove(message);
            Contact contact = recents.get(message.getSessionId());
            if (contact != null && contact.last == message) {
                contact.last = list.isEmpty() ? null : list.get(list.size() - 1);
            }
        }
    }

    @Override
    public List<IMMessage> queryMessageListBlock(String sessionId) {
        List<IMMessage> list = history.get(sessionId);
        return list == null ? new ArrayList<IMMessage>() : new ArrayList<>(list);
    }

    @Override
    public List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> list = new ArrayList<>();
        for (Contact contact : recents.values()) {
            if (contact.last != null) {
                list.add(contact);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    @Override
    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        recents.remove(account);
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        Contact contact = recents.get(account);
        if (contact != null) {
            contact.unread = 0;
        }
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    @Override
    public void registerIMMessageFilter(IMMessageFilter filter) {
        messageFilter = filter;
    }

    /** The SDK copy's matcher answers (as the core's message service does). */
    @Override
    public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        return com.netease.nimlib.antispam.AntiSpamManager.check(content, replacement);
    }

    // ---- MsgServiceObserve ----

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        register(messageObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        register(notificationObservers, observer, register);
    }

    @Override
    public void observeRevokeMessage(Observer<IMMessage> observer, boolean register) {
        register(revokeObservers, observer, register);
    }

    // ---- UserService / UserServiceObserve ----

    @Override
    public NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String account : accounts) {
            if (users.containsKey(account)) {
                list.add(users.get(account));
            }
        }
        return Done.success(list);
    }

    @Override
    public void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        register(userObservers, observer, register);
    }

    /** A recent conversation: its last message and unread count. */
    private static class Contact implements RecentContact {
        private final String contactId;
        private final SessionTypeEnum sessionType;
        private IMMessage last;
        private int unread;
        private long tag;
        private Map<String, Object> extension;

        Contact(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        public String getContactId() { return contactId; }

        public String getFromAccount() { return last.getFromAccount(); }

        public String getFromNick() { return last.getFromNick(); }

        public SessionTypeEnum getSessionType() { return sessionType; }

        public String getRecentMessageId() { return last.getUuid(); }

        public MsgTypeEnum getMsgType() { return last.getMsgType(); }

        public String getContent() { return last.getContent(); }

        public MsgStatusEnum getMsgStatus() { return last.getStatus(); }

        public void setMsgStatus(MsgStatusEnum status) { last.setStatus(status); }

        public long getTime() { return last.getTime(); }

        public long getTag() { return tag; }

        public void setTag(long tag) { this.tag = tag; }

        public Map<String, Object> getExtension() { return extension; }

        public void setExtension(Map<String, Object> extension) { this.extension = extension; }

        public MsgAttachment getAttachment() { return last.getAttachment(); }

        public int getUnreadCount() { return unread; }
    }

    /** Chat rooms: a sent room message reaches the room observers. */
    private static class Rooms implements ChatRoomService, ChatRoomServiceObserver {
        private final List<Observer<List<ChatRoomMessage>>> observers = new ArrayList<>();

        @Override
        @SuppressWarnings("unchecked")
        public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
            if (message instanceof com.netease.nimlib.chatroom.model.ChatRoomMessage
                    && com.netease.nimlib.chatroom.ChatRoomStateCache.getInstance().getStatus(message.getSessionId()) != null) {
                // a room entered through the bundled SDK core: the message goes over its chat-room link
                EventRequest call = new EventRequest().setArgs(new Object[]{message, resend});
                InvocationFuture<?> future = com.netease.nimlib.dispatch.a_2.a(call);
                com.netease.nimlib.chatroom.ChatRoomMessageSender.send(
                        (com.netease.nimlib.chatroom.model.ChatRoomMessage) message, resend, call);
                return (InvocationFuture<Void>) future;
            }
            message.setStatus(MsgStatusEnum.success);
            InProcessIM.notify(observers, Collections.singletonList(message));
            return Done.success(null);
        }

        @Override
        public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
            InProcessIM.register(observers, observer, register);
        }
    }

    /** The observers of one observer method: those registered here, and the event name the SDK core registers them under. */
    private static class Observers<T> extends ArrayList<Observer<T>> {
        private final String eventName;

        Observers(Class<?> type, String method) {
            String name = null;
            for (Method m : type.getMethods()) {
                if (m.getName().equals(method)) {
                    name = new EventRequest().setMethod(m).getEventName();
                }
            }
            eventName = name;
        }
    }

    /** A request that has already completed. */
    static class Done<T> implements InvocationFuture<T> {
        private final T result;
        private final int code;

        private Done(T result, int code) {
            this.result = result;
            this.code = code;
        }

        static <T> Done<T> success(T result) {
            return new Done<>(result, 200);
        }

        static <T> Done<T> failed(int code) {
            return new Done<>(null, code);
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            if (code == 200) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        }
    }
}
