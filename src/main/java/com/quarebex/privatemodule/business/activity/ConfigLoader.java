package com.quarebex.privatemodule.business.activity;

import android.content.Context;

import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.quarebex.privatemodule.api.ApiClient;
import com.quarebex.privatemodule.bean.ImageInfoData;

/** The album page's presenter: loads the album; a failure shows the loading view's failed state. */
public class ConfigLoader extends BasePresenter<PictureDetailView> implements PictureDetailPresenter {

    public ConfigLoader(Context context, PictureDetailView view) {
        super(context, view);
    }

    @Override
    public void loadDetail(int albumId) {
        ApiClient.getAlbumInfo(albumId).subscribe(new ApiCallback<ImageInfoData>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(ImageInfoData result) {
                mView.onImageInfoLoaded(result);
            }

            @Override
            public void handleException(Throwable e, String code, String msg) {
                mView.showLoadingView();
            }
        });
    }
}
