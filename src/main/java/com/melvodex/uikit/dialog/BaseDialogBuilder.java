package com.melvodex.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodex.uikit.R;
import com.melvodex.uikit.widget.dialog.DialogClickListener;

/**
 * The one dialog all the kit's dialog builders make: optional title, a message, and up to two
 * buttons, left (negative) and right (positive). A button shows when its text was set; a click
 * dismisses the dialog and reports to the listener.
 */
@SuppressWarnings("unchecked")
public abstract class BaseDialogBuilder<B extends BaseDialogBuilder<B>> {

    protected final Context context;
    protected CharSequence title;
    protected CharSequence message;
    protected CharSequence leftText;
    protected CharSequence rightText;
    protected int messageGravity = Gravity.CENTER;
    protected float textSize;
    protected float lineSpacing;
    protected boolean cancelable = true;
    protected boolean canceledOnTouchOutside = true;
    protected DialogClickListener listener;

    protected BaseDialogBuilder(Context context) {
        this.context = context;
    }

    public B setTitle(CharSequence title) {
        this.title = title;
        return (B) this;
    }

    public B setMessage(CharSequence message) {
        this.message = message;
        return (B) this;
    }

    public B setContent(CharSequence content) {
        return setMessage(content);
    }

    public B setGravity(int gravity) {
        messageGravity = gravity;
        return (B) this;
    }

    public B setMessageGravity(int gravity) {
        return setGravity(gravity);
    }

    public B setContentGravity(int gravity) {
        return setGravity(gravity);
    }

    /** Message text size in sp. */
    public B setTextSize(float sizeSp) {
        textSize = sizeSp;
        return (B) this;
    }

    /** Extra space between message lines, in dp. */
    public B setLineSpacing(float extraDp) {
        lineSpacing = extraDp;
        return (B) this;
    }

    public B setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return (B) this;
    }

    public B setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        return (B) this;
    }

    public B setLeftText(CharSequence text) {
        leftText = text;
        return (B) this;
    }

    public B setRightText(CharSequence text) {
        rightText = text;
        return (B) this;
    }

    public B setPositiveText(CharSequence text) {
        return setRightText(text);
    }

    public B setNegativeText(CharSequence text) {
        return setLeftText(text);
    }

    public B setPosText(CharSequence text) {
        return setPositiveText(text);
    }

    public B setNegText(CharSequence text) {
        return setNegativeText(text);
    }

    public B setPositiveButton(CharSequence text) {
        return setPositiveText(text);
    }

    public B setNegativeButton(CharSequence text) {
        return setNegativeText(text);
    }

    /** Text of the single (positive) button. */
    public B setButtonText(CharSequence text) {
        return setPositiveText(text);
    }

    public B setConfirmText(CharSequence text) {
        return setPositiveText(text);
    }

    public B setListener(DialogClickListener listener) {
        this.listener = listener;
        return (B) this;
    }

    public B setOnClickListener(DialogClickListener listener) {
        return setListener(listener);
    }

    public B setClickListener(DialogClickListener listener) {
        return setListener(listener);
    }

    public B setDialogClickListener(DialogClickListener listener) {
        return setListener(listener);
    }

    public B setCallback(DialogClickListener listener) {
        return setListener(listener);
    }

    /** The dialog instance to fill; builders whose callers need a subtype return it here. */
    protected Dialog newDialog(Context context) {
        return new Dialog(context);
    }

    /** Adds views between the message and the buttons (none by default). */
    protected void addBody(LinearLayout body) {
    }

    protected void onLeftClick() {
        if (listener != null) {
            listener.onNegClick();
            listener.OnLeftClickListener();
        }
    }

    protected void onRightClick() {
        if (listener != null) {
            listener.onPosClick();
            listener.OnRightClickListener();
        }
    }

    public Dialog create() {
        final Dialog dialog = newDialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.uikit_bg_alert_dialog);
        int pad = dp(20);
        root.setPadding(pad, pad, pad, dp(12));
        root.setMinimumWidth(dp(270));

        TextView titleView = new TextView(context);
        titleView.setId(R.id.uikit_dialog_title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(context.getResources().getColor(R.color.uikit_text_dark));
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        root.addView(titleView);

        TextView messageView = new TextView(context);
        messageView.setId(R.id.uikit_dialog_message);
        messageView.setGravity(messageGravity);
        messageView.setTextColor(context.getResources().getColor(R.color.uikit_text_dark));
        if (textSize > 0) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        if (lineSpacing > 0) {
            messageView.setLineSpacing(dp(lineSpacing), 1f);
        }
        messageView.setText(message);
        messageView.setPadding(0, dp(12), 0, dp(12));
        messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        root.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        addBody(root);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        addButton(buttons, R.id.uikit_dialog_left, leftText, dialog, this::onLeftClick);
        addButton(buttons, R.id.uikit_dialog_right, rightText, dialog, this::onRightClick);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
        return dialog;
    }

    public Dialog build() {
        return create();
    }

    private void addButton(LinearLayout row, int id, CharSequence text, final Dialog dialog, final Runnable action) {
        if (text == null) {
            return;
        }
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        button.setMinHeight(dp(40));
        button.setOnClickListener(v -> {
            dialog.dismiss();
            action.run();
        });
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    protected int dp(float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
