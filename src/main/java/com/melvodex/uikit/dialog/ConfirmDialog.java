package com.melvodex.uikit.dialog;

import android.content.Context;

/** Confirmation dialog: the kit's {@link CommonDialog} (its builders and listeners) under this name. */
public class ConfirmDialog extends CommonDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }
}
