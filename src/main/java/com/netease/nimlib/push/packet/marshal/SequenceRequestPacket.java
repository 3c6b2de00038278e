package com.netease.nimlib.push.packet.marshal;

import com.netease.nimlib.push.packet.pack.PacketReader;
import com.netease.nimlib.push.packet.pack.PacketWriter;
import com.netease.nimlib.push.packet.stream.PacketException;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

/** A property packet of the link: numbered fields, each kept as text. */
public class SequenceRequestPacket {

    private final Map<Integer, String> fields = new TreeMap<>();

    public void put(int tag, String value) {
        if (value != null) {
            fields.put(tag, value);
        }
    }

    public void put(int tag, int value) {
        fields.put(tag, String.valueOf(value));
    }

    public void put(int tag, long value) {
        fields.put(tag, String.valueOf(value));
    }

    public boolean has(int tag) {
        return fields.containsKey(tag);
    }

    public String getString(int tag) {
        return fields.get(tag);
    }

    public int getInteger(int tag) {
        return (int) getLong(tag);
    }

    public int getInt(int tag) {
        return getInteger(tag);
    }

    public long getLong(int tag) {
        String v = fields.get(tag);
        if (v == null) {
            return 0;
        }
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int size() {
        return fields.size();
    }

    /** The tag of the index-th field (fields in tag order). */
    public int keyAt(int index) {
        int i = 0;
        for (Integer tag : fields.keySet()) {
            if (i++ == index) {
                return tag;
            }
        }
        throw new IndexOutOfBoundsException(String.valueOf(index));
    }

    /** Field count, then each tag and its text. */
    public void marshal(PacketWriter writer) {
        writer.putVarInt(fields.size());
        for (Map.Entry<Integer, String> e : fields.entrySet()) {
            writer.putVarInt(e.getKey());
            writer.putString(e.getValue());
        }
    }

    public static SequenceRequestPacket unmarshal(ByteBuffer body) throws PacketException {
        return unmarshal(new PacketReader(body));
    }

    /** Reads one property packet at the reader's place (more may follow it). */
    public static SequenceRequestPacket unmarshal(PacketReader reader) throws PacketException {
        SequenceRequestPacket packet = new SequenceRequestPacket();
        int count = reader.getVarInt();
        for (int i = 0; i < count; i++) {
            int tag = reader.getVarInt();
            packet.fields.put(tag, reader.getString());
        }
        return packet;
    }
}
