/*
 * Shows the discount packs fetched from the server and starts payment for the one the user taps.
 * initEventAndData wires up the list and the close button, then calls loadData, which fills both
 * the adapter and the shared payTypes field from a single response; the tap handler reads
 * payTypes, so taps rely on that response having arrived. startPay sends the product and the
 * chosen channel to that channel's pay URL. It then routes the returned order either to an SDK
 * flow picked by the response's ident (WeChat mini program, WeChat app pay, Alipay or the PayUtil
 * cashier) or to an H5 page, opened in one of three ways. The four switch interfaces let this
 * screen accept incoming voice calls while refusing video chats, message notifications and live
 * invites.
 */
package com.pay.pay.discountpack;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.gardalix.StringResolver;
import com.calroza.base.policy.LiveInviteSwitch;
import com.calroza.base.policy.MsgNotificationSwitch;
import com.calroza.base.policy.VideoChatSwitch;
import com.calroza.base.policy.VoiceCallSwitch;
import com.app.base.mvp.BaseMvpFragment;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pay.paytypelibrary.PayUtil;
import com.pay.pay.R;
import com.draleria.pay.api.ApiService;
import com.draleria.pay.bean.GetFirstChargeListRespBean;
import com.draleria.pay.bean.GetPayInfoBeanRespBean;
import com.draleria.pay.bean.PayInfoResp;
import com.draleria.pay.bean.PayTypeInfo;
import com.draleria.pay.firstrecharge.FirstRechargeDialog;
import com.draleria.pay.h5.H5PayHelper;
import com.pay.pay.welfare.task.WelfareTaskPresenter;
import com.garvavio.usermanager.UserSessionManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tool.tool.DeviceUtils;
import com.tool.tool.ToastUtils;
import com.melvodex.uikit.handler.MessageHandler;
import com.melvodex.uikit.loading.LoadingView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DiscountPackageFragment extends BaseMvpFragment<WelfareTaskPresenter> implements VideoChatSwitch,
        MsgNotificationSwitch, VoiceCallSwitch, LiveInviteSwitch {


    private RecyclerView recyclerView;
    private RelativeLayout finishLayout;
    private ChargeAdapter chargeAdapter;
    /**
     * Pay channels from the latest loadData response; the tap handler reads it and passes it to
     * the channel picker dialog.
     */
    private List<PayTypeInfo> payTypes;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_avitivty_discount_pack;
    }

    @Override
    public CharSequence getTitle() {
        return StringResolver.resolve("");
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        LoadingView loadingInit = (LoadingView) mContentView.findViewById(R.id.loading_init);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.rv_task_list);
        finishLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_finish);
        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrPage();
            }
        });

        chargeAdapter = new ChargeAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(chargeAdapter);
        chargeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on a row's status area start a payment; position indexes the adapter's
                // current data, so the row's product id comes from the offer being shown.
                if (view.getId() == R.id.ll_record_status) {
                    // A single pay channel is used directly, otherwise the user picks one
                    if (payTypes.size() == 1) {
                        // For example, if the response listed exactly one channel, tapping any row
                        // skips the dialog and pays for that row's product with that channel; with
                        // two or more channels the picker opens instead.
                        startPay(payTypes.get(0), chargeAdapter.getItem(position).getProductId());
                    } else {
                        showPayTypeDialog(chargeAdapter.getItem(position).getProductId());
                    }
                }
            }
        });
        loadData();
    }

    /**
     * Requests the first-charge list with request type 3. Both error-toast flags return false and
     * handleException is empty, so a failed load leaves the list and payTypes unchanged and shows
     * the user nothing.
     */
    @SuppressLint("CheckResult")
    public void loadData() {
        ApiService.buildParams(3).compose(ApiParams.process())
                .subscribe(new ApiCallback<GetFirstChargeListRespBean>(null, mCompositeDisposable) {
                    @Override
                    public void handleResult(GetFirstChargeListRespBean getFirstChargeListRespBean) {
                        // The channel list and the rows are replaced in the same callback, so the
                        // channels always belong to the offers currently shown.
                        payTypes = getFirstChargeListRespBean.getPay();
                        chargeAdapter.setNewData(getFirstChargeListRespBean.getCharge());
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String message) {

                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }
                });
    }

    /**
     * The listener captures productId, so whichever channel is picked pays for the row that opened
     * the dialog; the dialog closes right after startPay sends its request, not when payment
     * finishes.
     */
    private void showPayTypeDialog(int productId) {
        FirstRechargeDialog dialog = new FirstRechargeDialog(mActivity, payTypes);
        dialog.setOnOkClickListener(new FirstRechargeDialog.OnOkClickListener() {
            @Override
            public void onOkClick(PayTypeInfo bean) {
                startPay(bean, productId);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Created on the first H5 payment with open type 1 or 3 and reused for later ones.
     */
    private H5PayHelper h5Launcher;

    @SuppressLint("CheckResult")
    private void startPay(PayTypeInfo payType, int productId) {
        // A missing channel shows a message and closes the page, while a channel with no pay URL
        // only shows a message and leaves the page open, because there is no endpoint to send the
        // order to.
        if (payType == null) {
            ToastUtils.showToast(mActivity, StringResolver.resolve(""));
            closeCurrPage();
            return;
        }

        String payUrl = payType.getPay_url();
        int paymentType = payType.getPayment_type();
        if (TextUtils.isEmpty(payUrl)) {
            ToastUtils.showToast(mActivity, StringResolver.resolve(""));
            return;
        }

        // The loading view is hidden on both the result path and the exception path of the
        // callback below, and before any branch can return early.
        showLoadingView();
        // The order request goes to the channel's own pay URL with request type 4, two resolved
        // constants, the product id and the user id, plus the channel's payment type sent as text.
        ApiService.buildParams(payUrl
                , 4
                , StringResolver.resolve("")
                , StringResolver.resolve("")
                , String.valueOf(productId)
                , UserSessionManager.getInstance(mActivity).getUserId2()
                , String.valueOf(paymentType)).compose(ApiParams.process())
                .subscribe(new ApiCallback<PayInfoResp>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String code, String message) {
                        hideLoadingView();
                        toastMessage(message);
                    }

                    @Override
                    public void handleResult(PayInfoResp payInfoResp) {
                        hideLoadingView();

                        final GetPayInfoBeanRespBean payInfo = payInfoResp.getInfo();
                        // A response without pay info shows a message and launches nothing.
                        if (payInfo == null) {
                            ToastUtils.showToast(mActivity, StringResolver.resolve(""));
                            return;
                        }

                        // Mode 1 pays through an SDK chosen by ident, other modes open an H5 page
                        if (payInfoResp.getMode() == 1) {
                            String ident = payInfoResp.getIdent();
                            // ident is checked against four resolved constants in turn, and only
                            // the first match runs; an ident that matches none of them launches
                            // nothing.
                            if (ident.equals(StringResolver.resolve(""))) {
                                // Mini-program branch: the API is created with the returned app
                                // id, and the request opens the returned mini program path.
                                String appId = payInfo.getAppid();
                                IWXAPI api = WXAPIFactory.createWXAPI(mActivity, appId);
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = payInfo.getUserName(); // 填小程序原始id
                                req.path = payInfo.getPath(); ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
                                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                                api.sendReq(req);
                            } else if (ident.equals(StringResolver.resolve(""))) {
                                // App-pay branch: the API is created without an app id and
                                // registered with the returned one before sendReq. Every PayReq
                                // field is copied unchanged from the server's prepay data, because
                                // the server-computed sign only matches those exact values.
                                IWXAPI api = WXAPIFactory.createWXAPI(mActivity, null);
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
                                // payV2 blocks until the Alipay flow ends, so it runs on its own
                                // thread. Its result map is sent back through handler as a message
                                // with what set to 1.
                                final Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(mActivity);
                                        Map<String, String> result = alipay.payV2(payInfo.getPay_info(), true);
                                        Message msg = new Message();
                                        msg.what = 1;
                                        msg.obj = result;
                                        handler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else if (ident.equals(StringResolver.resolve(""))) {
                                // Cashier branch: the order fields are repackaged as JSON for
                                // PayUtil.
                                launchCashier(payInfo);
                            }
                        } else {
                            // H5 branch: an empty URL shows a message and opens nothing.
                            String url = payInfo.getUrl();
                            if (TextUtils.isEmpty(url)) {
                                ToastUtils.showToast(mActivity, StringResolver.resolve(""));
                                return;
                            }
                            // Open type 3 opens the URL in the helper, 2 hands it to
                            // DeviceUtils.openUrl, and 1 opens it in the helper along with the
                            // response's referrer; any other value does nothing.
                            int openType = payInfoResp.getH5OpenType();
                            switch (openType) {
                                case 3: {
                                    if (h5Launcher == null) {
                                        h5Launcher = new H5PayHelper(mActivity);
                                    }
                                    h5Launcher.open(url);
                                    break;
                                }
                                case 2: {
                                    DeviceUtils.openUrl(mActivity, url);
                                    break;
                                }
                                case 1: {
                                    if (h5Launcher == null) {
                                        h5Launcher = new H5PayHelper(mActivity);
                                    }
                                    h5Launcher.open(url, payInfoResp.getReferrer());
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Receives the Alipay result map posted from the pay thread as a message with what set to 1.
     */
    public MessageHandler handler;


    /**
     * Copies nineteen pay-info fields into a JSON object, each under a resolved key, then passes
     * the object's text to PayUtil.CashierPay. The key order follows the put calls, and the
     * signature is added last.
     */
    private void launchCashier(GetPayInfoBeanRespBean payInfoResp) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringResolver.resolve(""), payInfoResp.getVersion());
            jsonObject.put(StringResolver.resolve(""), payInfoResp.getSign_type());
            jsonObject.put(StringResolver.resolve(""), payInfoResp.getMer_no());
            jsonObject.put(StringResolver.resolve(""), payInfoResp.getMer_key());
            jsonObject.put(StringResolver.resolve(""), payInfoResp.getMer_order_no());
            jsonObject.put(StringResolver.resolve(""), payInfoResp.getCreate_time());
            jsonObject.put(StringResolver.resolve(""), payInfoResp.getExpire_time());
            jsonObject.put(StringResolver.resolve(""), payInfoResp.getOrder_amt());
            jsonObject.put(StringResolver.resolve(""), payInfoResp.getNotify_url());
            jsonObject.put(StringResolver.resolve(""), payInfoResp.getReturn_url());
            jsonObject.put(StringResolver.resolve(""), payInfoResp.getCreate_ip());
            jsonObject.put(StringResolver.resolve(""), payInfoResp.getGoods_name());
            jsonObject.put(StringResolver.resolve(""), payInfoResp.getStore_id());
            jsonObject.put(StringResolver.resolve(""), payInfoResp.getProduct_code());
            jsonObject.put(StringResolver.resolve(""), payInfoResp.getClear_cycle());
            jsonObject.put(StringResolver.resolve(""), payInfoResp.getPay_extra());
            jsonObject.put(StringResolver.resolve(""), payInfoResp.getAccsplit_flag());
            jsonObject.put(StringResolver.resolve(""), payInfoResp.getJump_scheme());
            jsonObject.put(StringResolver.resolve(""), payInfoResp.getSign());
        } catch (Exception e) {
            e.getStackTrace();
        }
        PayUtil.CashierPay(mActivity, jsonObject.toString());
    }

    /**
     * No presenter is created; requests on this screen go directly through ApiService.
     */
    @Override
    protected WelfareTaskPresenter initPresenter() {
        return null;
    }

    /**
     * The map argument is ignored by all four switch checks; voice calls are the only incoming
     * interruption this screen allows.
     */
    @Override
    public boolean isAllowVoiceCall(HashMap<String, String> map) {
        return true;
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> map) {
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> map) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> map) {
        return false;
    }
}
