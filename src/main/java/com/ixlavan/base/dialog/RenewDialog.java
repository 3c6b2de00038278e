package com.ixlavan.base.dialog;

import android.content.Context;

/** The notice shown when a membership cannot be bought again yet. */
public class RenewDialog extends TipDialog {

    public RenewDialog(Context context) {
        super(context);
    }
}
