/*
 * Shows the managers of one live room in a refreshable list. newInstance stores the anchor uid and
 * room id as arguments. initEventAndData reads them, or saved state, before initView wires the
 * views and starts the first load through loadManagers. Pulling to refresh reloads the list. The
 * mute control on a row calls setUserMuteState, which reloads on success. Tapping a row opens
 * LiveRoomUserInfoDialog and then notifies the optional UpdateListener.
 */
package com.obderen.agora.dialog.liveuserinfo.listfragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.LiveManagerInfo;
import com.obderen.agora.dialog.liveuserinfo.LiveRoomUserInfoDialog;
import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理员列表
 */

public class LiveRoomManagerListFragment extends BaseMvpFragment {


    /**
     * Bundle keys shared by newInstance, initEventAndData and onSaveInstanceState, so each value
     * is written and read under the same key.
     */
    private static final String KEY_ANCHOR_UID = StringResolver.resolve("");
    private static final String KEY_ROOM_ID = StringResolver.resolve("");
    private RecyclerView userRecyclerView;
    private LiveRoomUserAdapter userAdapter;
    private YRRefreshLayout refreshLayout;
    private String anchorUid;
    private LoadingView loadingView;
    /**
     * Reused across loads: loadManagers clears and refills it in place, then hands it to the
     * adapter.
     */
    private List<LiveManagerInfo> managerList = new ArrayList<>();
    /**
     * Null until setUpdateListener is called, so each use checks for null first.
     */
    private UpdateListener updateListener;
    private String roomId;


    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_liveroom_userlist;
    }

    /**
     * Saved state is read after the arguments, so when it exists it overrides them. Both fields
     * must be set before initView, because initView starts loadManagers at once, and that call
     * uses roomId.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle intent = getArguments();
        if (intent != null) {
            anchorUid = intent.getString(KEY_ANCHOR_UID);
            roomId = intent.getString(KEY_ROOM_ID);
        }
        if (savedInstanceState != null) {
            anchorUid = savedInstanceState.getString(KEY_ANCHOR_UID);
            roomId = savedInstanceState.getString(KEY_ROOM_ID);
        }
        initView();
    }


    /**
     * Ends by showing the empty placeholder and starting the first load. loadManagers hides the
     * placeholder only when the result has entries.
     */
    public void initView() {
        loadingView = mContentView.findViewById(R.id.loading_init);
        userRecyclerView = mContentView.findViewById(R.id.rv_user_list);
        userAdapter = new LiveRoomUserAdapter(userRecyclerView);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        //设置刷新
        refreshLayout.setRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadManagers();
            }
        });
        userAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the mute control reacts; other child views of the row are ignored. The
                // row's uid is passed with mute state 2.
                if (view.getId() == R.id.tv_live_list_set_mute) {
                    setUserMuteState(Integer.parseInt(userAdapter.getItem(position).getUid()), 2);
                }
            }
        });


        userAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This list always passes false for the last argument of newInstance.
                DialogFragment infoDialog = LiveRoomUserInfoDialog.newInstance(
                        userAdapter.getItem(position).getUid(),
                        anchorUid, roomId, false);
                // The dialog needs the support fragment manager, so it is shown only when the host
                // is a FragmentActivity. The listener below is notified in either case.
                if (mActivity instanceof FragmentActivity) {
                    infoDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(),
                            LiveRoomUserInfoDialog.class.getSimpleName());
                }

                if (updateListener != null) {
                    updateListener.onUpdate();
                }

            }
        });

        userRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        userRecyclerView.setAdapter(userAdapter);
        loadingView.showEmpty();
        loadManagers();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_ANCHOR_UID, anchorUid);
        outState.putString(KEY_ROOM_ID, roomId);

    }

    @Override
    protected Presenter initPresenter() {
        // No presenter is used; the requests go straight through BannerApi.
        return null;
    }

    /**
     * 禁言状态
     */
    private void setUserMuteState(int uid, int muteState) {
        BannerApi.setUserMute(Long.parseLong(roomId), String.valueOf(uid), String.valueOf(muteState))
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<Void>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(Void aVoid) {
                        loadManagers();
                    }

                    @Override
                    public void handleException(Throwable t, String code, String message) {
                        toastMessage(message);
                    }
                });
    }


    /**
     * The uid parameter becomes the anchor uid. Passing both values through arguments lets them
     * outlive recreation, which setting fields directly would not.
     */
    public static LiveRoomManagerListFragment newInstance(String uid, String roomId) {
        LiveRoomManagerListFragment fragment = new LiveRoomManagerListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ANCHOR_UID, uid);
        args.putString(KEY_ROOM_ID, roomId);

        fragment.setArguments(args);
        return fragment;
    }


    public void setUpdateListener(UpdateListener listener) {
        this.updateListener = listener;
    }

    /**
     * Fired after a row tap, once the info dialog has been requested.
     */
    public interface UpdateListener {
        void onUpdate();
    }


    /**
     * Requests the managers of roomId. On success it stops the refresh indicator and replaces
     * managerList's contents. An empty result shows the empty state, while a non-empty one hides
     * the loading view. The failure override here does nothing.
     */
    private void loadManagers() {
        BannerApi.getRoomManagers(roomId)
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<List<LiveManagerInfo>>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<LiveManagerInfo> managerInfos) {
                         refreshLayout.stopRefresh();
                        managerList.clear();
                        managerList.addAll(managerInfos);

                        if (managerList.isEmpty()) {
                            loadingView.showEmpty();
                            loadingView.setVisibility(View.VISIBLE);
                        } else {
                            loadingView.setVisibility(View.GONE);
                        }
                        userAdapter.setNewData(managerList);
                    }

                    @Override
                    public void handleException(Throwable t, String code, String message) {
                    }
                });
    }

}
