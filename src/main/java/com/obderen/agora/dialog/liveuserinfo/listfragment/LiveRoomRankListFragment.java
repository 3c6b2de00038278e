/*
 * Shows a paged ranking of users for one live room, with a header row for the current user's own
 * rank. Arguments from newInstance, or the saved state on recreation, fill the fields, then
 * initView finds the views, builds the adapter through initAdapter and requests page 1 through
 * loadData. Pull-to-refresh goes back to page 1 and load-more asks for the next page. Both set
 * isRefresh first, because the shared callback reads it to choose between replacing and appending
 * rows. Tapping a row opens a user info dialog and notifies the registered listener.
 */
package com.obderen.agora.dialog.liveuserinfo.listfragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.live.rank.LiveRoomRankAdapter;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.LiveRoomRankBean;
import com.obderen.agora.bean.LiveRoomUserListInfo;
import com.obderen.agora.dialog.liveuserinfo.LiveRoomUserInfoDialog;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.ResourceStrings;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class LiveRoomRankListFragment extends BaseMvpFragment {
    /**
     * The same constants write the bundle in newInstance and onSaveInstanceState and read it in
     * initEventAndData, so each value comes back under the key it was stored with.
     */
    private static final String PROCESS_KEY = StringResolver.resolve("");
    private static final String TOKEN_KEY = StringResolver.resolve("");
    private static final String IS_LIVE_KEY = StringResolver.resolve("");
    private static final String PAGE_KEY = StringResolver.resolve("");
    private static final String FLAG_KEY = StringResolver.resolve("");
    private boolean isLive;
    /**
     * Read later by the asynchronous callback, so it must be set before each loadData call; true
     * means the response is page 1 and replaces the list.
     */
    private boolean isRefresh = false;
    private int currentPage;
    private TextView coinText, usernameText, rankNumText;
    private ImageView avatarImage;
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private LiveRoomRankAdapter adapter;
    /**
     * Holds the ownerId given to newInstance and is the id sent to getRankList.
     */
    private String process;
    private String token;
    private String pageKey;
    private boolean showFlag;
    private YRRefreshLayout refreshLayout;
    /**
     * Collects rows across pages; this same list is handed to the adapter on every response.
     */
    private List<LiveRoomUserListInfo> rankList = new ArrayList<>();
private OnUpdateListener listener;
   
    
    /**
     * Needs recyclerView and loadingView already found, which initView does before calling this.
     */
    private void initAdapter() {
        adapter = new LiveRoomRankAdapter(recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After page 1, scrolling to the end asks for page 2 with isRefresh false, so the
                // new rows are appended.
                currentPage++;
                isRefresh = false;
                loadData(currentPage);
            }
        }, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        // The loading view stays up until a response brings a non-empty list.
        loadingView.show();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DialogFragment liveRoomUserInfoDailog = LiveRoomUserInfoDialog.newInstance(String.valueOf(((LiveRoomUserListInfo) adapter.getItem(position)).getUid()), token, pageKey, showFlag);
                // The dialog needs the support fragment manager, so it is shown only for a
                // FragmentActivity host; the listener below fires either way.
                if (mActivity instanceof FragmentActivity) {
                liveRoomUserInfoDailog.show(((FragmentActivity) mActivity).getSupportFragmentManager(),
                        LiveRoomUserInfoDialog.class.getSimpleName());
                }
                if (listener != null) listener.onUpdate();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_liveroom_userlist;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Arguments are read first, and saved state, when present, then replaces the same five
        // fields.
        Bundle arguments = getArguments();
        if (arguments != null) {
            process = arguments.getString(PROCESS_KEY);
            isLive = arguments.getBoolean(IS_LIVE_KEY);
            token = arguments.getString(TOKEN_KEY);
            showFlag = arguments.getBoolean(FLAG_KEY);
            pageKey = arguments.getString(PAGE_KEY);
        }
        if (savedInstanceState != null) {
            process = savedInstanceState.getString(PROCESS_KEY);
            isLive = savedInstanceState.getBoolean(IS_LIVE_KEY);
            token = savedInstanceState.getString(TOKEN_KEY);
            showFlag = savedInstanceState.getBoolean(FLAG_KEY);
            pageKey = savedInstanceState.getString(PAGE_KEY);
        }
        initView();
    }

    @Override
    protected Presenter initPresenter() {
        // Without a presenter, the fragment calls the API and handles results itself.
        return null;
    }

    public void initView() {
        // Makes the header row that bindUser fills with the current user's rank visible.
        mContentView.findViewById(R.id.ll_default_item).setVisibility(View.VISIBLE);
        usernameText = mContentView.findViewById(R.id.tv_rank_list_username);
        coinText = mContentView.findViewById(R.id.tv_rank_list_coin);
        rankNumText = mContentView.findViewById(R.id.tv_rank_list_number);
        avatarImage = mContentView.findViewById(R.id.civ_live_list_avatar);
        loadingView = mContentView.findViewById(R.id.loading_init);
        recyclerView = mContentView.findViewById(R.id.rv_user_list);

        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh starts again at page 1, so the callback clears rankList and
                // rebinds the header.
                currentPage = 1;
                isRefresh = true;
                loadData(currentPage);
            }
        });
        initAdapter();
        // The first load counts as a refresh, so the header row is bound from the first response.
        currentPage = 1;
        isRefresh = true;
        loadData(currentPage);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(PROCESS_KEY, process);
        outState.putBoolean(IS_LIVE_KEY, isLive);
        outState.putString(TOKEN_KEY, token);
        outState.putBoolean(FLAG_KEY, showFlag);
        outState.putString(PAGE_KEY, pageKey);
    }

    @SuppressLint("CheckResult")
    private void loadData(int page) {
        Observable observable = BannerApi.getRankList(process, page, 1)
                .compose(ApiParams.create());
        // The callback gets this fragment and mCompositeDisposable along with the request.
        ApiCallback<LiveRoomRankBean> callback = new ApiCallback<LiveRoomRankBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(@NonNull LiveRoomRankBean result) {
                        // Called on every successful response, including load-more responses where
                        // no refresh is running.
                        refreshLayout.finishRefresh();
                        // 刷新时表示加载第一页
                        if (isRefresh) {
                            // Clearing here, not before the request, keeps the old rows on screen
                            // until page 1 actually arrives.
                            rankList.clear();
                            bindUser(result.getUser_rank());
                        }
                        rankList.addAll(result.getRank_list());
                        // With no rows at all, the loading view stays visible and acts as the
                        // empty state.
                        if (rankList.isEmpty()) {
                            loadingView.show();
                            loadingView.setVisibility(View.VISIBLE);
                        } else {
                            loadingView.setVisibility(View.GONE);
                        }
                        // A page with zero rows ends paging; for example, if page 3 is empty, the
                        // list keeps pages 1 and 2 and the adapter stops asking for more.
                        if (result == null || result.getRank_list().size() == 0) {
                            adapter.setNewData(rankList);
                            adapter.loadMoreEnd();
                            return;
                        }
                        // Marks this page as done so the next scroll to the end can request
                        // currentPage + 1.
                        adapter.loadMoreComplete();
                        adapter.setNewData(rankList);
                    }

                    @Override
                    public void handleException(@NonNull Throwable t, @NonNull String code, @NonNull String msg) {

                    }
                };
        observable.subscribe(callback);
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) callback;
    }


    /**
     * The ownerId is stored under PROCESS_KEY and becomes the process id used by loadData.
     */
    public static LiveRoomRankListFragment newInstance(String ownerId, String token, boolean islive, String pageKey,boolean showFlag) {
        LiveRoomRankListFragment liveRoomPushFragement = new LiveRoomRankListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PROCESS_KEY, ownerId);
        bundle.putBoolean(IS_LIVE_KEY, islive);
        bundle.putString(TOKEN_KEY, token);
        bundle.putBoolean(IS_LIVE_KEY, islive);
        bundle.putString(PAGE_KEY, pageKey);
        bundle.putBoolean(FLAG_KEY, showFlag);
        liveRoomPushFragement.setArguments(bundle);
        return liveRoomPushFragement;
    }


    /**
     * Only one listener is held, and setting a new one replaces the old.
     */
    public void setOnUpdateListener(OnUpdateListener updateListener) {
        this.listener = updateListener;
    }


    public interface OnUpdateListener{
        void onUpdate();
    }

    /** The list dialog's name for OnUpdateListener. */
    public interface UpdateListener extends OnUpdateListener {
    }

    /**
     * Writes the same field as setOnUpdateListener, so whichever setter runs last wins.
     */
    public void setUpdateListener(UpdateListener updateListener) {
        setOnUpdateListener(updateListener);
    }

    /**
     * Fills the header row from the user's own rank entry; it runs only on refresh responses. The
     * coin text joins resolved strings, the coin value and the user unit, then goes through
     * Html.fromHtml so any markup in it is rendered. A rank of 0 shows fixed text instead of a
     * number.
     */
    private void bindUser(LiveRoomUserListInfo info) {
        usernameText.setText(info.getNickname());
        String coin = StringResolver.resolve("") + info.getCoin() +
                StringResolver.resolve("") + ResourceStrings.getInstance().getUserUnit();
        coinText.setText(Html.fromHtml(coin));
        if (info.getRank() == 0) {
            rankNumText.setText(StringResolver.resolve(""));
        } else {
            rankNumText.setText(StringResolver.resolve("") + info.getRank());
        }
        ImageLoader.loadImage(mActivity, info.getAvatar(), avatarImage);
    }

}
