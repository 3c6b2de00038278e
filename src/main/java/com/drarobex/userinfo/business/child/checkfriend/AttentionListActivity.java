package com.drarobex.userinfo.business.child.checkfriend;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarobex.userinfo.ActivityNavigator;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.GetUserItemDataResp;
import com.drarobex.userinfo.bean.UserItemData;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.garvavio.usermanager.model.BaseNewRespBean;

import java.util.List;

import io.reactivex.Observable;

/** The users I follow (/v1/user/follow-list), page by page; a row opens the user's homepage. */
public class AttentionListActivity extends YRBaseActivity<Presenter> {

    protected final FollowListAdapter adapter = new FollowListAdapter();
    protected RecyclerView list;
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
        list = findViewById(R.id.rv_follow);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                ActivityNavigator.routeWithString(mContext, adapter.getItem(position).getUser_id() + "");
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

    /** One page of the users this screen lists. */
    protected Observable<BaseNewRespBean<GetUserItemDataResp>> request(int page) {
        return UserInfoApi2.getFollowList(page);
    }

    protected void load(final int requested) {
        request(requested).compose(ApiParams.process())
                .subscribeWith(new ApiCallback<GetUserItemDataResp>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(GetUserItemDataResp data) {
                        List<UserItemData> rows = data == null ? null : data.getList();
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
