/*
 * Screen for the user's own live area, showing a short name and a fan count with links to a routed
 * screen, to ModifyActivity and to FansListActivity. The header data comes from
 * BannerApi.getFansMainPage, called in onStart, so it is fetched again each time the screen
 * becomes visible. That includes returning after ModifyActivity finishes.
 */
package com.obderen.agora.business.mylive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.FansMainPageRespBean;
import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.BaseNewRespBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class MyLiveActivity extends YRBaseActivity {

    TextView nameView;
    TextView fansCountView;

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_avitivty_my_live;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Both views are looked up here but are filled only later, by updateHeader.
        nameView = findViewById(R.id.tv_fan_name);
        fansCountView = findViewById(R.id.tv_fun_num);
        findViewById(R.id.ll_start_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is given by a resolved route URL. Intent's clear-top flag finishes
                // any activities above an existing instance of the target.
                RouteRequest request = Router.newBuilder()
                        .withUrl(StringResolver.resolve(""));
                request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                request.start(mContext);
            }
        });
        findViewById(R.id.ll_modify_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ModifyActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_fans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FansListActivity.class);
                // The fan list is passed the current user's id under a resolved extra key.
                intent.putExtra(StringResolver.resolve(""),
                        UserSessionManager.getInstance(mContext).getUserId2());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart rather than in initEventAndData refreshes the header on every return
        // to this screen, for example after a rename.
        BannerApi.getFansMainPage(UserSessionManager.getInstance(this).getUserId2()).subscribe(new Observer<BaseNewRespBean<FansMainPageRespBean>>() {
            @Override
            public void onSubscribe(@NotNull Disposable disposable) {

            }

            @Override
            public void onNext(@NotNull BaseNewRespBean<FansMainPageRespBean> baseRespBean) {
                // Code 200 with null data leaves the header as it was. Any other code shows the
                // server message.
                if (baseRespBean.getCode() == 200) {
                    FansMainPageRespBean mainPageRespBean = baseRespBean.getData();
                    if (mainPageRespBean != null) {
                        MyLiveActivity.this.updateHeader(mainPageRespBean);
                    }
                } else {
                    toastMessage(baseRespBean.getMessage());
                }
            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                // Failures are only logged, so the header keeps whatever it showed before.
                throwable.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void updateHeader(FansMainPageRespBean mainPageRespBean) {
        // An empty short name keeps the earlier text instead of blanking it. The fan count is
        // always written, with a resolved suffix appended.
        if (!TextUtils.isEmpty(mainPageRespBean.getShort_name())) {
            nameView.setText(mainPageRespBean.getShort_name());
        }
        fansCountView.setText(mainPageRespBean.getFans_count() + StringResolver.resolve(""));
    }
}
