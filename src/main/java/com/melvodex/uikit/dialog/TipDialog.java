package com.melvodex.uikit.dialog;

import android.app.Dialog;
import android.content.Context;

/** Tip dialog with one button, built by {@link Builder}. */
public class TipDialog extends Dialog {

    public TipDialog(Context context) {
        super(context);
    }

    public static class Builder extends BaseDialogBuilder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected Dialog newDialog(Context context) {
            return new TipDialog(context);
        }
    }
}
