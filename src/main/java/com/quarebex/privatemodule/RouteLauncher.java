/*
 * Static helpers that each build a request with Router for a resolved route path, attach arguments
 * under resolved keys, and open it from the given context. The variants differ in how many values
 * they attach and whether those values are strings or ints. None of them checks its arguments or
 * returns a result.
 */
package com.quarebex.privatemodule;

import android.content.Context;

import app.stats.upload.path.CacheSyncTask;
import com.gardalix.StringResolver;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;

/**
 * 通过路由打开页面并携带参数
 **/
public class RouteLauncher {

    public static void openRoute(Context mContext, String value) {
        RouteRequest builder = Router.instance().build(StringResolver.resolve(""));
        // value is attached as given, with no null or empty check.
        builder.withString(StringResolver.resolve(""), value);
        builder.open(mContext);
    }

    public static void openRouteWithPair(Context mContext, int firstId, int secondId) {
        RouteRequest builder = Router.instance().build(StringResolver.resolve(""));
        // The ints are attached in parameter order, each under its own resolved key.
        builder.withInt(StringResolver.resolve(""), firstId);
        builder.withInt(StringResolver.resolve(""), secondId);
        builder.open(mContext);

    }

    public static void openRouteWithTriple(Context mContext, int firstId, int secondId, int thirdId) {
        RouteRequest builder = Router.instance().build(StringResolver.resolve(""));
        builder.withInt(StringResolver.resolve(""), firstId);
        builder.withInt(StringResolver.resolve(""), secondId);
        builder.withInt(StringResolver.resolve(""), thirdId);
        builder.open(mContext);
    }

    /** As above, with the statistics position the page is opened from. */
    public static void openRouteWithTriple(Context mContext, int firstId, int secondId, app.stats.upload.types.CacheSyncTask position) {
        // position must be non-null, because its page id is read when the arguments are built.
        RouteRequest builder = Router.instance().build(StringResolver.resolve(""));
        builder.withInt(StringResolver.resolve(""), firstId);
        builder.withInt(StringResolver.resolve(""), secondId);
        // Here the page id is attached with withString, whereas openRouteWithPage attaches its
        // task's page id with withInt.
        builder.withString(StringResolver.resolve(""), position.getPageId());
        builder.open(mContext);
    }

    public static void openRouteWithPage(Context mContext, int firstId, int secondId, CacheSyncTask task) {
        RouteRequest builder = Router.instance().build(StringResolver.resolve(""));
        builder.withInt(StringResolver.resolve(""), firstId);
        // Besides the two ids and the page id, a fixed int of 2 is attached, so four ints are sent
        // in the order written.
        builder.withInt(StringResolver.resolve(""), 2);
        builder.withInt(StringResolver.resolve(""), task.getPageId());
        builder.withInt(StringResolver.resolve(""), secondId);
        builder.open(mContext);

    }


    /**
     * Built and opened the same way as openRoute: one string argument, no check and no result.
     */
    public static void openRouteByName(Context mContext, String value) {
        RouteRequest builder = Router.instance().build(StringResolver.resolve(""));
        builder.withString(StringResolver.resolve(""), value);
        builder.open(mContext);


    }
}
