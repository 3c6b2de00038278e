/*
 * Runs a coin recharge screen: on every resume it asks the presenter for recharge info, shows up
 * to two payment channels, and shows a grid of amount tiers for the chosen channel. The selected
 * tier and channel go to the presenter. Its answer comes back through process, which either starts
 * a native payment (Alipay PayTask, a WeChat pay request, a WeChat mini program launch or a
 * cashier JSON call) or opens a web page in one of three H5 modes. The steps share state:
 * showRechargeInfo fills rechargeInfo, firstPayment, secondPayment and amountAdapter; the channel
 * clicks set firstSelected and selectedRechargeId; submitRecharge reads them. Alipay results come
 * back from a worker thread through handler, and other payment outcomes arrive through
 * onActivityResult or onNewIntent as toasts.
 */
package com.draleria.pay.recharge;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.dialog.TipDialog;
import com.ixlavan.base.helpers.ResourceStrings;
import com.calroza.base.policy.LiveInviteSwitch;
import com.calroza.base.policy.VideoChatSwitch;
import com.app.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;
import com.draleria.pay.R;
import com.draleria.pay.bean.ErCodeInfo;
import com.draleria.pay.bean.GetPayInfoBeanRespBean;
import com.draleria.pay.bean.GetRechargeInfoRespBean;
import com.draleria.pay.bean.PayInfoResp;
import com.draleria.pay.h5.H5PayHelper;
import com.draleria.pay.api.ApiService;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.AppImageInfoBean;
import com.garvavio.usermanager.model.BaseNewRespBean;
import com.garvavio.usermanager.model.H5WebConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ImageLoader;
import com.tool.tool.ToastUtils;
import com.melvodex.uikit.TopBarView;
import com.melvodex.uikit.handler.WeakHandler;
import app.stats.upload.StatisticsReporter;
import app.stats.upload.event.EventId;
import app.stats.upload.event.EventType;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Implements the video chat and live invite switches so that both are refused while this page is
 * showing, and acts as the click listener for the two channel layouts and the submit button.
 */
public class RechargeActivity extends YRBaseActivity<RechargePresenter> implements RechargeView, View.OnClickListener, VideoChatSwitch, LiveInviteSwitch {

    private ImageView firstImage;
    private ImageView secondImage;
    private View lineView;
    private TextView firstNameText;
    private TextView balanceText;
    private TextView firstOfferText;
    private TextView secondOfferText;
    private ImageView mbczImage;
    private RecyclerView rechargeRecycle;
    private TopBarView topBar;
    /**
     * Created anew in showRechargeInfo on every load, so it is null until the first recharge info
     * arrives.
     */
    private RechargeAmountAdapter amountAdapter; // 充值档位适配器
    private GetRechargeInfoRespBean rechargeInfo; // 储存充值接口的返回信息
    private String balance;
    private FrameLayout firstLayout;
    private FrameLayout secondLayout;
    /**
     * Channel at index 0 of the latest payment list; the click handlers and submitRecharge read
     * it.
     */
    private GetRechargeInfoRespBean.PaymentData firstPayment;
    /**
     * Channel at index 1; it is set only when a load returns exactly two channels, and a later
     * single-channel load leaves the earlier value in place.
     */
    private GetRechargeInfoRespBean.PaymentData secondPayment;
    /**
     * Recharge id of the selected tier; 0 means nothing is selected, and submitRecharge refuses to
     * continue in that case.
     */
    private int selectedRechargeId = 0;
    /**
     * Tier list of the channel clicked last, taken from rechargeInfo by index rather than from the
     * PaymentData field.
     */
    private List<GetRechargeInfoRespBean.RechargeAmountData> amountList; // 储存的充值档位
    private TextView tvSecondName;
    private LinearLayout otherRechargeLayout;

    /**
     * Built on first need and shown again on later loads instead of being rebuilt.
     */
    private TipDialog tipDialog;

    /**
     * Created lazily by H5 open modes 1 and 3 in process and released in onDestroy.
     */
    private H5PayHelper h5PayHelper;

    /**
     * Receives Alipay results from the pay thread as messages with what equal to 1.
     */
    public WeakHandler handler;

    /**
     * Read from launch extras with a default of 0 and sent as strings with every pay request.
     */
    int extraAmount = 0;
    int extraType = 0;

    //判断第一个选择tag，true为第一个，false为第二个
    boolean firstSelected = true;


