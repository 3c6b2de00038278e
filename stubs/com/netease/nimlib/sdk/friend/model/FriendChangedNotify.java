// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): a friend added or updated, or an account no longer a friend
package com.netease.nimlib.sdk.friend.model;

import com.netease.nimlib.friend.FriendEntity;

public class FriendChangedNotify {

    private final FriendEntity addedOrUpdated;
    private final String deletedAccount;

    public FriendChangedNotify(FriendEntity addedOrUpdated, String deletedAccount) {
        this.addedOrUpdated = addedOrUpdated;
        this.deletedAccount = deletedAccount;
    }
}
