package com.melvodex.uikit.widget.dialog;

import android.content.Context;

import com.melvodex.uikit.dialog.BaseDialogBuilder;

/** Builder of the kit's confirmation dialog (left/right buttons), under the name some callers use. */
public class CacheSyncTask extends BaseDialogBuilder<CacheSyncTask> {

    public CacheSyncTask(Context context) {
        super(context);
    }
}
