/*
 * Provides string emptiness tests and Android logging that runs only when a debug flag is set. The
 * alias methods forward to isEmpty, isNotEmpty, logInfo or logWarn.
 */
package com.sdk.util;

import android.util.Log;

import com.gardalix.StringResolver;

public class CheckUtils {
    public static Boolean isEmpty(String param) {
        // True for null, zero length, whitespace-only text, or text equal to a resolved string.
        return param == null || param.length() == 0 || param.trim().length() == 0 || StringResolver.resolve("").equals(param) ? true : false;
    }
    public static Boolean isNotEmpty(String param) {
        // Returns false exactly where isEmpty returns true, and true otherwise.
        return param == null || param.length() == 0 || param.trim().length() == 0 || StringResolver.resolve("").equals(param) || param.equals("") ? false : true;
    }


    public static Boolean isBlank(String param) {
        return isEmpty(param);
    }

    public static Boolean isNotBlank(String param) {
        return isNotEmpty(param);
    }

    public static Boolean isValid(String param) {
        return isNotEmpty(param);
    }

    public static int log(String tag, String msg, Boolean isDebug) {
        return logInfo(tag, msg, isDebug);
    }

    public static int logDebug(String tag, String msg, Boolean isDebug) {
        return logInfo(tag, msg, isDebug);
    }

    public static int logWarning(String tag, String msg, Boolean isDebug) {
        return logWarn(tag, msg, isDebug);
    }

    /**
     * A null message is logged as empty text. When isDebug is false nothing is logged and -1 is
     * returned; otherwise Log.i's return value is passed back.
     */
    public static int  logInfo(String tag, String msg,Boolean isDebug) {

        if (msg==null){
            msg="";
        }
        int intV=-1;
        // isDebug is unboxed, so a null flag throws NullPointerException.
        if (isDebug){
            intV= Log.i(tag, msg);
        }
        return intV;
    }

    public static int logError(String tag, String msg,Boolean isDebug) {

        if (msg==null){
            msg="";
        }
        int intV=-1;
        if (isDebug){
            intV= Log.e(tag, msg);
        }
        return intV;
    }

    public static int logWarn(String tag, String msg,Boolean isDebug) {
        if (msg==null){
            msg="";
        }
        int intV=-1;
        if (isDebug){
            intV= Log.w(tag, msg);
        }
        return intV;
    }
}
