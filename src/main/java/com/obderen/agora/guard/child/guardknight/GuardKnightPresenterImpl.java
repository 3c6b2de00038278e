/*
 * Performs the network calls for the tier screen and reports back through GuardKnightView or the
 * event bus. loadClubs passes its argument to BannerApi.getToken and hands the returned tier list
 * to showJoinClubs. On failure it only hides the loading view. joinTeam sends the club id and the
 * chosen tier and price ids. On success it posts a JoinLoveFansTeamEvent with the caller's type,
 * which the fragment receives. Each subscription is registered with mCompositeDisposable through
 * ApiCallback.
 */
package com.obderen.agora.guard.child.guardknight;

import android.content.Context;

import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.JoinClubBean;
import com.gardalix.StringResolver;
import com.ixlavan.base.error.ErrorCode;
import com.ixlavan.base.helpers.ResourceStrings;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.constant.DynamicType;
import com.garvavio.usermanager.event.JoinLoveFansTeamEvent;
import com.melvodex.uikit.dialog.CommonDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GuardKnightPresenterImpl extends BasePresenter<GuardKnightView> implements GuardKnightPresenter {
    public GuardKnightPresenterImpl(Context context, GuardKnightView view) {
        super(context, view);
    }

    @Override
    public void loadClubs(String clubId) {
        BannerApi.getToken(clubId).compose(ApiParams.process()).subscribe(new ApiCallback<List<JoinClubBean>>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String type, String message) {
                GuardKnightPresenterImpl.this.mView.hideLoadingView();
            }

            @Override
            public void handleResult(List<JoinClubBean> result) {
                GuardKnightPresenterImpl.this.mView.showJoinClubs(result);
            }
        });
    }

    @Override
    public void joinTeam(String clubId, int id, int id1, int type) {
        BannerApi.getJoinTeam(clubId, id, id1).compose(ApiParams.process()).subscribe(new ApiCallback<Void>(mView, mCompositeDisposable) {
            @Override
            public void handleException(Throwable e, String type, String message) {
                // Matches the error's type string against the insufficient-balance code. Only that
                // case gets a dialog; every other error is shown as a toast.
                if (ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(type)) {
                    CommonDialog.AlertDialogBuilder alertDialogBuilder = new CommonDialog.AlertDialogBuilder(GuardKnightPresenterImpl.this.mContext);
                    alertDialogBuilder.setTitle(StringResolver.resolve(""));
                    // The message is three parts joined, with the user's currency unit from
                    // ResourceStrings in the middle.
                    String s = StringResolver.resolve("") + ResourceStrings.getInstance().getUserUnit() + StringResolver.resolve("");
                    alertDialogBuilder.setMessage(s);
                    // 17 equals Android's Gravity.CENTER.
                    alertDialogBuilder.setMessageGravity(17);
                    alertDialogBuilder.setPositiveText(StringResolver.resolve(""));
                    alertDialogBuilder.setNegativeText(StringResolver.resolve(""));
                    alertDialogBuilder.setClickListener(new CommonDialog.DialogClickListener() {
                        @Override
                        public void onPosClick() {
                            // The positive button opens a route with two params: the
                            // ORIGIN_BY_MESSAGE origin type and 0.
                            RouteRequest routeRequest = Router.getInstance()
                                    .build(StringResolver.resolve(""));
                            routeRequest.addParam(StringResolver.resolve(""), DynamicType.ORIGIN_BY_MESSAGE.getType());
                            routeRequest.addParam(StringResolver.resolve(""), 0);
                            routeRequest.navigate(GuardKnightPresenterImpl.this.mContext);
                        }

                        @Override
                        public void onNegClick() {

                        }
                    });
                    alertDialogBuilder.create().show();
                } else {
                    GuardKnightPresenterImpl.this.mView.toastMessage(message);
                }
            }

            @Override
            public void handleResult(Void result) {
                // Here `type` is joinTeam's parameter, not the String parameter of
                // handleException, which shadows it only inside that method. The fragment's
                // subscriber feeds it to updateJoinType.
                EventBus.getDefault().post(new JoinLoveFansTeamEvent(type, true));
            }

            // Both flags return false; the messages the user sees for this call come from
            // handleException above.
            @Override
            public boolean isToastCommError() {
                return false;
            }

            @Override
            public boolean isToastBusinessError() {
                return false;
            }
        });
    }
}
