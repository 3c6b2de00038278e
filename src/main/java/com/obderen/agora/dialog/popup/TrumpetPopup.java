package com.obderen.agora.dialog.popup;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obderen.agora.bean.TrumpetBean;

import java.util.List;

/** The horns the viewer can send a message with (name and count); a tap hands the horn to the listener. */
public class TrumpetPopup extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(TrumpetBean bean);
    }

    private OnItemClickListener listener;

    public TrumpetPopup(Context context, List<TrumpetBean> trumpets) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        if (trumpets != null) {
            for (final TrumpetBean bean : trumpets) {
                TextView item = new TextView(context);
                item.setText(bean.getName() + bean.getNum());
                item.setPadding(24, 12, 24, 12);
                item.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClick(bean);
                    }
                });
                list.addView(item);
            }
        }
        setContentView(list);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
