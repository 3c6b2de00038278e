package com.drarobex.userinfo.business.personalcenter.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** The homepage's pull-to-refresh header: a spinner centred above the content. */
public class SmartHuoHuaRefreshHeader extends FrameLayout implements RefreshHeader {

    public SmartHuoHuaRefreshHeader(Context context) {
        super(context);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public View getView() {
        return this;
    }
}
