package com.melvodex.uikit;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Guide overlay: draws a background (usually a dim colour) with a transparent hole, either a
 * circle or a rounded rectangle, through which the highlighted control shows.
 */
public class CoverDrawable extends Drawable {

    private final Drawable background;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole;
    private final float radiusX;
    private final float radiusY;
    private final boolean circle;

    /** Hole: a circle of {@code radius} around (cx, cy). */
    public CoverDrawable(Drawable background, float cx, float cy, float radius) {
        this(background, new RectF(cx - radius, cy - radius, cx + radius, cy + radius), radius, radius, true);
    }

    /** Hole: the rectangle left, top, right, bottom with corner radii rx, ry. */
    public CoverDrawable(Drawable background, float left, float top, float right, float bottom, float rx, float ry) {
        this(background, new RectF(left, top, right, bottom), rx, ry, false);
    }

    private CoverDrawable(Drawable background, RectF hole, float rx, float ry, boolean circle) {
        this.background = background;
        this.hole = hole;
        this.radiusX = rx;
        this.radiusY = ry;
        this.circle = circle;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void draw(Canvas canvas) {
        int layer = canvas.saveLayer(new RectF(getBounds()), null);
        background.setBounds(getBounds());
        background.draw(canvas);
        if (circle) {
            canvas.drawCircle(hole.centerX(), hole.centerY(), radiusX, clearPaint);
        } else {
            canvas.drawRoundRect(hole, radiusX, radiusY, clearPaint);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public void setAlpha(int alpha) {
        background.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        background.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
