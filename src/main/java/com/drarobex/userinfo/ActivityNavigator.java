package com.drarobex.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gardalix.StringResolver;
import com.ixlavan.base.bean.UpdateAppInfoRespBean;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;
import com.garvavio.usermanager.model.GetUserDynamicDataRespBean;
import com.garvavio.usermanager.constant.DynamicType;
import com.drarobex.userinfo.business.about.SettingAboutActivity;
import com.drarobex.userinfo.business.authentication.AuthImage6UpdateActivity;
import com.drarobex.userinfo.business.authentication.AuthLiveActivity;
import com.drarobex.userinfo.business.authentication.AuthSelectTypeActivity;
import com.drarobex.userinfo.business.authentication.AuthTypeActivity;
import com.drarobex.userinfo.business.authentication.AuthUpdateActivity;
import com.drarobex.userinfo.business.authentication.AuthUpdateVideoActivity;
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
import com.drarobex.userinfo.business.contribution.view.ContributionListActivity;
import com.drarobex.userinfo.business.feedback.FeedbackActivity;
import com.drarobex.userinfo.business.index.UserLevelInfo;
import com.drarobex.userinfo.business.input.InputWXOrQQActivity;
import com.drarobex.userinfo.business.level.MyLevelActivity;
import com.drarobex.userinfo.business.manage.HideSettingActivity;
import com.drarobex.userinfo.business.mypacket.MyPacketActivity;
import com.drarobex.userinfo.business.mypacket.child.mili.MiLiIncomeDetailActivity;
import com.drarobex.userinfo.business.personal.commit.CommitListActivity;
import com.drarobex.userinfo.business.personal.complaint.ReportActivity;
import com.drarobex.userinfo.business.phonebind.PhoneBindingActivity;
import com.drarobex.userinfo.business.setting.SettingActivity;
import com.drarobex.userinfo.business.unreg.AccountSafeActivity;
import com.drarobex.userinfo.business.unreg.AccountUnRegDetailActivity;
import com.drarobex.userinfo.business.youngpeople.view.OpenYoungPeopleActivity;
import com.drarobex.userinfo.business.youngpeople.view.YoungPeoplePasswordActivity;
import com.drarobex.userinfo.constants.IncomeType;
import app.stats.upload.task.CacheSyncTask;

/**
 * 用户信息界面跳转入口类
 */
public class ActivityNavigator {
    /**
     * 跳转我的背包界面
     * @param activity
     */
    public static void openBackpack(Context activity){
        activity.startActivity(new Intent(activity, BackpackActivity.class));
    }

    /**
     * 跳转认证中心界面
     * @param activity
     */
    public static void openAuthentication(Context activity, String userId){
        Intent intent = new Intent(activity, AuthenticationActivity.class);
        intent.putExtra(StringResolver.resolve(""), userId);
        activity.startActivity(intent);
    }

    /**
     * 跳转系统设置界面
     * @param activity
     */
    public static void openSetting(Context activity){
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }
    /**
     * 跳转设备黑名单界面
     * @param activity
     */
    public static void openIdBlacklist(Context activity){
        activity.startActivity(new Intent(activity, IdBlacklistActivity.class));
    }
    /**
     * 跳转优惠券界面
     * @param type
     */
    public static void openCoupon(Context activity , int type ){
        Intent intent = new Intent(activity,CouponActivity.class);
        intent.putExtra(StringResolver.resolve(""),type);
        activity.startActivity(intent);
    }
    /**
     * 跳转关于界面
     * @param activity
     */
    public static void openSettingAbout(Context activity){
        activity.startActivity(new Intent(activity, SettingAboutActivity.class));
    }

    /**
     * 跳转 我的钱包页面
     * @param activity
     */
    public static void openMyPacket(Context activity){
        activity.startActivity(new Intent(activity, MyPacketActivity.class));
    }

