package com.draleria.pay;

import android.content.Context;
import android.content.Intent;

import com.draleria.pay.recharge.RechargeActivity;
import com.gardalix.StringResolver;

/** Opens the pay screens from other screens of this part. */
public class PayNavigator {

    /**
     * The coin top-up page, told where it was opened from and which amount is wanted (0: none); the page reads
     * both extras under the keys it names.
     */
    public static void openRechargePage(Context context, int originType, int amount) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra(StringResolver.resolve(""), amount);
        intent.putExtra(StringResolver.resolve(""), originType);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
