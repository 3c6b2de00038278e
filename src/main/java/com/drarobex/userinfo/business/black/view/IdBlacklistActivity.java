package com.drarobex.userinfo.business.black.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarobex.userinfo.ActivityNavigator;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.BlackListResBean;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.tool.tool.ImageLoader;

import java.util.List;

/** The users I blocked (/v1/user/black-list), page by page; a row opens the user's homepage. */
public class IdBlacklistActivity extends YRBaseActivity<Presenter> {

    private BaseQuickAdapter<BlackListResBean.BlackListItemBean, BaseViewHolder> adapter;
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_attention_list;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        RecyclerView list = findViewById(R.id.rv_follow);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<BlackListResBean.BlackListItemBean, BaseViewHolder>(R.layout.userinfo_item_all_follow) {
            @Override
            protected void convert(BaseViewHolder helper, BlackListResBean.BlackListItemBean item) {
                ImageLoader.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.avatar));
                helper.setText(R.id.tv_dynamic_name, item.getNickname());
                helper.setGone(R.id.tv_des, false);
                helper.setGone(R.id.iv_state, false);
                helper.setGone(R.id.iv_live_state, false);
                helper.setGone(R.id.iv_live, false);
                helper.setGone(R.id.rl_level, false);
            }
        };
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                ActivityNavigator.routeWithString(mContext, adapter.getItem(position).getUser_id());
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                load(page + 1);
            }
        }, list);
        load(1);
    }

    private void load(final int requested) {
        UserInfoApi2.getBlackList(requested).compose(ApiParams.process())
                .subscribeWith(new ApiCallback<List<BlackListResBean.BlackListItemBean>>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<BlackListResBean.BlackListItemBean> rows) {
                        page = requested;
                        if (requested == 1) {
                            adapter.setNewData(rows);
                        } else if (rows != null) {
                            adapter.addData(rows);
                        }
                        if (rows == null || rows.isEmpty()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        adapter.loadMoreFail();
                    }
                });
    }
}
