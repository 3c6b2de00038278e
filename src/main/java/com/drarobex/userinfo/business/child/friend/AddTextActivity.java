/*
 * Edits the text content of a resource and saves it to the server. initEventAndData prefills the
 * editor from the ResourceInfo passed in and shows a live character count that follows every edit.
 * The top bar's text menu sends textContent through updateText with the resource's id, or 0 when
 * none was passed. The activity finishes with result code 200 and the returned resource only on a
 * successful reply.
 */
package com.drarobex.userinfo.business.child.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.tool.tool.ToastUtils;
import com.melvodex.uikit.TopBarView;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.api.UserInfoApi2;
import com.drarobex.userinfo.bean.ResourceInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AddTextActivity extends YRBaseActivity {

    private EditText editText;
    private TextView indexText;

    /**
     * Text that will be sent, kept in sync with the editor by afterTextChanged.
     */
    private String textContent;
    /**
     * Resource being edited, or null when creating new text.
     */
    private ResourceInfo resourceInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_add_text;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            resourceInfo = (ResourceInfo) getIntent().getSerializableExtra(StringResolver.resolve(""));
            if (resourceInfo != null) {
                textContent = resourceInfo.getContent();
            }
        }

        TopBarView topBarView = findViewById(R.id.title_layout);

        editText = findViewById(R.id.et_text);
        indexText = findViewById(R.id.tv_index);

        // Example: prefilled content "hello" shows the counter as 5 followed by the resolved
        // suffix.
        if (!TextUtils.isEmpty(textContent)) {
            editText.setText(textContent);
            indexText.setText(textContent.length() + StringResolver.resolve(""));
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the shared field on every edit, so the menu handler always sends the
                // latest text.
                textContent = editText.getText().toString();
                indexText.setText(textContent.length() + StringResolver.resolve(""));
            }
        });

        topBarView.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickTextMenu() {
                // TextUtils.isEmpty only rejects null or zero length, so text made only of spaces
                // is still sent.
                if (!TextUtils.isEmpty(textContent)) {
                    showLoadingView();

                    // An id of 0 is sent when no existing resource was passed in.
                    UserInfoApi2.updateText(resourceInfo != null ? resourceInfo.getId() : 0, textContent).subscribe(new Observer<BaseNewRespBean<ResourceInfo>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseNewRespBean<ResourceInfo> userInfoBeanBaseRespBean) {
                            hideLoadingView();

                            if (userInfoBeanBaseRespBean != null) {
                                ToastUtils.showToast(mContext, userInfoBeanBaseRespBean.getMessage());
                            }

                            // Success needs code 200 and non-null data; otherwise the activity
                            // stays open after the toast.
                            if (userInfoBeanBaseRespBean == null || userInfoBeanBaseRespBean.getCode() != 200
                                    || userInfoBeanBaseRespBean.getData() == null) {
                                return;
                            }

                            Intent data = new Intent();
                            data.putExtra(StringResolver.resolve(""), userInfoBeanBaseRespBean.getData());
                            // Result code 200, not RESULT_OK, marks success to the caller.
                            setResult(200, data);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Hides the loading view here because onComplete does nothing.
                            hideLoadingView();

                            ToastUtils.showToastResId(mContext, R.string.net_network_error);
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {
                    toastMessage(StringResolver.resolve(""));
                }
            }

            @Override
            public void onClickImageMenu() {
            }
        });
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }
}
