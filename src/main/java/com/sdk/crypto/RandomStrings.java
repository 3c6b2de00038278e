/*
 * Builds random strings of letters and digits from a SecureRandom source.
 */
package com.sdk.crypto;

import com.gardalix.StringResolver;
import com.sdk.config.SdkFlags;
import com.sdk.common.BaseComponent;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 生成由字母和数字组成的随机字符串
 */
public class RandomStrings extends BaseComponent {

    public static final String tag = StringResolver.resolve("");
    public static boolean debugEnabled = SdkFlags.debugEnabled;

    /**
     * Each of the len positions picks a letter or a digit with even odds, and a letter is then
     * made upper or lower case. With len 0 the result is an empty string.
     */
    public static String randomString(int len) {
        String curStr = "";
        Random random = new SecureRandom();
        for (int i = 0; i < len; i++) {
            String branch = "";
            if (random.nextInt(2) % 2 == 0) {// 输出字母还是数字
                branch = StringResolver.resolve("");
            } else {
                branch = StringResolver.resolve("");
            }
            // 字母
            if (StringResolver.resolve("").equalsIgnoreCase(branch)) {
                // 取得大写字母还是小写字母
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
                curStr += (char) (choice + random.nextInt(26));
            } else if (StringResolver.resolve("").equalsIgnoreCase(branch)) {// 数字
                curStr += String.valueOf(random.nextInt(10));
            }
        }
        return curStr;
    }
}
