/*
 * Shows an anchor's PK record: a summary header with total fights, wins, credit and a win-rate
 * ring, above a paged list of past fights. initView finds and styles the views, then loads page 1.
 * Pull-to-refresh resets page to 1 and sets refreshing, so the next result replaces dataList.
 * Load-more increments page and clears refreshing, so results are appended. loadData requests one
 * page through BannerApi, and its callback redraws the header on every response and hands the
 * merged list to the adapter. The two listeners and the callback share the page, refreshing and
 * dataList fields.
 */
package com.obderen.agora.business.live.liveroom.pk.view.anchorpk;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.AnchorFightingListInfo;
import com.obderen.agora.business.live.liveroom.pk.view.PKArenaActivity;
import com.obderen.agora.business.live.liveroom.pk.view.dialog.AnchorPkRecordAdapter;
import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.ResourceStrings;
import com.app.base.mvp.BaseView;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tool.tool.DeviceUtils;
import com.melvodex.uikit.RoundProgressBar;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class PKInviteView extends BaseView<PKArenaActivity> implements View.OnClickListener {
    RoundProgressBar progressBar;
    TextView totalNumText;
    TextView winNumText;
    TextView creditText;
    private RecyclerView recyclerView;
    private YRRefreshLayout refreshLayout;
    private AnchorPkRecordAdapter adapter;
    /**页码**/
    private int page;
    /**是否下拉刷新**/
    private boolean refreshing = false;
    /**
     * Holds every page loaded so far; the same list object is given to the adapter on each
     * response.
     */
    private List<AnchorFightingListInfo.FightingInfo> dataList = new ArrayList<>();
    private LoadingView loadingView;
    public PKInviteView(PKArenaActivity activity, ViewGroup rootView) {
        super(activity, rootView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_live_anchor_pk_record;
    }

    @Override
    protected void initView() {
        progressBar = (RoundProgressBar) rootView.findViewById(R.id.roundProgressBar);
        totalNumText = (TextView) rootView.findViewById(R.id.tv_total_num);
        winNumText = (TextView) rootView.findViewById(R.id.tv_win_num);
        creditText = (TextView) rootView.findViewById(R.id.tv_credit);
        // With a maximum of 1, the win rate later passed to setProgress is drawn as a share of a
        // full circle.
        progressBar.setMax(1);
        progressBar.setRoundWidth(25);
        progressBar.setCricleProgressColor(Color.parseColor(StringResolver.resolve("")));
        progressBar.setCricleColor(Color.parseColor(StringResolver.resolve("")));
        progressBar.setProgressTitle(StringResolver.resolve(""));
        progressBar.setTextSize(DeviceUtils.toPx(activity, 14));
        progressBar.setTextColor(Color.parseColor(StringResolver.resolve("")));

        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.closeCurrPage();
            }
        });

        loadingView = rootView.findViewById(R.id.loading_init);
        recyclerView = rootView.findViewById(R.id.rv_user_list);
        adapter = new AnchorPkRecordAdapter();
        refreshLayout = rootView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener((new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at the first page and marks the result as a
                // replacement, not an addition.
                page = 1;
                refreshing = true;
                loadData(page);
            }
        }));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number moves forward before the request, so page 1 followed by two
                // load-more events requests pages 2 and 3.
                page++;
                refreshing = false;
                PKInviteView.this.loadData(page);
            }
        }, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        loadingView.show();
        // The first load follows the refresh path, so dataList starts empty and is filled by page
        // 1.
        page = 1;
        refreshing = true;
        loadData(page);
    }


    private void loadData(int nextPage) {
        Observable observable = BannerApi.getAnchorFightingList(nextPage)
                .compose(ApiParams.create());
        // The callback gets the activity's CompositeDisposable, which ties the request to the
        // activity.
        ApiCallback<AnchorFightingListInfo> callback = new ApiCallback<AnchorFightingListInfo>(activity, activity.getCompositeDisposable()) {

            @Override
            public void handleResult(AnchorFightingListInfo info) {
                // Called on every result, including load-more pages, so any pull-to-refresh
                // indicator is stopped.
                refreshLayout.finishRefresh();
                //顶部信息
                String totalNumStr = StringResolver.resolve("")+info.getAnchor().getTotal_num();
                SpannableStringBuilder totalNumSb = new SpannableStringBuilder(totalNumStr);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(StringResolver.resolve("")));
                // One colour span is reused for all three lines; each span runs from a fixed
                // character index to the end of its text, so a 10-character total line gets
                // characters 4 to 9 coloured.
                totalNumSb.setSpan(colorSpan,4,totalNumSb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalNumText.setText(totalNumSb);
                String winNumStr = StringResolver.resolve("")+info.getAnchor().getWin_num();
                SpannableStringBuilder winNumSb = new SpannableStringBuilder(winNumStr);
                winNumSb.setSpan(colorSpan,5,winNumSb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                winNumText.setText(winNumSb);
                // The unit text comes after the credit value, so it also falls inside the coloured
                // range that starts at index 3.
                String creditStr = StringResolver.resolve("")+info.getAnchor().getCredit()+ResourceStrings.getInstance().getAnchorUnit();
                SpannableStringBuilder creditNumSb = new SpannableStringBuilder(creditStr);
                creditNumSb.setSpan(colorSpan,3,creditNumSb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                creditText.setText(creditNumSb);
                progressBar.setProgress(info.getAnchor().getWin_rate());

                // Only a refresh, or the first load, drops old rows; a load-more result is
                // appended to them.
                if(refreshing){
                    dataList.clear();
                }

                dataList.addAll(info.getList());
                // The check runs on the merged list, so an empty later page does not bring the
                // loading view back once rows exist.
                if(dataList.isEmpty()){
                    loadingView.show();
                    loadingView.setVisibility(View.VISIBLE);
                } else {
                    loadingView.setVisibility(View.GONE);
                }

                // An empty page calls loadMoreEnd, which tells the adapter there are no more
                // pages. Any other page calls loadMoreComplete, so scrolling to the end can
                // trigger onLoadMoreRequested again. For example, if page 3 returns no rows, the
                // list stops requesting more.
                if (info == null || info.getList().size() == 0) {
                    adapter.setNewData(dataList);
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                    adapter.setNewData(dataList);
                }
            }

            @Override
            public void handleException(Throwable e, String errorUrl, String errorMessage) {

            }
        };
        // Subscribing starts the request; the response arrives in handleResult.
        observable.subscribe(callback);
    }


    @Override
    public void onClick(View v) {

    }


}
