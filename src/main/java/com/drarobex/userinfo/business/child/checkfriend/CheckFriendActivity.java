package com.drarobex.userinfo.business.child.checkfriend;

import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.GetUserItemDataResp;
import com.gardalix.StringResolver;
import com.garvavio.usermanager.model.BaseNewRespBean;

import io.reactivex.Observable;

/** My fans (type 2) or my visitors (type 3), page by page; a row opens the user's homepage. */
public class CheckFriendActivity extends AttentionListActivity {

    @Override
    protected Observable<BaseNewRespBean<GetUserItemDataResp>> request(int page) {
        int type = getIntent().getIntExtra(StringResolver.resolve(""), 2);
        return type == 3 ? UserInfoApi2.getVisitList(page) : UserInfoApi2.getFansList(page);
    }
}
