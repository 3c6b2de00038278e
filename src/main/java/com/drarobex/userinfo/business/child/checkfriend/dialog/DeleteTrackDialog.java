/*
 * Shows a confirmation dialog with two buttons, built in onCreate from
 * userinfo_dialog_delete_track. The left button only closes it. The right button closes it and
 * then runs the listener given to setOnClickListener, if one was set.
 */
package com.drarobex.userinfo.business.child.checkfriend.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.drarobex.userinfo.R;

/**
 * 删除足迹
 */
public class DeleteTrackDialog extends Dialog {

    /**
     * Read at click time, so it can be set before or after show(). If it is null, the confirm
     * button just dismisses the dialog.
     */
    View.OnClickListener confirmListener;

    public DeleteTrackDialog(Context context) {
        super(context, R.style.pop_base_dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.userinfo_dialog_delete_track);
        findViewById(R.id.tv_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.tv_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (null != confirmListener) {
                    confirmListener.onClick(view);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; the view passed to it on click is the confirm button.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }
}
