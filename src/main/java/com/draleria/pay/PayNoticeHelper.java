package com.draleria.pay;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixlavan.base.helpers.ResourceStrings;

/** Tells the user that a reward needs a higher level, reached by recharging, and offers the top-up page. */
public class PayNoticeHelper {

    public static void showNotice(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(ResourceStrings.getInstance().getResourceString(R.string.pay_level_notice))
                .setPositiveButton(R.string.pay_ok, (dialog, which) -> PayNavigator.openRechargePage(activity, 0, 0))
                .setNegativeButton(R.string.pay_close, null)
                .show();
    }
}
