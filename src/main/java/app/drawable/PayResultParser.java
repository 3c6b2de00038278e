/*
 * Turns a raw result string into a map of key/value strings, with a default map to fall back on.
 * parseResultSafely starts from buildDefaultResult and replaces it with the output of parseResult.
 * If parsing throws, it reports the error through mmdmddkmkdkdd_2 with the TraceInfo and keeps the
 * default. parseResult splits the input into pairs, takes each key up to a delimiter, and uses
 * extractBetween to cut out the value. extractValue is separate: it returns group 2 of the first
 * regex match built around a key.
 */
package app.drawable;

import app.sdk.core.device.TraceInfo;
import com.alipay.sdk.app.report.mmdmddkmkdkdd_2;
import com.alipay.sdk.app.mmddddmddmddd_2;
import com.gardalix.StringResolver;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayResultParser {

    public static final String RESULT_STATUS_KEY = StringResolver.resolve("");
    public static final String RESULT_MEMO_KEY = StringResolver.resolve("");
    public static final String RESULT_DATA_KEY = StringResolver.resolve("");


    /**
     * result is reassigned only after parseResult returns, so callers get either a complete parsed
     * map or the three-entry default, never a partial map.
     */
    static public Map<String, String> parseResultSafely(final TraceInfo traceInfo, String rawData) {
        Map<String, String> result = buildDefaultResult();
        // 在解析异常时记录下结果，以便排查
        try {
            result = parseResult(rawData);
        } catch (Throwable e) {
            mmdmddkmkdkdd_2.mmdmddkmkdkdd(traceInfo, StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
        return result;
    }

    private static String extractBetween(String original, String key) {
        String rt;
        String sourceStartPrefix = key + StringResolver.resolve("");
        // The value starts right after the key plus its prefix and ends before the last
        // terminator; if the end falls before the start, substring throws.
        rt = original.substring(original.indexOf(sourceStartPrefix) + sourceStartPrefix.length(), original.lastIndexOf(StringResolver.resolve("")));
        return rt;
    }

    private static Map<String, String> buildDefaultResult() {
        // Default entries come from the object returned by mmddddmddmddd_2.b: a() goes through
        // Integer.toString, b() is stored as is, and the data entry is empty.
        mmddddmddmddd_2 netErr = mmddddmddmddd_2.b(mmddddmddmddd_2.c.a());
        Map<String, String> defaultResult = new HashMap<String, String>();
        defaultResult.put(RESULT_STATUS_KEY, Integer.toString(netErr.a()));
        defaultResult.put(RESULT_MEMO_KEY, netErr.b());
        defaultResult.put(RESULT_DATA_KEY, "");

        return defaultResult;
    }

    public static Map<String, String> parseResult(String rawData) {
        final String separator = StringResolver.resolve("");
        final String[] keyValuePairs = rawData.split(separator);

        Map<String, String> resultMap = new HashMap<String, String>();
        for (final String keyValuePair : keyValuePairs) {
            // A pair without the delimiter gives -1 here, so substring(0, -1) throws and the whole
            // parse fails; duplicate keys keep the last value.
            final int separatorIndex = keyValuePair.indexOf(StringResolver.resolve(""));

            final String key = keyValuePair.substring(0, separatorIndex);
            final String value = extractBetween(keyValuePair, key);
            resultMap.put(key, value);
        }
        return resultMap;
    }

    public static String extractValue(String sourceData, String key) {
        String value = StringResolver.resolve("");
        try {
            Pattern pattern = Pattern.compile(StringResolver.resolve("") + key + StringResolver.resolve(""));
            Matcher matcher = pattern.matcher(sourceData);
            while (matcher.find()) {
                // 只找匹配的第一个
                value = matcher.group(2);
                break;
            }
        } catch (Throwable e) {
            // A failed compile or match is only logged, and the resolved default value is
            // returned.
            Logger2.logThrowable(e);
        }
        return value;
    }

}
