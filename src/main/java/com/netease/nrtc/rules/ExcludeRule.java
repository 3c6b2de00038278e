/*
 * An include rule that also carries values to remove, built either from a JSON object holding two
 * arrays or from two typed arrays. When ConfigChain merges values, it adds the includes and then
 * strips the excludes.
 */
package com.netease.nrtc.rules;

import com.gardalix.StringResolver;

import java.lang.reflect.Array;

import org.json.JSONObject;

public class ExcludeRule extends IncludeRule {

    public final Object[] mExcludes;

    /**
     * Both arrays are parsed with the given element class, and a missing array becomes an empty
     * one.
     */
    private ExcludeRule(Class<?> clazz, JSONObject json) {
        super(clazz, json.optJSONArray(StringResolver.resolve("")));
        mExcludes = parseJsonArray(json.optJSONArray(StringResolver.resolve("")), clazz);
    }

    private ExcludeRule(Object[] includes, Object[] excludes) {
        super(includes);
        mExcludes = excludes;
    }

    public static ExcludeRule convert(Class<?> clazz, Object value) {
        // Boolean is accepted by IncludeRule.convert but not here, so Boolean always yields null.
        if (clazz == Integer.class || clazz == Long.class
                || clazz == Double.class || clazz == String.class) {
            if (value instanceof ExcludeRule) {
                // An existing rule is returned unchanged, without checking its element type.
                return ((ExcludeRule) value);
            } else if (value instanceof JSONObject) {
                return new ExcludeRule(clazz, (JSONObject) value);
            } else {
                return null;
            }
        }
        return null;
    }

    public static ExcludeRule create(Object[] includes, Object[] excludes, Class type) {
        if (includes == null && excludes == null) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        } else if (includes == null) {
            includes = (Object[]) Array.newInstance(type, 0);
        } else if (excludes == null) {
            excludes = (Object[]) Array.newInstance(type, 0);
        }
        // The runtime array classes must match: Integer[] includes with Long[] excludes throw,
        // while Integer[] includes with null excludes and type Integer.class pass.
        if (includes.getClass() != excludes.getClass()) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }
        return new ExcludeRule(includes, excludes);
    }

}
