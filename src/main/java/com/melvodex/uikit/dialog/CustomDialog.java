package com.melvodex.uikit.dialog;

import android.content.Context;

/** Two-button alert dialog: the kit's {@link CommonDialog} (its builders and listeners) under this name. */
public class CustomDialog extends CommonDialog {

    public CustomDialog(Context context) {
        super(context);
    }
}
