package com.melvodex.uikit.dialog;

import android.app.Dialog;
import android.content.Context;

/** Two-button alert dialog, built by {@link AlertDialogBuilder}. */
public class Dialogs extends Dialog {

    public Dialogs(Context context) {
        super(context);
    }

    public static class AlertDialogBuilder extends BaseDialogBuilder<AlertDialogBuilder> {

        public AlertDialogBuilder(Context context) {
            super(context);
        }

        @Override
        protected Dialog newDialog(Context context) {
            return new Dialogs(context);
        }
    }

    /** Positive/negative button clicks. */
    public interface DialogClickListener extends com.melvodex.uikit.widget.dialog.DialogClickListener {
        @Override
        void onPosClick();

        @Override
        void onNegClick();
    }
}
