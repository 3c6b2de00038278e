/*
 * Base class for push commands that carry one string, content, and one int, level. Every subclass
 * shown here calls these readFields and writeFields before it handles its own keys.
 */
package app.push.message.command;

import app.push.message.IntentPayload;
import app.push.message.PushCommand;
import com.gardalix.StringResolver;

public class ContentMessage extends PushCommand
{
    private String content;
    private int level;

    public ContentMessage (final int commandId)
    {
        super(commandId);
        level = 0;
        content = null;
    }

    public final String getContent() {
        return content;
    }

    public final int getLevel() {
        return level;
    }

    // the content is the request id and the level the result code of an answer from the push service
    public final String getRequestId() {
        return content;
    }

    /**
     * getToken and token return the same content field as getContent and getRequestId, and
     * getRequestCode, getPath and path all return level, so these are aliases rather than separate
     * values.
     */
    public final String getToken() {
        return content;
    }

    public final String token() {
        return content;
    }

    public final int getRequestCode() {
        return level;
    }

    public final int getPath() {
        return level;
    }

    public final int path() {
        return level;
    }

    @Override
    protected void writeFields (final IntentPayload intentPayload)
    {
        intentPayload.setString(StringResolver.resolve(""), content);
        intentPayload.setInt(StringResolver.resolve(""), level);
    }

    @Override
    protected void readFields (final IntentPayload intentPayload)
    {
        // content is read with no second argument, while level passes its current value, 0 after
        // construction, as its second argument.
        content = intentPayload.getString(StringResolver.resolve(""));
        level = intentPayload.getInt(StringResolver.resolve(""), level);
    }
}
