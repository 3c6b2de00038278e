package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Shows an image message full screen; a tap closes it.
 */
public class WatchMessagePictureActivity extends Activity {

    public static final String EXTRA_MESSAGE = "message";

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchMessagePictureActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
        IMMessage message = (IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        FileAttachment attachment = message == null ? null : (FileAttachment) message.getAttachment();
        String source = attachment == null ? null : !TextUtils.isEmpty(attachment.getPath()) ? attachment.getPath() : attachment.getUrl();
        if (TextUtils.isEmpty(source)) {
            imageView.setImageResource(R.drawable.nim_image_default);
        } else {
            Glide.with(this).load(source).error(R.drawable.nim_image_default).into(imageView);
        }
    }
}
