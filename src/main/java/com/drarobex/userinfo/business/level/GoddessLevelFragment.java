/*
 * Shows the anchor-level page: the session avatar, the nickname, the current anchor grade and the
 * experience left to the next grade. That experience is drawn as a progress bar and as two
 * weighted bars. Below it are two fixed grids, one of upgrade entries and one of privileges.
 * Everything is built once in initEventAndData from a UserLevelInfo that newInstance puts in the
 * arguments; a saved state holding the same key takes its place. getTitle supplies the tab label
 * for the hosting pager.
 */
package com.drarobex.userinfo.business.level;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.garvavio.usermanager.UserSessionManager;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.utils.RankBackgroundUtils;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.business.index.UserLevelInfo;
import com.drarobex.userinfo.business.level.adapter.GradeAdapter;
import com.drarobex.userinfo.business.level.adapter.PrivilegeAdapter;
import com.drarobex.userinfo.business.level.bean.GradeBean;
import com.drarobex.userinfo.business.level.bean.PrivilegeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 女神等级
 */

public class GoddessLevelFragment extends BaseMvpFragment {
    /**
     * Fixed entries appended in initEventAndData and passed to the adapters through addData.
     */
    private List<GradeBean> grades = new ArrayList<>();
    private List<PrivilegeBean> privileges = new ArrayList<>();
    private CircleImageView civHead;
    private TextView tvUserGrade;
    private TextView tvCurrentLevel;
    private TextView tvNextLevel;
    private ProgressBar progressBar;
    private TextView tvName;
    private RelativeLayout rlLevel;
    private TextView tvNowExp;
    private View viewNowNumber;
    private View viewLessNumber;
    private TextView tvUpgradeTip;
    private RecyclerView rvUpgrade;
    private RecyclerView rvPrivilege;
    private GradeAdapter gradeAdapter;
    private PrivilegeAdapter privilegeAdapter;
    /**
     * Must be non-null by the time initEventAndData reads it, because its getters are called
     * without a null check.
     */
    private UserLevelInfo user;

