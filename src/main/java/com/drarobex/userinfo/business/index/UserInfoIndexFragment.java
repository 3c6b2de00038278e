/*
 * Drives the personal-center screen as the view half of an MVP pair. initEventAndData reports a
 * page statistic, caches the goddess flag, binds widgets and click handlers in initView, then asks
 * the presenter to init. The presenter answers through the view callbacks (loading states,
 * function grid items, user info and level). showUserInfo both renders the fetched data and writes
 * selected fields back into the session's stored UserInfo. The fields userInfo and indexData keep
 * the latest presenter results for later clicks, and whenever the fragment becomes visible again
 * through onHiddenChanged or onResume, the presenter reloads user info.
 */
package com.drarobex.userinfo.business.index;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.ResourceStrings;
import com.app.base.mvp.BaseMvpFragment;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.routermkdd.router.request.RouteRequest;
import com.routermkdd.router.Router;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.constant.DynamicType;
import com.garvavio.usermanager.model.UserInfo;
import com.garvavio.usermanager.model.UserInfoIndexData;
import com.tool.tool.ClickUtils;
import com.tool.tool.ImageLoader;
import com.tool.tool.ToastUtils;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.utils.RankBackgroundUtils;
import com.melvodex.uikit.path.SelectPopWindow;
import com.drarobex.userinfo.ActivityNavigator;
import com.drarobex.userinfo.R;
import com.drarobex.userinfo.business.child.checkfriend.AttentionListActivity;
import com.drarobex.userinfo.business.index.result.IndexResult;
import app.stats.upload.StatisticsReporter;
import app.stats.upload.path.CacheSyncTask;
import app.stats.upload.path.Entry;

import java.util.List;

/**
 * 个人中心
 */
