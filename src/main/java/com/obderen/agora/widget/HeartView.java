package com.obderen.agora.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obderen.agora.R;

import java.util.Random;

/** Hearts that float up from the bottom of the view and fade: playAnimation(n) sends n of them. */
public class HeartView extends FrameLayout {

    private final Random random = new Random();

    public HeartView(Context context) {
        this(context, null);
    }

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int type = 1;

    /** Which hearts float: 1 the room's, 2 a PK side's. */
    public void setType(int type) {
        this.type = type;
    }

    public void addLove(int count) {
        playAnimation(count);
    }

    public void playAnimation(int count) {
        for (int i = 0; i < count; i++) {
            final ImageView heart = new ImageView(getContext());
            heart.setImageResource(R.drawable.agora_heart);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
            addView(heart, params);
            float rise = -Math.max(getHeight(), 300);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(heart, View.TRANSLATION_Y, 0f, rise),
                    ObjectAnimator.ofFloat(heart, View.TRANSLATION_X, 0f, (random.nextFloat() - 0.5f) * 120f),
                    ObjectAnimator.ofFloat(heart, View.ALPHA, 1f, 0f));
            set.setStartDelay(i * 150L);
            set.setDuration(1500L);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    removeView(heart);
                }
            });
            set.start();
        }
    }
}
