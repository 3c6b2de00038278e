/*
 * Runs a VIP purchase screen: onResume asks the presenter to load membership data, and showVipData
 * fills the user header, up to two payment-method tabs and a RecyclerView of plans for the active
 * tab. Tab clicks swap the adapter's plan list and set firstSelected, and plan clicks store the
 * plan id and price. Submitting passes the active tab's pay URL, the two intent extras, the plan
 * id and the user id to the presenter. handlePayInfo then branches on mode and ident to a cashier
 * SDK, a WeChat mini program, WeChat app pay, Alipay on a worker thread or an H5 page. Outcomes
 * come back through messageHandler, onActivityResult or onNewIntent and are shown as toasts.
 */
package com.draleria.pay.bevip;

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

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;
import com.ixlavan.base.dialog.RenewDialog;
import com.app.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;
import com.draleria.pay.R;
import com.draleria.pay.bean.GetPayInfoBeanRespBean;
import com.draleria.pay.bean.GetVipDataRespBean;
import com.draleria.pay.bean.PayInfoResp;
import com.draleria.pay.view.MyScrollView;
import com.draleria.pay.h5.H5PayHelper;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.AppImageInfoBean;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ImageLoader;
import com.tool.tool.ToastUtils;
import com.melvodex.uikit.TopBarView;
import com.melvodex.uikit.handler.WeakRefHandler;
import com.melvodex.uikit.shapeview.YRCircleImageView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * VIP购买
 */
public class VipActivity extends YRBaseActivity<ConfigLoader> implements VipView, View.OnClickListener {

    /**
     * Read from the launching intent in initEventAndData, defaulting to 0 when absent, and sent to
     * the presenter as text on submit.
     */
    private int extraFirst = 0;

    private int extraSecond = 0;

    /**
     * True after the first tab is clicked and false after the second; submitPayment uses it to
     * pick firstPayment or secondPayment.
     */
    private boolean firstSelected;

    /**
     * Built in initHandler; the Alipay worker thread posts its result map here as a message with
     * what 1.
     */
    public WeakRefHandler messageHandler;

    private ImageView hyczImage;

    private YRCircleImageView avatarImage;

    private TextView nicknameText;

    private ImageView vipTagImage;

    private FrameLayout vipBgLayout;

    private TextView vipInfoText;

    private ImageView firstImage;

    private ImageView secondImage;

    private TextView firstNameText;

    private TextView secondNameText;

    private LinearLayout firstLayout;

    private LinearLayout secondLayout;

    private RecyclerView vipRecycler;

    private TextView submitButton;

    private TextView priceText;

    public TopBarView titleBar;
    public MyScrollView scrollView;

    private VipAdapter vipAdapter;

    /**
     * Latest response from showVipData; while it is null the tab clicks only show a toast.
     */
    private GetVipDataRespBean vipData;

    private RenewDialog renewDialog;

    /**
     * Entries 0 and 1 of payment_lists, set in showVipData; secondPayment stays null when the
     * response lists only one method.
     */
    private GetVipDataRespBean.PaymentItem firstPayment;

    private GetVipDataRespBean.PaymentItem secondPayment;

    /**
     * Id of the chosen plan, set by selectVip; 0 means nothing is chosen and submitPayment refuses
     * to continue.
     */
    private int selectedVipId;

    /**
     * Created lazily for H5 open types 1 and 3, reused by later payments and released in
     * onDestroy.
     */
    private H5PayHelper webHelper;

    /**
     * Holds the expire text of the latest response; the renew-dialog check in showVipData reads
     * it.
     */
    private String expireTime;

