package com.drarobex.userinfo.business.child.callhistory.usercalllist;

import android.os.Bundle;

import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.business.child.callhistory.call.CallListsRecordFragment;

/** The call history of a user who is no anchor: the call list alone, without the missed-call tab. */
public class CallListsRecordActivity extends YRBaseActivity<Presenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_call_record;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, new CallListsRecordFragment()).commitNow();
        }
    }
}
