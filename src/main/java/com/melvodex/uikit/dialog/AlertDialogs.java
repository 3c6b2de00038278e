package com.melvodex.uikit.dialog;

import android.content.Context;

/** Two-button alert dialog: the kit's {@link CommonDialog} (its builders and listeners) under this name. */
public class AlertDialogs extends CommonDialog {

    public AlertDialogs(Context context) {
        super(context);
    }
}
