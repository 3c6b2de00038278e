package com.obderen.agora.business.pet.popup;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obderen.agora.business.pet.bean.FeedFoodBean;

import java.util.List;

/** Drop-down of the foods (name and price); a picked food goes to the listener and closes the popup. */
public class FoodSelectPopup extends PopupWindow {

    public interface OnItemSelectListener {
        void onFoodSelect(FeedFoodBean bean);
    }

    private OnItemSelectListener listener;

    public FoodSelectPopup(Context context, List<FeedFoodBean> foods) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        if (foods != null) {
            for (final FeedFoodBean bean : foods) {
                TextView item = new TextView(context);
                item.setText(bean.getTitle() + " " + bean.getPrice());
                item.setPadding(24, 12, 24, 12);
                item.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onFoodSelect(bean);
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
