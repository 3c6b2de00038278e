/*
 * Post-call summary screen that shows the peer's avatar, nickname, call duration and gold, parsed
 * from a JSON intent extra into InfoData with Gson. The complaint button opens a shared page for
 * the peer's user id. The confirm button sends the typed text as a remark through MsgApi.setRemark
 * and toasts the server's message. initView must run before bindInfo because binding writes into
 * the found views. onNewIntent swaps in the new intent and binds again, so a reused instance shows
 * the latest call.
 */
package com.obderen.agora.business.hangup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.R;
import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.google.gson.Gson;
import com.brisavia.messagecenter.api.MsgApi;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.tool.tool.ImageLoader;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HangUpCallInInfoActivity extends YRBaseActivity implements View.OnClickListener {
    public static final String EXTRA_INFO = StringResolver.resolve("");
    private TextView contentView;
    private ImageView titleBackView;
    private InfoData info;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView durationView;
    private TextView goldView;
    private TextView goldNameView;

    /**
     * Parses the extra and fills the views; any exception while parsing or binding is printed and
     * swallowed, so the views keep their previous contents.
     */
    private void bindInfo() {
        try {
            String stringExtra = getIntent().getStringExtra(EXTRA_INFO);
            // Gson returns null for a null extra, and the next line then calls finish().
            info = new Gson().fromJson(stringExtra, InfoData.class);
            if (info == null) finish();
            ImageLoader.loadImage(mContext, info.getAvatar(), avatarView);
            nicknameView.setText(info.getNickname());
            durationView.setText(info.getDuration());
            goldView.setText(info.getGold());
            goldNameView.setText(info.getGold_name());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_chat_service_comment_in;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
        bindInfo();
    }

    public void initView() {
        avatarView = findViewById(R.id.avatar);
        contentView = findViewById(R.id.et_content);
        nicknameView = findViewById(R.id.nickname);
        durationView = findViewById(R.id.duration);
        goldView = findViewById(R.id.gold);
        goldNameView = findViewById(R.id.gold_name);
        titleBackView = findViewById(R.id.title_back);
        titleBackView.setOnClickListener(this);
        findViewById(R.id.complaint).setOnClickListener(this);
        findViewById(R.id.tv_btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            finish();
        } else if (v.getId() == R.id.complaint) {
            // Uses the user id from the last successful bind, converted to a String.
            ActivityNavigator.routeToPageShared(this, String.valueOf(info.getUser_id()));
        } else if (v.getId() == R.id.tv_btn_confirm) {
            showLoadingView();
            String content = contentView.getText().toString();
            // No scheduler is composed here and onSubscribe ignores its Disposable, so this
            // request is not tied to the activity's lifecycle.
            MsgApi.setRemark(String.valueOf(info.getUser_id()), content)
                    .subscribe(new Observer<BaseNewRespBean<Void>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseNewRespBean<Void> baseNewRespBean) {
                            hideLoadingView();
                            // Only a non-null body produces a toast; errors just hide loading and
                            // print the stack trace.
                            if (baseNewRespBean != null)
                                toastMessage(baseNewRespBean.getMessage());
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoadingView();
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because bindInfo reads getIntent(); without it the original extra
        // would be parsed again.
        setIntent(intent);
        bindInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
