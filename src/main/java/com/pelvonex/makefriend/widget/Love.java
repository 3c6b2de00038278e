/*
 * A RelativeLayout that spawns a floating heart on quick repeated taps and offers two touch
 * listeners that tell single taps from multiple taps. dispatchTouchEvent sees every event before
 * children or listeners do, so the heart appears whichever listener is attached. The listeners
 * count ACTION_DOWN events and decide after a delay; the count built up when the first delayed
 * check runs picks the callback. The static factory methods build the ObjectAnimators that the
 * heart animation combines into one set.
 */
package com.pelvonex.makefriend.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gardalix.StringResolver;
import com.pelvonex.makefriend.R;
import com.tool.tool.LogUtils;

import java.util.Random;

public class Love extends RelativeLayout {
    private Context mContext;
    private OneClickTouchListener oneClickListener;
    //最后一次点击的时间
    private long lastClickTime = 0;
    //设置连续点击的间隔
    private long doubleClickInterval = 300;

    /**
     * Candidate angles for the heart's tilt; one is picked at random for each heart.
     */
    float swingAngles[] = {-30, -20, 0, 20, 30};

    //双击监听
    public interface DoubleClickListener {
        /**
         * onDoubleClick fires when two or more downs land before the delayed check, and
         * onSingleClick fires when exactly one does.
         */
        void onDoubleClick();
        void onSingleClick();
    }
    /**
     * Null until setOnOneClickListener runs; after that it returns the listener that method
     * installed.
     */
    public OneClickTouchListener getOneClickListener() {
        return oneClickListener;
    }

    //单击监听
    public interface OneClickListener {
        void onClick();
    }

    public Love(Context context) {
        super(context);
        setContext(context);
    }

