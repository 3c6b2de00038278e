/*
 * Bottom-anchored, full-width dialog that asks its presenter for anchors recommended for a room
 * and shows them in a two-column grid. As the presenter's view, it also shows the loading, empty
 * and failed states. The room id travels in the fragment arguments set by getInstance and is
 * written back into the saved state, so a recreated dialog reloads the same room. initEventAndData
 * reads the id, builds the views in initView and only then starts the load, because the
 * presenter's callbacks use the adapter and loading view. The host learns how the dialog was left
 * through OnCloseListener.
 */
package com.obderen.agora.dialog.liveuserinfo.recommend;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.obderen.agora.bean.LeaveRecommendAnchorBean;
import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melvodex.uikit.loading.LoadingView;

import java.util.List;

public class LeaveRecommendDialog extends BaseMvpDialog<LeaveRecommendPresenter> implements LeaveRecommendView {

    /**
     * One key serves both the fragment arguments and the saved instance state.
     */
    private static final String ARG_KEY = StringResolver.resolve("");
    private String roomId;
    private RecyclerView recyclerView;
    private LeaveRecommendAdapter adapter;
    private OnCloseListener closeListener;
    private LoadingView loadingView;

    /**
     * onCloseConfirm fires when the close icon is tapped. onCloseNoWindow fires when an anchor
     * whose status is not 4 is opened through routeToPage.
     */
    public interface OnCloseListener {
        void onCloseConfirm();

        void onCloseNoWindow();
    }

    @Override
    protected float getDimAmount() {
        return 0.5f;
    }

    @Override
    protected float getLayoutWidth() {
        return 1f;
    }


    /**
     * Use this rather than the constructor so the room id is kept in the arguments and survives
     * recreation.
     */
    public static LeaveRecommendDialog getInstance(String roomId) {
        Bundle bundle = new Bundle();
        LeaveRecommendDialog fragment = new LeaveRecommendDialog();
        bundle.putString(ARG_KEY, roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle argument = getArguments();
        if (argument != null) {
            roomId = argument.getString(ARG_KEY);
        }
        // When both exist, the saved state overrides the value read from the arguments.
        if (savedInstanceState != null) {
            roomId = savedInstanceState.getString(ARG_KEY);
        }
        initView();

        // Must follow initView: loadRecommend calls showInitLoadingView at once, which needs
        // loadingView to be assigned.
        mPresenter.loadRecommend(roomId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_liveroom_banner_back_recommend;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    private void initView() {
        recyclerView = mRootView.findViewById(R.id.rv_recommend_list);
        loadingView = mRootView.findViewById(R.id.loading_init);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LeaveRecommendAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Status 4 opens a replay by record id. Any other status routes to the anchor by
                // user id and notifies onCloseNoWindow. Both paths close the dialog afterwards.
                if (adapter.getItem(position).getOnline_status() == 4) {
                    ActivityNavigator.openReplayActivity(mActivity, adapter.getItem(position).getRecord_id());
                } else {
                    ActivityNavigator.routeToPage(mActivity, adapter.getItem(position).getUser_id());
                    if (closeListener != null) {
                        closeListener.onCloseNoWindow();
                    }
                }
                closeCurrPage();
            }
        });

        // Cancel closes without notifying the listener, unlike the close icon below.
        mRootView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrPage();
            }
        });

        mRootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onCloseConfirm();
                }
                closeCurrPage();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current room id so initEventAndData can restore it after recreation.
        outState.putString(ARG_KEY, roomId);
    }

    @Override
    protected LeaveRecommendPresenter initPresenter() {
        return new LeaveRecommendPresenterImpl(mActivity, this);
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }


    @Override
    public void showRecommendList(List<LeaveRecommendAnchorBean> anchorList) {
        // setNewData replaces the whole list rather than appending to it.
        adapter.setNewData(anchorList);
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showInitFailedView(String errorMsg) {
        loadingView.setVisibility(View.VISIBLE);
        // Retry reruns the load with the stored room id, which switches the loading view back to
        // its loading state.
        loadingView.showError(errorMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadRecommend(roomId);
            }
        });
    }

    @Override
    public void showEmptyView() {
        // Empty state uses a fixed image and text, with the text colour parsed from a resolved
        // string and size 13.
        loadingView.showEmpty(R.mipmap.agora_member_empty_bg, StringResolver.resolve(""));
        loadingView.setTextColorAndSize(Color.parseColor(StringResolver.resolve("")), 13);
    }
}
