/*
 * Parses the JSON content of each incoming custom notification with fastjson. It reads an integer
 * type and a nested data object under resolved keys, then branches on that type. Call-related
 * types open an incoming-call screen, a call settlement screen (after a one-second delay) or a
 * routed call screen on whichever activity ActivityStatusHelper reports as shown. Profile-related
 * types update fields on the UserInfo held by UserSessionManager. The remaining types post an
 * event to EventBus, open a medal dialog activity or show a one-button alert, with their embedded
 * payload strings deserialized by Gson. Exceptions raised while handling a notification are caught
 * and logged, so they do not reach the caller of onEvent.
 */
package com.brisavia.messagecenter.msgreceive;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;

import com.gardalix.StringResolver;
import com.google.gson.Gson;
import com.brisavia.messagecenter.bean.AgoraCallInfoData;
import com.brisavia.messagecenter.bean.NormalTipDialogBean;
import com.brisavia.messagecenter.event.MyLivingInfo;
import com.brisavia.messagecenter.session.attachment.MiAvChatRefuseAttachment;
import com.brisavia.messagecenter.util.ActivityStatusHelper;
import com.brisavia.messagecenter.util.NavigationHelper;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.routermkdd.router.request.RouteRequest;
import com.routermkdd.router.Router;
import com.garvavio.usermanager.UserSessionManager;
import com.garvavio.usermanager.model.ChatFrameBean;
import com.garvavio.usermanager.model.CustomMedalListBean;
import com.garvavio.usermanager.model.UserInfo;
import com.tool.tool.LogUtils;
import com.melvodex.uikit.widget.dialog.AlertDialogBuilder;
import com.melvodex.uikit.widget.dialog.DialogClickListener;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;

public class CustomNotificationReceiveObserver implements Observer<CustomNotification> {

    /**
     * Used only to reach UserSessionManager and to launch the medal dialog activity; the call and
     * alert branches use the currently shown activity instead.
     */
    private Context mContext;
    public CustomNotificationReceiveObserver(Context context) {
        this.mContext = context;
    }

