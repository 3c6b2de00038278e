/*
 * Builds pieces of the login screen UI from the theme held by the AuthnHelper singleton.
 * createClauseSpan marks up to three ranges of an agreement text as clickable links, each opening
 * its own ClauseDialog and drawn in the theme's clause colour; createTitleBar assembles a
 * top-aligned RelativeLayout holding a centred title plus either a caller-supplied view or a
 * themed back button. dpToPx converts the density-independent sizes used there, and the
 * screen-size methods read default display metrics.
 */
package com.cmic.sso.wy.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.cmic.sso.wy.AuthThemeConfig;
import com.cmic.sso.wy.auth.AuthnHelper;
import com.cmic.sso.wy.widget.ClauseDialog;

/**
 * @description UI操作工具类
 */

public class UiUtils {

    /**
     * @description 快捷登录界面隐私协议弹窗处理 产生链接
     */
    public static SpannableString createClauseSpan(final Context context,
                                                   String clause,
                                                   String subClause,
                                                   final ClauseDialog clauseDialog,
                                                   final ClauseDialog clauseDialog2,
                                                   final ClauseDialog clauseDialog3) {
        // Links are set on this object inside the try, so a failure partway, such as a name not
        // found in clause, still returns the text with the links already attached.
        SpannableString spanableInfo = new SpannableString(clause);
        try {
            // The theme colour is read at every draw, not once; if reading it throws, a fixed ARGB
            // fallback is used. The three spans differ only in the dialog they open.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    try {
                        ds.setColor(AuthnHelper.getInstance(context).getAuthThemeConfig().getClauseColor());
                    } catch (Exception e) {
                        ds.setColor(0xff0BBE06);
                    }
                }

