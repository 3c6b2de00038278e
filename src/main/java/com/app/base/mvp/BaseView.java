package com.app.base.mvp;

import android.app.Activity;
import android.view.ViewGroup;

/** A panel of a screen ({@link UserUnlockState} under the name some screens use); {@link #process()} hides it. */
public abstract class BaseView<A extends Activity> extends UserUnlockState<A> {

    public BaseView(A activity, ViewGroup parent) {
        super(activity, parent);
    }

    /** The panel is hidden: it leaves its parent. */
    public void process() {
        onWindowHidden();
    }

    /** Back to the panel's first state for a new showing. */
    public void reset() {
        resetState();
    }

    /** A panel that runs a task (the PK match) starts it here; a plain panel has none. */
    public void startMatch() {
    }
}
