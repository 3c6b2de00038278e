package com.ralrator.loginmodule.util;

import static com.gardalix.StringResolver.resolve;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

public class CodeCountDownTimer extends CountDownTimer {

    private static final String tickColor = resolve("");
    private static final String finishColor = resolve("");
    private static final String finishText = resolve("");
    private Button button;

    public CodeCountDownTimer(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onFinish() {
        button.setClickable(true);
        button.setText(finishText);
        int color = Color.parseColor(finishColor);
        button.setTextColor(color);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setText((millisUntilFinished / 1000) + resolve(""));
        button.setTextColor(Color.parseColor(tickColor));
    }
}