    /**
     * Called from onResume, so channels, tiers and balance reload each time the page comes back to
     * the front, for example after a payment app returns.
     */
    private void loadRechargeInfo() {
        mPresenter.getRechargeInfo();
    }


    //充值
    private void submitRecharge() {
        // 判断是否已经选择了一个档位
        if (selectedRechargeId == 0) {
            toastMessage(StringResolver.resolve(""));
            return;
        }

        // firstSelected picks which of the two stored channels the selected tier belongs to.
        GetRechargeInfoRespBean.PaymentData currentPayment;
        if (firstSelected) currentPayment = firstPayment;
        else currentPayment = secondPayment;
        // 判断当前支付方式信息是否存在
        if (currentPayment == null) {
            toastMessage(StringResolver.resolve(""));
            return;
        }

        // 获取当前选中的支付方式的支付链接
        String payUrl = currentPayment.getPay_url();
        // 当前支付链接为空
        if (TextUtils.isEmpty(payUrl)) {
            ToastUtils.showToast(this, StringResolver.resolve(""));
            return;
        }
        // Sends the channel pay URL, a fixed 1, the extra amount and type, the tier id, the
        // session token and the channel payment type, all as strings; with default extras the
        // amount goes as "0". The reply reaches process.
        mPresenter.getPayInfo(payUrl,1, String.valueOf(extraAmount),String.valueOf(extraType),String.valueOf(selectedRechargeId), UserSessionManager.getInstance(this).getUserToken(),String.valueOf(currentPayment.getPayment_type()));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_recharge;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {


        // Missing extras fall back to 0, so a plain launch sends "0" for both extra values.
        if(getIntent()!=null){
            extraAmount = getIntent().getIntExtra(StringResolver.resolve(""),0);
            extraType = getIntent().getIntExtra(StringResolver.resolve(""),0);
        }

        // Views are bound here, but the channels only fill in once onResume has loaded recharge
        // info.
        initView();
        initHandler();
    }
    /**
     * Binds views and wires the static click handlers; nothing here depends on recharge info
     * except the complaint link, which checks for it when clicked.
     */
    public void initView() {
        ((TextView) findViewById(R.id.tv_recharge_tip)).setText(ResourceStrings.getInstance().getResourceString(R.string.pay_recharge_tip));

        // 页面统计上报
        StatisticsReporter.report(EventType.Page, EventId.mbcc_ym);

        topBar = findViewById(R.id.title);
        topBar.setTitle(ResourceStrings.getInstance().getResourceString(R.string.pay_coin_recharge));
        balanceText = findViewById(R.id.tv_balance);
        firstLayout = findViewById(R.id.fl_first_layout);
        secondLayout = findViewById(R.id.fl_second_layout);
        firstNameText = findViewById(R.id.tv_first_name);
        firstOfferText = findViewById(R.id.tv_first_offer);
        tvSecondName = findViewById(R.id.tv_second_name);
        secondOfferText = findViewById(R.id.tv_second_offer);
        firstImage = findViewById(R.id.iv_first_img);
        secondImage = findViewById(R.id.iv_second_img);
        mbczImage = findViewById(R.id.iv_mbcz);
        lineView = findViewById(R.id.line);
        otherRechargeLayout = findViewById(R.id.ll_other_recharge);
        TextView tvCoinBalance = findViewById(R.id.tv_coin_balance);
        tvCoinBalance.setText(ResourceStrings.getInstance().getResourceString(R.string.basebiz_coin_balance));
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        findViewById(R.id.iv_submit).setOnClickListener(this);
        // The banner image loads only when the app config carries image info with a recharge
        // entry.
        AppImageInfoBean appImageInfoBean = AppConfig.getInstance().getConfig().getAppImageInfoBean();
        if (appImageInfoBean != null && appImageInfoBean.getRecharge() != null) {
            ImageLoader.loadImage(mContext, appImageInfoBean.getRecharge().getMbcz(), mbczImage);

        }
        rechargeRecycle = findViewById(R.id.recharge_recycle);
        // Three columns, so six tiers show as two rows.
        rechargeRecycle.setLayoutManager(new GridLayoutManager(this, 3));
        H5WebConfig h5web = AppConfig.getInstance().getConfig().getH5web();
        // The other-recharge section is visible only when the flag equals exactly 1; a null web
        // config hides it.
        if (h5web != null && h5web.getOpen_wechat_officialAccounts() == 1) {
            otherRechargeLayout.setVisibility(View.VISIBLE);
        } else {
            otherRechargeLayout.setVisibility(View.GONE);

        }
        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickImageMenu() {
                RouteRequest routeRequest = Router.getInstance().build(StringResolver.resolve(""));
                routeRequest.withString(StringResolver.resolve(""), StringResolver.resolve(""));
                routeRequest.navigate(mContext);

            }

            @Override
            public void onClickTextMenu() {

            }
        });
        findViewById(R.id.ll_gzh_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading view is hidden again in both onNext and onError.
                showLoadingView();
                ApiService.getInstance().getOfficialAccountQrCode(new Observer<BaseNewRespBean<ErCodeInfo>>() {

                    @Override
                    public void onSubscribe(@NotNull Disposable disposable) {

                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean<ErCodeInfo> respBean) {
                        hideLoadingView();
                        // A dialog appears only for code 200 with data present; any other reply
                        // toasts the server message.
                        if (respBean.getCode() == 200 && respBean.getData() != null) {
                            new QrCodeDialog(mContext, respBean.getData().getCode_img()).show();
                        } else {
                            toastMessage(respBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        hideLoadingView();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
        findViewById(R.id.ll_charge_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing before the first recharge info has loaded, because the routed value
                // comes from rechargeInfo.
                if (rechargeInfo != null) {
                    RouteRequest routeRequest = Router.getInstance().build(StringResolver.resolve(""));
                    routeRequest.withString(StringResolver.resolve(""), rechargeInfo.getWechat_quota_solve());
                    routeRequest.withString(StringResolver.resolve(""), StringResolver.resolve(""));
                    routeRequest.navigate(mContext);
                }
            }
        });
    }

    /**
     * position indexes the adapter's current data, so callers must set the new list first;
     * selecting stores the tier's recharge id and marks that row.
     */
    public void selectAmount(int position) {
        selectedRechargeId = amountAdapter.getItem(position).getRecharge_id();
        amountAdapter.setSelectedPosition(position);
    }
    @SuppressLint("HandlerLeak")
    public void initHandler() {
        // WeakHandler is constructed with this activity; only what 1 is handled, and any other
        // message is ignored.
        handler = new WeakHandler<RechargeActivity>(RechargeActivity.this) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // 支付宝返回的支付结果
                        Map<String, String> payResult = (Map<String, String>) msg.obj;
                        String resultInfo = payResult.get(StringResolver.resolve(""));

                        String resultStatus = resultInfo;
                        // Compares the looked-up value with one fixed string to choose between two
                        // toasts; a missing key gives null, which gets the second toast.
                        if (TextUtils.equals(resultStatus, StringResolver.resolve(""))) {
                            toastMessage(StringResolver.resolve(""));
                        } else {
                            toastMessage(StringResolver.resolve(""));
                        }
                        break;

                }
            }
        };

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data intent shows nothing for either request code.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Request 10 compares the returned string case-insensitively with three fixed values,
            // each mapped to its own message; a null or unmatched value keeps the default message,
            // which is still toasted.
            case 10:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null)
                        return;
                    String str = StringResolver.resolve("");
                    String result = bundle.getString(StringResolver.resolve(""));
                    if (result != null) {
                        if (result.equalsIgnoreCase(StringResolver.resolve(""))) {
                            str = StringResolver.resolve("");

                        } else if (result.equalsIgnoreCase(StringResolver.resolve(""))) {
                            str = StringResolver.resolve("");

                        } else if (result.equalsIgnoreCase(StringResolver.resolve(""))) {
                            str = StringResolver.resolve("");

                        }
                    }
                    toastMessage(str);
                }
                break;
            // Request 100 prefers the mini program when a token id is present and falls back to
            // showing the dialog for a trade URL; with neither, nothing happens.
            case 100:
                if (resultCode == RESULT_OK) {
                    OrderInfo payInfo = (OrderInfo) data.getSerializableExtra(StringResolver.resolve(""));
                    if (payInfo != null) {
                        // 有tokenId时拉起小程序，否则提示支付链接
                        if (!TextUtils.isEmpty(payInfo.getTokenId())) {
                            openWxMiniProgram(this, payInfo);
                        } else if (!TextUtils.isEmpty(payInfo.getTradeUrl())) {
                            showAlertDialog(this, payInfo.getTradeUrl());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (R.id.fl_first_layout == view.getId()) {
            // Guards against a click before recharge info has loaded or when the list is empty.
            if (rechargeInfo == null || rechargeInfo.getPayment_lists().size() < 1) {
                toastMessage(StringResolver.resolve(""));
                return;
            }

            // 更新档位列表
            amountAdapter.setNewData(firstPayment.getRecharge_amount_lists());

            // 切换选中图标
            firstNameText.setTextColor(Color.parseColor(StringResolver.resolve("")));
            ImageLoader.loadImage(mContext, firstPayment.getIcon(), firstImage);


            if (secondPayment != null) {

                ImageLoader.loadImage(mContext, secondPayment.getIcon_gray(), secondImage);
                tvSecondName.setTextColor(Color.parseColor(StringResolver.resolve("")));

            }
            // Set before the tier selection, so submitRecharge then reads firstPayment.
            firstSelected = true;
            amountList = rechargeInfo.getPayment_lists().get(0).getRecharge_amount_lists();
            // 设置充值档位信息
            amountAdapter.setNewData(amountList);
            // Selection starts at tier 0. The first tier with is_first 1 wins and ends the loop;
            // otherwise each recommended tier overrides the earlier one. With recommend flags at 1
            // and 3 and no first flag, index 3 ends selected; with recommend at 1 and first at 2,
            // index 2 ends selected.
            selectAmount(0);
            for (int i = 0; i < amountList.size(); i++) {
                if (amountList.get(i).getIs_first() == 1) {
                    selectAmount(i);
                    break;
                } else if (amountList.get(i).getIs_recommend() == 1) {
                    selectAmount(i);
                }
            }
        } else if (R.id.fl_second_layout == view.getId()) {
            // Same guard as the first branch; the rest of the branch reads channel index 1.
            if (rechargeInfo == null || rechargeInfo.getPayment_lists().size() < 1) {
                toastMessage(StringResolver.resolve(""));
                return;
            }
            // 更新档位列表
            amountAdapter.setNewData(secondPayment.getRecharge_amount_lists());
            // 切换选中图标

            ImageLoader.loadImage(mContext, secondPayment.getIcon(), secondImage);
            tvSecondName.setTextColor(Color.parseColor(StringResolver.resolve("")));
            if (firstPayment != null) {
                ImageLoader.loadImage(mContext, firstPayment.getIcon_gray(), firstImage);
                firstNameText.setTextColor(Color.parseColor(StringResolver.resolve("")));

            }


            // Tiers come from index 1 of the payment list, which matches secondPayment when both
            // come from the same load.
            amountList = rechargeInfo.getPayment_lists().get(1).getRecharge_amount_lists();

            // 设置充值档位信息
            amountAdapter.setNewData(amountList);
            // Same tier rule as the first branch: is_first stops the loop, and the last
            // recommended tier before it wins otherwise.
            selectAmount(0);
            for (int i = 0; i < amountList.size(); i++) {
                if (amountList.get(i).getIs_first() == 1) {
                    selectAmount(i);
                    break;
                } else if (amountList.get(i).getIs_recommend() == 1) {
                    selectAmount(i);
                }

            }
            // Set after the tiers are updated, so submitRecharge then reads secondPayment.
            firstSelected = false;
        } else if (R.id.iv_submit == view.getId()) {
            submitRecharge();
        }
    }

    //本页面不允许视频通话
    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> param) {
        // Always refuses, whatever the parameters.
        return false;
    }

    //本页面不显示直播邀请
    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> param) {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper exists only if an H5 payment opened it in mode 1 or 3.
        if (h5PayHelper != null) {
            h5PayHelper.release();
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles the page being reopened through a data URI; a toast appears only when the query
        // value equals the fixed success value, and other values show nothing.
        Uri uri = intent.getData();
        if (uri != null) {
            String result_code = uri.getQueryParameter(StringResolver.resolve(""));
            String success = StringResolver.resolve("");
            if (success.equals(result_code)) {
                toastMessage(StringResolver.resolve(""));
            }

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the balance after returning from an external payment.
        loadRechargeInfo();
    }


    @Override
    protected RechargePresenter initPresenter() {
        return new RechargePresenterImpl(this, this);
    }

    //支付回调
    @Override
    public void process(PayInfoResp payInfo) {
        // Without pay info nothing can start, so the user gets a toast and the method stops.
        GetPayInfoBeanRespBean info = payInfo.getInfo();
        if (info == null) {
            ToastUtils.showToast(this, StringResolver.resolve(""));
            return;
        }
        // Mode 1 dispatches on ident to a native SDK; any other mode opens info's URL as a web
        // page.
        if (payInfo.getMode() == 1) {
            String ident = payInfo.getIdent();
            if (ident.equals(StringResolver.resolve(""))) {
                // payV2 blocks until the payment finishes, so it runs on a new thread and posts
                // its result map to handler as what 1.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(mContext);
                        Map<String, String> result = alipay.payV2(info.getPay_info(), true);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else if (ident.equals(StringResolver.resolve(""))) {
                // The app is registered with the server-sent appid before the request is sent;
                // every PayReq field is copied as-is from the server reply.
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
                api.registerApp(info.getAppid());
                PayReq request = new PayReq();   //调用微信支付
                request.appId = info.getAppid();
                request.partnerId = info.getPartnerid();
                request.prepayId = info.getPrepayid();
                request.nonceStr = info.getNoncestr();
                request.timeStamp = info.getTimestamp();
                request.packageValue = info.getPackageValue();
                request.sign = info.getSign();
                api.sendReq(request);
            } else if (ident.equals(StringResolver.resolve(""))) {
                // 拉起微信小程序
                String appid = info.getAppid();
                // Launches the release build of the mini program at the user name and path given
                // by the server.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, appid);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = info.getUserName();
                req.path = info.getPath();
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                msgApi.sendReq(req);
            } else if (ident.equals(StringResolver.resolve(""))) {
                // The cashier path receives the whole order as JSON.
                payWithCashier(info);
            }

        } else {
            // H5 modes need a URL, so an empty one stops with a toast.
            if (TextUtils.isEmpty(info.getUrl())) {
                ToastUtils.showToast(mContext, StringResolver.resolve(""));
                return;
            }
            // Mode 1 opens through the helper with the server referrer, mode 2 in the external
            // browser and mode 3 through the helper without a referrer; any other value opens
            // nothing.
            switch (payInfo.getH5OpenType()) {
                case 1:
                    if (h5PayHelper == null) {
                        h5PayHelper = new H5PayHelper(mContext);
                    }
                    h5PayHelper.openUrlWithReferrer(info.getUrl(), payInfo.getReferrer());
                    break;
                case 2:
                    DeviceUtils.openBrowser(mContext, info.getUrl());

                    break;
                case 3:
                    if (h5PayHelper == null) {
                        h5PayHelper = new H5PayHelper(mContext);
                    }
                    h5PayHelper.openUrl(info.getUrl());
                    break;
            }
        }
    }

    private void payWithCashier(GetPayInfoBeanRespBean info) {
        // Copies the order fields one by one into a JSON object, ending with the signature, and
        // passes the resulting string to PayUtil.CashierPay.
        JSONObject json = new JSONObject();
        try {
            json.put(StringResolver.resolve(""), info.getVersion());
            json.put(StringResolver.resolve(""), info.getSign_type());
            json.put(StringResolver.resolve(""), info.getMer_no());
            json.put(StringResolver.resolve(""), info.getMer_key());
            json.put(StringResolver.resolve(""), info.getMer_order_no());
            json.put(StringResolver.resolve(""), info.getCreate_time());
            json.put(StringResolver.resolve(""), info.getExpire_time());
            json.put(StringResolver.resolve(""), info.getOrder_amt());
            json.put(StringResolver.resolve(""), info.getNotify_url());
            json.put(StringResolver.resolve(""), info.getReturn_url());
            json.put(StringResolver.resolve(""), info.getCreate_ip());
            json.put(StringResolver.resolve(""), info.getGoods_name());
            json.put(StringResolver.resolve(""), info.getStore_id());
            json.put(StringResolver.resolve(""), info.getProduct_code());
            json.put(StringResolver.resolve(""), info.getClear_cycle());
            json.put(StringResolver.resolve(""), info.getPay_extra());
            json.put(StringResolver.resolve(""), info.getAccsplit_flag());
            json.put(StringResolver.resolve(""), info.getJump_scheme());

            json.put(StringResolver.resolve(""), info.getSign());
        } catch (Exception e) {
            // If a put throws, the fields added before it are still sent.
            e.getStackTrace();
        }
        PayUtil.CashierPay(this,json.toString());
    }


    //打开微信小程序支付
    public static void openWxMiniProgram(Context context, OrderInfo orderInfo) {
        // Static so that it needs only a context and the order.
        String wxAppId = orderInfo.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxAppId);
        api.registerApp(wxAppId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId();
        // The path is the order path URL, a fixed separator and the token id joined together.
        req.path =  orderInfo.getPathUrl() + StringResolver.resolve("") + orderInfo.getTokenId();
        // Integer.parseInt throws NumberFormatException if the type text is not a whole number.
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());
        api.sendReq(req);
    }

    /**
     * Shows a fixed message with a single button that closes the dialog.
     */
    public static void showAlertDialog(Context context, String redirectUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(StringResolver.resolve(""));
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton(StringResolver.resolve(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    @Override
    public void showRechargeInfo(GetRechargeInfoRespBean rechargeInfoBean) {
        // Stored first because the channel click handlers triggered below read rechargeInfo.
        rechargeInfo = rechargeInfoBean;
        List<GetRechargeInfoRespBean.PaymentData> paymentList = rechargeInfo.getPayment_lists();
        // A null list leaves channels and tiers untouched. The tip dialog appears only when the
        // session has no recharge permission text and the balance differs from the one kept on the
        // last load.
        if (paymentList == null) {
            if (TextUtils.isEmpty(UserSessionManager.getInstance(mContext).getRechargePermission())) {
                if (!balance.equals(rechargeInfo.getBalance())) {
                    if (tipDialog == null) {
                        tipDialog = new TipDialog(mContext, StringResolver.resolve(""));
                        tipDialog.show();
                    } else {
                        tipDialog.show();
                    }
                }
            }

        } else {
            // The layout starts as a single channel: the first channel shows, and the second
            // channel and the divider are hidden.
            if (paymentList.size() >= 1) {
                firstPayment = paymentList.get(0);

                // 设置充值金额信息
                amountAdapter = new RechargeAmountAdapter(mContext, firstPayment.getRecharge_amount_lists());
                rechargeRecycle.setAdapter(amountAdapter);

                ImageLoader.loadImage(mContext, firstPayment.getIcon(), firstImage);
                firstNameText.setText(firstPayment.getName());
                // The offer tag shows only when this channel's payment type equals the offer pay
                // type and the offer text is not empty.
                if (paymentList.get(0).getPayment_type().equals(rechargeInfo.getRecharge_offer_pay_type()) && !TextUtils.isEmpty(rechargeInfo.getRecharge_offer_flag_text())) {
                    firstOfferText.setVisibility(View.VISIBLE);
                    firstOfferText.setText(rechargeInfo.getRecharge_offer_flag_text());
                } else {
                    firstOfferText.setVisibility(View.GONE);
                }

                firstLayout.setVisibility(View.VISIBLE);
                secondLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }

            // The second channel is shown only when exactly two channels exist; a longer list
            // still shows only the first.
            if (paymentList.size() == 2) {
                secondPayment = paymentList.get(1);
                ImageLoader.loadImage(mContext, secondPayment.getIcon_gray(), secondImage);
                tvSecondName.setText(secondPayment.getName());
                if (paymentList.get(1).getPayment_type().equals(rechargeInfo.getRecharge_offer_pay_type()) && !TextUtils.isEmpty(rechargeInfo.getRecharge_offer_flag_text())) {
                    secondOfferText.setVisibility(View.VISIBLE);
                    secondOfferText.setText(rechargeInfo.getRecharge_offer_flag_text());
                } else {
                    secondOfferText.setVisibility(View.GONE);
                }
                secondLayout.setVisibility(View.VISIBLE);

                secondLayout.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            }

            //第一个通道是默认支付方式时选中它，否则选中第二个
            if (paymentList.get(0).getPayment_type().equals(rechargeInfo.getDefault_pay_type())) {
                firstLayout.performClick();
            } else if (paymentList.size() == 1) {  //如果只剩一个通道就默认是该通道
                firstLayout.performClick();
            } else {
                secondLayout.performClick();
            }
            // Set after the default click, and tapping a tier does the same as selectAmount.
            amountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    selectedRechargeId = amountAdapter.getItem(position).getRecharge_id();
                    amountAdapter.setSelectedPosition(position);

                }
            });
        }
        // Copies the first-call flag from this reply into the session user info.
        UserSessionManager.getInstance(mContext).getUserInfo().setIsFistCalls(rechargeInfo.getIsFistCalls());
        // Kept so that the next load with no channel list can tell whether the balance changed.
        balance = rechargeInfo.getBalance();
        balanceText.setText(balance);
    }



}