    /**
     * The UserLevelInfo is stored as a Serializable argument, so it is back in the arguments when
     * the framework recreates the fragment.
     */
    public static GoddessLevelFragment newInstance(UserLevelInfo user) {
        GoddessLevelFragment fragment = new GoddessLevelFragment();
        Bundle args = new Bundle();
        args.putSerializable(com.gardalix.StringResolver.resolve(""), user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_user_level;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // 通过arguments 获取值
        if (getArguments() != null) {
            user = (UserLevelInfo) getArguments().getSerializable(com.gardalix.StringResolver.resolve(""));
        }
        // Saved state replaces the argument value only when it actually contains the key.
        if (savedInstanceState != null && savedInstanceState.containsKey(com.gardalix.StringResolver.resolve(""))) {
            user = (UserLevelInfo) savedInstanceState.getSerializable(com.gardalix.StringResolver.resolve(""));
        }
        civHead = mContentView.findViewById(R.id.civ_head);
        // The avatar comes from the session's user info, not from the UserLevelInfo passed in.
        ImageLoader.loadImage(mActivity, UserSessionManager.getInstance(mActivity).getUserInfo().getAvatar(), civHead);
        tvUserGrade = mContentView.findViewById(R.id.tv_user_grade);
        tvCurrentLevel = mContentView.findViewById(R.id.tv_current_level);
        tvNextLevel = mContentView.findViewById(R.id.tv_next_level);
        tvName = mContentView.findViewById(R.id.tv_name);
        rlLevel = mContentView.findViewById(R.id.rl_level);
        tvNowExp = mContentView.findViewById(R.id.tv_now_exp);
        viewNowNumber = mContentView.findViewById(R.id.view_now_number);
        viewLessNumber = mContentView.findViewById(R.id.view_less_number);
        tvUpgradeTip = mContentView.findViewById(R.id.tv_upgrade_tip);
        tvName.setText(user.getNickname());
        tvUserGrade.setText(user.getAnchor_grade() + "");
        // The background is picked from getUser_grade, while the texts on this page use
        // getAnchor_grade.
        rlLevel.setBackgroundResource(RankBackgroundUtils.getBackgroundRes(user.getUser_grade(), true));
        // Experience still needed: level exp 1000 with current exp 350 gives 650.
        int noExp = user.getAnchor_level_exp() - user.getAnchor_current_exp();
        tvCurrentLevel.setText(com.gardalix.StringResolver.resolve("") + user.getAnchor_grade());
        // With grade 3 and the numbers above, the text names grade 4 and the 650 still needed.
        tvNextLevel.setText(com.gardalix.StringResolver.resolve("") + (user.getAnchor_grade() + 1) + com.gardalix.StringResolver.resolve("") + noExp + com.gardalix.StringResolver.resolve(""));
        progressBar = mContentView.findViewById(R.id.progress_bar_exp);
        // The bar's maximum is the level exp, so 350 of 1000 fills 35 percent.
        progressBar.setMax(user.getAnchor_level_exp());
        progressBar.setProgress(user.getAnchor_current_exp());
        tvUpgradeTip.setText("");
        // Both views get zero width, so their weights split the row in a LinearLayout parent:
        // current exp 350 against remaining 650 gives 35:65.
        LinearLayout.LayoutParams nowParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, user.getAnchor_current_exp());
        viewNowNumber.setLayoutParams(nowParams);
        LinearLayout.LayoutParams lessParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, noExp);
        viewLessNumber.setLayoutParams(lessParams);
        tvNowExp.setText("" + user.getAnchor_current_exp());
        rvUpgrade = mContentView.findViewById(R.id.rv_upgrade);
        rvPrivilege = mContentView.findViewById(R.id.rv_privilege);
        // Four fixed upgrade entries, each a mipmap icon with a resolved label.
        grades.add(new GradeBean(R.mipmap.userinfo_userlv_up_no1, com.gardalix.StringResolver.resolve("")));
        grades.add(new GradeBean(R.mipmap.userinfo_userlv_up_no2, com.gardalix.StringResolver.resolve("")));
        grades.add(new GradeBean(R.mipmap.userinfo_anchor_up_no3, com.gardalix.StringResolver.resolve("")));
        grades.add(new GradeBean(R.mipmap.userinfo_anchor_up_no4, com.gardalix.StringResolver.resolve("")));
        // Three fixed privilege entries, each a mipmap icon with two resolved texts.
        privileges.add(new PrivilegeBean(R.mipmap.userinfo_anchorlv_tq_paixu, com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("")));
        privileges.add(new PrivilegeBean(R.mipmap.userinfo_anchor_tq_card, com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("")));
        privileges.add(new PrivilegeBean(R.mipmap.userinfo_userlv_tq_more, com.gardalix.StringResolver.resolve(""), com.gardalix.StringResolver.resolve("")));
        gradeAdapter = new GradeAdapter();
        gradeAdapter.addData(grades);
        // Two columns with vertical scrolling turned off, so the four entries sit in two rows and
        // the list does not scroll by itself.
        GridLayoutManager upgradeManager = new GridLayoutManager(mActivity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvUpgrade.setLayoutManager(upgradeManager);
        rvUpgrade.setAdapter(gradeAdapter);
        privilegeAdapter = new PrivilegeAdapter();
        privilegeAdapter.addData(privileges);
        // Three columns with scrolling off, so the three privileges fill a single row.
        GridLayoutManager privilegeManager = new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvPrivilege.setLayoutManager(privilegeManager);
        rvPrivilege.setAdapter(privilegeAdapter);
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    public String getTitle() {
        // Read by LevelPagerAdapter.getPageTitle as this page's tab label.
        return com.gardalix.StringResolver.resolve("");
    }

}
