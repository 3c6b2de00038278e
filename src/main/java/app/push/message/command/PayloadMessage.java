/*
 * Push command with id 3 that carries an UnvarnishedMessage on top of the fields of
 * IdentifiedMessage. On read it parses a stored string into that object and copies the message id
 * onto it. On write it turns the object back into JSON with unpackToJson, and getPageKey and
 * getSignature only return getMsgId and getTaskId.
 */
package app.push.message.command;

import android.text.TextUtils;

import app.push.message.IntentPayload;
import com.gardalix.StringResolver;
import com.vivo.push.model.UnvarnishedMessage;

final public class PayloadMessage extends IdentifiedMessage
{
    protected UnvarnishedMessage payload;

    public PayloadMessage()
    {
        super(3);
    }

    @Override
    protected final void readFields (final IntentPayload intentPayload)
    {
        super.readFields(intentPayload);
        final String payloadJson = intentPayload.getString(StringResolver.resolve(""));
        // A null or empty string skips parsing and leaves payload as it was, which is null on a
        // new instance; in that case getPayloadJson returns null and writeFields stores that null.
        if (!TextUtils.isEmpty(payloadJson))
        {
            payload = new UnvarnishedMessage(payloadJson);
            payload.setMsgId(getMsgId());
        }
    }

    public final String getPayloadJson() {
        if (payload == null) {
            return null;
        }
        return payload.unpackToJson();
    }

    public final long getPageKey() {
        return getMsgId();
    }

    public final String getSignature() {
        return getTaskId();
    }

    public final UnvarnishedMessage getPayload() {
        return payload;
    }

    @Override
    protected final void writeFields (final IntentPayload intentPayload)
    {
        super.writeFields(intentPayload);
        intentPayload.setString(StringResolver.resolve(""), getPayloadJson());
    }

    @Override
    public final String toString() {
        return StringResolver.resolve("");
    }
}
