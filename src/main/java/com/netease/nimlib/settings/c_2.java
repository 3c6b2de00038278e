package com.netease.nimlib.settings;

import com.netease.nimlib.NimSession;
import com.netease.nimlib.biz.request.BaseRequest;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** The requests of the current link session: each goes out once; a new session forgets them. */
public final class c_2 {

    private static final c_2 INSTANCE = new c_2();

    private final Set<BaseRequest> taken = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<BaseRequest, Boolean>()));

    private c_2() {
    }

    public static c_2 b() {
        return INSTANCE;
    }

    /** Starts a new link session. */
    public void a() {
        taken.clear();
        NimSession.getInstance().reset();
    }

    /** Takes the request for this session; false when it was taken already. */
    public boolean a(BaseRequest request) {
        return taken.add(request);
    }
}
