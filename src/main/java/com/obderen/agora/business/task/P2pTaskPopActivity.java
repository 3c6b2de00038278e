/*
 * Activity that shows anchor tasks in three swipeable tabs, each one a ListTaskFragment.
 * initEventAndData creates the three fragments in tab order and attaches them to the ViewPager and
 * tab strip through TaskPagerAdapter. It then fetches BannerApi.getAnchorTasks once, and
 * showAnchorTasks passes the daily, weekly and new-task lists to the matching fragment. The
 * fragment fields are assigned before the request is made, so they exist when the reply is
 * handled.
 */
package com.obderen.agora.business.task;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.AnchorTaskInfo;
import com.obderen.agora.bean.ReceiveInfo;
import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.widget.TaskPagerAdapter;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.melvodex.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class P2pTaskPopActivity extends YRBaseActivity {

    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private TaskPagerAdapter pagerAdapter;
    private ListTaskFragment dailyFragment;
    private ListTaskFragment weekFragment;
    private ListTaskFragment newFragment;
    /**
     * Pager pages in tab order: daily, week, new.
     */
    private List<BaseMvpFragment> fragments;

    @Override protected int getLayoutId() {
        return R.layout.agora_avtivity_task_pop;
    }

    @Override protected Presenter initPresenter() {
        return null;
    }

    @Override protected void initEventAndData(Bundle savedInstanceState) {
        tabStrip = (PagerSlidingTabStripUser) findViewById(R.id.tab_view);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The close view just finishes the activity.
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        fragments = new ArrayList<>();
        dailyFragment = new ListTaskFragment();
        // Each of the three tabs enables its empty hint, which covers tabs that setTasks never
        // fills.
        dailyFragment.setShowEmptyHint(true);
        dailyFragment.setTitle(StringResolver.resolve(""));
        fragments.add(dailyFragment);
        weekFragment = new ListTaskFragment();
        weekFragment.setTitle(StringResolver.resolve(""));
        weekFragment.setShowEmptyHint(true);
        fragments.add(weekFragment);
        newFragment = new ListTaskFragment();
        newFragment.setTitle(StringResolver.resolve(""));
        newFragment.setShowEmptyHint(true);
        fragments.add(newFragment);
        pagerAdapter = new TaskPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // Keeping every page retained lets showAnchorTasks update all three fragments, not only
        // the visible page and its neighbours.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The loading view is hidden again in both onNext and onError.
        showLoadingView();
        BannerApi.getAnchorTasks()
                .subscribe(new Observer<BaseNewRespBean<AnchorTaskInfo>>() {
                    @Override
                    public void onNext(BaseNewRespBean<AnchorTaskInfo> taskInfoBean) {
                        hideLoadingView();
                        // A null response skips showing anything, and the tabs keep their initial
                        // state.
                        if (taskInfoBean != null) {
                            AnchorTaskInfo data = taskInfoBean.getData();
                            showAnchorTasks(data);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoadingView();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Null data returns at once. Each list is passed on only when it is non-null and non-empty, so
     * a missing or empty list leaves its tab untouched.
     */
    public void showAnchorTasks(AnchorTaskInfo data) {
        if (data == null) return;
        List<ReceiveInfo>TodayTask = data.getDaily_task();
        if (TodayTask != null && TodayTask.size() > 0) {
            dailyFragment.setTasks(TodayTask);
        }
        List<ReceiveInfo> WeekTask = data.getWeek_task();
        if (WeekTask != null && WeekTask.size() > 0) {
            weekFragment.setTasks(WeekTask);
        }
        List<ReceiveInfo> GrownTask = data.getNew_task();
        if (GrownTask != null && GrownTask.size() > 0) {
            List<ReceiveInfo> GrownTask1 = data.getNew_task();
            if (GrownTask1 != null && GrownTask1.size() > 0)
                newFragment.setTasks(GrownTask);
        }
    }
}
