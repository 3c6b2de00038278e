package com.ixlavan.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ixlavan.base.R;
import com.ixlavan.base.bean.YRCommonFestivalBean;

/** A live room's festival card with a single button that answers with the card's user id. */
public class PopupDialog extends Dialog {

    public interface ClickListener {
        void onRightClick(String uid);
    }

    PopupDialog(Context context) {
        super(context, R.style.pop_base_dialog);
    }

    public static class Builder {
        private final Context context;
        private YRCommonFestivalBean data;
        private ClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setData(YRCommonFestivalBean data) {
            this.data = data;
            return this;
        }

        public Builder setListener(ClickListener listener) {
            this.listener = listener;
            return this;
        }

        public PopupDialog create() {
            final PopupDialog dialog = new PopupDialog(context);
            View root = FestivalDialog.bind(dialog, context, data);
            final String uid = data != null ? data.getUid() : null;
            root.findViewById(R.id.btn_festival_left).setVisibility(View.GONE);
            root.findViewById(R.id.btn_festival_right).setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onRightClick(uid);
                }
            });
            return dialog;
        }
    }
}
