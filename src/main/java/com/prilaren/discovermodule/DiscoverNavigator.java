/*
 * Static entry points that open screens in one of two ways. Most build a Router request from a
 * resolved path, put typed extras under resolved keys and then navigate. The others start
 * DynamicListImageShowActivity or VideoShowActivity with an explicit Intent. No state is kept, so
 * every call stands alone.
 */
package com.prilaren.discovermodule;

import android.content.Context;
import android.content.Intent;

import com.gardalix.StringResolver;
import com.prilaren.discovermodule.discover.child.DynamicListImageShowActivity;
import com.prilaren.discovermodule.discover.child.VideoShowActivity;
import com.routermkdd.router.request.RouteRequest;
import com.routermkdd.router.Router;
import com.garvavio.usermanager.constant.DynamicType;
import com.garvavio.usermanager.model.GetUserDynamicDataRespBean;
import com.garvavio.usermanager.model.RecommendVideo;

import java.util.ArrayList;

/**
 * 描述：发现模块导航类对外提供功能
 */
public class DiscoverNavigator {

    /**
     * 打开主页
     */
    public static void openHomePage(Context context) {
        // Navigates with no extras.
        Router.getInstance().build(StringResolver.resolve("")).navigate(context);
    }

    /**
     * 打开动态图片list
     * @param initPosition   点击图片所在的position
     * @param dynamicListType   列表类型标示
     * @param dynamicRequestPage   打开此列表的请求页数
     */
    public static void openDynamicImageList(Context context ,int initPosition, int dynamicListType, int dynamicRequestPage){
        // No FLAG_ACTIVITY_NEW_TASK is set on this intent, so callers need to pass an Activity
        // context.
        Intent intent = new Intent(context, DynamicListImageShowActivity.class);
        intent.putExtra(StringResolver.resolve(""), initPosition);
        intent.putExtra(StringResolver.resolve(""), dynamicListType);
        intent.putExtra(StringResolver.resolve(""), dynamicRequestPage);
        context.startActivity(intent);
    }

    public static void openDiscoverTab(Context context) {
        Router.getInstance().build(StringResolver.resolve("")).navigate(context);
    }

    /**
     * 打开网页界面
     * @param url   打开网址
     */
    public static void openUrlPage(Context context, String url) {
        // Extras must be put on the request before navigate, because navigate is the call that
        // opens the page.
        RouteRequest routeRequest = Router.getInstance().build(StringResolver.resolve(""));
        routeRequest.put(StringResolver.resolve(""), url);
        routeRequest.navigate(context);
    }

    /**
     * 打开视频列表页面
     * @param index   点击视频的索引下标
     * @param videoType   视频类型
     */
    public static void openVideoList(Context context, ArrayList<RecommendVideo> videoList, int index, int videoType) {
        // index points into videoList; the list object itself is placed in the request, not a copy
        // made here.
        RouteRequest routeRequest = Router.getInstance().build(StringResolver.resolve(""));
        routeRequest.put(StringResolver.resolve(""), index);
        routeRequest.put(StringResolver.resolve(""), videoType);
        routeRequest.put(StringResolver.resolve(""), videoList);
        routeRequest.navigate(context);
    }

    /**
     * Both ids go in as separate int extras under their own resolved keys.
     */
    public static void openPageWithIds(Context context, int userId, int familyId) {
        RouteRequest routeRequest = Router.getInstance().build(StringResolver.resolve(""));
        routeRequest.put(StringResolver.resolve(""), userId);
        routeRequest.put(StringResolver.resolve(""), familyId);
        routeRequest.navigate(context);
    }

    public static void openVideoShow(Context context, GetUserDynamicDataRespBean.UserDynamicData userDynamicData, int position){
        Intent intent = new Intent(context, VideoShowActivity.class);
        // This putExtra overload compiles only because UserDynamicData is Parcelable or
        // Serializable, so the data is marshalled into the intent.
        intent.putExtra(StringResolver.resolve(""), userDynamicData);
        intent.putExtra(StringResolver.resolve(""), position);
        context.startActivity(intent);
    }

    public static void openPageByName(Context context, String roomName) {
        // roomName is put as given, with no check for null or empty.
        RouteRequest routeRequest = Router.getInstance().build(StringResolver.resolve(""));
        routeRequest.put(StringResolver.resolve(""), roomName);
        routeRequest.navigate(context);
    }

    /**
     * @param userId 查看用户id
     */
    public static void openPageByIds(Context context, int userId,int userRoomNumber) {
        // userRoomNumber is sent alongside userId as a second int extra.
        RouteRequest routeRequest = Router.getInstance().build(StringResolver.resolve(""));
        routeRequest.put(StringResolver.resolve(""), userId);
        routeRequest.put(StringResolver.resolve(""), userRoomNumber);
        routeRequest.navigate(context);
    }

    /**
     * 根据动态类型打开对应页面
     * @param dynamicType 动态类型
     */
    public static void openPageByType(Context context, DynamicType dynamicType, int id) {
        RouteRequest routeRequest = Router.getInstance().build(StringResolver.resolve(""));
        // The value from getType is sent rather than the enum itself, and a null dynamicType
        // throws here.
        routeRequest.put(StringResolver.resolve(""), dynamicType.getType());
        routeRequest.put(StringResolver.resolve(""), id);
        routeRequest.navigate(context);
    }

    /**
     * 打开主界面
     */
    public static void openMainPage(Context context) {
        // Same shape as openHomePage and openDiscoverTab: a route with no extras.
        Router.getInstance().build(StringResolver.resolve("")).navigate(context);

    }


}
