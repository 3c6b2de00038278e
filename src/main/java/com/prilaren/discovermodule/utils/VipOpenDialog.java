/*
 * Shows a prompt dialog with a message, a recharge image and up to three actions. The constructor
 * only stores values, and views are bound in onCreate, which runs when the dialog is first shown.
 * The open button routes to a page with payType and payAmount. The OK button calls payMoney and
 * the close button calls onCloseclick, and both of those finish the hosting activity when
 * finishOnAction is set.
 */
package com.prilaren.discovermodule.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.helpers.ResourceStrings;
import com.prilaren.discovermodule.R;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.constant.DynamicType;
import com.garvavio.usermanager.model.AppImageInfoBean;
import com.tool.tool.ImageLoader;

public class VipOpenDialog extends Dialog {
    /*View*/
    private TextView openButton;
    private TextView txContent;
    private ImageView vipImage;
    /*View*/
    /*Data*/
    private String openText;
    private String content;
    private boolean showOkButton;
    /**
     * Both are overwritten in the constructor and passed as route parameters when the open button
     * is pressed.
     */
    int payType = 0;
    int payAmount = 0;
    /*Data*/

    PayDialogListener listener;
    Context context;
    boolean finishOnAction;

    public VipOpenDialog(Context context, String content, String openText, boolean showOkButton, boolean finish, DynamicType payType, int payAmount, PayDialogListener listener) {
        super(context, R.style.pop_base_dialog);
        this.finishOnAction = finish;
        this.context = context;
        this.listener = listener;
        this.content = content;
        this.openText = openText;
        this.showOkButton = showOkButton;
        // Only the integer from getType() is kept, not the DynamicType itself.
        this.payType = payType.getType();
        this.payAmount = payAmount;

    }

    public void setContent(String con){
        // Before onCreate the view is null and the text is dropped; content itself is not changed,
        // so onCreate still shows the constructor value.
        if (txContent!=null){
            txContent.setText(con);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.discover_dialog_mizuvip);
        txContent = (TextView) findViewById(R.id.tx_content);
        vipImage = (ImageView) findViewById(R.id.im_mzcztc);
        TextView textView = (TextView) findViewById(R.id.tv_pay_coin);
        textView.setText(ResourceStrings.getInstance().getResourceString(R.string.basebiz_pay_coin));
        AppImageInfoBean appImageInfoBean = AppConfig.getInstance().getUserInfo().getAppImageInfoBean();
        // Without a recharge entry, the image keeps what the layout defines.
        if (appImageInfoBean!=null&&appImageInfoBean.getRecharge()!=null){
            ImageLoader.loadImage(context,appImageInfoBean.getRecharge().getMzcztc(),vipImage);
        }

        txContent.setText(content);
        openButton = (TextView) findViewById(R.id.tv_open_mizuvip);
        openButton.setText(openText);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteRequest request = Router.getInstance().router(StringResolver.resolve(""));
                request.addParam(StringResolver.resolve(""), payType);
                request.addParam(StringResolver.resolve(""), payAmount);
                // This action neither calls the listener nor finishes the activity, unlike the
                // other two buttons.
                request.start(getContext());
                VipOpenDialog.this.dismiss();
            }
        });
        // The button is only hidden; the click listener below is still attached.
        if (!showOkButton) {
            findViewById(R.id.iv_ok).setVisibility(View.GONE);
        }
        findViewById(R.id.iv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.payMoney();
                }
                dismiss();
                // The cast needs context to be an Activity; any other Context throws
                // ClassCastException here.
                if (finishOnAction)
                    ((Activity) context).finish();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onCloseclick();
                dismiss();
                if (finishOnAction) ((Activity) context).finish();
            }
        });
    }


    public interface PayDialogListener {
        void payMoney();

        void onCloseclick();
    }
}
