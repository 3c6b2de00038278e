/*
 * Shows a sign-in popup: a title pair, a four-column grid of daily entries, and buttons to close,
 * route elsewhere or claim the current day. Setup wires the views and then fetches the sign info;
 * showSignInfo fills the adapter and records the shared state (selectedSignId, signDataList,
 * signList) that the click handlers read later. Tapping an entry opens a detail activity for
 * result, and tapping its week label offers a retroactive sign through a dialog. requestSign sends
 * a status and sign id, toasts the reply, may route to a recommendation, and closes the popup on
 * success.
 */
package com.pay.welfare.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.helpers.ResourceStrings;
import com.ixlavan.base.net.rx.ApiParams;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draleria.pay.R;
import com.draleria.pay.api.ApiService;
import com.draleria.pay.bean.SignGiftBean;
import com.draleria.pay.bean.SignGiftInfo;
import com.draleria.pay.bean.SignInfoBean;
import com.draleria.pay.bean.SignRespBean;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.BaseNewRespBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.Nullable;

public class SignPopActivity extends YRBaseActivity {

    private TextView signInfoView;
    private TextView nextSignInfoView;
    private RecyclerView giftRecyclerView;
    private SignPopAdapter adapter;
    /**
     * The sign_id of the last fetched entry with status 1; it stays 0 until data arrives or when
     * no entry has status 1.
     */
    private int selectedSignId;
    /**
     * Reused across fetches: it is cleared and refilled with one bean per server entry, in server
     * order, so adapter positions match signDataList indices.
     */
    private List<SignGiftBean> giftList = new ArrayList<>();
    /**
     * Created on the first week-label click and reused afterwards.
     */
    private RetroactiveDialog retroactiveDialog;
    /**
     * Replaced by the server list in showSignInfo; it is indexed by adapter position in the
     * child-click handler, so those clicks need the fetch to have completed.
     */
    private List<SignInfoBean.DefaultDatalistBean> signDataList = new ArrayList<>();
    private List<Integer> signList = new ArrayList<>();
    /**
     * Rebuilt from scratch on every child click.
     */
    private List<SignGiftInfo> rewardInfoList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_sign_pop;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        AppConfig.getInstance().getSettings().setOpenLiveSign(0);
        TextView qiandao = findViewById(R.id.tv_tips);
        TextView tv_tip01 = findViewById(R.id.tv_tip01);
        // The tip is built by concatenating resolved strings around the process() and endpoint()
        // values.
        tv_tip01.setText(StringResolver.resolve("") + ResourceStrings.getInstance().process() + StringResolver.resolve("") + ResourceStrings.getInstance().endpoint() + StringResolver.resolve(""));
        qiandao.setText(StringResolver.resolve("") + ResourceStrings.getInstance().process());
        findViewById(R.id.iv_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.ll_btn_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                request.navigation(mContext);
            }
        });
        findViewById(R.id.iv_btn_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Claims with status 1 for the entry found in showSignInfo; a click before the
                // fetch completes sends sign id 0.
                requestSign(1, selectedSignId);
            }
        });

        signInfoView = findViewById(R.id.tv_sign_info);
        nextSignInfoView = findViewById(R.id.tv_next_sign_info);
        giftRecyclerView = findViewById(R.id.rv_sign_gift);

        adapter = new SignPopAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        giftRecyclerView.setLayoutManager(layoutManager);
        giftRecyclerView.setAdapter(adapter);
        // The item at position 6 spans two of the four columns
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // With seven items, positions 0 to 3 fill the first row, and 4 and 5 plus the
                // double-width 6 fill the second row exactly; an eighth item would start a third
                // row.
                return i == 6 ? 2 : 1;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int i) {
                final SignGiftBean info = adapter.getItem(i);
                // Clicks for which the adapter returns no item are ignored.
                if (info == null) {
                    return;
                }
                Intent intent = new Intent(mContext, ShowTabSignInGiftActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(StringResolver.resolve(""), i);
                // The casts need the lists held at click time to implement Serializable; a list
                // that does not would throw ClassCastException here.
                bundle.putSerializable(StringResolver.resolve(""), (Serializable) signDataList);
                bundle.putSerializable(StringResolver.resolve(""), (Serializable) signList);

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                // Request code 1 ties this launch to the check in onActivityResult.
                startActivityForResult(intent, 1);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, final int i) {
                // Holds the clicked view's id, not an adapter position.
                final int position = view.getId();

                rewardInfoList.clear();

                List<SignInfoBean.DefaultDatalistBean.RewardListBean._$1Bean> reward_list;
                // VIP users get the second reward list of the tapped entry; everyone else gets the
                // first.
                if (UserSessionManager.getInstance(mContext).getUserInfo().isMiZuVip()) {
                    reward_list = signDataList.get(i).getReward_list().get_$2();
                } else {
                    reward_list = signDataList.get(i).getReward_list().get_$1();
                }
                for (int o = 0; o < reward_list.size(); o++) {
                    rewardInfoList.add(new SignGiftInfo(reward_list.get(o).getIcon(), reward_list.get(o).getTitle(),
                            reward_list.get(o).getNum()));
                }

                // Only the view with id tv_week opens the dialog; other child ids only rebuild
                // rewardInfoList.
                if (position == R.id.tv_week) {
                    if (retroactiveDialog == null) {
                        retroactiveDialog = new RetroactiveDialog(mContext);
                    }
                    // The listeners are set again on each show because the handlers capture i, so
                    // the retroactive button always acts on the entry tapped most recently.
                    if (!retroactiveDialog.isShowing()) {
                        retroactiveDialog.show();
                        retroactiveDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                retroactiveDialog.dismiss();
                            }
                        });
                        retroactiveDialog.findViewById(R.id.btn_retroactive).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                retroactiveDialog.dismiss();
                                // Non-VIP users are routed to a page with two int extras (7 and
                                // 0); VIP users sign the tapped entry directly with status 2.
                                if (!UserSessionManager.getInstance(mContext).getUserInfo().isMiZuVip()) {
                                    RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
                                    request.withInt(StringResolver.resolve(""), 7);
                                    request.withInt(StringResolver.resolve(""), 0);
                                    request.navigation(mContext);
                                } else {
                                    requestSign(2, signDataList.get(i).getSign_id());
                                }
                            }
                        });
                    }
                }
            }
        });

        // Fetches the popup data once per creation. Only a response with code 200 reaches
        // showSignInfo; other codes and errors leave the grid empty, and errors are only printed.
        ApiService.pageKey().compose(ApiParams.<BaseNewRespBean<SignInfoBean>>process()).subscribe(new Observer<BaseNewRespBean<SignInfoBean>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(BaseNewRespBean<SignInfoBean> respBean) {
                if (respBean.getCode() == 200) {
                    showSignInfo(respBean.getData());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the detail activity returns result code 1 for this request, the popup closes as
        // well.
        if (requestCode == 1 && resultCode == 1) {
            finish();
        }
    }

    /**
     * Called with status 1 from the claim button and status 2 from the retroactive dialog. The
     * loading view shown here is hidden by onNext and by onError.
     */
    private void requestSign(int status, int signId) {
        showLoadingView();
        ApiService.process(status, signId).compose(ApiParams.<BaseNewRespBean<SignRespBean>>process()).subscribe(new Observer<BaseNewRespBean<SignRespBean>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(BaseNewRespBean<SignRespBean> respBean) {
                hideLoadingView();
                // A null body or a code other than 200 keeps the popup open and toasts either the
                // server message or a fallback text.
                if (respBean != null && respBean.getCode() == 200) {
                    toastMessage(respBean.getMessage());
                    SignRespBean data = respBean.getData();
                    // A recommendation in the reply opens another route that carries its record_id
                    // and a true flag.
                    if (data != null && data.getRecommend_info() != null) {
                        RouteRequest routeRequest = Router.getInstance().build(StringResolver.resolve(""));
                        routeRequest.withInt(StringResolver.resolve(""), data.getRecommend_info().getRecord_id());
                        routeRequest.withBoolean(StringResolver.resolve(""), true);
                        routeRequest.navigation(mContext);
                    }
                    // A successful reply closes the popup whether or not a recommendation was
                    // routed to.
                    finish();
                } else {
                    if (respBean != null) {
                        toastMessage(respBean.getMessage());
                    } else {
                        toastMessage(StringResolver.resolve(""));
                    }
                }

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                // Network or parse failures keep the popup open.
                toastMessage(StringResolver.resolve(""));
                hideLoadingView();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    public void showSignInfo(SignInfoBean signInfo) {
        // A null payload returns early and keeps all earlier state and the current grid.
        if (signInfo == null) {
            return;
        }
        giftList.clear();

        signInfoView.setText(signInfo.getBig_title());
        nextSignInfoView.setText(signInfo.getSub_title());
        // Replaced by the server's list rather than copied.
        signList = signInfo.getSign_list();
        for (int i = 0; i < signInfo.getDefault_datalist().size(); i++) {
            SignInfoBean.DefaultDatalistBean temp = signInfo.getDefault_datalist().get(i);
            // If several entries have status 1, the last one wins; for statuses [3, 3, 1, 0], the
            // sign_id at index 2 is kept.
            if (temp.getStatus() == 1) {
                selectedSignId = temp.getSign_id();
            }
            // Every bean is built from the entry's title and status with the third argument true.
            giftList.add(new SignGiftBean(temp.getTitle(), temp.getStatus(), true));
        }
        adapter.setNewData(giftList);
        // Assigned after the adapter update, so it always holds the list that produced the beans
        // now shown in the grid.
        signDataList = signInfo.getDefault_datalist();
    }

}
