/*
 * Stateless static helpers for the room views: a clamped win percentage, duration and count
 * formatting, and filter-word checks and masking against the app config's filter list. They also
 * produce a MAC signature of a string as Base64 and read two screen-height values. The format
 * patterns, algorithm, charset and resource names all come from StringResolver at run time.
 */
package com.obderen.agora.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Agora角度的公共方法
 */
public class AgoraUtils {
    //计算占比，结果限制在20到80之间
    public static int calcPercent(int win, int lose) {
        // Equal counts, including 0 and 0, give 50 before any division happens.
        if (win == lose) {
            return 50;
        }
        // A zero count on one side pins the result to the matching bound without dividing.
        if (win == 0) {
            return 20;
        }
        if (lose == 0) {
            return 80;
        }

        // Integer division truncates. For example, win 2 and lose 1 gives 200/3 = 66. Win 1 and
        // lose 9 gives 10, which is raised to 20.
        int p = (win * 100) / (win + lose);
        if (p < 20) {
            return 20;
        }
        if (p > 80) {
            return 80;
        }
        return p;
    }


    /**
     * 把秒数格式化
     */
    public static String formatDuration(long seconds) {
        StringBuilder text = new StringBuilder();
        // Below a minute, seconds % 60 equals seconds. At 3725 the last branch gets 1, then 125/60
        // = 2, then 5.
        if (seconds < 60) {
            text.append(String.format(StringResolver.resolve(""), seconds % 60));
        } else if (seconds < 3600) {
            text.append(String.format(StringResolver.resolve(""), seconds / 60, seconds % 60));
        } else {
            text.append(String.format(StringResolver.resolve(""), seconds / 3600, (seconds % 3600) / 60, seconds % 60));
        }
        return text.toString();
    }

    /**
     * 是否包含过滤词
     */
    public static boolean containsFilterWord(String msg) {
        // The list is read from the config on every call, so changes take effect at once; a null
        // list means nothing is filtered. msg must not be null.
        List<String> filtList = AppConfig.getInstance().getConfig().getFilter();
        if (filtList == null) {
            return false;
        }
        for (int i = 0; i < filtList.size(); i++) {
            // Plain substring match; the first word found ends the scan.
            if (msg.contains(filtList.get(i))) {
                return true;
            }
        }

        return false;
    }

    //格式化数字
    public static String formatCount(int value,int digit){
        // Negative values map to one fixed resolved string.
        if (value < 0) {
            return StringResolver.resolve("");
        }
        if (value < 10000) {
            return "" + value;
        }
        if (value >= 10000) {
            // Double division, then truncation to digit places. 12345 with digit 1 gives 1.2345,
            // then 1.2. 20000 with digit 2 gives 2.00, which doubleValue prints as 2.0.
            return new BigDecimal(value / 10000D).setScale(digit, BigDecimal.ROUND_DOWN)
                    .doubleValue() + StringResolver.resolve("");
        }
        return StringResolver.resolve("");
    }

    ///替换过滤关键字
    public static String replaceFilterWords(String msg) {
        List<String> filtList = AppConfig.getInstance().getConfig().getFilter();
        if (filtList == null) {
            return msg;
        }
        for (int i = 0; i < filtList.size(); i++) {
            // Words are replaced in list order, so later words are matched against text that
            // earlier replacements already changed.
            if (msg.contains(filtList.get(i))) {
                msg = msg.replace(filtList.get(i), StringResolver.resolve(""));
            }
        }

        return msg;
    }


    public static String signWithMac(String data, String key) {
        String result;
        try {
            // Any failure, such as an unknown algorithm or charset or a bad key, is logged and
            // yields an empty result instead of throwing.
            Mac mac = Mac.getInstance(StringResolver.resolve(""));
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StringResolver.resolve("")), mac.getAlgorithm());
            mac.init(secretKey);
            byte[] array = mac.doFinal(data.getBytes(StringResolver.resolve("")));
            result = toBase64(array);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static String toBase64(byte[] buffer) {
        String result;
        try {
            // Base64.DEFAULT wraps long output and ends it with a line break; callers comparing
            // signatures get those characters too.
            byte[] newBuffer = Base64.encode(buffer, Base64.DEFAULT);
            result = new String(newBuffer, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }


    /**
     * 通过反射填充 DisplayMetrics，返回其高度与默认 Display 高度之差
     */
    public static int getDisplayHeightDiff(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(StringResolver.resolve(""));
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int heightDiff = 0;
        try {
            // The class and method are found by name and invoked on the default display to fill
            // dm. The result is its heightPixels minus getHeight, and 0 if the lookup or call
            // fails.
            Class c = Class.forName(StringResolver.resolve(""));
            Method method = c.getMethod(StringResolver.resolve(""), DisplayMetrics.class);
            method.invoke(display, dm);
            heightDiff = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return heightDiff;
    }

    /** The room view's name for {@link #replaceFilterWords}. */
    public static String maskFilterWords(String msg) {
        return replaceFilterWords(msg);
    }

    /** The room view's name for {@link #signWithMac}. */
    public static String hmacSha(String data, String key) {
        return signWithMac(data, key);
    }

    /** Height of the navigation bar, 0 when the system names none. */
    public static int getNavBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the named dimension does not exist, which the check below
        // turns into 0.
        int id = resources.getIdentifier(StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""));
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
