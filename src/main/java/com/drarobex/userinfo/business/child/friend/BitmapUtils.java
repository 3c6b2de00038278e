package com.drarobex.userinfo.business.child.friend;

import android.content.Context;

/** Last page of the greeting-template guide. */
public class BitmapUtils extends GuideDialog {

    public BitmapUtils(Context context) {
        super(context);
    }
}
