/*
 * Builds and shows a full-screen loading dialog from an inflated layout with a message view, and
 * hides it again; the returned Dialog is the handle callers pass back to dismissLoadingDialog.
 */
package com.app.tool.loading;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.tool.tool.R;

/**
 * 负责管理{@link Dialog}<br>
 */
public class LoadingDialogs {

    /**
     * 显示一个等待数据页面
     *
     * @param context   {@link Activity}
     * @param msg       提示消息
     * @param canCancel 是否可以取消
     */
    public static Dialog showLoadingDialog(Activity context, CharSequence msg, boolean canCancel) {
        // Inflated with a null parent, so the layout root's own params are dropped in favour of
        // the MATCH_PARENT params given to setContentView below.
        View view = LayoutInflater.from(context).inflate(R.layout.tools_layout_loading_dialog, null);
        ((TextView) view.findViewById(R.id.tv_loadingMsg)).setText(msg);
        Dialog dialog = new Dialog(context, R.style.ToolLoadingDialogStyle);
        dialog.setCancelable(canCancel);
        dialog.setCanceledOnTouchOutside(false);  //点击屏幕时不可以取消
        dialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
        return dialog;
    }


    /**
     * 显示一个等待数据页面,默认是不可以取消
     *
     * @param context {@link Activity}
     */
    public static Dialog showLoadingDialog(Activity context) {
        // Uses a message resolved through StringResolver and forces canCancel to false, so the
        // back key cannot close this dialog.
        return showLoadingDialog(context, StringResolver.resolve(""), false);
    }


    /**
     * 取消显示数据
     *
     * @param dialog {@link Dialog}
     */
    public static void dismissLoadingDialog(Dialog dialog) {
        // Null and already-hidden dialogs are ignored, so calling this twice, or before any dialog
        // exists, does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
