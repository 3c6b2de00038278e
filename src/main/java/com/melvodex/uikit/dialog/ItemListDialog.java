package com.melvodex.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvodex.uikit.R;

import java.util.List;

/** A dialog listing text items; a click on an item dismisses it and reports the item. */
final class ItemListDialog {

    interface OnPick {
        void onPick(int position, String item);
    }

    private ItemListDialog() {
    }

    static Dialog create(Dialog dialog, List<String> items, boolean atBottom, OnPick onPick) {
        Context context = dialog.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundResource(R.drawable.uikit_bg_alert_dialog);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                final int position = i;
                final String item = items.get(i);
                TextView row = new TextView(context);
                row.setText(item);
                row.setGravity(Gravity.CENTER);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setTextColor(context.getResources().getColor(R.color.uikit_text_dark));
                row.setMinHeight((int) (50 * density));
                row.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (onPick != null) {
                        onPick.onPick(position, item);
                    }
                });
                list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        dialog.setContentView(scroll);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (atBottom) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
