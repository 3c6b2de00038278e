package com.melvodex.uikit.dialog;

import android.app.Dialog;
import android.content.Context;

/** The kit's two-button alert dialog (builders: {@link AlertDialogBuilder} with positive/negative listeners, {@link Builder} with left/right listeners). */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public static class AlertDialogBuilder extends BaseDialogBuilder<AlertDialogBuilder> {

        public AlertDialogBuilder(Context context) {
            super(context);
        }

        @Override
        protected Dialog newDialog(Context context) {
            return new CommonDialog(context);
        }
    }

    public static class Builder extends BaseDialogBuilder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected Dialog newDialog(Context context) {
            return new CommonDialog(context);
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

    /** Right (confirm) / left (cancel) button clicks. */
    public interface SideClickListener extends com.melvodex.uikit.widget.dialog.DialogClickListener {
        @Override
        void OnLeftClickListener();

        @Override
        void OnRightClickListener();
    }
}
