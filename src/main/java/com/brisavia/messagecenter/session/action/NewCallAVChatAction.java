/*
 * A call button that checks the network first and then routes straight to a call screen. The route
 * carries the call type and an integer from the peer's user-info extension map, with no role
 * check, no statistics and no server request. It stops without feedback when the user info is not
 * available, the map is absent or the entry is not a number.
 */
package com.brisavia.messagecenter.session.action;

import com.gardalix.StringResolver;
import com.brisavia.messagecenter.R;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.routermkdd.router.request.RouteRequest;
import com.routermkdd.router.Router;

import java.util.Map;

public class NewCallAVChatAction extends BaseAction {

    private AVChatType avChatType;

    public NewCallAVChatAction(AVChatType avChatType) {
        super(avChatType == AVChatType.AUDIO ?
                        R.drawable.msgcenter_plus_audio_chat_selector : R.drawable.msgcenter_plus_video_chat_selector,
                avChatType == AVChatType.AUDIO ?
                        R.string.msgcenter_input_panel_audio_call : R.string.msgcenter_input_panel_video_call);
        this.avChatType = avChatType;
    }

    @Override
    public void onClick() {
        // When offline, a toast is shown and the user lookup never runs.
        if (NetworkUtil.isNetAvailable(getActivity())) {
            startAudioVideoCall(avChatType);
        } else {
            ToastHelper.showToast(getActivity(), R.string.network_is_not_available);
        }
    }

    public void startAudioVideoCall(AVChatType avChatType) {
        int type;
        // VIDEO maps to 1 and every other type maps to 2.
        if (avChatType == AVChatType.VIDEO) {
            type = 1;
        } else {
            type = 2;
        }
        NimUserInfo udi = NIMClient.getService(UserService.class).getUserInfo(getAccount());
        // A peer with no user info available from the user service ends the tap here.
        if (udi == null) {
            return;
        }
        Map<String, Object> stringObjectHashMap = udi.getExtensionMap();
        Object extension = stringObjectHashMap == null ? null : stringObjectHashMap.get(StringResolver.resolve(""));
        if (!(extension instanceof Number)) {
            return;
        }
        // intValue truncates, so a stored 7.9 becomes 7, and values outside the int range wrap.
        int extensionValue = ((Number) extension).intValue();
        get_avchat_call_info(type, extensionValue);
    }

    private void get_avchat_call_info(int type, int extensionValue) {
        // Only two parameters go on the route: the call type and the extension value.
        RouteRequest request = Router.getInstance().createRequest(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), type);
        request.put(StringResolver.resolve(""), extensionValue);
        request.start(getActivity());
    }
}
