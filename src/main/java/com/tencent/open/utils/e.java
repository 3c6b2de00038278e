package com.tencent.open.utils;

import android.content.Context;

/** The QQ SDK's global context, as its config readers ask for it. */
public final class e {

    private e() {
    }

    public static Context a() {
        return AppContext.getContext();
    }
}
