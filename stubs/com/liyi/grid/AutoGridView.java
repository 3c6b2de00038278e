// Stand-in for the liyi AutoGridView library's grid view (com.liyi.grid, not served): lays the adapter's cells out
// three to a row and reports a tapped cell's position.
package com.liyi.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import com.liyi.grid.adapter.ConfigLoader;

public class AutoGridView extends GridLayout {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private OnItemClickListener itemClickListener;
    private int maxRows = Integer.MAX_VALUE;

    public AutoGridView(Context context) {
        this(context, null);
    }

    public AutoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** At most this many rows of cells are shown. */
    public void setRow(int rows) {
        maxRows = rows;
    }

    public void setAdapter(ConfigLoader<?> adapter) {
        removeAllViews();
        int size = getResources().getDisplayMetrics().widthPixels / 3;
        for (int i = 0; i < adapter.getCount() && i < (long) maxRows * getColumnCount(); i++) {
            final int position = i;
            View cell = adapter.getView(getContext(), i);
            addView(cell, new LayoutParams(new android.view.ViewGroup.LayoutParams(size, size)));
            cell.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, v);
                }
            });
        }
    }
}
