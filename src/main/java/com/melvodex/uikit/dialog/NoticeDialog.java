package com.melvodex.uikit.dialog;

import android.app.Dialog;
import android.content.Context;

/** Notice dialog with one or two buttons, built by {@link AlertDialogBuilder}. */
public class NoticeDialog extends Dialog {

    public NoticeDialog(Context context) {
        super(context);
    }

    public static class AlertDialogBuilder extends BaseDialogBuilder<AlertDialogBuilder> {

        public AlertDialogBuilder(Context context) {
            super(context);
        }

        @Override
        protected Dialog newDialog(Context context) {
            return new NoticeDialog(context);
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
