/*
 * Extends MessageCommand with a list of strings, choosing id 2004 when isNew is true and 2005
 * otherwise, and stores the list after the parent's fields.
 */
package app.push.message.command;

import java.io.Serializable;
import java.util.ArrayList;

import com.gardalix.StringResolver;

import app.push.message.IntentPayload;

public final class StringListCommandV2 extends MessageCommand {
	private ArrayList<String> items;
	
	public StringListCommandV2(boolean isNew, String title, String content, ArrayList<String> values) {
		super(isNew ? 2004 : 2005, title, content);

		this.items = values;
	}
	
	@Override
	protected final void readFrom(IntentPayload params) {
		super.readFrom(params);

		this.items = params.getStringArrayList(StringResolver.resolve(""));
	}
	
	@Override
	protected final void writeTo(IntentPayload params) {
		super.writeTo(params);

		// ArrayList implements Serializable, so the cast cannot fail, and a null list passes
		// through as null.
		params.setSerializable(StringResolver.resolve(""), (Serializable) items);
	}
	
	@Override
	public final String toString() {
		return StringResolver.resolve("");
	}
}
