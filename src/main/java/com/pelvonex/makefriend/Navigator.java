package com.pelvonex.makefriend;

import android.app.Activity;
import android.content.Context;

import com.garvavio.usermanager.model.GetUserDynamicDataRespBean;
import com.prilaren.discovermodule.DiscoverNavigator;

/** Pages the make-friends feeds open: a post (video or images, optionally at its comments), a user's home, a chat. */
public class Navigator {

    /** A video post; type 1 opens it at its comments. */
    public static void openDynamic(Activity activity, GetUserDynamicDataRespBean.UserDynamicData dynamic, int type) {
        DiscoverNavigator.openVideoShow(activity, dynamic, type);
    }

    /** An image post at the given image; type 1 opens it at its comments. */
    public static void openDynamic(Activity activity, int position, int type, int dynamicId) {
        DiscoverNavigator.openDynamicImageList(activity, position, type, dynamicId);
    }

    public static void openUserHome(Context context, String userId) {
        DiscoverNavigator.openUrlPage(context, userId);
    }

    public static void openChat(Context context, String accid) {
        DiscoverNavigator.openPageByName(context, accid);
    }
}
