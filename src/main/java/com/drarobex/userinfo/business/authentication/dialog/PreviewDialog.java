package com.drarobex.userinfo.business.authentication.dialog;

import android.content.Context;

/** Shows the photos already sent for the photo certification, under a title. */
public class PreviewDialog extends AuthMessageDialog {

    public PreviewDialog(Context context, String imageUrl, CharSequence title) {
        super(context, title, null);
        showImage(imageUrl);
    }
}
