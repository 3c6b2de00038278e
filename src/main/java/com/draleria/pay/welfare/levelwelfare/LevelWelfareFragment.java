/*
 * Shows the user's level progress and level cards. This covers the avatar, name and grade,
 * experience toward the next grade, a horizontal row of card-name tabs, a three-column grid of the
 * selected card's rewards and an auto-playing card gallery. initEventAndData wires the views and
 * adapters in initView, then loadData fetches the user level info, and showLevelInfo refills three
 * lists that back the adapters. Tab, reward and card clicks read from those lists or from the
 * stored response, so they act only on data from a completed load. Claiming a card calls
 * receiveReward, which reloads the whole screen through loadData after success.
 */
package com.draleria.pay.welfare.levelwelfare;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draleria.pay.PayNoticeHelper;
import com.draleria.pay.R;
import com.draleria.pay.api.WelfareApi;
import com.draleria.pay.bean.GetUserLevelInfoRespBean;
import com.draleria.pay.bean.LevelCardBean;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.banner.GalleryRecyclerView;
import com.melvodex.uikit.shapeview.YRCircleImageView;
import com.melvodex.uikit.utils.RankBackgroundUtils;

import java.util.ArrayList;
import java.util.List;

public class LevelWelfareFragment extends BaseMvpFragment {

    private RecyclerView cardTabRecycler;
    private RecyclerView cardInfoRecycler;
    private YRCircleImageView avatarView;
    private TextView nameText;
    private TextView gradeText;
    private TextView currentLevelText;
    private TextView nextLevelText;
    private GalleryRecyclerView cardGallery;
    private TextView cardRemarksText;
    private RelativeLayout levelLayout;
    private View nowExpView;
    private View lessNumberView;
    /**
     * Backs cardTabAdapter. It is cleared and refilled in place, never reassigned, and index i
     * holds the name of card i in the response.
     */
    private List<String> tabNames = new ArrayList<>();
    /**
     * Rewards of the currently selected card, shown by rewardAdapter; showLevelInfo and tab clicks
     * replace its contents in place.
     */
    private List<LevelCardBean.RewardListEntity> rewardList = new ArrayList<>();
    /**
     * Every card from the last response, in response order, shown by the gallery.
     */
    private List<LevelCardBean> cardList = new ArrayList<>();
    private LevelTabAdapter cardTabAdapter;
    private RewardAdapter rewardAdapter;
    private LevelCardAdapter cardAdapter;
    /**
     * Last response from loadData. It is null until the first successful load, and tab clicks
     * cannot happen before then because tabNames is still empty.
     */
    private GetUserLevelInfoRespBean userLevelInfo;
    private ProgressBar expProgressBar;
    private TextView expText;

    /**
     * Must run before loadData, because showLevelInfo writes to the views and adapters created
     * here.
     */
    private void initView() {
        avatarView = (YRCircleImageView) mContentView.findViewById(R.id.civ_head);
        nameText = (TextView) mContentView.findViewById(R.id.tv_name);
        gradeText = (TextView) mContentView.findViewById(R.id.tv_user_grade);
        cardTabRecycler = (RecyclerView) mContentView.findViewById(R.id.rl_level_card_tab);
        cardInfoRecycler = (RecyclerView) mContentView.findViewById(R.id.rl_level_card_info);
        currentLevelText = (TextView) mContentView.findViewById(R.id.tv_current_level);
        nextLevelText = (TextView) mContentView.findViewById(R.id.tv_next_level);
        cardGallery = (GalleryRecyclerView) mContentView.findViewById(R.id.rv_list);
        cardRemarksText = (TextView) mContentView.findViewById(R.id.tv_card_level_remarks);
        levelLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_level);
        expText = (TextView) mContentView.findViewById(R.id.tv_now_exp);
        nowExpView = (View) mContentView.findViewById(R.id.view_now_number);
        lessNumberView = (View) mContentView.findViewById(R.id.view_less_number);

