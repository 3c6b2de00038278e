/*
 * Holds a title, content, priority and optional extra string under a caller-chosen command id, and
 * copies them to and from an IntentPayload under separate keys. writeTo also stores a fixed long
 * value and skips the extra when it is empty, and readFrom reads the keys back in the order
 * writeTo wrote them.
 */
package app.push.message.command;

import android.text.TextUtils;

import com.gardalix.StringResolver;

import app.push.message.IntentPayload;
import app.push.message.PushCommand;

public class MessageCommand extends PushCommand {
	private int flags;

	private String extra;

	/**
	 * Starts at -1 and has no setter, so a new command writes -1; after readFrom, a missing key
	 * turns it into 0.
	 */
	private int priority = -1;

	private String title;
	private String content;

	public MessageCommand(int commandId, String title, String content) {
		super(commandId);
		this.title = title;
		this.content = content;
	}

	public final int getFlags() {
		return flags;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final String getExtras() {
		return extra;
	}

	public final void clearExtra() {
		extra = null;
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}

	@Override
	protected void writeTo(IntentPayload params) {
		params.setString(StringResolver.resolve(""), this.title);

		params.setString(StringResolver.resolve(""), this.content);
		params.setLong(StringResolver.resolve(""), 280L);
		params.setInt(StringResolver.resolve(""), this.priority);
		// TextUtils.isEmpty treats null and "" alike, so an unset extra adds no key to the
		// payload.
		if (!TextUtils.isEmpty(this.extra)) {
			params.setString(StringResolver.resolve(""), this.extra);
		}
	}

	@Override
	public String toString() {
		return StringResolver.resolve("");
	}

	@Override
	protected void readFrom(IntentPayload params) {
		title = params.getString(StringResolver.resolve(""));

		content = params.getString(StringResolver.resolve(""));

		// the long value is read but not kept
		params.getLong(StringResolver.resolve(""), 0L);
		priority = params.getInt(StringResolver.resolve(""), 0);
		extra = params.getString(StringResolver.resolve(""));
	}
}
