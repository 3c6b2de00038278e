/*
 * Menu screen for the friends section, with a trick list entry and a call entry whose visibility
 * and targets depend on flags of the session user.
 */
package com.drarobex.userinfo.business.child.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.garvavio.usermanager.UserSessionManager;
import com.drarobex.userinfo.ActivityNavigator;
import com.drarobex.userinfo.R;

public class MyFriendsActivity extends YRBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_my_friend;
    }

    @Override
    protected void initEventAndData(Bundle bundle) {
        View myTrickLayout = findViewById(R.id.rl_my_trick);
        boolean isGoddess = UserSessionManager.getInstance(mContext).getUserInfo().isGoddess();
        boolean isLive = UserSessionManager.getInstance(mContext).getUserInfo().isLiveGoddess();
        // The trick list entry is shown only to a goddess who is not a live goddess; for example,
        // isGoddess true with isLive true hides it.
        if(isGoddess && !isLive){
            myTrickLayout.setVisibility(View.VISIBLE);
        }else{
            myTrickLayout.setVisibility(View.GONE);
        }

        myTrickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, MyTrickListActivity.class);
                startActivity(it);
            }
        });

        findViewById(R.id.rl_my_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the flag read at setup, so the target depends on the session state as it
                // was when the screen opened.
                if(isGoddess){
                    ActivityNavigator.openMyCall(mContext);
                }else{
                    ActivityNavigator.openCallListsRecord(mContext);
                }

            }
        });

    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }
}
