/*
 * A full-screen, transparent guide dialog that covers the screen with a CoverDrawable over a
 * semi-transparent black fill. It passes a screen-relative rectangle and two 8 dp values to that
 * drawable. Tapping the cover closes the dialog.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.nim.uikit.R;
import com.tool.tool.DensityUtils;
import com.tool.tool.DeviceUtils;
import com.melvodex.uikit.CoverDrawable;

public class TrickGuide4Dialog extends Dialog {

    Context mContext;

    public TrickGuide4Dialog(Context context) {
        super(context, R.style.pop_transparent_dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because window features can't be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Clearing the decor padding and background lets the MATCH_PARENT width and height fill
        // the screen edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundColor(0);
        setContentView(R.layout.userinfo_guide_trick04_dialog);

        int width = DeviceUtils.getScreenWidth(mContext);
        int height = DeviceUtils.getScreenHeight(mContext);
        // Example: with a 1080×1920 px screen and 3 px per dp, quarterWidth is 270 and margin is
        // 30. The rectangle is then left 570, top 1680, right 780 and bottom 1890.
        int quarterWidth = width / 4;
        int margin = DeviceUtils.dpToPx(mContext, 10f);

        findViewById(R.id.rl_cover).setBackground(new CoverDrawable(
                new ColorDrawable(0xB2000000),
                quarterWidth * 2 + margin,
                height - DeviceUtils.dpToPx(mContext,80f),
                quarterWidth * 3 - margin,
                height - margin,
                DensityUtils.dpToPx(mContext, 8f),
                DensityUtils.dpToPx(mContext, 8f)));

        findViewById(R.id.rl_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