    /**
     * 跳转反馈界面
     * @param activity
     */
    public static void openFeedback(Context activity){
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    /**
     * 跳转隐身设置
     * @param activity
     */
    public static void openHideSetting(Context activity){
        activity.startActivity(new Intent(activity, HideSettingActivity.class));
    }

    /**
     * 通过路由打开页面，携带一个字符串参数
     * @param activity
     * @param page
     */
    public static void routeWithString(Context activity, String page){
        RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), page);
        request.start(activity);
    }

    /**
     * 编辑资料页面
     * @param activity
     */
    public static void openEditMyData(Context activity){
        activity.startActivity(new Intent(activity,EditMyDataActivity.class));
    }

    /**
     * 跳转我的觅粒明细
     * @param activity
     * @param type
     */
    public static void openMiLiIncomeDetail(Context activity, IncomeType type){
        Intent intent = new Intent(activity,MiLiIncomeDetailActivity.class);
        intent.putExtra(StringResolver.resolve(""),type);
        activity.startActivity(intent);
    }

    /** 通过路由打开页面，携带一个字符串参数
     *
     * @param activity
     * @param urlPath
     */
    public static void openRouteByUrl(Context activity, String urlPath){
        RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), urlPath);
        request.start(activity);
    }

    public static void routeWithType(Context activity, DynamicType userId, int pageId) {
        RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), userId.getType());
        request.put(StringResolver.resolve(""), pageId);
        request.start(activity);
    }
    /**
     * 打开青少年模式开启页面
     */
    public static void openYoungPeopleOpen(Context activity){
        activity.startActivity(new Intent(activity,OpenYoungPeopleActivity.class));
    }
    /**
     * 跳转举报界面
     * @param activity
     * @param userId
     */
    public static void openReport(Context activity, String userId){
        Intent intent = new Intent(activity,ReportActivity.class);
        intent.putExtra(StringResolver.resolve(""),userId);
        activity.startActivity(intent);
    }
    /**
     * 打开贡献排行榜
     * @param activity
     */
    public static void openContributionList(Context activity,String type){
        Intent intent = new Intent(activity, ContributionListActivity.class);
        intent.putExtra(StringResolver.resolve(""),type);
        activity.startActivity(intent);
    }

    /**
     * 打开手机绑定的界面
     * @param activity
     */
    public static void openPhoneBinding(Context activity,String fromType){
        Intent intent = new Intent(activity, PhoneBindingActivity.class);
        intent.putExtra(StringResolver.resolve(""),fromType);
        activity.startActivity(intent);
    }

    /**
     * 打开提交榜列表
     * @param activity
     * @param pageTitle
     */
    public static void openCommitList(Context activity, String pageTitle){
        Intent intent = new Intent(activity, CommitListActivity.class);
        intent.putExtra(StringResolver.resolve(""),pageTitle);
        activity.startActivity(intent);
    }

    /**
     * Opens a web page: the route to the web screen, with its address and title
     * @param activity
     * @param url
     * @param title
     */
    public static void openWebPage(Context activity, String url, String title){
        RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), url);
        request.put(StringResolver.resolve(""), title);
        request.start(activity);
    }

    /**
     * 打开默认
     * @param activity
     */
    public static void openRouteDefault(Context activity){
        Router.getInstance().route(StringResolver.resolve("")).start(activity);
    }

    /**
     * 跳转直播认证界面
     * @param activity
     */
    public static void openAuthLive(Context activity, String userId){
        Intent intent = new Intent(activity, AuthLiveActivity.class);
        intent.putExtra(StringResolver.resolve(""), userId);
        activity.startActivity(intent);
    }

    /**
     * 打开查看雷达访客界面
     * @param payStatus 为4时打开足迹页面
     */
    public static void openCheckFriend(Context activity, int payStatus){
        Intent intent;
        if(payStatus==4){
             intent = new Intent(activity, TrackActivity.class);
        }else{
             intent = new Intent(activity, CheckFriendActivity.class);
            intent.putExtra(StringResolver.resolve(""), payStatus);
        }

        activity.startActivity(intent);
    }

    /**
     * 打开我的好友
     */
    public static void openMyFriends(Context activity){
        activity.startActivity(new Intent(activity, MyFriendsActivity.class));
    }

    /**
     * 打开通话记录
     */
    public static void openMyCall(Context activity){
        activity.startActivity(new Intent(activity, MyCallActivity.class));
    }

    /**
     * 跳转认证类型选择界面
     * @param activity
     * @param id 用户id
     */
    public static void openAuthSelectType(Context activity, String id){
        Intent intent = new Intent(activity, AuthSelectTypeActivity.class);
        intent.putExtra(StringResolver.resolve(""), id);
        activity.startActivity(intent);
    }

    /**
     * 打开通话记录的页面
     */
    public static void openCallListsRecord(Context activity){
        activity.startActivity(new Intent(activity, CallListsRecordActivity.class));
    }

    /**
     * 根据不同type跳转不同界面
     * @param activity
     * @param type
     * @param index
     */
    public static void routeWithTypeAndIndex(Context activity, DynamicType type, int index) {
        RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), type.getType());
        request.put(StringResolver.resolve(""), index);
        request.start(activity);
    }

    /**
     * 根据不同type跳转不同界面
     * @param activity
     * @param type
     * @param index
     */
    public static void routeWithTypeAndIndexAlt(Context activity, DynamicType type, int index) {
        RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), type.getType());
        request.put(StringResolver.resolve(""), index);
        request.start(activity);
    }

    /**
     * 和客服聊天
     */
    public static void openChatWithCustomer(Context activity){
        activity.startActivity(new Intent(activity, ChatWithCustomerActivity.class));
    }

    /**
     * 我的等级
     * @param activity
     * @param userLevelInfo
     */
    public static void openMyLevel(Context activity, UserLevelInfo userLevelInfo){
        Intent intent = new Intent(activity, MyLevelActivity.class);
        intent.putExtra(StringResolver.resolve(""),userLevelInfo);
        activity.startActivity(intent);
    }

    /**
     * 跳转认证图片上传界面
     * @param activity
     * @param userId
     */
    public static void openAuthImage6Update(Activity activity, String userId){
        Intent intent = new Intent(activity, AuthImage6UpdateActivity.class);
        intent.putExtra(StringResolver.resolve(""), userId);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 跳转到app升级界面
     * @param ctx
     * @param info
     */
    public static void routeAppUpdate(Context ctx, UpdateAppInfoRespBean info){
        String newVersion = info.getNewVersion();
        String apkFileUrl = info.getApkFileUrl();
        String type = String.valueOf(info.getType());
        String updateLog = info.getUpdateLog();
        String md5_code = info.getMd5_code();
        boolean isForceUpdate = info.isForceUpdate();
        RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), newVersion);
        request.put(StringResolver.resolve(""), apkFileUrl);
        request.put(StringResolver.resolve(""), type);
        request.put(StringResolver.resolve(""), updateLog);
        request.put(StringResolver.resolve(""), md5_code);
        request.put(StringResolver.resolve(""), String.valueOf(isForceUpdate));
        request.start(ctx);
    }

    /**
     * 跳转用户修改微信或者qq
     * @param activity
     */
    public static void openInputWXOrQQ(Context activity, String userId, int bindingType){
        Intent intent = new Intent(activity, InputWXOrQQActivity.class);
        intent.putExtra(StringResolver.resolve(""), userId);
        intent.putExtra(StringResolver.resolve(""),bindingType);
        activity.startActivity(intent);
    }

    /**
     * 跳转账户安全界面
     * @param activity
     */
    public static void openAccountSafe(Context activity, String phoneNum, String wechat, String qq){
        Intent intent = new Intent(activity, AccountSafeActivity.class);
        intent.putExtra(StringResolver.resolve(""),phoneNum);
        intent.putExtra(StringResolver.resolve(""),wechat);
        intent.putExtra(StringResolver.resolve(""),qq);
        activity.startActivity(intent);
    }

    /**
     * 跳转注销账户页面
     * @param activity
     */
    public static void openAccountUnRegDetail(Context activity){
        Intent intent = new Intent(activity, AccountUnRegDetailActivity.class);
        activity.startActivity(intent);
    }


    /**
     * 根据不同type跳转不同界面
     * @param activity
     * @param from
     * @param btnText
     */
    public static void routeWithTwoStrings(Context activity, String from, String btnText) {
        RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), from);
        request.put(StringResolver.resolve(""), btnText);
        request.start(activity);
    }

    /**
     * 跳转青少年模式密码界面
     * @param activity
     * @param type
     */
    public static void openYoungPeoplePassword(Context activity, int type, String btnText){
        Intent intent = new Intent(activity, YoungPeoplePasswordActivity.class);
        intent.putExtra(StringResolver.resolve(""), type);
        intent.putExtra(StringResolver.resolve(""), btnText);
        activity.startActivity(intent);

    }

    /**
     * 跳转到认证资料更新界面
     * @param activity
     * @param realAge
     * @param certificateImg
     */
    public static void openAuthUpdate(Activity activity, int realAge, String certificateImg){
        Intent intent = new Intent(activity, AuthUpdateActivity.class);
        intent.putExtra(StringResolver.resolve(""),realAge);
        intent.putExtra(StringResolver.resolve(""),certificateImg);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 跳转认证类型界面
     * @param activity
     */
    public static void openAuthType(Activity activity){
        Intent intent = new Intent(activity, AuthTypeActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 跳转用户视频认证界面
     */
    public static void openAuthUpdateVideo(Activity activity, String userId){
        Intent intent = new Intent(activity, AuthUpdateVideoActivity.class);
        intent.putExtra(StringResolver.resolve(""), userId);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 通过路由打开页面，携带页面id
     * @param activity
     * @param userId
     * @param dynamicId
     * @param type
     */
    public static void routeWithPageId(Context activity, int userId, int dynamicId, CacheSyncTask type) {
        RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), userId);
        request.put(StringResolver.resolve(""), 2);
        request.put(StringResolver.resolve(""), type.getPageId());
        request.put(StringResolver.resolve(""), dynamicId);
        request.start(activity);
    }

    /**
     * 通过路由打开页面，携带一个字符串参数
     * @param activity
     * @param type
     */
    public static void routeWithName(Context activity, String type) {
        RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), type);
        request.start(activity);
    }

    /**
     * 通过路由打开页面，携带三个整数参数
     * @param activity
     * @param aInt
     * @param bInt
     * @param cInt
     */
    public static void routeWithThreeInts(Context activity, int aInt, int bInt, int cInt) {
        RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), aInt);
        request.put(StringResolver.resolve(""), bInt);
        request.put(StringResolver.resolve(""), cInt);
        request.start(activity);
    }

    public static void routeWithUserData(Context activity, GetUserDynamicDataRespBean.UserDynamicData type, int intValue) {
        RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), intValue);
        request.put(StringResolver.resolve(""), type);
        request.start(activity);
    }

    public static void routeWithTwoInts(Context activity, int aValue, int bValue) {
        RouteRequest request = Router.getInstance().route(StringResolver.resolve(""));
        request.put(StringResolver.resolve(""), aValue);
        request.put(StringResolver.resolve(""), bValue);
        request.start(activity);
    }
}
