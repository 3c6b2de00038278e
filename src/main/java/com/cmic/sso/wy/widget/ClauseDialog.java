package com.cmic.sso.wy.widget;

import android.app.Dialog;
import android.content.Context;

/** The dialog that shows one clause of the carrier's agreement on the authorisation page. */
public class ClauseDialog extends Dialog {

    public ClauseDialog(Context context) {
        super(context);
    }
}
