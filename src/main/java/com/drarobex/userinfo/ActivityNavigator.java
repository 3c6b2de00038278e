package com.drarobex.userinfo;

import static com.gardalix.StringResolver.resolve;

import android.content.Context;
import android.content.Intent;

import com.drarobex.userinfo.business.about.SettingAboutActivity;
import com.drarobex.userinfo.business.authentication.AuthLiveActivity;
import com.drarobex.userinfo.business.authentication.AuthSelectTypeActivity;
import com.drarobex.userinfo.business.authentication.AuthenticationActivity;
import com.drarobex.userinfo.business.black.view.IdBlacklistActivity;
import com.drarobex.userinfo.business.chat.ChatWithCustomerActivity;
import com.drarobex.userinfo.business.child.backpack.BackpackActivity;
import com.drarobex.userinfo.business.child.callhistory.MyCallActivity;
import com.drarobex.userinfo.business.child.callhistory.usercalllist.CallListsRecordActivity;
import com.drarobex.userinfo.business.child.checkfriend.CheckFriendActivity;
import com.drarobex.userinfo.business.child.checkfriend.TrackActivity;
import com.drarobex.userinfo.business.child.coupon.CouponActivity;
import com.drarobex.userinfo.business.child.editmydata.EditMyDataActivity;
import com.drarobex.userinfo.business.child.friend.MyFriendsActivity;
import com.drarobex.userinfo.business.feedback.FeedbackActivity;
import com.drarobex.userinfo.business.index.UserLevelInfo;
import com.drarobex.userinfo.business.input.InputWXOrQQActivity;
import com.drarobex.userinfo.business.level.MyLevelActivity;
import com.drarobex.userinfo.business.phonebind.PhoneBindingActivity;
import com.drarobex.userinfo.business.setting.SettingActivity;
import com.drarobex.userinfo.business.unreg.AccountSafeActivity;
import com.drarobex.userinfo.business.unreg.AccountUnRegDetailActivity;
import com.drarobex.userinfo.business.youngpeople.view.OpenYoungPeopleActivity;
import com.drarobex.userinfo.business.youngpeople.view.YoungPeoplePasswordActivity;
import com.garvavio.usermanager.constant.DynamicType;
import com.ixlavan.base.bean.UpdateAppInfoRespBean;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;

/**
 * Opens the screens of the user module. The screens call it under these names; each method starts the same
 * target as the one of {@link Entry} with its name. The wallet and the invisibility setting have no screen in
 * the tree; they are started by class name.
 */
public class ActivityNavigator {

    private static final String BUSINESS = "com.drarobex.userinfo.business.";

    private static void open(Context context, String screen) {
        context.startActivity(new Intent().setClassName(context, BUSINESS + screen));
    }

    public static void openBackpack(Context activity) {
        activity.startActivity(new Intent(activity, BackpackActivity.class));
    }

