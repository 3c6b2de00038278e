package com.obderen.agora.live.rank;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obderen.agora.R;
import com.obderen.agora.bean.LiveRoomMsgBean;
import com.tool.tool.ImageLoader;

/**
 * The banner over the room for a viewer entering and for horn messages: the sender's avatar and the (HTML) text,
 * shown for a few seconds; a newer message replaces the one showing.
 */
public class TrumpetView {

    private static final long SHOW_MILLIS = 3000L;
    private final Context context;
    private final FrameLayout container;
    private final boolean isAnchor;
    private final String targetUserId;
    private final String roomId;
    private final View bannerView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = this::hide;

    public TrumpetView(Context context, FrameLayout container, boolean isAnchor, String targetUserId, String roomId) {
        this.context = context;
        this.container = container;
        this.isAnchor = isAnchor;
        this.targetUserId = targetUserId;
        this.roomId = roomId;
        bannerView = LayoutInflater.from(context).inflate(R.layout.agora_view_trumpet, container, false);
    }

    public void show(LiveRoomMsgBean message) {
        TextView text = bannerView.findViewById(R.id.tv_trumpet_text);
        ImageView avatar = bannerView.findViewById(R.id.iv_trumpet_avatar);
        String content = !TextUtils.isEmpty(message.getMsg()) ? message.getMsg() : message.getUser_nickname();
        text.setText(content == null ? "" : Html.fromHtml(content));
        ImageLoader.loadImage(context, message.getUser_avatar(), avatar);
        if (bannerView.getParent() == null) {
            container.addView(bannerView);
        }
        bannerView.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, SHOW_MILLIS);
    }

    public void hide() {
        handler.removeCallbacks(hideTask);
        if (bannerView.getParent() != null) {
            container.removeView(bannerView);
        }
    }
}
