// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.msg.model.MemberPushOption (in-process, see
// inprocess/InProcessIM): a team message pushed to chosen members even where they turned notifications off.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;
import java.util.List;

public class MemberPushOption implements Serializable {
    private boolean forcePush;
    private List<String> forcePushList;

    public boolean isForcePush() {
        return forcePush;
    }

    public void setForcePush(boolean forcePush) {
        this.forcePush = forcePush;
    }

    /** Accounts the push is forced to; null or empty for all members. */
    public List<String> getForcePushList() {
        return forcePushList;
    }

    public void setForcePushList(List<String> forcePushList) {
        this.forcePushList = forcePushList;
    }
}
