/*
 * Lets the user browse a three-column grid of numbers fetched by a key, search or reload them, and
 * pick one to verify and bind. Every load goes through loadNumbers, which either fills
 * GoodNumberAdapter or switches to the empty layout. Tapping a number calls verifyNumber, whose
 * BindCallback shows a dialog: on success its right button calls bindNumber, and on failure it
 * routes to another page. All requests pass the base activity's mCompositeDisposable to
 * ApiCallback. initView must run before any listener is set or anything loads, because it assigns
 * every view field.
 */
package com.drarobex.userinfo.business.goodmobile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.ResourceStrings;
import com.app.base.mvp.MvpView;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvavio.usermanager.constant.DynamicType;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.melvodex.uikit.dialog.Entry;
import com.drarobex.userinfo.ActivityNavigator;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.GoodMobileRespBean;

import io.reactivex.disposables.CompositeDisposable;

public class GoodMobileActivity extends YRBaseActivity implements View.OnClickListener{

    private RecyclerView mobileList;
    private EditText searchInput;
    private ImageView searchIcon;
    TextView searchChangeView;
    private ImageView backView;
    TextView numberText;
    TextView chatServiceView;
    private LinearLayout loadingLayout;

    /**
     * Shared by the grid, the child-click handler and loadNumbers, which replaces its data after
     * each successful load.
     */
    private GoodNumberAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_good_mobile;
    }
    @Override
    protected Presenter initPresenter() {
        return null;
    }

    private void initView() {
        // The three rule lines take their text from ResourceStrings rather than from the layout.
        TextView rule_content1 = findViewById(R.id.tv_rule_line1);
        TextView rule_content2 = findViewById(R.id.tv_rule_line2);
        TextView rule_content3 = findViewById(R.id.tv_rule_line3);

        rule_content1.setText(ResourceStrings.getInstance().getResourceString(R.string.usermodule_good_moblie_rule_line1));
        rule_content2.setText(ResourceStrings.getInstance().getResourceString(R.string.usermodule_good_moblie_rule_line2));
        rule_content3.setText(ResourceStrings.getInstance().getResourceString(R.string.usermodule_good_moblie_rule_line3));
        mobileList = findViewById(R.id.rl_mobile_list);
        searchInput = findViewById(R.id.et_search_content);
        searchIcon = findViewById(R.id.iv_search);
        searchChangeView = findViewById(R.id.tv_search_change);
        backView = findViewById(R.id.iv_back);
        numberText = findViewById(R.id.tv_number_show);
        chatServiceView = findViewById(R.id.tv_chat_service);
        loadingLayout = findViewById(R.id.ll_loading_init);
        adapter = new GoodNumberAdapter();
        // Three columns per row, so seven numbers, for example, lay out as rows of 3, 3 and 1.
        mobileList.setLayoutManager(new GridLayoutManager(this, 3));
        mobileList.setAdapter(adapter);
        // This fires only for child views registered with addOnClickListener in
        // GoodNumberAdapter.convert, which is the number text.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                // Verification starts with the tapped item's id and fid. The same fid is then
                // shown in numberText, and the tapped position becomes the highlighted cell.
                verifyNumber(GoodMobileActivity.this.adapter.getItem(position).getId(), GoodMobileActivity.this.adapter.getItem(position).getFid());
                GoodMobileActivity.this.numberText.setText(GoodMobileActivity.this.adapter.getItem(position).getFid());
                GoodMobileActivity.this.adapter.setSelectedPosition(position);
            }
        });

        chatServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a page by name through ActivityNavigator, with the name supplied by
                // StringResolver.
                ActivityNavigator.routeWithName(mContext, StringResolver.resolve(""));
            }
        });
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Runs first because the listeners below use backView, searchIcon and searchChangeView,
        // which initView assigns.
        initView();
        backView.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        searchChangeView.setOnClickListener(this);
        // The first load uses an empty key.
        loadNumbers("");
    }
    private void loadNumbers(final String key) {
        UserInfoApi2.pageKey(key)
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<GoodMobileRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(GoodMobileRespBean endpoint) {
                        // hideLoadingView runs on both the result path and the exception path, so
                        // the indicator is cleared after any response.
                        hideLoadingView();
                        // A non-null response with at least one entry shows the grid and replaces
                        // the adapter data. A null response or an empty list shows the empty
                        // layout instead.
                        if (endpoint != null && endpoint.getList().size() >= 1) {
                            hideInitLoadingView();
                            adapter.setNewData(endpoint.getList());
                        } else
                            showDataEmpty();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // On failure only the indicator is hidden, and the grid keeps whatever it
                        // showed before.
                        hideLoadingView();
                    }
                });
    }
    /**
     * Together with showDataEmpty, this switches between the grid and ll_loading_init, leaving
     * exactly one of them visible.
     */
    public void hideInitLoadingView() {
        mobileList.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    public void showDataEmpty() {
        mobileList.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_search) {
            // A blank search is ignored: input of only spaces trims to empty, and nothing loads.
            if(!TextUtils.isEmpty(searchInput.getText().toString().trim())){
                loadNumbers(searchInput.getText().toString().trim());
            }

        } else if (i == R.id.tv_search_change) {//换一换
            // Reloads with the trimmed text even when it is empty, which is the same key the first
            // load uses.
            loadNumbers(searchInput.getText().toString().trim());
        } else if (i == R.id.iv_back) {
            closeCurrPage();
        }
    }

    /**
     * Called only from RetryListener's right button, that is, after verification succeeded and the
     * user confirmed in the dialog. On success the server message is shown as a toast. On failure
     * a dialog shows msg, and its two listeners run no code.
     */
    final void bindNumber(String id, final String fid) {
        UserInfoApi2.token(id, fid)
                .compose(ApiParams.endpoint())
                .subscribe(new ApiCallback<BaseNewRespBean>(this, mCompositeDisposable) {
                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleResult(BaseNewRespBean endpoint) {
                        toastMessage(endpoint.getMessage());
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        new Entry.CacheSyncTask(mContext).token(StringResolver.resolve(""))
                                .process(true)
                                .buildParams(msg)
                                .endpoint(StringResolver.resolve(""))
                                .buildParams(new Entry.DialogListener() {
                                    @Override
                                    public void OnRightClickListener() {

                                    }

                                    @Override
                                    public void OnLeftClickListener() {

                                    }
                                }).buildParams()
                                .show();
                    }
                });
    }

    /**
     * The id and fid are handed to BindCallback so that its dialog can later bind the same number
     * that was verified.
     */
    private void verifyNumber(final String id, final String fid) {
        UserInfoApi2.endpoint(id, fid)
                .compose(ApiParams.endpoint())
                .subscribe(new BindCallback(this, this, mCompositeDisposable, id, fid));
    }

    /**
     * 号码校验回调：成功时弹窗确认绑定，失败时弹窗可跳转页面
     */
    private static class BindCallback extends ApiCallback<BaseNewRespBean> {
        /**
         * Held so the dialog listeners can reach the activity's context and its bindNumber method,
         * using the verified id and fid.
         */
        final GoodMobileActivity activity;
        final String id;
        final String fid;

        BindCallback(GoodMobileActivity activity, MvpView base, CompositeDisposable task, final String id, final String fid) {
            super(base, task);
            this.activity = activity;
            this.id = id;
            this.fid = fid;
        }

        @Override
        public boolean isToastBusinessError() {
            return false;
        }

        @Override
        public boolean isToastCommError() {
            return false;
        }

        @Override
        public void handleResult(BaseNewRespBean endpoint) {
            // The success dialog shows the server message. Its listener is a RetryListener, so the
            // right button goes on to binding.
            new Entry.CacheSyncTask(activity.mContext).token(StringResolver.resolve(""))
                    .buildParams(endpoint.getMessage())
                    .buildParams(true)
                    .process(StringResolver.resolve(""))
                    .endpoint(StringResolver.resolve(""))
                    .buildParams(new RetryListener(this))
                    .buildParams()
                    .show();
        }

        @Override
        public void handleException(Throwable e, String code, String msg) {
            // The failure dialog shows msg. Its listener is an OpenPageListener, so the right
            // button leaves this page.
            Entry.CacheSyncTask task = new Entry.CacheSyncTask(activity.mContext).token(StringResolver.resolve("")).buildParams(msg);
            task.endpoint(StringResolver.resolve("")).process(StringResolver.resolve(""));
            task.buildParams(new OpenPageListener(this));
            task.buildParams().show();
        }

        private static class RetryListener implements Entry.DialogListener {
            private final BindCallback bindCallback;
            RetryListener(BindCallback bindCallback) {
                this.bindCallback = bindCallback;
            }

            @Override
            public void OnLeftClickListener() {

            }
            @Override
            public void OnRightClickListener() {
                // Binds with the same id and fid that passed verification.
                bindCallback.activity.bindNumber(bindCallback.id, bindCallback.fid);
            }
        }

        private static class OpenPageListener implements Entry.DialogListener {
            private final BindCallback bindCallback;
            OpenPageListener(BindCallback bindCallback) {
                this.bindCallback = bindCallback;
            }
            @Override
            public void OnLeftClickListener() {

            }
            @Override
            public void OnRightClickListener() {
                // Routes with DynamicType.ORIGIN_BY_USERINFO and index 0.
                ActivityNavigator.routeWithTypeAndIndex(bindCallback.activity.mContext, DynamicType.ORIGIN_BY_USERINFO,
                        0);
            }
        }
    }
}
