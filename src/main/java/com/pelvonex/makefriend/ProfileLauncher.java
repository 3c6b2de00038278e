package com.pelvonex.makefriend;

import android.content.Context;

/** Opens a user's profile (the user's home page). */
public class ProfileLauncher {

    public static void openProfile(Context context, String userId) {
        Navigator.openUserHome(context, userId);
    }
}
