/*
 * Builds a user level page from a UserLevelInfo that is passed in the fragment arguments or
 * restored from saved state. It shows the avatar, nickname and grade, a header background chosen
 * by grade, and experience progress toward the next grade. Below that sit two fixed grids that do
 * not scroll: four upgrade items and six privilege items. Tapping a privilege item closes any open
 * LevelDialog and opens a new one with the frame resources for that privilege. All setup runs in
 * initEventAndData, which expects mContentView to already hold the layout from getLayoutId.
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

import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.ResourceStrings;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.drarobex.userinfo.constant.FrameResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户等级页面
 */
public class UserLevelFragment extends BaseMvpFragment {

    /**
     * Level data shown by the page; assigned at the start of initEventAndData and read by every
     * later step there.
     */
    private UserLevelInfo            userInfo;
    private CircleImageView          headImage;
    private TextView                 tvUserGrade, tvCurrentLevel, tvName, tvNextLevel, tvNowExp;
    private RecyclerView             upgradeRecycler, privilegeRecycler;
    private GradeAdapter             gradeAdapter;
    private PrivilegeAdapter         privilegeAdapter;
    /**
     * Both lists are appended to in initEventAndData and never cleared, so items would accumulate
     * if setup ran more than once.
     */
    private List<GradeBean>          gradeList     = new ArrayList<>();
    private List<PrivilegeBean>      privilegeList = new ArrayList<>();
    /**
     * The dialog last opened from a privilege tap; kept so the next tap can cancel it before a new
     * one replaces it.
     */
    private LevelDialog              levelDialog;
    /**
     * One list instance is reused for every tap: it is cleared, refilled for the tapped position
     * and handed to each new LevelDialog.
     */
    private List<FrameResources>     frameList     = new ArrayList<>();
    /**
     * Sibling views whose layout weights split one row in proportion to earned and remaining
     * experience.
     */
    private View                     nowNumberView, lessNumberView;
    private ProgressBar              expProgressBar;
    private RelativeLayout           levelLayout;

