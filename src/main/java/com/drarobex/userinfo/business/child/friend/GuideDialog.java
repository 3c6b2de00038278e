package com.drarobex.userinfo.business.child.friend;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.drarobex.userinfo.R;

/** A page of the greeting-template guide: a dimmed full-screen cover that a tap closes. */
class GuideDialog extends Dialog {

    GuideDialog(Context context) {
        super(context, R.style.pop_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.userinfo_guide_trick04_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        findViewById(R.id.rl_cover).setBackground(new ColorDrawable(0xB2000000));
        findViewById(R.id.rl_cover).setOnClickListener(v -> dismiss());
    }
}
