/*
 * Reserves vertical space that matches the system status bar height. The height is looked up once
 * at construction, first through a resource identifier and then through a reflected field.
 * Measurement caps the view's height at that value, or at a 24dp fallback when both lookups give
 * 0. Below Android M, a plain white or transparent color background is replaced with a mid grey.
 */
package com.melvodex.uikit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.gardalix.StringResolver;

import java.lang.reflect.Field;

/**
 * 占位StatusBar高度
 */
public class StatusBarView extends View {

    /**
     * Status bar height in pixels from getStatusBarHeight; 0 when neither lookup succeeds.
     */
    private int statusBarHeight;
    private Drawable background;
    /**
     * Fallback height of 24dp in pixels, for example 72 px at density 3.0, used by onMeasure when
     * statusBarHeight is 0.
     */
    private int defaultHeight;

    public StatusBarView(Context context) {
        super(context);
        init(context);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        statusBarHeight = getStatusBarHeight(context);
        defaultHeight = (int) (24 * context.getResources().getDisplayMetrics().density);
        // Layout params are only changed when they are already set; otherwise onMeasure alone
        // limits the height.
        if (statusBarHeight > 0) {
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = statusBarHeight;
                this.setLayoutParams(layoutParams);
            }
        }
        this.background = this.getBackground();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Only ColorDrawable backgrounds that are exactly white or fully transparent are
            // swapped; any other drawable or color is kept.
            if (this.background instanceof ColorDrawable) {
                ColorDrawable colorDrawable = (ColorDrawable) this.background;
                if (colorDrawable.getColor() == Color.WHITE || colorDrawable.getColor() == Color.TRANSPARENT) {
                    this.setBackgroundColor(0xFFA0A0A0);
                }
            }
        }
    }

    /**
     * Loads a class and a public field whose names come from StringResolver, reads the field's
     * value as a resource id and returns that dimension in pixels; any exception, such as a
     * missing class or field, is logged and gives 0.
     */
    public int getStatusBarHeightByReflection(Context context) {
        try {
            Class<?> c = Class.forName(StringResolver.resolve(""));
            Object obj = c.newInstance();
            Field field = c.getField(StringResolver.resolve(""));
            int x = Integer.parseInt(field.get(obj).toString());
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getStatusBarHeightByResources(Context context) {
        int result = 0;
        try {
            // Name, type and package are resolved through StringResolver; getIdentifier returns 0
            // when nothing matches, which leaves the result 0.
            int resourceId = context.getResources().getIdentifier(StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""));
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getStatusBarHeight(Context context) {
        int result = getStatusBarHeightByResources(context);
        // Reflection is tried only when the resource lookup yields 0.
        if (result == 0) {
            result = getStatusBarHeightByReflection(context);
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST lets the view be shorter than the limit but never taller; with statusBarHeight 0
        // at density 2.0 the cap is 48 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(statusBarHeight > 0 ? statusBarHeight : defaultHeight, MeasureSpec.AT_MOST));
    }
}
