package com.obderen.agora.dialog.liveuserinfo.listfragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obderen.agora.R;
import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;

import java.util.List;

import io.reactivex.Observable;

/**
 * A paged tab of the room's user-list dialog: its rows page by page, refreshed by pulling, the empty view when
 * nothing came. Each tab names its adapter and its request.
 */
public abstract class LiveRoomPagedListFragment<T> extends BaseMvpFragment<Presenter> {

    /** The list changed the room (a user was opened or set): the dialog closes. */
    public interface UpdateListener {
        void onUpdate();
    }

    private static final String KEY_ROOM_ID = StringResolver.resolve("");
    private static final String KEY_USER_TYPE = LiveRoomPagedListFragment.class.getName();
    private BaseQuickAdapter<T, ?> adapter;
    private YRRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private UpdateListener updateListener;
    protected String roomId;
    protected int userType;
    private int page = 1;

    static <F extends LiveRoomPagedListFragment<?>> F withArguments(F fragment, String roomId, int userType) {
        Bundle args = new Bundle();
        args.putString(KEY_ROOM_ID, roomId);
        args.putInt(KEY_USER_TYPE, userType);
        fragment.setArguments(args);
        return fragment;
    }

    public void setUpdateListener(UpdateListener listener) {
        this.updateListener = listener;
    }

    protected abstract BaseQuickAdapter<T, ?> newAdapter(RecyclerView list);

    protected abstract Observable<?> request(int page);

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
        adapter = newAdapter(list);
        list.setAdapter(adapter);
        adapter.setOnLoadMoreListener(() -> load(page + 1), list);
        refreshLayout.setRefreshListener(layout -> load(1));
        load(1);
    }

    private void load(final int toPage) {
        request(toPage)
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<List<T>>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<T> users) {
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
