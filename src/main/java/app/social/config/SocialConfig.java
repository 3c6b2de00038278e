package app.social.config;

import com.gardalix.StringResolver;

/** The app's ids at WeChat and QQ. */
public class SocialConfig {
    public static final String WX_APP_ID = StringResolver.resolve("");
    public static final String QQ_APP_ID = StringResolver.resolve("");
}
