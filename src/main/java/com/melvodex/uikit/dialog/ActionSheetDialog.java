package com.melvodex.uikit.dialog;

import android.app.Dialog;
import android.content.Context;

import java.util.List;

/** Bottom sheet listing options; picking one reports its position and text. */
public class ActionSheetDialog extends Dialog {

    public ActionSheetDialog(Context context) {
        super(context);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String text);
    }

    /** {@link OnItemClickListener} under the name some callers use. */
    public interface AddOptionDialog extends OnItemClickListener {
    }

    public static class Builder {

        private final Context context;
        private List<String> items;
        private OnItemClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setItems(List<String> items) {
            this.items = items;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog create() {
            return ItemListDialog.create(new ActionSheetDialog(context), items, true,
                    (position, item) -> {
                        if (listener != null) {
                            listener.onItemClick(position, item);
                        }
                    });
        }

        public Dialog build() {
            return create();
        }
    }
}
