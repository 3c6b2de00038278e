package com.obderen.agora.widget.wheel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obderen.agora.R;
import com.obderen.agora.widget.turntable.listener.WheelRotateListener;

import java.util.List;

/**
 * The lucky turntable: itemCount coloured sectors with their texts, a centre button, and a spin that ends with
 * the given sector under the pointer (top). The spin takes rotateNum turns plus the way to the sector.
 */
public class WheelSurfView extends FrameLayout {

    /** How the wheel looks: sector texts, colours and images, background, turns per spin, text size. */
    public static class Config {
        String[] texts;
        Integer[] colors;
        Bitmap[] bitmaps;
        int rotateNum = 1;
        int background;
        int itemCount = 8;
        float textSize = 24f;

        public Config setTexts(String[] texts) {
            this.texts = texts;
            return this;
        }

        public Config setColors(Integer[] colors) {
            this.colors = colors;
            return this;
        }

        public Config setBitmaps(Bitmap[] bitmaps) {
            this.bitmaps = bitmaps;
            return this;
        }

        public Config setRotateNum(int rotateNum) {
            this.rotateNum = rotateNum;
            return this;
        }

        public Config setBackground(int background) {
            this.background = background;
            return this;
        }

        public Config setItemCount(int itemCount) {
            this.itemCount = itemCount;
            return this;
        }

        public Config setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Config apply() {
            return this;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final ImageView centerButton;
    private Config config = new Config();
    private WheelRotateListener rotateListener;
    private float angle;
    private long millisPerTurn = 1000L;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        centerButton = new ImageView(context);
        centerButton.setImageResource(R.drawable.agora_wheel_go);
        addView(centerButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        centerButton.setOnClickListener(v -> {
            if (rotateListener != null) {
                rotateListener.onCenterClick(centerButton);
            }
        });
    }

    public static Bitmap[] toBitmapArray(List<Bitmap> bitmaps) {
        return bitmaps == null ? new Bitmap[0] : bitmaps.toArray(new Bitmap[0]);
    }

    public void setConfig(Config config) {
        this.config = config;
        if (config.background != 0) {
            setBackgroundResource(config.background);
        }
        invalidate();
    }

    public void setRotateListener(WheelRotateListener listener) {
        this.rotateListener = listener;
    }

    /** Milliseconds a turn takes, in tens (a smaller value spins faster). */
    public void setTime(int time) {
        millisPerTurn = time * 10L;
    }

    /** Spins so that sector index (0 = the first, clockwise) stops under the pointer. */
    public void rotateTo(final int index) {
        int count = Math.max(1, config.itemCount);
        float sector = 360f / count;
        float target = 360f * config.rotateNum + (360f - (index * sector + sector / 2f)) - (angle % 360f) + 360f;
        ValueAnimator animator = ValueAnimator.ofFloat(angle, angle + target);
        animator.setDuration(millisPerTurn * (config.rotateNum + 1));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
            if (rotateListener != null) {
                rotateListener.onAnimationUpdate(a);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (rotateListener != null) {
                    String text = config.texts != null && index >= 0 && index < config.texts.length ? config.texts[index] : null;
                    rotateListener.onRotateEnd(index, text);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = Math.max(1, config.itemCount);
        float size = Math.min(getWidth(), getHeight());
        bounds.set((getWidth() - size) / 2f, (getHeight() - size) / 2f, (getWidth() + size) / 2f, (getHeight() + size) / 2f);
        float sector = 360f / count;
        paint.setTextSize(config.textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        for (int i = 0; i < count; i++) {
            float start = angle - 90f + i * sector;
            paint.setColor(config.colors != null && i < config.colors.length ? config.colors[i] : (i % 2 == 0 ? 0xFFFFD54F : 0xFFFF8A65));
            canvas.drawArc(bounds, start, sector, true, paint);
            canvas.save();
            canvas.rotate(start + sector / 2f + 90f, cx, cy);
            if (config.texts != null && i < config.texts.length && config.texts[i] != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(config.texts[i], cx, bounds.top + config.textSize * 2f, paint);
            }
            if (config.bitmaps != null && i < config.bitmaps.length && config.bitmaps[i] != null) {
                Bitmap b = config.bitmaps[i];
                canvas.drawBitmap(b, cx - b.getWidth() / 2f, bounds.top + config.textSize * 3f, paint);
            }
            canvas.restore();
        }
    }
}
