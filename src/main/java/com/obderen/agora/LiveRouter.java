package com.obderen.agora;

import android.content.Context;
import android.content.Intent;

import com.obderen.agora.business.live.liveroom.LiveRoomActivity;

/** Where the live room's links lead: another room, the anchor's fans club or pet, and H5 game pages. */
public class LiveRouter {

    /** Opens the live room of this live record (LiveRoomActivity reads it as its room id). */
    public static void openLiveRoom(Context context, String recordId) {
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra(LiveRoomActivity.EXTRA_ROOM_ID, recordId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Moves the viewer to another room. */
    public static void routeToRoom(Context context, String recordId) {
        openLiveRoom(context, recordId);
    }

    public static void openFansClub(Context context, String anchorId, boolean join) {
        ActivityNavigator.openGuardPage(context, anchorId, join);
    }

    public static void openPet(Context context, String anchorId) {
        ActivityNavigator.openPetsActivity(context, anchorId);
    }

    public static void openGameWeb(Context context, String url) {
        ActivityNavigator.openLiveRoomDialog(context, url);
    }

    public static void openH5(Context context, String url, String scale) {
        ActivityNavigator.openLiveRoomDialogWithUrl(context, url, scale);
    }
}
