package com.drarobex.userinfo.business.authentication.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarobex.userinfo.R;
import com.tool.tool.ImageLoader;

/** A certification message: title, text or picture, and a button that closes it. */
class AuthMessageDialog extends Dialog {
    private final CharSequence title;
    private final CharSequence content;
    private String imageUrl;
    private Runnable onButtonClick;

    AuthMessageDialog(Context context, CharSequence title, CharSequence content) {
        super(context, R.style.pop_base_dialog);
        this.title = title;
        this.content = content;
    }

    void showImage(String url) {
        imageUrl = url;
    }

    void setOnButtonClick(Runnable action) {
        onButtonClick = action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.userinfo_dialog_auth_message);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        ImageView image = findViewById(R.id.iv_image);
        if (imageUrl != null) {
            image.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getContext(), imageUrl, image);
        }
        findViewById(R.id.tv_right_btn).setOnClickListener(v -> {
            dismiss();
            if (onButtonClick != null) {
                onButtonClick.run();
            }
        });
    }
}
