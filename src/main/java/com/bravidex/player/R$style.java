/*
 * Holds one Android style resource ID as an int constant.
 */
package com.bravidex.player;

public final class R$style {
    public static final int Widget_SeekBar_Media = 2131886642;

    private R$style() {
    }
}
