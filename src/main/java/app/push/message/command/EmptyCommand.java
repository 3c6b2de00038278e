/*
 * Declares a ContentMessage with command id 9 that adds no fields, so its read and write overrides
 * only pass the payload up to the parent.
 */
package app.push.message.command;

import com.gardalix.StringResolver;

import app.push.message.IntentPayload;

public final class EmptyCommand extends ContentMessage {
	public EmptyCommand() {
		super(9);
	}
	
	@Override
	protected final void readFrom(IntentPayload params) {
		super.readFrom(params);
	}
	
	@Override
	protected final void writeTo(IntentPayload params) {
		super.writeTo(params);
	}

	@Override
	public final String toString() {
		return StringResolver.resolve("");
	}
}
