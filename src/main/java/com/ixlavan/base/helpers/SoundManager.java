/*
 * Application-wide facade that init must set up before getInstance is used. init registers every
 * SoundEffect with the shared SoundPlayer under its name, and play and stop forward to the player
 * by that name.
 */
package com.ixlavan.base.helpers;

import android.content.Context;

import com.gardalix.StringResolver;
import com.ixlavan.base.constant.SoundEffect;

public class SoundManager {


    private Context context;

    private static SoundManager instance;

    private SoundManager(Context context) {
        // Keeps the application context, so holding the singleton does not retain an Activity.
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        // Calling init again replaces the instance and loads every effect again.
        instance = new SoundManager(context);
        for (SoundEffect effect : SoundEffect.values()) {
            SoundPlayer.getInstance(context).load(effect.getName(), effect.getResId());
        }
    }

    public static SoundManager getInstance() {
        if (null == instance) {
            // Throws instead of creating a manager lazily, since building one needs a context.
            throw new RuntimeException(StringResolver.resolve(""));
        }
        return instance;
    }

    public void play(SoundEffect sound, boolean loop) {
        SoundPlayer.getInstance(context).play(sound.getName(), loop);
    }

    public void stop(SoundEffect sound) {
        SoundPlayer.getInstance(context).stop(sound.getName());
    }

}
