package com.melvodex.uikit.endpoint;

import android.app.Dialog;
import android.content.Context;

import com.melvodex.uikit.dialog.BaseDialogBuilder;

/** Information dialog (title, content, one confirm button), built by {@link AlertDialogBuilder}. */
public class AddOptionDialog extends Dialog {

    public AddOptionDialog(Context context) {
        super(context);
    }

    public static class AlertDialogBuilder extends BaseDialogBuilder<AlertDialogBuilder> {

        public AlertDialogBuilder(Context context) {
            super(context);
        }

        @Override
        protected Dialog newDialog(Context context) {
            return new AddOptionDialog(context);
        }

        @Override
        public AddOptionDialog create() {
            return (AddOptionDialog) super.create();
        }

        @Override
        public AddOptionDialog build() {
            return create();
        }
    }
}
