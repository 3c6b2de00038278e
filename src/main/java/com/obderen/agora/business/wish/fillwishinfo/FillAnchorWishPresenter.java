/*
 * Fetches the option list for a wish type from BannerApi and hands a non-empty result to the
 * view's showSelectInfos, with a loading view shown during the request. The callback is built with
 * the presenter's composite disposable, and a failure only hides the loading view.
 */
package com.obderen.agora.business.wish.fillwishinfo;

import android.content.Context;

import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.AnchorWishSelectInfo;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;

import java.util.List;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

public class FillAnchorWishPresenter extends BasePresenter<FillAnchorWishView>
        implements FillAnchorWishPresenterContract {

    public FillAnchorWishPresenter(@NotNull Context context, @NotNull FillAnchorWishView view) {
        super(context, view);
    }

    /**
     * Type 0 skips the request entirely, so no loading view appears and showSelectInfos is never
     * called; the type is sent as a string alongside giftId.
     */
    public void loadSelectInfos(int type, String giftId) {
        if (type != 0) {
            mView.showLoadingView();
            Observable call = BannerApi.requestSelectInfos(String.valueOf(type), giftId).compose(ApiParams.process());
            ApiCallback<List<AnchorWishSelectInfo>> callback = new ApiCallback<List<AnchorWishSelectInfo>>(mView, mCompositeDisposable) {
                @Override
                public boolean isToastBusinessError() {
                    return true;
                }

                @Override
                public void handleResult(List<AnchorWishSelectInfo> infosList) {
                    mView.hideLoadingView();
                    // Null or empty results leave the view as it is, keeping the activity's
                    // selection code from indexing into an empty list.
                    if (infosList != null && infosList.size() > 0) {
                        mView.showSelectInfos(infosList);
                    }
                }

                @Override
                public void handleException(Throwable t, String errorCode, String errorMessage) {
                    mView.hideLoadingView();
                }
            };
            call.subscribe(callback);
            io.reactivex.disposables.Disposable mDisposable = (io.reactivex.disposables.Disposable) callback;
        }
    }
}
