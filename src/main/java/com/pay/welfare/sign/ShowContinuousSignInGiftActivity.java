/*
 * Shows one entry of a continuous sign-in list in a dialog-like screen, where the user steps
 * between entries with the subtract and add arrows and switches between a normal and a VIP reward
 * tier. The entry list, the starting index and a list of per-entry status codes come from the
 * launching Intent. The fields position and userType hold the current selection. onClick changes
 * them and then calls refreshWeekdays, loadGifts and updateSignButton to redraw the week grid, the
 * gift row and the sign button. The sign button either routes a non-member who picked the VIP tier
 * elsewhere, or calls signIn when the current status is 1; on success signIn opens
 * ShowGetGiftsActivity and closes this screen.
 */
package com.pay.welfare.sign;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.ResourceStrings;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.pay.pay.R;
import com.draleria.pay.api.ApiService;
import com.draleria.pay.bean.SignGiftInfo;
import com.draleria.pay.bean.SignInfoBean;
import com.draleria.pay.bean.SignRespBean;
import com.draleria.pay.bean.WeekdayBean;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.UserSessionManager;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.WarpLinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowContinuousSignInGiftActivity extends YRBaseActivity implements View.OnClickListener {

    /**
     * Bundle keys under which the caller puts the entry list, the starting index and the status
     * list. initEventAndData reads the same keys from both the Intent extras and
     * savedInstanceState.
     */
    public static final String signInfoListKey = StringResolver.resolve("");
    public static final String positionKey = StringResolver.resolve("");
    public static final String weekdaysKey = StringResolver.resolve("");

    /**
     * Continuous sign-in entries indexed by position; each one supplies the two reward lists and
     * the sign id passed to signIn.
     */
    private List<SignInfoBean.ContinuousDatalistBean> signInfoList = new ArrayList<>();

    List<WeekdayBean> weekdays = new ArrayList<>();

    private RecyclerView weekRecycler;

    WeekAdapter weekdayAdapter;
    private SignGiftAdapter2 giftAdapter;
    /**
     * gifts holds the rewards for the currently selected tier and position and is rebuilt by
     * loadGifts. giftsToShow is filled once at startup from the member's own tier at the starting
     * position, and it is the list that signIn hands to ShowGetGiftsActivity.
     */
    private List<SignGiftInfo> gifts = new ArrayList<>();
    private List<SignGiftInfo> giftsToShow = new ArrayList<>();
    /**
     * One status code per entry, read with position as the index. Codes 0, 1 and 2 get their own
     * button styling, only 1 lets the button call signIn, and 3 on the last entry fills the
     * progress bar.
     */
    private List<Integer> signStatuses = new ArrayList<>();
    RelativeLayout contentLayout;

    /**
     * Index of the entry shown, shared by signInfoList, signStatuses and every WeekdayBean; the
     * arrow clicks move it by one.
     */
    private int position;

    private ProgressBar progressBar;

    private WarpLinearLayout giftLayout;

    private RadioButton userRadio;
    private RadioButton vipRadio;
    private Button signButton;

    private ImageView subtractButton;
    private ImageView addButton;

    public int userType = 1;    //玩家档位标识，1：普通档; 2：vip档

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_show_continuous_sign_in_gift;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Needs the Intent to carry extras; both lists are read as Serializable values under the
        // keys above and cast without checks.
        signInfoList = (List<SignInfoBean.ContinuousDatalistBean>) bundle.getSerializable(signInfoListKey);
        this.position = bundle.getInt(positionKey, 0);
        signStatuses = (List<Integer>) bundle.getSerializable(weekdaysKey);
        // Values in savedInstanceState, when present, replace the ones from the Intent; position
        // is read as a Serializable and unboxed to int.
        if (savedInstanceState != null && savedInstanceState.containsKey(signInfoListKey)) {
            signInfoList = (List<SignInfoBean.ContinuousDatalistBean>) savedInstanceState.getSerializable(signInfoListKey);
            position = (int) savedInstanceState.getSerializable(positionKey);
            signStatuses = (List<Integer>) savedInstanceState.getSerializable(weekdaysKey);
        }
        subtractButton = (ImageView) findViewById(R.id.iv_subtract);
        subtractButton.setOnClickListener(this);
        addButton = (ImageView) findViewById(R.id.iv_add);
        addButton.setOnClickListener(this);
        //点击背景关闭弹窗
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        contentLayout.setOnClickListener(this);
        //判断当前用户能领取的东西
        if (!UserSessionManager.getInstance(mContext).getUserInfo().isMiZuVip()) {
            //非月卡
            if (signInfoList.get(position).getReward_list().getRewardsOne() != null) {
                // The tier comes from membership, not from userType: non-members collect
                // rewardsOne and members collect rewardsTwo. Each reward's icon, title and number
                // become one SignGiftInfo, and a null reward list leaves giftsToShow empty.
                for (int a = 0; a < signInfoList.get(position).getReward_list().getRewardsOne().size(); a++) {
                    giftsToShow.add(new SignGiftInfo(signInfoList.get(position).getReward_list().getRewardsOne().get(a).getIcon(),
                            signInfoList.get(position).getReward_list().getRewardsOne().get(a).getTitle(),
                            signInfoList.get(position).getReward_list().getRewardsOne().get(a).getNum()));
                }
            }
        } else if (signInfoList.get(position).getReward_list().getRewardsTwo() != null) {
            //月卡
            for (int a = 0; a < signInfoList.get(position).getReward_list().getRewardsTwo().size(); a++) {
                giftsToShow.add(new SignGiftInfo(signInfoList.get(position).getReward_list().getRewardsTwo().get(a).getIcon(),
                        signInfoList.get(position).getReward_list().getRewardsTwo().get(a).getTitle(),
                        signInfoList.get(position).getReward_list().getRewardsTwo().get(a).getNum()));
            }
        }
        giftLayout = (WarpLinearLayout) findViewById(R.id.wll_gift);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_week);
        // With a max of 400, the progress is position * 100 + 90; for example, position 0 gives 90
        // and position 2 gives 290.
        progressBar.setMax(400);
        int signStatus = 0;
        for (int a = 0; a< signStatuses.size(); a++){
            signStatus += signStatuses.get(a);
        }
        // Full progress needs position to be the last index of signStatuses and its status to be
        // 3. For example, with three statuses at position 2 and status 3 the bar gets 400, while
        // position 1 gets 190.
        if (signStatuses.size() == position +1 && signStatuses.get(position) == 3){
            progressBar.setProgress(400);
        }else{
            progressBar.setProgress(position * 100 + 90);
        }
        weekRecycler = (RecyclerView) findViewById(R.id.rv_week);
        // Each WeekdayBean pairs one entry's status with the currently selected position.
        for (int a = 0; a < signStatuses.size(); a++) {
            weekdays.add(new WeekdayBean(signStatuses.get(a),position));
        }
        //设置签到日期
        weekdayAdapter = new WeekAdapter();
        weekdayAdapter.setNewData(weekdays);
        // The week grid lays out four cells per row.
        weekRecycler.setLayoutManager(new GridLayoutManager(mContext, 4));
        weekRecycler.setAdapter(weekdayAdapter);
        //设置礼品
        giftAdapter = new SignGiftAdapter2();
        giftAdapter.setNewData(gifts);
        //设置档位选项
        userRadio = (RadioButton) findViewById(R.id.rg_user);
        userRadio.setOnClickListener(this);
        vipRadio = (RadioButton) findViewById(R.id.rg_vip);
        vipRadio.setText(ResourceStrings.getInstance().getResourceString(R.string.pay_clan_continuous_check_in));
        vipRadio.setOnClickListener(this);
        //按会员状态选中档位
        if (UserSessionManager.getInstance(mContext).getUserInfo().isMiZuVip()) {
            // userType is set from membership before loadGifts, so the first gift row matches the
            // checked radio. giftLayout must already be found above, because loadGifts draws into
            // it through showGifts.
            userType = 2;
            vipRadio.setChecked(true);
            userRadio.setChecked(false);
            loadGifts();
        } else {
            userType = 1;
            userRadio.setChecked(true);
            vipRadio.setChecked(false);
            loadGifts();
        }
        signButton = (Button) findViewById(R.id.btn_sign_status);
        signButton.setOnClickListener(this);
        //按签到状态设置背景和文字
        if (signStatuses.get(position) == 0) {
            // Same styling rules as updateSignButton: 0 and 2 share the rounded background, 1 uses
            // the sign-in background, and any other code keeps the layout's default look.
            signButton.setBackgroundResource(R.drawable.pay_rect_corner_20_db);
            signButton.setTextColor(0xffffffff);
            signButton.setText(StringResolver.resolve(""));
        } else if (signStatuses.get(position) == 1) {
            //签到状态1
            signButton.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
            signButton.setTextColor(0xffffffff);
            signButton.setText(StringResolver.resolve(""));
        } else if (signStatuses.get(position) == 2) {
            signButton.setBackgroundResource(R.drawable.pay_rect_corner_20_db);
            signButton.setTextColor(0xffffffff);
            signButton.setText(StringResolver.resolve(""));
        }
        //非会员选中vip档
        if ((!UserSessionManager.getInstance(mContext).getUserInfo().isMiZuVip()) && userType == 2) {
            signButton.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
            signButton.setTextColor(0xffffffff);
            signButton.setText(StringResolver.resolve("") + ResourceStrings.getInstance().process() + StringResolver.resolve(""));
        }
        // The arrows are hidden at the ends of the list. Position 0 hides subtract, and position
        // size-1 hides add; for example, with three entries, position 2 hides add.
        if (position == 0) {
            subtractButton.setVisibility(View.INVISIBLE);
        }
        if (position + 1 == signInfoList.size()){
            addButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_subtract) {
            //向前减
            position = position - 1;
            // Once position reaches 0, subtract hides itself. Add is made visible again because
            // stepping back from an entry always leaves that entry after the new position.
            if (position <= 0){
                subtractButton.setVisibility(View.INVISIBLE);
            }
            //设置签到日期
            refreshWeekdays();
            //更新签到按钮
            updateSignButton();
            //重新加载领取的礼品
            loadGifts();
            addButton.setVisibility(View.VISIBLE);
            // ProgressBar clamps any progress above its max of 400, so 800 shows a full bar; other
            // cases use the same position * 100 + 90 formula as at startup.
            if (signStatuses.size() == position +1 && signStatuses.get(position) == 3){
                progressBar.setProgress(800);
            }else{
                progressBar.setProgress(position * 100 + 90);
            }
        } else if (viewId == R.id.iv_add) {
            //向后加
            position = position + 1;
            // The add arrow hides once position reaches 2.
            if (position >= 2){
                addButton.setVisibility(View.INVISIBLE);
            }
            //设置签到日期
            refreshWeekdays();
            //重新加载领取的礼品
            loadGifts();
            //更新签到按钮
            updateSignButton();
            subtractButton.setVisibility(View.VISIBLE);
            if (signStatuses.size() == position +1 && signStatuses.get(position) == 3){
                progressBar.setProgress(800);
            }else{
                progressBar.setProgress(position * 100 + 90);
            }
        } else if (viewId == R.id.rg_user) {
            //普通用户
            userType = 1;
            //显示用户的礼品
            loadGifts();
            //更新签到按钮
            updateSignButton();
        } else if (viewId == R.id.rg_vip) {
            //vip档
            userType = 2;
            //显示vip的礼品
            loadGifts();
            //更新签到按钮
            updateSignButton();
        } else if (viewId == R.id.btn_sign_status) {
            //点击签到按钮
            if ((!UserSessionManager.getInstance(mContext).getUserInfo().isMiZuVip()) && userType == 2) {
                //非会员选中vip档，跳转路由页面
                RouteRequest route = Router.getInstance().build(StringResolver.resolve(""));
                // For a non-member on the VIP tier, the button navigates through Router with two
                // int extras instead of signing in, and this screen stays open.
                route.putInt(StringResolver.resolve(""), 7);
                route.putInt(StringResolver.resolve(""), 0);
                route.navigate(mContext);
            } else {
                //执行签到
                if (signStatuses.get(position) == 1)
                    signIn(3, signInfoList.get(position).getSign_id());
                else {
                    // A status other than 1 makes the click do nothing.
                    return;
                }
            }
        } else if (viewId == R.id.rl_content) {
            // Tapping the background layout closes the screen through onBackPressed.
            onBackPressed();
        }
    }

    /**
     * 刷新签到日期
     */
    private void refreshWeekdays() {
        // The list is rebuilt in place with the new position, and a fresh adapter and grid layout
        // manager replace the old ones, so no change notification is needed.
        weekdays.clear();
        for (int a = 0; a < signStatuses.size(); a++) {
            weekdays.add(new WeekdayBean(signStatuses.get(a),position));
        }
        //设置签到日期
        weekdayAdapter = new WeekAdapter();
        weekdayAdapter.setNewData(weekdays);
        weekRecycler.setLayoutManager(new GridLayoutManager(mContext, 4));
        weekRecycler.setAdapter(weekdayAdapter);
    }

    /**
     * 加载领取的礼品
     */
    private void loadGifts() {
        // userType 1 selects rewardsOne and any other value selects rewardsTwo. A null reward list
        // leaves gifts empty before showGifts runs.
        gifts.clear();
        if (userType == 1) {
            //普通的礼品
            if (signInfoList.get(position).getReward_list().getRewardsOne() != null) {
                for (int a = 0; a < signInfoList.get(position).getReward_list().getRewardsOne().size(); a++) {
                    gifts.add(new SignGiftInfo(signInfoList.get(position).getReward_list().getRewardsOne().get(a).getIcon(),
                            signInfoList.get(position).getReward_list().getRewardsOne().get(a).getTitle(),
                            signInfoList.get(position).getReward_list().getRewardsOne().get(a).getNum()));
                }
            }
        } else {
            //月卡的礼品
            if (signInfoList.get(position).getReward_list().getRewardsTwo() != null) {
                for (int a = 0; a < signInfoList.get(position).getReward_list().getRewardsTwo().size(); a++) {
                    gifts.add(new SignGiftInfo(signInfoList.get(position).getReward_list().getRewardsTwo().get(a).getIcon(),
                            signInfoList.get(position).getReward_list().getRewardsTwo().get(a).getTitle(),
                            signInfoList.get(position).getReward_list().getRewardsTwo().get(a).getNum()));
                }
            }
        }
        giftAdapter = new SignGiftAdapter2();
        giftAdapter.setNewData(gifts);
        showGifts();
    }

    /**
     * 设置签到按钮
     */
    private void updateSignButton() {
        // The switch unboxes the status. Codes other than 0, 1 and 2 leave the button as it was
        // last styled.
        switch (signStatuses.get(position)) {
            case 0:
                signButton.setBackgroundResource(R.drawable.pay_rect_corner_20_db);
                signButton.setTextColor(0xffffffff);
                signButton.setText(StringResolver.resolve(""));
                break;
            case 1:
                signButton.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
                signButton.setTextColor(0xffffffff);
                signButton.setText(StringResolver.resolve(""));
                break;
            case 2:
                signButton.setBackgroundResource(R.drawable.pay_rect_corner_20_db);
                signButton.setTextColor(0xffffffff);
                signButton.setText(StringResolver.resolve(""));
                break;
        }
        // A non-member on the VIP tier overrides the status styling with the sign-in background
        // and a text built from a resource string. This matches the router branch in onClick.
        if ((!UserSessionManager.getInstance(mContext).getUserInfo().isMiZuVip()) && userType == 2) {
            signButton.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
            signButton.setTextColor(0xffffffff);
            signButton.setText(StringResolver.resolve("") + ResourceStrings.getInstance().process() + StringResolver.resolve(""));
        }
    }

    @SuppressLint("CheckResult")
    private void signIn(int packageId, int signId) {
        // The loading view is shown before the request, and both callbacks hide it again.
        showLoadingView();
        ApiService
                .signIn(packageId, signId)
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<SignRespBean>(null, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideLoadingView();
                        // On failure the message from the error response is shown, and the screen
                        // stays open for another try.
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void handleResult(SignRespBean bean) {
                        hideLoadingView();
                        Toast.makeText(mContext, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
                        // On success the screen opens the result screen with giftsToShow, which
                        // are the gifts collected at startup rather than the tier currently
                        // displayed, and then closes itself. The extra key must match
                        // ShowGetGiftsActivity.giftsKey for the list to be read there.
                        Intent intent = new Intent(ShowContinuousSignInGiftActivity.this, ShowGetGiftsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(StringResolver.resolve(""), (Serializable) giftsToShow);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        onBackPressed();
                    }
                });
    }

    /**
     * 展示礼品
     */
    private void showGifts() {
        // Old gift views are removed and new ones added only when the list has at least one gift.
        // A null or empty list changes nothing.
        if (gifts != null && gifts.size() > 0) {
            giftLayout.removeAllViews();
            for (SignGiftInfo gift : gifts) {
                // Each gift inflates its own item view without a parent and is appended to the
                // wrapping layout. The count text is a resolved prefix followed by the gift
                // number.
                View giftView = LayoutInflater.from(mContext).inflate(R.layout.pay_item_dialog_sign_gift, null);
                TextView giftName = giftView.findViewById(R.id.tv_gift_name);
                TextView giftNum = giftView.findViewById(R.id.tv_gift_num);
                ImageView iv = giftView.findViewById(R.id.iv_gift);
                giftName.setText(gift.getGiftName());
                giftNum.setText(StringResolver.resolve("") + gift.getGiftNum());
                ImageLoader.loadImage(mContext,gift.getPicUrl(),iv);
                giftLayout.addView(giftView);
            }
        }
    }

    @Override
    protected Presenter initPresenter() {
        // This screen uses no presenter.
        return null;
    }
}
