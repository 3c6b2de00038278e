/*
 * Connects NIM SDK events to the live-room presenter through two observers that register and
 * unregister switch on and off together. The chat-room observer forwards unread inbound messages
 * to the presenter. The notification observer parses each custom notification's JSON content, maps
 * its type id to a message type, and either passes a PK invite to the presenter or opens a lottery
 * dialog, a mystery-box dialog or a sticker picker on the activity at the top of the stack. The
 * same observer instances are passed on both calls, so unregister removes exactly what register
 * added.
 */
package com.obderen.agora.business.live.liveroom;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.obderen.agora.ActivityNavigator;
import com.obderen.agora.bean.PKMessageBean;
import com.obderen.agora.sticker.dialog.StickerSelectDialog;
import com.alibaba.fastjson.JSONObject;
import com.gardalix.StringResolver;
import com.tool.tool.LogUtils;
import com.app.base.mvp.ActivityStack;
import com.google.gson.Gson;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.melvodex.uikit.widget.dialog.CacheSyncTask;
import com.melvodex.uikit.widget.dialog.DialogClickListener;

import java.util.List;

public class LiveRoomMessageObserver {

    /**
     * The flag goes straight to NIM: true adds the given observer instance and false removes it,
     * so both observers are always in the same state.
     */
    private void setObserversEnabled(boolean enable){
        NIMClient.getService(ChatRoomServiceObserver.class)
                .observeReceiveMessage(chatMessageObserver, enable);
        NIMClient.getService(MsgServiceObserve.class)
                .observeCustomNotification(notificationObserver, enable);
    }

    public void unregister(){
        setObserversEnabled(false);
    }

    /**
     * Constructing this object does not subscribe anything; events arrive only after this call.
     */
    public void register(){
        setObserversEnabled(true);
    }

    // Status observer that would close the page once auto-login is impossible; it is never kept or registered.
    {
        new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                if (code.wontAutoLogin()) {
                    presenter.closeCurrPage();
                }
            }
        };
    }

    /**
     * The observers read presenter only inside onEvent, which runs after the constructor has
     * assigned it, so declaring presenter below them does no harm.
     */
    private Observer<List<ChatRoomMessage>> chatMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            // A null or empty batch is ignored, and a null entry inside a batch is skipped.
            if (messages == null || messages.isEmpty()) {
                return;
            }

            for (ChatRoomMessage message : messages) {
                if (message == null) {
                    continue;
                }
                System.out.println(StringResolver.resolve("")+message.getContent());
                // Only inbound messages reach the presenter, so this user's own outgoing messages
                // are not handled again; inbound messages already marked read are skipped too.
                if (message.getDirect() == MsgDirectionEnum.In) {
                    if (message.getStatus() == MsgStatusEnum.read) {
                        continue;
                    }
                    presenter.onChatMessage(message);
                }
            }
        }
    };

    private Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            if (notification == null) {
                return;
            }
            String content = notification.getContent();
            try {
                // The content must be a JSON object; getIntValue yields 0 when the type key is
                // absent, and that id is then mapped to a message type.
                JSONObject json = JSONObject.parseObject(content);
                int id = json.getIntValue(StringResolver.resolve(""));
                Gson gson = new Gson();
                // Extension data is read two ways: as a raw string for Gson to map onto a bean in
                // the PK case, and as a parsed object for the direct field reads of the
                // mystery-box case.
                String extensionBean = json.getString(StringResolver.resolve(""));
                JSONObject extensionJson = json.getJSONObject(StringResolver.resolve(""));
                CustomerNotificationMsgType msgType = CustomerNotificationMsgType.getInstance(id);
                LogUtils.logInfo(StringResolver.resolve("")+id);
                // Types without a case here are ignored.
                switch (msgType){
                    case AVCHAT_PK_INVITE:
                        PKMessageBean pkMessageBean = gson.fromJson(extensionBean, PKMessageBean.class);
                        presenter.onPkInvite(pkMessageBean);
                        break;
                    case CHAT_LOTTERY_FINISH:
                        String lotterymsg = json.getJSONObject(StringResolver.resolve("")).getString(StringResolver.resolve(""));
                        // The dialog opens on whichever activity is on top when the notification
                        // arrives, which need not be the live room itself.
                        CacheSyncTask dialog = new CacheSyncTask(ActivityStack.getTopActivity());
                        dialog.setTitle(StringResolver.resolve(""));
                        dialog.setMessage(lotterymsg);
                        dialog.setRightText(StringResolver.resolve(""));
                        // Only the right button acts, confirming the lottery through the
                        // presenter; the left handler is empty.
                        dialog.setListener(new DialogClickListener() {
                            @Override
                            public void OnLeftClickListener() {

                            }

                            @Override
                            public void OnRightClickListener() {
                                presenter.onLotteryConfirm();
                            }
                        });
                        dialog.build().show();
                        break;
                    case CHAT_PK_MVP_MYSTERY_BOX:
                        final String description = extensionJson.getString(StringResolver.resolve(""));
                        final String roomId = extensionJson.getString(StringResolver.resolve(""));
                        String userName = extensionJson.getString(StringResolver.resolve(""));
                        final String linkUrl = extensionJson.getString(StringResolver.resolve(""));
                        // Every occurrence of the user name in the description is wrapped in a
                        // resolved prefix and suffix; for description "Amy won" and name "Amy" the
                        // result is prefix + "Amy" + suffix + " won".
                        String showMsg = description.replace(userName,
                                StringResolver.resolve("")+userName+StringResolver.resolve(""));
                        CacheSyncTask dialog2 = new CacheSyncTask(ActivityStack.getTopActivity());
                        dialog2.setTitle(StringResolver.resolve(""));
                        dialog2.setMessage(showMsg);
                        dialog2.setCancelable(true);
                        dialog2.setRightText(StringResolver.resolve(""));
                        dialog2.setLeftText(StringResolver.resolve(""));
                        dialog2.setListener(new DialogClickListener() {
                            @Override
                            public void OnLeftClickListener() {

                            }

                            @Override
                            public void OnRightClickListener() {
                                // With an empty or null room id the confirm button does nothing;
                                // otherwise the room opens with the link on the activity that is
                                // on top at click time.
                                if(TextUtils.isEmpty(roomId))return;
                                ActivityNavigator.openLiveRoomDialogWithUrl(ActivityStack.getTopActivity(), roomId, linkUrl);
                            }
                        });
                        dialog2.build().show();
                        break;
                    case CHAT_PK_MVP_STICKER:
                        // The whole notification content goes to the sticker dialog, and the top
                        // activity is cast to FragmentActivity to get a fragment manager for
                        // showing it.
                        StickerSelectDialog.getInstance(content).show(((FragmentActivity) ActivityStack.getTopActivity()).getSupportFragmentManager(), StickerSelectDialog.class.getSimpleName());
                        break;
                }
            } catch (Exception e) {
                // Any failure while handling, such as malformed JSON, a missing field or an
                // unsuitable top activity, stops at this catch and is only printed, so the
                // exception does not propagate back into the SDK callback.
                e.printStackTrace();
            }
        }
    };


    private LiveRoomPresenter presenter;
    public LiveRoomMessageObserver(LiveRoomPresenter presenter, LiveRoomView view){
        this.presenter = presenter;
    }
}
