package com.melvodex.uikit.dialog;

import android.app.Dialog;
import android.content.Context;

import java.util.List;

/** Centred dialog listing options; picking one reports its position and text. */
public class ListDialog extends Dialog {

    public ListDialog(Context context) {
        super(context);
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position, String item);
    }

    public static class ListDialogBuilder {

        private final Context context;
        private List<String> items;
        private OnItemSelectListener listener;

        public ListDialogBuilder(Context context) {
            this.context = context;
        }

        public ListDialogBuilder setItems(List<String> items) {
            this.items = items;
            return this;
        }

        public ListDialogBuilder setOnItemSelectListener(OnItemSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog create() {
            return ItemListDialog.create(new ListDialog(context), items, false,
                    (position, item) -> {
                        if (listener != null) {
                            listener.onItemSelected(position, item);
                        }
                    });
        }
    }
}
