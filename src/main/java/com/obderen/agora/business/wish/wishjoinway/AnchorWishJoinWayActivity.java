package com.obderen.agora.business.wish.wishjoinway;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.AnchorWishRecordInfo;
import com.obderen.agora.bean.AnchorWishSelectInfo;
import com.obderen.agora.business.wish.adapter.WishSelectAdapter;
import com.alibaba.fastjson.JSON;
import com.gardalix.StringResolver;
import com.app.base.mvp.BasePresenter;
import com.app.base.mvp.MvpView;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.tool.tool.ToastUtils;
import com.melvodex.uikit.TopBarView;

import java.util.List;

/**
 * Join way of the anchor wish lottery (request type 3 of ActivityNavigator.openWishActivityForResult): lists the ways
 * (/v1/live-lottery/list, scene 3); the picked way is written into the record that came in and handed back as
 * the result, as the other wish settings do.
 */
public class AnchorWishJoinWayActivity extends YRBaseActivity<BasePresenter<MvpView>> {

    private static final int WISH_TYPE = 3;

    private WishSelectAdapter selectAdapter;
    private AnchorWishRecordInfo wishRecord;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_anchor_fill_info;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        wishRecord = JSON.parseObject(getIntent().getStringExtra(StringResolver.resolve("")), AnchorWishRecordInfo.class);
        if (wishRecord == null) {
            wishRecord = new AnchorWishRecordInfo();
        }
        RecyclerView selectList = findViewById(R.id.rv_select);
        selectList.setLayoutManager(new LinearLayoutManager(mContext));
        selectAdapter = new WishSelectAdapter();
        selectAdapter.process(WISH_TYPE);
        selectList.setAdapter(selectAdapter);
        selectAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (AnchorWishSelectInfo info : selectAdapter.getData()) {
                info.setSelect(false);
            }
            selectAdapter.getItem(position).setSelect(true);
            selectAdapter.notifyDataSetChanged();
        });
        TopBarView topBar = findViewById(R.id.tbv_top);
        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickTextMenu() {
                for (AnchorWishSelectInfo info : selectAdapter.getData()) {
                    if (info.isSelect()) {
                        wishRecord.setJoin_type(String.valueOf(info.getId()));
                        wishRecord.setJoin_type_name(info.getName());
                        Intent resultData = new Intent();
                        resultData.putExtra(StringResolver.resolve(""), JSON.toJSONString(wishRecord));
                        setResult(RESULT_OK, resultData);
                        finish();
                        return;
                    }
                }
                ToastUtils.showToast(mContext, StringResolver.resolve(""));
            }

            @Override
            public void onClickImageMenu() {
            }
        });
        BannerApi.requestSelectInfos(String.valueOf(WISH_TYPE), StringResolver.resolve(""))
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<List<AnchorWishSelectInfo>>(this, getCompositeDisposable()) {
                    @Override
                    public void handleResult(List<AnchorWishSelectInfo> result) {
                        selectAdapter.setNewData(result);
                    }
                });
    }

    @Override
    protected BasePresenter<MvpView> initPresenter() {
        return null;
    }
}
