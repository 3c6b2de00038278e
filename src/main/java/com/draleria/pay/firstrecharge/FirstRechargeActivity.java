/*
 * Shows first-recharge packages as pages of a ViewPager and starts a payment for the package on
 * screen. requestData loads the packages and the pay types from the server. It fills chargeList,
 * payTypes and productId, then initData builds the pager. The pay button either pays with the only
 * pay type or asks the user to pick one. startPay then requests an order and dispatches it to the
 * cashier SDK, WeChat, Alipay or an H5 page. Once paymentStarted is set, the next onStart or
 * onResume closes the page. Results that come back through onActivityResult are turned into
 * toasts, a WeChat mini program launch or a dialog.
 */
package com.draleria.pay.firstrecharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.PreferenceHelper;
import com.app.base.mvp.Presenter;
import com.app.base.mvp.YRBaseActivity;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.calroza.base.policy.MsgNotificationSwitch;
import com.calroza.base.policy.VideoChatSwitch;
import com.calroza.base.policy.VoiceCallSwitch;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;
import com.draleria.pay.R;
import com.draleria.pay.api.ApiService;
import com.draleria.pay.bean.GetFirstChargeListRespBean;
import com.draleria.pay.bean.GetPayInfoBeanRespBean;
import com.draleria.pay.bean.PayInfoResp;
import com.draleria.pay.bean.PayTypeInfo;
import com.draleria.pay.h5.H5PayHelper;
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
 * Also implements the three switch interfaces, answering false to every query while this page is
 * shown.
 */
public class FirstRechargeActivity extends YRBaseActivity implements View.OnClickListener, VideoChatSwitch, MsgNotificationSwitch, VoiceCallSwitch {
    /**
     * Holds one page per charge package, indexed the same way as chargeList.
     */
    private ViewPager viewPager;

    /**
     * Assigned only in requestData's success callback; the pager adapter and page listener read it
     * by position, so it must be non-empty before initData runs.
     */
    List<GetFirstChargeListRespBean.ChargeInfo> chargeList;

    /**
     * Comes from the same response as chargeList; a single entry skips the selection dialog.
     */
    private List<PayTypeInfo> payTypes;

    private TextView tipView;

    /**
     * Product of the page currently on screen; it starts as page 0's product and is sent with the
     * order request in startPay.
     */
    private int productId;

    /**
     * Created lazily by H5 modes 1 and 3, reused across later attempts, and released in onDestroy.
     */
    private H5PayHelper webHelper;

    /**
     * Set in startPay once a non-null pay type is chosen; after that, returning to this page from
     * another app closes it.
     */
    private boolean paymentStarted;

    /**
     * Read from intent extras, defaulting to 0, and sent as strings in the order request.
     */
    int sceneType = 0;
    int sourceType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_first_recharge_activity;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        if (getIntent() != null) {
            // getIntExtra returns 0 when the extra is absent, so both values stay 0 for a bare
            // intent.
            sceneType = getIntent().getIntExtra(StringResolver.resolve(""), 0);
            sourceType = getIntent().getIntExtra(StringResolver.resolve(""), 0);
        }

