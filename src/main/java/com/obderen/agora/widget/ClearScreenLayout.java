package com.obderen.agora.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's overlay: a swipe to the right hides the views added with addClearView (a clear screen), a swipe to
 * the left shows them again, or, while they show, tells the left-slide listener.
 */
public class ClearScreenLayout extends FrameLayout {

    public interface OnLeftSlideListener {
        void onLeftSlide();
    }

    private final List<View> clearViews = new ArrayList<>();
    private final int touchSlop;
    private OnLeftSlideListener leftSlideListener;
    private float downX;
    private float downY;
    private boolean cleared;

    public ClearScreenLayout(Context context) {
        this(context, null);
    }

    public ClearScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void addClearView(View view) {
        clearViews.add(view);
    }

    public void setOnLeftSlideListener(OnLeftSlideListener listener) {
        this.leftSlideListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = event.getX() - downX;
            return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            slide(event.getX() - downX);
        }
        return true;
    }

    /** A horizontal slide of dx pixels. */
    void slide(float dx) {
        if (dx > touchSlop && !cleared) {
            setClearViewsVisible(false);
        } else if (dx < -touchSlop) {
            if (cleared) {
                setClearViewsVisible(true);
            } else if (leftSlideListener != null) {
                leftSlideListener.onLeftSlide();
            }
        }
    }

    private void setClearViewsVisible(boolean visible) {
        cleared = !visible;
        for (View view : clearViews) {
            view.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }
}
