package com.drarobex.userinfo.business.authentication.dialog;

import android.content.Context;

/** Confirms the choice of certifying as a single anchor; OK tells the listener. */
public class AuthTypeDialog extends AuthMessageDialog {

    public interface OkClickListener {
        void onOkClick();
    }

    private OkClickListener okClickListener;

    public AuthTypeDialog(Context context) {
        super(context, null, null);
        setOnButtonClick(() -> {
            if (okClickListener != null) {
                okClickListener.onOkClick();
            }
        });
    }

    public void setOnOkClickListener(OkClickListener listener) {
        okClickListener = listener;
    }
}
