package com.brisavia.messagecenter.common.gift.send;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.bean.AvchatGiftData;

import java.util.List;

/**
 * Pop-up list of a gift's quantities; choosing one hands its number on.
 */
public class SelectGiftNumberPopWindow extends PopupWindow {

    private OnItemSelectListener onItemSelectListener;

    public SelectGiftNumberPopWindow(Context context, List<AvchatGiftData.Quantities> data) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundResource(R.drawable.msgcenter_bg_gift_number);
        for (AvchatGiftData.Quantities quantity : data) {
            View row = LayoutInflater.from(context).inflate(R.layout.msgcenter_item_gift_number, list, false);
            ((TextView) row.findViewById(R.id.tv_gift_number_num)).setText(String.valueOf(quantity.getNum()));
            ((TextView) row.findViewById(R.id.tv_gift_number_desc)).setText(quantity.getDesc());
            row.setOnClickListener(v -> {
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelect(String.valueOf(quantity.getNum()));
                }
                dismiss();
            });
            list.addView(row);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(String s);
    }
}
