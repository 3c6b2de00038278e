package com.melvodex.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title bar: back arrow (finishes the hosting activity), centred title, and on the right an
 * image menu and a text menu reported to {@link OnMenuClickListener}.
 */
public class TopBarView extends FrameLayout {

    /** Menu clicks of the bar (also known to callers as {@link OnMenuClickListener}). */
    public interface Entry {
        void onClickTextMenu();

        void onClickImageMenu();
    }

    public interface OnMenuClickListener extends Entry {
    }

    private final TextView titleView;
    private final ImageView rightIconView;
    private final TextView rightTextView;
    private Entry menuClickListener;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int height = dp(48);
        ImageView backView = new ImageView(context);
        backView.setId(R.id.uikit_topbar_back);
        backView.setImageResource(R.drawable.uikit_topbar_back);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        backView.setOnClickListener(v -> {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        });
        addView(backView, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setId(R.id.uikit_topbar_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(getResources().getColor(R.color.uikit_text_dark));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout menus = new LinearLayout(context);
        menus.setGravity(Gravity.CENTER_VERTICAL);
        rightIconView = new ImageView(context);
        rightIconView.setId(R.id.uikit_topbar_right_icon);
        rightIconView.setScaleType(ImageView.ScaleType.CENTER);
        rightIconView.setVisibility(GONE);
        rightIconView.setOnClickListener(v -> {
            if (menuClickListener != null) {
                menuClickListener.onClickImageMenu();
            }
        });
        menus.addView(rightIconView, new LinearLayout.LayoutParams(height, height));
        rightTextView = new TextView(context);
        rightTextView.setId(R.id.uikit_topbar_right_text);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setMinWidth(height);
        rightTextView.setPadding(dp(12), 0, dp(12), 0);
        rightTextView.setTextColor(getResources().getColor(R.color.uikit_text_dark));
        rightTextView.setVisibility(GONE);
        rightTextView.setOnClickListener(v -> {
            if (menuClickListener != null) {
                menuClickListener.onClickTextMenu();
            }
        });
        menus.addView(rightTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
        addView(menus, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.CENTER_VERTICAL));
        setMinimumHeight(height);
        // the text menu of a page whose code only handles its click is named in the page's layout
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBarView);
        CharSequence rightText = a.getText(R.styleable.TopBarView_uikitRightText);
        a.recycle();
        if (rightText != null) {
            setRightText(rightText);
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setRightText(CharSequence text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(text == null ? GONE : VISIBLE);
    }

    public void setRightIcon(int resId) {
        rightIconView.setImageResource(resId);
        rightIconView.setVisibility(VISIBLE);
    }

    public void setOnMenuClickListener(Entry listener) {
        menuClickListener = listener;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
