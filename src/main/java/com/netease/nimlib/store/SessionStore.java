package com.netease.nimlib.store;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/** The sessions the user has: those in the recent-contact list (a deleted session is gone from it). */
public final class SessionStore {

    private SessionStore() {
    }

    public static boolean exists(String sessionId) {
        MsgService service = NIMClient.getService(MsgService.class);
        List<RecentContact> contacts = service == null ? null : service.queryRecentContactsBlock();
        if (contacts != null) {
            for (RecentContact contact : contacts) {
                if (contact.getContactId() != null && contact.getContactId().equals(sessionId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
