package com.drarobex.userinfo.business.authentication.dialog;

import android.content.Context;

/** The certification was refused. */
public class AuthFailureDialog extends AuthMessageDialog {

    public AuthFailureDialog(Context context, CharSequence title, CharSequence content) {
        super(context, title, content);
    }
}
