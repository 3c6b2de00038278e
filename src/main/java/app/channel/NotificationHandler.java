/*
 * Declares callbacks that handle a push notification item and report a type and status. The
 * defaults map alternate names onto them: large icon returns status, small icon returns type.
 */
package app.channel;

import android.content.Context;

import com.vivo.push.model.InsideNotificationItem;

public interface NotificationHandler
{

	int handleNotification(InsideNotificationItem item);

	int getType();

	int getStatus();

	void onReceive(Context context);

	// the names the notification code calls these by
	default int resolveDisplayMode(InsideNotificationItem item)
	{
		return handleNotification(item);
	}

	default int getLargeIconRes()
	{
		return getStatus();
	}

	default int getSmallIconRes()
	{
		return getType();
	}
}
