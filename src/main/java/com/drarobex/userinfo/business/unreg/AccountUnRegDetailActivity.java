/*
 * Shows the account deregistration details page and fills one text view from the shared resource
 * string helper. It has no presenter and does nothing on startup or on clicks.
 */
package com.drarobex.userinfo.business.unreg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.helpers.ResourceStrings;
import com.drarobex.userinfo.R;

public class AccountUnRegDetailActivity extends YRBaseActivity implements View.OnClickListener {


    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_unregdetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate returns. Its text is set in code from ResourceStrings
        // rather than left to the layout.
        TextView will_clear = (TextView)findViewById(R.id.tv_will_clear);
        will_clear.setText(ResourceStrings.getInstance().getResourceString(R.string.usermodule_property_will_clear));
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
    }
}
