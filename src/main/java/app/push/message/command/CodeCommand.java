/*
 * Carries one integer code under command id 2011, writes it to and reads it from the payload as an
 * int, and reports itself persistent through isPersistent.
 */
package app.push.message.command;

import com.gardalix.StringResolver;

import app.push.message.IntentPayload;
import app.push.message.PushCommand;

public final class CodeCommand extends PushCommand {
	/**
	 * Only readFrom assigns this, so a newly built command writes 0.
	 */
	private int code = 0;
	
	public CodeCommand() {
		super(2011);
	}
	
	public final int getCode() {
		return this.code;
	}
	
	
	@Override
	protected final void writeTo(IntentPayload params) {
		params.setInt(StringResolver.resolve(""), this.code);
	}
	
	@Override
	public final String toString() {
		return StringResolver.resolve("");
	}
	
	@Override
	protected final void readFrom(IntentPayload params) {
		code = params.getInt(StringResolver.resolve(""), 0);
	}
	
	@Override
	public final boolean isPersistent() {
		return true;
	}
}
