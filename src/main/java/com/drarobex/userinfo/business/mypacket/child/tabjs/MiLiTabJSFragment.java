package com.drarobex.userinfo.business.mypacket.child.tabjs;

import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.business.mypacket.child.tabincome.MiLiIncomeFragment;
import com.drarobex.userinfo.constants.IncomeType;

import io.reactivex.Observable;

/** Settlement tab of an income detail page: the settlement lines of the picked month, in one list. */
public class MiLiTabJSFragment extends MiLiIncomeFragment {

    public static MiLiTabJSFragment newInstance(IncomeType incomeType) {
        return withType(new MiLiTabJSFragment(), incomeType);
    }

    @Override
    protected Observable<?> request(int page) {
        return UserInfoApi2.getMiLiJSDetail(incomeType, selectDate);
    }

    @Override
    protected boolean paged() {
        return false;
    }
}
