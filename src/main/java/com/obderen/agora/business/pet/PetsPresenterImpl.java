package com.obderen.agora.business.pet;

import android.content.Context;
import android.text.TextUtils;

import com.obderen.agora.api.BannerApi;
import com.obderen.agora.business.pet.bean.FeedPetsRespBean;
import com.obderen.agora.business.pet.bean.PetsMainInfoResp;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;

/** Loads the pets (/v1/pet/main-info) and feeds one (/v1/pet/feed), handing the replies to the pet screen. */
public class PetsPresenterImpl extends BasePresenter<PetsView> implements PetsPresenter {

    public PetsPresenterImpl(Context context, PetsView view) {
        super(context, view);
    }

    @Override
    public void requestPetInfo(String anchorId) {
        BannerApi.getApiService().getPetMainInfo(anchorId)
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<PetsMainInfoResp>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(PetsMainInfoResp result) {
                        if (result != null) {
                            mView.showMainInfo(result);
                        }
                    }
                });
    }

    @Override
    public void sendFood(String petType, String anchorId, String foodId, String num) {
        BannerApi.getApiService().feedPet(petType, anchorId, foodId, num)
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<FeedPetsRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(FeedPetsRespBean result) {
                        if (result == null) {
                            return;
                        }
                        if (result.getPet_info() != null) {
                            mView.showPetInfo(result.getPet_info(), result.getBalance(), false);
                        }
                        if (result.getFeed_list() != null) {
                            mView.showFoodList(result.getFeed_list());
                        }
                        if (!TextUtils.isEmpty(result.getPrize_svga())) {
                            mView.showPrizeTip(result.getPrize_svga());
                        }
                    }
                });
    }
}
