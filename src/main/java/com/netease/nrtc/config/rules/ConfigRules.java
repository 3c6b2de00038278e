package com.netease.nrtc.config.rules;

import com.netease.nrtc.rules.ExcludeRule;
import com.netease.nrtc.rules.IncludeRule;

import org.json.JSONObject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;

/** Types and allowed values of the engine's configuration keys, and the conversion of raw values. */
public final class ConfigRules {

    public enum ValueType {
        INT, BOOL, FLOAT, STRING, JSON, COLLECTION, MA
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface ConfigOption {
        ValueType type() default ValueType.STRING;

        /** Allowed values (as text); empty for any. */
        String[] values() default {};

        /** Element type of a COLLECTION or MA value. */
        ValueType itemType() default ValueType.STRING;
    }

    private ConfigRules() {
    }

    /** The value typed as the option says, or null when it does not fit. */
    public static Object convert(Object value, ConfigOption option) {
        if (value == null || option == null) {
            return null;
        }
        Object typed;
        switch (option.type()) {
            case INT:
                typed = value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : parseInt(value);
                break;
            case BOOL:
                typed = value instanceof Boolean ? value
                        : "true".equalsIgnoreCase(String.valueOf(value)) || "1".equals(String.valueOf(value)) ? Boolean.TRUE
                        : "false".equalsIgnoreCase(String.valueOf(value)) || "0".equals(String.valueOf(value)) ? Boolean.FALSE : null;
                break;
            case FLOAT:
                typed = value instanceof Number ? Float.valueOf(((Number) value).floatValue()) : parseFloat(value);
                break;
            case STRING:
                typed = value instanceof String ? value : null;
                break;
            case JSON:
                typed = value instanceof JSONObject ? value.toString() : null;
                break;
            case COLLECTION:
            case MA:
                Class<?> item = classOf(option.itemType());
                typed = value instanceof JSONObject ? ExcludeRule.convert(item, value) : IncludeRule.convert(item, value);
                break;
            default:
                typed = null;
        }
        if (typed != null && option.values().length > 0 && !(typed instanceof IncludeRule)
                && !Arrays.asList(option.values()).contains(String.valueOf(typed))) {
            return null;
        }
        return typed;
    }

    private static Class<?> classOf(ValueType type) {
        switch (type) {
            case INT:
                return Integer.class;
            case BOOL:
                return Boolean.class;
            case FLOAT:
                return Double.class;
            default:
                return String.class;
        }
    }

    private static Integer parseInt(Object v) {
        try {
            return Integer.valueOf(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Float parseFloat(Object v) {
        try {
            return Float.valueOf(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
