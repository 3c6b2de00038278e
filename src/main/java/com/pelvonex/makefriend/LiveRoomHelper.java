package com.pelvonex.makefriend;

import android.content.Context;

import com.gardalix.StringResolver;
import com.routermkdd.router.Router;
import com.routermkdd.router.request.RouteRequest;

/** Opens a user's live room (the live-room page looks up the room of the given user). */
public class LiveRoomHelper {

    public static void enterLiveRoom(Context context, String userId) {
        RouteRequest request = Router.getInstance().build(StringResolver.resolve(""));
        request.withString(StringResolver.resolve(""), userId);
        request.navigate(context);
    }
}
