package com.melvodex.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melvodex.uikit.R;

/** Dialog with a text field: confirm hands the entered text to {@link OnInputListener#onConfirm}. */
public class InputDialog extends Dialog {

    public InputDialog(Context context) {
        super(context);
    }

    public interface OnInputListener {
        void onConfirm(String value);

        void OnLeftClickListener();
    }

    public static class Builder extends BaseDialogBuilder<Builder> {

        private CharSequence hint;
        private CharSequence defaultValue;
        private OnInputListener inputListener;
        private EditText input;

        public Builder(Context context) {
            super(context);
            leftText = context.getString(android.R.string.cancel);
            rightText = context.getString(android.R.string.ok);
        }

        public Builder setHint(CharSequence hint) {
            this.hint = hint;
            return this;
        }

        public Builder setDefaultValue(CharSequence value) {
            defaultValue = value;
            return this;
        }

        public Builder setListener(OnInputListener listener) {
            inputListener = listener;
            return this;
        }

        @Override
        protected Dialog newDialog(Context context) {
            return new InputDialog(context);
        }

        @Override
        protected void addBody(LinearLayout body) {
            input = new EditText(context);
            input.setId(R.id.uikit_dialog_input);
            input.setSingleLine(true);
            input.setHint(hint);
            input.setText(defaultValue);
            body.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onLeftClick() {
            if (inputListener != null) {
                inputListener.OnLeftClickListener();
            }
        }

        @Override
        protected void onRightClick() {
            if (inputListener != null) {
                inputListener.onConfirm(input.getText().toString());
            }
        }
    }
}