        viewPager = findViewById(R.id.vp_viewpager);
        tipView = findViewById(R.id.tv_tip);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_request).setOnClickListener(this);

        ImageView ivBg = findViewById(R.id.iv_background);
        ImageLoader.loadResourceImage(mContext, R.mipmap.pay_first_charge_bg, ivBg);

        // The request is asynchronous; the pager and tip are only filled once the response
        // arrives.
        requestData();

        PreferenceHelper.saveToday(mContext);
    }

    /**
     * Must run after chargeList is set; the listener is attached before the adapter so page
     * changes keep the tip and productId current.
     */
    private void initData() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tip text and the productId sent to the server in step with the visible
                // page.
                tipView.setText(chargeList.get(i).getRemark());
                productId = chargeList.get(i).getProductId();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public int getCount() {
                // The page count tracks chargeList directly, so the list must not change while the
                // adapter is in use.
                return chargeList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return chargeList.get(position).getPrice();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GetFirstChargeListRespBean.ChargeInfo chargeInfo = chargeList.get(position);
                // A package with an empty bag gets no page view.
                if (chargeInfo.getBag().size() < 1) {
                    return null;
                }

                // Each page is a horizontal RecyclerView listing the package's bag items through
                // BagAdapter; it is both added to the container and returned as the page key.
                RecyclerView recyclerView = new RecyclerView(getBaseContext());
                recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));
                BagAdapter bagAdapter = new BagAdapter(mContext, chargeInfo.getBag());
                recyclerView.setAdapter(bagAdapter);
                container.addView(recyclerView);

                return recyclerView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, since the key object is the view
                // itself.
                container.removeView((View) object);
            }
        });
    }

    /**
     * Used only when more than one pay type exists; the chosen item goes to startPay and then the
     * dialog closes.
     */
    private void showPayTypeDialog() {
        PayTypeDialog dialog = new PayTypeDialog(this, payTypes);
        dialog.setOnOkClickListener(new PayTypeDialog.OnOkClickListener() {
            @Override
            public void onOkClick(PayTypeInfo infoItem) {
                startPay(infoItem);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void requestData() {
        showLoadingView();
        // The callback is registered with mCompositeDisposable, and the loading view is hidden on
        // both the error and the success paths.
        ApiService.process().compose(ApiParams.process()).subscribe(new ApiCallback<GetFirstChargeListRespBean>(this, mCompositeDisposable) {
            @Override
            public void handleException(Throwable throwable, String code, String msg) {
                hideLoadingView();
                toastMessage(msg);
            }

            @Override
            public void handleResult(GetFirstChargeListRespBean mResponse) {
                hideLoadingView();
                chargeList = mResponse.getCharge();
                // With no packages there is nothing to buy, so the page closes at once.
                if (chargeList == null || chargeList.size() == 0) {
                    finish();
                    return;
                }

                payTypes = mResponse.getPay();
                // With no pay types the method returns before initData. The pager then gets no
                // adapter, and a tap on the pay button shows a toast instead of paying.
                if (payTypes == null || payTypes.size() == 0) {
                    return;
                }

                // Set by hand because ViewPager does not call onPageSelected for the initial page
                // 0.
                tipView.setText(chargeList.get(0).getRemark());
                productId = chargeList.get(0).getProductId();

                initData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.iv_close == id) {
            finish();
        } else if (R.id.iv_request == id) {
            // Guards the case where the response had packages but no pay types, or has not arrived
            // yet.
            if (payTypes == null || payTypes.size() == 0) {
                toastMessage(StringResolver.resolve(""));
                return;
            }
            // Exactly one pay type starts payment directly; two or more open the selection dialog.
            if (payTypes.size() == 1) {
                startPay(payTypes.get(0));
            } else {
                showPayTypeDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Posts RefreshUserInfoEvent on every destroy, paid or not, so subscribers can reload user
        // data after a possible purchase.
        EventBus.getDefault().post(new RefreshUserInfoEvent());
        if (webHelper != null) {
            webHelper.release();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // When the activity is relaunched with a data URI, a query parameter is compared with a
        // fixed value, and a match shows a toast.
        Uri data = intent.getData();
        if (data != null) {
            String code = data.getQueryParameter(StringResolver.resolve(""));
            if (StringResolver.resolve("").equals(code)) {
                toastMessage(StringResolver.resolve(""));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning from a payment app resumes this page, and the flag makes it close instead of
        // showing the packages again.
        if (paymentStarted) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Also checked here so the page closes when it comes back from the stopped state, before
        // onResume.
        if (paymentStarted) {
            finish();
        }
    }

    /**
     * Receives the Alipay result posted from the worker thread in startPay, as a Message with what
     * = 1 and the result map in obj.
     */
    public com.melvodex.uikit.handler.MessageHandler handler;        //声明一个消息接收处理器

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result intent nothing is handled, whatever the codes are.
        if (data == null) {
            return;
        }
        //处理返回结果
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The result string is compared, ignoring case, with three fixed values. Only the
                // first match also closes the page, and a toast is shown in every case, with the
                // default text when nothing matches or the value is null.
                case 10: {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    String content = StringResolver.resolve("");
                    String result = bundle.getString(StringResolver.resolve(""));
                    if (result != null) {
                        if (result.equalsIgnoreCase(StringResolver.resolve(""))) {
                            content = StringResolver.resolve("");
                            finish();
                        } else if (result.equalsIgnoreCase(StringResolver.resolve(""))) {
                            content = StringResolver.resolve("");
                        } else if (result.equalsIgnoreCase(StringResolver.resolve(""))) {
                            content = StringResolver.resolve("");
                        }
                    }
                    toastMessage(content);
                    break;
                }
                // The order extra decides the follow-up. A non-empty token id launches the WeChat
                // mini program, a non-empty trade URL shows an alert, and an order with neither
                // does nothing.
                case 100: {
                    OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra(StringResolver.resolve(""));
                    if (orderInfo != null) {
                        if (!TextUtils.isEmpty(orderInfo.getTokenId())) {
                            launchWxMiniProgram(FirstRechargeActivity.this, orderInfo);
                        } else if (!TextUtils.isEmpty(orderInfo.getTradeUrl())) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(FirstRechargeActivity.this);
                            dialog.setMessage(StringResolver.resolve(""));
                            dialog.setInverseBackgroundForced(true);
                            dialog.setNegativeButton(StringResolver.resolve(""), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.create().show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void startPay(PayTypeInfo payTypeInfo) {

        // A null pay type shows a toast and closes the page before paymentStarted is set.
        if (payTypeInfo == null) {
            ToastUtils.showToast(mContext, StringResolver.resolve(""));
            closeCurrPage();
            return;
        }
        // Set before the URL check, so even when the next check stops here, the page still closes
        // on its next onStart or onResume.
        paymentStarted = true;
        if (TextUtils.isEmpty(payTypeInfo.getPay_url())) {
            ToastUtils.showToast(mContext, StringResolver.resolve(""));
            return;
        }

        showLoadingView();
        // Order request arguments are the pay URL, the constant 4, sceneType, sourceType,
        // productId, the user id and the payment type, all but the URL and 4 as strings.
        ApiService.buildParams(payTypeInfo.getPay_url(), 4, String.valueOf(sceneType),
                String.valueOf(sourceType), String.valueOf(productId), UserSessionManager.getInstance(this).getUserId2(),
                String.valueOf(payTypeInfo.getPayment_type())).compose(ApiParams.process()).subscribe(new ApiCallback<PayInfoResp>(this, mCompositeDisposable) {
            @Override
            public void handleException(Throwable throwable, String code, String msg) {
                hideLoadingView();
                toastMessage(msg);
            }

            @Override
            public void handleResult(PayInfoResp mResponse) {
                hideLoadingView();
                final GetPayInfoBeanRespBean payInfo = mResponse.getInfo();

                if (payInfo == null) {
                    ToastUtils.showToast(mContext, StringResolver.resolve(""));
                    return;
                }

                // Mode 1 hands the order to a native SDK chosen by ident; any other mode opens
                // payInfo's URL.
                if (mResponse.getMode() == 1) {
                    String ident = mResponse.getIdent();
                    // ident is compared with four fixed values in turn; a value matching none of
                    // them leaves the order unused.
                    if (ident.equals(StringResolver.resolve(""))) {
                        startCashierPay(payInfo);
                    } else if (ident.equals(StringResolver.resolve(""))) {
                        String appId = payInfo.getAppid();
                        // Launches the release build of the WeChat mini program whose id and page
                        // path come from the server.
                        IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = payInfo.getUserName();// 填小程序原始id
                        req.path = payInfo.getPath();// 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    } else if (ident.equals(StringResolver.resolve(""))) {
                        // The API object is created without an app id, and the server-supplied app
                        // id is registered before the PayReq, filled entirely from payInfo, is
                        // sent.
                        IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
                        api.registerApp(payInfo.getAppid());
                        PayReq request = new PayReq();
                        request.appId = payInfo.getAppid();
                        request.partnerId = payInfo.getPartnerid();
                        request.prepayId = payInfo.getPrepayid();
                        request.nonceStr = payInfo.getNoncestr();
                        request.timeStamp = payInfo.getTimestamp();
                        request.packageValue = payInfo.getPackageValue();
                        request.sign = payInfo.getSign();
                        api.sendReq(request);
                    } else if (ident.equals(StringResolver.resolve(""))) {
                        // PayTask.payV2 blocks until the user finishes in Alipay, so it runs on a
                        // new thread with its loading UI enabled, and the result map goes back
                        // through handler.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(mContext);
                                Map<String, String> result = alipay.payV2(payInfo.getPay_info(), true);
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        };
                        new Thread(payRunnable).start();
                    }

                } else {
                    if (TextUtils.isEmpty(payInfo.getUrl())) {
                        ToastUtils.showToast(mContext, StringResolver.resolve(""));
                        return;
                    }

                    // Open type 1 opens the URL in the H5 helper with the server's referrer, 2
                    // passes it to DeviceUtils.token, and 3 opens it in the helper without a
                    // referrer; other values do nothing.
                    switch (mResponse.getH5OpenType()) {
                        case 1: {
                            if (webHelper == null) {
                                webHelper = new H5PayHelper(mContext);
                            }

                            webHelper.open(payInfo.getUrl(), mResponse.getReferrer());
                            break;
                        }
                        case 2: {
                            DeviceUtils.token(mContext, payInfo.getUrl());
                            break;
                        }
                        case 3: {
                            if (webHelper == null) {
                                webHelper = new H5PayHelper(mContext);
                            }

                            webHelper.open(payInfo.getUrl());
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies nineteen order fields from payInfo into a JSON object and passes its string form to
     * PayUtil.CashierPay. If a put throws, the remaining fields are skipped and the partly filled
     * object is still sent.
     */
    private void startCashierPay(GetPayInfoBeanRespBean payInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringResolver.resolve(""), payInfo.getVersion());
            jsonObject.put(StringResolver.resolve(""), payInfo.getSign_type());
            jsonObject.put(StringResolver.resolve(""), payInfo.getMer_no());
            jsonObject.put(StringResolver.resolve(""), payInfo.getMer_key());
            jsonObject.put(StringResolver.resolve(""), payInfo.getMer_order_no());
            jsonObject.put(StringResolver.resolve(""), payInfo.getCreate_time());
            jsonObject.put(StringResolver.resolve(""), payInfo.getExpire_time());
            jsonObject.put(StringResolver.resolve(""), payInfo.getOrder_amt());
            jsonObject.put(StringResolver.resolve(""), payInfo.getNotify_url());
            jsonObject.put(StringResolver.resolve(""), payInfo.getReturn_url());
            jsonObject.put(StringResolver.resolve(""), payInfo.getCreate_ip());
            jsonObject.put(StringResolver.resolve(""), payInfo.getGoods_name());
            jsonObject.put(StringResolver.resolve(""), payInfo.getStore_id());
            jsonObject.put(StringResolver.resolve(""), payInfo.getProduct_code());
            jsonObject.put(StringResolver.resolve(""), payInfo.getClear_cycle());
            jsonObject.put(StringResolver.resolve(""), payInfo.getPay_extra());
            jsonObject.put(StringResolver.resolve(""), payInfo.getAccsplit_flag());
            jsonObject.put(StringResolver.resolve(""), payInfo.getJump_scheme());
            jsonObject.put(StringResolver.resolve(""), payInfo.getSign());
        } catch (Exception e) {
            e.getStackTrace();
        }

        String jsonParam = jsonObject.toString();
        PayUtil.CashierPay(this, jsonParam);
    }

    /**
     * 打开微信小程序
     */
    public static void launchWxMiniProgram(Context context, OrderInfo orderInfo) {
        // The same app id is used both to create the API object and to register it before the
        // request is sent.
        final String appId = orderInfo.getWxAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = orderInfo.getGhOriId(); // 填小程序原始Id
        // The mini program path is the order's path URL, then a fixed separator, then the token
        // id.
        String tokenIdData = orderInfo.getPathUrl() + StringResolver.resolve("") + orderInfo.getTokenId();// 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.path = tokenIdData;
        // The mini program type arrives as a string, and Integer.parseInt throws
        // NumberFormatException unless it is numeric.
        req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * Shows an alert with a fixed message and one negative button that only dismisses it; nothing
     * else happens on close.
     */
    public static void showErrorDialog(Context context, String url) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(StringResolver.resolve(""));
        dialog.setInverseBackgroundForced(true);
        dialog.setNegativeButton(StringResolver.resolve(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    /**
     * Each of the three switch methods returns false whatever the arguments.
     */
    @Override
    public boolean isAllowVoiceCall(HashMap<String, String> args) {
        return false;
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> args) {
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> args) {
        return false;
    }

}
