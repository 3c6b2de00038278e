package com.melvodex.uikit.customizemarqueeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Marquee adapter inflating one layout per item and binding it in {@link #convert}. */
public abstract class MarqueeAdapter<T> extends CustomizeMarqueeAdapter {

    private final Context context;
    private final int layoutResId;
    private final List<T> data;

    public MarqueeAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.data = data;
    }

    protected abstract void convert(MarqueeViewHolder holder, T item, int position);

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public View getView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        convert(new MarqueeViewHolder(view), data.get(position), position);
        return view;
    }
}
