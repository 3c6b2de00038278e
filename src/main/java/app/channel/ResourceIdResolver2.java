/*
 * Resolves Android resource ids for notification use by building candidate names from the OS
 * release string or a ROM version and asking Resources.getIdentifier for each. onReceive must run
 * first, because it fills the package name, Resources and both source names that every lookup
 * reads. getStatus and getType each try the release name on API 26 and above, dropping its last
 * character after each miss. If that finds nothing, they fall back to trimming the ROM version
 * through a private helper, and finally to one fixed name. handleNotification only reports a value
 * based on the API level.
 */
package app.channel;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.vivo.push.model.InsideNotificationItem;

public final class ResourceIdResolver2 implements NotificationHandler {
    /**
     * All four fields are written only by onReceive; before that call resources is null and any
     * lookup here throws a NullPointerException.
     */
    private Resources resources;
    private String packageName;
    private String releaseName;
    private String fallbackName;

    @Override
    public final int getStatus() {
        // After the loop iconId is either a positive id or -1, because the loop leaves only
        // through a break that sets one or the other; below API 26 the loop never runs and -1
        // stays.
        int iconId = -1;
        String currentName = releaseName;

        // Trim the release name one character at a time until a matching resource exists
        while (Build.VERSION.SDK_INT >= 26) {
            if (TextUtils.isEmpty(currentName)) {
                Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
                iconId = -1;
                break;
            }
            String nameWithPrefix = StringResolver.resolve("") + currentName + StringResolver.resolve("");

            iconId = resources.getIdentifier(nameWithPrefix, StringResolver.resolve(""), packageName);
            if (iconId > 0) {
                Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve("") + nameWithPrefix);
                break;
            }
            Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve("") + nameWithPrefix);
            // Trimming from the end means a release of "811" tries the names built from "811",
            // then "81", then "8", then stops on the empty string.
            currentName = currentName.substring(0, currentName.length() - 1);
        }

        // A release-name miss, or any device below API 26, moves the search to the ROM version
        // instead.
        if (iconId == -1) {
            return findIdByPrefix(fallbackName);
        }
        return iconId;
    }

    @Override
    public final void onReceive(Context context) {
        packageName = context.getPackageName();
        resources = context.getResources();
        // The ROM version becomes the second source of candidate names when the release name
        // yields no resource.
        fallbackName = RomDetector.getRomVersion();
        releaseName = Build.VERSION.RELEASE;
        if (!TextUtils.isEmpty(releaseName)) {
            // An empty or missing release becomes null, which the empty-name check in both search
            // loops treats as an immediate miss.
            releaseName = releaseName.replace(StringResolver.resolve(""), "");
        } else {
            releaseName = null;
        }
    }

    @Override
    public final int getType() {
        // Uses the same release-name search as getStatus; only the fallback helper differs.
        int iconId = -1;
        String currentName = releaseName;

        // Trim the release name one character at a time until a matching resource exists
        while (Build.VERSION.SDK_INT >= 26) {
            if (TextUtils.isEmpty(currentName)) {
                Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve(""));
                iconId = -1;
                break;
            }
            String nameWithPrefix = StringResolver.resolve("") + currentName + StringResolver.resolve("");

            iconId = resources.getIdentifier(nameWithPrefix, StringResolver.resolve(""), packageName);
            if (iconId > 0) {
                Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve("") + nameWithPrefix);
                break;
            }
            Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve("") + nameWithPrefix);
            currentName = currentName.substring(0, currentName.length() - 1);
        }

        if (iconId == -1) {
            return findIdByFallback(fallbackName);
        }
        return iconId;
    }

    /**
     * Trims name from the end until a candidate resolves to a positive id; a null or empty name
     * goes straight to the fixed default.
     */
    private int findIdByPrefix(String name) {
        while (!TextUtils.isEmpty(name)) {
            String nameWithPrefix = StringResolver.resolve("") + name + StringResolver.resolve("");
            int id = resources.getIdentifier(nameWithPrefix, StringResolver.resolve(""), packageName);
            if (id > 0) {
                return id;
            }
            name = name.substring(0, name.length() - 1);
        }
        // getIdentifier returns 0 when no resource matches, so callers can receive 0 as well as a
        // positive id.
        return resources.getIdentifier(StringResolver.resolve(""), StringResolver.resolve(""), packageName);
    }

    /**
     * Same trimming search as findIdByPrefix, used as the fallback for getType.
     */
    private int findIdByFallback(String name) {
        while (!TextUtils.isEmpty(name)) {
            String nameWithPrefix = StringResolver.resolve("") + name + StringResolver.resolve("");
            int id = resources.getIdentifier(nameWithPrefix, StringResolver.resolve(""), packageName);
            if (id > 0) {
                return id;
            }
            name = name.substring(0, name.length() - 1);
        }
        return resources.getIdentifier(StringResolver.resolve(""), StringResolver.resolve(""), packageName);
    }

    @Override
    public final int handleNotification(InsideNotificationItem item) {
        // Ignores the item and returns 2 on API 21 and above, otherwise 1.
        return Build.VERSION.SDK_INT >= 21 ? 2 : 1;
    }
}