    public Love(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public Love(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    private void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
     }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {//监听第二次按下的点
            long currentTime = System.currentTimeMillis();
            long deltaTime = currentTime - lastClickTime;
            lastClickTime = currentTime;
            // Each down updates lastClickTime, so taps at 0, 200 and 450 ms give gaps of 200 and
            // 250 ms and spawn two hearts.
            if (deltaTime < doubleClickInterval) {
                final ImageView imageView = new ImageView(mContext);
                // A 300 by 300 heart whose bottom centre sits at the touch point: a tap at (500,
                // 800) gives margins of 350 and 500.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(300, 300);
                params.leftMargin = (int) event.getX() - 150;
                params.topMargin = (int) event.getY() - 300;
                imageView.setImageDrawable(getResources().getDrawable(R.mipmap.makefriend_ic_love));
                imageView.setLayoutParams(params);
                this.addView(imageView);
                AnimatorSet animatorSet = new AnimatorSet();
                // All animators start together and rely on their own start delays. In the first
                // 100 ms two values go from 2 to 0.9 and another goes from 0 to 1, while the tilt
                // jumps to a random angle. At 150 ms the first pair rises from 0.9 to 1 over 50
                // ms. From 400 ms one value moves from 0 to -600 over 800 ms, one falls from 1 to
                // 0 over 300 ms, and a pair grows from 1 to 3 over 700 ms, so the set ends at 1200
                // ms.
                animatorSet.play(createPropertyAnimator(imageView,
                        StringResolver.resolve("")
                        , 2f, 0.9f, 100, 0)).with(createPropertyAnimator(
                        imageView, StringResolver.resolve(""), 2f, 0.9f, 100, 0)
                ).with(createInterpolatedAnimator(imageView, 0, 0, swingAngles[new Random().nextInt(4)]))
                        .with(createFloatAnimator(imageView, 0, 1.0f, 100, 0))
                        .with(createPropertyAnimator(imageView, StringResolver.resolve(""), 0.9f,
                                1.0f, 50, 150)
                        ).with(createPropertyAnimator(imageView, StringResolver.resolve(""), 0.9f,
                        1.0f, 50, 150)).with(createPresetAnimator(imageView, 0f, -600f, 800, 400))
                        .with(createFloatAnimator(imageView, 1.0f, 0, 300, 400))
                        .with(createPropertyAnimator(imageView,
                                StringResolver.resolve("")
                                , 1.0f, 3.0f, 700, 400)).with(
                        createPropertyAnimator(imageView, StringResolver.resolve(""), 1.0f, 3.0f, 700, 400)
                );
                animatorSet.start();
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                            // Each heart removes only its own image view when its set ends, so
                            // overlapping hearts do not affect each other.
                            Love.this.removeViewInLayout(imageView);
                    }
                });
            }
        }
        // The event is always passed on, so children and the attached touch listener still receive
        // it.
        return super.dispatchTouchEvent(event);
    }


    /**
     * Reports a single tap only; two or more quick downs are swallowed and also block the next
     * single tap for 600 ms.
     */
    public static class OneClickTouchListener implements OnTouchListener {

        private float moveDistance = 0;//移动的距离
        private OneClickListener listener;//定义的单击监听器
        private Handler handler; //Handler用来处理延迟事件
        private int clickCount = 0;//统计点击次数
        /**
         * Time of the last multi-tap check, used to suppress a single tap that follows within 600
         * ms.
         */
        private long lastClickTime;

        //单击监听器传递过来
        public OneClickTouchListener(OneClickListener listener) {
            this.listener = listener;
            // The no-argument Handler posts to the looper of the thread that builds the listener.
            handler = new Handler();
        }


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LogUtils.logInfo(StringResolver.resolve("") + event.getAction());
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                try {
                    event.getRawX();
                    event.getRawY();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                moveDistance = 0;
                clickCount++;
                // Only the first check to run matters, because it clears the count and all pending
                // callbacks. Downs at 0 and 200 ms leave a count of 2 when the 400 ms check runs,
                // and the check posted at 200 ms is dropped.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.logInfo(StringResolver.resolve(""), moveDistance + "");
                        LogUtils.logInfo(StringResolver.resolve(""), clickCount + "");
                        // The 600 ms is measured between checks: a lone down 100 ms after a
                        // multi-tap check is checked at 500 ms and ignored, while one 300 ms after
                        // is checked at 700 ms and reported.
                        if (clickCount == 1 && moveDistance < 0.1 && System.currentTimeMillis() - lastClickTime > 600) {
                            listener.onClick();//单击
                        } else if (clickCount >= 2) {
                            lastClickTime = System.currentTimeMillis();

                        }
                        clickCount = 0;//再恢复成0
                        handler.removeCallbacksAndMessages(null);
                    }
                }, 400);//延迟处理事件，处理单击情况

            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }
    }



    /**
     * Uses the same delayed counting as OneClickTouchListener, but reports both outcomes and
     * cancels the count when the finger slides.
     */
    class DoubleClickTouchListener implements OnTouchListener {
        private DoubleClickListener listener;//定义的双击监听器
        private Handler handler; //Handler用来处理延迟事件
        /**
         * Delay before the count is judged; downs closer together than this form one multi-tap.
         */
        private int clickInterval = 400;//设置连续点击的间隔毫秒数

        //以下用来判断滑动
        private int downX, downY, moveX, moveY;
        private int deltaX, deltaY;
        private int clickCount = 0;//统计点击次数
        private long lastClickTime;

        //双击监听器传递过来，并new出Handler
        public DoubleClickTouchListener(DoubleClickListener listener) {
            this.listener = listener;
            this.handler = new Handler();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LogUtils.logInfo(StringResolver.resolve("") + event.getAction());
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                try {
                    // Raw screen coordinates of the press, used as the origin for the slide check.
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                clickCount++;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (clickCount == 1 && System.currentTimeMillis() - lastClickTime > 600) {
                            listener.onSingleClick();//单击
                        } else if (clickCount >= 2) {
                            lastClickTime = System.currentTimeMillis();
                            // Recording the time first keeps a lone tap within 600 ms of this
                            // check from also being reported as a single click.
                            listener.onDoubleClick();//双击
                        }
                        handler.removeCallbacksAndMessages(null);
                        clickCount = 0;//再恢复成0
                    }
                }, clickInterval);//延迟处理事件，处理单击情况

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                try {
                    moveX = (int) event.getRawX();
                    moveY = (int) event.getRawY();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                deltaX = downX - moveX;
                deltaY = downY - moveY;
                LogUtils.logInfo(StringResolver.resolve("") + deltaX);
                LogUtils.logInfo(StringResolver.resolve("") + deltaY);
                // Past 20 pixels on either axis the gesture counts as a slide: a down at (100,
                // 100) and a move to (125, 110) give deltaX -25, which clears the count so the
                // pending check reports nothing.
                if (Math.abs(deltaX) > 20 || Math.abs(deltaY) > 20)//如果手指移动的距离在x或y轴方向超过20，说明是滑动，并清零点击数
                    clickCount = 0;

            }
            return false;
        }
    }



        /**
         * createPresetAnimator, createFloatAnimator and createPropertyAnimator each build a linear
         * float animator with the given range, duration and start delay; the first two fix the
         * property name and the third takes it from the caller.
         */
        public static ObjectAnimator createPresetAnimator(View view, float from, float to, long duration, long startDelay) {
            ObjectAnimator tranAnimator = ObjectAnimator.ofFloat(view, StringResolver.resolve(""), from, to);
            tranAnimator.setInterpolator(new LinearInterpolator());
            tranAnimator.setStartDelay(startDelay);
            tranAnimator.setDuration(duration);
            return tranAnimator;
        }

        public static ObjectAnimator createFloatAnimator(View view, float from, float to, long duration, long startDelay) {
            ObjectAnimator tranAnimator = ObjectAnimator.ofFloat(view, StringResolver.resolve(""), from, to);
            tranAnimator.setInterpolator(new LinearInterpolator());
            tranAnimator.setStartDelay(startDelay);
            tranAnimator.setDuration(duration);
            return tranAnimator;
        }

        public static ObjectAnimator createPropertyAnimator(View view, String property, float from, float to, long duration, long startDelay) {
            ObjectAnimator tranAnimator = ObjectAnimator.ofFloat(view, property, from, to);
            tranAnimator.setInterpolator(new LinearInterpolator());
            tranAnimator.setStartDelay(startDelay);
            tranAnimator.setDuration(duration);
            return tranAnimator;
        }

    /**
     * With a single value the animator starts from the property's current value. The identity
     * interpolator makes it linear, and a zero duration, as used for the heart's tilt, applies the
     * value at once.
     */
    public static ObjectAnimator createInterpolatedAnimator(View view, long duration, long startDelay, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, StringResolver.resolve(""), values);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float v) {
                return v;
            }
        });
        return animator;
    }
    /**
     * Replaces any touch listener on this view, so only the latest of the two setters takes
     * effect.
     */
    public void setOnDoubleClickListener(DoubleClickListener listener) {
        this.setOnTouchListener(new DoubleClickTouchListener(listener));
    }
    public void setOnOneClickListener(OneClickListener listener) {
         // The instance is kept for getOneClickListener before being attached.
         oneClickListener = new OneClickTouchListener(listener);
        this.setOnTouchListener(oneClickListener);
    }
}
