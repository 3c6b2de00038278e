package com.netease.nrtc.monitor.statistics.snapshot;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values of one stats object (each numeric field of the type is an entry, in declaration order),
 * written to bytes for the recorder and read back into a report.
 */
public abstract class StatsCache<T> {
    final Map<String, Entry> entries = new LinkedHashMap<>();
    private final T stats;

    protected StatsCache() {
        try {
            stats = getType().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (Field field : getType().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && field.getType().isPrimitive()) {
                field.setAccessible(true);
                entries.put(field.getName(), new Entry(field, stats));
            }
        }
    }

    protected abstract Class<T> getType();

    public T get() {
        return stats;
    }

    public void clear() {
        for (Entry entry : entries.values()) {
            entry.set(0);
        }
    }

    /** The entries' values, 8 bytes each, in entry order. */
    static byte[] serialize(Collection<Entry> entries) {
        ByteBuffer buffer = ByteBuffer.allocate(entries.size() * 8);
        for (Entry entry : entries) {
            buffer.putLong(entry.get());
        }
        return buffer.array();
    }

    /** Reads the values back into the entries and appends each to the report's array of that name. */
    static void readInto(JSONObject json, Collection<Entry> entries, byte[] data, int offset, int length)
            throws JSONException {
        ByteBuffer buffer = ByteBuffer.wrap(data, offset, length);
        for (Entry entry : entries) {
            if (buffer.remaining() < 8) {
                break;
            }
            long value = buffer.getLong();
            entry.set(value);
            JSONArray values = json.optJSONArray(entry.name);
            if (values == null) {
                values = new JSONArray();
                json.put(entry.name, values);
            }
            values.put(value);
        }
    }

    static final class Entry {
        final String name;
        private final Field field;
        private final Object target;

        Entry(Field field, Object target) {
            this.name = field.getName();
            this.field = field;
            this.target = target;
        }

        long get() {
            try {
                return field.getType() == boolean.class ? (field.getBoolean(target) ? 1 : 0)
                        : ((Number) field.get(target)).longValue();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void set(long value) {
            try {
                Class<?> type = field.getType();
                if (type == int.class) {
                    field.setInt(target, (int) value);
                } else if (type == long.class) {
                    field.setLong(target, value);
                } else if (type == boolean.class) {
                    field.setBoolean(target, value != 0);
                } else if (type == short.class) {
                    field.setShort(target, (short) value);
                } else if (type == byte.class) {
                    field.setByte(target, (byte) value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
