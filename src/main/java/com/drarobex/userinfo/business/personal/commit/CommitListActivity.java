package com.drarobex.userinfo.business.personal.commit;

import android.os.Bundle;

import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.drarobex.userinfo.R;
import com.gardalix.StringResolver;
import com.melvodex.uikit.TopBarView;

/** The commit list page: its title is the one its opener passes. */
public class CommitListActivity extends YRBaseActivity {

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_commit_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        TopBarView topBarView = findViewById(R.id.top_bar_view);
        topBarView.setTitle(getIntent().getStringExtra(StringResolver.resolve("")));
    }
}
