package com.quarebex.privatemodule.dialog;

import android.content.Context;

import com.ixlavan.base.dialog.CommentDialog;

/**
 * The bottom input for a comment: the kit's {@link CommentDialog}, whose non-empty text is handed to this
 * listener; the input is emptied and closes.
 */
public class CommentInputDialog extends CommentDialog {

    public interface OnTextSendListener {
        void onTextSend(String msg);

        void dismiss();
    }

    public CommentInputDialog(Context context, int theme) {
        super(context, theme);
        clearAfterSend = true;
    }

    public void setOnTextSendListener(final OnTextSendListener listener) {
        super.setOnTextSendListener(listener == null ? null : new CommentDialog.OnTextSendListener() {
            @Override
            public void onSend(String msg) {
                listener.onTextSend(msg);
            }

            @Override
            public void dismiss() {
                listener.dismiss();
            }
        });
    }
}
