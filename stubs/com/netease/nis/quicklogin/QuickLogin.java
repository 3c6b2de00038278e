// Stand-in for the NetEase Yidun one-tap sign-in SDK (io.github.yidun:quicklogin, not served): the carrier
// authorisation page it opens is never shown here, so there is nothing to close.
package com.netease.nis.quicklogin;

public class QuickLogin {

    /** Closes the SDK's authorisation page, if it shows one. */
    public void quitActivity() {
    }
}
