/*
 * Shows the anchor's task page, with a header holding the avatar, nickname and a coloured prop
 * count, a use button, and tabbed pages of daily, weekly and optionally newcomer tasks. On
 * creation it reads the can-use flag from the arguments, wires the button, shows a loading view
 * and requests the task info. The response goes to bindTaskInfo, which builds the pages and fills
 * the header and lists. The can-use flag decides both the root background and whether the button
 * opens the use screen or a task dialog.
 */
package com.obderen.agora.business.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obderen.agora.R;
import com.obderen.agora.api.AgoraApi;
import com.obderen.agora.bean.AnchorTaskInfo;
import com.obderen.agora.bean.ReceiveInfo;
import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.ixlavan.base.widget.FragmentTabAdapter;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.UserInfo;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.PagerSlidingTabStripUser;
import com.melvodex.uikit.shapeview.YRCircleImageView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * @des 主播任务
 */
public class AnchorTaskFragment extends BaseMvpFragment {

    /**
     * Argument key for the boolean stored in canUseMiFan; if the key is absent, the flag keeps its
     * default of false.
     */
    public static final String ARG_CAN_USE = StringResolver.resolve("");
    public boolean canUseMiFan;
    private YRCircleImageView avatarView;
    private TextView nameText;
    private TextView funNumText;
    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    /**
     * Pages for the view pager in tab order; the list is rebuilt on each bindTaskInfo call.
     */
    private List<BaseMvpFragment> fragments;
    private ListTaskFragment dailyTaskFragment;
    private ListTaskFragment weekTaskFragment;
    /**
     * Created only when the config's newer status is 1; otherwise it stays null and bindTaskInfo
     * does not touch it.
     */
    private ListTaskFragment newerTaskFragment;
    private View rootLayout;
    private View useButton;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_anchor_task;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Read first, since the background choice below depends on the flag; the click listener
        // reads it at click time instead.
        if (null != bundle && bundle.containsKey(ARG_CAN_USE))
            canUseMiFan = bundle.getBoolean(ARG_CAN_USE);
        tabStrip = (PagerSlidingTabStripUser) getView().findViewById(R.id.tab_view);
        rootLayout = getView().findViewById(R.id.ll_root);
        viewPager = (ViewPager) getView().findViewById(R.id.view_pager);
        avatarView = (YRCircleImageView) getView().findViewById(R.id.avatar);
        nameText = (TextView) getView().findViewById(R.id.tv_name);
        funNumText = (TextView) getView().findViewById(R.id.tv_fun_num);
        useButton = getView().findViewById(R.id.iv_btn_use);
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowed users go to the use activity; others get the task dialog, shown in this
                // fragment's child fragment manager.
                if (canUseMiFan) {
                    Intent intent = new Intent(mActivity, UseMiFanActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    new TaskDialogFragment().show(getChildFragmentManager(), TaskDialogFragment.class.getSimpleName());
                }
            }
        });

        if (canUseMiFan) {
            rootLayout.setBackgroundResource(R.drawable.agora_white_corner_10);
        }

        showLoadingView();

        // Results arrive on this observer. A null response or null data leaves the page unbound,
        // and an error only hides the loading view.
        AgoraApi.getInstance()
                .getAnchorTaskInfo(new Observer<BaseNewRespBean<AnchorTaskInfo>>() {
                    @Override
                    public void onNext(BaseNewRespBean<AnchorTaskInfo> respBean) {
                        hideLoadingView();
                        if (null != respBean) {
                            AnchorTaskInfo anchorTaskInfo = respBean.getData();
                            bindTaskInfo(anchorTaskInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingView();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        hideLoadingView();
                    }
                });
    }

    /**
     * Null info is ignored. Each call builds new page fragments and a new pager adapter, so
     * repeated calls replace the previous tabs.
     */
    public void bindTaskInfo(AnchorTaskInfo anchorTaskInfo) {
        if (null == anchorTaskInfo)
            return;
        fragments = new ArrayList<>();
        dailyTaskFragment = new ListTaskFragment();
        dailyTaskFragment.setTitle(StringResolver.resolve(""));
        weekTaskFragment = new ListTaskFragment();
        weekTaskFragment.setTitle(StringResolver.resolve(""));
        fragments.add(dailyTaskFragment);
        fragments.add(weekTaskFragment);
        // The newcomer tab is added only when config is present with newer status 1, giving two or
        // three pages.
        if (anchorTaskInfo.getConfig() != null && anchorTaskInfo.getConfig().getNewer_status() == 1) {
            newerTaskFragment = new ListTaskFragment();
            newerTaskFragment.setTitle(StringResolver.resolve(""));
            fragments.add(newerTaskFragment);
        }
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // Keeping as many offscreen pages as there are tabs means no page is torn down when the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        UserInfo userInfo = anchorTaskInfo.getUser_info();
        if (null != userInfo) {
            ImageLoader.loadImage(mActivity, userInfo.getAvatar(), avatarView);
            nameText.setText(userInfo.getNickname());
            // The colour span starts at the prefix's length, so only the appended prop count is
            // coloured.
            SpannableString style = new SpannableString(StringResolver.resolve("") + userInfo.getProp_num());
            style.setSpan(new ForegroundColorSpan(Color.parseColor(StringResolver.resolve(""))), StringResolver.resolve("").length(), style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            funNumText.setText(style);
        }
        // Empty or missing lists are skipped, and a page takes a list only once its own adapter
        // exists (see ListTaskFragment.setTasks).
        List<ReceiveInfo> dailyTaskList = anchorTaskInfo.getDaily_task();
        if (dailyTaskList != null && dailyTaskList.size() > 0)
            dailyTaskFragment.setTasks(dailyTaskList);
        List<ReceiveInfo> weekTaskList = anchorTaskInfo.getWeek_task();
        if (weekTaskList != null && weekTaskList.size() > 0)
            weekTaskFragment.setTasks(weekTaskList);
        // Same condition as the tab creation above, so newerTaskFragment is non-null here.
        if (anchorTaskInfo.getConfig() != null && anchorTaskInfo.getConfig().getNewer_status() == 1) {
            List<ReceiveInfo> newTaskList = anchorTaskInfo.getNew_task();
            if (newTaskList != null && newTaskList.size() > 0)
                newerTaskFragment.setTasks(newTaskList);
        }
        //显示使用米粉按钮
        if (anchorTaskInfo.getConfig() != null && anchorTaskInfo.getConfig().getStatus() == 1) {
            // The button is only made visible here and never hidden, so its visibility otherwise
            // comes from the layout.
            useButton.setVisibility(View.VISIBLE);
        }
    }
}
