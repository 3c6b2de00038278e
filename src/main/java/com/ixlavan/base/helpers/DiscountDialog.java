/*
 * Builds and shows a centered modal from an inflated layout. The close control only dismisses it,
 * while the image button dismisses it and then opens a route through Router with two extras. Each
 * call to show creates a fresh dialog and listeners. The given context is used both to inflate the
 * layout and to open the route.
 */
package com.ixlavan.base.helpers;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.ixlavan.base.R;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;

public class DiscountDialog {

    public static void show(final Context context) {

        // The themed dialog is created before the listeners so that both click handlers can
        // dismiss this same instance.
        final Dialog dialog = new Dialog(context, R.style.pop_base_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.base_dialog_mizupower_thzk, null);
        root.findViewById(R.id.im_mizu_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView iImgFlag = root.findViewById(R.id.im_mizu_dialog_flag);
        TextView iTxtTitle = root.findViewById(R.id.im_mizu_dialog_title);
        TextView iTxtContent = root.findViewById(R.id.im_mizu_dialog_content);
        ImageView iImgButton = root.findViewById(R.id.im_mizu_dialog_button);

        iImgFlag.setImageResource(R.drawable.base_mz_ic_mzthzk);
        iTxtTitle.setText(StringResolver.resolve(""));
        // The content text comes from the ResourceStrings singleton rather than directly from the
        // context's resources.
        iTxtContent.setText(ResourceStrings.getInstance().getResourceString(R.string.basebiz_clan_have_discount));
        iImgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the dialog before the routed screen opens; the context
                // captured here is the one passed to show.
                dialog.dismiss();
                RouteRequest request = Router.getInstance().create(StringResolver.resolve(""));
                // Two extras, with integer values 1 and 0, are attached to the request before it
                // is opened.
                request.with(StringResolver.resolve(""), 1);
                request.with(StringResolver.resolve(""), 0);
                request.open(context);
            }
        });

        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        // The dialog window's layout params are changed and written back so the window wraps its
        // content and sits centered rather than taking the theme's size.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // Tapping outside and pressing back also close the dialog, besides the two buttons.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        dialog.show();


    }
}
