package com.melvodex.uikit.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvodex.uikit.R;

/**
 * Page placeholder with three states: loading (a spinner), empty (icon and text) and failed
 * (icon and text; a click calls the retry listener).
 */
public class LoadingView extends FrameLayout {

    private static final int STATE_LOADING = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_ERROR = 2;

    private final ProgressBar progressBar;
    private final LinearLayout messageLayout;
    private final ImageView iconView;
    private final TextView messageView;
    private int emptyIcon = R.drawable.uikit_loading_empty;
    private CharSequence emptyText;
    private OnClickListener retryListener;
    private int state = STATE_LOADING;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageLayout = new LinearLayout(context);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        messageLayout.addView(iconView);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(getResources().getColor(R.color.uikit_text_grey));
        messageLayout.addView(messageView);
        addView(messageLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageLayout.setOnClickListener(v -> {
            if (state == STATE_ERROR && retryListener != null) {
                retryListener.onClick(this);
            }
        });
        showLoading();
    }

    /** Shows the spinner and hides any empty/failed message. */
    public void showLoading() {
        state = STATE_LOADING;
        messageLayout.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public void startLoading() {
        showLoading();
    }

    public void start() {
        showLoading();
    }

    public void show() {
        showLoading();
    }

    public void startAnimation() {
        showLoading();
    }

    public void startAnim() {
        showLoading();
    }

    public void showContent() {
        showLoading();
    }

    public void reset() {
        showLoading();
    }

    public void resetState() {
        showLoading();
    }

    public void resetLoading() {
        showLoading();
    }

    /** Stops the spinner; a shown empty/failed message stays. */
    public void stopLoading() {
        progressBar.setVisibility(GONE);
    }

    public void hideLoading() {
        stopLoading();
    }

    public void hide() {
        stopLoading();
    }

    public void stopAnimation() {
        stopLoading();
    }

    public void stopAnim() {
        stopLoading();
    }

    /** Shows the empty notice, and this view with it. */
    public void showEmpty() {
        state = STATE_EMPTY;
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        iconView.setImageResource(emptyIcon);
        messageView.setText(emptyText);
        messageLayout.setVisibility(VISIBLE);
    }

    public void showEmpty(int iconRes, CharSequence text) {
        emptyIcon = iconRes;
        emptyText = text;
        showEmpty();
    }

    public void setEmpty(int iconRes, CharSequence text) {
        showEmpty(iconRes, text);
    }

    public void setEmptyContent(int iconRes, CharSequence text) {
        showEmpty(iconRes, text);
    }

    public void showDataEmpty() {
        showEmpty();
    }

    /** Shows the failed state; a click on it calls {@code retry}. */
    public void showError(CharSequence message, OnClickListener retry) {
        state = STATE_ERROR;
        retryListener = retry;
        progressBar.setVisibility(GONE);
        iconView.setImageResource(R.drawable.uikit_loading_error);
        messageView.setText(message);
        messageLayout.setVisibility(VISIBLE);
    }

    public void showError() {
        showError(null, retryListener);
    }

    public void showFailed(CharSequence message, OnClickListener retry) {
        showError(message, retry);
    }

    public void setErrorView(CharSequence message, OnClickListener retry) {
        showError(message, retry);
    }

    public void showDataFail(OnClickListener retry) {
        showError(null, retry);
    }

    public void showLoadFailed() {
        showError();
    }

    public void setTextStyle(int color, float sizeSp) {
        messageView.setTextColor(color);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setEmptyTextStyle(int color, float sizeSp) {
        setTextStyle(color, sizeSp);
    }

    public void setTextColorAndSize(int color, float sizeSp) {
        setTextStyle(color, sizeSp);
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        messageLayout.setPadding(left, top, right, bottom);
    }
}
