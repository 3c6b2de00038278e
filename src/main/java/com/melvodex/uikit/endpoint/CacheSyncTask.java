package com.melvodex.uikit.endpoint;

import android.app.Dialog;
import android.content.Context;

import com.melvodex.uikit.dialog.BaseDialogBuilder;

/** Information dialog (title, content, one confirm button), built by {@link AlertDialogBuilder}. */
public class CacheSyncTask extends Dialog {

    public CacheSyncTask(Context context) {
        super(context);
    }

    public static class AlertDialogBuilder extends BaseDialogBuilder<AlertDialogBuilder> {

        public AlertDialogBuilder(Context context) {
            super(context);
        }

        @Override
        protected Dialog newDialog(Context context) {
            return new CacheSyncTask(context);
        }

        @Override
        public CacheSyncTask create() {
            return (CacheSyncTask) super.create();
        }

        @Override
        public CacheSyncTask build() {
            return create();
        }
    }
}
