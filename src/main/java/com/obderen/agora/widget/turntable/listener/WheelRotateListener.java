package com.obderen.agora.widget.turntable.listener;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/** Events of the lucky turntable: each frame of a spin, its end on a sector, and a tap on the centre button. */
public interface WheelRotateListener {

    void onAnimationUpdate(ValueAnimator valueAnimator);

    void onRotateEnd(int index, String text);

    void onCenterClick(ImageView iv);
}
