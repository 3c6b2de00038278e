/*
 * Sells a single package from a charge list and starts payment for it. On start, requestData
 * fetches the charge entries and pay types. It shows the first entry's bags in a horizontal list
 * and keeps that entry's product id. The request button, or the pay option in the close dialog,
 * picks a pay type: a single type is used directly, and several open a chooser. payByType then
 * asks the server to build an order and dispatches on the response to the WeChat pay SDK, Alipay
 * on a worker thread, a mini program, the cashier SDK or an H5 page. The shared payStarted flag
 * makes the next onStart or onResume close the page. onActivityResult handles the results returned
 * for request codes 100 and 10.
 */
package com.draleria.pay.luckrecharge;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.gardalix.StringResolver;
import com.calroza.base.policy.MsgNotificationSwitch;
import com.calroza.base.policy.VideoChatSwitch;
import com.calroza.base.policy.VoiceCallSwitch;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.draleria.pay.R;
import com.draleria.pay.api.ApiService;
import com.draleria.pay.firstrecharge.FirstRechargeDialog;
import com.draleria.pay.h5.H5PayHelper;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;
import com.draleria.pay.bean.GetFirstChargeListRespBean;
import com.draleria.pay.bean.GetPayInfoBeanRespBean;
import com.draleria.pay.bean.PayInfoResp;
import com.draleria.pay.bean.PayTypeInfo;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.event.RefreshUserInfoEvent;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ImageLoader;
import com.tool.tool.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 用户幸运礼包支付Activity
 */
public class LuckUserChargeActivity extends YRBaseActivity implements View.OnClickListener, VideoChatSwitch, MsgNotificationSwitch, VoiceCallSwitch {
    /**
     * Pay types from the charge list response; null until requestData succeeds. Its size decides
     * whether payment starts directly or through FirstRechargeDialog.
     */
    private List<PayTypeInfo> payTypes;
    /**
     * Created lazily by H5 open types 3 and 1, reused by later payments, and released in
     * onDestroy.
     */
    private H5PayHelper webPayDialog;
    /**
     * Read from the launching intent in initEventAndData, defaulting to 0, and sent as strings
     * with every order request.
     */
    int entryType = 0;
    int entrySubType = 0;
    private RecyclerView packageList;
    private PackageAdapter packageAdapter;
    /**
     * Taken from the first charge entry once data loads; stays 0 if the response has no pay types.
     */
    private int productId;
    /**
     * Only the first entry is ever read, both for its bags and for its product id.
     */
    List<GetFirstChargeListRespBean.ChargeInfo> chargeList;

    /**
     * Requires a non-empty chargeList; it is only called from handleResult after that check has
     * passed.
     */
    private void initData() {
        packageAdapter = new PackageAdapter(chargeList.get(0).getBag());
        packageList.setAdapter(packageAdapter);
    }

