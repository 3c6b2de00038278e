package com.obderen.agora.business.pet.popup;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obderen.agora.business.pet.bean.PetsInfoBean;

import java.util.List;

/** Drop-down of the feed amounts; a picked amount goes to the listener and closes the popup. */
public class NumberSelectPopup extends PopupWindow {

    public interface OnItemSelectListener {
        void onItemSelect(String number);
    }

    private OnItemSelectListener listener;

    public NumberSelectPopup(Context context, List<PetsInfoBean.NumBean> numbers) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        if (numbers != null) {
            for (PetsInfoBean.NumBean bean : numbers) {
                final String number = String.valueOf(bean.getNumber());
                TextView item = new TextView(context);
                item.setText(number);
                item.setPadding(24, 12, 24, 12);
                item.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemSelect(number);
                    }
                    dismiss();
                });
                list.addView(item);
            }
        }
        setContentView(list);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
