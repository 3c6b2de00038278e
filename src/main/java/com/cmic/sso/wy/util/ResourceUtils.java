package com.cmic.sso.wy.util;

import android.content.Context;

/** Looks up a drawable of the app by name (0 when there is none). */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
