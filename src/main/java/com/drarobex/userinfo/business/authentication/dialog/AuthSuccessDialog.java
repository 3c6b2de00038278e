package com.drarobex.userinfo.business.authentication.dialog;

import android.content.Context;

/** The certification was sent or passed. */
public class AuthSuccessDialog extends AuthMessageDialog {

    public AuthSuccessDialog(Context context, CharSequence title, CharSequence content) {
        super(context, title, content);
    }
}
