/*
 * Builds a welfare screen with a back button and a tab strip over a ViewPager. Its pages depend on
 * switches in the app init data and on the user's session. initEventAndData reads the requested
 * tab index from the intent, then adds fragments in a fixed order: sign-in, task, first recharge,
 * recharge rebate and level. It hands that list to a pager adapter and links the tab strip to the
 * pager. No presenter is used. A new intent sent to a running instance moves the pager back to the
 * first page.
 */
package com.draleria.pay.welfare;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.widget.TabPagerAdapter;
import com.draleria.pay.R;
import com.draleria.pay.firstrecharge.FirstRechargeFragment;
import com.draleria.pay.welfare.levelwelfare.LevelWelfareFragment;
import com.draleria.pay.welfare.rechargereward.RechargeTaskFragment;
import com.pay.welfare.sign.SignInFragment;
import com.routermkdd.router.Router;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.AppInitDataBean;
import com.tool.tool.DeviceUtils;
import com.melvodex.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;

public class WelfareActivity extends YRBaseActivity {
    /**
     * Key of an int extra whose value is an index into the page list built below, not a fixed page
     * identity.
     */
    public static final String EXTRA_TAB_INDEX = StringResolver.resolve("");
    private ArrayList<BaseMvpFragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private PagerSlidingTabStripUser tabStrip;
    private int initialTab = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_welfare;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Defaults to 0, the first page added, when the extra is absent.
        initialTab = getIntent().getIntExtra(EXTRA_TAB_INDEX, 0);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabStrip = findViewById(R.id.tab_bar);
        viewPager = findViewById(R.id.view_pager);

        final AppInitDataBean appInitDataBean = AppConfig.getInstance().getAppInitData();
        // Shows a message and calls closeCurrPage when the sign, task, recharge-rebate and level
        // switches are all off and the user has already recharged, which also skips the
        // first-recharge page. The anchor-task switch is not part of this check, so a live-goddess
        // user can still get the task page.
        if (appInitDataBean.getOpenSign() != 1 && appInitDataBean.getOpenTask() != 1 && appInitDataBean.getOpen_recharge() != 1 && appInitDataBean.getOpen_level() != 1 && UserSessionManager.getInstance(mContext).getUserInfo().getIsRecharge()) {
            toastMessage(StringResolver.resolve(""));
            closeCurrPage();
        }

        //签到tab
        if (appInitDataBean.getOpenSign() == 1) {
            // Pages are appended in this order, so a page's index depends on which earlier
            // switches are on. For example, with sign-in off and task on, index 0 is the task
            // page.
            SignInFragment fragment = new SignInFragment();
            fragments.add(fragment);
        }

        //任务tab
        int openTask = AppConfig.getInstance().getAppInitData().getOpenTask();
        int open_anchor_task = AppConfig.getInstance().getAppInitData().getOpen_anchor_task();
        // The task page is added when the general task switch is 1, or when the user is a live
        // goddess and the anchor-task switch is 1.
        if ((UserSessionManager.getInstance(mContext).getUserInfo().isLiveGoddess() && open_anchor_task == 1) || openTask == 1) {
            // The fragment is built through the router by path and cast to BaseMvpFragment; the
            // cast throws ClassCastException if the route yields another type.
            BaseMvpFragment taskFra = (BaseMvpFragment) Router.getInstance().build(StringResolver.resolve("")).navigation();
            taskFra.setTitle(StringResolver.resolve(""));
            fragments.add(taskFra);
        }

        //是否首充福利
        if (!UserSessionManager.getInstance(mContext).getUserInfo().getIsRecharge()) {
            // The first-recharge page is added only for users who have not recharged yet.
            fragments.add(new FirstRechargeFragment());
        }

        //是否充值返利
        if (AppConfig.getInstance().getAppInitData().getOpen_recharge() == 1) {
            fragments.add(new RechargeTaskFragment());
        }

        //是否等级福利
        if (AppConfig.getInstance().getAppInitData().getOpen_level() == 1) {
            fragments.add(new LevelWelfareFragment());
        }

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        tabStrip.setIndicatorRound(DeviceUtils.dp2px(mContext, 2.0F));

        // A limit equal to the page count keeps every page attached while switching tabs. With
        // four pages, the limit is 4.
        viewPager.setOffscreenPageLimit(fragments.size());
        // initialTab is used as given; ViewPager clamps an out-of-range index into 0 to count
        // minus 1.
        viewPager.setCurrentItem(initialTab);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Logs the position and pixel offset on every scroll frame; onPageSelected does
                // nothing.
                Log.d(StringResolver.resolve(""), StringResolver.resolve("") + position + StringResolver.resolve("") + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(StringResolver.resolve(""), StringResolver.resolve(""));
            }
        });
    }

    @Override
    protected Presenter initPresenter() {
        // The screen has no presenter, so null is returned.
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Selects page 0 whatever the new intent carries; EXTRA_TAB_INDEX is read only in
        // initEventAndData.
        viewPager.setCurrentItem(0);
    }
}
