/*
 * Static helpers: a null-tolerant emptiness check for collections, a deep copy made by a Java
 * serialization round trip, and an integer parse that falls back to zero.
 */
package com.netease.nimlib.util;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;

/**
 * 通用工具类
 */
public class CommonUtils {

    private static final String TAG = "";

    /**
     * 安全地判断集合是否为空
     */
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Writes src to an in-memory byte stream and reads it back as a new object graph. Any failure,
     * such as a member that is not serializable, is logged and yields null.
     */
    public static <T> T deepCopy(T src) {
        T dest = null;
        if (src == null) {
            return null;
        }
        try {
            // 将对象写到流里
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
            objOut.writeObject(src);
            // 从流里读出来
            ByteArrayInputStream byteIn = new ByteArrayInputStream(
                    byteOut.toByteArray());
            ObjectInputStream objIn = new ObjectInputStream(byteIn);
            dest = (T) objIn.readObject();
        } catch (Exception e) {
            Logger2.e(TAG, StringResolver.resolve("") + src + StringResolver
                    .resolve("") + e.getMessage());
        }
        return dest;
    }

    public static int parseInt(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            // Null, empty or non-numeric text returns 0, so a parsed 0 and a failed parse look the
            // same; for example, "12a" gives 0.
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }

}
