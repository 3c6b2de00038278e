package com.netease.nimlib.r;

import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.dispatch.NotifyHelper;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.push.packet.pack.PacketWriter;
import com.netease.nimlib.store.UserInfo2;
import com.netease.nimlib.store.UserInfoStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** User profiles of the SDK: b() stores profiles and tells the observers, a() asks the server for newer ones. */
public final class d {

    private d() {
    }

    public static void b(List<UserInfo2> users) {
        if (users == null || users.isEmpty()) {
            return;
        }
        UserInfoStore.saveUsers(users);
        NotifyHelper.notifyUserInfos(users);
    }

    public static void a(String account) {
        a(Collections.singletonList(account));
    }

    public static void a(List<String> accounts) {
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        PushManager.getInstance().send(new FetchRequest(accounts));
    }

    /** Asks for the profiles of the accounts: their count, then each account. */
    static final class FetchRequest extends BaseRequest {
        static final byte SERVICE = 3;
        static final byte COMMAND = 6;

        private final List<String> accounts;

        FetchRequest(List<String> accounts) {
            this.accounts = new ArrayList<>(accounts);
        }

        @Override
        public byte getServiceId() {
            return SERVICE;
        }

        @Override
        public byte getRequestCommand() {
            return COMMAND;
        }

        @Override
        public PacketWriter encodePacket() {
            PacketWriter writer = new PacketWriter().putVarInt(accounts.size());
            for (String account : accounts) {
                writer.putString(account);
            }
            return writer;
        }
    }
}
