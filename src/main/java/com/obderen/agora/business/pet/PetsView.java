package com.obderen.agora.business.pet;

import com.obderen.agora.business.pet.bean.FeedFoodBean;
import com.obderen.agora.business.pet.bean.PetsInfoBean;
import com.obderen.agora.business.pet.bean.PetsMainInfoResp;
import com.app.base.mvp.MvpView;

import java.util.List;

/** The pet screen as its presenter sees it. */
public interface PetsView extends MvpView {

    void showMainInfo(PetsMainInfoResp petsMainInfo);

    void showPetInfo(PetsInfoBean petInfo, int balance, boolean isFirst);

    void showFoodList(List<FeedFoodBean> feedList);

    void showPrizeTip(String tip);
}
