package com.obderen.agora.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.obderen.agora.bean.MidAutumnUserGetBean;

/** Tells a viewer what they won in the festival event; "look" opens the event page, if it has one. */
public class MidAutumnUserDialog extends Dialog {

    private final MidAutumnUserGetBean bean;

    public MidAutumnUserDialog(Context context, MidAutumnUserGetBean bean) {
        super(context, R.style.pop_transparent_dialog);
        this.bean = bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.agora_dialog_mid_autumn_user);
        ((TextView) findViewById(R.id.tv_mid_autumn_text)).setText(bean.getText());
        findViewById(R.id.tv_mid_autumn_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_mid_autumn_look).setOnClickListener(v -> {
            dismiss();
            if (!TextUtils.isEmpty(bean.getH5_url())) {
                ActivityNavigator.openLiveRoomDialogWithUrl(getContext(), bean.getH5_url(), bean.getScale());
            }
        });
    }
}
