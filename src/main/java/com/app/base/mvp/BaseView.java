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
}
