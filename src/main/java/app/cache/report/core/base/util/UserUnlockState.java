package app.cache.report.core.base.util;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

import app.store.AppFacade;

/** Whether the device user is unlocked: events are only recorded once the user's storage can be read. */
public final class UserUnlockState {
    private static final UserUnlockState instance = new UserUnlockState();
    private volatile boolean unlocked;

    private UserUnlockState() {
    }

    public static UserUnlockState getInstance() {
        return instance;
    }

    public boolean isUnlocked() {
        if (unlocked) {
            return true;
        }
        Context context = AppFacade.getContext();
        if (context == null || Build.VERSION.SDK_INT < 24) {
            unlocked = true;
            return true;
        }
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        unlocked = userManager == null || userManager.isUserUnlocked();
        return unlocked;
    }
}
