package com.drarobex.userinfo.business.child.friend;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.drarobex.userinfo.R;

/** Asks before a template is deleted; the confirm button runs {@link #onConfirmClick}. */
public class ConfirmDialog extends Dialog {

    public View.OnClickListener onConfirmClick;

    public ConfirmDialog(Context context) {
        super(context, R.style.pop_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.userinfo_dialog_delete_track);
        findViewById(R.id.tv_left_btn).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_right_btn).setOnClickListener(v -> {
            dismiss();
            if (onConfirmClick != null) {
                onConfirmClick.onClick(v);
            }
        });
    }
}
