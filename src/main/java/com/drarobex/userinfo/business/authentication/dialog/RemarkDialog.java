package com.drarobex.userinfo.business.authentication.dialog;

import android.content.Context;

/** Why the real-name check was refused: the reviewer's remark under a title. */
public class RemarkDialog extends AuthMessageDialog {

    public RemarkDialog(Context context, CharSequence remark, CharSequence title) {
        super(context, title, remark);
    }
}
