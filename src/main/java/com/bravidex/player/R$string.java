/*
 * Holds the Android string resource ID for the application name.
 */
package com.bravidex.player;

public final class R$string {
    public static final int app_name = 2131820596;

    private R$string() {
    }
}
