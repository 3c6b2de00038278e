/*
 * Adds an audio or video call button to the chat input panel, and what a tap does depends on the
 * current user's isGoddess flag. When the flag is set, the tap sends an invitation request through
 * MsgApi, using a numeric id read from the peer's user-info extension map. Otherwise it reports a
 * click statistic and routes to a call screen with the call type, a page id and that kind of
 * extension value. Both paths stop without feedback when the peer's user info, its extension map
 * or the wanted entry is missing or is not a number.
 */
package com.brisavia.messagecenter.session.action;

import com.gardalix.StringResolver;
import com.ixlavan.base.net.rx.ApiParams;
import com.ixlavan.base.net.rx.ApiCallback;
import com.brisavia.messagecenter.R;
import com.brisavia.messagecenter.api.MsgApi;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.tool.tool.ToastUtils;
import com.garvavio.usermanager.UserSessionManager;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;

import java.util.Map;

import app.stats.upload.StatisticsReporter;
import app.stats.upload.event.Entry;
import app.stats.upload.event.CacheSyncTask;

public class AVChatAction extends BaseAction {

    private AVChatType avChatType;
    private boolean isGoddess;

    public AVChatAction(AVChatType avChatType) {
        // The icon and the label both come from the call type: AUDIO gets the audio selector and
        // text, and every other type, VIDEO included, gets the video ones.
        super(avChatType == AVChatType.AUDIO ?
                        R.drawable.msgcenter_plus_audio_chat_selector : R.drawable.msgcenter_plus_video_chat_selector,
                avChatType == AVChatType.AUDIO ?
                        R.string.msgcenter_input_panel_audio_call : R.string.msgcenter_input_panel_video_call);
        this.avChatType = avChatType;
    }

    @Override
    public void onClick() {
        // The flag is read again from the session's user info on each tap, so a change to that
        // info takes effect on the next tap without rebuilding the action.
        isGoddess = UserSessionManager.getInstance(getActivity()).getUserInfo().isGoddess();
        if (isGoddess) {
            sendInviteAVChatMsg();
        } else {
            if (avChatType == AVChatType.VIDEO) {
                // Video and audio each report their own click event, and the page id from that
                // same event goes on to the call screen as the origin.
                StatisticsReporter.report(Entry.Action, CacheSyncTask.xx_xx_ltyspclick);
                startAudioVideoCall(avChatType, CacheSyncTask.xx_xx_ltyspclick.getPageId());
            } else {
                StatisticsReporter.report(Entry.Action, CacheSyncTask.xx_x_ltyyyclick);
                startAudioVideoCall(avChatType, CacheSyncTask.xx_x_ltyyyclick.getPageId());
            }
        }
    }

    /***
     * 女神主动发起音视频
     */
    private void sendInviteAVChatMsg() {
        NimUserInfo udi = NIMClient.getService(UserService.class).getUserInfo(getAccount());
        Map<String, Object> stringObjectHashMap = udi == null ? null : udi.getExtensionMap();
        Object id = stringObjectHashMap == null ? null : stringObjectHashMap.get(StringResolver.resolve(""));
        // A missing user, a missing map, an absent key or a non-numeric value all end here with no
        // request and no toast.
        if (!(id instanceof Number)) {
            return;
        }
        // The code here follows getValue rather than the enum constant: a value of 1 sends 2 and
        // any other value sends 1. The id is sent as its long value in decimal, so a stored Double
        // 12.0 becomes "12".
        MsgApi.sendInviteAVChatMsg(avChatType.getValue() == 1 ? 2 : 1, String.valueOf(((Number) id).longValue()))
                .compose(ApiParams.transformer())
                .subscribe(new ApiCallback<Void>(null) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        // Only a failure is shown, as a toast of the server message; a success
                        // changes nothing on screen.
                        ToastUtils.showToast(getActivity(), message);
                    }

                    @Override
                    public void handleResult(Void v) {
                    }
                });
    }

    public void startAudioVideoCall(AVChatType avChatType, String pageId) {
        int type;
        // VIDEO maps to 1 and every other type maps to 2.
        if (avChatType == AVChatType.VIDEO) {
            type = 1;
        } else {
            type = 2;
        }
        NimUserInfo udi = NIMClient.getService(UserService.class).getUserInfo(getAccount());
        Map<String, Object> stringObjectHashMap = udi == null ? null : udi.getExtensionMap();
        Object extension = stringObjectHashMap == null ? null : stringObjectHashMap.get(StringResolver.resolve(""));
        if (!(extension instanceof Number)) {
            return;
        }
        // intValue truncates fractions and wraps values outside the int range, so a stored 12.7
        // becomes 12.
        int extensionValue = ((Number) extension).intValue();
        RouteRequest request = Router.getInstance().createRequest(StringResolver.resolve(""));
        // Four parameters go on the route: the call type, a constant 1, the caller's page id and
        // the extension value.
        request.put(StringResolver.resolve(""), type);
        request.put(StringResolver.resolve(""), 1);
        request.put(StringResolver.resolve(""), pageId);
        request.put(StringResolver.resolve(""), extensionValue);
        request.start(getActivity());
    }
}
