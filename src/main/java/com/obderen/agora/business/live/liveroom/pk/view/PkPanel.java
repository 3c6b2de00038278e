package com.obderen.agora.business.live.liveroom.pk.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.app.base.mvp.BaseView;

/** A panel of the PK arena under the names its subclasses use: process is the arena, group the panel's view. */
public abstract class PkPanel<A extends Activity> extends BaseView<A> {

    protected A process;
    protected View group;

    public PkPanel(A activity, ViewGroup parent) {
        super(activity, parent);
    }

    @Override
    protected void initView() {
        process = activity;
        group = rootView;
    }
}
