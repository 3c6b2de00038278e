package com.brisavia.messagecenter.msgreceive.view.notification;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brisavia.messagecenter.R;
import com.tool.tool.ImageLoader;

import java.text.DateFormat;
import java.util.Date;

/**
 * The in-app banner of a new message, shown on top of the current screen for a few seconds; one at a time.
 */
public class NotificationManager {

    private static final long SHOW_TIME_MS = 3000;

    private static boolean currentIsShowNotification;

    private final Activity activity;
    private final Builder builder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;

    private NotificationManager(Builder builder) {
        this.activity = builder.activity;
        this.builder = builder;
    }

    public static boolean getCurrentIsShowNotification() {
        return currentIsShowNotification;
    }

    public static void setCurrentIsShowNotification(boolean show) {
        currentIsShowNotification = show;
    }

    public void showNotification() {
        if (activity.isFinishing()) {
            setCurrentIsShowNotification(false);
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        view = LayoutInflater.from(activity).inflate(R.layout.msgcenter_view_msg_notification, content, false);
        ((TextView) view.findViewById(R.id.tv_notification_name)).setText(builder.nickName);
        ((TextView) view.findViewById(R.id.tv_notification_content)).setText(builder.content);
        ((TextView) view.findViewById(R.id.tv_notification_time)).setText(
                DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(builder.time)));
        TextView unread = view.findViewById(R.id.tv_notification_unread);
        unread.setVisibility(builder.unReadMsgCount > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(builder.unReadMsgCount));
        ImageView avatar = view.findViewById(R.id.iv_notification_avatar);
        if (!TextUtils.isEmpty(builder.avatarUrl)) {
            ImageLoader.loadImage(activity, builder.avatarUrl, avatar);
        }
        view.setOnClickListener(v -> {
            dismiss();
            if (builder.onClickListener != null) {
                builder.onClickListener.onClick();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        content.addView(view, params);
        handler.postDelayed(this::dismiss, SHOW_TIME_MS);
    }

    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        setCurrentIsShowNotification(false);
    }

    public interface OnClickListener {
        void onClick();
    }

    public static class Builder {
        private final Activity activity;
        private String nickName;
        private String content;
        private String avatarUrl;
        private long time;
        private int unReadMsgCount;
        private OnClickListener onClickListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        public Builder setUnReadMsgCount(int unReadMsgCount) {
            this.unReadMsgCount = unReadMsgCount;
            return this;
        }

        public Builder setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public NotificationManager create() {
            return new NotificationManager(this);
        }
    }
}