        cardTabAdapter = new LevelTabAdapter(tabNames);
        LinearLayoutManager tabLinearLayoutManager = new LinearLayoutManager(getContext());
        tabLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cardTabRecycler.setLayoutManager(tabLinearLayoutManager);
        cardTabRecycler.setAdapter(cardTabAdapter);
        cardTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tab position equals the card index because tabNames is built from card_list
                // in order. For example, tapping the third tab shows the rewards of
                // card_list.get(2).
                cardTabAdapter.setSelectedPosition(position);
                rewardList.clear();
                rewardList.addAll(userLevelInfo.getCard_list().get(position).getReward_list());
                rewardAdapter.notifyDataSetChanged();
                LevelCardBean levelCardBean = userLevelInfo.getCard_list().get(position);
                cardRemarksText.setText(StringResolver.resolve("") + levelCardBean.getLevel() + StringResolver.resolve("") + levelCardBean.getName());
            }
        });

        rewardAdapter = new RewardAdapter(rewardList);
        // Rewards are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        cardInfoRecycler.setLayoutManager(gridLayoutManager);
        cardInfoRecycler.setAdapter(rewardAdapter);
        rewardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped reward entity is handed to RewardDialog, and the dialog window is
                // sized before show().
                Dialog rewardDialog = new RewardDialog(mActivity, (LevelCardBean.RewardListEntity) rewardAdapter.getItem(position));
                Window dialogWindow = rewardDialog.getWindow();
                // Zero decor padding lets the match-parent width reach the screen edges instead of
                // stopping at the window's default inset.
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;    //宽度与屏幕一致
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度自适应
                dialogWindow.setAttributes(lp);
                rewardDialog.show();
            }
        });

        LinearLayoutManager galleryLinearLayoutManager = new LinearLayoutManager(mActivity);
        galleryLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cardGallery.setLayoutManager(galleryLinearLayoutManager);
        cardAdapter = new LevelCardAdapter(cardList);
        cardGallery.setAdapter(cardAdapter);
        cardGallery
                .setAutoPlayDuration(5000)
                .setItemSpacing(-15, 40)
                .setScaleFactor(0.15f)
                .setInitPosition(0);
        // Child clicks on a card branch on its status: 1 claims the card by id, 2 shows the pay
        // notice, and any other value does nothing.
        cardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LevelCardBean levelCardBean = (LevelCardBean) cardAdapter.getItem(position);
                if (levelCardBean.getGet_status() == 1) {
                    receiveReward(levelCardBean.getId());
                } else if (levelCardBean.getGet_status() == 2) {
                    PayNoticeHelper.showNotice(mActivity);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_fragment_level_welfare_info;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The order matters: views and adapters must exist before the response is applied to them.
        initView();
        loadData();
    }

    @SuppressLint("CheckResult")
    public void receiveReward(String levelCardId) {
        showLoadingView();
        WelfareApi
                .receiveReward(levelCardId)
                .compose(ApiParams.<List<LevelCardBean>>transformer())
                .subscribe(new ApiCallback<List<LevelCardBean>>(null, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String error_code, String error_msg) {

                    }

                    @Override
                    public void handleResult(List<LevelCardBean> levelCardBeans) {
                        hideLoadingView();
                        toastMessage(StringResolver.resolve(""));
                        // The returned card list is not used; refetching through loadData
                        // refreshes the card statuses, rewards and experience together.
                        loadData();
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loadData() {
        showLoadingView();
        WelfareApi
                .getUserLevelInfo()
                .compose(ApiParams.<GetUserLevelInfoRespBean>transformer())
                .subscribe(new ApiCallback<GetUserLevelInfoRespBean>(null, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String error_code, String error_msg) {
                        // Both outcomes hide the loading view shown above; a failure shows the
                        // server's error message.
                        hideLoadingView();
                        toastMessage(error_msg);
                    }

                    @Override
                    public void handleResult(GetUserLevelInfoRespBean getUserLevelInfoRespBean) {
                        hideLoadingView();
                        showLevelInfo(getUserLevelInfoRespBean);
                    }
                });
    }

    @Override
    public String getTitle() {
        return StringResolver.resolve("");
    }

    /**
     * Requires a non-empty card_list and a first_key that is a valid index into it; otherwise
     * get() throws IndexOutOfBoundsException.
     */
    public void showLevelInfo(GetUserLevelInfoRespBean getUserLevelInfoRespBean) {
        tabNames.clear();
        rewardList.clear();
        cardList.clear();

        // Tab names follow card order, which keeps tab index and card index aligned for the click
        // handler.
        for (LevelCardBean levelCardBean : getUserLevelInfoRespBean.getCard_list()) {
            tabNames.add(levelCardBean.getName());
        }
        userLevelInfo = getUserLevelInfoRespBean;
        // Card 0's rewards are loaded and notified first, then replaced below by the first_key
        // card's rewards, so the grid ends on the card that first_key picks.
        rewardList.addAll(getUserLevelInfoRespBean.getCard_list().get(0).getReward_list());
        cardList.addAll(getUserLevelInfoRespBean.getCard_list());
        // first_key selects the same index in the gallery, the tab row and the reward grid. For
        // example, first_key 2 scrolls to the third card, highlights the third tab and shows that
        // card's rewards.
        cardGallery.scrollToPosition(userLevelInfo.getFirst_key());
        cardAdapter.notifyDataSetChanged();
        rewardAdapter.notifyDataSetChanged();
        cardTabAdapter.setSelectedPosition(getUserLevelInfoRespBean.getFirst_key());
        rewardList.clear();
        rewardList.addAll(userLevelInfo.getCard_list().get(getUserLevelInfoRespBean.getFirst_key()).getReward_list());
        rewardAdapter.notifyDataSetChanged();
        LevelCardBean levelCardBean = userLevelInfo.getCard_list().get(getUserLevelInfoRespBean.getFirst_key());
        cardRemarksText.setText(StringResolver.resolve("") + levelCardBean.getLevel() + StringResolver.resolve("") + levelCardBean.getName());
        ImageLoader.loadImage(mActivity, getUserLevelInfoRespBean.getAvatar(), avatarView);
        nameText.setText(getUserLevelInfoRespBean.getNickname());
        // Concatenating with "" passes a String; an int would call setText(int) and be looked up
        // as a string resource id.
        gradeText.setText(getUserLevelInfoRespBean.getUser_grade() + "");
        // Experience still needed for the next grade. For example, a level total of 1000 and
        // current experience of 350 give 650.
        int lessNumber = getUserLevelInfoRespBean.getUser_level_exp() - getUserLevelInfoRespBean.getUser_current_exp();
        currentLevelText.setText(StringResolver.resolve("") + getUserLevelInfoRespBean.getUser_grade());
        // The next-level label combines grade plus one with the remaining experience computed
        // above.
        int nextGrade = getUserLevelInfoRespBean.getUser_grade() + 1;
        nextLevelText.setText(StringResolver.resolve("") + nextGrade + StringResolver.resolve("") + lessNumber + StringResolver.resolve(""));
        // The background of the level area is chosen from the user's grade.
        levelLayout.setBackgroundResource(RankBackgroundUtils.getBackground(getUserLevelInfoRespBean.getUser_grade(), false));
        expProgressBar = (ProgressBar) mContentView.findViewById(R.id.progress_bar_exp);
        // The bar runs from 0 to the level's experience total, so 350 of 1000 shows it 35 percent
        // full.
        expProgressBar.setMax(getUserLevelInfoRespBean.getUser_level_exp());
        expProgressBar.setProgress(getUserLevelInfoRespBean.getUser_current_exp());
        // Width 0 with weights of current experience and lessNumber splits the row in proportion.
        // With 350 and 650, nowExpView takes 35 percent of the width, matching the progress bar.
        // These params take effect only inside a LinearLayout parent.
        LinearLayout.LayoutParams nowExpLayoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, getUserLevelInfoRespBean.getUser_current_exp());
        nowExpView.setLayoutParams(nowExpLayoutParams);
        LinearLayout.LayoutParams lessExpLayoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, lessNumber);
        lessNumberView.setLayoutParams(lessExpLayoutParams);
        // The "" prefix again avoids the setText(int) resource lookup.
        expText.setText("" + getUserLevelInfoRespBean.getUser_current_exp());
    }
}
