/*
 * Push command that adds two string lists, tags and items, to the content and level of
 * ContentMessage, and the caller supplies its command id instead of a fixed one. Both lists start
 * null and are read and written after the parent's fields, tags before items. getItems exposes
 * items only as a List, while getTags keeps the ArrayList type.
 */
package app.push.message.command;

import app.push.message.IntentPayload;
import com.gardalix.StringResolver;

import java.util.ArrayList;
import java.util.List;

final public class TagListMessage extends ContentMessage
{
    private ArrayList<String> tags;
    private ArrayList<String> items;

    public TagListMessage (final int commandId)
    {
        super(commandId);
        tags = null;
        items = null;
    }

    @Override
    protected final void readFields (final IntentPayload intentPayload)
    {
        super.readFields(intentPayload);
        tags = intentPayload.getStringArrayList(StringResolver.resolve(""));
        items = intentPayload.getStringArrayList(StringResolver.resolve(""));
    }

    public final ArrayList<String> getTags() {
        return tags;
    }

    public final List<String> getItems() {
        return items;
    }

    @Override
    protected final void writeFields (final IntentPayload intentPayload)
    {
        super.writeFields(intentPayload);
        intentPayload.setStringArrayList(StringResolver.resolve(""), tags);
        intentPayload.setStringArrayList(StringResolver.resolve(""), items);
    }

    @Override
    public final String toString() {
        return StringResolver.resolve("");
    }
}
