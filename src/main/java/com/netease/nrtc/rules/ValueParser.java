package com.netease.nrtc.rules;

/** Reads one element of a JSON array as a typed value, null when it does not fit. */
final class ValueParser {
    private ValueParser() {
    }

    static Integer parseInteger(Object v) {
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? null : Integer.valueOf(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Long parseLong(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? null : Long.valueOf(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Double parseDouble(Object v) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return v == null ? null : Double.valueOf(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String parseString(Object v) {
        return v instanceof String ? (String) v : null;
    }

    static Boolean parseBoolean(Object v) {
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v != null && ("true".equalsIgnoreCase(v.toString()) || "false".equalsIgnoreCase(v.toString()))) {
            return Boolean.valueOf(v.toString());
        }
        return null;
    }
}
