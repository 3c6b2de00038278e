/*
 * Wraps an InsideNotificationItem under command id 4 and moves it through the payload as JSON
 * using NotificationItemConverter. readFrom keeps the raw string and parses it, while writeTo
 * serializes the item again and replaces the kept string.
 */
package app.push.message.command;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.vivo.push.model.InsideNotificationItem;

import app.push.message.IntentPayload;
import app.channel.NotificationItemConverter;

public final class NotificationItemCommand extends IdentifiedMessage {
	protected InsideNotificationItem item;
	private String payload;
	
	public NotificationItemCommand() {
		super(4);
	}
	
	@Override
	protected final void readFrom(IntentPayload params) {
		super.readFrom(params);
		payload = params.getString(StringResolver.resolve(""));

		if (!TextUtils.isEmpty(payload)) {
			item = NotificationItemConverter.parseItem(payload);
			// When parsing returns null, item stays null and no message id is copied.
			if(item != null) {
				item.setMsgId(getMsgId());
			}
		}
	}
	
	
	public final InsideNotificationItem getItem() {
		return item;
	}
	
	
	public final String getPayload() {
		// Serializes the item only when the kept string is empty, and returns null when there is
		// neither a string nor an item.
		if (TextUtils.isEmpty(payload)) {
			if(item == null)
				return null;
			return NotificationItemConverter.toJsonString(item);
		}
		return this.payload;
	}
	
	@Override
	protected final void writeTo(IntentPayload params) {
		super.writeTo(params);
		payload = NotificationItemConverter.toJsonString(item);
		params.setString(StringResolver.resolve(""), payload);
	}
	
	@Override
	public final String toString() {
		return StringResolver.resolve("");
	}
}
