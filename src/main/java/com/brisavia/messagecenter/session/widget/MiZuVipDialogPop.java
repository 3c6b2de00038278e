package com.brisavia.messagecenter.session.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.brisavia.messagecenter.R;
import com.garvavio.usermanager.constant.DynamicType;

/**
 * The pop-up asking to open the clan VIP when a message could not be sent: the server's text,
 * a pay button and a close button.
 */
public class MiZuVipDialogPop extends Dialog {

    private final String content;
    private final String buttonText;
    private final boolean cancelable;
    private final boolean canceledOnTouchOutside;
    private final DynamicType origin;
    private final int fromId;
    private final String toId;
    private final OnCloseclick onCloseclick;

    public MiZuVipDialogPop(Activity activity, String content, String buttonText, boolean cancelable, boolean canceledOnTouchOutside,
                            DynamicType origin, int fromId, String toId, OnCloseclick onCloseclick) {
        super(activity, R.style.UikitAlertDialogStyle);
        this.content = content;
        this.buttonText = buttonText;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.origin = origin;
        this.fromId = fromId;
        this.toId = toId;
        this.onCloseclick = onCloseclick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgcenter_dialog_mizu_vip);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        ((TextView) findViewById(R.id.tv_mizu_content)).setText(content);
        TextView pay = findViewById(R.id.tv_mizu_pay);
        pay.setText(buttonText);
        pay.setOnClickListener(v -> {
            dismiss();
            if (onCloseclick != null) {
                onCloseclick.payMoney();
            }
        });
        findViewById(R.id.iv_mizu_close).setOnClickListener(v -> {
            dismiss();
            if (onCloseclick != null) {
                onCloseclick.onCloseclick();
            }
        });
    }

    public interface OnCloseclick {
        void onCloseclick();

        void payMoney();
    }
}
