package com.drarobex.userinfo.business.authentication.dialog;

import android.content.Context;

/** Shows the picture or video cover already sent for a certification step, under a title. */
public class ImagePreviewDialog extends AuthMessageDialog {

    public ImagePreviewDialog(Context context, String imageUrl, CharSequence title) {
        super(context, title, null);
        showImage(imageUrl);
    }
}
