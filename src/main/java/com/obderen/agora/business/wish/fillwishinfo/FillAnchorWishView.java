/*
 * View callback through which the presenter delivers loaded wish options to the activity.
 */
package com.obderen.agora.business.wish.fillwishinfo;

import com.obderen.agora.bean.AnchorWishSelectInfo;
import com.app.base.mvp.MvpView;

import java.util.List;

interface FillAnchorWishView extends MvpView {

    void showSelectInfos(List<AnchorWishSelectInfo> infosList);
}
