/*
 * Modal dialog that shows the caller's balance text with cancel, confirm and close buttons.
 * onCreate builds the content and wires the buttons, then sizes the window, and every button
 * dismisses the dialog first. Confirm routes to another page with two fixed parameters, close
 * notifies an optional OnCloseclick listener, and cancel may also finish the host activity.
 */
package com.brisavia.messagecenter.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.brisavia.messagecenter.R;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.tool.tool.DeviceUtils;

public class ShowBalanceOutPop extends Dialog {

    Context context;
    OnCloseclick mOnCloseclick;
    String text;
    int origin=0;
    int origin_id=0;

    /**
     * Defaults to false; when it is true, context must be an Activity for the cast in the cancel
     * handler.
     */
    boolean isCloseParentActivity;//是否需要在关闭dialog之后关闭父级activity

    public ShowBalanceOutPop(Context context,String text,int origin,int origin_id) {
        super(context, R.style.UikitAlertDialogStyle);
        this.context = context;
        this.origin=origin;
        this.origin_id=origin_id;
        this.text=text;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.msgcenter_dialog_show_balance_out_pop);
        TextView tip_text=findViewById(R.id.tip_text);
        tip_text.setText(text);
        ImageView button_cancel=findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(isCloseParentActivity) {
                    ((Activity) context).finish();
                }
            }
        });
        ImageView button_confirm=findViewById(R.id.button_confirm);
        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The route parameters are the fixed values 1 and 0, and navigation starts from
                // the dialog's context.
                RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                request.put(StringResolver.resolve(""), 1);
                request.put(StringResolver.resolve(""),0);
                request.navigate(context);
            }
        });
        ImageView close_img=findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is optional; with none set, close only dismisses.
                if(mOnCloseclick!=null)
                    mOnCloseclick.onCloseclick();
            }
        });
        Window window = getWindow();
        // A transparent window background lets the layout's own shape show. The width is fixed at
        // 285 dp, converted to pixels for the device density, and the height follows the content.
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = DeviceUtils.dpToPx(context,285.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // The dialog is not cancelable, so back presses and outside taps do nothing and the user
        // must use one of the three buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public interface OnCloseclick{
        void onCloseclick();
    }
}
