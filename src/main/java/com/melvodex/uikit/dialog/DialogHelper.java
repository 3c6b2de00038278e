package com.melvodex.uikit.dialog;

import android.content.Context;

/** Two-button alert dialog: the kit's {@link CommonDialog} (its builders and listeners) under this name. */
public class DialogHelper extends CommonDialog {

    public DialogHelper(Context context) {
        super(context);
    }

    /** Right (confirm) / left (cancel) button clicks. */
    public interface ButtonListener extends com.melvodex.uikit.widget.dialog.DialogClickListener {
        @Override
        void OnLeftClickListener();

        @Override
        void OnRightClickListener();
    }
}
