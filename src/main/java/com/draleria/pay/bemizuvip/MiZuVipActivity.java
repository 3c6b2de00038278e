/*
 * Runs a membership purchase screen: the presenter pushes tier and payment-channel data into
 * showRiceInfo, which builds the pager pages and picks a default channel by simulating a click.
 * Channel switches, list taps and page swipes all keep selectedRiceId current, and submitPayment
 * sends it with the level, id and token extras to the presenter. The presenter's answer reaches
 * showPayInfo, which branches on mode and ident to a cashier SDK, a WeChat mini program, WeChat
 * app pay, an Alipay task on a worker thread, or an H5 page. Outcomes come back through
 * payHandler, onActivityResult and onNewIntent, and onResume and payHandler both call the
 * presenter's onRetry.
 */
package com.draleria.pay.bemizuvip;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.ResourceStrings;
import com.calroza.base.policy.LiveInviteSwitch;
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.widget.PagerFragmentAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;
import com.draleria.pay.R;
import com.draleria.pay.bean.GetPayInfoBeanRespBean;
import com.draleria.pay.bean.MizuInfo;
import com.draleria.pay.bean.PayInfoResp;
import com.draleria.pay.bean.RiceInfoBean;
import com.draleria.pay.h5.H5PayHelper;
import com.garvavio.usermanager.UserSessionManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ToastUtils;
import com.melvodex.uikit.PagerSlidingTabStripUser;
import com.melvodex.uikit.TopBarView;
import com.melvodex.uikit.handler.WeakHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Acts as its own MiZuVipView, click listener and list item listener, so presenter callbacks and
 * UI events all land in this one class and share its selection fields.
 */
