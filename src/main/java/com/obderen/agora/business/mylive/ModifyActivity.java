/*
 * Screen for changing the user's name. It focuses the text field, opens the soft keyboard and,
 * when the top bar's text menu is tapped, sends the text through BannerApi.modifyName.
 */
package com.obderen.agora.business.mylive;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;

import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.melvodex.uikit.TopBarView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class ModifyActivity extends YRBaseActivity {

    private TopBarView titleBar;
    private EditText contentEdit;

    /**
     * No presenter is used; the request is made directly from the activity.
     */
    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_modify;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_layout);
        contentEdit = findViewById(R.id.et_content);
        titleBar.setOnMenuClickListener(new TopBarView.Entry() {
            @Override
            public void onClickImageMenu() {

            }

            @Override
            public void onClickTextMenu() {
                // TextUtils.isEmpty checks only for null or zero length, so text made of spaces is
                // still sent. Empty input closes the screen without making a request.
                if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
                    BannerApi.modifyName(contentEdit.getText().toString()).subscribe(new Observer<BaseNewRespBean<Void>>() {
                        @Override
                        public void onSubscribe(@NotNull Disposable disposable) {

                        }

                        @Override
                        public void onNext(@NotNull BaseNewRespBean<Void> baseRespBean) {
                            // The server message is shown whatever the code. Only code 200 closes
                            // the screen, so any other code leaves the form open for another try.
                            toastMessage(baseRespBean.getMessage());
                            if (baseRespBean.getCode() == 200) {
                                finish();
                            }
                        }

                        @Override
                        public void onError(@NotNull Throwable throwable) {
                            // On failure a fixed resolved message is shown and the screen stays
                            // open.
                            throwable.printStackTrace();
                            ModifyActivity.this.toastMessage(StringResolver.resolve(""));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                } else {
                    finish();
                }
            }
        });

        // The field gets focus before the soft-input mode is set, so the keyboard opens for it on
        // entry.
        contentEdit.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
