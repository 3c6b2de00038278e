// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.stats.sender.UserUnlockState: whether the sender may send now.
package com.meizu.cloud.pushsdk.stats.sender;

public interface UserUnlockState {
    boolean isUnlocked();
}