public class MiZuVipActivity extends YRBaseActivity<PayView> implements MiZuVipView,
        LiveInviteSwitch,
        View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener {
    /**
     * Both default to 0 when the extras are absent and are sent as strings in submitPayment.
     */
    private int mizuLevel = 0;
    private int mizuId = 0;
    /**
     * Passed unchanged to the presenter and may be null if the launching intent carried no token.
     */
    private String token;
    /**
     * The same keys are read from both the launch intent and the saved-state Bundle in readExtras.
     */
    public static final String EXTRA_LEVEL = StringResolver.resolve("");
    public static final String EXTRA_ID = StringResolver.resolve("");
    public static final String EXTRA_TOKEN = StringResolver.resolve("");

    /**
     * Set by showRiceInfo; its level chooses the initial page in setupViewPager and feeds
     * mizuInfo.
     */
    private RiceInfoBean riceInfo;
    /**
     * Hold entries 0 and 1 of the server pay_list; secondPayList stays null when only one channel
     * is returned.
     */
    private RiceInfoBean.PayList firstPayList;
    private RiceInfoBean.PayList secondPayList;
    private MizuInfo mizuInfo;
    /**
     * Decides which channel list onItemClick and submitPayment read from; only the two select
     * methods change it.
     */
    private boolean firstSelected;
    private TextView firstNameText;
    private TextView secondNameText;
    private ImageView firstImage;
    private ImageView secondImage;
    private SVGAImageView submitView;
    /**
     * 0 means no option chosen, and submitPayment refuses to proceed in that case.
     */
    private int selectedRiceId;
    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    private RecyclerView recyclerView;
    private LinearLayout payTypeLayout;
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    /**
     * Filled once in setupViewPager; later data refreshes rebind these pages instead of rebuilding
     * the pager.
     */
    private List<BaseMvpFragment> fragments = new ArrayList<>();

    private PayItemAdapter payAdapter;


    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> map) {
        return false;
    }

    private void initView() {
        ((TopBarView) findViewById(R.id.title)).setTitle(
                ResourceStrings.getInstance().getResourceString(R.string.pay_clan_privilege));
        payTypeLayout = findViewById(R.id.ll_pay_type_layout);
        firstNameText = findViewById(R.id.tv_first_name);
        secondNameText = findViewById(R.id.tv_second_name);
        firstImage = findViewById(R.id.iv_first_img);
        secondImage = findViewById(R.id.iv_second_img);
        tabStrip = findViewById(R.id.tab_view);
        viewPager = findViewById(R.id.viewpager);
        recyclerView = findViewById(R.id.recycler);
        submitView = findViewById(R.id.submit);
        firstLayout = findViewById(R.id.ll_first_layout);
        secondLayout = findViewById(R.id.ll_second_layout);
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);

        // The adapter attaches to recyclerView, so it must be set up after the view lookups above.
        initAdapter();
    }

    private void initAdapter() {
        payAdapter = new PayItemAdapter();
        recyclerView.setAdapter(payAdapter);
        payAdapter.setOnItemClickListener(this);
    }

    /**
     * Swaps the adapter to the first channel's options and reads the rice id at the adapter's
     * current selected index, so the chosen index carries across a channel switch; e.g. index 1
     * chosen under the second channel yields the second item of the first list.
     */
    private void selectFirstPayType() {
        firstLayout.setBackgroundResource(R.drawable.pay_shape_mizu_pay_left_normal);
        secondLayout.setBackgroundResource(R.drawable.pay_shape_mizu_pay_right_checked);
        payAdapter.setNewData(firstPayList.getPayment_list());
        selectedRiceId = firstPayList.getPayment_list().get(payAdapter.getSelectedPosition()).getRice_id();
        firstSelected = true;
    }

    /**
     * Mirror of selectFirstPayType for the second channel; it requires secondPayList to be
     * non-null.
     */
    private void selectSecondPayType() {
        firstLayout.setBackgroundResource(R.drawable.pay_shape_mizu_pay_left_checked);
        secondLayout.setBackgroundResource(R.drawable.pay_shape_mizu_pay_right_normal);
        payAdapter.setNewData(secondPayList.getPayment_list());
        selectedRiceId = secondPayList.getPayment_list().get(payAdapter.getSelectedPosition()).getRice_id();
        firstSelected = false;
    }

    /**
     * Pages always come from the first channel's payment list, one per payment, so a page index
     * lines up with an adapter position.
     */
    private void setupViewPager() {
        // On a repeat showRiceInfo call the existing pages only receive the fresh mizuInfo, and
        // the pager, listener and tab strip are left untouched.
        if (fragments.size() > 0) {
            for (MiZuVipFragment fragment : (List<MiZuVipFragment>) (List) fragments) {
                fragment.bindInfo(mizuInfo);
            }
            return;
        }
        List<RiceInfoBean.Payment> payments = firstPayList.getPayment_list();
        int position = 0;
        for (int i = 0; i < payments.size(); i++) {
            RiceInfoBean.Payment payment = payments.get(i);
            // Level 0 selects the last recommended payment; otherwise the last payment whose level
            // matches. Example: levels [1,2,3] with current level 2 give position 1; with no match
            // the position stays 0.
            if (riceInfo.getLevel() == 0) {
                if (payment.getIs_recommend() == 1) {
                    position = i;
                }
            } else {
                if (payment.getLevel() == riceInfo.getLevel()) {
                    position = i;
                }
            }
            fragments.add(MiZuVipFragment.newInstance(payment, mizuInfo, payment.getLevel()));
        }
        viewPager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager(), fragments));
        // Keeps every page alive so rebinding in the branch above reaches all fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swiping mirrors the page into the list selection; the null check skips the rice
                // id when the shown list has no item at that index.
                payAdapter.setSelectedPosition(i);
                if (payAdapter.getItem(i) != null) {
                    selectedRiceId = payAdapter.getItem(i).getRice_id();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabStrip.setViewPager(viewPager);
        // Called after the tab strip is bound so the strip reflects the starting page.
        viewPager.setCurrentItem(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_mizu_vip;
    }

    @Override
    protected void initEventAndData(Bundle bundle) {
        // Extras are read first so level, id and token are set before any view can trigger a
        // submit, and the handler exists before any Alipay result is posted.
        readExtras(bundle);
        initView();
        initPayHandler();
    }

    /**
     * Three guards each toast and return: nothing chosen, no list for the active channel, or an
     * empty pay_url; only then is the request sent and its reply delivered to showPayInfo.
     */
    public void submitPayment() {
        if (selectedRiceId == 0) {
            toastMessage(StringResolver.resolve(""));
            return;
        }

        RiceInfoBean.PayList payList;
        // The second channel is chosen whenever firstSelected is false, which is why a null list
        // is checked next.
        if (firstSelected) {
            payList = firstPayList;
        } else {
            payList = secondPayList;
        }

        if (payList == null) {
            toastMessage(StringResolver.resolve(""));
            return;
        }

        if (TextUtils.isEmpty(payList.getPay_url())) {
            ToastUtils.showToast(MiZuVipActivity.this, StringResolver.resolve(""));
            return;
        }

        // The loading view is shown before the presenter call so the user sees progress while the
        // pay info is fetched.
        showLoadingView();
        mPresenter.showPayInfo(
                payList.getPay_url(),
                3,
                String.valueOf(mizuLevel),
                String.valueOf(mizuId),
                String.valueOf(selectedRiceId),
                UserSessionManager.getInstance(MiZuVipActivity.this).getUserId2(),
                String.valueOf(payList.getPayment_type()),
                token);
    }


    public WeakHandler payHandler;

    /**
     * Receives the Alipay result map posted from the worker thread as what 1, shows one of two
     * toasts depending on the status entry, then asks the presenter to reload so the membership
     * state reflects the payment.
     */
    @SuppressLint("HandlerLeak")
    public void initPayHandler() {
        payHandler = new WeakHandler<MiZuVipActivity>(MiZuVipActivity.this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    String status = result.get(StringResolver.resolve(""));
                    if (TextUtils.equals(status, StringResolver.resolve(""))) {
                        toastMessage(StringResolver.resolve(""));
                    } else {
                        toastMessage(StringResolver.resolve(""));
                    }
                    mPresenter.onRetry();
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent is ignored even when the result is RESULT_OK.
        if (data == null) {
            return;
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The result extra is compared case-insensitively against three values; an absent
                // or unmatched value keeps the default message.
                case 10:
                    final Bundle extras = data.getExtras();
                    if (extras == null) {
                        return;
                    }
                    String msg = StringResolver.resolve("");
                    String result = extras.getString(StringResolver.resolve(""));
                    if (result != null) {
                        if (result.equalsIgnoreCase(StringResolver.resolve(""))) {
                            msg = StringResolver.resolve("");
                        } else if (result.equalsIgnoreCase(StringResolver.resolve(""))) {
                            msg = StringResolver.resolve("");
                        } else if (result.equalsIgnoreCase(StringResolver.resolve(""))) {
                            msg = StringResolver.resolve("");
                        }
                    }
                    toastMessage(msg);
                    break;
                case 100:
                    // An OrderInfo carrying a token id launches a mini program; failing that, a
                    // trade url shows a dialog; an order with neither does nothing.
                    OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra(StringResolver.resolve(""));
                    if (orderInfo != null) {
                        if (!TextUtils.isEmpty(orderInfo.getTokenId())) {
                            launchMiniProgram(MiZuVipActivity.this, orderInfo);
                        } else if (!TextUtils.isEmpty(orderInfo.getTradeUrl())) {
                            showTipDialog(MiZuVipActivity.this, orderInfo.getTradeUrl());
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The two channel layouts also receive performClick from showRiceInfo, so the default
        // choice flows through this same dispatch.
        if (view.getId() == R.id.ll_first_layout) {
            selectFirstPayType();
        } else if (view.getId() == R.id.ll_second_layout) {
            selectSecondPayType();
        } else if (view.getId() == R.id.submit) {
            submitPayment();
        }
    }

    /**
     * Created lazily on the first H5 payment in showPayInfo and reused afterwards; onDestroy
     * releases it only if it was created.
     */
    private H5PayHelper h5Helper;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (h5Helper != null) {
            h5Helper.release();
        }
    }

    /**
     * Takes the rice id from the active channel's list at the tapped position, then moves the
     * pager, whose page listener sets the selection again for the same index.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RiceInfoBean.Payment payment = (RiceInfoBean.Payment) adapter.getItem(position);
        if (firstSelected) {
            selectedRiceId = firstPayList.getPayment_list().get(position).getRice_id();
        } else {
            selectedRiceId = secondPayList.getPayment_list().get(position).getRice_id();
        }
        payAdapter.setSelectedPosition(position);
        viewPager.setCurrentItem(position);
    }


    /**
     * Handles a data URI redelivered to this activity; only a matching state query parameter
     * produces a toast, and any other state is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (uri != null) {
            String state = uri.getQueryParameter(StringResolver.resolve(""));
            if (StringResolver.resolve("").equals(state)) {
                toastMessage(StringResolver.resolve(""));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onRetry();
    }

    /**
     * Saved-state values override the intent extras; in that case a missing key yields 0 or null.
     */
    private void readExtras(Bundle bundle) {
        if (getIntent() != null) {
            mizuLevel = getIntent().getIntExtra(EXTRA_LEVEL, 0);
            mizuId = getIntent().getIntExtra(EXTRA_ID, 0);
            token = getIntent().getStringExtra(EXTRA_TOKEN);
        }

        if (bundle != null) {
            mizuLevel = bundle.getInt(EXTRA_LEVEL);
            mizuId = bundle.getInt(EXTRA_ID);
            token = bundle.getString(EXTRA_TOKEN);
        }
    }

    @Override
    protected PayView initPresenter() {
        return new MiZuVipPresenter(this, this);
    }



    @Override
    public void showRiceInfo(RiceInfoBean mRiceInfo) {
        this.riceInfo = mRiceInfo;

        // Built before setupViewPager because each page receives this object.
        mizuInfo = new MizuInfo(riceInfo.getLevel(), riceInfo.getRice_end_time_text(),
                riceInfo.getAvatar(), riceInfo.getNickname());
        // The submit button animation asset depends on whether an end-time text is present.
        if (!TextUtils.isEmpty(riceInfo.getRice_end_time_text())) {
            loadSvgaImage(submitView, StringResolver.resolve(""));
        } else {
            loadSvgaImage(submitView, StringResolver.resolve(""));
        }
        List<RiceInfoBean.PayList> payLists = riceInfo.getPay_list();
        // With at least one channel, the first is shown and the second hidden until a second entry
        // is found below.
        if (payLists != null && payLists.size() > 0) {
            if (payLists.size() > 0) {
                firstPayList = payLists.get(0);
                setupViewPager();
                firstLayout.setVisibility(View.VISIBLE);
                if (firstPayList.getPayment_type() == 1) {
                    firstNameText.setText(StringResolver.resolve(""));
                    firstImage.setImageResource(R.mipmap.pay_ic_mizu_wechat);
                } else {
                    firstNameText.setText(StringResolver.resolve(""));
                    firstImage.setImageResource(R.mipmap.pay_ic_mizu_ali);
                }
                secondLayout.setVisibility(View.GONE);
            }

            if (payLists.size() > 1) {
                secondPayList = payLists.get(1);
                // With two channels the labels and icons follow the first channel's type: type 1
                // puts the wechat icon first and the ali icon second, any other type reverses
                // them.
                if (firstPayList.getPayment_type() == 1) {
                    firstNameText.setText(StringResolver.resolve(""));
                    firstImage.setImageResource(R.mipmap.pay_ic_mizu_wechat);
                    secondNameText.setText(StringResolver.resolve(""));
                    secondImage.setImageResource(R.mipmap.pay_ic_mizu_ali);
                } else {
                    secondNameText.setText(StringResolver.resolve(""));
                    secondImage.setImageResource(R.mipmap.pay_ic_mizu_wechat);
                    firstNameText.setText(StringResolver.resolve(""));
                    firstImage.setImageResource(R.mipmap.pay_ic_mizu_ali);
                }
                secondLayout.setVisibility(View.VISIBLE);
            }

            // performClick routes through onClick, so the select methods run and set
            // selectedRiceId. Example: default type 2 with channel types [1,2] selects the second;
            // with a single channel the first is clicked regardless.
            if (riceInfo.getDefault_pay_type() == firstPayList.getPayment_type()) {
                firstLayout.performClick();
            } else {
                if (payLists.size() == 1) {
                    firstLayout.performClick();
                } else {
                    secondLayout.performClick();
                }
            }
        }

        // A single channel leaves nothing to switch between, so the channel row is hidden.
        if (payLists != null && payLists.size() == 1) {
            payTypeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPayInfo(PayInfoResp payInfo) {
        GetPayInfoBeanRespBean getPayInfoBean = payInfo.getInfo();

        if (getPayInfoBean == null) {
            ToastUtils.showToast(mContext, StringResolver.resolve(""));
            return;
        }

        final GetPayInfoBeanRespBean payInfoBean = getPayInfoBean;
        // Mode 1 dispatches on ident to an SDK route; any other mode treats the response as a URL
        // to open, and an unmatched ident does nothing.
        if (payInfo.getMode() == 1) {
            String ident = payInfo.getIdent();
            if (ident.equals(StringResolver.resolve(""))) {
                cashierPay(payInfoBean);
            } else if (ident.equals(StringResolver.resolve(""))) {
                //直接调用微信小程序
                String orderStr = payInfoBean.getAppid();
                // The mini program request uses the response's app id, user name and path.
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, orderStr);
                WXLaunchMiniProgram.Req req3 = new WXLaunchMiniProgram.Req();
                req3.userName = payInfoBean.getUserName();
                req3.path = payInfoBean.getPath();
                req3.miniprogramType = 0;
                api.sendReq(req3);
            } else if (ident.equals(StringResolver.resolve(""))) {
                //调用微信SDK直接支付
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
                api.registerApp(payInfoBean.getAppid());
                PayReq request = new PayReq();
                request.appId = payInfoBean.getAppid();
                request.partnerId = payInfoBean.getPartnerid();
                request.prepayId = payInfoBean.getPrepayid();
                request.nonceStr = payInfoBean.getNoncestr();
                request.timeStamp = payInfoBean.getTimestamp();
                request.packageValue = payInfoBean.getPackageValue();
                request.sign = payInfoBean.getSign();
                api.sendReq(request);
            } else if (ident.equals(StringResolver.resolve(""))) {
                // PayTask.payV2 blocks until the payment finishes, so it runs on a new thread and
                // hands its result map to payHandler, which processes it on the main thread.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        //支付宝
                        PayTask alipay = new PayTask(mContext);
                        Map<String, String> result = alipay.payV2(payInfoBean.getPay_info(), true);

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        payHandler.sendMessage(msg);
                    }
                };
                new Thread(payRunnable).start();
            }
        } else {
            // Without a URL there is nothing to open, so the user is told and no helper or browser
            // is started.
            String url = payInfoBean.getUrl();
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showToast(mContext, StringResolver.resolve(""));
                return;
            }

            int openType = payInfo.getH5OpenType();
            // Types 1 and 3 both use the shared H5PayHelper, with type 1 also passing a referrer;
            // type 2 opens the system browser; other values open nothing.
            switch (openType) {
                case 1:
                    if (h5Helper == null) {
                        h5Helper = new H5PayHelper(mContext);
                    }
                    h5Helper.openUrl(payInfoBean.getUrl(), payInfo.getReferrer());
                    break;
                case 2:
                    DeviceUtils.openBrowser(mContext, payInfoBean.getUrl());
                    break;
                case 3:
                    if (h5Helper == null) {
                        h5Helper = new H5PayHelper(mContext);
                    }
                    h5Helper.openUrl(payInfoBean.getUrl());
                    break;
            }
        }
    }

    /**
     * Decodes the asset asynchronously; on success the view loops endlessly (loops 0) starting
     * from frame 0, and a decode error leaves the view unchanged.
     */
    public void loadSvgaImage(SVGAImageView svgaImageView, String assetsName) {
        SVGAParser parser = new SVGAParser(mContext);
        parser.decodeFromAssets(assetsName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                if (svgaImageView != null) {
                    svgaImageView.setVideoItem(videoItem);
                    svgaImageView.setLoops(0);
                    svgaImageView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Copies the response's order fields into a JSON object and passes its string form to the
     * cashier SDK; if a put throws, the remaining fields are skipped and the partial object is
     * still sent.
     */
    private void cashierPay(GetPayInfoBeanRespBean getPayInfoBean) {
        JSONObject payData = new JSONObject();
        String result;
        try {
            payData.put(StringResolver.resolve(""), getPayInfoBean.getVersion());
            payData.put(StringResolver.resolve(""), getPayInfoBean.getSign_type());
            payData.put(StringResolver.resolve(""), getPayInfoBean.getMer_no());
            payData.put(StringResolver.resolve(""), getPayInfoBean.getMer_key());
            payData.put(StringResolver.resolve(""), getPayInfoBean.getMer_order_no());
            payData.put(StringResolver.resolve(""), getPayInfoBean.getCreate_time());
            payData.put(StringResolver.resolve(""), getPayInfoBean.getExpire_time());
            payData.put(StringResolver.resolve(""), getPayInfoBean.getOrder_amt());
            payData.put(StringResolver.resolve(""), getPayInfoBean.getNotify_url());
            payData.put(StringResolver.resolve(""), getPayInfoBean.getReturn_url());
            payData.put(StringResolver.resolve(""), getPayInfoBean.getCreate_ip());
            payData.put(StringResolver.resolve(""), getPayInfoBean.getGoods_name());
            payData.put(StringResolver.resolve(""), getPayInfoBean.getStore_id());
            payData.put(StringResolver.resolve(""), getPayInfoBean.getProduct_code());
            payData.put(StringResolver.resolve(""), getPayInfoBean.getClear_cycle());
            payData.put(StringResolver.resolve(""), getPayInfoBean.getPay_extra());
            payData.put(StringResolver.resolve(""), getPayInfoBean.getAccsplit_flag());
            payData.put(StringResolver.resolve(""), getPayInfoBean.getJump_scheme());
            payData.put(StringResolver.resolve(""), getPayInfoBean.getSign());
        } catch (Exception e) {
            e.getStackTrace();
        }
        result = payData.toString();
        PayUtil.CashierPay(this, result);

    }

    /**
     * Builds the mini program path as pathUrl, a separator and tokenId; parseInt throws if the
     * mini program type is not a number.
     */
    public static void launchMiniProgram(Context mContext, OrderInfo orderInfo) {
        String orderStr = orderInfo.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, orderStr);
        api.registerApp(orderStr);
        WXLaunchMiniProgram.Req req3 = new WXLaunchMiniProgram.Req();
        req3.userName = orderInfo.getGhOriId();
        req3.path = orderInfo.getPathUrl() + StringResolver.resolve("") + orderInfo.getTokenId();
        req3.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());
        api.sendReq(req3);
    }

    /**
     * Shows a message dialog whose only button dismisses it.
     */
    public static void showTipDialog(Context context, final String tradeUrl) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(StringResolver.resolve(""));
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton(StringResolver.resolve(""), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
