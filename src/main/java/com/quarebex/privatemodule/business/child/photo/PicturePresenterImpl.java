/*
 * Requests one page of the image list and routes the outcome to the view. On success it first ends
 * the initial loading view, pull-to-refresh and load-more indicators. It then uses the page
 * contents and page number to decide whether the view replaces, extends or ends its list. On
 * failure it only calls showError, which leaves the view to undo its own page state.
 */
package com.quarebex.privatemodule.business.child.photo;

import android.content.Context;

import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.quarebex.privatemodule.bean.ImageListResp;
import com.quarebex.privatemodule.api.ApiClient;

import java.util.List;

public class PicturePresenterImpl extends BasePresenter<PictureVipView> implements PicturePresenter {

    public PicturePresenterImpl(Context context, PictureVipView view) {
        super(context, view);
    }

    @Override
    public void loadPictures(final long pageIndex) {
        io.reactivex.ObservableTransformer<Object, ImageListResp> params = ApiParams.create();
        ApiClient.newRequest(pageIndex).params(params).execute(new ApiCallback<ImageListResp>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(ImageListResp baseResp) {
                mView.hideLoading();
                mView.finishRefresh();
                mView.loadMoreComplete();

                List<ImageListResp.MovieListItemData> data = baseResp.getLists();
                // A null or empty page, even page 1, only signals the end of data, and nothing is
                // shown or replaced.
                if (null == data || data.isEmpty()) {
                    mView.showNoMoreData();
                } else {
                    // Page 1 comes from the first load or a refresh, so it replaces the list,
                    // while later pages are appended.
                    if (pageIndex == 1) {
                        mView.showList(data);
                    } else {
                        mView.appendList(data);
                    }
                }
            }

            @Override
            public void handleException(Throwable e, String errorCode, String errorMsg) {
                mView.showError();
            }

            @Override
            public boolean isToastCommError() {
                return true;
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }
        });
    }
}
