/*
 * Declares a push command with id 101 that carries no data; its readFrom and writeTo leave the
 * payload untouched, so only the id identifies it.
 */
package app.push.message.command;

import com.gardalix.StringResolver;

import app.push.message.IntentPayload;
import app.push.message.PushCommand;

public final class ClearCommand extends PushCommand {
	public ClearCommand() {
		super(101);
	}
	
	@Override
	public final String toString() {
		return StringResolver.resolve("");
	}
	
 	@Override
	protected final void readFrom(IntentPayload params) {
	}
	
	@Override
	protected final void writeTo(IntentPayload params) {
	}
}
