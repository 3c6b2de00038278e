/*
 * Holds the log tag and debug flag that CryptoHelper uses when it logs hash failures.
 */
package com.sdk.crypto;

import com.gardalix.StringResolver;
import com.sdk.config.SdkFlags;
import com.sdk.common.BaseComponent;

public class SdkConfig extends BaseComponent {

    public static final String tag = StringResolver.resolve("");
    public static boolean debugEnabled = SdkFlags.debugEnabled;

}
