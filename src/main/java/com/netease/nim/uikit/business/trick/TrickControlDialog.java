/*
 * A bottom-anchored dialog that lists the user's TrickInfo items and sends the chosen one to the
 * account passed to getInstance. initEventAndData finds the views, wires the buttons and row
 * selection, and then calls initData. initData fetches the list and attaches the adapter only when
 * the server returns code 200 with a non-empty list. Selecting a row stores its index in the
 * adapter. The send button turns that index into an item id and calls NimApi.sendTrick, showing a
 * loading view while the request runs.
 */
package com.netease.nim.uikit.business.trick;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpDialog;
import com.app.base.mvp.Presenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimApi;
import com.netease.nim.uikit.bean.TrickInfo;
import com.routermkdd.router.Router;
import com.garvavio.usermanager.model.BaseNewRespBean;

import java.util.List;
import java.util.Objects;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TrickControlDialog extends BaseMvpDialog {

    private RecyclerView likeRecyclerView;
    private MyTrackListAdapter trackListAdapter = new MyTrackListAdapter();
    private RelativeLayout empty_tip;

    /**
     * This field is static, so every dialog instance shares it, and each getInstance call
     * overwrites the target of any dialog already built.
     */
    private static String uid;

    public static TrickControlDialog getInstance(String accid) {

        uid = accid;

        TrickControlDialog dialog = new TrickControlDialog();
        dialog.setDefaultDimAmount(R.style.AnimBottom2Top);
        return dialog;
    }

    @Override
    protected float getDimAmount() {
        return 0.5f;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected float getLayoutWidth() {
        return 1.f;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_fragmeng_trick_dialog;
    }

    /**
     * Only a 200 response with a non-empty list changes the views. Any other response, or an error
     * (which is just printed), leaves the empty tip showing and no adapter attached.
     */
    public void initData() {

        NimApi.getTrickInfoList().subscribe(new Observer<BaseNewRespBean<List<TrickInfo>>>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(BaseNewRespBean<List<TrickInfo>> bean) {

                if (bean != null && bean.getCode() == 200) {
                    List<TrickInfo> data = bean.getData();
                    if (!isEmptyList(data)) {
                        trackListAdapter.setNewData(data);
                        // This callback touches empty_tip and likeRecyclerView, so initData must
                        // run after initEventAndData has found them.
                        empty_tip.setVisibility(View.GONE);
                        likeRecyclerView.setVisibility(View.VISIBLE);
                        likeRecyclerView.setAdapter(trackListAdapter);
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        likeRecyclerView = (RecyclerView) mRootView.findViewById(R.id.friend_fans_recycle_list);
        empty_tip = (RelativeLayout) mRootView.findViewById(R.id.empty_tip);
        mRootView.findViewById(R.id.tv_btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build(StringResolver.resolve("")).navigation(mActivity);
                dismiss();
            }
        });
        mRootView.findViewById(R.id.tv_btn_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build(StringResolver.resolve("")).navigation(mActivity);
                dismiss();
            }
        });
        mRootView.findViewById(R.id.tv_btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending requires a selected row. Without one, only a toast is shown and no
                // request is made.
                if (trackListAdapter != null && trackListAdapter.position != -1){

                    showLoadingView();
                    // Maps the stored index back to its item and sends that item's id together
                    // with the shared static uid.
                    NimApi.sendTrick(trackListAdapter.getItem(trackListAdapter.position).getId(),uid)
                            .subscribe(new Observer<BaseNewRespBean>() {
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // The loading view is hidden on both error and response, so a failed
                            // request doesn't leave it showing.
                            hideLoadingView();
                        }

                        @Override
                        public void onNext(BaseNewRespBean baseNewRespBean) {
                            hideLoadingView();
                            if (baseNewRespBean != null){
                                // The server message is shown for every non-null response, but the
                                // dialog closes only when the code is 200.
                                toastMessage(baseNewRespBean.getMessage());
                                if (baseNewRespBean.getCode()==200){
                                    dismiss();
                                }
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {
                    toastMessage(StringResolver.resolve(""));
                }
            }
        });


        likeRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        DividerItemDecoration itemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        // requireNonNull throws at setup time if the divider drawable can't be loaded, instead of
        // passing null to setDrawable.
        itemDecoration.setDrawable(Objects.requireNonNull(mActivity.getDrawable(R.drawable.nim_item_decoration_white)));
        likeRecyclerView.addItemDecoration(itemDecoration);

        trackListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Refreshes the whole list rather than one row, because the row that was selected
                // before must also lose its marker.
                trackListAdapter.position = position;
                trackListAdapter.notifyDataSetChanged();

            }
        });

        initData();
    }


    /**
     * Treats null and a list with no elements the same way, so a response with missing data is
     * handled like an empty one.
     */
    public boolean isEmptyList(List list) {

        if (list == null || list.isEmpty()) {
            return true;
        }
        return false;
    }


}
