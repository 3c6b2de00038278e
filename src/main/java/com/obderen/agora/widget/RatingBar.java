package com.obderen.agora.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obderen.agora.R;

/** Five stars; tapping star n rates n and tells the listener. */
public class RatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChanged(float ratingCount);
    }

    private static final int STAR_COUNT = 5;
    private OnRatingChangeListener listener;
    private float star;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int count = i + 1;
            ImageView starView = new ImageView(context);
            starView.setImageResource(R.drawable.agora_rating_star);
            starView.setOnClickListener(v -> {
                setStar(count);
                if (listener != null) {
                    listener.onRatingChanged(count);
                }
            });
            addView(starView);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void setStar(float star) {
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i < this.star);
        }
    }

    public float getStar() {
        return star;
    }
}
