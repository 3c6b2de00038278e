/*
 * Shows one day of a sign-in week, chosen from the lists passed in the intent extras. Arrows step
 * between days, two radio options pick which reward list is shown, and a button's look and action
 * follow that day's status code. dayIndex and signMode are the shared state. Each click changes
 * one of them, then refreshes the week grid, progress bar, reward views or button from
 * signInfoList and statusList at that index. A successful sign request sets result 1 and finishes
 * the activity, and tapping the content area goes back.
 */
package com.pay.welfare.sign;

import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

public class ShowTabSignInGiftActivity extends YRBaseActivity implements View.OnClickListener {

    /**
     * Keys shared by the launching intent's extras and the saved-state bundle; the sign and status
     * lists are read as Serializable lists, the position as the starting day index.
     */
    public static final String KEY_SIGN_LIST = StringResolver.resolve("");
    public static final String KEY_POSITION = StringResolver.resolve("");
    public static final String KEY_STATUS_LIST = StringResolver.resolve("");

    private ImageView ivSubtract;
    private ImageView ivAdd;
    RelativeLayout contentLayout;
    private RecyclerView weekRecyclerView;
    WeekAdapter weekAdapter;
    private RadioButton rbUser;
    private RadioButton rbVip;
    private WarpLinearLayout giftLayout;
    private ProgressBar progressBar;
    private Button btnSignStatus;
    private SignGiftAdapter2 giftAdapter;
    private RetroactiveDialog signDialog;

