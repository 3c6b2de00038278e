package com.melvodex.uikit.dialog;

import android.content.Context;

/** The same two-button alert dialog as {@link CommonDialog}, under the name some screens use (its builder and listener are CommonDialog's). */
public class Dialogs extends CommonDialog {

    public Dialogs(Context context) {
        super(context);
    }
}
