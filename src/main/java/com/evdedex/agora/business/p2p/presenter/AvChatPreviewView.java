package com.evdedex.agora.business.p2p.presenter;

import com.obderen.agora.bean.CheckCanAvChatResBean;
import com.app.base.mvp.MvpView;
import com.garvavio.usermanager.constant.DynamicType;

import java.util.ArrayList;

/** The invisible screen that checks a 1:1 call before it starts. */
public interface AvChatPreviewView extends MvpView {

    /** Not enough coins: offer to recharge (from this origin) or give up. */
    void showChatChoiceDialog(DynamicType dynamicType, int type);

    /** The goddess can't take the call: why, and others to call instead. */
    void showNoAvailableDialog(String tips, ArrayList<CheckCanAvChatResBean.GoddessInfo> goddessList);
}
