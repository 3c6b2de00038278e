/*
 * Invite screen opened by LiveInviteTaskManager, showing the anchor's nickname and a configured
 * image. Closing records a statistics event, raises the manager's decline count and finishes.
 * Accepting records an event, routes to the live room with the record id, marks the invite
 * accepted and finishes. The record id and name arrive as intent extras, are replaced on
 * onNewIntent and are kept across recreation through saved state.
 */
package com.brisavia.messagecenter.business.liveinvited;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavan.base.BaseApp;
import com.app.base.mvp.YRBaseActivity;
import com.app.base.mvp.Presenter;
import com.brisavia.messagecenter.R;
import com.garvavio.usermanager.model.AppImageInfoBean;
import com.tool.tool.ImageLoader;
import com.gardalix.StringResolver;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import app.stats.upload.StatisticsReporter;
import app.stats.upload.eventcodes.Entry;
import app.stats.upload.eventcodes.LiveInviteCode;

/**
 * 用户直播邀请接收页面
 */
public class LiveInvitedActivity extends YRBaseActivity{

    /**
     * These keys are used both for the intent extras and for the saved-instance bundle.
     */
    public static final String EXTRA_KEY_RECORD_ID = StringResolver.resolve("");
    public static final String EXTRA_KEY_NAME = StringResolver.resolve("");

    private String mLiveRecordId;
    private String mName;

    /**
     * Called from both initEventAndData and onNewIntent, so the views are looked up again and the
     * listeners are reassigned each time.
     */
    private void initView(){
        TextView name = (TextView) findViewById(R.id.tv_name);
        ImageView liveImg = (ImageView) findViewById(R.id.im_live_zbtjtc);
        View closeImg = findViewById(R.id.iv_close);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StatisticsReporter.statisticEvent(Entry.Action, LiveInviteCode.zbtj_zbtjgb);

                // The manager stops offering invites once this count reaches 3, so the third close
                // ends them.
                LiveInviteTaskManager.getInstance(mContext).addUserCloseDialogNum();

                finish();
            }
        });

        View receiveBtn = findViewById(R.id.btn_receive);
        receiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StatisticsReporter.statisticEvent(Entry.Action, LiveInviteCode.zbtj_zbtjclick);

                RouteRequest routeRequest = Router.getInstance().build(StringResolver.resolve(""));
                routeRequest.withString(StringResolver.resolve(""), mLiveRecordId);
                routeRequest.navigate(mContext);

                // Setting the flag makes later startTask and showLiveInviteDialog calls return
                // early.
                LiveInviteTaskManager.getInstance(mContext).changeAcceptInvite(true);

                finish();
            }
        });

        AppImageInfoBean appImageInfoBean = BaseApp.getInstance().getConfigData().getAppImageInfoBean();

        // The image loads only when the config has live image info; otherwise the view keeps
        // whatever the layout gives it.
        if (appImageInfoBean != null && appImageInfoBean.getLive() != null) {

            String zbtjtc = appImageInfoBean.getLive().getZbtjtc();

            ImageLoader.load(mContext, zbtjtc, liveImg);

        }

        // Set last, so it reflects mName after any intent or saved-state override.
        name.setText(mName);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_dialog_liveroom_receive;
    }

    @Override
    protected Presenter initPresenter() {
        // No presenter; this screen has no data loading of its own.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        Intent intent = getIntent();

        mLiveRecordId = intent.getStringExtra(EXTRA_KEY_RECORD_ID);
        mName = intent.getStringExtra(EXTRA_KEY_NAME);

        // After recreation, the saved values replace what the original intent carried.
        if (savedInstanceState != null) {
            mLiveRecordId = savedInstanceState.getString(EXTRA_KEY_RECORD_ID);
            mName = savedInstanceState.getString(EXTRA_KEY_NAME);
        }

        StatisticsReporter.statisticEvent(Entry.Page, LiveInviteCode.zbtj_zbtjzs);

        initView();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        mLiveRecordId = intent.getStringExtra(EXTRA_KEY_RECORD_ID);
        mName = intent.getStringExtra(EXTRA_KEY_NAME);

        // Each new intent is reported as another page show.
        StatisticsReporter.statisticEvent(Entry.Page, LiveInviteCode.zbtj_zbtjzs);

        initView();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the current values, which may come from a later onNewIntent rather than the first
        // intent.
        outState.putString(EXTRA_KEY_RECORD_ID, mLiveRecordId);
        outState.putString(EXTRA_KEY_NAME, mName);

    }

}