    public static void openSetting(Context activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    public static void openIdBlacklist(Context activity) {
        activity.startActivity(new Intent(activity, IdBlacklistActivity.class));
    }

    public static void openCoupon(Context activity, int type) {
        Intent intent = new Intent(activity, CouponActivity.class);
        intent.putExtra(resolve(""), type);
        activity.startActivity(intent);
    }

    public static void openSettingAbout(Context activity) {
        activity.startActivity(new Intent(activity, SettingAboutActivity.class));
    }

    public static void openMyPacket(Context activity) {
        open(activity, "mypacket.MyPacketActivity");
    }

    public static void openFeedback(Context activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    public static void openHideSetting(Context activity) {
        open(activity, "manage.HideSettingActivity");
    }

    public static void routeWithString(Context activity, String page) {
        RouteRequest request = Router.getInstance().route(resolve(""));
        request.put(resolve(""), page);
        request.start(activity);
    }

    public static void openEditMyData(Context activity) {
        activity.startActivity(new Intent(activity, EditMyDataActivity.class));
    }

    public static void routeWithType(Context activity, DynamicType userId, int pageId) {
        RouteRequest request = Router.getInstance().route(resolve(""));
        request.put(resolve(""), userId.getType());
        request.put(resolve(""), pageId);
        request.start(activity);
    }

    public static void openYoungPeopleOpen(Context activity) {
        activity.startActivity(new Intent(activity, OpenYoungPeopleActivity.class));
    }

    /** Type 2 opens the fans list, 3 the visitors, 4 the footprints. */
    public static void openCheckFriend(Context activity, int payStatus) {
        Intent intent;
        if (payStatus == 4) {
            intent = new Intent(activity, TrackActivity.class);
        } else {
            intent = new Intent(activity, CheckFriendActivity.class);
            intent.putExtra(resolve(""), payStatus);
        }
        activity.startActivity(intent);
    }

    public static void openMyFriends(Context activity) {
        activity.startActivity(new Intent(activity, MyFriendsActivity.class));
    }

    public static void openAuthSelectType(Context activity, String id) {
        Intent intent = new Intent(activity, AuthSelectTypeActivity.class);
        intent.putExtra(resolve(""), id);
        activity.startActivity(intent);
    }

    public static void routeWithTypeAndIndex(Context activity, DynamicType type, int index) {
        RouteRequest request = Router.getInstance().route(resolve(""));
        request.put(resolve(""), type.getType());
        request.put(resolve(""), index);
        request.start(activity);
    }

    public static void routeWithTypeAndIndexAlt(Context activity, DynamicType type, int index) {
        routeWithTypeAndIndex(activity, type, index);
    }

    public static void openChatWithCustomer(Context activity) {
        activity.startActivity(new Intent(activity, ChatWithCustomerActivity.class));
    }

    public static void openMyLevel(Context activity, UserLevelInfo userLevelInfo) {
        Intent intent = new Intent(activity, MyLevelActivity.class);
        intent.putExtra(resolve(""), userLevelInfo);
        activity.startActivity(intent);
    }

    public static void routeAppUpdate(Context ctx, UpdateAppInfoRespBean info) {
        RouteRequest request = Router.getInstance().route(resolve(""));
        request.put(resolve(""), info.getNewVersion());
        request.put(resolve(""), info.getApkFileUrl());
        request.put(resolve(""), String.valueOf(info.getType()));
        request.put(resolve(""), info.getUpdateLog());
        request.put(resolve(""), info.getMd5_code());
        request.put(resolve(""), String.valueOf(info.isForceUpdate()));
        request.start(ctx);
    }

    public static void openInputWXOrQQ(Context activity, String userId, int bindingType) {
        Intent intent = new Intent(activity, InputWXOrQQActivity.class);
        intent.putExtra(resolve(""), userId);
        intent.putExtra(resolve(""), bindingType);
        activity.startActivity(intent);
    }

    public static void openAccountSafe(Context activity, String phoneNum, String wechat, String qq) {
        Intent intent = new Intent(activity, AccountSafeActivity.class);
        intent.putExtra(resolve(""), phoneNum);
        intent.putExtra(resolve(""), wechat);
        intent.putExtra(resolve(""), qq);
        activity.startActivity(intent);
    }

    public static void openYoungPeoplePassword(Context activity, int type, String btnText) {
        Intent intent = new Intent(activity, YoungPeoplePasswordActivity.class);
        intent.putExtra(YoungPeoplePasswordActivity.EXTRA_PAGE_TYPE, type);
        intent.putExtra(YoungPeoplePasswordActivity.EXTRA_ORIGINAL_PASSWORD, btnText);
        activity.startActivity(intent);
    }

    public static void startYoungPeoplePassword(Context activity, int type, String password) {
        openYoungPeoplePassword(activity, type, password);
    }

    public static void openAccountUnRegDetail(Context activity) {
        activity.startActivity(new Intent(activity, AccountUnRegDetailActivity.class));
    }

    public static void openPhoneBinding(Context activity, String fromType) {
        Intent intent = new Intent(activity, PhoneBindingActivity.class);
        intent.putExtra(resolve(""), fromType);
        activity.startActivity(intent);
    }

    /** Opens a web page (the app's web screen, by route). */
    public static void openWebPage(Context activity, String url, String title) {
        RouteRequest request = Router.getInstance().route(resolve(""));
        request.put(resolve(""), url);
        request.put(resolve(""), title);
        request.start(activity);
    }

    public static void openMyCall(Context activity) {
        activity.startActivity(new Intent(activity, MyCallActivity.class));
    }

    public static void openCallListsRecord(Context activity) {
        activity.startActivity(new Intent(activity, CallListsRecordActivity.class));
    }

    public static void openAuthentication(Context activity, String userId) {
        Intent intent = new Intent(activity, AuthenticationActivity.class);
        intent.putExtra(resolve(""), userId);
        activity.startActivity(intent);
    }

    public static void openAuthLive(Context activity, String userId) {
        Intent intent = new Intent(activity, AuthLiveActivity.class);
        intent.putExtra(resolve(""), userId);
        activity.startActivity(intent);
    }

    public static void routeWithName(Context activity, String type) {
        RouteRequest request = Router.getInstance().route(resolve(""));
        request.put(resolve(""), type);
        request.start(activity);
    }

    public static void routeWithPageId(Context activity, int userId, int dynamicId, app.stats.upload.task.CacheSyncTask type) {
        RouteRequest request = Router.getInstance().route(resolve(""));
        request.put(resolve(""), userId);
        request.put(resolve(""), 2);
        request.put(resolve(""), type.getPageId());
        request.put(resolve(""), dynamicId);
        request.start(activity);
    }

    public static void openRouteDefault(Context activity) {
        Router.getInstance().route(resolve("")).start(activity);
    }

    public static void openReport(Context activity, String userId) {
        activity.startActivity(new Intent().setClassName(activity, BUSINESS + "personal.complaint.ReportActivity")
                .putExtra(resolve(""), userId));
    }

    public static void openContributionList(Context activity, String type) {
        activity.startActivity(new Intent().setClassName(activity, BUSINESS + "contribution.view.ContributionListActivity")
                .putExtra(resolve(""), type));
    }

    public static void openMiLiIncomeDetail(Context activity, com.drarobex.userinfo.constants.IncomeType type) {
        activity.startActivity(new Intent(activity, com.drarobex.userinfo.business.mypacket.child.mili.MiLiIncomeDetailActivity.class)
                .putExtra(com.drarobex.userinfo.business.mypacket.child.mili.MiLiIncomeDetailActivity.EXTRA_INCOME_TYPE, type));
    }
}
