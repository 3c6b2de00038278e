/*
 * Static entry points that open other screens. Most of them get a RouteRequest from the Router
 * singleton by a resolved route name, put extras under resolved keys and start it with the given
 * context. The last two skip the router and call the picture-viewer activities' own start methods.
 * Nothing is stored between calls, and every call builds a fresh request, so the extra keys must
 * match what the target screen reads.
 */
package com.brisavia.messagecenter.util;

import android.content.Context;
import android.content.Intent;

import com.gardalix.StringResolver;
import com.brisavia.messagecenter.bean.AgoraCallInfoData;
import com.brisavia.messagecenter.business.session.WatchSnapChatPictureActivity2;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.model.CustomMedalListBean;
import com.garvavio.usermanager.model.GetUserDynamicDataRespBean;
import com.garvavio.usermanager.model.RecommendVideo;

import java.util.ArrayList;

/**
 * 跳转页面助手
 */
public class NavigationHelper {
    /**
     * 跳转到P2P聊天界面
     *
     * @param account 账号
     */
    public static void toP2PSessionActivity(Context context, String account) {
        // Both the route name and the extra key are resolved at call time rather than held as
        // constants.
        RouteRequest request = Router.getInstance().create(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), account);
        request.start(context);
    }

    /**
     * 跳转到用户的首页界面
     *
     * @param userId  用户ID
     */
    public static void toUserHomepageActivity(Context context, String userId) {
        RouteRequest request = Router.getInstance().create(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), userId);
        request.start(context);

    }

    /**
     * 跳转到女神邀请界面
     *
     * @param chatAccount   聊天室中的对方IM账号ID
     * @param inviteId  邀请用户ID
     */
    public static void toGoddessInvitationActivityIndex(Context context, int type, String chatAccount, String inviteId) {
        // The type value is forwarded unchecked; the target screen decides what each value means.
        RouteRequest request = Router.getInstance().create(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), type);
        request.put(StringResolver.resolve(""), chatAccount);
        request.put(StringResolver.resolve(""), inviteId);
        request.start(context);
    }

    /**
     * 跳转到被叫界面
     */
    public static void toHangUpCallInInfoActivity(Context context, String chatRoomName) {
        RouteRequest request = Router.getInstance().create(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), chatRoomName);
        // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the task, the
        // activities above it are finished and the existing one is brought forward instead of a
        // second copy being stacked.
        request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        request.start(context);
    }

    /**
     * 跳转到主叫界面
     */
    public static void toHangUpCallOutInfoActivity(Context context, String chatRoomName) {
        RouteRequest request = Router.getInstance().create(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), chatRoomName);
        // Same clear-top behaviour as the incoming-call screen, so repeated calls do not pile up
        // copies of the screen.
        request.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        request.start(context);
    }

    /**
     * 接听P2PCall-Video
     */
    public static void toReceiveP2PVideoChatActivity(Context context, AgoraCallInfoData agoraCallInfoData) {
        RouteRequest request = Router.getInstance().create(StringResolver.resolve(""));
        // Passes the integer 1 where toReceiveP2PVoiceChatActivity passes 0; apart from the
        // resolved strings, that value is the only difference between the two methods.
        request.put(StringResolver.resolve(""), 1);
        request.put(StringResolver.resolve(""), agoraCallInfoData);
        request.start(context);
    }

    /**
     * 接听P2PCall-Voice
     */
    public static void toReceiveP2PVoiceChatActivity(Context context, AgoraCallInfoData agoraCallInfoData) {
        RouteRequest request = Router.getInstance().create(StringResolver.resolve(""));
        // Passes 0, set against the 1 in the video variant, together with the same call data
        // object.
        request.put(StringResolver.resolve(""), 0);
        request.put(StringResolver.resolve(""), agoraCallInfoData);
        request.start(context);
    }

    /**
     * 跳转到动态图片显示界面
     *
     * @param readIndex      第一次看的图片的下标
     * @param userDynamicId  动态ID
     * @param dynamicIndex   动态下标
     */
    public static void toDynamicImageShow(Context context, int readIndex, int userDynamicId, int dynamicIndex) {
        // Three integers are forwarded as given with no range check, so readIndex and dynamicIndex
        // must already be valid for the target screen.
        RouteRequest entry = Router.getInstance().create(StringResolver.resolve(""));
        entry.put(StringResolver.resolve(""), readIndex);
        entry.put(StringResolver.resolve(""), userDynamicId);
        entry.put(StringResolver.resolve(""), dynamicIndex);
        entry.start(context);

    }

    /**
     * 跳转到视频界面
     *
     * @param userDynamicData 视频数据
     * @param readIndex       第一次看的图片的下标
     */
    public static void toVideoShow(Context context, GetUserDynamicDataRespBean.UserDynamicData userDynamicData, int readIndex) {
        RouteRequest request = Router.getInstance().create(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), readIndex);
        // The whole dynamic data object is put as an extra along with the starting index.
        request.put(StringResolver.resolve(""), userDynamicData);
        request.start(context);

    }

    /**
     * 跳转到视频列表-上下滑动界面
     *
     * @param recommendVideos 视频数据集合
     * @param readIndex       第一次看的图片的下标
     * @param videoSource     视频来源
     */
    public static void toVideoListShow(Context context, ArrayList<RecommendVideo> recommendVideos, int readIndex, int videoSource) {
        RouteRequest request = Router.getInstance().create(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), readIndex);
        request.put(StringResolver.resolve(""), videoSource);
        // The full ArrayList goes in as one extra, and readIndex picks the starting item within
        // it.
        request.put(StringResolver.resolve(""), recommendVideos);
        request.start(context);
    }

    /**
     * 跳转到全局勋章展示dialog activity
     *
     * @param customMedalListBean 点击勋章数据
     */
    public static void toGlobalMedalDialogActivity(Context context, CustomMedalListBean customMedalListBean) {
        RouteRequest request = Router.getInstance().create(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), customMedalListBean);
        request.start(context);

    }

    public static void toWatchMessagePictureActivity(Context context,IMMessage imMessage){
        // The router is skipped here; the UIKit viewer receives the message directly.
        WatchMessagePictureActivity.start(context,imMessage);
    }

    public static void toWatchSnapChatPictureActivity2(Context context,IMMessage imMessage){
        // Likewise bypasses the router and hands the message to the snap-chat picture viewer's own
        // start method.
        WatchSnapChatPictureActivity2.start(context,imMessage);

    }
}
