package com.pay.welfare.sign;

import android.content.Intent;
import android.os.Bundle;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.mvp.BaseMvpFragment;
import com.gardalix.StringResolver;
import com.draleria.pay.R;
import com.draleria.pay.bean.SignGiftBean;
import com.draleria.pay.bean.SignGiftInfo;
import com.draleria.pay.bean.SignInfoBean;
import com.garvavio.usermanager.UserSessionManager;
import com.melvodex.uikit.loading.LoadingView;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The welfare centre's sign-in tab: the week's days (sign today, sign a missed day again as a clan member) and the
 * continuous-sign rewards. A day opens its detail popup; a finished sign shows the rewards received.
 */
public class SignInFragment extends BaseMvpFragment<SignPresenter> implements SignView {

    /** Day status: today, can be signed. */
    static final int STATUS_TODAY = 1;
    /** Day status: missed, can be signed again (retroactive). */
    static final int STATUS_MISSED = 2;

    private LoadingView loadingView;
    private TextView signInfoText;
    private TextView nextSignInfoText;
    private SignGiftAdapter dayAdapter;
    private ContinuousSignAdapter continuousAdapter;
    private SignInfoBean signInfo;
    private RetroactiveDialog retroactiveDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_fragment_sign_in;
    }

    @Override
    protected SignPresenter initPresenter() {
        return new SignPresenterImpl(mActivity, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = mContentView.findViewById(R.id.loading_init);
        signInfoText = mContentView.findViewById(R.id.tv_sign_info);
        nextSignInfoText = mContentView.findViewById(R.id.tv_next_sign_info);

        RecyclerView days = mContentView.findViewById(R.id.rv_sign_gift);
        days.setLayoutManager(new GridLayoutManager(mActivity, 4));
        dayAdapter = new SignGiftAdapter();
        days.setAdapter(dayAdapter);
        dayAdapter.setOnItemClickListener((adapter, view, position) -> openDay(position));
        dayAdapter.setOnItemChildClickListener((adapter, view, position) -> signDay(position));

        RecyclerView continuous = mContentView.findViewById(R.id.rv_continuous);
        continuous.setLayoutManager(new LinearLayoutManager(mActivity));
        continuousAdapter = new ContinuousSignAdapter();
        continuous.setAdapter(continuousAdapter);
        continuousAdapter.setOnItemChildClickListener((adapter, view, position) -> openContinuous(position));

        mPresenter.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    private void signDay(int position) {
        SignInfoBean.DefaultDatalistBean day = signInfo.getDefault_datalist().get(position);
        if (day.getStatus() == STATUS_TODAY) {
            mPresenter.signIn(1, day.getSign_id(), position);
        } else if (day.getStatus() == STATUS_MISSED) {
            if (UserSessionManager.getInstance(mActivity).getUserInfo().isMiZuVip()) {
                mPresenter.signIn(2, day.getSign_id(), position);
            } else {
                showRetroactiveOffer();
            }
        }
    }

    /** A missed day is signed again by clan members only: the dialog's button goes to the membership page (as in SignPopActivity). */
    private void showRetroactiveOffer() {
        if (retroactiveDialog == null) {
            retroactiveDialog = new RetroactiveDialog(mActivity);
        }
        retroactiveDialog.show();
        retroactiveDialog.findViewById(R.id.iv_close).setOnClickListener(v -> retroactiveDialog.dismiss());
        retroactiveDialog.findViewById(R.id.btn_retroactive).setOnClickListener(v -> {
            retroactiveDialog.dismiss();
            RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
            request.withInt(StringResolver.resolve(""), 7);
            request.withInt(StringResolver.resolve(""), 0);
            request.navigation(mActivity);
        });
    }

    private void openDay(int position) {
        Intent intent = new Intent(mActivity, ShowSignInGiftActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ShowSignInGiftActivity.SIGN_INFO_KEY, (Serializable) signInfo.getDefault_datalist());
        bundle.putSerializable(ShowSignInGiftActivity.WEEKDAYS_KEY, (Serializable) signInfo.getSign_list());
        bundle.putInt(ShowSignInGiftActivity.POSITION_KEY, position);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openContinuous(int position) {
        Intent intent = new Intent(mActivity, ShowContinuousSignInGiftActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ShowContinuousSignInGiftActivity.signInfoListKey, (Serializable) signInfo.getContinuous_datalist());
        bundle.putSerializable(ShowContinuousSignInGiftActivity.weekdaysKey, (Serializable) signInfo.getSign_list());
        bundle.putInt(ShowContinuousSignInGiftActivity.positionKey, position);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showInitLoadingView() {
        loadingView.startLoading();
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.stopLoading();
    }

    /** The day is signed: show the rewards it gave (the clan list for clan members). */
    @Override
    public void showSignResult(int position, int retroactive) {
        SignInfoBean.DefaultDatalistBean.RewardListBean rewards = signInfo.getDefault_datalist().get(position).getReward_list();
        List<SignInfoBean.DefaultDatalistBean.RewardListBean._$1Bean> list =
                UserSessionManager.getInstance(mActivity).getUserInfo().isMiZuVip() ? rewards.get_$2() : rewards.get_$1();
        ArrayList<SignGiftInfo> gifts = new ArrayList<>();
        if (list != null) {
            for (SignInfoBean.DefaultDatalistBean.RewardListBean._$1Bean reward : list) {
                gifts.add(new SignGiftInfo(reward.getIcon(), reward.getTitle(), reward.getNum()));
            }
        }
        Intent intent = new Intent(mActivity, ShowGetGiftsActivity.class);
        intent.putExtra(ShowGetGiftsActivity.giftsKey, gifts);
        startActivity(intent);
    }

    @Override
    public void showSignInfo(SignInfoBean bean) {
        if (bean == null) {
            return;
        }
        signInfo = bean;
        signInfoText.setText(bean.getBig_title());
        nextSignInfoText.setText(bean.getSub_title());
        List<SignGiftBean> days = new ArrayList<>();
        for (SignInfoBean.DefaultDatalistBean day : bean.getDefault_datalist()) {
            days.add(new SignGiftBean(day.getTitle(), day.getStatus(), true));
        }
        dayAdapter.setNewData(days);
        List<SignGiftBean> continuous = new ArrayList<>();
        if (bean.getContinuous_datalist() != null) {
            for (SignInfoBean.ContinuousDatalistBean item : bean.getContinuous_datalist()) {
                continuous.add(new SignGiftBean(item.getTitle(), item.getStatus(), true));
            }
        }
        continuousAdapter.setNewData(continuous);
    }
}
