package com.drarobex.userinfo.business.personalcenter.view;

import static com.gardalix.StringResolver.resolve;

import android.content.Context;

import com.app.base.mvp.BasePresenter;
import com.drarobex.userinfo.api.UserInfoApi;
import com.drarobex.userinfo.bean.ContributionListRespBean;
import com.drarobex.userinfo.business.personalcenter.bean.UserInfo;
import com.garvavio.usermanager.model.BaseRespBean;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.valdania.network.NetworkClient;

import io.reactivex.Observable;

/**
 * A user's homepage: the user (/v1/home-page/main), the contribution rank (v1/live/rank-list), follow and
 * cancel-follow (/v1/home-page/follow, /cancel-follow), block or unblock (/v1/user/black) and the call
 * invitation of an anchor (/v1/chat/invite).
 */
public class PersonalCenterPresenterImpl extends BasePresenter<PersonalCenterView> implements PersonalCenterPresenter {

    private String userId;
    private UserInfo userInfo;
    private boolean resumedOnce;

    public PersonalCenterPresenterImpl(Context context, PersonalCenterView view) {
        super(context, view);
    }

    private static UserInfoApi api() {
        return NetworkClient.getInstance().create(UserInfoApi.class);
    }

    private <T> void request(Observable<?> call, ApiCallback<T> callback) {
        call.compose(ApiParams.<T>process()).subscribe(callback);
    }

    @Override
    public void loadUserInfo(String userId) {
        this.userId = userId;
        mView.showInitLoadingView();
        request(api().homePageUserInfo(userId), new ApiCallback<UserInfo>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(UserInfo result) {
                mView.hideInitLoadingView();
                show(result);
            }

            @Override
            public void handleException(Throwable e, String code, String msg) {
                mView.showInitError(msg);
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }
        });
    }

    @Override
    public void refreshData() {
        if (userId == null) {
            mView.finishRefresh();
            return;
        }
        request(api().homePageUserInfo(userId), new ApiCallback<UserInfo>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(UserInfo result) {
                mView.finishRefresh();
                show(result);
            }

            @Override
            public void handleException(Throwable e, String code, String msg) {
                mView.finishRefresh();
            }
        });
    }

    private void show(UserInfo result) {
        if (result != null) {
            userInfo = result;
            mView.showUserInfo(result);
        }
    }

    @Override
    public void onResume() {
        if (resumedOnce && userInfo != null) {
            refreshData();
        }
        resumedOnce = true;
    }

    @Override
    public void loadContributionRank(String userId) {
        request(api().getRankList(1, userId, resolve("")), new ApiCallback<ContributionListRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(ContributionListRespBean result) {
                if (result != null) {
                    mView.showContributionRank(result);
                }
            }

            @Override
            public boolean isToastCommError() {
                return false;
            }
        });
    }

    @Override
    public void follow(String userId) {
        request(api().followUser(userId), new ApiCallback<BaseRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(BaseRespBean result) {
                mView.setFollowState(true);
            }
        });
    }

    @Override
    public void cancelFollow(String userId) {
        request(api().cancelFollow(userId), new ApiCallback<BaseRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(BaseRespBean result) {
                mView.setFollowState(false);
            }
        });
    }

    @Override
    public void addBlacklist(String userId) {
        setBlack(userId, 1);
    }

    @Override
    public void removeBlacklist(String userId) {
        setBlack(userId, 2);
    }

    /** behavior 1 blocks the user, 2 unblocks; the homepage's menu then offers the other one. */
    private void setBlack(String userId, final int behavior) {
        request(api().setUserBlack(userId, behavior), new ApiCallback<BaseRespBean>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(BaseRespBean result) {
                if (userInfo != null) {
                    userInfo.setBlack_status(behavior == 1 ? 1 : 0);
                }
                mView.toastMessage(resolve(""));
            }
        });
    }

    @Override
    public void requestCall(int callType, String toUserId) {
        request(api().inviteChat(callType, toUserId), new ApiCallback<Object>(mView, mCompositeDisposable) {
            @Override
            public void handleResult(Object result) {
                mView.toastMessage(resolve(""));
            }
        });
    }
}
