package com.obderen.agora.dialog.liveuserinfo.listfragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.LiveRoomUserListInfo;
import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;

import java.util.List;

/**
 * A tab of the room's user lists (/v1/live/user-list with the tab's type as behavior): users of the record, page
 * by page, refreshed by pulling.
 */
public class LiveRoomUserListFragment extends BaseMvpFragment<Presenter> {

    /** The list changed the room (a user was opened or set): the dialog closes. */
    public interface UpdateListener {
        void onUpdate();
    }

    private static final String KEY_ROOM_ID = StringResolver.resolve("");
    private static final String KEY_USER_TYPE = LiveRoomUserListFragment.class.getName();
    private LiveRoomUserListAdapter adapter;
    private YRRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private UpdateListener updateListener;
    private String roomId;
    private int userType;
    private int page = 1;

    public static LiveRoomUserListFragment newInstance(String roomId, int userType, boolean isAnchor, String anchorName, boolean showUserTab) {
        Bundle args = new Bundle();
        args.putString(KEY_ROOM_ID, roomId);
        args.putInt(KEY_USER_TYPE, userType);
        LiveRoomUserListFragment fragment = new LiveRoomUserListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setUpdateListener(UpdateListener listener) {
        this.updateListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_liveroom_userlist;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            roomId = getArguments().getString(KEY_ROOM_ID);
            userType = getArguments().getInt(KEY_USER_TYPE);
        }
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        RecyclerView list = mContentView.findViewById(R.id.rv_user_list);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new LiveRoomUserListAdapter(list, 1);
        list.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> load(page + 1), list);
        refreshLayout.setRefreshListener(layout -> load(1));
        load(1);
    }

    private void load(final int toPage) {
        BannerApi.getApiService().getLiveUserList(roomId, toPage, userType)
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<List<LiveRoomUserListInfo>>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<LiveRoomUserListInfo> users) {
                        refreshLayout.stopRefresh();
                        page = toPage;
                        if (toPage == 1) {
                            adapter.setNewData(users);
                        } else if (users != null) {
                            adapter.addData(users);
                        }
                        if (users == null || users.isEmpty()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                        boolean empty = adapter.getData().isEmpty();
                        loadingView.setVisibility(empty ? View.VISIBLE : View.GONE);
                        if (empty) {
                            loadingView.showEmpty();
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        refreshLayout.stopRefresh();
                        adapter.loadMoreFail();
                    }
                });
    }
}
