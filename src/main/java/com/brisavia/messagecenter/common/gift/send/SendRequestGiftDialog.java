/*
 * Shows a full-width gift picker anchored to the bottom of the screen, where the user picks a gift
 * and a quantity and sends it to the IM id given in the arguments, with an optional live-gift mode
 * and an optional three-step first-use guide. initEventAndData reads the arguments, binds the
 * views and starts the presenter. The presenter calls back showGiftListInfo, which builds the
 * category tab row, fills the ViewPager with the first category's gifts, shows the banner and may
 * start the guide. The tabs, the pager clicks and the guide all write the shared selection state
 * (mCurrentSelectGift, sendType, the quantity text), and the send button reads it. The presenter's
 * send result comes back through updateList, which refreshes the balance, the level bar and the
 * bag counts.
 */
package com.brisavia.messagecenter.common.gift.send;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.base.mvp.BaseMvpDialog;
import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.UrlRouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.bean.AvchatGiftData;
import com.brisavia.messagecenter.bean.AvchatGitBannerData;
import com.brisavia.messagecenter.bean.resp.GiftListResp;
import com.brisavia.messagecenter.bean.resp.SendGiftResp;
import com.brisavia.messagecenter.util.CacheHelper;
import com.routermkdd.router.request.RouteRequest;
import com.routermkdd.router.Router;
import com.garvavio.usermanager.UserSessionManager;
import com.tool.tool.DensityUtils;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ImageLoader;
import com.tool.tool.ToastUtils;
import com.melvodex.uikit.CoverDrawable;
import com.melvodex.uikit.loading.LoadingView;
import com.melvodex.uikit.dialog.CommonDialog;

import java.util.List;

/**
 * Acts as the presenter's view and also as the click listener for the root, recharge, quantity and
 * submit views and for the guide overlays.
 */
public class SendRequestGiftDialog extends BaseMvpDialog<SendRequestGiftContract.Presenter> implements SendRequestGiftContract.View, View.OnClickListener {
    /**
     * The same keys are used for the arguments Bundle and for the saved-state Bundle, so values
     * restored from saved state overwrite the ones read from the arguments.
     */
    private static final String EXTRA_KEY_REMOTE_IM_ID = StringResolver.resolve("");
    private static final String EXTRA_KEY_IS_LIVE_GIFT = StringResolver.resolve("");
    private static final String EXTRA_KEY_IS_NEED_GUIDE = StringResolver.resolve("");
    private ViewPager mViewPager;
    private LinearLayout mLlIndicator;
    private TextView mTvGiftNumber;
    private TextView mIvSubmit;
    private LoadingView mLoading;
    private GiftPagerAdapter mViewPagerAdapter;
    private LinearLayout mLlSelectNumber;
    private OnCloseClickListener mOnCloseClickListener;
    private TextView mTvBalance;

    /**
     * False while a guide overlay is showing. getCanceledOnTouchOutside returns it, and
     * showGuide2's send tap sets it back to true.
     */
    private boolean isCanBack = true;

    /**
     * 1 while a bag (is_pack == 1) category is shown and 0 otherwise. It is passed to
     * sendRequestGift and decides whether updateList adjusts bag counts.
     */
    private int sendType;

    /**
     * The gift that submit and the quantity popup act on. It is null when a bag list is empty, and
     * both of those actions refuse to run while it is null.
     */
    private AvchatGiftData mCurrentSelectGift;

    private RecyclerView mRvTab;

    private GiftTopTabAdapter mTopTabAdapter;

    private RelativeLayout mRlLevelProgress;
    private RoundedImageView mRivLevelCache;
    private View mVProgress;
    private TextView mTvLevel;
    private TextView mTvUpdateLevelInfo;
    private ImageView mIvGiftBanner;
    private RelativeLayout mRlGiftBannerBg;
    private ImageView mIvGiftBannerClose;

    /**
     * Passed to presenter init and retry, to every GiftPagerAdapter and to sendRequestGift, and it
     * lifts the gift-type block on submit.
     */
    private boolean IsSendLiveGift = false;
    private boolean isNeedGuide = false;

    private String mRemoteIMId;
    /**
     * Assigned in showGiftListInfo only after the tab listener is installed. It also holds the
     * current bag list, which updateList edits in place.
     */
    private GiftListResp mGiftListResp;

