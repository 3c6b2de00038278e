/*
 * Shows first-recharge offers as pages in a ViewPager, lets the user pick a payment type, asks the
 * server for an order, and hands that order to one of several payment channels. initEventAndData
 * reads the intent extras and binds the views, then loadChargeList fetches the offers and payment
 * types. Only a response with both lists filled leads to initData wiring the pager. The request
 * button goes to startPayment, either directly or through PayTypeDialog. The server's mode and
 * ident choose a native SDK, while h5OpenType chooses how a web page opens. Once paymentStarted is
 * set, the next onStart or onResume closes the host activity, and onDestroy posts
 * RefreshUserInfoEvent.
 */
package com.draleria.pay.firstrecharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.app.base.mvp.BaseMvpFragment;
import com.app.base.mvp.Presenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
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
import com.melvodex.uikit.handler.MessageHandler;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FirstRechargeFragment extends BaseMvpFragment implements View.OnClickListener {

	private ViewPager viewPager;
	private TextView tipView;

	/**
	 * Filled by loadChargeList. Whenever initData runs it holds at least one offer, because an
	 * empty or null list finishes the activity first.
	 */
	List<GetFirstChargeListRespBean.ChargeInfo> chargeInfos;
	/**
	 * Stays null until the charge list loads, so onClick checks it before use.
	 */
	private List<PayTypeInfo> payTypes;
	/**
	 * Both codes come from intent extras, default to 0 when absent, and go into the order request
	 * as strings.
	 */
	int bizType = 0;
	int extraCode = 0;
	/**
	 * Product of the page on screen: set from offer 0 after loading, then updated by
	 * onPageSelected.
	 */
	private int selectedProductId;
	/**
	 * Receives the Alipay result map as a message with what = 1, sent from the background payment
	 * thread.
	 */
	public MessageHandler handler;
	/**
	 * Created lazily for H5 open types 1 and 3, reused by later payments, and released in
	 * onDestroy.
	 */
	private H5PayHelper webPage;
	/**
	 * Set by startPayment once a non-null payment type is chosen. After that, onStart and onResume
	 * finish the host activity.
	 */
	private boolean paymentStarted;


	@Override
	protected int getLayoutId() {
		return R.layout.pay_first_recharge_fragment;
	}

	@Override
	public String getTitle() {
		return StringResolver.resolve("");
	}

	@Override
	protected Presenter initPresenter() {
		return null;
	}

	@Override
	protected void initEventAndData(Bundle savedInstanceState) {
		// getIntExtra falls back to 0 when a key is missing, so both codes stay 0 if no extras
		// were passed.
		if (getActivity().getIntent() != null) {
			bizType = getActivity().getIntent().getIntExtra(StringResolver.resolve(""), 0);
			extraCode = getActivity().getIntent().getIntExtra(StringResolver.resolve(""), 0);
		}

		viewPager = mContentView.findViewById(R.id.vp_viewpager);
		tipView = mContentView.findViewById(R.id.tv_tip);
		mContentView.findViewById(R.id.iv_request).setOnClickListener(this);

		ImageView ivBg = mContentView.findViewById(R.id.iv_background);
		ImageLoader.loadResourceImage(mActivity, R.mipmap.pay_first_charge_bg, ivBg);

		// The request is asynchronous, so the pager has no adapter until handleResult calls
		// initData.
		loadChargeList();
	}

	/**
	 * Must run only after chargeInfos is non-empty, since every pager callback indexes into it by
	 * position.
	 */
	private void initData() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Pages map one to one onto chargeInfos, so the position picks both the remark
				// text and the product sent with the order.
				tipView.setText(chargeInfos.get(position).getRemark());
				selectedProductId = chargeInfos.get(position).getProductId();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return chargeInfos.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so identity comparison
				// is enough here.
				return view == object;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return chargeInfos.get(position).getPrice();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				GetFirstChargeListRespBean.ChargeInfo info = chargeInfos.get(position);
				// An offer with an empty bag gets no view added for its page.
				if (info.getBag().size() < 1) {
					return null;
				}
				RecyclerView recyclerView = new RecyclerView(mActivity);
				// Each page is a horizontal list of the offer's bag items, shown through the Entry
				// adapter.
				recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
				recyclerView.setAdapter(new Entry(mActivity, info.getBag()));
				container.addView(recyclerView);
				return recyclerView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the RecyclerView that instantiateItem added for this page.
				container.removeView((View) object);
			}
		});
	}

	private void showPayTypeDialog() {
		PayTypeDialog dialog = new PayTypeDialog(mActivity, payTypes);
		// Starts the payment with the chosen type, then closes the dialog.
		dialog.setOnOkClickListener(new PayTypeDialog.OnOkClickListener() {
			@Override
			public void onOkClick(PayTypeInfo info) {
				startPayment(info);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@SuppressLint("CheckResult")
	private void loadChargeList() {
		// Hidden again in both callbacks, whatever the outcome.
		showLoadingView();
		ApiService.process().compose(ApiParams.create()).subscribe(new ApiCallback<GetFirstChargeListRespBean>(this, mCompositeDisposable) {
			@Override
			public void handleException(Throwable e, String errorCode, String showMsg) {
				hideLoadingView();
				toastMessage(showMsg);
			}

			@Override
			public void handleResult(GetFirstChargeListRespBean respBean) {

				hideLoadingView();

				chargeInfos = respBean.getCharge();
				// With no offers there is nothing to show, so the host activity closes instead of
				// leaving an empty pager.
				if (chargeInfos == null || chargeInfos.size() == 0) {
					getActivity().finish();
					return;
				}

				payTypes = respBean.getPay();
				// Without payment types the pager is never set up. A later click on the request
				// button then only shows a toast.
				if (payTypes == null || payTypes.size() == 0) {
					return;
				}

				// onPageSelected does not fire for the page shown first, so offer 0 is applied by
				// hand before the adapter is attached.
				tipView.setText(chargeInfos.get(0).getRemark());
				selectedProductId = chargeInfos.get(0).getProductId();

				initData();
			}

		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.iv_request == id) {
			if (payTypes == null || payTypes.size() == 0) {
				toastMessage(StringResolver.resolve(""));
				return;
			}
			// A single payment type skips the chooser. For example, a list of one starts paying at
			// once, while two or more open PayTypeDialog.
			if (payTypes.size() == 1) {
				startPayment(payTypes.get(0));
			} else {
				showPayTypeDialog();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results without data are ignored, even when resultCode is RESULT_OK.
		if (data == null) {
			return;
		}

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// The bundle's status string is compared case-insensitively against three values
				// to choose the toast text. A null or unmatched string keeps the default message.
				case 10:
					Bundle bundle = data.getExtras();
					if (bundle == null) {
						return;
					} else {
						String msg = StringResolver.resolve("");
						String str = bundle.getString(StringResolver.resolve(""));
						if (null != str) {
							if (str.equalsIgnoreCase(StringResolver.resolve(""))) {
								msg = StringResolver.resolve("");
							} else if (str.equalsIgnoreCase(StringResolver.resolve(""))) {
								msg = StringResolver.resolve("");
							} else if (str.equalsIgnoreCase(StringResolver.resolve(""))) {
								msg = StringResolver.resolve("");
							}
						}
						toastMessage(msg);
					}
					break;
				// A non-empty token id takes priority and opens the WeChat mini program. Only when
				// it is empty does a non-empty trade URL show the alert dialog.
				case 100:
					OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra(StringResolver.resolve(""));
					if (orderInfo != null) {
						if (! TextUtils.isEmpty(orderInfo.getTokenId())) {
							launchWeChatMiniProgram(mActivity, orderInfo);
						} else if (! TextUtils.isEmpty(orderInfo.getTradeUrl())) {
							showAlertDialog(mActivity, orderInfo.getTradeUrl());
						}
					}
					break;
			}

		}

	}

	public static void showAlertDialog(final Context context, final String payAmount) {

		// Builds a one-button alert whose negative button only dismisses it.
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setMessage(StringResolver.resolve(""));
		ad.setInverseBackgroundForced(true);
		ad.setNegativeButton(StringResolver.resolve(""), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		ad.create().show();
	}

	/**
	 * 微信小程序支付
	 */
	public static void launchWeChatMiniProgram(Context context, OrderInfo orderInfo) {
		String appId = orderInfo.getWxAppId();
		// The WeChat API is created and registered with the app id carried by the order.
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
		api.registerApp(appId);

		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = orderInfo.getGhOriId();
		// The mini-program path is the order's path URL, then a separator string, then the token
		// id.
		req.path = orderInfo.getPathUrl() + StringResolver.resolve("") + orderInfo.getTokenId();
		// Integer.parseInt throws NumberFormatException if the mini-program type is not a numeric
		// string.
		req.miniprogramType = Integer.parseInt(orderInfo.getMiniProgramType());
		api.sendReq(req);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Posted on every destroy, whether or not a payment finished, so user info refreshes each
		// time the page closes.
		EventBus.getDefault().post(new RefreshUserInfoEvent());
		if (null != webPage) {
			webPage.release();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// When the user comes back from an external payment app or page, the recharge screen
		// closes.
		if (paymentStarted) {
			getActivity().finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (paymentStarted) {
			getActivity().finish();
		}
	}

	private void startPayment(PayTypeInfo payTypeInfo) {
		// A null type shows a toast and closes the page without setting paymentStarted.
		if (payTypeInfo == null) {
			ToastUtils.showToast(mActivity, StringResolver.resolve(""));
			closeCurrPage();
			return;
		}

		paymentStarted = true;

		if (TextUtils.isEmpty(payTypeInfo.getPay_url())) {
			ToastUtils.showToast(mActivity, StringResolver.resolve(""));
			return;
		}
		showLoadingView();
		// The pay URL is called with the fixed value 4 and the business code, extra code, selected
		// product, user id and payment type. The numeric values are sent as strings.
		ApiService.buildParams(
				payTypeInfo.getPay_url(),
				4,
				String.valueOf(bizType),
				String.valueOf(extraCode),
				String.valueOf(selectedProductId),
				UserSessionManager.getInstance(mActivity).getUserId2(),
				String.valueOf(payTypeInfo.getPayment_type())
		).compose(ApiParams.create()).subscribe(new ApiCallback<PayInfoResp>(this, mCompositeDisposable) {
			@Override
			public void handleException(Throwable e, String errorCode, String showMsg) {
				hideLoadingView();
				toastMessage(showMsg);
			}

			@Override
			public void handleResult(PayInfoResp payInfoResp) {
				hideLoadingView();

				GetPayInfoBeanRespBean payInfo = payInfoResp.getInfo();

				// A response without info stops here and launches no payment channel.
				if (payInfo == null) {
					ToastUtils.showToast(mActivity, StringResolver.resolve(""));
					return;
				}

				// Mode 1 picks a native SDK by matching ident against four values, and an
				// unmatched ident does nothing. Any other mode uses the H5 branch below.
				if (payInfoResp.getMode() == 1) {
					String ident = payInfoResp.getIdent();
					if (ident.equals(StringResolver.resolve(""))) {
						launchCashier(payInfo);
					} else if (ident.equals(StringResolver.resolve(""))) {
						// Alipay's payV2 blocks until the payment ends, so it runs on a new
						// thread. Its result map reaches the UI side through handler.
						Runnable payRunnable = new Runnable() {

							@Override
							public void run() {
								//构造PayTask 对象
								PayTask alipay = new PayTask(mActivity);

								//调用支付接口，获取支付结果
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
						// The app payment request copies every signing field straight from the
						// server's pay info.
						IWXAPI api = WXAPIFactory.createWXAPI(mActivity, null);
						api.registerApp(payInfo.getAppid());
						PayReq req = new PayReq();
						req.appId = payInfo.getAppid();
						req.partnerId = payInfo.getPartnerid();
						req.prepayId = payInfo.getPrepayid();
						req.nonceStr = payInfo.getNoncestr();
						req.timeStamp = payInfo.getTimestamp();
						req.packageValue = payInfo.getPackageValue();
						req.sign = payInfo.getSign();
						api.sendReq(req);
					} else if (ident.equals(StringResolver.resolve(""))) {
						String appId = payInfo.getAppid();
						IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, appId);
						// Opens a WeChat mini program with the user name and path from the server,
						// always with type 0.
						WXLaunchMiniProgram.Req reqqMp = new WXLaunchMiniProgram.Req();
						reqqMp.userName = payInfo.getUserName();
						reqqMp.path = payInfo.getPath();
						reqqMp.miniprogramType = 0;
						msgApi.sendReq(reqqMp);
					}
				} else {
					// Every H5 open type needs a URL, so an empty one shows a toast and stops.
					if (TextUtils.isEmpty(payInfo.getUrl())) {
						ToastUtils.showToast(mActivity, StringResolver.resolve(""));
						return;
					}

					// Type 1 loads the URL in H5PayHelper with the server's referrer, type 2 opens
					// it through DeviceUtils, and type 3 loads it in the helper without a
					// referrer. Other values do nothing.
					switch (payInfoResp.getH5OpenType()) {
						case 1:
							if (null == webPage) {
								webPage = new H5PayHelper(mActivity);
							}
							webPage.loadUrl(payInfo.getUrl(), payInfoResp.getReferrer());
							break;
						case 2:
							DeviceUtils.openUrl(mActivity, payInfo.getUrl());
							break;
						case 3:
							if (null == webPage) {
								webPage = new H5PayHelper(mActivity);
							}
							webPage.loadUrl(payInfo.getUrl());
							break;
					}
				}
			}
		});
	}

	private void launchCashier(GetPayInfoBeanRespBean payInfo) {
		// Copies the server's order fields into a JSON object and passes it as a string to
		// PayUtil.CashierPay, which starts that SDK's cashier.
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

		PayUtil.CashierPay(mActivity, json.toString());
	}

}
