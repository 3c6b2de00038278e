package com.pelvonex.makefriend.business.home.child.focus;

import android.content.Context;

import com.app.base.mvp.BasePresenter;
import com.garvavio.usermanager.model.GetUserDynamicDataRespBean;
import com.ixlavan.base.net.rx.ApiCallback;
import com.pelvonex.makefriend.bean.FollowPageInfo;
import com.pelvonex.makefriend.process.NetworkTask;

import java.util.ArrayList;
import java.util.List;

/** The focus feed: the first page (followed users, recommended anchors, posts), refresh, and more posts page by page. */
public class FocusPresenter extends BasePresenter<FocusView> implements FocusView2 {
    private int page = 1;

    public FocusPresenter(Context context, FocusView view) {
        super(context, view);
    }

    @Override
    public void init() {
        page = 1;
        mView.showInitLoadingView();
        NetworkTask.getFollowPage(page).subscribe(new ApiCallback<FollowPageInfo>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(FollowPageInfo info) {
                mView.hideInitLoadingView();
                if (info == null) {
                    mView.showDataEmpty();
                } else {
                    mView.showFollowPage(info);
                }
            }

            @Override
            public void handleException(Throwable e, String code, String msg) {
                mView.showInitFailedView(msg);
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }
        });
    }

    @Override
    public void refreshData() {
        page = 1;
        NetworkTask.getFollowPage(page).subscribe(new ApiCallback<FollowPageInfo>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(FollowPageInfo info) {
                mView.finishRefresh();
                if (info != null) {
                    mView.showFollowPage(info);
                }
            }

            @Override
            public void handleException(Throwable e, String code, String msg) {
                mView.finishRefresh();
            }
        });
    }

    @Override
    public void getMoreData() {
        page++;
        NetworkTask.getFollowPage(page).subscribe(new ApiCallback<FollowPageInfo>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(FollowPageInfo info) {
                List<GetUserDynamicDataRespBean.UserDynamicData> list = info == null ? null : info.getDynamic_list();
                if (list == null || list.isEmpty()) {
                    mView.showLoadMoreEnd();
                } else {
                    mView.showLoadMoreComplete();
                    mView.showByAddMoreList(new ArrayList<>(list));
                }
            }

            @Override
            public void handleException(Throwable e, String code, String msg) {
                page--;
                mView.showLoadMoreFailed();
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }
        });
    }
}