    /**
     * Three guide overlays, shown in order by showGuide, showGuide2 and showGuide3.
     */
    private RelativeLayout mRlGuide1;
    private RelativeLayout mRlGuide2;
    private RelativeLayout mRlGuide3;
    private ImageView mIvSendGiftGuide;
    private ImageView mIvBagGuide;

    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_dialog_send_request_gift;
    }

    @Override
    protected SendRequestGiftContract.Presenter initPresenter() {
        return new SendRequestGiftPresenter(mActivity, this);
    }

    @Override
    protected float getLayoutWidth() {
        return 1.0f;
    }

    @Override
    protected float getDimAmount() {
        return 0.0f;
    }

    /**
     * Each factory stores only the flags it takes; a missing flag reads as false in
     * initEventAndData.
     */
    public static SendRequestGiftDialog getInstance(String remoteIMId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_REMOTE_IM_ID, remoteIMId);
        SendRequestGiftDialog fragment = new SendRequestGiftDialog();
        fragment.setArguments(bundle);
        return fragment;
    }
    public static SendRequestGiftDialog getInstance(String remoteIMId, boolean isLiveGift) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_REMOTE_IM_ID, remoteIMId);
        bundle.putBoolean(EXTRA_KEY_IS_LIVE_GIFT, isLiveGift);
        SendRequestGiftDialog fragment = new SendRequestGiftDialog();
        fragment.setArguments(bundle);
        return fragment;
    }
    public static SendRequestGiftDialog getInstance(String remoteIMId, boolean isLiveGift,boolean isNeedGuide) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_REMOTE_IM_ID, remoteIMId);
        bundle.putBoolean(EXTRA_KEY_IS_LIVE_GIFT, isLiveGift);
        bundle.putBoolean(EXTRA_KEY_IS_NEED_GUIDE, isNeedGuide);
        SendRequestGiftDialog fragment = new SendRequestGiftDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {
        if (!isCanBack){
            return false;
        }
        return true;
    }

    /**
     * Runs initView before presenter init, because the view callbacks the presenter can trigger
     * use the fields that initView binds.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mRemoteIMId = args.getString(EXTRA_KEY_REMOTE_IM_ID);
            IsSendLiveGift = args.getBoolean(EXTRA_KEY_IS_LIVE_GIFT,false);
            isNeedGuide = args.getBoolean(EXTRA_KEY_IS_NEED_GUIDE,false);
        }

        if (savedInstanceState != null) {
            mRemoteIMId = savedInstanceState.getString(EXTRA_KEY_REMOTE_IM_ID);
            IsSendLiveGift = savedInstanceState.getBoolean(EXTRA_KEY_IS_LIVE_GIFT, false);
            isNeedGuide = savedInstanceState.getBoolean(EXTRA_KEY_IS_NEED_GUIDE, false);
        }
        initView();
        mPresenter.init(IsSendLiveGift);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_KEY_REMOTE_IM_ID, mRemoteIMId);
        outState.putBoolean(EXTRA_KEY_IS_LIVE_GIFT, IsSendLiveGift);
    }

    /**
     * Captures the page count when called, so it is called again after every adapter swap to match
     * the new list. It draws the indicator for page 0 right away.
     */
    private void initPageListener() {
        final int count = mViewPagerAdapter.getCount();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setIndicator(mLlIndicator, count, position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        setIndicator(mLlIndicator, count, 0);
    }

    /**
     * Looks up every view used by this dialog and wires the four click targets that onClick
     * handles.
     */
    private void initView() {
        mLlSelectNumber = (LinearLayout) mRootView.findViewById(R.id.ll_select_number);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.viewPager);
        mLlIndicator = (LinearLayout) mRootView.findViewById(R.id.ll_indicator);
        mTvBalance = (TextView) mRootView.findViewById(R.id.tv_balance);
        mTvGiftNumber = (TextView) mRootView.findViewById(R.id.tv_gift_number);
        mIvSubmit = (TextView) mRootView.findViewById(R.id.iv_submit);
        mLoading = (LoadingView) mRootView.findViewById(R.id.loading);

        mRootView.findViewById(R.id.tv_recharge).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_select_number).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_submit).setOnClickListener(this);
        mRootView.findViewById(R.id.root).setOnClickListener(this);;


        UserSessionManager.getInstance(mActivity).isGoddessUser();

        mRvTab = mRootView.findViewById(R.id.rv_tab);
        mRlLevelProgress = mRootView.findViewById(R.id.rl_level_progress);
        mRivLevelCache = mRootView.findViewById(R.id.riv_level_cache);
        mVProgress = mRootView.findViewById(R.id.v_progress);
        mTvLevel = mRootView.findViewById(R.id.tv_level);
        mTvUpdateLevelInfo = mRootView.findViewById(R.id.tv_update_level_info);
        mIvGiftBanner = mRootView.findViewById(R.id.iv_gift_banner);
        mRlGiftBannerBg = mRootView.findViewById(R.id.rl_gift_banner_bg);
        mIvGiftBannerClose = mRootView.findViewById(R.id.iv_gift_banner_close);
        mRlGuide1=mRootView.findViewById(R.id.rl_guide_1);
        mRlGuide2=mRootView.findViewById(R.id.rl_guide_2);
        mRlGuide3=mRootView.findViewById(R.id.rl_guide_3);
        mIvSendGiftGuide=mRootView.findViewById(R.id.iv_send_gift_guide);
        mIvBagGuide=mRootView.findViewById(R.id.iv_bag_guide);
    }

    /**
     * The first category is always shown first and as a non-bag list, so sendType starts at 0.
     */
    @Override
    public void showGiftListInfo(final GiftListResp resp) {
        sendType = 0;
        mTvBalance.setText(resp.getBalance_text());

        showLevel(resp.getUser_current_exp(), resp.getUser_level_exp(), resp.getUser_grade());

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mActivity);
        linearLayoutManager1.setOrientation(RecyclerView.HORIZONTAL);
        mRvTab.setLayoutManager(linearLayoutManager1);
        mTopTabAdapter = new GiftTopTabAdapter();
        mTopTabAdapter.setNewData(resp.getGift_lists());
        //设置给我们的adapter
        mRvTab.setAdapter(mTopTabAdapter);

        // A tab tap resets the quantity, then either copies that category's data into the bag list
        // and shows it from page 0, or shows it as a plain list. The null check covers taps that
        // arrive before mGiftListResp is assigned.
        mTopTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mTopTabAdapter.setCurrentPosition(position);
                initGiftNumber();
                if (mGiftListResp == null) {
                    return;
                }
                if (mGiftListResp.getGift_lists().get(position).getIs_pack() == 1) {
                    sendType = 1;
                    mGiftListResp.setUser_bag_gift_lists(mGiftListResp.getGift_lists().get(position).getData());
                    showBagGiftList(0, 0, true);
                } else {
                    sendType = 0;
                    //显示非背包礼物列表
                    showNotBagGiftList(mGiftListResp.getGift_lists().get(position).getData());
                }
            }
        });
        mGiftListResp=resp;

        //显示非背包礼物列表
        showNotBagGiftList(mGiftListResp.getGift_lists().get(0).getData());

        // Only the first banner is used. It is hidden when there are no banners, or when its title
        // equals the cached title stored by the close dialog. For example, if cached title "A"
        // equals the banner title "A", the banner stays invisible. INVISIBLE keeps the space it
        // takes in the layout.
        if (mGiftListResp.getBanner() == null || mGiftListResp.getBanner().size()<=0 ||
                mGiftListResp.getBanner().get(0).getTitle().equals(CacheHelper.getGiftBannerTitle(mActivity))) {
            mRlGiftBannerBg.setVisibility(View.INVISIBLE);
        } else {
            mRlGiftBannerBg.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mActivity,
                    mGiftListResp.getBanner().get(0).getImages(), mIvGiftBanner);
            AvchatGitBannerData bean = mGiftListResp.getBanner().get(0);
            mIvGiftBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Banners of type 2 show the image but ignore taps.
                    if (bean.getType() == 2) {
                        return;
                    }
                    int jump_type = bean.getJump_type();
                    Uri.Builder uBuilder = Uri.parse(bean.getUrl()).buildUpon();
                    // The festival flag wins over jump_type, opening the URL route with the
                    // banner's scale.
                    if (bean.getIs_festival() == 1) {
                        RouteRequest routeRequest = Router.instance().to(StringResolver.resolve(""));
                        routeRequest.put(StringResolver.resolve(""), uBuilder.build().toString());
                        routeRequest.put(StringResolver.resolve(""), bean.getScale());
                        routeRequest.start(getActivity());
                        return;
                    }
                    // Types 2 and 3 share one fixed route, 9 through 13 take the URL and scale
                    // like festival banners, and 4 and 5 pass jump_id. Any other type goes to
                    // UrlRouter with the raw URL.
                    switch (jump_type) {
                        case 2:
                        case 3:
                            RouteRequest routeRequest2 = Router.instance().to(StringResolver.resolve(""));
                            routeRequest2.put(StringResolver.resolve(""), 3);
                            routeRequest2.put(StringResolver.resolve(""), 0);
                            routeRequest2.start(getActivity());
                            break;
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            RouteRequest routeRequest = Router.instance().to(StringResolver.resolve(""));
                            routeRequest.put(StringResolver.resolve(""), uBuilder.build().toString());
                            routeRequest.put(StringResolver.resolve(""), bean.getScale());
                            routeRequest.start(getActivity());
                            break;
                        case 4:
                            RouteRequest routeRequest4 = Router.instance().to(StringResolver.resolve(""));
                            routeRequest4.put(StringResolver.resolve(""), bean.getJump_id());
                            routeRequest4.start(getActivity());
                            break;
                        case 5:
                            RouteRequest routeRequest5 = Router.instance().to(StringResolver.resolve(""));
                            routeRequest5.put(StringResolver.resolve(""), bean.getJump_id());
                            routeRequest5.start(getActivity());
                            break;
                        default:
                            UrlRouter.route(getActivity(),bean.getUrl());
                            break;
                    }
                }
            });
            // Confirming with the left button caches the banner title, so this banner stays hidden
            // on later opens until the title changes. The right button only closes the dialog.
            mIvGiftBannerClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
                    builder.setTitle(StringResolver.resolve(""));
                    builder.setMessage(StringResolver.resolve(""));
                    builder.setCancelable(true);
                    builder.setLeftText(StringResolver.resolve(""));
                    builder.setRightText(StringResolver.resolve(""));
                    builder.setListener(new CommonDialog.OnDialogClickListener() {
                        @Override
                        public void OnLeftClickListener() {
                            CacheHelper.setGiftBannerTitle(mActivity,bean.getTitle());
                            mRlGiftBannerBg.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void OnRightClickListener() {

                        }
                    });
                    builder.create().show();
                }
            });
        }

        // Waits for the tab row's first layout so the guide targets have a size and position. The
        // listener removes itself so it runs once, and it rechecks the flag in case updateList has
        // already cleared it.
        if (isNeedGuide){
            mRvTab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRvTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (isNeedGuide){
                        isCanBack=false;
                        showGuide();
                    }
                }
            });
        }
    }

    /**
     * Step one of the guide. The post lets it run after layout, so the bag guide image's size and
     * window position are known. The cover is a translucent black layer with a circle of radius 55
     * around the image centre; for example, a 100x60 image at (40, 900) gives a centre of (90,
     * 930).
     */
    private void showGuide(){
        isCanBack=false;
        mRlGuide1.post(new Runnable() {
            @Override
            public void run() {
                int h = mIvBagGuide.getHeight() / 2;
                int w = mIvBagGuide.getWidth() / 2;
                int[] xy = new int[2];
                mIvBagGuide.getLocationInWindow(xy);
                int x = xy[0];
                int y = xy[1];
                mRlGuide1.setBackground(new CoverDrawable(new ColorDrawable(0xB2000000), x + w, y + h,55));
            }
        });
        // onClick matches none of its ids for this overlay, so taps on it are absorbed and do not
        // reach the views beneath.
        mRlGuide1.setOnClickListener(this);
        // Tapping the highlighted image opens the category at index 2 as a bag list, then moves on
        // to step two.
        mIvBagGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendType=1;
                mTopTabAdapter.setCurrentPosition(2);
                mGiftListResp.setUser_bag_gift_lists(mGiftListResp.getGift_lists().get(2).getData());
                showBagGiftList(0, 0, true);
                mRlGuide1.setVisibility(View.GONE);
                showGuide2();
            }
        });
        mRlGuide1.setVisibility(View.VISIBLE);
    }

    /**
     * Step two cuts an 81dp by 34dp rectangle with 8dp corners, starting at the send guide image's
     * window position.
     */
    private void showGuide2(){
        mRlGuide2.setVisibility(View.VISIBLE);
        mRlGuide2.post(new Runnable() {
            @Override
            public void run() {
                int[] xy = new int[2];
                mIvSendGiftGuide.getLocationInWindow(xy);
                int x = xy[0];
                int y = xy[1];
                mRlGuide2.setBackground(new CoverDrawable(new ColorDrawable(0xB2000000), x, y,
                        x+ DeviceUtils.dpToPx(mActivity,81.0f),
                        y+DeviceUtils.dpToPx(mActivity,34.0f),
                        DensityUtils.dpToPx(mActivity, 8.0f), DensityUtils.dpToPx(mActivity,8.0f)));
            }
        });
        mRlGuide2.setOnClickListener(this);
        // Tapping the highlight re-enables back and touch-outside, then sends the selected gift
        // through the normal submit path. Step three follows in updateList once the send result
        // arrives.
        mIvSendGiftGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRlGuide2.setVisibility(View.GONE);
                isCanBack=true;
                mIvSubmit.performClick();
            }
        });
    }

    /**
     * Step three returns to the first tab as a non-bag list and shows an overlay that hides itself
     * on tap.
     */
    private void showGuide3(){
        mTopTabAdapter.setCurrentPosition(0);
        sendType=0;
        showNotBagGiftList(mGiftListResp.getGift_lists().get(0).getData());
        mRlGuide3.setVisibility(View.VISIBLE);
        mRlGuide3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRlGuide3.setVisibility(View.GONE);
            }
        });
    }

    /**
     * itemPosition is the ViewPager page to show, and position is passed to setSelectedPosition
     * along with it. updateList derives both from a list index at eight gifts per page; for
     * example, index 10 gives page 1 and slot 2. initNumber false keeps the quantity text.
     */
    public void showBagGiftList(int position, int itemPosition, boolean initNumber) {
        List<AvchatGiftData> data = mGiftListResp.getUser_bag_gift_lists();
        mViewPagerAdapter = new GiftPagerAdapter(mActivity, data, IsSendLiveGift);
        mViewPagerAdapter.setOnItemClickListener(new GiftPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AvchatGiftData data1) {
                mTvGiftNumber.setText(StringResolver.resolve(""));
                mCurrentSelectGift = data1;
            }
        });
        mViewPager.setAdapter(mViewPagerAdapter);
        // The pager's own state is kept out of the parent's save and restore, since the page is
        // set explicitly on every rebuild.
        mViewPager.setSaveFromParentEnabled(false);
        // With more than eight gifts the limit is size/8+1, which is never less than the page
        // count minus one, so every page stays created. For example, 20 gifts make 3 pages and get
        // a limit of 3.
        if (data.size() > 8) {
            mViewPager.setOffscreenPageLimit((data.size() / 8) + 1);
        } else {
            mViewPager.setOffscreenPageLimit(1);
        }
        mViewPager.setCurrentItem(itemPosition);
        initPageListener();
        if (data == null || data.size() == 0) {
            showEmptyView();
        } else {
            hideInitLoadingView();
        }

        if (initNumber){
            mTvGiftNumber.setText(StringResolver.resolve(""));
        }

        if (data != null && data.size() >= 1) {
            mCurrentSelectGift = data.get(position);
            mViewPagerAdapter.setSelectedPosition(itemPosition, position);
        } else {
            mCurrentSelectGift = null;
        }
    }

    /**
     * Same pager setup as the bag list, but it always opens on page 0 with the first gift selected
     * and the quantity reset.
     */
    private void showNotBagGiftList(List<AvchatGiftData> data) {
        mViewPagerAdapter = new GiftPagerAdapter(mActivity, data, IsSendLiveGift);
        mViewPagerAdapter.setOnItemClickListener(new GiftPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AvchatGiftData data) {
                initGiftNumber();
                mCurrentSelectGift = data;
            }
        });
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setSaveFromParentEnabled(false);
        if (data.size() > 8) {
            mViewPager.setOffscreenPageLimit((data.size() / 8) + 1);
        } else {
            mViewPager.setOffscreenPageLimit(1);
        }
        initPageListener();
        if (data == null || data.size() == 0) {
            showEmptyView();
        } else {
            hideInitLoadingView();
            mCurrentSelectGift = data.get(0);
            mViewPagerAdapter.setSelectedPosition(0, 0);
        }
        initGiftNumber();
    }

    /**
     * 设置指示标志点
     */
    private void setIndicator(ViewGroup linearLayout, int count, int index) {
        // Rebuilds every dot on each call, one per page with the current one highlighted. A count
        // of 0 or 1 leaves the row empty. Each dot's id is its index.
        ImageView bv;
        if (count <= 1) {
            linearLayout.removeAllViews();
        } else {
            linearLayout.removeAllViews();
            for (int i = 0; i < count; i++) {
                bv = new ImageView(linearLayout.getContext());
                bv.setId(i);
                if (i == index) {
                    bv.setBackgroundResource(com.brisavia.messagecenter.R.drawable.nim_moon_page_selected);
                } else {
                    bv.setBackgroundResource(com.brisavia.messagecenter.R.drawable.nim_moon_page_unselected);
                }
                linearLayout.addView(bv);
            }
        }
    }

    /**
     * Does nothing more when the selected gift has no quantities. The chosen string goes into
     * mTvGiftNumber, which submit reads.
     */
    private void showSelectGiftNumberPop() {
        if (mCurrentSelectGift == null) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        List<AvchatGiftData.Quantities> data = mCurrentSelectGift.getQuantities();
        if (data == null || data.isEmpty()) {
            return;
        }

        SelectGiftNumberPopWindow window = new SelectGiftNumberPopWindow(mActivity, data);
        window.setOnItemSelectListener(new SelectGiftNumberPopWindow.OnItemSelectListener() {
            @Override
            public void onItemSelect(String s) {
                mTvGiftNumber.setText(s);
            }
        });
        // The negative offsets move the popup 20dp left and 205dp up from its usual drop-down spot
        // under the quantity selector.
        int xOff = -DensityUtils.dpToPx(mActivity, 20.0f);
        int yOff = -DensityUtils.dpToPx(mActivity, 205.0f);
        window.showAsDropDown(mLlSelectNumber, xOff, yOff);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.root == i) {
            closeCurrPage();
        } else if (R.id.tv_recharge == i) {
            // The dialog is dismissed before the route starts.
            dismiss();
            RouteRequest routeRequest = Router.instance().to(StringResolver.resolve(""));
            routeRequest.put(StringResolver.resolve(""), 6);
            routeRequest.put(StringResolver.resolve(""), 0);
            routeRequest.start(mActivity);
        } else if (R.id.ll_select_number == i) {
            showSelectGiftNumberPop();
        } else if (R.id.iv_submit == i) {
            if (mCurrentSelectGift == null) {
                toastMessage(StringResolver.resolve(""));
                return;
            }
            int giftId = mCurrentSelectGift.getGift_id();
            // The quantity is sent as the text shown in the view, not parsed here.
            String number = mTvGiftNumber.getText().toString();

            // Gifts of one specific type are refused with a toast unless this is live-gift mode.
            if (StringResolver.resolve("").equals(mCurrentSelectGift.getGift_type()) && !IsSendLiveGift) {
                Toast.makeText(mActivity,StringResolver.resolve(""),Toast.LENGTH_SHORT).show();
                return;
            }
            mPresenter.sendRequestGift(sendType, giftId, mRemoteIMId, number, IsSendLiveGift);
        }
    }

    @Override
    public void setBtnSendImageRes(int resId) {
        mIvSubmit.setBackgroundResource(resId);
    }

    @Override
    public void showTextPrice(String priceText) {
        if (mTvBalance != null) {
            mTvBalance.setText(priceText);
        }
    }

    @Override
    public void showInitLoadingView() {
        mLoading.setVisibility(View.VISIBLE);
        mLoading.showLoading();
        mLoading.start();
    }

    @Override
    public void hideInitLoadingView() {
        mLoading.setVisibility(View.GONE);
        mLoading.hide();
    }

    @Override
    public void showEmptyView() {
        mLoading.setEmpty(R.mipmap.uikit_ic_gift_bag_empty, StringResolver.resolve(""));
        mLoading.setContentPadding(0, DeviceUtils.dpToPx(mActivity, 8.0f), 0, 0);
        mLoading.setTextStyle(Color.parseColor(StringResolver.resolve("")), 14.0f);
    }

    /**
     * Retry reloads the list with the same live flag the dialog was opened with.
     */
    @Override
    public void showInitFailedView(String errorMessage) {
        mLoading.showError(errorMessage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getGiftList(IsSendLiveGift);
            }
        });
    }

    @Override
    public void showToastMessage(String msg) {
        ToastUtils.showToast(mActivity, msg);
    }

    private void initGiftNumber() {
        mTvGiftNumber.setText(StringResolver.resolve(""));
    }

    /**
     * Notifies the close listener on every destroy, not only on an explicit close.
     */
    @Override
    public void onDestroy() {
        if (mOnCloseClickListener != null) {
            mOnCloseClickListener.onCloseClick();
        }
        super.onDestroy();
    }

    public void setCloseClickListener(OnCloseClickListener onCloseClickListener) {
        mOnCloseClickListener = onCloseClickListener;
    }

    public interface OnCloseClickListener {
        void onCloseClick();
    }

    /**
     * 显示等级
     *
     * @param user_current_exp 当前经验值
     * @param user_level_exp   升级所需经验值
     * @param user_grade       等级
     */
    @Override
    public void showLevel(int user_current_exp, int user_level_exp, int user_grade) {
        // Posted so the bar's width is measured before use. The fill is current/max of that width;
        // for example, 30/120 of 400px gives 100px. The cache image is that width plus 20dp,
        // capped at the full width. When max is 0 or less, both widths are left as they are.
        mRlLevelProgress.post(new Runnable() {
            @Override
            public void run() {
                int levelProgressWidth = mRlLevelProgress.getWidth();
                //当前等级经验值
                int current = user_current_exp;
                //总经验值
                int max = user_level_exp;
                if (max > 0) {
                    float haveExperienceRate = current / (float) max;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVProgress.getLayoutParams();
                    layoutParams.width = (int) (haveExperienceRate * levelProgressWidth);
                    mVProgress.setLayoutParams(layoutParams);
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mRivLevelCache.getLayoutParams();
                    int vPW = layoutParams.width + DeviceUtils.dpToPx(mActivity, 20.0f);
                    layoutParams1.width = vPW < levelProgressWidth ? vPW : levelProgressWidth;
                    mRivLevelCache.setLayoutParams(layoutParams1);
                }
            }
        });

        mTvLevel.setText("" + user_grade);

        // Shows the experience still needed; with the values above this is 120 - 30 = 90.
        mTvUpdateLevelInfo.setText("" + (user_level_exp - user_current_exp));
    }

    @Override
    public void updateList(SendGiftResp sendGiftResp) {
        if (mTvBalance != null) {
            mTvBalance.setText(sendGiftResp.getBalance());
        }

        showLevel(sendGiftResp.getUser_current_exp(), sendGiftResp.getUser_level_exp(), sendGiftResp.getUser_grade());

        // Bag counts change only for bag sends with a nonzero gift id, and only the first gift
        // with a matching id is updated.
        if (sendType == 1 && sendGiftResp.getGift_id() != 0) {
            for (int i = 0; i < mGiftListResp.getUser_bag_gift_lists().size(); i++) {
                if (sendGiftResp.getGift_id() == mGiftListResp.getUser_bag_gift_lists().get(i).getGift_id()) {

                    // A new count of 0 removes the gift and rebuilds from page 0. Any other count
                    // is stored as a string and the pager reopens on that gift's page with the
                    // quantity kept.
                    if (sendGiftResp.getGift_num() == 0) {
                        mGiftListResp.getUser_bag_gift_lists().remove(i);
                        showBagGiftList(0, 0, true);
                        if (mGiftListResp.getUser_bag_gift_lists().size() > 1) {
                            mCurrentSelectGift = mGiftListResp.getUser_bag_gift_lists().get(0);
                        }
                    } else {
                        mGiftListResp.getUser_bag_gift_lists().get(i).setGift_num(String.valueOf(sendGiftResp.getGift_num()));
                        showBagGiftList(i % 8, i / 8, false);
                        mCurrentSelectGift = mGiftListResp.getUser_bag_gift_lists().get(i);
                    }
                    break;
                }
            }
        }

        // The flag is cleared here, so step three runs once, after the first send result while the
        // guide is active.
        if (isNeedGuide){
            isNeedGuide=false;
            showGuide3();
        }

    }
}
