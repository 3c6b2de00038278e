/*
 * Runs a countdown on a button. The constructor records the button's current text. Each tick
 * disables clicks and shows the whole seconds remaining. onFinish re-enables the button and puts
 * back either a fixed finish text or the recorded original. Text colours are parsed and applied
 * only when their strings are non-empty.
 */
package com.ralrator.loginmodule.util;

import static com.gardalix.StringResolver.resolve;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;

public class CodeCountDownTimer extends CountDownTimer {

    private static final String tickColor = resolve("");
    private static final String finishColor = resolve("");
    private static final String finishText = resolve("");
    private Button button;
    private final CharSequence initialText;

    public CodeCountDownTimer(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // Captured before any tick overwrites the text, so onFinish can restore the original
        // label.
        this.initialText = button.getText();
    }

    @Override
    public void onFinish() {
        // Clicks are allowed again only at finish, which blocks repeated presses while the
        // countdown runs.
        button.setClickable(true);
        // text and colours are hidden strings: while blank, the button keeps its own
        button.setText(TextUtils.isEmpty(finishText) ? initialText : finishText);
        if (!TextUtils.isEmpty(finishColor)) {
            // Color.parseColor throws IllegalArgumentException for text it cannot parse. The
            // isEmpty check only guards the blank case.
            int color = Color.parseColor(finishColor);
            button.setTextColor(color);
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Integer division truncates, so 59,999 ms left shows as 59 and anything under 1,000 ms
        // shows as 0.
        button.setText((millisUntilFinished / 1000) + resolve(""));
        if (!TextUtils.isEmpty(tickColor)) {
            button.setTextColor(Color.parseColor(tickColor));
        }
    }
}
