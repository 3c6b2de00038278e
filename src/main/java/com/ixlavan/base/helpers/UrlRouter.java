/*
 * Dispatches a URL to Router by prefix. One prefix opens a fixed route that carries the whole URL
 * as an extra, and another opens the URL itself as the route. Any other URL, and a null or empty
 * one, is ignored.
 */
package com.ixlavan.base.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;

public class UrlRouter {

    public static void route(Context mContext, String mUrl) {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        // Prefixes are tested in order, so a URL that matches both takes this first branch.
        if (mUrl.startsWith(StringResolver.resolve(""))) {
            RouteRequest request = Router.getInstance().create(StringResolver.resolve(""));
            request.with(StringResolver.resolve(""), mUrl);
            request.open(mContext);
        } else if (mUrl.startsWith(StringResolver.resolve(""))) {
            Router.getInstance().create(mUrl).open(mContext);
        }
    }

}