    /**
     * 弹框选择支付方式
     */
    private void showPayTypeDialog() {
        // The OK listener starts payment before dismissing, so the chosen type is handed to
        // payByType while the dialog is still showing.
        FirstRechargeDialog dialog = new FirstRechargeDialog(mContext, payTypes);
        dialog.setOnOkClickListener(new FirstRechargeDialog.OnOkClickListener() {
            @Override
            public void onOkClick(PayTypeInfo payType) {
                payByType(payType);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // The loading view is hidden on both the error and the success path, so a failed request
        // never leaves it spinning.
        showLoadingView();
        ApiService.getService(2).compose(ApiParams.process()).subscribe(new ApiCallback<GetFirstChargeListRespBean>(this, mCompositeDisposable) {
            @Override
            public void handleException(Throwable throwable, String code, String msg) {
                hideLoadingView();
                toastMessage(msg);
            }

            @Override
            public void handleResult(GetFirstChargeListRespBean data) {
                hideLoadingView();
                chargeList = data.getCharge();
                // An empty or missing charge list closes the activity outright, because there is
                // nothing to sell.
                if (chargeList == null || chargeList.size() == 0) {
                    finish();
                    return;
                }
                payTypes = data.getPay();
                // Without pay types, the list is never filled and productId stays 0. The request
                // button then only toasts, and the close dialog's pay option does nothing.
                if (null == payTypes || payTypes.size() == 0) {
                    return;
                }
                productId =chargeList.get(0).getProductId();
                initData();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_luck_user_recharge_activity;
    }

    @Override
    protected Presenter initPresenter() {
        // No presenter is used; all network calls go through ApiService directly.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Both entry values fall back to 0 when the extras are absent.
        if (getIntent() != null) {
            entryType = getIntent().getIntExtra(StringResolver.resolve(""), 0);
            entrySubType = getIntent().getIntExtra(StringResolver.resolve(""), 0);
        }
        // The request button is handled in onClick, which only reacts to this id.
        findViewById(R.id.iv_request).setOnClickListener(this);
        packageList = findViewById(R.id.rv_luck_package);
        // Packages scroll horizontally, left to right (reverseLayout is false).
        packageList.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));

        // 设置背景
        ImageLoader.loadResourceImage(mContext, R.mipmap.pay_luck_user_recharge_bg, findViewById(R.id.iv_background));
        // The close button does not close the page directly. It opens LuckCloseDialog, which
        // either closes the page or starts payment.
        findViewById(R.id.iv_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LuckCloseDialog closeDialog = new LuckCloseDialog(mContext);
                closeDialog.setCloseListener(new LuckCloseDialog.CloseListener() {
                    @Override
                    public void onCloseClick() {
                        closeCurrPage();
                    }

                    @Override
                    public void payMoney() {
                        // 支付方式尚未加载时不处理
                        if (payTypes == null || payTypes.size() == 0) {
                            return;
                        }
                        // With exactly one pay type, the chooser is skipped and that type is paid
                        // at once, the same rule onClick applies.
                        if (payTypes.size() == 1) {
                            payByType(payTypes.get(0));
                        } else {
                            showPayTypeDialog();
                        }
                    }
                });
                closeDialog.show();
            }
        });
        // Runs last, after packageList and its layout manager exist, because handleResult fills
        // that list.
        requestData();
    }

    /**
     * Each of the three switch callbacks returns false whatever userInfo holds.
     */
    @Override
    public boolean isAllowVoiceCall(HashMap<String, String> userInfo) {
        return false;
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> userInfo) {
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> userInfo) {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored even when resultCode is RESULT_OK.
        if (null == data) return;
        switch (requestCode) {
            // For request code 100, a non-empty token id takes precedence and launches the mini
            // program. Otherwise a non-empty trade URL shows the error dialog, and if both are
            // empty nothing happens.
            case 100: {
                if (resultCode == RESULT_OK) {
                    OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra(StringResolver.resolve(""));
                    if (orderInfo != null) {
                        if (!TextUtils.isEmpty(orderInfo.getTokenId())) {
                            launchWxMiniProgram(mContext, orderInfo);
                        } else if (!TextUtils.isEmpty(orderInfo.getTradeUrl())) {
                            showErrorDialog(LuckUserChargeActivity.this.mContext, orderInfo.getTradeUrl());
                        }
                    }
                }
                break;
            }
            // For request code 10, the result text is chosen by comparing the bundle string
            // case-insensitively against three resolved values. Only the first match also closes
            // the page.
            case 10: {
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (null == bundle) {
                        return;
                    }
                    String result = StringResolver.resolve("");
                    String mas = bundle.getString(StringResolver.resolve(""));
                    if (mas != null) {
                        if (mas.equalsIgnoreCase(StringResolver.resolve(""))) {
                            result = StringResolver.resolve("");
                            closeCurrPage();
                        } else if (mas.equalsIgnoreCase(StringResolver.resolve(""))) {
                            result = StringResolver.resolve("");
                        } else if (mas.equalsIgnoreCase(StringResolver.resolve(""))) {
                            result = StringResolver.resolve("");
                        }
                    }
                    // The toast is shown even when mas is null or matches nothing, using the
                    // initial value of result.
                    toastMessage(result);
                }
                break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_request) {
            // Before requestData has delivered pay types, a tap only shows a toast.
            if (payTypes == null || payTypes.size() == 0) {
                toastMessage(StringResolver.resolve(""));
                return;
            } else if (payTypes.size() == 1) {
                payByType(payTypes.get(0));
            } else {
                showPayTypeDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The refresh event is posted on every destroy, whether or not a payment was started.
        EventBus.getDefault().post(new RefreshUserInfoEvent());
        // The helper exists only if an H5 payment with open type 3 or 1 ran.
        if (webPayDialog != null) webPayDialog.release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a return to this activity by a URI. Comparing from the resolved constant keeps a
        // missing status parameter (null) from throwing.
        Uri uri = intent.getData();
        if (uri != null) {
            String status = uri.getQueryParameter(StringResolver.resolve(""));
            if (StringResolver.resolve("").equals(status)) {
                toastMessage(StringResolver.resolve(""));
            }
        }
    }


    /**
     * Set by payByType and never cleared in this class. Once it is set, any later onStart or
     * onResume closes the page, so coming back from an external payment app or browser ends this
     * screen.
     */
    private boolean payStarted;//是否有支付操作

    @Override
    public void onResume() {
        super.onResume();
        if (payStarted) {
            closeCurrPage();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked in onStart as well as in onResume, so the page also closes when it becomes
        // visible again after being fully stopped.
        if (payStarted) {
            closeCurrPage();
        }
    }

    @SuppressLint("CheckResult")
    private void payByType(final PayTypeInfo payType) {
        // A null pay type shows a toast and closes the page instead of starting an order.
        if (payType == null) {
            ToastUtils.showToast(mContext, StringResolver.resolve(""));
            closeCurrPage();
            return;
        }
        // The flag is set before the URL check, so even an empty pay URL makes the page close on
        // its next resume.
        payStarted = true;
        if (TextUtils.isEmpty(payType.getPay_url())) {
            ToastUtils.showToast(mContext, StringResolver.resolve(""));
            return;
        }
        showLoadingView();
        // The order request sends the pay URL, the constant 4, both entry values, the product id,
        // the user id and the payment type. Every value except the URL and 4 is turned into a
        // string first.
        ApiService.buildParams(
                        payType.getPay_url(),
                        4,
                        String.valueOf(entryType),
                        String.valueOf(entrySubType),
                        String.valueOf(productId),
                        UserSessionManager.getInstance(mContext).getUserId2(),
                        String.valueOf(payType.getPayment_type())
                )
                .compose(ApiParams.process())
                .subscribe(new ApiCallback<PayInfoResp>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideLoadingView();
                        toastMessage(msg);
                    }

                    @Override
                    public void handleResult(PayInfoResp resp) {
                        hideLoadingView();
                        final GetPayInfoBeanRespBean payInfo = resp.getInfo();
                        // Without payment info, nothing is launched; only a toast is shown.
                        if (payInfo == null) {
                            ToastUtils.showToast(mContext, StringResolver.resolve(""));
                            return;
                        }
                        // Mode 1 means a native SDK payment chosen by ident. Any other mode is
                        // treated as a URL payment.
                        switch (resp.getMode()) {
                            case 1: {
                                // 根据支付渠道标识选择支付方式
                                String ident = resp.getIdent();
                                int channel = -1;
                                // Maps ident to a channel by first switching on its hashCode, then
                                // confirming with equals, because different strings can share a
                                // hash. An unmatched ident leaves channel at -1, which launches
                                // nothing.
                                switch (ident.hashCode()) {
                                    case -1903027586:
                                        if (ident.equals(StringResolver.resolve(""))) {
                                            channel = 0;
                                        }
                                        break;
                                    case -1414960566:
                                        if (ident.equals(StringResolver.resolve(""))) {
                                            channel = 3;
                                        }
                                        break;
                                    case -791770330:
                                        if (ident.equals(StringResolver.resolve(""))) {
                                            channel = 2;
                                        }
                                        break;
                                    case 1518412814:
                                        if (ident.equals(StringResolver.resolve(""))) {
                                            channel = 1;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                switch (channel) {
                                    case 2: {
                                        // The API object is created without an app id and then
                                        // registered with the app id from payInfo. The request
                                        // fields are all copied from payInfo before sendReq.
                                        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
                                        msgApi.registerApp(payInfo.getAppid());
                                        PayReq request = new PayReq();
                                        request.appId = payInfo.getAppid();
                                        request.partnerId = payInfo.getPartnerid();
                                        request.prepayId = payInfo.getPrepayid();
                                        request.nonceStr = payInfo.getNoncestr();
                                        request.timeStamp = payInfo.getTimestamp();
                                        request.packageValue = payInfo.getPackageValue();
                                        request.sign = payInfo.getSign();
                                        msgApi.sendReq(request);
                                        break;
                                    }
                                    case 3: {
                                        // PayTask.payV2 blocks until the payment finishes, so it
                                        // runs on a new thread. Its result map goes to handler as
                                        // a message with what set to 1.
                                        Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                PayTask alipay = new PayTask(LuckUserChargeActivity.this.mContext);
                                                Map<String, String> result = alipay.payV2(payInfo.getPay_info(), true);
                                                Message msg = new Message();
                                                msg.what = 1;
                                                msg.obj = result;
                                                handler.sendMessage(msg);
                                            }
                                        };
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                        break;
                                    }
                                    case 1: {
                                        String appid = payInfo.getAppid();
                                        // Opens a mini program named by payInfo's userName and
                                        // path, with miniprogramType fixed at 0.
                                        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, appid);
                                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                        req.userName = payInfo.getUserName();
                                        req.path = payInfo.getPath();
                                        req.miniprogramType = 0;
                                        msgApi.sendReq(req);
                                        break;
                                    }
                                    case 0: {
                                        cashierPay(payInfo);
                                        break;
                                    }
                                    default:

                                }
                                break;
                            }
                            default: {
                                // URL modes need a non-empty URL; without one only a toast is
                                // shown.
                                if (TextUtils.isEmpty(payInfo.getUrl())) {
                                    ToastUtils.showToast(mContext, StringResolver.resolve(""));
                                    return;
                                }
                                // Open type 2 hands the URL to DeviceUtils.openUrl, 3 opens it in
                                // H5PayHelper, and 1 does the same while also passing the
                                // response's referrer. Any other value opens nothing.
                                switch (resp.getH5OpenType()) {
                                    case 2: {
                                        DeviceUtils.openUrl(mContext, payInfo.getUrl());
                                        break;
                                    }
                                    case 3: {
                                        if (webPayDialog == null)
                                            webPayDialog = new H5PayHelper(mContext);
                                        webPayDialog.openUrl(payInfo.getUrl());
                                        break;
                                    }
                                    case 1: {
                                        if (webPayDialog == null)
                                            webPayDialog = new H5PayHelper(mContext);
                                        webPayDialog.openUrl(payInfo.getUrl(), resp.getReferrer());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private void cashierPay(GetPayInfoBeanRespBean payInfo) {
        // Builds the cashier request as JSON, with one key per order field from payInfo. If put
        // throws, the exception is caught, and CashierPay still receives the object with whatever
        // fields were added before the failure.
        JSONObject jsObj = new JSONObject();
        try {

            jsObj.put(StringResolver.resolve(""), payInfo.getVersion());             //版本号
            jsObj.put(StringResolver.resolve(""), payInfo.getSign_type());           //加签方式
            jsObj.put(StringResolver.resolve(""), payInfo.getMer_no());               //商户号
            jsObj.put(StringResolver.resolve(""), payInfo.getMer_key());              //商户密钥
            jsObj.put(StringResolver.resolve(""), payInfo.getMer_order_no());        //商户订单号
            jsObj.put(StringResolver.resolve(""), payInfo.getCreate_time());          //订单生成时间
            jsObj.put(StringResolver.resolve(""), payInfo.getExpire_time());         //订单失效时间
            jsObj.put(StringResolver.resolve(""), payInfo.getOrder_amt());           //订单金额
            jsObj.put(StringResolver.resolve(""), payInfo.getNotify_url());          //通知地址
            jsObj.put(StringResolver.resolve(""), payInfo.getReturn_url());          //返回地址
            jsObj.put(StringResolver.resolve(""), payInfo.getCreate_ip());           //请求者ip地址
            jsObj.put(StringResolver.resolve(""), payInfo.getGoods_name());          //商品名称
            jsObj.put(StringResolver.resolve(""), payInfo.getStore_id());            //门店编号
            jsObj.put(StringResolver.resolve(""), payInfo.getProduct_code());       //产品编码
            jsObj.put(StringResolver.resolve(""), payInfo.getClear_cycle());         //清算周期
            jsObj.put(StringResolver.resolve(""), payInfo.getPay_extra());           //拓展的参数
            jsObj.put(StringResolver.resolve(""), payInfo.getAccsplit_flag());       //分账标志
            jsObj.put(StringResolver.resolve(""), payInfo.getJump_scheme());         //跳转scheme
            jsObj.put(StringResolver.resolve(""), payInfo.getSign());               //签名

        } catch (Exception e) {
            e.getStackTrace();
        }
        PayUtil.CashierPay(mContext, jsObj.toString());
    }


    //跳转微信小程序
    public static void launchWxMiniProgram(Context context, OrderInfo orderInfo) {
        // The WeChat API is created and registered with the order's own app id, not a fixed one.
        String appId = orderInfo.getWxAppId(); // 应用 AppId
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId(); // 小程序原始 id
        // The mini program path is the order's path URL, then a resolved separator, then the token
        // id.
        req.path = orderInfo.getPathUrl() + StringResolver.resolve("") + orderInfo.getTokenId();
        // 小程序版本类型
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());
        api.sendReq(req);
    }

    public static void showErrorDialog(Context context, String url) {
        // A simple alert with a resolved message and one negative button that only dismisses it.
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


    /**
     * Receives Alipay results from the payment thread as messages with what set to 1, each
     * carrying payV2's result map as obj.
     */
    public com.melvodex.uikit.handler.MessageHandler handler;//支付宝支付结果回调

}
