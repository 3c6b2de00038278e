package com.melvodex.uikit.widget.dialog;

import android.content.Context;

import com.melvodex.uikit.dialog.BaseDialogBuilder;

/** Builder of the kit's alert dialog (positive/negative buttons). */
public class AlertDialogBuilder extends BaseDialogBuilder<AlertDialogBuilder> {

    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
