package com.draleria.pay.recharge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.draleria.pay.R;
import com.tool.tool.ImageLoader;

/** Shows the official account's QR code, through which coins can be topped up in WeChat. */
public class QrCodeDialog extends Dialog {

    private final String codeImage;

    public QrCodeDialog(Context context, String codeImage) {
        super(context);
        this.codeImage = codeImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dialog_qr_code);
        ImageLoader.loadImage(getContext(), codeImage, (ImageView) findViewById(R.id.iv_qr_code));
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }
}
