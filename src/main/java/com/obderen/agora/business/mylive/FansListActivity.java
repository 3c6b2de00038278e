/*
 * Shows a paged list of one user's fans, loaded by BannerApi.fetchFans using the shared page
 * counter, and lets the viewer follow, unfollow or message each fan. When the listed user is the
 * signed-in user, the top bar toggles a select mode in which rows are collected into
 * adapter.selectedIds, individually or all at once, and removed with one removeFans request.
 * Load-more raises page before each fetch and a failed fetch lowers it again, so a retry asks for
 * the same page. initView builds the views and the adapter before its final loadFans call, because
 * every callback uses both.
 */
package com.obderen.agora.business.mylive;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.FansInfo;
import com.obderen.agora.bean.FansResult;
import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.BaseRespBean;
import com.melvodex.uikit.TopBarView;
import com.melvodex.uikit.loading.LoadingView;

import java.util.Iterator;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class FansListActivity extends YRBaseActivity {
    /**
     * Intent extra key for the id of the user whose fans are listed; initView reads it once into
     * targetUserId.
     */
    public static final String EXTRA_USER_ID = StringResolver.resolve("");

    private String targetUserId;
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private FansAdapter adapter;
    private int page = 1;       //页码，默认第一页
    private LinearLayout bottomLayout;
    private ImageView selectAllIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_fans_list;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        targetUserId = getIntent().getStringExtra(EXTRA_USER_ID);
        loadingView = findViewById(R.id.loading_init);
        recyclerView = findViewById(R.id.rcv_items);
        selectAllIcon = findViewById(R.id.iv_select_all);
        bottomLayout = findViewById(R.id.ll_bottom_show);
        TopBarView topBar = findViewById(R.id.topBarView);
        // Other users' lists get an empty right text and no menu listener, so select mode and
        // removal are offered only on the signed-in user's own list. A missing extra never equals
        // the session id, so that list counts as someone else's.
        if (!(UserSessionManager.getInstance(mContext).getUserId2().equals(targetUserId))) {
            topBar.setRightText("");
        } else {
            topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
                @Override
                public void onClickTextMenu() {
                    // Each tap flips select mode; the bottom bar is visible only while selecting.
                    if (adapter.getSelectMode()) {
                        bottomLayout.setVisibility(View.GONE);
                        topBar.setRightText(StringResolver.resolve(""));
                        adapter.setSelectMode(false);
                    } else {
                        bottomLayout.setVisibility(View.VISIBLE);
                        topBar.setRightText(StringResolver.resolve(""));
                        adapter.setSelectMode(true);
                    }
                    // Full refresh so every row redraws its select control for the new mode.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onClickImageMenu() {

                }
            });
        }
        findViewById(R.id.tv_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected no request is sent.
                if (isEmptyList(adapter.selectedIds)) {
                    return;
                }
                showLoadingView();
                BannerApi.removeFans(adapter.selectedIds).subscribe(new Observer<BaseNewRespBean<Void>>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean<Void> baseNewRespBean) {
                        hideLoadingView();
                        if (baseNewRespBean.getCode()==200){
                            // Rows are deleted through the iterator, so removing during the walk
                            // doesn't throw ConcurrentModificationException; this runs only after
                            // a 200 code.
                            Iterator<FansInfo> iterator = adapter.getData().iterator();
                            while (iterator.hasNext()) {
                                FansInfo next = iterator.next();
                                if (adapter.selectedIds.contains(next.getUser_id())) {
                                    iterator.remove();
                                }
                            }
                            // The selection is cleared and select mode is left, the same state the
                            // menu toggle produces.
                            adapter.selectedIds.clear();
                            bottomLayout.setVisibility(View.GONE);
                            topBar.setRightText(StringResolver.resolve(""));
                            adapter.setSelectMode(false);
                            adapter.notifyDataSetChanged();
                            // If every loaded fan was removed, loading restarts from page 1 so
                            // fans beyond the loaded pages are fetched again.
                            if (isEmptyList(adapter.getData())) {
                                page=1;
                                loadFans();
                            }
                        }
                        // The server message is shown whether the code was 200 or not.
                        toastMessage(baseNewRespBean.getMessage());
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                        hideLoadingView();
                        toastMessage(StringResolver.resolve(""));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        });

        selectAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmptyList(adapter.getData())) {
                    return;
                }
                // Only counts are compared: with 20 rows loaded and 20 ids selected the tap clears
                // everything; otherwise the selection is replaced by every loaded row's id.
                if (adapter.getData().size() == adapter.selectedIds.size()) {
                    adapter.selectedIds.clear();
                    selectAllIcon.setImageResource(R.drawable.agora_icon_choose_un);
                } else {
                    adapter.selectedIds.clear();
                    for (FansInfo data : adapter.getData()) {
                        adapter.selectedIds.add(data.getUser_id());
                    }
                    selectAllIcon.setImageResource(R.drawable.agora_icon_choose);
                }
                adapter.notifyDataSetChanged();
            }
        });

        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        // The adapter is told whether this is the signed-in user's own list.
        adapter = new FansAdapter(this, UserSessionManager.getInstance(mContext).getUserId2().equals(targetUserId));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Each load-more request moves page forward first; loadFans moves it back if that page
        // fails.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadFans();
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter baseQuickAdapter, View view, final int position) {
                final FansInfo fansInfo;
                Observable<BaseRespBean> call;
                int id = view.getId();
                if (id == R.id.iv_select) {
                    fansInfo = (FansInfo) baseQuickAdapter.getItem(position);
                    if (adapter.selectedIds.contains(fansInfo.getUser_id())) {
                        // The Integer cast makes this the remove(Object) call, so the id is
                        // removed as a value and never read as an index.
                        adapter.selectedIds.remove(((Integer) fansInfo.getUser_id()));
                    } else {
                        adapter.selectedIds.add(((Integer) fansInfo.getUser_id()));
                    }
                    // Only this row is rebound to show its new selected state.
                    baseQuickAdapter.notifyItemChanged(position);
                } else if (id == R.id.tv_btn_message) {
                    fansInfo = (FansInfo) baseQuickAdapter.getItem(position);
                    ActivityNavigator.routeToDetailPage(mContext, fansInfo.getYunxin_accid());
                } else if (id == R.id.tv_btn_follow) {
                    fansInfo = (FansInfo) baseQuickAdapter.getItem(position);

                    // A follow value of 1 means already following, so the tap unfollows; any other
                    // value follows.
                    if (fansInfo.getFollow() == 1) {
                        call = BannerApi.unfollow(fansInfo.getUser_id());
                    } else {
                        call = BannerApi.follow(fansInfo.getUser_id());
                    }
                    showLoadingView();
                    call.subscribe(new Observer<BaseRespBean>() {
                        @Override
                        public void onSubscribe(@NotNull Disposable d) {
                        }

                        @Override
                        public void onNext(@NotNull BaseRespBean baseRespBean) {
                            hideLoadingView();
                            toastMessage(baseRespBean.getMessage());
                            if (baseRespBean.getCode() == 200) {
                                // fansInfo is captured final so the callback flips the same
                                // record; the flag changes only after a 200 reply, so a failed
                                // call leaves the button as it was.
                                if (fansInfo.getFollow() == 1) {
                                    fansInfo.setFollow(0);
                                } else {
                                    fansInfo.setFollow(1);
                                }
                                baseQuickAdapter.notifyItemChanged(position);
                            }
                        }

                        @Override
                        public void onError(@NotNull Throwable e) {
                            hideLoadingView();
                            toastMessage(StringResolver.resolve(""));
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }
            }
        });
        loadFans();
    }

    private void loadFans() {
        BannerApi.fetchFans(targetUserId, page).subscribe(new Observer<BaseNewRespBean<FansResult>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onNext(@NotNull BaseNewRespBean<FansResult> baseNewRespBean) {
                if (baseNewRespBean.getCode() == 200) {
                    FansResult data = baseNewRespBean.getData();
                    if (data != null) {
                        List<FansInfo> fans_list = data.getFans_list();
                        if (!isEmptyList(fans_list)) {
                            //有数据
                            if (page == 1) {
                                // Page 1 replaces the whole list and hides the loading view; fewer
                                // than 20 items marks the end, so a first page of 12 fans shows 12
                                // rows and asks for no more.
                                loadingView.setVisibility(View.GONE);
                                adapter.setNewData(fans_list);
                                if (fans_list.size() < 20) {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                // Later pages append; a full page of 20 calls loadMoreComplete so
                                // scrolling can request the next one, while 15 items ends loading.
                                adapter.addData(fans_list);
                                if (fans_list.size() < 20) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            }
                            // Returning here means the empty and failure handling below runs only
                            // when no fans came back or the code wasn't 200.
                            return;
                        }
                    }
                }
                // On page 1, an empty 200 reply shows the empty state and any other code shows a
                // failure view whose retry reloads page 1.
                if (page == 1) {
                    if (baseNewRespBean.getCode() == 200) {
                        loadingView.showDataEmpty();
                    } else {
                        loadingView.showDataFail(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadFans();
                            }
                        });
                    }
                } else {
                    // A 200 reply with no fans on a later page means the list is complete.
                    if (baseNewRespBean.getCode() == 200) {
                        adapter.loadMoreEnd();
                    } else {
                        // A failed later page lowers page again: if page 3 fails, page drops back
                        // to 2 and the next load-more asks for 3 once more.
                        page--;
                        adapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {
                e.printStackTrace();
                // Request errors follow the same split as a non-200 reply: a retry view on page 1,
                // and after that a page rollback with a load-more failure.
                if (page == 1) {
                    loadingView.showDataFail(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadFans();
                        }
                    });
                } else {
                    page--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
