/*
 * Extends MessageCommand with a list of strings, using id 2002 when isNew is true and 2003
 * otherwise, and writes or reads the list after the parent's fields.
 */
package app.push.message.command;

import java.util.ArrayList;

import com.gardalix.StringResolver;

import app.push.message.IntentPayload;

public final class StringListCommand extends MessageCommand {
	private ArrayList<String> items;
	
	public StringListCommand(boolean isNew, String title, String content, ArrayList<String> values) {
		super(isNew ? 2002 : 2003, title, content);
		items = values;
	}
	
	@Override
	public final void readFrom(IntentPayload params) {
		super.readFrom(params);
		items = params.getStringArrayList(StringResolver.resolve(""));
	}
	
	@Override
	public final void writeTo(IntentPayload params) {
		super.writeTo(params);
		params.setStringArrayList(StringResolver.resolve(""), items);
	}
	
	@Override
	public final String toString() {
		// StringBuilder.append turns a null extra into the text "null", so the result is never
		// null.
		return new StringBuilder(StringResolver.resolve("")).append(getExtras()).toString();
	}
}
