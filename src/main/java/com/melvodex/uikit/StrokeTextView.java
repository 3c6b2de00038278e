/*
 * Draws text with an outline by keeping a second, hidden TextView that mirrors this view's text,
 * layout params, measure and layout passes. On each draw, that copy is painted in the stroke color
 * with a fill-and-stroke paint, and then the normal text is drawn over it. Stroke color and width
 * come from the UikitStrokeTextView attributes; the single-argument constructor passes no
 * attributes, so both stay 0.
 */
package com.melvodex.uikit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class StrokeTextView extends AppCompatTextView {

    /**
     * Outline copy created in initAttributes; every constructor calls that before any measure,
     * layout or draw can use it.
     */
    private TextView textView = null;
    private int strokeColor;
    private float strokeWidth;

    public StrokeTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    /**
     * Runs on every draw, so gravity changes on this view reach the outline copy.
     */
    public void applyStrokeStyle() {
        TextPaint paint = textView.getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        textView.setTextColor(strokeColor);
        textView.setGravity(getGravity());
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        textView = new TextView(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UikitStrokeTextView);
            // The color defaults to the uikit_color_F74FEC resource when the attribute is missing.
            strokeColor = typedArray.getColor(R.styleable.UikitStrokeTextView_uikitStrokeColor, getResources().getColor(R.color.uikit_color_F74FEC));
            // The width defaults to 4.0 when the attribute is missing.
            strokeWidth = typedArray.getFloat(R.styleable.UikitStrokeTextView_uikitStrokeWidth, 4.0f);
            typedArray.recycle();
        }
    }


    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline goes down first, so the regular text paints on top and only the stroke's
        // outer edge shows around it.
        applyStrokeStyle();
        textView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        textView.layout(left, top, right, bottom);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = textView.getText();
        // Text is copied only when it differs, and a redraw is scheduled so the outline matches
        // the new text.
        if (text == null || !text.equals(getText())) {
            textView.setText(getText());
            postInvalidate();
        }
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        textView.setLayoutParams(params);
        super.setLayoutParams(params);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }
}
