/*
 * Runs the two network calls behind the love-fans page through BannerApi. Each call is passed
 * through ApiParams.process() and subscribed with an ApiCallback built with the view and the
 * shared composite disposable. loadClubs hands the result list to showJoinClubs. On success,
 * joinClub shows a toast and posts a JoinLoveFansTeamEvent with type 1, which both the love-fans
 * page and the join-team page listen for. On failure, joinClub shows a recharge dialog for the
 * balance error code and otherwise toasts the server message.
 */
package com.obderen.agora.guard.child.lovefans;

import static com.gardalix.StringResolver.resolve;

import android.content.Context;
import android.view.Gravity;

import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.JoinClubBean;
import com.ixlavan.base.error.ErrorCode;
import com.app.base.mvp.BasePresenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.ixlavan.base.helpers.ResourceStrings;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.constant.DynamicType;
import com.garvavio.usermanager.event.JoinLoveFansTeamEvent;
import com.melvodex.uikit.dialog.CustomDialog;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class LoveFansPresenter extends BasePresenter<JoinClubView> implements LoveFansContract{


  public LoveFansPresenter(Context context, JoinClubView jcview) {
    super(context, jcview);
  }

  @Override public void loadClubs(String type) {
    Observable call =
        BannerApi.token(type).compose(ApiParams.process());
    ApiCallback<List<JoinClubBean>> callback =
        new ApiCallback<List<JoinClubBean>>(mView, mCompositeDisposable) {
          @Override public void handleResult(List<JoinClubBean> result) {
            LoveFansPresenter.this.mView.showJoinClubs(result);
          }

          // On a failed load the view only hides its loading indicator, and showJoinClubs is not
          // called.
          @Override public void handleException(Throwable e, String code, String message) {
            LoveFansPresenter.this.mView.hideLoadingView();
          }
        };
    call.subscribe(callback);
    Disposable disposable = (Disposable) callback;
  }

  @Override public void joinClub(String token, int clubId, int priceId) {
    Observable call =
        BannerApi.path(token, clubId, priceId).compose(ApiParams.process());
    ApiCallback<Void> callback = new ApiCallback<Void>(mView, mCompositeDisposable) {
      @Override public void handleResult(Void result) {
        LoveFansPresenter.this.mView.toastMessage(resolve(""));
        // Type 1 is positive, so LoveFansFragment.updateTip hides the join button and
        // JoinTeamFragment may move to the second tab.
        EventBus.getDefault().post(new JoinLoveFansTeamEvent(1,true));
      }

      @Override public void handleException(Throwable e, String code, String message) {
        LoveFansPresenter.this.mView.hideLoadingView();
        // not enough balance: offer to go to the recharge page
        if (ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(code)) {
          // The dialog is built on the presenter's context. Its positive button routes to a page
          // with two int extras, one set to the message-origin type and one set to zero. Its
          // negative button runs no action.
          CustomDialog.AlertDialogBuilder alertDialogBuilder =
              new CustomDialog.AlertDialogBuilder(LoveFansPresenter.this.mContext);
          alertDialogBuilder.setTitle(resolve(""));
          alertDialogBuilder.setMessage(
              resolve("")
                  + ResourceStrings.getInstance().getUserUnit()
                  + resolve(""));

          alertDialogBuilder.setGravity(Gravity.CENTER);
          alertDialogBuilder.setPosText(resolve(""));
          alertDialogBuilder.setNegText(resolve(""));
          alertDialogBuilder.setListener(new CustomDialog.DialogClickListener() {
            @Override public void onPosClick() {
              RouteRequest routeRequest = Router.getInstance()
                  .build(resolve(""));
              routeRequest.withInt(resolve(""), DynamicType.ORIGIN_BY_MESSAGE.getType());
              routeRequest.withInt(resolve(""), 0);
              routeRequest.navigate(LoveFansPresenter.this.mContext);
            }

            @Override public void onNegClick() {

            }
          });
          alertDialogBuilder.build().show();
        } else {
          LoveFansPresenter.this.mView.toastMessage(message);
        }
      }

      // Both toggles return false, which turns off the callback's own error toasts as their names
      // indicate. handleException above then chooses between the dialog and a toast.
      @Override public boolean isToastBusinessError() {
        return false;
      }

      @Override public boolean isToastCommError() {
        return false;
      }
    };
    call.subscribe(callback);
    Disposable disposable = (Disposable) callback;
  }
}
