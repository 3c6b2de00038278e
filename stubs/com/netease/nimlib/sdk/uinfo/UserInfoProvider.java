// Stand-in for the NetEase IM SDK interface com.netease.nimlib.sdk.uinfo.UserInfoProvider (in-process, see
// inprocess/InProcessIM): the app's names and avatars for the SDK's new-message notifications (SDKOptions.userInfoProvider).
package com.netease.nimlib.sdk.uinfo;

import android.graphics.Bitmap;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface UserInfoProvider {
    /** Large icon of a notification for the session or sender {@code sessionId}; null for the app icon. */
    Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId);

    /** Name of the sender of a notified message; empty for the SDK's own. */
    String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType);
}