    /**
     * Binds every view field and routes both tab layouts and the submit button to onClick; it must
     * run before showVipData, which writes into these views.
     */
    private void initView() {
        avatarImage = findViewById(R.id.iv_avatar);
        nicknameText = findViewById(R.id.tv_nickname);
        vipTagImage = findViewById(R.id.iv_vip);
        vipBgLayout = findViewById(R.id.fl_vip_bg);
        vipInfoText = findViewById(R.id.tv_vip_info);
        firstImage = findViewById(R.id.iv_first_img);
        secondImage = findViewById(R.id.iv_second_img);
        firstNameText = findViewById(R.id.tv_first_name);
        secondNameText = findViewById(R.id.tv_second_name);
        firstLayout = findViewById(R.id.ll_first_layout);
        secondLayout = findViewById(R.id.ll_second_layout);
        vipRecycler = findViewById(R.id.recycler);
        submitButton = findViewById(R.id.tv_submit);
        priceText = findViewById(R.id.tv_price);
        titleBar = findViewById(R.id.title_float);
        scrollView = findViewById(R.id.scroll_bg);
        hyczImage = findViewById(R.id.iv_hycz);

        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Checks in order that a plan is chosen, that the active tab has a payment entry, and that the
     * entry has a pay URL; each failure shows a toast and stops. The int extras, plan id and
     * payment type are sent as strings, so extraFirst 0 goes out as "0".
     */
    private void submitPayment() {
        if (selectedVipId == 0) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        GetVipDataRespBean.PaymentItem payment = firstSelected ? firstPayment : secondPayment;
        if (payment == null) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        if (TextUtils.isEmpty(payment.getPay_url())) {
            ToastUtils.showToast(this, StringResolver.resolve(""));
            return;
        }
        mPresenter.process(payment.getPay_url(), 2, String.valueOf(extraFirst), String.valueOf(extraSecond), String.valueOf(selectedVipId), UserSessionManager.getInstance(this).getUserId2(), String.valueOf(payment.getPayment_type()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_vip;
    }


    /**
     * Extras are read before initView so they are set before any click can reach submitPayment; a
     * missing intent leaves both at 0.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            extraFirst = getIntent().getIntExtra(StringResolver.resolve(""), 0);
            extraSecond = getIntent().getIntExtra(StringResolver.resolve(""), 0);
        }
        initView();
        initHandler();
    }

    /**
     * The position indexes the adapter's current list, so vipAdapter must already exist; the id
     * feeds submitPayment, the price text goes to the price label, and the position is passed to
     * the adapter's process.
     */
    public void selectVip(int position) {
        selectedVipId = vipAdapter.getItem(position).getVip_id();
        priceText.setText(vipAdapter.getItem(position).getPrice());
        vipAdapter.process(position);
    }

    @SuppressLint("HandlerLeak")
    public void initHandler() {
        // Only what 1, the Alipay result, is handled; any other message is ignored.
        messageHandler = new WeakRefHandler<VipActivity>(this) {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1: {
                        // 支付宝支付结果
                        Map<String, String> result = (Map<String, String>) msg.obj;
                        // Looks up one key in the result map returned by payV2 and compares it
                        // with a fixed value; a match and a mismatch each show their own toast.
                        if (TextUtils.equals(result.get(StringResolver.resolve("")), StringResolver.resolve(""))) {
                            toastMessage(StringResolver.resolve(""));
                        } else {
                            toastMessage(StringResolver.resolve(""));
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes read extras from data, so a null intent ends handling at once.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            // Request 100 carries an OrderInfo: a non-empty token id launches the mini program,
            // otherwise a non-empty trade URL shows the dialog, and an order with neither does
            // nothing.
            case 100:
                if (resultCode == RESULT_OK) {
                    OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra(StringResolver.resolve(""));
                    if (orderInfo != null) {
                        if (!TextUtils.isEmpty(orderInfo.getTokenId())) {
                            launchMiniProgram(this, orderInfo);
                        } else if (!TextUtils.isEmpty(orderInfo.getTradeUrl())) {
                            showErrorDialog(this, orderInfo.getTradeUrl());
                        }
                    }
                }
                break;
            // Request 10 maps a status string from the extras onto one of three messages, compared
            // case-insensitively.
            case 10:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // This default text is shown when the status is missing or matches none of the
                    // three values.
                    String resultRes = StringResolver.resolve("");
                    String status = bundle.getString(StringResolver.resolve(""));
                    if (status != null) {
                        if (status.equalsIgnoreCase(StringResolver.resolve(""))) {
                            resultRes = StringResolver.resolve("");
                        } else if (status.equalsIgnoreCase(StringResolver.resolve(""))) {
                            resultRes = StringResolver.resolve("");
                        } else if (status.equalsIgnoreCase(StringResolver.resolve(""))) {
                            resultRes = StringResolver.resolve("");
                        }
                    }
                    toastMessage(resultRes);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_first_layout) {
            // The same guard appears in both tab branches so no tab can be styled or filled before
            // data has loaded.
            if (vipData == null || vipData.getPayment_lists().size() < 1) {
                toastMessage(StringResolver.resolve(""));
                return;
            }
            firstNameText.setTextColor(Color.parseColor(StringResolver.resolve("")));
            firstLayout.setBackgroundResource(R.drawable.pay_shape_vip_pay_left_checked);
            // The second tab is restyled only when a second payment exists, since its layout is
            // hidden otherwise.
            if (secondPayment != null) {
                secondNameText.setTextColor(Color.parseColor(StringResolver.resolve("")));
                secondLayout.setBackgroundResource(R.drawable.pay_shape_vip_pay_right_normal);
            }
            // On the first load showVipData clicks a tab before it creates the adapter, so only
            // the styles and firstSelected change then.
            if (vipAdapter != null) {
                List<GetVipDataRespBean.VipItem> vipItems = vipData.getPayment_lists().get(0).getVip_lists();
                vipAdapter.setNewData(vipItems);
                vipAdapter.notifyDataSetChanged();
            }
            firstSelected = true;

        } else if (view.getId() == R.id.ll_second_layout) {
            if (vipData == null || vipData.getPayment_lists().size() < 1) {
                toastMessage(StringResolver.resolve(""));
                return;
            }
            firstNameText.setTextColor(Color.parseColor(StringResolver.resolve("")));
            firstLayout.setBackgroundResource(R.drawable.pay_shape_vip_pay_left_normal);
            if (secondPayment != null) {
                secondNameText.setTextColor(Color.parseColor(StringResolver.resolve("")));
                secondLayout.setBackgroundResource(R.drawable.pay_shape_vip_pay_right_checked);
            }
            if (vipAdapter != null) {
                // Index 1 is reached only when a second entry exists, because showVipData hides
                // this layout when the list has one entry.
                List<GetVipDataRespBean.VipItem> vipItems = vipData.getPayment_lists().get(1).getVip_lists();
                vipAdapter.setNewData(vipItems);
                vipAdapter.notifyDataSetChanged();
            }
            firstSelected = false;

        } else if (view.getId() == R.id.tv_submit) {
            submitPayment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper exists only if an H5 payment used open type 1 or 3.
        if (webHelper != null) {
            webHelper.release();
        }
    }

    /**
     * A return into this activity through a URI is checked for one query parameter, and a toast
     * appears only when it equals a fixed value.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (null != uri) {
            String result = uri.getQueryParameter(StringResolver.resolve(""));
            if (StringResolver.resolve("").equals(result)) {
                toastMessage(StringResolver.resolve(""));
            }
        }
    }

    /**
     * Loading in onResume rather than once at creation fetches the membership state again each
     * time the screen returns to the front, including after an external payment app closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.loadVipData();
    }

    @Override
    protected ConfigLoader initPresenter() {
        return new ConfigLoader(this, this);
    }

    /**
     * A null response shows a toast and keeps the previous vipData and views.
     */
    @Override
    public void showVipData(GetVipDataRespBean data) {
        if (data == null) {
            toastMessage(StringResolver.resolve(""));
            return;
        }
        vipData = data;
        ImageLoader.loadImage(this, vipData.getAvatar(), avatarImage);
        AppImageInfoBean appImageInfoBean = AppConfig.getInstance().getAppInfo().getAppImageInfoBean();
        if (appImageInfoBean != null && appImageInfoBean.getRecharge() != null) {
            ImageLoader.loadImage(this, appImageInfoBean.getRecharge().getHycz(), hyczImage);
        }
        nicknameText.setText(vipData.getNickname());
        expireTime = vipData.getExpire_time_text();
        // Level 1 gets the grey tag and the not-opened card; every other level gets the coloured
        // tag, the opened card and the expire text appended to a prefix.
        if (vipData.getVip_level() == 1) {
            vipTagImage.setImageResource(R.mipmap.pay_ic_vip_tag_grey);
            vipBgLayout.setBackgroundResource(R.mipmap.pay_ic_vip_card_wkt);
            vipInfoText.setText(StringResolver.resolve(""));
            vipInfoText.setTextColor(Color.parseColor(StringResolver.resolve("")));
            submitButton.setText(StringResolver.resolve(""));
        } else {
            vipTagImage.setImageResource(R.mipmap.pay_ic_vip_tag);
            vipBgLayout.setBackgroundResource(R.mipmap.pay_ic_vip_card_ykt);
            vipInfoText.setText(StringResolver.resolve("") + vipData.getExpire_time_text());
            vipInfoText.setTextColor(Color.parseColor(StringResolver.resolve("")));
            submitButton.setText(StringResolver.resolve(""));
        }
        List<GetVipDataRespBean.PaymentItem> lists = vipData.getPayment_lists();
        // With no payment list only the renew dialog may appear, for level 2 users without a
        // stored phone number; the dialog is created once and reused on later loads.
        if (lists == null) {
            if (vipData.getVip_level() == 2 && TextUtils.isEmpty(UserSessionManager.getInstance(mContext).getPhoneNumber2()) && (TextUtils.isEmpty(expireTime) || !expireTime.equals(vipData.getExpire_time_text()))) {
                if (renewDialog == null) {
                    renewDialog = new RenewDialog(mContext);
                }
                renewDialog.show();
            }
            return;
        }
        // One entry hides the second tab; two or more show it, and entries after index 1 are never
        // shown.
        if (lists.size() > 0) {
            firstPayment = lists.get(0);
            firstNameText.setText(firstPayment.getName());
            ImageLoader.loadImage(mContext, firstPayment.getIcon(), firstImage);
            if (lists.size() > 1) {
                secondPayment = lists.get(1);
                secondLayout.setVisibility(View.VISIBLE);
                secondNameText.setText(secondPayment.getName());
                ImageLoader.loadImage(mContext, secondPayment.getIcon(), secondImage);
            } else {
                secondLayout.setVisibility(View.GONE);
            }
        }
        List<GetVipDataRespBean.VipItem> items;
        // The tab whose payment type equals default_pay_type is clicked, with the first tab as the
        // fallback when neither matches.
        if (lists.get(0).getPayment_type().equals(vipData.getDefault_pay_type())) {
            items = lists.get(0).getVip_lists();
            firstLayout.performClick();
        } else if (lists.size() > 1 && lists.get(1).getPayment_type().equals(vipData.getDefault_pay_type())) {
            items = lists.get(1).getVip_lists();
            secondLayout.performClick();
        } else {
            items = lists.get(0).getVip_lists();
            firstLayout.performClick();
        }
        vipAdapter = new VipAdapter(R.layout.pay_item_vip, firstPayment.getVip_lists());
        vipRecycler.setAdapter(vipAdapter);
        // Title bar alpha follows scroll: scrollY is capped at the bar height, so with height 120
        // a scroll of 60 gives 0.5 and a scroll of 300 gives 1.0. A height of 0, before layout,
        // skips the update.
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                int mBuyHeight = titleBar.getHeight();
                if (scrollY > mBuyHeight) {
                    scrollY = mBuyHeight;
                }
                if (mBuyHeight > 0) {
                    float alpha = ((float) scrollY) / mBuyHeight;
                    titleBar.setAlpha(alpha);
                }
            }
        });
        vipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectVip(position);
            }
        });
        // Plan 0 is chosen first, then the loop runs in index order: an item with is_first 1 is
        // chosen and ends the loop, and each is_recommend 1 item seen earlier is chosen as it
        // passes. With recommend flags at 0 and 2 and no first flag, plan 2 ends up selected.
        selectVip(0);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getIs_first() == 1) {
                selectVip(i);
                break;
            }
            if (items.get(i).getIs_recommend() == 1) {
                selectVip(i);
                continue;
            }
        }
    }

    @Override
    public void handlePayInfo(PayInfoResp resp) {
        // Both modes need the info object, so a missing one shows a toast and ends here.
        GetPayInfoBeanRespBean payInfo = resp.getInfo();
        if (payInfo == null) {
            ToastUtils.showToast(mContext, StringResolver.resolve(""));
            return;
        }
        // Mode 1 picks a native SDK by the ident string, and an ident matching none of the four
        // does nothing; any other mode opens a URL.
        if (resp.getMode() == 1) {
            String ident = resp.getIdent();
            if (ident.equals(StringResolver.resolve(""))) {
                // 收银台支付
                startCashierPay(payInfo);
            } else if (ident.equals(StringResolver.resolve(""))) {
                //wechat-mini
                final String appid = payInfo.getAppid();
                // The API is created with the app id from the response before the mini-program
                // launch request is sent.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, appid);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = payInfo.getUserName(); // 填小程序原始id
                req.path = payInfo.getPath();  //拉起小程序页面的路径
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                msgApi.sendReq(req);
            } else if (ident.equals(StringResolver.resolve(""))) {
                //wechat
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
                //alipay
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(mContext);
                        Map<String, String> result = alipay.payV2(payInfo.getPay_info(), true);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        messageHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        } else {
            // Every H5 open type needs the URL, so an empty one stops with a toast.
            if (TextUtils.isEmpty(payInfo.getUrl())) {
                ToastUtils.showToast(mContext, StringResolver.resolve(""));
                return;
            }
            // Type 1 loads the URL in the helper with the referrer, type 2 hands it to
            // DeviceUtils.openUrl, type 3 loads it in the helper without a referrer, and any other
            // type does nothing.
            switch (resp.getH5OpenType()) {
                case 1:
                    if (webHelper == null) {
                        webHelper = new H5PayHelper(mContext);
                    }
                    webHelper.loadUrl(payInfo.getUrl(), resp.getReferrer());
                    break;
                case 2:
                    DeviceUtils.openUrl(mContext, payInfo.getUrl());
                    break;
                case 3:
                    if (webHelper == null) {
                        webHelper = new H5PayHelper(mContext);
                    }
                    webHelper.loadUrl(payInfo.getUrl());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies nineteen order fields from the response into one JSON object and passes its string
     * form to PayUtil.CashierPay.
     */
    private void startCashierPay(GetPayInfoBeanRespBean payInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringResolver.resolve(""), payInfo.getVersion());
            json.put(StringResolver.resolve(""), payInfo.getSign_type());
            json.put(StringResolver.resolve(""), payInfo.getMer_no());
            json.put(StringResolver.resolve(""), payInfo.getMer_key());
            json.put(StringResolver.resolve(""), payInfo.getMer_order_no());
            json.put(StringResolver.resolve(""), payInfo.getCreate_time());
            json.put(StringResolver.resolve(""), payInfo.getExpire_time());
            json.put(StringResolver.resolve(""), payInfo.getOrder_amt());
            json.put(StringResolver.resolve(""), payInfo.getNotify_url());
            json.put(StringResolver.resolve(""), payInfo.getReturn_url());
            json.put(StringResolver.resolve(""), payInfo.getCreate_ip());
            json.put(StringResolver.resolve(""), payInfo.getGoods_name());
            json.put(StringResolver.resolve(""), payInfo.getStore_id());
            json.put(StringResolver.resolve(""), payInfo.getProduct_code());
            json.put(StringResolver.resolve(""), payInfo.getClear_cycle());
            json.put(StringResolver.resolve(""), payInfo.getPay_extra());
            json.put(StringResolver.resolve(""), payInfo.getAccsplit_flag());
            json.put(StringResolver.resolve(""), payInfo.getJump_scheme());
            json.put(StringResolver.resolve(""), payInfo.getSign());
        } catch (Exception e) {
            e.getStackTrace();
        }
        PayUtil.CashierPay(this, json.toString());
    }

    /**
     * 唤醒小程序
     *
     * @param context context
     * @param info    订单信息
     */

    public static void launchMiniProgram(Context context, OrderInfo info) {
        // The same app id is used to create the API and to register it before the launch request
        // goes out.
        String appId = info.getWxAppId();

        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        //拿到的原始ID
        req.userName = info.getGhOriId();
        //传递给小程序的路径，带上token
        req.path = info.getPathUrl() + StringResolver.resolve("") + info.getTokenId();
        // The path is the page URL, a separator and the token id; Integer.parseInt throws
        // NumberFormatException if the mini-program type is not a whole number.
        req.miniprogramType = Integer.parseInt(info.getMiniProgramType());
        api.sendReq(req);
    }

    /**
     * 显示提示对话框
     *
     * @param context    context
     * @param tradeOrder 支付链接
     */
    public static void showErrorDialog(Context context, String tradeOrder) {
        // Shows a fixed message with one negative button that only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(StringResolver.resolve(""));
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton(StringResolver.resolve(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        builder.create().show();
    }


}
