package com.drarobex.userinfo.business.child.callhistory.uncall;

import com.drarobex.userinfo.business.child.callhistory.call.CallListsPresenter;
import com.drarobex.userinfo.business.child.callhistory.call.CallListsRecordFragment;

/** The missed calls: the call list's page with the missed-call requests. */
public class UnCallListsRecordFragment extends CallListsRecordFragment {

    @Override
    protected CallListsPresenter initPresenter() {
        return new UnCallListsPresenterImpl(mActivity, this);
    }
}
