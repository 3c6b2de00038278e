package com.obderen.agora.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The gift combo count's text view (a bold, shadowed number). */
public class MagicTextView extends TextView {

    public MagicTextView(Context context) {
        this(context, null);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFakeBoldText(true);
        setShadowLayer(2f, 1f, 1f, 0xff000000);
    }
}
