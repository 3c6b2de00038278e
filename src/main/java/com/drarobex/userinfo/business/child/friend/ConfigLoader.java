package com.drarobex.userinfo.business.child.friend;

import android.content.Context;

/** First page of the greeting-template guide; tapping it leads to the next page. */
public class ConfigLoader extends GuideDialog {

    public interface OnLoadListener {
        void onLoad();
    }

    public ConfigLoader(Context context) {
        super(context);
    }

    public void setOnLoadListener(final OnLoadListener listener) {
        setOnDismissListener(dialog -> listener.onLoad());
    }
}
