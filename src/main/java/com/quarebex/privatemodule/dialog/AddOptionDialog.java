package com.quarebex.privatemodule.dialog;

import android.content.Context;

/** The album page's comment input (the same bottom input as the video page's). */
public class AddOptionDialog extends CommentInputDialog {

    public AddOptionDialog(Context context, int theme) {
        super(context, theme);
    }
}
