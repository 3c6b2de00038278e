/*
 * Listens to the IM SDK for online-status changes, incoming peer messages and custom
 * notifications, and turns each into calls on the Entry page or the P2pView. start and cancel
 * toggle all three observers together through setObserversEnabled, so every start needs a matching
 * cancel to drop the registrations. Message attachments are parsed with fastjson and sent by a
 * numeric type to the gift-animation or received-gift handler, while notifications are mapped to
 * CustomerNotificationMsgType and each case reads its own nested object. Parsing errors are caught
 * and printed, so a bad payload only loses that one event.
 */
package com.obderen.agora.business.p2p;

import android.app.Activity;
import android.text.TextUtils;

import com.obderen.agora.bean.GiftAnimationBean;
import com.obderen.agora.bean.GiftAnimationParamBean;
import com.obderen.agora.business.p2p.game.GameLotteryActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gardalix.StringResolver;
import com.ixlavan.base.helpers.ResourceStrings;
import com.app.base.mvp.ActivityStack;
import com.google.gson.Gson;
import com.brisavia.messagecenter.bean.OneGiftData;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tool.tool.LogUtils;

import java.util.List;

public class P2pMessagePresenter {

    Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // The current page is closed only when the SDK reports it will not log in again on its
            // own; other status codes are ignored.
            if (code.wontAutoLogin()) {
                page.closeCurrPage();
            }
        }
    };

    private Entry page;
    private P2pView view;

    public P2pMessagePresenter(Entry page, P2pView view) {
        this.page = page;
        this.view = view;
    }


    public void unregisterObservers() {
        setObserversEnabled(false);
    }

    public void registerObservers() {
        setObserversEnabled(true);
    }

    /**
     * start and cancel only wrap registration, so calling start twice registers with the SDK twice
     * through the same observer objects.
     */
    public void start() {
        registerObservers();
    }

    public void cancel() {
        unregisterObservers();
    }



    // 点对点接收消息
    private Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // Null or empty batches do nothing, and single messages that are null or have no
            // attachment are skipped.
            if (messages != null && !messages.isEmpty()) for (IMMessage msg : messages) {
                if (msg != null && msg.getAttachment() != null) {
                    String json = msg.getAttachment().toJson(true);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            // The try sits inside the loop, so a malformed attachment skips only
                            // that message and the rest of the batch is still handled.
                            com.alibaba.fastjson.JSONObject jSONObject = com.alibaba.fastjson.JSON.parseObject(json);
                            int type = jSONObject.getIntValue(StringResolver.resolve(""));
                            // Only types 13 and 12 are acted on; any other type, including 0 when
                            // the key is absent, is ignored.
                            if (type == 13) {//礼物全屏动画
                               handleGiftAnimation(msg);
                            } else if (type == 12) {//接受礼物
                                handleReceiveGift(msg);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };
    // 自定义通知消息
    private Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            if (message == null) {
                return;
            }
            String json = message.getContent();
            try {
                com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(json);
                // getIntValue yields 0 when the type key is missing, and the type is logged before
                // it is dispatched.
                int type = object.getIntValue(StringResolver.resolve(""));
                CustomerNotificationMsgType msgType = CustomerNotificationMsgType.getInstance(type);
                String content = StringResolver.resolve("") + type;
                LogUtils.logInfo(content);
                switch (msgType) {

                    case AVCHAT_REWARD_RESULT:// 接受抽奖结果

                        String success = object.getString(StringResolver.resolve(""));

                        // The result field is passed on as a raw string, unchecked, and may be
                        // null.
                        page.showRewardResult(success);
                        break;
                    // Both hang-up and settlement first finish a GameLotteryActivity that is on
                    // top of the activity stack, then read the nested tip and settlement amount.
                    case AVCHAT_HAND_UP_BY_API:    // 通话结束提示结算 挂断电话
                    case AVCHAT_SETTLEMENT_MONEY_BY_API://结算
                        Activity activity = ActivityStack.getTopActivity();
                        if (activity instanceof GameLotteryActivity) {
                            activity.finish();
                        }
                        com.alibaba.fastjson.JSONObject handupObj = object.getJSONObject(StringResolver.resolve(""));
                        String tip = handupObj.getString(StringResolver.resolve(""));
                        // A missing settlement amount becomes 0; getInteger is called twice, once
                        // for the null test and once for the value.
                        int settlement = (handupObj.getInteger(StringResolver.resolve("")) != null) ? handupObj.getInteger(StringResolver.resolve("")) :  0;
                        // An empty tip returns without a dialog, although the lottery activity has
                        // already been finished by this point.
                        if (TextUtils.isEmpty(tip)) {
                            return;
                        }
                        // Passes an empty title and false for isclosePage, unlike the refusal case
                        // below, which passes a resolved title and true.
                        view.showSettlementDialog("", tip, false, settlement);
                        break;
                    case AVCHAT_GAME:
                        page.showGame();
                        break;
                    case AVCHAT_GAME_BOX:
                        page.showGameBox();
                        break;
                    case AVCHAT_CLOSE_CAMERA_BY_WARN:
                        com.alibaba.fastjson.JSONObject closeObj = object.getJSONObject(StringResolver.resolve(""));
                        String game_id = closeObj.getString(StringResolver.resolve(""));
                        // game_id is compared with two resolved keys: the first shows a camera
                        // warning and turns the camera off, the second only shows a game tip, and
                        // any other value does nothing.
                        if (StringResolver.resolve("").equals(game_id)) {//警告关闭掉视频
                            view.showCameraWarning(true, StringResolver.resolve(""));
                            view.setCameraEnabled(false);
                        } else if (StringResolver.resolve("").equals(game_id)) {
                            view.showGameTip(true, StringResolver.resolve(""));
                        }
                        break;
                    case AVCHAT_ACCEPT:  // 用户接受邀请
                    case AVCHAT_ACCEPT_BY_API:
                        // userName stays empty when the nested object is absent, so showAccepted
                        // is called in every case.
                        String userName = "";
                        com.alibaba.fastjson.JSONObject teamObj = object.getJSONObject(StringResolver.resolve(""));
                        if (null != teamObj) {
                            userName = teamObj.getString(StringResolver.resolve(""));
                        }
                        view.showAccepted(userName);
                        break;
                    case AVCHAT_REFUSE:
                        com.alibaba.fastjson.JSONObject refuseObj = object.getJSONObject(StringResolver.resolve(""));
                        String refuse = refuseObj.getString(StringResolver.resolve(""));
                        // A missing amount defaults to 0, as in the settlement case; an empty
                        // refusal text ends the handler without a dialog.
                        int refuse_money = refuseObj.getInteger(StringResolver.resolve("")) != null ? refuseObj.getInteger(StringResolver.resolve("")) : 0;
                        if (TextUtils.isEmpty(refuse)) {
                            return;
                        }
                        view.showSettlementDialog(StringResolver.resolve(""), refuse, true, refuse_money);
                        break;

                    case AVCHAT_NO_MONEY_BY_API:// 余额不足 提示弹窗

                        com.alibaba.fastjson.JSONObject noMooArrObj = object.getJSONObject(StringResolver.resolve(""));
                        String msgContent = noMooArrObj.getString(StringResolver.resolve(""));
                        String label = noMooArrObj.getString(StringResolver.resolve(""));
                        String gender = noMooArrObj.getString(StringResolver.resolve(""));
                        // An empty message falls back to a resolved default text; gender is passed
                        // in both branches.
                        if (TextUtils.isEmpty(msgContent)) {
                            page.showMessage(StringResolver.resolve(""), gender);
                        } else {
                            page.showMessage(msgContent, gender);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    };


    /**
     * Fills placeholders in the raw attachment string, parses it and, only if the key exists and
     * maps to a non-null object, converts that object to OneGiftData with Gson through its JSON
     * text. With no local try, a parse error here goes up to the message observer's catch.
     */
    private void handleReceiveGift(IMMessage message) {
        String fromAccount = message.getFromAccount();
        String msgContent = ResourceStrings.getInstance().fillPlaceholders(message.getAttachStr());
        JSONObject json = JSON.parseObject(msgContent);
        if (json.containsKey(StringResolver.resolve(""))) {
            JSONObject returnObj = json.getJSONObject(StringResolver.resolve(""));
            if(returnObj == null) return;
            OneGiftData giftObj = new Gson().fromJson(returnObj.toString(), OneGiftData.class);
            page.showReceiveGift(fromAccount,giftObj);
        }
    }

    /**
     * The same flag goes to all three SDK registrations: true subscribes the observers and false
     * removes them, so both directions always cover the same set.
     */
    private void setObserversEnabled(boolean enabled) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, enabled);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, enabled);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, enabled);
    }



    /**
     * Builds the full-screen animation parameters from a nested JSON string field decoded by Gson,
     * taking the sender's nickname from the message itself rather than from the payload. Its own
     * try means a failure is printed here and showGiftAnimation is not called.
     */
    private void handleGiftAnimation(IMMessage message) {
        String fromAccount = message.getFromAccount();
        String mGiftUrl = ResourceStrings.getInstance().fillPlaceholders(message.getAttachStr());
        try {
            String formName = message.getFromNick();
            JSONObject json = JSON.parseObject(mGiftUrl);
            Gson gson = new Gson();
            GiftAnimationBean giftResult = gson.fromJson(json.getString(StringResolver.resolve("")), GiftAnimationBean.class);

            GiftAnimationParamBean param = new GiftAnimationParamBean();
            param.setsVagUrl(giftResult.getGift_animation());
            param.setImgUrl(giftResult.getGift_images());
            // The price text is placed into a resolved format pattern; a pattern without a
            // placeholder would leave the price out.
            param.setTip(String.format(StringResolver.resolve(""), giftResult.getGift_price_text()));
            param.setTopContent(formName);
            param.setToname(giftResult.getTo_nickname());
            param.setNumber(giftResult.getGift_num());
            param.setLucky_get(giftResult.getLucky_get());
            param.setFromImages(giftResult.getFrom_gift_images());
            page.showGiftAnimation(fromAccount,param);
            

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
