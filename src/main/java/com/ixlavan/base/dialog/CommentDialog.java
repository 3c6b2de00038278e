package com.ixlavan.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixlavan.base.R;

/** The bottom comment input (with an optional hint, e.g. the name replied to); a non-empty text is sent. */
public class CommentDialog extends Dialog {

    public interface OnTextSendListener {
        void onSend(String msg);

        void dismiss();
    }

    private final String hint;
    private OnTextSendListener listener;
    /** Whether the input is emptied once its text is sent. */
    protected boolean clearAfterSend;

    public CommentDialog(Context context, int theme) {
        this(context, theme, null);
    }

    public CommentDialog(Context context, int theme, String hint) {
        super(context, theme);
        this.hint = hint;
    }

    public void setOnTextSendListener(OnTextSendListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_comment);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final EditText input = findViewById(R.id.et_comment);
        if (!TextUtils.isEmpty(hint)) {
            input.setHint(hint);
        }
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            if (listener != null) {
                listener.onSend(text);
            }
            if (clearAfterSend) {
                input.setText("");
            }
            dismiss();
        });
        setOnDismissListener(d -> {
            if (listener != null) {
                listener.dismiss();
            }
        });
    }
}
