/*
 * Holds a typed array of allowed values, built from a JSON array or from an existing array, for
 * the element classes Integer, Long, Double, String and Boolean. convert adapts raw stored values
 * into a rule, and create validates caller-supplied arrays. parseJsonArray does the per-element
 * conversion that ExcludeRule also reuses.
 */
package com.netease.nrtc.rules;

import com.gardalix.StringResolver;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class IncludeRule implements Serializable {

    /**
     * The runtime class is an array of the element type, such as Integer[], not Object[].
     */
    public final Object[] mIncludes;

    IncludeRule(Class<?> clazz, JSONArray json) {
        mIncludes = parseJsonArray(json, clazz);
    }

    IncludeRule(Object[] includes) {
        this.mIncludes = includes;
    }

    /**
     * Any other class returns null, whatever the value is.
     */
    public static IncludeRule convert(Class<?> clazz, Object value) {
        if (clazz == Integer.class || clazz == Long.class
                || clazz == Double.class || clazz == String.class
                || clazz == Boolean.class) {
            if (value instanceof IncludeRule) {
                // ExcludeRule instances are also returned as they are, since they are subclasses.
                return ((IncludeRule) value);
            } else if (value instanceof JSONArray) {
                return new IncludeRule(clazz, (JSONArray) value);
            } else {
                return null;
            }
        }
        return null;
    }

    public static IncludeRule create(Object[] includes, Class type) {
        if (includes == null) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        } else if (includes.getClass().getComponentType() != type) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }
        return new IncludeRule(includes);
    }

    static Object[] parseJsonArray(JSONArray json, Class<?> type) {

        if (json == null || json.length() == 0) {
            // Null and empty arrays both give a zero-length array of the element class rather than
            // null.
            return (Object[]) Array.newInstance(type, 0);
        }

        final int len = json.length();
        List<Object> elements = new ArrayList<>(len);

        // Stays null for an element class outside the five handled, so such a type produces an
        // empty array.
        Object v = null;
        for (int i = 0; i < len; i++) {
            if (type == Integer.class) {
                v = ValueParser.parseInteger(json.opt(i));
            } else if (type == Long.class) {
                v = ValueParser.parseLong(json.opt(i));
            } else if (type == Double.class) {
                v = ValueParser.parseDouble(json.opt(i));
            } else if (type == String.class) {
                v = ValueParser.parseString(json.opt(i));
            } else if (type == Boolean.class) {
                v = ValueParser.parseBoolean(json.opt(i));
            }

            // Elements the parser turns into null are dropped, so a three-element JSON array with
            // one such element yields an array of length two.
            if (v != null) {
                elements.add(v);
            }
        }

        // Creating the array reflectively gives it the element class as its runtime type, so it
        // matches the arrays a caller would pass to create for the same type.
        Object[] array = (Object[]) Array.newInstance(type, elements.size());
        elements.toArray(array);
        return array;
    }

}
