package com.obderen.agora.business.goddess;

import com.app.base.mvp.MvpView;
import com.garvavio.usermanager.constant.DynamicType;
import com.obderen.agora.bean.GetToInviteInfoRespBean;

/** The goddess-side call screen that GoddessCallPresenter drives. */
public interface Entry extends MvpView {

    void showInviteInfo(GetToInviteInfoRespBean info);

    void showBalanceNotEnough(DynamicType origin, int type);
}
