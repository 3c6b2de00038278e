package com.melvodex.uikit.dialog;

import android.app.Dialog;
import android.content.Context;

/** Two-button alert dialog, built by {@link AlertDialogBuilder}. */
public class DialogHelper extends Dialog {

    public DialogHelper(Context context) {
        super(context);
    }

    public static class AlertDialogBuilder extends BaseDialogBuilder<AlertDialogBuilder> {

        public AlertDialogBuilder(Context context) {
            super(context);
        }

        @Override
        protected Dialog newDialog(Context context) {
            return new DialogHelper(context);
        }
    }

    /** Positive/negative button clicks. */
    public interface DialogClickListener extends com.melvodex.uikit.widget.dialog.DialogClickListener {
        @Override
        void onPosClick();

        @Override
        void onNegClick();
    }

    /** Right (confirm) / left (cancel) button clicks. */
    public interface ButtonListener extends com.melvodex.uikit.widget.dialog.DialogClickListener {
        @Override
        void OnLeftClickListener();

        @Override
        void OnRightClickListener();
    }
}
