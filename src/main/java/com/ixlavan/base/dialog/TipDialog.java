package com.ixlavan.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ixlavan.base.R;

/** A notice with one button that closes it. */
public class TipDialog extends Dialog {

    private final CharSequence message;

    public TipDialog(Context context) {
        this(context, null);
    }

    public TipDialog(Context context, CharSequence message) {
        super(context, R.style.pop_base_dialog);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_tip);
        ((TextView) findViewById(R.id.tv_tip_message)).setText(message);
        findViewById(R.id.btn_tip_ok).setOnClickListener(v -> dismiss());
    }
}
