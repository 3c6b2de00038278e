/*
 * Provides a reusable view with an agreement checkbox and two links, each of which opens a URL
 * built from the stored app token plus a fixed resolved suffix. Every constructor inflates the
 * same layout into this frame, and callers use the two public methods to set or read whether the
 * box is ticked.
 */
package com.ralrator.loginmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.UrlRouter;
import com.ixlavan.base.AppConfig;
import com.mkdd.ddkm.R;

public class AgreementView extends FrameLayout {
    /**
     * This is assigned in initView, which every constructor calls, so it is set before the view
     * can be used.
     */
    private CheckBox agreeCheckBox; // 同意按钮

    static {
        StringResolver.resolve("");
        StringResolver.resolve("");
    }

    public AgreementView(Context context) {
        super(context);
        initView(context);
    }

    public AgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public AgreementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    public AgreementView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);

    }


    private void initView(final Context context) {
        // Passing this as the root attaches the layout's views to this frame, which is why the
        // later findViewById calls on this find them.
        View inflate = LayoutInflater.from(context).inflate(R.layout.loginmodule_layout_agreement_view, this);
        agreeCheckBox = inflate.findViewById(R.id.cb_login_agree);
        findViewById(R.id.tv_userprivacy_agreement).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is built on each click, so it uses the token held at click time rather
                // than at construction.
                String tMyUrl = AppConfig.getInstance().getToken() + StringResolver.resolve("");
                UrlRouter.route(context, tMyUrl);
            }
        });
        findViewById(R.id.tv_userlogin_agreement).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String tMyUrl = AppConfig.getInstance().getToken() + StringResolver.resolve("");
                UrlRouter.route(context, tMyUrl);
            }
        });
    }

    public void setIfAgreeUserAgreement(boolean isAgree) {
        // The user can still change this by tapping, so isAgreed reflects the latest tap or call.
        agreeCheckBox.setChecked(isAgree);
    }

    public boolean isAgreed() {
        return agreeCheckBox.isChecked();
    }
}