    @Override
    public void onEvent(CustomNotification message) {
        if (message == null) {
            return;
        }
        String content = message.getContent();
        final String sessionId = message.getSessionId();
        try {
            JSONObject JSONObject = JSON.parseObject(content);
            // A notification without the type key is dropped before any branch runs.
            if (!JSONObject.containsKey(StringResolver.resolve(""))) {
                return;
            }
            int type = JSONObject.getIntValue(StringResolver.resolve(""));
            final JSONObject JSONOData = JSONObject.getJSONObject(StringResolver.resolve(""));

            // Logs the whole parsed notification, not just its data object.
            LogUtils.logInfo(StringResolver.resolve("") + JSONObject);

            if (type == CustomerNotificationMsgType.AVCHAT_INVITED_BY_API.getType()) {
                if (JSONOData.containsKey(StringResolver.resolve("")) ){
                    AgoraCallInfoData agoraCallInfoData = null;
                    if (JSONOData.containsKey(StringResolver.resolve(""))) {
                        String agora_call_info_str = JSONOData.getString(StringResolver.resolve(""));
                        Gson gson = new Gson();
                        // The call-info bean stays null when its string key is absent, and in that
                        // case the invitation is silently ignored.
                        agoraCallInfoData = gson.fromJson(agora_call_info_str, AgoraCallInfoData.class);
                    }
                    if (agoraCallInfoData != null) {
                        // The shown activity must permit a call from the caller's account, as
                        // given in the call info; otherwise the invitation is dropped.
                        if(!ActivityStatusHelper.currentActivityIfAllowCallVideoChat(agoraCallInfoData.getYunxin_accid())) {
                            return;
                        }
                        Activity currentShowActivity = ActivityStatusHelper.getCurrentShowActivity();
                        if (currentShowActivity == null){
                            return;
                        }
                        // Only a value equal to AV_CHAT_TYPE_VIDEO opens the video screen; any
                        // other value, including the 0 that getIntValue yields for a missing key,
                        // opens the voice screen.
                        if (JSONOData.getIntValue(StringResolver.resolve("")) == MiAvChatRefuseAttachment.AV_CHAT_TYPE_VIDEO){
                            NavigationHelper.toReceiveP2PVideoChatActivity(currentShowActivity,agoraCallInfoData);
                        }else {
                            NavigationHelper.toReceiveP2PVoiceChatActivity(currentShowActivity,agoraCallInfoData);
                        }

                    }
                }
            }else if (type == CustomerNotificationMsgType.AVCHAT_SETTLEMENT_MONEY_BY_API.getType()) {
                if (JSONOData.containsKey(StringResolver.resolve(""))) {
                    final String infoJson = JSONOData.getString(StringResolver.resolve(""));
                    // The Handler binds to the looper of the thread delivering this event. The
                    // shown activity is looked up when the runnable fires one second later, not
                    // now. A direction value of 1 opens the call-out info screen, and any other
                    // value opens the call-in info screen, both with the raw info JSON.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Activity currentShowActivity = ActivityStatusHelper.getCurrentShowActivity();
                            if (currentShowActivity == null){
                                return;
                            }
                            if(JSONOData.getIntValue(StringResolver.resolve("")) ==1){
                                NavigationHelper.toHangUpCallOutInfoActivity(currentShowActivity,infoJson);
                            }else {
                                NavigationHelper.toHangUpCallInInfoActivity(currentShowActivity,infoJson);
                            }
                        }
                    }, 1000);

                }
            }else if (type == CustomerNotificationMsgType.AVCHAT_AUTO_CALL.getType()) {
                // An auto-call goes ahead only when the key is present, an activity is shown and
                // that activity permits a call for this session id, checked in that order.
                if (!JSONOData.containsKey(StringResolver.resolve("")) ){
                    return;
                }

                Activity currentShowActivity = ActivityStatusHelper.getCurrentShowActivity();
                if (currentShowActivity == null){
                    return;
                }
                if(!ActivityStatusHelper.currentActivityIfAllowCallVideoChat(sessionId)) {
                    return;
                }

                String transactionId = JSONOData.getString(StringResolver.resolve(""));
                RouteRequest voiceChat2CallRequest = Router.getInstance().build(StringResolver.resolve(""));

                voiceChat2CallRequest.setInt(StringResolver.resolve(""),1);
                // A transaction id that is not a decimal integer throws NumberFormatException
                // here; the outer catch logs it and the route is never started.
                voiceChat2CallRequest.setInt(StringResolver.resolve(""), Integer.parseInt(transactionId));
                voiceChat2CallRequest.setInt(StringResolver.resolve(""), 2);
                // The route carries three int extras (1, the parsed transaction id, 2) and is
                // launched from the shown activity.
                voiceChat2CallRequest.start(currentShowActivity);
                LogUtils.logInfo(JSONOData.toString() + StringResolver.resolve(""));
            }else if (type == CustomerNotificationMsgType.CHAT_FRAME.getType()) {
                // Unlike the call branches, this one reads its payload from the top-level object,
                // not the data object.
                if (JSONObject.containsKey(StringResolver.resolve(""))) {
                    String info = JSONObject.getString(StringResolver.resolve(""));
                    Gson gson = new Gson();
                    ChatFrameBean imMsgInfo = gson.fromJson(info, ChatFrameBean.class);
                    UserSessionManager.getInstance(mContext).getUserInfo().setChat_frame(imMsgInfo);
                }
            }else if (type == CustomerNotificationMsgType.CHAT_MEDAL_STATUS.getType()) {
                if (JSONOData.containsKey(StringResolver.resolve(""))) {
                    // A flag of 1 with a URL present stores that URL. A flag other than 1, or a
                    // missing URL key, clears the medal to an empty string. If the status key
                    // itself is absent, nothing changes.
                    if (JSONOData.getIntValue(StringResolver.resolve("")) == 1
                            && JSONOData.containsKey(StringResolver.resolve(""))) {
                        String medalUrl = JSONOData.getString(StringResolver.resolve(""));
                        UserSessionManager.getInstance(mContext).getUserInfo().setUser_medal(medalUrl);
                    }else {
                        UserSessionManager.getInstance(mContext).getUserInfo().setUser_medal("");
                    }
                }
            }else if (type == CustomerNotificationMsgType.USER_LEVEL_UPDATE.getType()) {
                if (JSONObject.containsKey(StringResolver.resolve(""))) {
                    String info = JSONObject.getString(StringResolver.resolve(""));
                    Gson gson = new Gson();
                    UserInfo imMsgInfo = gson.fromJson(info, UserInfo.class);
                    // Only non-empty grades overwrite the cached ones. For example, an update with
                    // anchor grade "" and user grade "5" changes only the user grade.
                    if (!TextUtils.isEmpty(imMsgInfo.getAnchor_grade())){
                        UserSessionManager.getInstance(mContext).getUserInfo().setAnchor_grade(imMsgInfo.getAnchor_grade());
                    }
                    if (!TextUtils.isEmpty(imMsgInfo.getUser_grade())){
                        UserSessionManager.getInstance(mContext).getUserInfo().setUser_grade(imMsgInfo.getUser_grade());
                    }

                }
            }else if (type == CustomerNotificationMsgType.CHAT_GET_MEDAL.getType()){
                // This payload is read from the top-level object without a presence check, and the
                // medal dialog is launched from the stored context rather than the shown activity.
                String  jsonData = JSONObject.getString(StringResolver.resolve(""));
                Gson gson = new Gson();
                CustomMedalListBean medalListBean = gson.fromJson(jsonData,CustomMedalListBean.class);
                //获取弹窗
                NavigationHelper.toGlobalMedalDialogActivity(mContext,medalListBean);
            }else if (type == CustomerNotificationMsgType.MAIN_LIVING_TOP.getType()){
                if (JSONObject.containsKey(StringResolver.resolve(""))){
                    final String jSONString = JSONObject.getString(StringResolver.resolve(""));
                    Gson gson = new Gson();
                    MyLivingInfo myLivingInfo = gson.fromJson(jSONString, MyLivingInfo.class);
                    // The event is posted only when the bean parsed and its anchor list has at
                    // least one entry, so subscribers never receive an empty list.
                    if (myLivingInfo != null && myLivingInfo.getAnchor() != null && myLivingInfo.getAnchor().size() > 0){
                        EventBus.getDefault().post(myLivingInfo);
                    }
                }
            }else if (type == CustomerNotificationMsgType.APP_NORMAL_POP_DIALOG.getType()){
                if (JSONObject.containsKey(StringResolver.resolve(""))){
                    final String jSONString = JSONObject.getString(StringResolver.resolve(""));
                    Gson gson = new Gson();
                    NormalTipDialogBean dialogTipInfo = gson.fromJson(jSONString, NormalTipDialogBean.class);
                    // The dialog is built on the currently shown activity, with a fixed title and
                    // button text and the message taken from the payload. It is created
                    // non-cancelable.
                    AlertDialogBuilder builder = new AlertDialogBuilder(ActivityStatusHelper.getCurrentShowActivity());
                    builder.setTitle(StringResolver.resolve(""));
                    builder.setMessage(dialogTipInfo.getContent());
                    builder.setButtonText(StringResolver.resolve(""));
                    builder.setGravity(Gravity.CENTER);
                    builder.setClickListener(new DialogClickListener() {
                        @Override
                        public void onNegClick() {

                        }

                        @Override
                        public void onPosClick() {

                        }
                    });
                    builder.setCancelable(false);
                    builder.create().show();
                }
            }
        }catch (Exception e){
            // The simple class name is used as the log tag, and only the exception's toString is
            // logged.
            LogUtils.logDebug(CustomNotificationReceiveObserver.class.getSimpleName(),e.toString());
        }
    }
}
