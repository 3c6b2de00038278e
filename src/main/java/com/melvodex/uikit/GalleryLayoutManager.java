package com.melvodex.uikit;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gallery list: items snap to the centre, and the item that settles there is reported to
 * {@link OnItemSelectedListener}.
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private OnItemSelectedListener itemSelectedListener;
    private int selectedPosition = RecyclerView.NO_POSITION;

    /** {@code orientation}: 0 horizontal, 1 vertical. */
    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public void attachToRecyclerView(final RecyclerView recyclerView, int selectedPosition) {
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        scrollToPosition(selectedPosition);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportSelected(rv);
                }
            }
        });
        recyclerView.post(() -> reportSelected(recyclerView));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    private void reportSelected(RecyclerView recyclerView) {
        View snapped = snapHelper.findSnapView(this);
        if (snapped == null) {
            return;
        }
        int position = getPosition(snapped);
        if (position != selectedPosition) {
            selectedPosition = position;
            if (itemSelectedListener != null) {
                itemSelectedListener.onItemSelected(recyclerView, snapped, position);
            }
        }
    }
}
