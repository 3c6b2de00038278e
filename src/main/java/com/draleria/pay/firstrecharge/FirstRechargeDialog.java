package com.draleria.pay.firstrecharge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draleria.pay.R;
import com.draleria.pay.bean.PayTypeInfo;

import java.util.List;

/** Lets the user pick one of the pay channels for a gift pack; the pick goes to the OK listener. */
public class FirstRechargeDialog extends Dialog {

    public interface OnOkClickListener {
        void onOkClick(PayTypeInfo infoItem);
    }

    private final List<PayTypeInfo> payTypes;
    private OnOkClickListener onOkClickListener;
    private int selected;

    public FirstRechargeDialog(Context context, List<PayTypeInfo> payTypes) {
        super(context);
        this.payTypes = payTypes;
    }

    public void setOnOkClickListener(OnOkClickListener listener) {
        this.onOkClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog_pay_type);
        LinearLayout list = findViewById(R.id.ll_pay_types);
        for (int i = 0; i < payTypes.size(); i++) {
            final int position = i;
            PayTypeInfo payType = payTypes.get(i);
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.pay_item_pay_type, list, false);
            row.setText(payType.getName());
            row.setOnClickListener(v -> select(list, position));
            list.addView(row);
        }
        select(list, 0);
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            if (onOkClickListener != null && !payTypes.isEmpty()) {
                onOkClickListener.onOkClick(payTypes.get(selected));
            }
        });
    }

    private void select(LinearLayout list, int position) {
        selected = position;
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).setSelected(i == position);
        }
    }
}
