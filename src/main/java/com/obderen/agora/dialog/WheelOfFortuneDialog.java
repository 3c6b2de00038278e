/*
 * Modal popup that reuses the general protocol layout with a fixed wheel of fortune title from
 * string resources. Outside taps are ignored, so the close button is the only way to dismiss it.
 */
package com.obderen.agora.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obderen.agora.R;
import com.ixlavan.base.helpers.ResourceStrings;

public class WheelOfFortuneDialog extends Dialog {



    public WheelOfFortuneDialog(Context context) {
        super(context, R.style.pop_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        setCanceledOnTouchOutside(false);//点击Dialog外部不消失
        setContentView(R.layout.agora_dialog_protocol);
        TextView titleView = findViewById(R.id.tv_title);
        // The title comes from the ResourceStrings helper, not from the dialog's own context.
        titleView.setText(ResourceStrings.getInstance().getString(R.string.agora_wheel_of_fortune_game));

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
