package com.melvodex.uikit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Ring progress: a background ring, an arc for progress/max, and a title over the percentage. */
public class RoundProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float max = 100;
    private float progress;
    private float roundWidth;
    private String progressTitle;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundWidth = 5 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0xFFE0E0E0);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFFFF4F8B);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(double progress) {
        this.progress = (float) Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public void setRoundWidth(float width) {
        roundWidth = width;
        invalidate();
    }

    public void setCricleColor(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    public void setCricleProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgressTitle(String title) {
        progressTitle = title;
        invalidate();
    }

    public void setTextSize(float sizePx) {
        textPaint.setTextSize(sizePx);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - roundWidth / 2f;
        if (radius <= 0) {
            return;
        }
        ringPaint.setStrokeWidth(roundWidth);
        progressPaint.setStrokeWidth(roundWidth);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float fraction = max > 0 ? progress / max : 0f;
        canvas.drawArc(oval, -90f, 360f * fraction, false, progressPaint);
        String percent = Math.round(fraction * 100) + "%";
        float lineHeight = textPaint.getFontSpacing();
        if (progressTitle != null && !progressTitle.isEmpty()) {
            canvas.drawText(progressTitle, cx, cy - lineHeight * 0.2f, textPaint);
            canvas.drawText(percent, cx, cy + lineHeight * 0.9f, textPaint);
        } else {
            canvas.drawText(percent, cx, cy + lineHeight / 3f, textPaint);
        }
    }
}