    /**
     * signInfoList and statusList are both read at dayIndex, so they are expected to line up day
     * for day.
     */
    private List<SignInfoBean.DefaultDatalistBean> signInfoList = new ArrayList<>();
    /**
     * Index of the day being shown; the arrow clicks move it by one and each refresh reads both
     * lists at this index.
     */
    private int dayIndex;
    List<WeekdayBean> weekdayList = new ArrayList<>();
    private List<SignGiftInfo> giftList = new ArrayList<>();
    private List<Integer> statusList = new ArrayList<>();
    /**
     * 1 shows the first reward list (get_$1) and any other value the second; 2 is set by the rbVip
     * option.
     */
    public int signMode = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_show_sign_in_gift;
    }

    @Override
    protected Presenter initPresenter() {
        // No presenter is used; the network call is made directly in requestSign.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle params = getIntent().getExtras();
        // Intent extras are read first; a saved-state bundle that holds the sign list then
        // replaces all three values.
        signInfoList = (List<SignInfoBean.DefaultDatalistBean>) params.getSerializable(KEY_SIGN_LIST);
        dayIndex = params.getInt(KEY_POSITION, 0);
        statusList = (List<Integer>) params.getSerializable(KEY_STATUS_LIST);

        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SIGN_LIST)) {
            signInfoList = (List<SignInfoBean.DefaultDatalistBean>) savedInstanceState.getSerializable(KEY_SIGN_LIST);
            // Here the position is read as a Serializable Integer rather than with getInt, so the
            // saved bundle must hold it as a boxed value.
            dayIndex = (Integer) savedInstanceState.getSerializable(KEY_POSITION);
            statusList = (List<Integer>) savedInstanceState.getSerializable(KEY_STATUS_LIST);
        }

        ivSubtract = findViewById(R.id.iv_subtract);
        ivSubtract.setOnClickListener(this);
        ivAdd = findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(this);

        contentLayout = findViewById(R.id.rl_content);
        contentLayout.setOnClickListener(this);

        giftLayout = findViewById(R.id.wll_gift);
        progressBar = findViewById(R.id.progress_bar_week);
        // A scale of 800 gives each day a slot of 100, and the current day is filled 90 into its
        // slot, so dayIndex 2 gives 290; only a final day whose status is 3 fills the bar to 800.
        progressBar.setMax(800);//进度条最大值
        if (statusList.size() == dayIndex + 1 && statusList.get(dayIndex) == 3) {//最后一天
            progressBar.setProgress(800);
        } else {
            progressBar.setProgress(dayIndex * 100 + 90);
        }

        weekRecyclerView = findViewById(R.id.rv_week);
        // Each WeekdayBean gets one day's status plus the shared dayIndex; the grid lays them out
        // eight per row.
        for (int i = 0; i < statusList.size(); i++) {
            weekdayList.add(new WeekdayBean(statusList.get(i), dayIndex));
        }
        weekAdapter = new WeekAdapter();
        weekAdapter.setNewData(weekdayList);
        weekRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 8));
        weekRecyclerView.setAdapter(weekAdapter);

        giftAdapter = new SignGiftAdapter2();
        giftAdapter.setNewData(giftList);

        rbUser = findViewById(R.id.rg_user);
        rbUser.setOnClickListener(this);
        rbVip = findViewById(R.id.rg_vip);
        // Only the second radio option's label is set from a resource string.
        rbVip.setText(ResourceStrings.getInstance().getResourceString(R.string.pay_clan_sign_in));
        rbVip.setOnClickListener(this);

        // The starting mode follows the user's isMiZuVip flag: mode 2 with rbVip checked when it
        // is set, otherwise mode 1 with rbUser checked, and both branches load the gifts for that
        // mode.
        if (UserSessionManager.getInstance(mContext).getUserInfo().isMiZuVip()) {
            signMode = 2;
            rbVip.setChecked(true);
            rbUser.setChecked(false);
            loadGiftList();
        } else {
            signMode = 1;
            rbUser.setChecked(true);
            rbVip.setChecked(false);
            loadGiftList();
        }

        btnSignStatus = findViewById(R.id.btn_sign_status);
        btnSignStatus.setOnClickListener(this);
        // Runs after btnSignStatus is found, since updateSignButton writes to it.
        updateSignButton();

        // The arrows are hidden at the ends of the range: back at day 0, forward when dayIndex is
        // the last index of statusList.
        if (dayIndex == 0) {//第一天
            ivSubtract.setVisibility(View.INVISIBLE);
        }
        if (dayIndex + 1 == statusList.size()) {//最后一天
            ivAdd.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each arrow moves dayIndex by one and redraws the grid, button, rewards and progress bar
        // for the new day; the opposite arrow is shown again because a step always leaves a way
        // back.
        int id = v.getId();
        if (id == R.id.iv_subtract) {
            dayIndex--;
            if (dayIndex <= 0) {
                ivSubtract.setVisibility(View.INVISIBLE);
            }
            setupWeekView();
            updateSignButton();
            loadGiftList();
            ivAdd.setVisibility(View.VISIBLE);

            if (statusList.size() == dayIndex + 1 && statusList.get(dayIndex) == 3) {//最后一天
                progressBar.setProgress(800);
            } else {
                progressBar.setProgress(dayIndex * 100 + 90);
            }

        } else if (id == R.id.iv_add) {
            dayIndex++;
            // The forward arrow hides once dayIndex reaches 6, the seventh day.
            if (dayIndex >= 6) {
                ivAdd.setVisibility(View.INVISIBLE);
            }
            setupWeekView();
            loadGiftList();
            updateSignButton();
            ivSubtract.setVisibility(View.VISIBLE);

            if (statusList.size() == dayIndex + 1 && statusList.get(dayIndex) == 3) {//最后一天
                progressBar.setProgress(800);
            } else {
                progressBar.setProgress(dayIndex * 100 + 90);
            }
        } else if (id == R.id.rg_user) {
            // Switching the radio option changes only signMode; the day stays the same, and the
            // button is redrawn because its text depends on the mode.
            signMode = 1;
            loadGiftList();
            updateSignButton();
        } else if (id == R.id.rg_vip) {
            signMode = 2;
            loadGiftList();
            updateSignButton();
        } else if (id == R.id.btn_sign_status) {
            // Without the isMiZuVip flag, mode 2 opens a route with two fixed extras, 7 and 0,
            // instead of signing; otherwise the day's status decides: 1 signs at once, 2 opens the
            // dialog, and 0 or 3 do nothing.
            if (!UserSessionManager.getInstance(mContext).getUserInfo().isMiZuVip() && signMode == 2) {//2：部落签到 --VIP
                RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
                request.put(StringResolver.resolve(""), 7);
                request.put(StringResolver.resolve(""), 0);
                request.start(mContext);
            } else {
                if (statusList.get(dayIndex) == 1) {//签到
                    requestSign(1, signInfoList.get(dayIndex).getSign_id());
                } else if (statusList.get(dayIndex) == 2) {//补签
                    // The dialog is created once and reused, and its close and confirm listeners
                    // are set again each time it is shown.
                    if (signDialog == null) {
                        signDialog = new RetroactiveDialog(mContext);
                    }
                    if (!signDialog.isShowing()) {
                        signDialog.show();
                        signDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                signDialog.dismiss();
                            }
                        });
                        signDialog.findViewById(R.id.btn_retroactive).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The confirm button checks the flag again at tap time: without it
                                // the same route as above opens, with it a mode-2 request is sent
                                // for this day's sign_id.
                                signDialog.dismiss();
                                if (!UserSessionManager.getInstance(mContext).getUserInfo().isMiZuVip()) {
                                    RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
                                    request.put(StringResolver.resolve(""), 7);
                                    request.put(StringResolver.resolve(""), 0);
                                    request.start(mContext);
                                } else {
                                    requestSign(2, signInfoList.get(dayIndex).getSign_id());
                                }
                            }
                        });
                    }
                }
            }
        } else if (id == R.id.rl_content) {
            // A tap on the content layout closes the activity as Back would.
            onBackPressed();
        }
    }

    /**
     * Rebuilds giftList from the current day's reward_list, using get_$1 for signMode 1 and get_$2
     * otherwise; a null reward list leaves giftList empty.
     */
    private void loadGiftList() {
        giftList.clear();
        if (signMode == 1) {
            if (signInfoList.get(dayIndex).getReward_list().get_$1() != null) {
                for (int i = 0; i < signInfoList.get(dayIndex).getReward_list().get_$1().size(); i++) {
                    giftList.add(new SignGiftInfo(signInfoList.get(dayIndex).getReward_list().get_$1().get(i).getIcon(), signInfoList.get(dayIndex).getReward_list().get_$1().get(i).getTitle(), signInfoList.get(dayIndex).getReward_list().get_$1().get(i).getNum()));
                }
            }
        } else {
            if (signInfoList.get(dayIndex).getReward_list().get_$2() != null) {
                for (int i = 0; i < signInfoList.get(dayIndex).getReward_list().get_$2().size(); i++) {
                    giftList.add(new SignGiftInfo(signInfoList.get(dayIndex).getReward_list().get_$2().get(i).getIcon(), signInfoList.get(dayIndex).getReward_list().get_$2().get(i).getTitle(), signInfoList.get(dayIndex).getReward_list().get_$2().get(i).getNum()));
                }
            }
        }
        showGiftViews();
    }

    /**
     * Styles the button from the day's status: 0 and 3 share one background and 1 and 2 the other,
     * all with white text; a status outside 0 to 3 keeps the previous look.
     */
    private void updateSignButton() {
        switch (statusList.get(dayIndex)) {
            case 0:
                btnSignStatus.setBackgroundResource(R.drawable.pay_rect_corner_20_db);
                btnSignStatus.setTextColor(Color.WHITE);
                btnSignStatus.setText(StringResolver.resolve(""));
                break;
            case 1:
                btnSignStatus.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
                btnSignStatus.setTextColor(Color.WHITE);
                btnSignStatus.setText(StringResolver.resolve(""));
                break;
            case 2:
                btnSignStatus.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
                btnSignStatus.setTextColor(Color.WHITE);
                btnSignStatus.setText(StringResolver.resolve(""));
                break;
            case 3:
                btnSignStatus.setBackgroundResource(R.drawable.pay_rect_corner_20_db);
                btnSignStatus.setTextColor(Color.WHITE);
                btnSignStatus.setText(StringResolver.resolve(""));
                break;
        }
        // Runs after the switch so that, in mode 2 without the isMiZuVip flag, it overrides the
        // status styling.
        if (!(UserSessionManager.getInstance(mContext).getUserInfo().isMiZuVip()) && signMode == 2) {
            btnSignStatus.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
            btnSignStatus.setTextColor(Color.WHITE);
            btnSignStatus.setText(StringResolver.resolve("") + ResourceStrings.getInstance().process() + StringResolver.resolve(""));
        }

    }

    /**
     * Inflates one item view per gift with its name, count and image and adds them to the wrapping
     * layout, clearing old views first; nothing is done when giftList is empty.
     */
    private void showGiftViews() {
        if (giftList != null && giftList.size() > 0) {
            giftLayout.removeAllViews();
            for (SignGiftInfo info : giftList) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.pay_item_dialog_sign_gift, null);
                TextView tvGiftName = v.findViewById(R.id.tv_gift_name);
                TextView tvGiftNum = v.findViewById(R.id.tv_gift_num);
                ImageView ivGift = v.findViewById(R.id.iv_gift);
                tvGiftName.setText(info.getGiftName());
                tvGiftNum.setText(StringResolver.resolve("") + info.getGiftNum());
                ImageLoader.loadImage(mContext, info.getPicUrl(), ivGift);
                giftLayout.addView(v);
            }
        }
    }

    /**
     * Rebuilds the week beans so each carries the new dayIndex, then installs a fresh adapter and
     * grid manager instead of updating the old ones.
     */
    private void setupWeekView() {
        weekdayList.clear();
        for (int i = 0; i < statusList.size(); i++) {
            weekdayList.add(new WeekdayBean(statusList.get(i), dayIndex));
        }
        weekAdapter = new WeekAdapter();
        weekAdapter.setNewData(weekdayList);
        weekRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 8));
        weekRecyclerView.setAdapter(weekAdapter);
    }

    /**
     * mode 1 is a normal sign and 2 a retroactive one, matching the callers; the subscription is
     * tied to mCompositeDisposable.
     */
    private void requestSign(final int mode, int signId) {
        ApiService.process(mode, signId)
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<SignRespBean>(null, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String errCode, String message) {
                        // A failure only shows the returned message; the activity stays open so
                        // the user can try again.
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void handleResult(SignRespBean signRespBean) {
                        toastMessage(StringResolver.resolve(""));
                        // When the response carries recommend info, a route is opened with its
                        // record_id and a true flag before the activity closes.
                        if (signRespBean != null && signRespBean.getRecommend_info() != null) {
                            RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
                            request.put(StringResolver.resolve(""), signRespBean.getRecommend_info().getRecord_id());
                            request.put(StringResolver.resolve(""), true);
                            request.start(mContext);
                        }
                        // Result code 1 reports a successful sign to the caller, then the activity
                        // closes.
                        setResult(1);
                        finish();
                    }

                });
    }

}
