/*
 * Modal popup that shows the text given to its constructor in its title view and closes only
 * through its close button, since outside taps are ignored. The text is applied once in onCreate,
 * so it cannot be changed after the dialog is first shown.
 */
package com.obderen.agora.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obderen.agora.R;

public class TreasureProtocolDialog extends Dialog {

    private TextView titleView;
    private String content;

    public TreasureProtocolDialog(Context context, String content) {
        super(context, R.style.pop_base_dialog);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        setCanceledOnTouchOutside(false);//点击Dialog外部不消失
        setContentView(R.layout.agora_dialog_treasure_protocol);

        titleView = findViewById(R.id.tv_title);
        // The whole content string goes into the title view; it is not split into a title and a
        // body.
        titleView.setText(content);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

}
