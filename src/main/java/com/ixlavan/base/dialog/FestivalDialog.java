package com.ixlavan.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavan.base.R;
import com.ixlavan.base.bean.YRCommonFestivalBean;
import com.tool.tool.ImageLoader;

/** A live room's festival card: its picture and text, and two buttons that answer with the card's user id. */
public class FestivalDialog extends Dialog {

    public interface OnActionListener {
        void onRightClick(String uid);

        void onLeftClick(String uid);
    }

    FestivalDialog(Context context) {
        super(context, R.style.pop_base_dialog);
    }

    public static class Builder {
        private final Context context;
        private YRCommonFestivalBean data;
        private OnActionListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setData(YRCommonFestivalBean data) {
            this.data = data;
            return this;
        }

        public Builder setListener(OnActionListener listener) {
            this.listener = listener;
            return this;
        }

        public FestivalDialog create() {
            final FestivalDialog dialog = new FestivalDialog(context);
            View root = bind(dialog, context, data);
            final String uid = data != null ? data.getUid() : null;
            root.findViewById(R.id.btn_festival_left).setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onLeftClick(uid);
                }
            });
            root.findViewById(R.id.btn_festival_right).setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onRightClick(uid);
                }
            });
            return dialog;
        }
    }

    /** Shows the card's picture and texts in the dialog; returns its content view. */
    static View bind(Dialog dialog, Context context, YRCommonFestivalBean data) {
        View root = View.inflate(context, R.layout.base_dialog_festival, null);
        dialog.setContentView(root);
        if (data != null) {
            ((TextView) root.findViewById(R.id.tv_festival_title)).setText(data.getTitle());
            ((TextView) root.findViewById(R.id.tv_festival_content)).setText(data.getContent());
            ImageLoader.loadImage(context, data.getImage(), (ImageView) root.findViewById(R.id.iv_festival_image));
        }
        return root;
    }
}
