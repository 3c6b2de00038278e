package com.obderen.agora.business.p2p.anim;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

/** The combo number's pulse: it grows and settles back each time the count goes up. */
public class NumberAnimationHelper {

    public void playNumberEffect(TextView numberView) {
        ScaleAnimation pulse = new ScaleAnimation(1.6f, 1f, 1.6f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(250L);
        numberView.startAnimation(pulse);
    }
}
