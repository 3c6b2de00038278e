package com.ixlavan.base.constant;

import com.ixlavan.base.R;

/** The app's sound effects: the name SoundPlayer keeps each under, and its raw resource (silent placeholders). */
public enum SoundEffect {
    CALL_AV_CHAT_RING("call_av_chat_ring", R.raw.call_av_chat_ring),
    PK_TIMER_SOUND_NORMAL("pk_timer_sound_normal", R.raw.pk_timer_sound_normal),
    PK_TIMER_SOUND_FINISH("pk_timer_sound_finish", R.raw.pk_timer_sound_finish);

    private final String name;
    private final int resId;

    SoundEffect(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
