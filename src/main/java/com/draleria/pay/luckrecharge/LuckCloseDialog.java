package com.draleria.pay.luckrecharge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.draleria.pay.R;

/** Asked when the lucky-user pack page is closed: leave, or buy the pack after all. */
public class LuckCloseDialog extends Dialog {

    public interface CloseListener {
        void onCloseClick();

        void payMoney();
    }

    private CloseListener closeListener;

    public LuckCloseDialog(Context context) {
        super(context);
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog_luck_close);
        findViewById(R.id.tv_close).setOnClickListener(v -> {
            dismiss();
            if (closeListener != null) {
                closeListener.onCloseClick();
            }
        });
        findViewById(R.id.tv_pay).setOnClickListener(v -> {
            dismiss();
            if (closeListener != null) {
                closeListener.payMoney();
            }
        });
    }
}
