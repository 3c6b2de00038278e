package com.drarobex.userinfo.business.personal.complaint;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.base.mvp.BasePresenter;
import com.app.base.mvp.YRBaseActivity;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi;
import com.drarobex.userinfo.bean.GetReportInfoRespBean;
import com.gardalix.StringResolver;
import com.garvavio.usermanager.model.BaseRespBean;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.valdania.network.NetworkClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports a user (the homepage's menu): the reasons come from /v1/home-page/report-info; the checked reasons and
 * the typed one go to /v1/report/report.
 */
public class ReportActivity extends YRBaseActivity {

    private final List<CheckBox> reasonViews = new ArrayList<>();
    private final List<GetReportInfoRespBean.Reason> reasons = new ArrayList<>();
    private LinearLayout reasonList;
    private EditText otherView;
    private String userId;

    private static UserInfoApi api() {
        return NetworkClient.getInstance().create(UserInfoApi.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_report;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        userId = getIntent().getStringExtra(StringResolver.resolve(""));
        reasonList = findViewById(R.id.ll_reasons);
        otherView = findViewById(R.id.et_other);
        findViewById(R.id.tv_submit).setOnClickListener(v -> submit());
        api().getReportInfo().compose(ApiParams.<GetReportInfoRespBean>process())
                .subscribe(new ApiCallback<GetReportInfoRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(GetReportInfoRespBean result) {
                        if (result != null && result.getList() != null) {
                            showReasons(result.getList());
                        }
                    }
                });
    }

    private void showReasons(List<GetReportInfoRespBean.Reason> list) {
        reasons.clear();
        reasonViews.clear();
        reasonList.removeAllViews();
        for (GetReportInfoRespBean.Reason reason : list) {
            CheckBox box = new CheckBox(this);
            box.setText(reason.getName());
            reasonList.addView(box);
            reasons.add(reason);
            reasonViews.add(box);
        }
    }

    private void submit() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < reasonViews.size(); i++) {
            if (reasonViews.get(i).isChecked()) {
                ids.add(String.valueOf(reasons.get(i).getId()));
            }
        }
        String other = otherView.getText().toString().trim();
        if (ids.isEmpty() && other.isEmpty()) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        api().reportUser(userId, TextUtils.join(",", ids), other, "")
                .compose(ApiParams.<BaseRespBean>process())
                .subscribe(new ApiCallback<BaseRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseRespBean result) {
                        toastMessage(StringResolver.resolve(""));
                        finish();
                    }
                });
    }
}
