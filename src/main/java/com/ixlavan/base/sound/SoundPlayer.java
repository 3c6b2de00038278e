package com.ixlavan.base.sound;

import com.ixlavan.base.constant.SoundEffect;
import com.ixlavan.base.helpers.SoundManager;

/** Plays the app's sound effects through {@link SoundManager}. */
public class SoundPlayer {

    private static final SoundPlayer INSTANCE = new SoundPlayer();

    public static SoundPlayer getInstance() {
        return INSTANCE;
    }

    public void play(SoundEffect sound, boolean loop) {
        SoundManager.getInstance().play(sound, loop);
    }
}
