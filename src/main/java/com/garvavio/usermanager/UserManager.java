package com.garvavio.usermanager;

import android.content.Context;

/** The signed-in user's session ({@link UserSessionManager}) under the name some screens use. */
public final class UserManager {

    private UserManager() {
    }

    public static UserSessionManager getInstance(Context context) {
        return UserSessionManager.getInstance(context);
    }
}
