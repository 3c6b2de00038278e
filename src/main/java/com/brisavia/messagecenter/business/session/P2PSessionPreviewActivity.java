/*
 * Pass-through screen: it reads an account ID from the launching intent, opens a peer-to-peer
 * session for it through SessionHelper, and finishes in every case, so it needs no layout or
 * presenter.
 */
package com.brisavia.messagecenter.business.session;

import android.os.Bundle;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.brisavia.messagecenter.session.SessionHelper;

public class P2PSessionPreviewActivity extends YRBaseActivity{
    public static final String EXTRA_KEY_ACCOUNT = StringResolver.resolve("");

    private String mUserIMId;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        mUserIMId = getIntent().getStringExtra(EXTRA_KEY_ACCOUNT);
        // A null or empty account skips the session call, and the activity still closes.
        if (TextUtils.isEmpty(mUserIMId)) {
            finish();
        } else {
            SessionHelper.startP2PSession(mContext, mUserIMId);
        }
        finish();
    }
}
