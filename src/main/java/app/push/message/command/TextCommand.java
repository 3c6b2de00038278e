/*
 * Carries one string value under command id 2013 and copies it to and from the payload under a
 * key.
 */
package app.push.message.command;

import com.gardalix.StringResolver;

import app.push.message.IntentPayload;
import app.push.message.PushCommand;

public final class TextCommand extends PushCommand {
	private String value;
	
	/**
	 * Leaves value null, so writeTo stores null until readFrom or the other constructor sets it.
	 */
	public TextCommand() {
		super(2013);
	}
	
	@Override
	protected final void readFrom(IntentPayload params) {
		value = params.getString(StringResolver.resolve(""));
	}
	
	@Override
	protected final void writeTo(IntentPayload params) {
		params.setString(StringResolver.resolve(""), this.value);
	}
	
	public TextCommand(String value) {
		this();
		this.value = value;
	}
}
