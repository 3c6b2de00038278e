package com.drarobex.userinfo.business.child.friend;

import android.content.Context;

/** Second page of the greeting-template guide (adding pieces); tapping it leads to the last page. */
public class AddOptionDialog extends GuideDialog {

    public interface OnOptionListener {
        void onOption();
    }

    public AddOptionDialog(Context context) {
        super(context);
    }

    public void setOnOptionListener(final OnOptionListener listener) {
        setOnDismissListener(dialog -> listener.onOption());
    }
}
