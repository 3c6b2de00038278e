package com.routermkdd.router;

import android.app.Activity;
import android.content.Context;

import com.routermkdd.router.request.RouteRequest;

/**
 * The app's page router: a request names a page by its path, carries extras and flags, and is started
 * from a context. The tree registers no route, so a request finds no target; {@link RouteRequest} logs that.
 */
public final class Router {

    private static final Router INSTANCE = new Router();
    private static Context appContext;

    private Router() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public static Router instance() {
        return INSTANCE;
    }

    /** A request whose path is set later with {@link RouteRequest#path(String)}. */
    public static RouteRequest request() {
        return new RouteRequest(null);
    }

    public static RouteRequest newBuilder() {
        return new RouteRequest(null);
    }

    public RouteRequest build(String path) {
        return new RouteRequest(path);
    }

    public RouteRequest route(String path) {
        return build(path);
    }

    public RouteRequest newRequest(String path) {
        return build(path);
    }

    public RouteRequest create(String path) {
        return build(path);
    }

    public RouteRequest createRequest(String path) {
        return build(path);
    }

    public RouteRequest path(String path) {
        return build(path);
    }

    public RouteRequest withPath(String path) {
        return build(path);
    }

    public RouteRequest router(String path) {
        return build(path);
    }

    public RouteRequest request(String path) {
        return build(path);
    }

    public RouteRequest navigate(String path) {
        return build(path);
    }

    public RouteRequest to(String path) {
        return build(path);
    }

    public void navigate(Activity activity, RouteRequest request) {
        request.start(activity);
    }
}
