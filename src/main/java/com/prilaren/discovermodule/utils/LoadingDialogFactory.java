/*
 * Builds a loading dialog that cannot be cancelled, with a spinning image and a message; the
 * caller must show it and later dismiss it.
 */
package com.prilaren.discovermodule.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilaren.discovermodule.R;

public class LoadingDialogFactory {
    public static Dialog createLoadingDialog(Context context, String msg) {

        // With a null parent, attributes on the layout root are not applied, so the size is given
        // explicitly when the content view is set below.
        View v = LayoutInflater.from(context).inflate(R.layout.discover_loading_dialog, null);// 得到加载view
        LinearLayout laLoadingLayout =  v.findViewById(R.id.dialog_view);// 加载布局
        ImageView iv = v.findViewById(R.id.img);
        TextView tv =  v.findViewById(R.id.tipTextView);
        // 加载动画
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.dismodule_animation_load_wating);
        // 使用ImageView显示动画
        iv.startAnimation(operatingAnim);
        tv.setText(msg);
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.DiscoverLoadingDialogStyle);
        // 不可以用“返回键”取消
        loadingDialog.setCancelable(false);
        // Only the dialog_view part of the inflated layout becomes the content, stretched to fill
        // the dialog window.
        loadingDialog.setContentView(laLoadingLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;
    }
}
