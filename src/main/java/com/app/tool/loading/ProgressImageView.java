/*
 * Spins a fixed loading image by posting a runnable that advances a rotation angle and redraws,
 * repeating only while the view is attached to a window.
 */
package com.app.tool.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tool.tool.R;

public class ProgressImageView extends ImageView {


    private float rotation;

    private int delayMillis;

    private boolean spinning;

    private Runnable rotateRunnable;

    public ProgressImageView(Context context) {
        this(context, null);
    }


    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        spinning = true;
        // Starts the loop; onDetachedFromWindow clears spinning so the next run does not repost
        // itself.
        post(rotateRunnable);
    }


    @Override
    protected void onDetachedFromWindow() {
        spinning = false;
        super.onDetachedFromWindow();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Rotating the canvas before the image is drawn turns the bitmap about the view centre.
        canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
    }


    private void initView() {
        setImageResource(R.mipmap.tools_loading_progress);
        // Integer division gives 83 ms per step; at 30 degrees a step, 12 steps make one turn in
        // about 996 ms.
        delayMillis = 1000 / 12;
        rotateRunnable = new Runnable() {
            @Override
            public void run() {
                rotation = rotation + 30;
                // Keeps the angle in 0..330: 330 plus 30 gives 360, which wraps to 0.
                rotation = (rotation < 360 ? rotation : rotation - 360);
                invalidate();
                if (spinning) {
                    postDelayed(this, delayMillis);
                }
            }
        };
    }

}
