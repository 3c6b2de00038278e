/*
 * Shows two lists for a live room, guardians and watchers, both filled from one
 * BannerApi.getOnlineUsers response. newInstance packs six values into arguments, and
 * initEventAndData restores them, or saved state, before initView runs. initView builds one
 * adapter per list, hides the shared scroll view and ends with startRefresh. The refresh listener
 * calls loadFirstPage, which resets page to 1 and calls loadUsers. loadUsers swaps in the returned
 * lists and shows the scroll view when either has entries. It falls back to showEmptyState on a
 * null body or an error. Taps on rows, or on the become-guard button, notify the optional
 * updateListener.
 */
package com.obderen.agora.dialog.liveuserinfo.listfragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.LiveRoomOnLineUserListBean;
import com.obderen.agora.bean.LiveRoomUserListInfo;
import com.obderen.agora.dialog.liveuserinfo.LiveRoomUserInfoDialog;
import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 直播间在线用户
 */

public class LiveRoomOnLineUserListFragment extends BaseMvpFragment {

    /**
     * Bundle keys shared by newInstance, initEventAndData and onSaveInstanceState; each value must
     * be written and read under the same constant.
     */
    private static final String KEY_ANCHOR_UID = StringResolver.resolve("");
    private static final String KEY_USER_TYPE = StringResolver.resolve("");
    private static final String KEY_IS_GUARD = StringResolver.resolve("");
    private static final String KEY_ROOM_ID = StringResolver.resolve("");
    private static final String KEY_IS_ANCHOR_ROOM = StringResolver.resolve("");
    private static final String KEY_SOURCE_TAG = StringResolver.resolve("");
    private RecyclerView guardRecyclerView;
    private RecyclerView onlineUserRecyclerView;
    private LiveRoomUserListAdapter guardAdapter;
    private LiveRoomUserListAdapter onlineUserAdapter;
    private NestedScrollView scrollView;
    private YRRefreshLayout refreshLayout;
    private String anchorUid;
    private int userType;
    private boolean isGuard;
    private boolean isAnchorRoom;
    private LoadingView loadingView;
    /**
     * Replaced by reference with the lists from the latest response. They stay null until a
     * response has entries, which is why the click handlers check for null.
     */
    private List<LiveRoomUserListInfo> guardList;
    private List<LiveRoomUserListInfo> watchList;
    /**
     * Only ever set to 1, by loadFirstPage; load-more is turned off in initView.
     */
    private int page;
    /**
     * Notified after a row tap and after the become-guard button is tapped; null is allowed.
     */
    private LiveRoomUserListFragment.UpdateListener updateListener;
    private LinearLayout guardEmptyLayout;
    private TextView becomeGuardButton;
    private String roomId;
    private String sourceTag;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_liveroom_online_userlist;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle intent = getArguments();
        if (intent != null) {
            anchorUid = intent.getString(KEY_ANCHOR_UID);
            userType = intent.getInt(KEY_USER_TYPE);
            isGuard = intent.getBoolean(KEY_IS_GUARD);
            roomId = intent.getString(KEY_ROOM_ID);
            isAnchorRoom = intent.getBoolean(KEY_IS_ANCHOR_ROOM);
            sourceTag = intent.getString(KEY_SOURCE_TAG);
        }
        // Read after the arguments, so saved values win when the fragment is recreated.
        if (savedInstanceState != null) {
            anchorUid = savedInstanceState.getString(KEY_ANCHOR_UID);
            userType = savedInstanceState.getInt(KEY_USER_TYPE);
            isGuard = savedInstanceState.getBoolean(KEY_IS_GUARD);
            roomId = savedInstanceState.getString(KEY_ROOM_ID);
            sourceTag = savedInstanceState.getString(KEY_SOURCE_TAG);
            isAnchorRoom = savedInstanceState.getBoolean(KEY_IS_ANCHOR_ROOM);

        }
        initView();
    }

    /**
     * The scroll view holds both lists. It starts hidden, and loadUsers reveals it only when at
     * least one list has entries.
     */
    private void initView() {
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        guardRecyclerView = mContentView.findViewById(R.id.rv_guard_knight_list);
        onlineUserRecyclerView = mContentView.findViewById(R.id.rv_online_user_list);
        guardEmptyLayout = mContentView.findViewById(R.id.ll_guard_knight_empty);
        becomeGuardButton = mContentView.findViewById(R.id.tv_become_guard_knight);
        scrollView = mContentView.findViewById(R.id.sv_list);
        scrollView.setVisibility(View.GONE);
        setupRecyclerView(guardRecyclerView);
        setupRecyclerView(onlineUserRecyclerView);

        // The two adapters differ only in the int passed to the constructor: 1 for guardians and 0
        // for online users.
        guardAdapter = new LiveRoomUserListAdapter(1);
        onlineUserAdapter = new LiveRoomUserListAdapter(0);

        guardRecyclerView.setAdapter(guardAdapter);
        onlineUserRecyclerView.setAdapter(onlineUserAdapter);

        // position indexes guardList. That is the same list last given to guardAdapter, so the
        // index matches the tapped row.
        guardAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (guardList != null) {
                showUserCard(String.valueOf(guardList.get(position).getUid()));
            }
        });
        onlineUserAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (watchList != null) {
                showUserCard(String.valueOf(watchList.get(position).getUid()));
            }
        });

        refreshLayout.setRefreshListener(layout -> {
            loadFirstPage();
        });

        // Opens the guard page with sourceTag and true, then notifies the listener.
        becomeGuardButton.setOnClickListener(v -> {

           ActivityNavigator.openGuardPage(mActivity,sourceTag,true);
            if (updateListener != null) {
                updateListener.onUpdate();
            }
        });

        // With load-more off and refresh mode 0, each refresh reloads page 1 only.
        refreshLayout.setLoadMoreEnabled(false);
        refreshLayout.setRefreshMode(0);
        refreshLayout.startRefresh();
    }


    /**
     * Used by both lists. It passes isAnchorRoom from the arguments, shows the dialog only when
     * the host is a FragmentActivity, and notifies the listener in either case.
     */
    private void showUserCard(String uid) {
        DialogFragment infoDialog = LiveRoomUserInfoDialog.newInstance(uid, anchorUid, roomId, isAnchorRoom);
        if (mActivity instanceof FragmentActivity) {
            infoDialog.show(((FragmentActivity) mActivity).getSupportFragmentManager(),
                    LiveRoomUserInfoDialog.class.getSimpleName());
        }

        if (updateListener != null) {
            updateListener.onUpdate();
        }
    }


    @Override
    protected Presenter initPresenter() {
        return null;
    }

    /**
     * Reached on a null body or a failed request. It hides both lists together with the scroll
     * view and shows the empty state.
     */
    private void showEmptyState() {
        refreshLayout.stopRefresh();
        scrollView.setVisibility(View.GONE);
        loadingView.showEmpty();
    }

    private void loadFirstPage() {
        page = 1;
        loadUsers(page);
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_ANCHOR_UID, anchorUid);
        outState.putInt(KEY_USER_TYPE, userType);
        outState.putBoolean(KEY_IS_GUARD, isGuard);
        outState.putString(KEY_ROOM_ID, roomId);
        outState.putBoolean(KEY_IS_ANCHOR_ROOM, isAnchorRoom);
        outState.putString(KEY_SOURCE_TAG, sourceTag);
    }


    /**
     * For example, three guardians and no watchers gives hasGuardUsers true and hasOnlineUsers
     * false. The guard list is shown, its empty layout is hidden, the scroll view becomes visible
     * and the loading view is hidden.
     */
    private void loadUsers(int page) {
        BannerApi.getOnlineUsers(anchorUid, page, 1)
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<LiveRoomOnLineUserListBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(LiveRoomOnLineUserListBean listBean) {
                        refreshLayout.stopRefresh();
                        if (listBean != null) {
                            boolean hasGuardUsers = false;
                            boolean hasOnlineUsers = false;

                            // A null or empty guardian list takes the else branch.
                            if (listBean.getGuardian_list() != null && listBean.getGuardian_list().size() > 0) {
                                // The old list is cleared before the field is pointed at the new
                                // one.
                                if (guardList != null) {
                                    guardList.clear();
                                }

                                guardList = listBean.getGuardian_list();
                                hasGuardUsers = true;

                                guardRecyclerView.setVisibility(View.VISIBLE);
                                guardEmptyLayout.setVisibility(View.GONE);
                                guardAdapter.setNewData(guardList);

                            } else {
                                // With no guardians, the empty layout holding the become-guard
                                // button replaces the list.
                                guardRecyclerView.setVisibility(View.GONE);
                                guardEmptyLayout.setVisibility(View.VISIBLE);
                                hasGuardUsers=false;

                            }

                            // This check has no else branch, so a null or empty watch list leaves
                            // onlineUserAdapter unchanged.
                            if (listBean.getWatch_list() != null && listBean.getWatch_list().size() > 0) {
                                if (watchList != null) {
                                    watchList.clear();
                                }
                                watchList = listBean.getWatch_list();
                                hasOnlineUsers = true;

                                onlineUserAdapter.setNewData(watchList);

                            }
                            // When both lists are empty the scroll view is not made visible, yet
                            // the loading view is still hidden below.
                            if (hasGuardUsers || hasOnlineUsers) {
                                scrollView.setVisibility(View.VISIBLE);
                            }
                            loadingView.setVisibility(View.GONE);
                        } else {
                            showEmptyState();
                        }
                    }

                    @Override
                    public void handleException(Throwable t, String code, String message) {
                        showEmptyState();
                    }
                });
    }

    /**
     * Puts every parameter into arguments so that they survive recreation through
     * initEventAndData.
     */
    public static LiveRoomOnLineUserListFragment newInstance(String anchorUid, int userType,
                                                             boolean isGuard, String roomId, boolean isAnchorRoom,String sourceTag) {
        LiveRoomOnLineUserListFragment fragment = new LiveRoomOnLineUserListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ANCHOR_UID, anchorUid);
        args.putInt(KEY_USER_TYPE, userType);
        args.putBoolean(KEY_IS_GUARD, isGuard);
        args.putString(KEY_ROOM_ID, roomId);
        args.putBoolean(KEY_IS_ANCHOR_ROOM, isAnchorRoom);
        args.putString(KEY_SOURCE_TAG, sourceTag);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // Applied to both lists in initView before their adapters are attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // 列表嵌套在 NestedScrollView 中：关闭自身嵌套滚动并且不获取焦点
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setFocusable(false);
    }


    /**
     * Takes the listener type declared in LiveRoomUserListFragment.
     */
    public void setUpdateListener(LiveRoomUserListFragment.UpdateListener listener) {
        this.updateListener = listener;
    }
}
