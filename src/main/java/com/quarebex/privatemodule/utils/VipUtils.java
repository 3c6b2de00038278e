package com.quarebex.privatemodule.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quarebex.privatemodule.R;
import com.quarebex.privatemodule.RouteLauncher;

/** The "become VIP to see more" prompt of a locked album; its button opens the VIP page for the album. */
public class VipUtils {

    public static Dialog showVipDialog(Context context, boolean isAd, final int id) {
        final Dialog dialog = new Dialog(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.private_be_pic_siv_tip_dialog, null);
        layout.findViewById(R.id.close_img).setOnClickListener(v -> dialog.dismiss());
        layout.findViewById(R.id.be_vip).setOnClickListener(v -> {
            dialog.dismiss();
            RouteLauncher.openRouteWithPair(context, 4, id);
        });
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }
}