public class UserInfoIndexFragment extends BaseMvpFragment<UserInfoIndexPresenter> implements UserInfoIndexView, View.OnClickListener {
    /**
     * Overlay that shows init progress, or an error with a retry action; it is driven only through
     * the three loading callbacks below.
     */
    private LoadingView loadingView;
    private RecyclerView functionList;
    private FunctionAdapter adapter;
    private TextView nicknameView;
    private TextView userIdView;
    private TextView levelView;
    private TextView balanceView;
    private TextView balance2View;
    private ImageView headFrameView;
    private ImageView avatarView;
    private ImageView vipIcon;
    private TextView goodNumberView;
    private TextView followNumberView;
    private TextView fansNumberView;
    private TextView visitNumberView;
    private TextView footNumberView;
    private RelativeLayout levelLayout;
    /**
     * Latest data from showUserInfo. It stays null until the presenter delivers it, and several
     * click handlers read it afterwards.
     */
    private UserInfoIndexData userInfo;
    /**
     * Latest level data from showUserLevel, handed on when the LEVEL function item opens the level
     * screen.
     */
    private UserLevelInfo indexData;
    private TextView msgView;
    private ImageView openVipToPayView;
    private ImageView vipFlagView;
    /**
     * Popup for the NODISTURB item; it is rebuilt on every tap of that item, and each of its
     * buttons dismisses it after sending the change to the presenter.
     */
    private SelectPopWindow popupWindow;
    /**
     * Snapshot of the session's goddess flag, taken once in initEventAndData. It decides which
     * grade showUserLevel shows, and it is not updated when showUserInfo later stores a new
     * goddess flag in the session.
     */
    Boolean isGoddess = false;
    /**
     * Starts true so that the first onResume loads user info; onHiddenChanged keeps it in step so
     * that a hidden fragment skips reloads.
     */
    private boolean isVisibleToUser = true;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_personal;
    }

    /**
     * Must run after the content view exists and before mPresenter.init(), because the presenter
     * callbacks write into the views looked up here.
     */
    private void initView(){
        // The floating entry is made visible only when the session user is neither a goddess nor a
        // recharged user; hintWindow can hide it again later.
        if(!UserSessionManager.getInstance(mActivity).isGoddessUser() //女神用户不需要显示
                && !UserSessionManager.getInstance(mActivity).getUserInfo().getIsRecharge()){ //充值用户不需要显示
            View view = mContentView.findViewById(R.id.iv_floating_window);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds a route to a resolved target, with two int extras both set to 0, and
                    // starts it from the host activity.
                    RouteRequest request = Router.getInstance()
                            .route(StringResolver.resolve(""));
                    request.putInt(StringResolver.resolve(""),0);
                    request.putInt(StringResolver.resolve(""),0);
                    request.start(mActivity);
                }
            });
        }


        ((TextView) mContentView.findViewById(R.id.tv_coin)).setText(ResourceStrings.getInstance().getResourceString(R.string.usermodule_my_coin));
        ((TextView) mContentView.findViewById(R.id.tv_grain)).setText(ResourceStrings.getInstance().getResourceString(R.string.usermodule_my_app_grain));

        openVipToPayView = (ImageView) mContentView.findViewById(R.id.iv_open_mz_vip_to_pay);
        msgView = mContentView.findViewById(R.id.tv_msg);
        vipIcon = mContentView.findViewById(R.id.vip_icon);
        avatarView = mContentView.findViewById(R.id.iv_avatar);
        vipFlagView = mContentView.findViewById(R.id.im_mizuvip_flg);
        nicknameView = mContentView.findViewById(R.id.user_nickname);
        userIdView = mContentView.findViewById(R.id.user_id);
        goodNumberView = mContentView.findViewById(R.id.tv_good_number);
        followNumberView = mContentView.findViewById(R.id.tv_follow_number);
        fansNumberView = mContentView.findViewById(R.id.tv_fans_number);
        visitNumberView = mContentView.findViewById(R.id.tv_visit_number);
        footNumberView = mContentView.findViewById(R.id.tv_foot_number);
        balanceView = mContentView.findViewById(R.id.balance);
        balance2View = mContentView.findViewById(R.id.balance2);
        loadingView = mContentView.findViewById(R.id.loading_init);
        functionList = mContentView.findViewById(R.id.rv_function);
        levelLayout = mContentView.findViewById(R.id.rl_level);
        levelView = mContentView.findViewById(R.id.tv_level);
        headFrameView = mContentView.findViewById(R.id.iv_head_frame);

        // All of these views share this fragment's onClick, which dispatches on the clicked view's
        // id.
        mContentView.findViewById(R.id.iv_goto_user_personal).setOnClickListener(this);
        mContentView.findViewById(R.id.ll_ucenter_head).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_avatar).setOnClickListener(this);
        mContentView.findViewById(R.id.u_wallet).setOnClickListener(this);
        mContentView.findViewById(R.id.u_mylike_container).setOnClickListener(this);
        mContentView.findViewById(R.id.u_my_fans_container).setOnClickListener(this);
        mContentView.findViewById(R.id.u_eye_container).setOnClickListener(this);
        mContentView.findViewById(R.id.u_tracks_container).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_open_mz_vip_to_pay).setOnClickListener(this);
        mContentView.findViewById(R.id.rl_to_recharge).setOnClickListener(this);
        mContentView.findViewById(R.id.tv_recharge).setOnClickListener(this);
        mContentView.findViewById(R.id.tv_consume).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_copy).setOnClickListener(this);
        // Items are laid out in a four-column grid, and the adapter stays empty until
        // showFunctionItems supplies data.
        adapter = new FunctionAdapter();
        functionList.setLayoutManager(new GridLayoutManager(mActivity, 4));
        functionList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Only clicks on an item's ll_function child are handled, and the item's
                // IndexResult data value selects the action.
                if (view.getId() == R.id.ll_function) {
                    IndexResult result = (IndexResult) adapter.getItem(position);
                    switch (result.getData()) {
                        case MYCALL:
                            ActivityNavigator.openMyFriends(mActivity);
                            break;
                        case VIP:
                            ActivityNavigator.routeWithTypeAndIndexAlt(mActivity, DynamicType.ORIGIN_BY_USERINFO, 0);
                            break;
                        case BAG:
                            ActivityNavigator.openBackpack(mActivity);
                            break;
                        case WELFARE:
                            Router.getInstance().route(StringResolver.resolve("")).start(mActivity);
                            break;
                        case ANCHOR:
                            // Falls back to an empty mobile string when user info has not arrived
                            // yet.
                            String mobile = "";
                            if(userInfo != null){
                                mobile = userInfo.getMobile();
                            }
                            ActivityNavigator.openAuthSelectType(mActivity,mobile);
                            break;
                        case OPENLIVE:
                            RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
                            // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target
                            // activity forward and clears the activities above it, instead of
                            // stacking a new copy.
                            request.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            request.start(mActivity);
                            break;
                        case PRIVILEGE:
                            ActivityNavigator.openHideSetting(mActivity);
                            break;
                        case LEVEL:
                            ActivityNavigator.openMyLevel(mActivity,indexData);
                            break;
                        case NODISTURB:
                            // The popup layout is inflated afresh on every tap, using an inflater
                            // fetched as a system service by a resolved name.
                            LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(StringResolver.resolve(""));
                            View layoutView = layoutInflater.inflate(com.melvodex.uikit.R.layout.uikit_selet_popwin, null);
                            popupWindow = new SelectPopWindow(layoutView, mActivity);
                            layoutView.findViewById(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // An is_disturb value of 3 blocks any change: only a toast is
                                    // shown, and the popup stays open because the method returns
                                    // before dismiss.
                                    if(userInfo.getIs_disturb() == 3){
                                        ToastUtils.showToast(getActivity(), StringResolver.resolve(""));
                                        return;
                                    }
                                    // The presenter reports the outcome through onDisturbChanged,
                                    // which updates the local flag and triggers a refresh.
                                    mPresenter.updateDisturb(true);
                                    popupWindow.dismiss();
                                }
                            });
                            layoutView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(userInfo.getIs_disturb() == 3){
                                        ToastUtils.showToast(getActivity(), StringResolver.resolve(""));
                                        return;
                                    }
                                    mPresenter.updateDisturb(false);
                                    popupWindow.dismiss();
                                }
                            });
                            // The popup is anchored at the tapped child view.
                            popupWindow.show(view);
                            break;
                        case BEAUTY:
                            // Fast repeated taps on this item are ignored, so the target screen is
                            // not opened twice.
                            if (ClickUtils.isFastClick(view.findViewById(R.id.ll_function)))return;
                            Router.getInstance()
                                    .route(StringResolver.resolve(""))
                                    .start(getContext());
                            break;
                        case SERVICE:
                            ActivityNavigator.openChatWithCustomer(mActivity);
                            break;
                        case FEEDBACK:
                            ActivityNavigator.openFeedback(mActivity);
                            break;
                        case SYSTEM:
                            ActivityNavigator.openSetting(mActivity);
                            break;
                        case WEBVIEWTEST:
                            // Opens a route carrying one string extra, where both the key and the
                            // value are resolved strings.
                            RouteRequest request2 =
                                    Router.getInstance().route(StringResolver.resolve(""));
                            request2.putString(StringResolver.resolve(""),
                                    StringResolver.resolve(""));
                            request2.start(mActivity);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected UserInfoIndexPresenter initPresenter() {
        // The presenter gets the host activity and this fragment as its view, so its results come
        // back through the callbacks below.
        return new UserInfoIndexPresenterImpl(mActivity,this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // A page-view statistic is reported before any view set-up happens.
        StatisticsReporter.report(Entry.Page,CacheSyncTask.wd_ym);
        // Read before initView and the presenter init, so that showUserLevel already has the flag
        // when level data arrives.
        isGoddess =  UserSessionManager.getInstance(getActivity()).getUserInfo().isGoddess();
        initView();
        // Starts loading. The presenter then drives the loading callbacks and the data callbacks
        // in turn.
        mPresenter.init();

    }

    @Override
    public void showInitLoadingView() {
        // Made visible first, then started and reset, so that a retry after an error begins from a
        // running, reset loader.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        loadingView.resetState();
    }

    @Override
    public void hideInitLoadingView() {
        // Hidden and stopped together, so the animation does not keep running behind the content.
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    public void showInitFailedView(String msg) {
        // The retry action on the error view reruns the whole presenter init, loading state
        // included.
        loadingView.showError(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.init();
            }
        });
    }

    @Override
    public void showFunctionItems(List<IndexResult> data) {
        // Replaces the whole item list rather than appending to it.
        adapter.setNewData(data);
    }

    @Override
    public void onDisturbChanged(boolean disturb) {
        // Maps the boolean onto the server's codes: true becomes 2 and false becomes 1. The value
        // 3 checked in the popup is never set here. The presenter is then asked to refresh.
        userInfo.setIs_disturb(disturb ? 2 : 1);
        mPresenter.refreshData();
    }

    @Override
    public void showUserInfo(UserInfoIndexData userInfo) {
        this.userInfo = userInfo;
        nicknameView.setText(this.userInfo.getNickname());
        // The user id is formatted into a resolved format string before it is shown.
        userIdView.setText(String.format(StringResolver.resolve(""),this.userInfo.getUser_id()));

        // fid_status 2 shows the number on the normal background and 3 on the unused background;
        // any other status hides it. For example, status 3 with fid 888 shows "888" on the unused
        // background.
        if(userInfo.getFid_status() == 2){
            goodNumberView.setBackgroundResource(R.mipmap.uikit_ic_good_mobile_bg);
            goodNumberView.setText(""+ this.userInfo.getFid());
            goodNumberView.setVisibility(View.VISIBLE);
        }else if(userInfo.getFid_status() == 3){
            goodNumberView.setBackgroundResource(R.mipmap.uikit_ic_good_mobile_bg_unused);
            goodNumberView.setText(""+ this.userInfo.getFid());
            goodNumberView.setVisibility(View.VISIBLE);
        }else {
            goodNumberView.setVisibility(View.GONE);
        }

        // The first balance view shows balance and the second shows income, both as plain numbers.
        balanceView.setText(String.valueOf(this.userInfo.getBalance()));
        balance2View.setText(String.valueOf(this.userInfo.getIncome()));

        //=================保存用户信息  start===============
        UserInfo userData = UserSessionManager.getInstance(getActivity()).getUserInfo();
        // Copies fields into the session's UserInfo so other screens see the fresh values. Only
        // user_roles 3 marks a goddess, and only live_status 1 marks a live goddess.
        userData.setBalance(this.userInfo.getBalance());
        boolean isGoddess = this.userInfo.getUser_roles() == 3 ? true : false;
        userData.setGoddess(isGoddess);
        boolean isLiveGoddess = this.userInfo.getLive_status() == 1 ? true : false;
        userData.setLiveGoddess(isLiveGoddess);
        // The speaker flag is true only when speaker_status equals the resolved string.
        userData.setIsshowspeaker(StringResolver.resolve("").equals(this.userInfo.getSpeaker_status()) ? true : false);
        // Any nonzero rice_level turns the flag on; for vip_level, only the value 2 sets isVip.
        boolean mzVip = this.userInfo.getRice_level() == 0 ? false : true;
        userData.setMiZuVip(mzVip);
        userData.setMz_level(this.userInfo.getMz_level());
        boolean isVip = this.userInfo.getVip_level() == 2 ? true : false;
        userData.setIsVip(isVip);
        userData.setIsFistCalls(this.userInfo.getIsFistCalls());
        userData.setUser_grade(this.userInfo.getUser_grade());
        userData.setNickname(this.userInfo.getNickname());
        userData.setAnchor_grade(this.userInfo.getAnchor_grade());

        userData.setVideo_status(this.userInfo.getVideo_status());
        userData.setAudio_status(this.userInfo.getAudio_status());
        // Saves the updated object, so later reads of the session return these values.
        UserSessionManager.getInstance(getActivity()).saveUserInfo(userData);
        //=================保存用户信息  end===============

        if(userInfo.getRice_level() != 0){
            // For a nonzero rice_level, the message is a resolved prefix, the VIP text, a resolved
            // separator and the end-time text, and the renew image is shown. For zero, the flag is
            // hidden, the open-privilege text is shown and the open image is used.
            vipFlagView.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb.append(StringResolver.resolve("")).append(ResourceStrings.getInstance().getVipText()).append(StringResolver.resolve("")).append(this.userInfo.getRice_end_time_text());
            msgView.setText(sb.toString());
            ImageLoader.loadResourceImage(mActivity, R.mipmap.userinfo_ic_mz_vip_xufei_to_pay, openVipToPayView);
        } else {
            vipFlagView.setVisibility(View.GONE);
            String content = ResourceStrings.getInstance().getResourceString(R.string.usermodule_open_clan_user_privilege);
            msgView.setText(content);
            ImageLoader.loadResourceImage(mActivity, R.mipmap.userinfo_ic_mz_vip_open_to_pay, openVipToPayView);
        }

        // The same default header image serves as both the placeholder and the error image.
        ImageLoader.loadImageWithPlaceholders(getContext(), this.userInfo.getAvatar(), avatarView,R.mipmap.uikit_ic_default_user_header_01,R.mipmap.uikit_ic_default_user_header_01);
        // The avatar frame loads with default request options.
        ImageLoader.loadImageWithOptions(getContext(), this.userInfo.getAvatar_frame(), headFrameView,new RequestOptions());
        // Each count is overwritten only when the server text is non-empty, so an empty value
        // leaves the previously shown text in place.
        if (!TextUtils.isEmpty(this.userInfo.getFans_number_text()))
            fansNumberView.setText(this.userInfo.getFans_number_text());

        if (!TextUtils.isEmpty(this.userInfo.getFollow_number_text()))
            followNumberView.setText(this.userInfo.getFollow_number_text());

        if (!TextUtils.isEmpty(this.userInfo.getVisit_number_text()))
            visitNumberView.setText(this.userInfo.getVisit_number_text());

        if (!TextUtils.isEmpty(this.userInfo.getFoot_number_text()))
            footNumberView.setText(this.userInfo.getFoot_number_text());

        // vip_level 1 hides the VIP icon. Any other value shows it, including 2, which also set
        // isVip above.
        if (userInfo.getVip_level() == 1)
            vipIcon.setVisibility(View.GONE);
        else
            vipIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUserLevel(UserLevelInfo indexData) {
        // Stored for the LEVEL function item, which passes it to the level screen.
        this.indexData = indexData;
        int level;

        // Uses the snapshot field, not the session: goddesses get anchor_grade and everyone else
        // gets user_grade. For example, a goddess with anchor_grade 5 gets the rank background for
        // (5, true) and the text "5".
        if(isGoddess){
            level = indexData.getAnchor_grade();
        } else {
            level = indexData.getUser_grade();
        }
        levelLayout.setBackgroundResource(RankBackgroundUtils.getRankBackground(level,isGoddess));
        levelView.setText(""+level);
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the view id; any id not listed here does nothing.
        int id = v.getId();

        if (id == R.id.rl_to_recharge) {

            // Recharge and the VIP pay image both pass the same origin and 0, but through
            // different navigator methods.
            ActivityNavigator.routeWithType(mActivity, DynamicType.ORIGIN_BY_USERINFO,0);

        } else if (id == R.id.iv_open_mz_vip_to_pay) {
            ActivityNavigator.routeWithTypeAndIndex(mActivity, DynamicType.ORIGIN_BY_USERINFO,0);

        } else if (id == R.id.tv_recharge) {
            // The same coupon screen opens with 1 from the recharge text and 2 from the consume
            // text.
            ActivityNavigator.openCoupon(mActivity,1);

        } else if (id == R.id.tv_consume) {
            ActivityNavigator.openCoupon(mActivity,2);

        } else if (id == R.id.iv_goto_user_personal) {
            // Passes the user id as a string, so this click relies on showUserInfo having already
            // run.
            ActivityNavigator.routeWithString(mActivity,userInfo.getUser_id()+"");

        } else if (id == R.id.ll_ucenter_head) {
            // Both the header block and the avatar open the same edit-profile screen.
            ActivityNavigator.openEditMyData(mActivity);

        } else if (id == R.id.iv_avatar) {
            ActivityNavigator.openEditMyData(mActivity);

        } else if (id == R.id.u_mylike_container) {
            // The follow list opens directly by class. Fans, visitors and footprints open the same
            // friend screen with 2, 3 and 4.
            startActivity(new Intent(mActivity, AttentionListActivity.class));

        } else if (id == R.id.u_my_fans_container) {
            ActivityNavigator.openCheckFriend(mActivity,2);

        } else if (id == R.id.u_eye_container) {
            ActivityNavigator.openCheckFriend(mActivity,3);

        } else if (id == R.id.u_tracks_container) {
            ActivityNavigator.openCheckFriend(mActivity,4);

        } else if (id == R.id.u_wallet) {

            ActivityNavigator.openMyPacket(mActivity);

        } else if (id == R.id.iv_copy) {
            // Copies the user id as plain text with no label and then shows a confirmation toast;
            // the clipboard is fetched by a resolved service name.
            ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(StringResolver.resolve(""));
            cmb.setPrimaryClip(ClipData.newPlainText(null,userInfo.getUser_id() + ""));
            toastMessage(StringResolver.resolve(""));
        }
    }

    @Override
    public void hintWindow() {
        // Called by the presenter to hide the floating entry that initView may have shown.
        View view = mContentView.findViewById(R.id.iv_floating_window);
        view.setVisibility(View.GONE);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden is true when the fragment is being hidden. Becoming visible again reloads user
        // info.
        isVisibleToUser = !hidden;
        if(isVisibleToUser){
            mPresenter.loadUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also fires for a fragment that has been hidden in a transaction, so the flag
        // stops a hidden fragment from reloading when its activity resumes.
        if(isVisibleToUser){
            mPresenter.loadUserInfo();
        }
    }
}
