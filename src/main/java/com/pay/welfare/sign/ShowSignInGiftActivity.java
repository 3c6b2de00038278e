/*
 * Shows the sign-in rewards of one entry in a weekly list and lets the user step through the
 * entries, switch between the type-1 and type-2 reward lists, and sign in or make up a missed
 * sign-in for the selected entry. initEventAndData reads the entry list, the selected index and
 * the per-entry status codes from the intent extras. Saved instance state, when it holds them,
 * takes their place. The shared fields position, memberType and weekStatuses drive every redraw,
 * and updateWeekdays, updateGifts and updateSignButton re-read them after each click that changes
 * them. A successful sign-in request opens ShowGetGiftsActivity with the rewards and closes this
 * screen.
 */
package com.pay.welfare.sign;

import android.content.Intent;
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
import com.draleria.pay.R;
import com.draleria.pay.bean.SignGiftInfo;
import com.draleria.pay.bean.SignInfoBean;
import com.draleria.pay.bean.SignRespBean;
import com.draleria.pay.bean.WeekdayBean;
import com.draleria.pay.api.ApiService;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.UserSessionManager;
import com.tool.tool.ImageLoader;
import com.melvodex.uikit.WarpLinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowSignInGiftActivity extends YRBaseActivity implements View.OnClickListener {

    /**
     * Bundle keys used for both the launching intent's extras and the saved instance state, so the
     * same key reads a value from either source.
     */
    public static final String SIGN_INFO_KEY = StringResolver.resolve("");
    public static final String POSITION_KEY = StringResolver.resolve("");
    public static final String WEEKDAYS_KEY = StringResolver.resolve("");
    private ImageView subtractButton;
    RelativeLayout contentLayout;
    private ImageView addButton;
    private Button signButton;
    private ProgressBar weekProgressBar;
    private RecyclerView weekRecyclerView;
    WeekAdapter weekAdapter;
    private WarpLinearLayout giftLayout;
    private RadioButton userRadioButton;
    private RadioButton vipRadioButton;
    private SignGiftAdapter2 giftAdapter;
    private RetroactiveDialog retroactiveDialog;
    /**
     * Index of the selected entry, used at the same time into signInfoList and weekStatuses, so
     * both lists must have an element at this index.
     */
    private int position;
    private List<SignInfoBean.DefaultDatalistBean> signInfoList = new ArrayList<>();
    List<WeekdayBean> weekdays = new ArrayList<>();
    private List<SignGiftInfo> currentGifts = new ArrayList<>();
    private List<SignGiftInfo> rewardGifts = new ArrayList<>();
    /**
     * Status code per entry. The sign button's switch handles 0 to 3, and onClick treats 1 as a
     * normal sign-in and 2 as a make-up sign-in.
     */
    private List<Integer> weekStatuses = new ArrayList<>();
    // 1: regular user rewards, 2: VIP rewards
    public int memberType = 1;

    /**
     * Rebuilds the week strip from scratch. Every WeekdayBean is given the current position, so
     * the adapter can mark the selected entry, and a new adapter is attached on each call.
     */
    private void updateWeekdays() {
        weekdays.clear();
        for (int i = 0; i < weekStatuses.size(); i++) {
            weekdays.add(new WeekdayBean(weekStatuses.get(i), position));
        }
        weekAdapter = new WeekAdapter();
        weekAdapter.setNewData(weekdays);
        // Eight columns per grid row, so up to eight entries fit on one line.
        weekRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 8));
        weekRecyclerView.setAdapter(weekAdapter);
    }

    /**
     * Fills currentGifts from the selected entry's get_$1 list when memberType is 1, and from
     * get_$2 otherwise. A null list leaves currentGifts empty. It then redraws the gift views.
     */
    private void updateGifts() {
        currentGifts.clear();
        if (memberType == 1) {
            if (signInfoList.get(position).getReward_list().get_$1() != null) {
                for (int i = 0; i < signInfoList.get(position).getReward_list().get_$1().size(); i++) {
                    currentGifts.add(new SignGiftInfo(signInfoList.get(position).getReward_list().get_$1().get(i).getIcon(),
                            signInfoList.get(position).getReward_list().get_$1().get(i).getTitle(),
                            signInfoList.get(position).getReward_list().get_$1().get(i).getNum()));
                }
            }
        } else {
            if (signInfoList.get(position).getReward_list().get_$2() != null) {
                for (int i = 0; i < signInfoList.get(position).getReward_list().get_$2().size(); i++) {
                    currentGifts.add(new SignGiftInfo(signInfoList.get(position).getReward_list().get_$2().get(i).getIcon(),
                            signInfoList.get(position).getReward_list().get_$2().get(i).getTitle(),
                            signInfoList.get(position).getReward_list().get_$2().get(i).getNum()));
                }
            }
        }

        showGifts();
    }

    /**
     * Styles the sign button from the selected entry's status. A status outside 0 to 3 leaves the
     * button as it was.
     */
    private void updateSignButton() {
        switch (weekStatuses.get(position)) {
            case 0:
                signButton.setBackgroundResource(R.drawable.pay_rect_corner_20_db);
                signButton.setTextColor(Color.WHITE);
                signButton.setText(StringResolver.resolve(""));
                break;
            case 1:
                signButton.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
                signButton.setTextColor(Color.WHITE);
                signButton.setText(StringResolver.resolve(""));
                break;
            case 2:
                signButton.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
                signButton.setTextColor(Color.WHITE);
                signButton.setText(StringResolver.resolve(""));
                break;
            case 3:
                signButton.setBackgroundResource(R.drawable.pay_rect_corner_20_db);
                signButton.setTextColor(Color.WHITE);
                signButton.setText(StringResolver.resolve(""));
                break;
        }
        // Runs after the switch so it overrides the status styling: with memberType 2 and
        // isMiZuVip() false, the button shows a text built around the VIP display name instead.
        // onClick sends taps in this state to the route request.
        if (!UserSessionManager.getInstance(mContext).getUserInfo().isMiZuVip() && memberType == 2) {
            signButton.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
            signButton.setTextColor(Color.WHITE);
            signButton.setText(StringResolver.resolve("") + ResourceStrings.getInstance().getVipDisplayName() + StringResolver.resolve(""));
        }
    }

    /**
     * Inflates one view per gift into the wrapping layout. Old views are removed only when there
     * is at least one gift, so with an empty list the views from the previous call stay on screen.
     */
    private void showGifts() {
        if (currentGifts != null && currentGifts.size() > 0) {
            giftLayout.removeAllViews();

            for (SignGiftInfo signGiftInfo : currentGifts) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.pay_item_dialog_sign_gift, null);
                TextView nameText = itemView.findViewById(R.id.tv_gift_name);
                TextView numText = itemView.findViewById(R.id.tv_gift_num);
                ImageView imageView = itemView.findViewById(R.id.iv_gift);
                nameText.setText(signGiftInfo.getGiftName());
                // The gift count is appended to a resolved prefix string before being shown.
                numText.setText(StringResolver.resolve("") + signGiftInfo.getGiftNum());
                ImageLoader.loadImage(mContext, signGiftInfo.getPicUrl(), imageView);
                giftLayout.addView(itemView);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_show_sign_in_gift;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The extras must contain the entry list and the status list. Position defaults to 0 when
        // absent.
        Bundle bundle = getIntent().getExtras();
        signInfoList = (List<SignInfoBean.DefaultDatalistBean>) bundle.getSerializable(SIGN_INFO_KEY);
        position = bundle.getInt(POSITION_KEY, 0);
        weekStatuses = (List<Integer>) bundle.getSerializable(WEEKDAYS_KEY);
        // The saved state replaces all three intent values only when it contains the entry list
        // key. In that case POSITION_KEY must also be present, because the cast result is unboxed
        // to int.
        if (savedInstanceState != null && savedInstanceState.containsKey(SIGN_INFO_KEY)) {
            signInfoList = (List<SignInfoBean.DefaultDatalistBean>) savedInstanceState.getSerializable(SIGN_INFO_KEY);
            position = (Integer) savedInstanceState.getSerializable(POSITION_KEY);
            weekStatuses = (List<Integer>) savedInstanceState.getSerializable(WEEKDAYS_KEY);
        }
        subtractButton = (ImageView) findViewById(R.id.iv_subtract);
        subtractButton.setOnClickListener(this);
        addButton = (ImageView) findViewById(R.id.iv_add);
        addButton.setOnClickListener(this);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        contentLayout.setOnClickListener(this);
        giftLayout = (WarpLinearLayout) findViewById(R.id.wll_gift);

        weekProgressBar = (ProgressBar) findViewById(R.id.progress_bar_week);
        // The bar runs from 0 to 800, so each entry step adds 100. The selected index lands 90
        // into its step, for example position 3 gives 390. The bar is full only when the last
        // entry is selected and its status is 3.
        weekProgressBar.setMax(800);
        for (int i = 0; i < weekStatuses.size(); i++) {
            weekStatuses.get(i).intValue();
        }
        if (weekStatuses.size() == position + 1 && weekStatuses.get(position) == 3) {
            weekProgressBar.setProgress(800);
        } else {
            weekProgressBar.setProgress(position * 100 + 90);
        }
        weekRecyclerView = (RecyclerView) findViewById(R.id.rv_week);
        for (int i = 0; i < weekStatuses.size(); i++) {
            weekdays.add(new WeekdayBean(weekStatuses.get(i), position));
        }
        weekAdapter = new WeekAdapter();
        weekAdapter.setNewData(weekdays);
        weekRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 8));
        weekRecyclerView.setAdapter(weekAdapter);
        giftAdapter = new SignGiftAdapter2();
        giftAdapter.setNewData(currentGifts);
        userRadioButton = (RadioButton) findViewById(R.id.rg_user);
        userRadioButton.setOnClickListener(this);
        vipRadioButton = (RadioButton) findViewById(R.id.rg_vip);
        vipRadioButton.setText(ResourceStrings.getInstance().getResourceString(R.string.pay_clan_sign_in));
        vipRadioButton.setOnClickListener(this);
        // The tab that starts selected, and so the gift list first shown, follows isMiZuVip():
        // true picks memberType 2, false picks 1.
        if (UserSessionManager.getInstance(mContext).getUserInfo().isMiZuVip()) {
            memberType = 2;
            vipRadioButton.setChecked(true);
            userRadioButton.setChecked(false);
            updateGifts();
        } else {
            memberType = 1;
            userRadioButton.setChecked(true);
            vipRadioButton.setChecked(false);
            updateGifts();
        }
        // The sign button is looked up only after updateGifts has run, because updateSignButton
        // needs it.
        signButton = (Button) findViewById(R.id.btn_sign_status);
        signButton.setOnClickListener(this);
        updateSignButton();
        // The step arrows are hidden at the ends of the list so position cannot leave the range of
        // weekStatuses.
        if (position == 0) {
            subtractButton.setVisibility(View.INVISIBLE);
        }
        if ((position + 1) == weekStatuses.size()) {
            addButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Step back one entry. The subtract arrow is hidden on reaching 0, and the add arrow is
        // shown again because there is now a later entry.
        if (v.getId() == R.id.iv_subtract) {
            position--;
            if (position <= 0) {
                subtractButton.setVisibility(View.INVISIBLE);
            }
            updateWeekdays();
            updateSignButton();
            updateGifts();
            addButton.setVisibility(View.VISIBLE);
            if (weekStatuses.size() == position + 1 && weekStatuses.get(position) == 3) {
                weekProgressBar.setProgress(800);
            } else {
                weekProgressBar.setProgress(position * 100 + 90);
            }
        } else if (v.getId() == R.id.iv_add) {
            position++;
            // The add arrow is hidden once position reaches 6.
            if (position >= 6) {
                addButton.setVisibility(View.INVISIBLE);
            }
            updateWeekdays();
            updateGifts();
            updateSignButton();
            subtractButton.setVisibility(View.VISIBLE);
            if (weekStatuses.size() == position + 1 && weekStatuses.get(position) == 3) {
                weekProgressBar.setProgress(800);
            } else {
                weekProgressBar.setProgress(position * 100 + 90);
            }
        } else if (v.getId() == R.id.rg_user) {
            memberType = 1;
            updateGifts();
            updateSignButton();
        } else if (v.getId() == R.id.rg_vip) {
            memberType = 2;
            updateGifts();
            updateSignButton();
        } else if (v.getId() == R.id.btn_sign_status) {
            // With memberType 2 and isMiZuVip() false, the tap builds a route request with two
            // integer extras, 7 and 0, and navigates instead of signing in.
            if (!UserSessionManager.getInstance(mContext).getUserInfo().isMiZuVip() && memberType == 2) {//开会员
                RouteRequest openVipReq = Router.getInstance().build(StringResolver.resolve(""));
                openVipReq.withInt(StringResolver.resolve(""), 7);
                openVipReq.withInt(StringResolver.resolve(""), 0);
                openVipReq.navigate(mContext);

            } else if (weekStatuses.get(position) == 1) {//签到
                requestSignIn(1, signInfoList.get(position).getSign_id());
            } else if (weekStatuses.get(position) == 2) {//补签
                // The make-up dialog is created once and reused. Its button listeners are set
                // again each time it is shown.
                if (retroactiveDialog == null) {
                    retroactiveDialog = new RetroactiveDialog(mContext);
                }
                if (!retroactiveDialog.isShowing()) {
                    retroactiveDialog.show();
                    retroactiveDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            retroactiveDialog.dismiss();
                        }
                    });
                    retroactiveDialog.findViewById(R.id.btn_retroactive).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            retroactiveDialog.dismiss();
                            // The make-up path checks isMiZuVip() directly, not memberType: false
                            // routes to the same request as above, true sends a type 2 sign-in.
                            if (!UserSessionManager.getInstance(mContext).getUserInfo().isMiZuVip()) {//开会员
                                RouteRequest openVipReq = Router.getInstance().build(StringResolver.resolve(""));
                                openVipReq.withInt(StringResolver.resolve(""), 7);
                                openVipReq.withInt(StringResolver.resolve(""), 0);
                                openVipReq.navigate(mContext);

                            } else {
                                requestSignIn(2, signInfoList.get(position).getSign_id());
                            }
                        }
                    });
                }
            }
        } else if (v.getId() == R.id.rl_content) {
            onBackPressed();
        }
    }

    /**
     * Sends the sign-in with type 1 for a normal sign-in or 2 for a make-up, together with the
     * entry's sign id. The callback receives mCompositeDisposable, the activity's own container.
     * On failure only the server message is toasted, and no state changes.
     */
    private void requestSignIn(int type, int code) {
        ApiService.signIn(type, code).compose(ApiParams.process()).subscribe(new ApiCallback<SignRespBean>(null, mCompositeDisposable) {

            @Override
            public void handleException(Throwable throwable, String code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleResult(SignRespBean result) {
                Toast.makeText(mContext, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
                rewardGifts.clear();
                // The reward list passed on is chosen by isMiZuVip(), not by the selected tab:
                // get_$1 when it is false, get_$2 when it is true.
                if (!UserSessionManager.getInstance(mContext).getUserInfo().isMiZuVip()) {
                    for (int i = 0; i < signInfoList.get(position).getReward_list().get_$1().size(); i++) {
                        rewardGifts.add(new SignGiftInfo(signInfoList.get(position).getReward_list().get_$1().get(i).getIcon(),
                                signInfoList.get(position).getReward_list().get_$1().get(i).getTitle(),
                                signInfoList.get(position).getReward_list().get_$1().get(i).getNum()));
                    }
                } else {
                    for (int i = 0; i < signInfoList.get(position).getReward_list().get_$2().size(); i++) {
                        rewardGifts.add(new SignGiftInfo(signInfoList.get(position).getReward_list().get_$2().get(i).getIcon(),
                                signInfoList.get(position).getReward_list().get_$2().get(i).getTitle(),
                                signInfoList.get(position).getReward_list().get_$2().get(i).getNum()));
                    }

                }

                // The rewards are passed as one Serializable extra. This screen then closes so the
                // result screen replaces it.
                Intent intent = new Intent(ShowSignInGiftActivity.this, ShowGetGiftsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(StringResolver.resolve(""), (Serializable) rewardGifts);
                intent.putExtras(bundle);
                startActivity(intent);
                onBackPressed();
            }
        });
    }


    /**
     * No presenter is used by this screen.
     */
    @Override
    protected Presenter initPresenter() {
        return null;
    }

}
