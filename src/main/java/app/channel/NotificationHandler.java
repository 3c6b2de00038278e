package app.channel;

import android.content.Context;

import com.vivo.push.model.InsideNotificationItem;

public interface NotificationHandler
{

	int handleNotification(InsideNotificationItem item);

	int getType();

	int getStatus();

	void onReceive(Context context);
}
