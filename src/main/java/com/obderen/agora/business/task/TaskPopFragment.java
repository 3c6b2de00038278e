/*
 * Builds the task tabs for an embedded task panel and picks one of two tab sets from the user's
 * session flags and the app config. A goddess who is not a live goddess, with openFriendsTask at
 * 1, gets three ListTaskFragment tabs filled later from BannerApi.getAnchorTasks. Everyone else
 * gets up to two tabs, anchor tasks and normal tasks, each configured through an argument bundle.
 * All tabs are in the list before the adapter is created, and the async result only updates
 * fragments already in that list.
 */
package com.obderen.agora.business.task;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.obderen.agora.R;
import com.obderen.agora.api.BannerApi;
import com.obderen.agora.bean.AnchorTaskInfo;
import com.obderen.agora.bean.ReceiveInfo;
import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.ixlavan.base.widget.TabPagerAdapter;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.melvodex.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TaskPopFragment extends BaseMvpFragment {

    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private List<BaseMvpFragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_task_pop;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The views are looked up through getView(), so the fragment's view must already exist
        // when initEventAndData runs.
        tabStrip = (PagerSlidingTabStripUser) getView().findViewById(R.id.tab_view);
        viewPager = (ViewPager) getView().findViewById(R.id.view_pager);

        fragments = new ArrayList<>();
        boolean isNormaluser = (UserSessionManager.getInstance(mActivity).getUserInfo().isGoddess() && !UserSessionManager.getInstance(mActivity).getUserInfo().isLiveGoddess());
        int openFriendsTask = AppConfig.getInstance().getConfig().getOpenFriendsTask();
        if (openFriendsTask == 1 && isNormaluser) {
            // Only this three-tab branch calls setShouldExpand(true); the other branch leaves the
            // strip's default setting.
            tabStrip.setShouldExpand(true);
            // The three list fragments are final so the anonymous Observer below can reach them.
            // They are added in daily, week, new order, which fixes the tab order.
            final ListTaskFragment dailyTaskFragment = new ListTaskFragment();
            // Each list starts with no tasks and the empty hint on, so a tab shows the hint unless
            // the request delivers tasks for it.
            dailyTaskFragment.setShowEmptyHint(true);
            dailyTaskFragment.setTitle(StringResolver.resolve(""));
            fragments.add(dailyTaskFragment);

            final ListTaskFragment weekTaskFragment = new ListTaskFragment();
            weekTaskFragment.setTitle(StringResolver.resolve(""));
            weekTaskFragment.setShowEmptyHint(true);
            fragments.add(weekTaskFragment);

            final ListTaskFragment newTaskFragment = new ListTaskFragment();
            newTaskFragment.setTitle(StringResolver.resolve(""));
            newTaskFragment.setShowEmptyHint(true);
            fragments.add(newTaskFragment);


            // The request does not hold up setup: the adapter below is built at once, and task
            // lists arrive later through onNext.
            BannerApi.getInstance().getAnchorTasks(new Observer<BaseNewRespBean<AnchorTaskInfo>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseNewRespBean<AnchorTaskInfo> taskInfoBaseNewRespBean) {
                    // A null response or null data leaves all three tabs empty. Each list is
                    // applied only when it is non-null and non-empty. For example, two daily tasks
                    // and an empty week list update the daily tab and leave the week tab on its
                    // empty hint.
                    if (taskInfoBaseNewRespBean != null) {
                        AnchorTaskInfo anchorTaskinfo = taskInfoBaseNewRespBean.getData();
                        if (anchorTaskinfo == null) {
                            return;
                        }
                        List<ReceiveInfo> tasksList = anchorTaskinfo.getDaily_task();
                        if (tasksList != null && tasksList.size() > 0) {
                            dailyTaskFragment.setTasks(tasksList);
                        }
                        tasksList = anchorTaskinfo.getWeek_task();
                        if (tasksList != null && tasksList.size() > 0) {
                            weekTaskFragment.setTasks(tasksList);
                        }
                        tasksList = anchorTaskinfo.getNew_task();
                        if (tasksList != null && tasksList.size() > 0) {
                            List<ReceiveInfo> newTasksCheck = anchorTaskinfo.getNew_task();
                            if (newTasksCheck != null && newTasksCheck.size() > 0) {
                                newTaskFragment.setTasks(tasksList);
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });


        } else {
            // In this branch isGoddess holds the live-goddess flag, and the anchor tab needs it
            // true with open_anchor_task equal to 1.
            int openAnchorTask = AppConfig.getInstance().getConfig().getOpen_anchor_task();
            boolean isGoddess = UserSessionManager.getInstance(mActivity).getUserInfo().isLiveGoddess();

            if (isGoddess && openAnchorTask == 1) {//主播任务
                BaseMvpFragment anchorTaskFragment = new AnchorTaskFragment();
                Bundle anchorTaskbundle = new Bundle();
                // The anchor tab gets a boolean argument set to true, which the activity version
                // of this screen does not pass.
                anchorTaskbundle.putBoolean(StringResolver.resolve(""), true);
                anchorTaskFragment.setArguments(anchorTaskbundle);
                anchorTaskFragment.setTitle(StringResolver.resolve(""));
                fragments.add(anchorTaskFragment);
            }
            // The normal tab here depends on openTask rather than the openLiveTask switch that
            // TaskPopActivity checks.
            if (AppConfig.getInstance().getConfig().getOpenTask() == 1) {
                BaseMvpFragment normaluTaskFragment = new NormalTaskFragment();
                Bundle normaluTaskbundle = new Bundle();
                // Unlike TaskPopActivity, which forwards its intent extras, this passes both int
                // arguments as fixed zeros plus a boolean set to true.
                normaluTaskbundle.putInt(StringResolver.resolve(""), 0);
                normaluTaskbundle.putInt(StringResolver.resolve(""), 0);
                normaluTaskbundle.putBoolean(StringResolver.resolve(""), true);
                normaluTaskFragment.setArguments(normaluTaskbundle);
                normaluTaskFragment.setTitle(StringResolver.resolve(""));
                fragments.add(normaluTaskFragment);
            }
        }
        // getChildFragmentManager makes the tab fragments children of this fragment, so their
        // lifecycle follows it rather than the activity.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // The offscreen limit equals the tab count, so every tab stays loaded, including the list
        // tabs that onNext may fill later.
        viewPager.setOffscreenPageLimit(fragments.size());
    }


}
