package com.melvodex.uikit.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog with two side buttons: the positive text goes on the left button, the negative (cancel)
 * text on the right one, which {@link Builder#setShowCancel} can hide.
 */
public class DualButtonDialog extends Dialog {

    public DualButtonDialog(Context context) {
        super(context);
    }

    public static class Builder extends BaseDialogBuilder<Builder> {

        private boolean showCancel = true;

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setPositiveText(CharSequence text) {
            return setLeftText(text);
        }

        @Override
        public Builder setNegativeText(CharSequence text) {
            return setRightText(text);
        }

        public Builder setShowCancel(boolean show) {
            showCancel = show;
            return this;
        }

        @Override
        protected Dialog newDialog(Context context) {
            return new DualButtonDialog(context);
        }

        @Override
        public Dialog create() {
            if (!showCancel) {
                rightText = null;
            }
            return super.create();
        }
    }

    /** Left / right button clicks. */
    public interface DualClickListener extends com.melvodex.uikit.widget.dialog.DialogClickListener {
        @Override
        void OnLeftClickListener();

        @Override
        void OnRightClickListener();
    }
}
