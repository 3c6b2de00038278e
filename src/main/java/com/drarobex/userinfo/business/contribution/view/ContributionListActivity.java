package com.drarobex.userinfo.business.contribution.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.mvp.BasePresenter;
import com.app.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi;
import com.drarobex.userinfo.bean.ContributionListRespBean;
import com.gardalix.StringResolver;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.melvodex.uikit.loading.LoadingView;
import com.tool.tool.ImageLoader;
import com.valdania.network.NetworkClient;

/** The contribution rank of a user (v1/live/rank-list), opened from the user's homepage: givers, most first. */
public class ContributionListActivity extends YRBaseActivity {

    private LoadingView loadingView;
    private BaseQuickAdapter<ContributionListRespBean.RankItem, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_balancedetails_fragment;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        String userId = getIntent().getStringExtra(StringResolver.resolve(""));
        loadingView = findViewById(R.id.loading_init);
        RecyclerView list = findViewById(R.id.rv_video_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<ContributionListRespBean.RankItem, BaseViewHolder>(R.layout.userinfo_item_homepage) {
            @Override
            protected void convert(BaseViewHolder helper, ContributionListRespBean.RankItem item) {
                helper.setText(R.id.tv_title, (helper.getAdapterPosition() + 1) + " " + item.getNickname());
                if (item.getIAvatarUrl() != null && !item.getIAvatarUrl().isEmpty()) {
                    ImageLoader.loadImage(mContext, item.getIAvatarUrl(), (ImageView) helper.getView(R.id.iv_cover));
                }
            }
        };
        list.setAdapter(adapter);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        NetworkClient.getInstance().create(UserInfoApi.class).getRankList(1, userId, StringResolver.resolve(""))
                .compose(ApiParams.<ContributionListRespBean>process())
                .subscribe(new ApiCallback<ContributionListRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(ContributionListRespBean result) {
                        loadingView.setVisibility(View.GONE);
                        loadingView.stopLoading();
                        if (result == null || result.getRank_list() == null || result.getRank_list().isEmpty()) {
                            loadingView.setVisibility(View.VISIBLE);
                            loadingView.showEmpty();
                        } else {
                            adapter.setNewData(result.getRank_list());
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.showError(msg, null);
                    }
                });
    }
}
