/*
 * Callbacks the presenter uses to drive the setup screen: show loaded room info, and apply a
 * beauty option or a named filter item at a given strength.
 */
package com.obderen.agora.business.openliveroom;

import beauty.kit.ui.model.BeautyOption;

import com.obderen.agora.bean.LiveProjectBean;
import com.calvavel.agora.bean.BeautyFilterItem;
import com.app.base.mvp.MvpView;

public interface OpenLiveRoomView extends MvpView {

    void showRoomInfo(LiveProjectBean liveProject);

    void applyBeautyOption(BeautyOption beautyOption, float progress);

    void applyBeautyItem(BeautyFilterItem beautyItem, float progress);

}
