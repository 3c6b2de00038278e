package com.melvodex.uikit.dialog;

import android.app.Dialog;
import android.content.Context;

/** Confirmation dialog, built by {@link Builder}. */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public static class Builder extends BaseDialogBuilder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected Dialog newDialog(Context context) {
            return new ConfirmDialog(context);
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
    public interface OnDialogClickListener extends com.melvodex.uikit.widget.dialog.DialogClickListener {
        @Override
        void OnLeftClickListener();

        @Override
        void OnRightClickListener();
    }
}
