/*
 * Push command with id 8 that adds a list of names to the content and level of ContentMessage. It
 * does not extend IdentifiedMessage: its getMsgId and getTaskId only return getLevel as an int and
 * getContent as a string.
 */
package app.push.message.command;

import app.push.message.IntentPayload;
import com.gardalix.StringResolver;

import java.util.ArrayList;

final public class NameListMessage extends ContentMessage
{
    private ArrayList<String> names;

    public NameListMessage()
    {
        super(8);
    }

    @Override
    protected final void readFields (final IntentPayload intentPayload)
    {
        super.readFields(intentPayload);
        // names stays null on a new instance until this line runs, and writeFields then stores
        // whatever list is held at that point.
        names = intentPayload.getStringArrayList(StringResolver.resolve(""));
    }

    // result code and request id of the tag list answer
    public final int getMsgId() {
        return getLevel();
    }

    public final String getTaskId() {
        return getContent();
    }

    public final ArrayList<String> getNames() {
        return names;
    }

    @Override
    protected final void writeFields (final IntentPayload intentPayload)
    {
        super.writeFields(intentPayload);
        intentPayload.setStringArrayList(StringResolver.resolve(""), names);
    }

    @Override
    public final String toString() {
        return StringResolver.resolve("");
    }
}
