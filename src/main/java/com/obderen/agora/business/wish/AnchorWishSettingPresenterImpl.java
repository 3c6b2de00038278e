/*
 * Loads the saved wish record and submits the edited one for the settings screen. init fetches the
 * record with empty request parameters and passes any non-null result to the view's showRecord.
 * submit checks the required fields, then sends the record's fields through
 * NetworkTask.submitWish. On a 200 response code it posts an event and closes the page. Both
 * requests show the loading view first, and every handled callback outcome hides it again.
 */
package com.obderen.agora.business.wish;

import android.content.Context;
import android.text.TextUtils;

import com.obderen.agora.api.NetworkTask;
import com.obderen.agora.bean.AnchorWishRecordInfo;
import com.gardalix.StringResolver;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.ixlavan.base.webview.event.WebEvent;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.tool.tool.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class AnchorWishSettingPresenterImpl extends BasePresenter<AnchorWishSettingView> implements AnchorWishSettingPresenter {

    public AnchorWishSettingPresenterImpl(@NotNull Context context, @NotNull AnchorWishSettingView view) {
        super(context, view);
    }

    @Override
    public void init() {
        mView.showLoadingView();
        Disposable disposable = (Disposable) NetworkTask.getInstance()
                .process(ApiParams.create())
                .subscribeWith(new ApiCallback<AnchorWishRecordInfo>(mView, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        mView.hideLoadingView();
                    }

                    @Override
                    public void handleResult(AnchorWishRecordInfo bean) {
                        mView.hideLoadingView();
                        // A null result leaves the screen showing its initial empty record.
                        if (bean != null) {
                            mView.showRecord(bean);
                        }
                    }
                });
    }

    @Override
    public void submit(AnchorWishRecordInfo bean) {
        // The checks run in order and stop at the first failure, each with its own toast: join
        // type, then scope, then reward count. The reward count is required only when a prize_id
        // is set, so a record without a reward may have no prize_num.
        if (TextUtils.isEmpty(bean.getJoin_type())) {
            ToastUtils.showToast(mContext, StringResolver.resolve(""));
            return;
        }
        if (TextUtils.isEmpty(bean.getScope())) {
            ToastUtils.showToast(mContext, StringResolver.resolve(""));
            return;
        }
        if (!TextUtils.isEmpty(bean.getPrize_id()) && TextUtils.isEmpty(bean.getPrize_num())) {
            ToastUtils.showToast(mContext, StringResolver.resolve(""));
            return;
        }
        mView.showLoadingView();
        // The arguments follow submitWish's positional order, so reordering them here would send
        // values as the wrong parameters.
        NetworkTask.submitWish(bean.getPrize_id(), bean.getPrize_num(),
                bean.getScope(), bean.getJoin_type(), bean.getJoin_gift_id(), bean.getOpen_gift_num(),
                bean.getDelay_time(), bean.getJoin_second_gift_id()).subscribe(new Observer<BaseNewRespBean<Void>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseNewRespBean<Void> data) {
                mView.hideLoadingView();
                // The server message is shown whatever the code; only 200 counts as success.
                mView.toastMessage(data.getMessage());
                if (data.getCode() == 200) {
                    // Posted on the default EventBus before the page closes, so subscribers to
                    // WebEvent learn of the successful submission.
                    EventBus.getDefault().post(new WebEvent(0));
                    mView.closeCurrPage();
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
                // On error the loading view is hidden without a toast, and the page stays open so
                // the user can submit again.
                mView.hideLoadingView();
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