                @Override
                public void onClick(View widget) {
                    // Skipping show on an already visible dialog keeps repeated taps from
                    // re-showing it.
                    if (clauseDialog != null && !clauseDialog.isShowing()) {
                        clauseDialog.show();
                    }
                }
            };
            // Spans 2 and 3 stay null unless their dialog exists, and each is attached only in a
            // branch that checked the same dialog.
            ClickableSpan clickableSpan2 = null;
            if (clauseDialog2 != null) {
                clickableSpan2 = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        try {
                            ds.setColor(AuthnHelper.getInstance(context).getAuthThemeConfig().getClauseColor());
                        } catch (Exception e) {
                            ds.setColor(0xff0BBE06);
                        }
                    }

                    @Override
                    public void onClick(View widget) {
                        if (clauseDialog2 != null && !clauseDialog2.isShowing()) {
                            clauseDialog2.show();
                        }
                    }
                };
            }
            ClickableSpan clickableSpan3 = null;
            if (clauseDialog3 != null) {
                clickableSpan3 = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        try {
                            ds.setColor(AuthnHelper.getInstance(context).getAuthThemeConfig().getClauseColor());
                        } catch (Exception e) {
                            ds.setColor(0xff0BBE06);
                        }
                    }

                    @Override
                    public void onClick(View widget) {
                        if (clauseDialog3 != null && !clauseDialog3.isShowing()) {
                            clauseDialog3.show();
                        }
                    }
                };
            }
            AuthThemeConfig authThemeConfig = AuthnHelper.getInstance(context).getAuthThemeConfig();
            // subClause must occur in clause: indexOf gives -1 otherwise, setSpan throws and no
            // link is added. E.g. clause "Agree to A and B" with subClause "A" gives range 9 to
            // 10.
            final int mClause2Start = clause.indexOf(subClause);
            final int mClause2End = mClause2Start + subClause.length();
            spanableInfo.setSpan(clickableSpan, mClause2Start, mClause2End,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            if (clauseDialog2 != null && clauseDialog3 != null) {
                String customizeClause = authThemeConfig.getClauseName();
                final int mClause3Start = clause.indexOf(customizeClause);
                final int mClause3End = mClause3Start + customizeClause.length();
                spanableInfo.setSpan(clickableSpan2, mClause3Start, mClause3End,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                customizeClause = authThemeConfig.getClauseName2();
                // The second theme name is searched from the end of the first, so equal names link
                // distinct occurrences: names "X" in "X and X" give ranges 0 to 1 and 6 to 7.
                final int mClause4Start = clause.indexOf(customizeClause, mClause3End);
                final int mClause4End = mClause4Start + customizeClause.length();
                spanableInfo.setSpan(clickableSpan3, mClause4Start, mClause4End,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else if (clauseDialog2 != null) {
                String customizeClause = authThemeConfig.getClauseName();
                final int mClause3Start = clause.indexOf(customizeClause);
                final int mClause3End = mClause3Start + customizeClause.length();
                spanableInfo.setSpan(clickableSpan2, mClause3Start, mClause3End,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else if (clauseDialog3 != null) {
                // With only the third dialog, the second theme name is searched from the start of
                // clause.
                String customizeClause = authThemeConfig.getClauseName2();
                final int mClause5Start = clause.indexOf(customizeClause);
                final int mClause5End = mClause5Start + customizeClause.length();
                spanableInfo.setSpan(clickableSpan3, mClause5Start, mClause5End,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spanableInfo;
    }

    /**
     * getScreenWidth:(获取屏幕宽度).
     *
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(StringResolver.resolve(""));
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Without a WindowManager the fresh DisplayMetrics is returned unfilled, so the width is
        // 0.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.widthPixels;
    }

    /**
     * getScreenHeight:(获取屏幕高度).
     *
     * @return 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(StringResolver.resolve(""));
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Same fallback as the width: 0 when there is no WindowManager.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }

    /**
     * 获取包含标题和返回按钮的 RelativeLayout 对象
     *
     * @param context      上下文
     * @param containerId  并在这个 Id 给 方法内创建的 RelativeLayout 赋值
     * @param returnBtnId  方法内部创建的返回按钮 Id
     * @param title        标题
     * @param onClickerListener onClicker 监听
     * @return 包含标题和返回回的 RelativeLayout 对象
     */
    public static RelativeLayout createTitleBar(Context context, View customLayout, int containerId, int returnBtnId,
                                                String title, View.OnClickListener onClickerListener) {
        // The theme is read here without a guard, so a null or failing theme propagates to the
        // caller, unlike the guarded background lookup below.
        AuthThemeConfig authThemeConfig =  AuthnHelper.getInstance(context).getAuthThemeConfig();
        // 创建 RelativeLayout 作为 titleBar 容器
        RelativeLayout mRlTitleBar = new RelativeLayout(context);
        // 设置 RelativeLayout 的高度 宽度 父布局位置
        int titleBarHeight;
        // A custom view sets its own height; the default bar is 49dp, e.g. 147 px at density 3.0.
        if(customLayout != null){
            titleBarHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else {
            titleBarHeight = dpToPx(context, 49);
        }
        RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, titleBarHeight);
        titleBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mRlTitleBar.setLayoutParams(titleBarParams);
        mRlTitleBar.setId(containerId);

        // 创建标题控件
        TextView mTvTitle = new TextView(context);
        // 宽度和位置的设置
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mTvTitle.setLayoutParams(titleParams);
        // 字体和大小的设置
        mTvTitle.setTextColor(authThemeConfig.getNavTextColor());
        // Text size is applied in scaled pixels, so it follows the user's font-size setting.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, authThemeConfig.getNavTextSize());
        mTvTitle.setText(title);

        // The custom view is added before the title so the title draws above it; this branch sets
        // no background and no back button, so returnBtnId and the listener apply only to the
        // default branch.
        if (customLayout != null) {
            mRlTitleBar.addView(customLayout);
            mRlTitleBar.addView(mTvTitle);
        } else {
            // 将标题控件添加到 mRlTitleBar 容器中
            mRlTitleBar.addView(mTvTitle);
            // 创建返回按钮
            ImageButton mIbBack = new ImageButton(context);
            // 设置返回按钮的高度 宽度 位置
            RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                    dpToPx(context, authThemeConfig.getNavReturnImgWidth()),
                    dpToPx(context, authThemeConfig.getNavReturnImgHeight()));
            backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            backParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            // The back button's size comes from the theme in dp; it sits at the left edge, centred
            // vertically, 12dp in.
            backParams.setMargins(dpToPx(context, 12), 0, 0, 0);
            mIbBack.setLayoutParams(backParams);
            mIbBack.setId(returnBtnId);
            // 设置返回按钮的监听
            mIbBack.setOnClickListener(onClickerListener);
            // 去除按钮的背景设置
            mIbBack.setBackgroundColor(Color.TRANSPARENT);
            // 把返回按钮添加到 mRlTitleBar 容器中
            mRlTitleBar.addView(mIbBack);
            //设置头部背景颜色
            try {
              mRlTitleBar.setBackgroundColor(AuthnHelper.getInstance(context).getAuthThemeConfig().getNavColor());
            } catch (Exception e) {
                // Used only if the theme lookup throws: a fixed ARGB fallback.
                mRlTitleBar.setBackgroundColor(0xff0086d0);
            }
            //设置返回按钮默认图标
            mIbBack.setImageResource(ResourceUtils.getResourceId(context, StringResolver.resolve("")));

        }
        return mRlTitleBar;
    }

    /**
     * @description dp px转化工具
     */
    public static int dpToPx(Context context, float dp) {
        // Negative values are returned unscaled, so a layout constant such as -2 (WRAP_CONTENT)
        // survives as -2.
        if (dp < 0) {
            return (int) dp;
        }
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            // If density can't be read, dp is used as pixels, e.g. 12 stays 12.
            return (int) dp;
        }
        // Adding 0.5 before the int cast rounds to nearest: 49dp at density 2.75 is 134.75 + 0.5 =
        // 135.25, giving 135.
        return (int) (dp * scale + 0.5f);
    }
}
