package com.app.base.mvp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A panel of an activity's screen (call panels, floating video windows): it inflates its layout for the given
 * parent, binds its views, and is added to (attach) or taken out of (detach) the parent as it shows and hides.
 */
public abstract class UserUnlockState<A extends Activity> {

    protected A activity;
    protected ViewGroup parent;
    protected View rootView;

    public UserUnlockState(A activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
        this.rootView = LayoutInflater.from(activity).inflate(getLayoutId(), parent, false);
        initView();
        initViews();
        bindViews();
    }

    protected abstract int getLayoutId();

    /** Binds the panel's views; a subclass overrides one of these three. */
    protected void initView() {
    }

    protected void initViews() {
    }

    protected void bindViews() {
    }

    /** Adds the panel to its parent if it isn't there. */
    public void attachView() {
        if (rootView.getParent() == null && parent != null) {
            parent.addView(rootView);
        }
    }

    /** Takes the panel out of its parent. */
    public void detachView() {
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public void show() {
        onShow();
    }

    /** The panel is shown: attached and visible. */
    public void onShow() {
        attachView();
        rootView.setVisibility(View.VISIBLE);
    }

    /** Puts the panel back in its parent for a new showing. */
    protected void resetState() {
        attachView();
    }

    /** The panel was hidden: it leaves its parent. */
    protected void onWindowHidden() {
        detachView();
    }
}
