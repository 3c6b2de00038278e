/*
 * Draws a rank badge bitmap inside text and paints the level string beside the badge's midpoint.
 * getSize reserves the badge width plus 5dp and sets the line metrics from the badge height, and
 * draw then centers the badge on the text line.
 */
package com.brisavia.messagecenter.business.gentry.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.gardalix.StringResolver;
import com.tool.tool.DeviceUtils;

public class ChatImageSpan extends ImageSpan {

    Context context;
    String level = StringResolver.resolve("");

    public ChatImageSpan(Context context, Bitmap b, String level) {
        super(context, b);
        this.context = context;
        this.level = level;

    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {

        Drawable b = getDrawable();
        int transY = 0;
        // This is half the drawable's width and is used only as the horizontal start of the level
        // text.
        int cellHeight = (int)(b.getIntrinsicWidth()/2f);
        paint.getFontMetricsInt();
        // Takes the middle of the glyph box, (2y + descent + ascent) / 2, minus half the badge
        // height: y=40, ascent=-30, descent=8 and a 26px badge give 29 - 13 = 16.
        transY = ((y + y + paint.getFontMetricsInt().descent + paint
                .getFontMetricsInt().ascent) / 2
                - b.getBounds().bottom / 2);
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();

        Paint p = new Paint();
        p.setColor(Color.parseColor(StringResolver.resolve("")));
        p.setTextSize(DeviceUtils.dpToPx(context, 10));

        // 等级文字的基线：以 y 的一半为中心，按字体高度做垂直居中后再上移 3
        Paint.FontMetrics fn = paint.getFontMetrics();

        float fontTotleHeight = fn.bottom - fn.top;

        float offY = fontTotleHeight / 2 - fn.bottom;

        // y / 2 is integer division; with top=-30, bottom=8 and y=40, offY is 11 and newY is 20 +
        // 11 - 3 = 28.
        float newY = y / 2 + offY - 3;

        try {
            // Single digits start 14px right of the badge midpoint and two digits 4px; a
            // non-numeric level throws here and is drawn at the 4px offset.
            if (Integer.parseInt(level) > 9) {
                canvas.drawText(level, x + cellHeight + 4, newY, p);
            } else {
                canvas.drawText(level, x + cellHeight + 14, newY, p);
            }
        } catch (Exception e) {
            canvas.drawText(level, x + cellHeight + 4, newY, p);
        }




    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight2 = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // A 26px badge and a 40px font give top=3 and bottom=23, so the line gets ascent and
            // top -23, descent and bottom 3.
            int top = drHeight / 2 - fontHeight2 / 4;
            int bottom = drHeight / 2 + fontHeight2 / 4;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }

        // The span advances past the badge's right edge by 5dp of spacing.
        return rect.right + DeviceUtils.dpToPx(context, 5);
    }
}
