package com.melvodex.uikit.banner;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Card gallery: cards snap to the centre, neighbours peek in at the sides and are drawn smaller,
 * and the list can turn to the next card on a timer.
 */
public class GalleryRecyclerView extends RecyclerView {

    private int pageMargin;
    private int sideVisibleWidth;
    private float scaleFactor;
    private int autoPlayDuration;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            Adapter<?> adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1 && autoPlayDuration > 0) {
                smoothScrollToPosition((currentPosition() + 1) % count);
                postDelayed(this, autoPlayDuration);
            }
        }
    };

    public GalleryRecyclerView(Context context) {
        this(context, null);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new LinearSnapHelper().attachToRecyclerView(this);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int side = sideVisibleWidth + pageMargin;
                if (side <= 0 || parent.getWidth() <= 0) {
                    return;
                }
                // every card is as wide as the list less the two peeking neighbours
                view.getLayoutParams().width = parent.getWidth() - 2 * side;
                int position = parent.getChildAdapterPosition(view);
                int last = state.getItemCount() - 1;
                outRect.left = position == 0 ? side : pageMargin / 2;
                outRect.right = position == last ? side : pageMargin / 2;
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scaleChildren();
            }
        });
    }

    /** Turns to the next card every {@code durationMs} ms (0 stops). */
    public GalleryRecyclerView setAutoPlayDuration(int durationMs) {
        autoPlayDuration = durationMs;
        removeCallbacks(autoPlay);
        if (durationMs > 0) {
            postDelayed(autoPlay, durationMs);
        }
        return this;
    }

    /** Space between cards and the width of a neighbour left visible, both in dp. */
    public GalleryRecyclerView setItemSpacing(int pageMarginDp, int sideVisibleDp) {
        float density = getResources().getDisplayMetrics().density;
        pageMargin = (int) (pageMarginDp * density);
        sideVisibleWidth = (int) (sideVisibleDp * density);
        invalidateItemDecorations();
        return this;
    }

    /** How much smaller a card one card-width away from the centre is drawn (0.15 = 15%). */
    public GalleryRecyclerView setScaleFactor(float factor) {
        scaleFactor = factor;
        scaleChildren();
        return this;
    }

    public GalleryRecyclerView setInitPosition(int position) {
        scrollToPosition(position);
        post(this::scaleChildren);
        return this;
    }

    private int currentPosition() {
        float center = getWidth() / 2f;
        int best = 0;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(child);
            }
        }
        return Math.max(best, 0);
    }

    private void scaleChildren() {
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = Math.max(child.getWidth(), 1);
            float offset = Math.min(1f, Math.abs((child.getLeft() + child.getRight()) / 2f - center) / width);
            float scale = 1f - scaleFactor * offset;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}