    /**
     * Stores userInfo as a Serializable under the same resolved key that initEventAndData reads
     * back from getArguments.
     */
    public static UserLevelFragment newInstance(UserLevelInfo userInfo) {
        UserLevelFragment rtFragment = new UserLevelFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringResolver.resolve(""), userInfo);
        rtFragment.setArguments(bundle);
        return rtFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_user_level;
    }

    @Override
    protected void initEventAndData(Bundle bundle) {
        // Arguments give the first value; a saved-state bundle with the same key then overrides
        // it, so a restored copy takes precedence.
        if (getArguments() != null) {
            userInfo = (UserLevelInfo) getArguments()
                    .getSerializable(StringResolver.resolve(""));
        }
        if (bundle != null && bundle.containsKey(StringResolver.resolve(""))) {
            userInfo = (UserLevelInfo) bundle.getSerializable(StringResolver.resolve(""));
        }
        TextView tvUpgradeTip = mContentView.findViewById(R.id.tv_upgrade_tip);
        tvUpgradeTip.setText(ResourceStrings.getInstance()
                .getResourceString(R.string.usermodule_consume_info));
        headImage = mContentView.findViewById(R.id.civ_head);
        headImage = mContentView.findViewById(R.id.civ_head);
        // The avatar comes from the session manager's current user, while the nickname and grade
        // below come from userInfo.
        ImageLoader.loadImage(mActivity, UserSessionManager.getInstance(mActivity)
                .getUserInfo().getAvatar(), headImage);
        tvUserGrade = mContentView.findViewById(R.id.tv_user_grade);
        tvCurrentLevel = mContentView.findViewById(R.id.tv_current_level);
        tvNextLevel = mContentView.findViewById(R.id.tv_next_level);
        tvName = mContentView.findViewById(R.id.tv_name);
        levelLayout = mContentView.findViewById(R.id.rl_level);
        tvNowExp = mContentView.findViewById(R.id.tv_now_exp);
        nowNumberView = mContentView.findViewById(R.id.view_now_number);
        lessNumberView = mContentView.findViewById(R.id.view_less_number);
        // userInfo must be non-null here; if neither the arguments nor the saved state supplied
        // it, these calls throw a NullPointerException.
        tvName.setText(userInfo.getNickname());
        tvUserGrade.setText(userInfo.getUser_grade() + "");
        levelLayout.setBackgroundResource(RankBackgroundUtils
                .getRankBackground(userInfo.getUser_grade(), false));

        // Experience still needed for the next grade, e.g. a level threshold of 1000 with 400
        // current gives 600.
        int lessNumber = userInfo.getUser_level_exp() - userInfo.getUser_current_exp();
        tvCurrentLevel.setText(StringResolver
                .resolve("") + userInfo.getUser_grade());
        // The label joins the resolved text pieces with the next grade and the remaining
        // experience; grade 7 with 600 left shows 8 and then 600.
        tvNextLevel.setText(StringResolver
                .resolve("") + (userInfo.getUser_grade() + 1) + StringResolver
                .resolve("") + lessNumber + StringResolver
                .resolve(""));
        expProgressBar = mContentView.findViewById(R.id.progress_bar_exp);
        // The bar runs from 0 to the threshold, so 400 of 1000 fills it to 40 percent.
        expProgressBar.setMax(userInfo.getUser_level_exp());
        expProgressBar.setProgress(userInfo.getUser_current_exp());

        // With width 0, LinearLayout divides the row by weight: weights 400 and 600 give the
        // earned view 40 percent and the remaining view 60 percent. If current experience equals
        // the threshold, the remaining weight is 0 and that view gets no width.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, userInfo.getUser_current_exp());
        nowNumberView.setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, lessNumber);
        lessNumberView.setLayoutParams(params2);
        tvNowExp.setText(userInfo.getUser_current_exp() + "");
        upgradeRecycler = mContentView.findViewById(R.id.rv_upgrade);
        privilegeRecycler = mContentView.findViewById(R.id.rv_privilege);

        // Four upgrade entries in fixed order, each pairing an image resource with resolved text.
        gradeList.add(new GradeBean(R.mipmap.userinfo_userlv_up_no1, StringResolver
                .resolve("")));
        gradeList.add(new GradeBean(R.mipmap.userinfo_userlv_up_no2, StringResolver
                .resolve("")));
        gradeList.add(new GradeBean(R.mipmap.userinfo_userlv_up_no3, StringResolver
                .resolve("")));
        gradeList.add(new GradeBean(R.mipmap.userinfo_userlv_up_no4, StringResolver
                .resolve("")));

        // The order here matters because the click handler switches on adapter position. Entry is
        // 0, card is 1, set is 2, head is 3, chat is 4 and more is 5.
        privilegeList.add(new PrivilegeBean(R.mipmap.userinfo_userlv_tq_entry, StringResolver
                .resolve(""), StringResolver
                .resolve("")));
        privilegeList.add(new PrivilegeBean(R.mipmap.userinfo_userlv_tq_card, StringResolver
                .resolve(""), StringResolver
                .resolve("")));
        privilegeList.add(new PrivilegeBean(R.mipmap.userinfo_userlv_tq_set, StringResolver
                .resolve(""), StringResolver
                .resolve("")));
        privilegeList.add(new PrivilegeBean(R.mipmap.userinfo_userlv_tq_head, StringResolver
                .resolve(""), StringResolver
                .resolve("")));
        privilegeList.add(new PrivilegeBean(R.mipmap.userinfo_userlv_tq_chat, StringResolver
                .resolve(""), StringResolver
                .resolve("")));
        privilegeList.add(new PrivilegeBean(R.mipmap.userinfo_userlv_tq_more, StringResolver
                .resolve(""), StringResolver
                .resolve("")));

        gradeAdapter = new GradeAdapter();
        gradeAdapter.addData(gradeList);
        // Two columns; vertical scrolling is turned off, so the grid does not scroll its items on
        // its own.
        GridLayoutManager gmGift = new GridLayoutManager(mActivity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        upgradeRecycler.setLayoutManager(gmGift);
        upgradeRecycler.setAdapter(gradeAdapter);

        privilegeAdapter = new PrivilegeAdapter();
        privilegeAdapter.addData(privilegeList);
        privilegeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Cancel the previous dialog first so only one level dialog is open at a time.
                if (levelDialog != null) {
                    levelDialog.cancel();
                }
                // Clear before refilling, since the same list was passed to earlier dialogs.
                frameList.clear();
                // Positions 0 to 4 each fill the list and open a dialog. Position 5 has no case,
                // so tapping it only cancels the old dialog and clears the list.
                switch (position) {
                    case 0:
                        frameList.add(FrameResources.ENTER_1_5);
                        frameList.add(FrameResources.ENTER_6_10);
                        frameList.add(FrameResources.ENTER_11_15);
                        frameList.add(FrameResources.ENTER_16_20);
                        frameList.add(FrameResources.ENTER_21_25);
                        frameList.add(FrameResources.ENTER_26_30);
                        frameList.add(FrameResources.ENTER_31_35);
                        // Each case passes the same icon that its privilege item uses in the grid,
                        // along with three resolved strings.
                        levelDialog = new LevelDialog(mActivity, frameList, R.mipmap.userinfo_userlv_tq_entry, StringResolver
                                .resolve(""), StringResolver
                                .resolve(""), StringResolver
                                .resolve(""));
                        levelDialog.show();
                        break;
                    case 1:
                        frameList.add(FrameResources.LEVEL_1_5);
                        frameList.add(FrameResources.LEVEL_6_10);
                        frameList.add(FrameResources.LEVEL_11_15);
                        frameList.add(FrameResources.LEVEL_16_20);
                        frameList.add(FrameResources.LEVEL_21_25);
                        frameList.add(FrameResources.LEVEL_26_30);
                        frameList.add(FrameResources.LEVEL_31_35);
                        levelDialog = new LevelDialog(mActivity, frameList, R.mipmap.userinfo_userlv_tq_card, StringResolver
                                .resolve(""), StringResolver
                                .resolve(""), StringResolver
                                .resolve(""));
                        levelDialog.show();
                        break;
                    case 2:
                        // The mount case adds six level ranges, one fewer than the entry, card and
                        // head cases.
                        frameList.add(FrameResources.MOUNT_1_5);
                        frameList.add(FrameResources.MOUNT_6_10);
                        frameList.add(FrameResources.MOUNT_11_15);
                        frameList.add(FrameResources.MOUNT_16_20);
                        frameList.add(FrameResources.MOUNT_21_25);
                        frameList.add(FrameResources.MOUNT_26_30);
                        levelDialog = new LevelDialog(mActivity, frameList, R.mipmap.userinfo_userlv_tq_set, StringResolver
                                .resolve(""), StringResolver
                                .resolve(""), StringResolver
                                .resolve(""));
                        levelDialog.show();
                        break;
                    case 3:
                        frameList.add(FrameResources.HEAD_FRAME_1_5);
                        frameList.add(FrameResources.HEAD_FRAME_6_10);
                        frameList.add(FrameResources.HEAD_FRAME_11_15);
                        frameList.add(FrameResources.HEAD_FRAME_16_20);
                        frameList.add(FrameResources.HEAD_FRAME_21_25);
                        frameList.add(FrameResources.HEAD_FRAME_26_30);
                        frameList.add(FrameResources.HEAD_FRAME_31_35);
                        levelDialog = new LevelDialog(mActivity, frameList, R.mipmap.userinfo_userlv_tq_head, StringResolver
                                .resolve(""), StringResolver
                                .resolve(""), StringResolver
                                .resolve(""));
                        levelDialog.show();
                        break;
                    case 4:
                        // The chat frame list starts at the 11_15 range, so it holds five entries.
                        frameList.add(FrameResources.CHAT_FRAME_11_15);
                        frameList.add(FrameResources.CHAT_FRAME_16_20);
                        frameList.add(FrameResources.CHAT_FRAME_21_25);
                        frameList.add(FrameResources.CHAT_FRAME_26_30);
                        frameList.add(FrameResources.CHAT_FRAME_31_35);
                        levelDialog = new LevelDialog(mActivity, frameList, R.mipmap.userinfo_userlv_tq_chat, StringResolver
                                .resolve(""), StringResolver
                                .resolve(""), StringResolver
                                .resolve(""));
                        levelDialog.show();
                        break;
                }
            }
        });
        // Three columns with vertical scrolling turned off, so the six privilege items lay out as
        // two full rows.
        GridLayoutManager gm = new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        privilegeRecycler.setLayoutManager(gm);
        privilegeRecycler.setAdapter(privilegeAdapter);
    }

    @Override
    public String getTitle() {
        return StringResolver.resolve("");
    }

    @Override
    protected Presenter initPresenter() {
        // No presenter is created for this page.
        return null;
    }
}
