/*
 * Dialog shown when the other party asks for a gift: it displays the requested gift's price,
 * image, count and name and lets the user send it. getInstance packs the IM ID and gift data into
 * arguments. initEventAndData reads them back, letting saved state win, then binds the views
 * before filling them. The send button posts the gift through MsgApi and closes on success, while
 * a low-balance error opens a ShowBalanceOutPop and a first-recharge error routes to another page.
 */
package com.brisavia.messagecenter.common.gift.receive;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardalix.StringResolver;
import com.ixlavan.base.constant.ApiErrorCode;
import com.app.base.mvp.BaseMvpDialog;
import com.app.base.mvp.Presenter;
import com.ixlavan.base.net.rx.ApiCallback;
import com.ixlavan.base.net.rx.ApiParams;
import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.api.MsgApi;
import com.brisavia.messagecenter.bean.OneGiftData;
import com.brisavia.messagecenter.bean.resp.SendGiftResp;
import com.brisavia.messagecenter.common.ShowBalanceOutPop;
import com.routermkdd.router.Router;
import com.tool.tool.ImageLoader;

/**
 *接收到索要礼物的对话框
 */
public class ReceiveQuestGiftInfoDialog extends BaseMvpDialog implements View.OnClickListener {

    private static final String EXTRA_KEY_REMOTE_IM_ID = StringResolver.resolve("");
    private static final String EXTRA_KEY_GIFT_INFO = StringResolver.resolve("");

    private String mRemoteIMId;

    //礼物基本信息
    private OneGiftData mGiftData;

    private TextView mTvTitle;
    private ImageView mIvGift;
    private TextView mTvGiftNumber;
    private TextView tv_gift_name;

    /**
     * Created on the first low-balance error and reused afterwards, so repeated failures show the
     * same pop instance.
     */
    ShowBalanceOutPop mSShowBalanceOutPop;

    /**
     * Arguments go in a Bundle so the framework can recreate the dialog with them.
     */
    public static ReceiveQuestGiftInfoDialog getInstance(String imId, OneGiftData oneGiftData) {
        ReceiveQuestGiftInfoDialog receiveGiftInfoDialog = new ReceiveQuestGiftInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_REMOTE_IM_ID, imId);
        bundle.putSerializable(EXTRA_KEY_GIFT_INFO,oneGiftData);
        receiveGiftInfoDialog.setArguments(bundle);
        return receiveGiftInfoDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_dialog_receive_request_gift_info;
    }

    @Override
    protected Presenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        //提取数据
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRemoteIMId = bundle.getString(EXTRA_KEY_REMOTE_IM_ID);
            mGiftData = (OneGiftData) bundle.getSerializable(EXTRA_KEY_GIFT_INFO);
        }

        // Saved state is read second, so after recreation it overrides the arguments with the
        // values stored by onSaveInstanceState.
        if (savedInstanceState != null) {
            mRemoteIMId = savedInstanceState.getString(EXTRA_KEY_REMOTE_IM_ID);
            mGiftData = (OneGiftData) savedInstanceState.getSerializable(EXTRA_KEY_GIFT_INFO);
        }

        //控件相关
        initView();

        //刷新数据
        iniData();
    }

    private void iniData() {
        // Requires mGiftData to be non-null, which holds only when the arguments or saved state
        // supplied it; initView must already have bound the views.
        int giftPrice = mGiftData.getGift_price();
        String goldName = mGiftData.getGold_name();
        String giftImageUrl = mGiftData.getGift_images();
        String giftNumber = mGiftData.getGift_num();
        String giftName = mGiftData.getGift_name();

        // The price and the gold name are substituted into the resolved format string in that
        // order.
        mTvTitle.setText(String.format(StringResolver.resolve(""), giftPrice, goldName));
        ImageLoader.loadImage(mActivity, giftImageUrl, mIvGift);
        mTvGiftNumber.setText(giftNumber);
        tv_gift_name.setText(giftName);

    }

    private void initView() {
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mIvGift = mRootView.findViewById(R.id.iv_gift);
        mTvGiftNumber = mRootView.findViewById(R.id.tv_gift_number);
        tv_gift_name = mRootView.findViewById(R.id.tv_gift_name);
        mRootView.findViewById(R.id.iv_close).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_send_gift).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the close and send views register this listener, so any other ID does nothing.
        final int viewId = v.getId();
        if (R.id.iv_close == viewId) {
            dismiss();
        } else if (R.id.iv_send_gift == viewId) {
            sendGift();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_KEY_REMOTE_IM_ID, mRemoteIMId);
        outState.putSerializable(EXTRA_KEY_GIFT_INFO,mGiftData);
    }

    public void sendGift() {
        showLoadingView();
        int giftId;// 礼物id
        String sendCount;//赠送数量
        int goldType;
        // Sends exactly the requested gift and count, with goldType fixed at 0 and playRose false.
        giftId = mGiftData.getGift_id();// 礼物id
        sendCount = mGiftData.getGift_num();//赠送数量
        goldType = 0;
        boolean playRose = false;
        // The ApiParams scheduler transform is applied before subscribing, and passing
        // mCompositeDisposable ties the request to the dialog's disposables.
        MsgApi.postSendGift(goldType, giftId, mRemoteIMId, sendCount, playRose).compose(ApiParams.<SendGiftResp>schedulers())
                .subscribe(new ApiCallback<SendGiftResp>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(SendGiftResp result) {
                        hideLoadingView();
                        dismiss();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideLoadingView();
                        // On failure the dialog stays open. Only the balance and first-recharge
                        // codes get extra handling, and a balance error with an empty message
                        // shows nothing.
                        if (ApiErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(code)) {
                            //"余额不足"
                            if(!TextUtils.isEmpty(msg))
                            {
                                if(mSShowBalanceOutPop==null)
                                {
                                    // Built with the dialog's activity as context and the server
                                    // message as its text.
                                    mSShowBalanceOutPop = new ShowBalanceOutPop(mActivity, msg, 6,0);
                                }
                                mSShowBalanceOutPop.show();
                            }
                        } else if(ApiErrorCode.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(code))
                        {
                            Router.getInstance().build(StringResolver.resolve("")).navigate(mActivity);
                        }
                    }

                    @Override
                    public boolean isToastCommError() {
                        return super.isToastCommError();
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        // Business-error toasts are turned off here, while the common-error
                        // setting keeps its inherited value.
                        return false;
                    }
                });
    }
}
