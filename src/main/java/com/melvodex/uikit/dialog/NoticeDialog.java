package com.melvodex.uikit.dialog;

import android.content.Context;

/** Notice dialog with one or two buttons: the kit's {@link CommonDialog} (its builders and listeners) under this name. */
public class NoticeDialog extends CommonDialog {

    public NoticeDialog(Context context) {
        super(context);
    }
}
