/*
 * Push command with id 2008 that holds one string. The constructor sets it, and readFields
 * replaces it with the value read from the payload; writeFields stores the current text back.
 */
package app.push.message.command;

import app.push.message.IntentPayload;
import app.push.message.PushCommand;
import com.gardalix.StringResolver;

final public class TextMessage extends PushCommand
{
    private String text;

    public TextMessage (final String text)
    {
        super(2008);
        this.text = text;
    }

    @Override
    protected final void readFields (final IntentPayload intentPayload) {
        text = intentPayload.getString(StringResolver.resolve(""));
    }

    @Override
    protected final void writeFields (final IntentPayload intentPayload) {
        intentPayload.setString(StringResolver.resolve(""), text);
    }

    @Override
    public final String toString() {
        return StringResolver.resolve("");
    }
}
