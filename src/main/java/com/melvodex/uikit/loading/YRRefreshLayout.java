package com.melvodex.uikit.loading;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** The kit's pull-to-refresh layout (pull refresh only; no load-more). */
public class YRRefreshLayout extends SmartRefreshLayout {

    /** Refresh mode in which pulling the content down refreshes. */
    public static final int MODE_PULL_DOWN = 0;

    public YRRefreshLayout(Context context) {
        super(context);
        setEnableLoadmore(false);
    }

    public YRRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnableLoadmore(false);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        setOnRefreshListener(listener);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setEnableLoadmore(enabled);
    }

    /** {@link #MODE_PULL_DOWN} lets the user pull to refresh; any other mode turns pulling off. */
    public void setRefreshMode(int mode) {
        setEnableRefresh(mode == MODE_PULL_DOWN);
    }

    public void startRefresh() {
        autoRefresh();
    }

    public void stopRefresh() {
        finishRefresh();
    }
}
