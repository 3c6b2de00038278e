// Stand-in for the LiteAV live time-shift helper (ProGuard name com.tencent.liteav.d; it asks the vendor's
// time-shift service, which is not here): no time shift is ever available.
package com.tencent.liteav;

public class d {

    public interface a {
        void a(long offset);
    }

    /** @return the time-shift offset in ms: none */
    public long a() {
        return 0;
    }

    /** @return the play URL for a seek position: none */
    public String a(int seekSeconds) {
        return "";
    }

    /** @return 0 when time shift starts, -1 when it is unavailable */
    public int a(String playUrl, String domainUrl, int delay, a callback) {
        return -1;
    }
}
