package com.netease.nrtc.config.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads an engine configuration (JSON from a file, a stream or an already nested map) into a map:
 * objects become maps, and each other value is typed by the lookup of its key (unknown keys dropped).
 */
public class ConfigParser {

    /** Types the value of a configuration key; null when the key or value is not accepted. */
    public interface Lookup {
        Object lookup(String key, Object value);
    }

    private final Lookup lookup;

    public ConfigParser(Lookup lookup) {
        this.lookup = lookup;
    }

    public Map<String, Object> parse(Map<String, Object> nested) {
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : nested.entrySet()) {
            put(out, e.getKey(), e.getValue());
        }
        return out;
    }

    public Map<String, Object> parse(String filePath) throws IOException {
        try (InputStream in = new FileInputStream(filePath)) {
            return parse(in);
        }
    }

    public Map<String, Object> parse(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        try {
            return toMap(new JSONObject(new String(bos.toByteArray(), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            return new HashMap<>();
        }
    }

    private Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> out = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(out, key, json.opt(key));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private void put(Map<String, Object> out, String key, Object value) {
        if (value instanceof JSONObject && lookup(key, value) == null) {
            out.put(key, toMap((JSONObject) value));
        } else if (value instanceof Map && lookup(key, value) == null) {
            out.put(key, parse((Map<String, Object>) value));
        } else if (!(value instanceof JSONArray) || lookup(key, value) != null) {
            Object typed = lookup(key, value);
            if (typed != null) {
                out.put(key, typed);
            }
        }
    }

    private Object lookup(String key, Object value) {
        return lookup == null ? null : lookup.lookup(key, value);
    }
}
