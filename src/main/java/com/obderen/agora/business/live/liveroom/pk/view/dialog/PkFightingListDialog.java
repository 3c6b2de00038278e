/*
 * Shows a centered dialog that lists donors for one side of a PK match, fetched by room id and
 * target id. newInstance puts the ids and the starting tab into the arguments. initEventAndData
 * reads them and lets saved state override them, then initView wires the views and starts the
 * first load. Every load, from pull-to-refresh or a tab tap, calls the same endpoint; tabType only
 * picks the mine or other half of the response. That half fills both the donor list and an HTML
 * summary line. onSaveInstanceState writes the three values back under the same keys so they
 * survive recreation.
 */
package com.obderen.agora.business.live.liveroom.pk.view.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.DonorListBean;
import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpDialog;
import com.app.base.mvp.Presenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.loading.YRRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PkFightingListDialog extends BaseMvpDialog implements View.OnClickListener {

    /**
     * The arguments bundle and the saved state bundle share these three keys, so every read and
     * write must use the same constants.
     */
    private static final String KEY_ROOM_ID = StringResolver.resolve("");
    private static final String KEY_TARGET_ID = StringResolver.resolve("");
    private static final String KEY_TAB_TYPE = StringResolver.resolve("");
    private RecyclerView recyclerView;
    DonorListAdapter adapter = new DonorListAdapter();
    /**
     * Reused list that is cleared and refilled on each successful load, then handed to the
     * adapter.
     */
    private List<DonorListBean.DonorBean> donors = new ArrayList<>();
    /**
     * roomId and targetId are the only request parameters. They come from the arguments or from
     * saved state.
     */
    private int roomId;
    private int targetId;
    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    private RadioButton mineRadio;
    private RadioButton otherRadio;
    private TextView fightingInfo;
    /**
     * 1 selects the mine list and summary; any other value selects the other side. The default of
     * 1 applies only when neither arguments nor saved state are present.
     */
    private int tabType = 1;

    public static PkFightingListDialog newInstance(int roomId, int targetId, int tabType) {
        Bundle args = new Bundle();
        args.putInt(KEY_ROOM_ID, roomId);
        args.putInt(KEY_TARGET_ID, targetId);
        args.putInt(KEY_TAB_TYPE, tabType);
        PkFightingListDialog fragment = new PkFightingListDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_pk_fighting_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        if (args != null) {
            roomId = args.getInt(KEY_ROOM_ID);
            targetId = args.getInt(KEY_TARGET_ID);
            tabType = args.getInt(KEY_TAB_TYPE);
        }

        // Saved state is read after the arguments, so on recreation the values from
        // onSaveInstanceState win. Bundle.getInt returns 0 for a missing key, and a tabType of 0
        // falls into the other-side branch.
        if (savedInstanceState != null) {
            roomId = savedInstanceState.getInt(KEY_ROOM_ID);
            targetId = savedInstanceState.getInt(KEY_TARGET_ID);
            tabType = savedInstanceState.getInt(KEY_TAB_TYPE);
        }

        initView();
    }

    private void initView() {
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_list);
        loadingView = (LoadingView) mRootView.findViewById(R.id.loading_init);
        refreshLayout = (YRRefreshLayout)mRootView.findViewById(R.id.refresh_view);
        mineRadio = (RadioButton) mRootView.findViewById(R.id.rg_mine_list);
        otherRadio = (RadioButton) mRootView.findViewById(R.id.rg_other_list);
        fightingInfo = (TextView) mRootView.findViewById(R.id.tv_fighting_all_info);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadFightingData();
            }
        });

        mRootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A tab tap only changes tabType and reloads. The radio checked state is not touched here.
        mRootView.findViewById(R.id.rg_mine_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabType = 1;
                loadFightingData();
            }
        });

        mRootView.findViewById(R.id.rg_other_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabType = 2;
                loadFightingData();
            }
        });

        // The radio state is set from tabType before the first load, so the highlighted tab
        // matches the half of the response that will be shown.
        if (tabType == 1) {
            mineRadio.setChecked(true);
            otherRadio.setChecked(false);
        } else {
            mineRadio.setChecked(false);
            otherRadio.setChecked(true);
        }
        loadFightingData();
    }

    private void loadFightingData() {
        // The request depends only on roomId and targetId. Switching tabs fetches the same data
        // and shows a different half of it.
        BannerApi.endpoint(roomId, targetId)
                .compose(ApiParams.process())
                .subscribeWith(new ApiCallback<DonorListBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(DonorListBean result) {
                        // The refresh indicator is stopped first, whatever the response holds.
                        refreshLayout.finishRefresh();
                        donors.clear();
                        if (tabType == 1) {
                            donors.addAll(result.getMine());

                            String fighting;
                            // Example: with fighting 500 and an empty reduce value, the summary is
                            // prefix + 500 + suffix. With reduce 50 it becomes prefix + 500 +
                            // middle + 50 + suffix. Html.fromHtml then interprets any tags in
                            // those pieces.
                            if (TextUtils.isEmpty(result.getMine_reduce())) {
                                fighting = StringResolver.resolve("")
                                        + result.getMine_fighting() + StringResolver.resolve("");
                            } else {
                                fighting = StringResolver.resolve("")
                                        + result.getMine_fighting()
                                        + StringResolver.resolve("")
                                        + result.getMine_reduce()
                                        + StringResolver.resolve("");
                            }

                            fightingInfo.setText(Html.fromHtml(fighting));
                        } else {
                            donors.addAll(result.getOther());

                            String fighting;
                            if (TextUtils.isEmpty(result.getOther_reduce())) {
                                fighting = StringResolver.resolve("")
                                        + result.getOther_fighting() + StringResolver.resolve("");
                            } else {
                                fighting = StringResolver.resolve("")
                                        + result.getOther_fighting()
                                        + StringResolver.resolve("")
                                        + result.getOther_reduce()
                                        + StringResolver.resolve("");
                            }

                            fightingInfo.setText(Html.fromHtml(fighting));
                        }

                        // An empty list for the chosen side shows the loading view's empty state
                        // with an image, text and a 13 sp text style. Otherwise the loading view
                        // is hidden.
                        if (donors.isEmpty()) {
                            loadingView.setEmpty(R.mipmap.agora_member_empty_bg, StringResolver.resolve(""));
                            loadingView.setEmptyTextStyle(Color.parseColor(StringResolver.resolve("")), 13f);
                            loadingView.setVisibility(View.VISIBLE);
                        } else {
                            loadingView.setVisibility(View.GONE);
                        }

                        // The layout manager and adapter are attached here, after data arrives,
                        // and set again on every load. The same donors list instance is passed
                        // each time.
                        adapter.setNewData(donors);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {

                    }
                });
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Writes the current tabType, so a recreated dialog reopens on the tab last tapped rather than
     * the one given to newInstance.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_ROOM_ID, roomId);
        outState.putInt(KEY_TARGET_ID, targetId);
        outState.putInt(KEY_TAB_TYPE, tabType);
    }
}
