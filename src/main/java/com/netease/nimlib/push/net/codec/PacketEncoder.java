/*
 * Turns outgoing objects into wire bytes. A BaseRequest supplies its header and packed body, and
 * an IpcPacket its header and buffer. Either pair is wrapped in a BaseRequest.Frame and encoded by
 * the given PacketCodec. Any other type throws EncodeException naming the object's class.
 */
package com.netease.nimlib.push.net.codec;

import com.gardalix.StringResolver;
import com.netease.nimlib.ipc.model.IpcPacket;
import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.push.net.PacketCodec;
import com.netease.nimlib.socket.channel.codec.EncodeException;
import com.netease.nimlib.socket.channel.codec.MessageEncoder;

import java.nio.ByteBuffer;

public class PacketEncoder extends MessageEncoder<Object> {

    PacketCodec connection;

    public PacketEncoder(PacketCodec connection) {
        super(Object.class);
        this.connection = connection;
    }

    @Override
    protected ByteBuffer encode(Object object) throws Exception {
        if (object instanceof BaseRequest) {
            BaseRequest req = (BaseRequest) object;
            return connection.encode(new BaseRequest.Frame(req.getHeader(), req.getPacker().getBuffer())).toByteBuffer();
        } else if (object instanceof IpcPacket) {
            IpcPacket task = (IpcPacket) object;
            return connection.encode(new BaseRequest.Frame(task.getHeader(), task.getBuffer())).toByteBuffer();
        }
        throw new EncodeException(StringResolver.resolve("") + object.getClass().getName());
    }
}
