package com.obderen.agora;

import static com.gardalix.StringResolver.resolve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obderen.agora.business.pet.KeepingPetsActivity;
import com.obderen.agora.business.task.TaskPopActivity;
import com.obderen.agora.business.wish.fillwishinfo.FillAnchorWishInfoActivity;
import com.obderen.agora.business.wish.wishjoinway.AnchorWishJoinWayActivity;
import com.obderen.agora.dialog.liveuserinfo.LiveRoomWebviewDialog;
import com.obderen.agora.dialog.liveuserinfo.SmallWebviewActivity;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;

public class ActivityNavigator {

    public static void openPetsActivity(Context context, String gameId) {
        Intent petsIntent = new Intent(context, KeepingPetsActivity.class);
        petsIntent.putExtra(resolve(""), gameId);
        context.startActivity(petsIntent);
    }

    public static void routeToPage(Context context, String url) {
        RouteRequest routeRequest = Router.getInstance().route(resolve(""));
        routeRequest.route(resolve(""), url);
        routeRequest.route(context);
    }

    public static void routeToHome(Context context) {
        Router.getInstance()
                .route(resolve(""))
                .route(context);
    }

    public static void routeToPageShared(Context context, String url) {
        RouteRequest routeRequest = Router.getInstance().route(resolve(""));
        routeRequest.route(resolve(""), url);
        routeRequest.route(context);
    }

    public static void openSmallWebview(Context context, String openUrl) {
        Intent intent = new Intent(context, SmallWebviewActivity.class);
        intent.putExtra(resolve(""), openUrl);
        context.startActivity(intent);
    }

    public static void routeToFlaggedPage(Context context, String url) {
        RouteRequest routeRequest = Router.getInstance().route(resolve(""));
        routeRequest.route(resolve(""), url);
        routeRequest.route(resolve(""), true);
        routeRequest.route(context);
    }

    public static void openWishActivityForResult(Activity activity, int requestType, String openDialogRoomId) {
        Intent intent;
        // request type 3 opens the join-way screen, every other type the wish info form
        if (requestType == 3) {
            intent = new Intent(activity, AnchorWishJoinWayActivity.class);
        } else {
            intent = new Intent(activity, FillAnchorWishInfoActivity.class);
        }
        intent.putExtra(resolve(""), requestType);
        intent.putExtra(resolve(""), openDialogRoomId);
        activity.startActivityForResult(intent, requestType);
    }

    public static void openLiveRoomDialog(Context context, String url) {
        Intent intent = new Intent(context, LiveRoomWebviewDialog.class);
        intent.putExtra(resolve(""), url);
        intent.putExtra(resolve(""), resolve(""));
        context.startActivity(intent);
    }

    public static void routeToWebPage(Context context, String url) {
        RouteRequest routeRequest = Router.getInstance().route(resolve(""));
        routeRequest.route(resolve(""), url);
        routeRequest.route(context);
    }

    public static void routeToDetailPage(Context context, String url) {
        RouteRequest routeRequest = Router.getInstance().route(resolve(""));
        routeRequest.route(resolve(""), url);
        routeRequest.route(context);
    }

    public static void routeToDefault(Context context) {
        Router.getInstance()
                .route(resolve(""))
                .route(context);
    }

    public static void openTaskPopActivity(Context context, int totalHours, int taskId) {
        Intent intent = new Intent(context, TaskPopActivity.class);
        intent.putExtra(resolve(""), totalHours);
        intent.putExtra(resolve(""), taskId);
        context.startActivity(intent);
    }

    public static void routeWithIntPair(Context context, int uid, int categoryId) {
        RouteRequest routeRequest = Router.getInstance().route(resolve(""));
        routeRequest.route(resolve(""), uid);
        routeRequest.route(resolve(""), categoryId);
        routeRequest.route(context);
    }

    public static void routeWithIntArg(Context context, int id) {
        RouteRequest routeRequest = Router.getInstance().route(resolve(""));
        routeRequest.route(resolve(""), id);
        routeRequest.route(context);
    }

    public static void routeWithFlag(Context context, String path) {
        RouteRequest routeRequest = Router.getInstance().route(resolve(""));
        routeRequest.route(resolve(""), path);
        routeRequest.route(resolve(""), true);
        routeRequest.route(context);
    }

    public static void routeWithStringAndFlag(Context context, String path, boolean flag) {
        RouteRequest routeRequest = Router.getInstance().route(resolve(""));
        routeRequest.route(resolve(""), flag);
        routeRequest.route(resolve(""), path);
        routeRequest.route(context);
    }

    public static void openLiveRoomDialogWithUrl(Context context, String liveRoomUrl, String videoUrl) {
        Intent intent = new Intent(context, LiveRoomWebviewDialog.class);
        intent.putExtra(resolve(""), liveRoomUrl);
        intent.putExtra(resolve(""), videoUrl);
        context.startActivity(intent);
    }

    public static void routeWithCode(Context context, int code) {
        RouteRequest routeRequest = Router.getInstance().route(resolve(""));
        routeRequest.route(resolve(""), code);
        routeRequest.route(context);
    }

    /** Wish settings open their form for a result (see openWishActivityForResult). */
    public static void routeWithCodeAndData(Context context, int requestType, String openDialogRoomId) {
        openWishActivityForResult((Activity) context, requestType, openDialogRoomId);
    }

    public static void openTaskPopActivity(Context context, int totalHours) {
        openTaskPopActivity(context, totalHours, 0);
    }

    public static void routeToUrl(Context context, String url) {
        routeToWebPage(context, url);
    }

    public static void navigate(Context context, String url) {
        routeToWebPage(context, url);
    }

    public static void openTargetUrl(Context context, String url) {
        routeToWebPage(context, url);
    }

    public static void openGuardPage(Context context, String anchorId, boolean flag) {
        routeWithStringAndFlag(context, anchorId, flag);
    }

    public static void openRecordPage(Context context, String recordId) {
        routeToDetailPage(context, recordId);
    }

    public static void openReplayActivity(Context context, String recordId) {
        routeToPageShared(context, recordId);
    }

    public static void showFirstRecharge(Context context) {
        routeToDefault(context);
    }
}
