package com.obderen.agora.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/** How many treasure boxes to open at once; a picked number goes to the listener and closes the popup. */
public class OpenNumberPopup extends PopupWindow {

    public interface OnItemSelectListener {
        void onItemSelect(String number);
    }

    private OnItemSelectListener listener;

    public OpenNumberPopup(Context context, List<String> numbers) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final String number : numbers) {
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
        setContentView(list);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }
}
