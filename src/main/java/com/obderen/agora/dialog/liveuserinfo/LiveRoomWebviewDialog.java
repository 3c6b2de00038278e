package com.obderen.agora.dialog.liveuserinfo;

/**
 * The H5 page that a live room opens over itself (banners, lotteries, games): the url extra shown in a WebView.
 * Opened by ActivityNavigator.openLiveRoomDialog / openLiveRoomDialogWithUrl; the manifest gives it a dialog theme.
 */
public class LiveRoomWebviewDialog extends SmallWebviewActivity {
}
