/*
 * Lazily built singleton holding four display strings: anchor unit, user unit, clan and app name.
 * Each is read from a resource through ConfigLoader and Base64-decoded. The constructor first
 * calls ConfigLoader's process(), then loads all four strings once, so later changes to the
 * resources are not picked up. fillPlaceholders swaps resolved tokens in free text for these
 * values. Several getters hand out the same clan or user-unit string under other names.
 */
package com.ixlavan.base.helpers;

import android.text.TextUtils;
import android.util.Base64;

import com.ixlavan.base.ConfigLoader;
import com.calroza.base.R;

import static com.gardalix.StringResolver.resolve;

public class ResourceStrings {

    /**
     * Created on the first getInstance call and then reused. There is no locking, so two threads
     * calling at once could each build an instance.
     */
    private static ResourceStrings instance;
    private String anchorUnit;
    private String userUnit;
    private String clan;
    private String appName;


    private ResourceStrings(){
        ConfigLoader.getInstance().process();
        anchorUnit = getResourceString(R.string.basebiz_app_anchor_unit);
        userUnit = getResourceString(R.string.basebiz_app_user_unit);
        clan = getResourceString(R.string.basebiz_app_clan);
        appName = getResourceString(R.string.basebiz_app_name);
    }

    public static ResourceStrings getInstance(){
        if (instance == null){
            instance = new ResourceStrings();
        }
        return instance;
    }

    public String getClan(){
        return clan;
    }

    public String getAnchorUnit(){
        return anchorUnit;
    }

    public String getUserUnit(){
        return userUnit;
    }

    // the clan (membership) name under the names the sign-in and profile screens use
    public String process() { return clan; }
    public String getVipText() { return clan; }
    public String getVipDisplayName() { return clan; }

    /**
     * Returns the user-unit string.
     */
    public String endpoint() { return userUnit; }

    /**
     * Decodes any resource id the same way the constructor does.
     */
    public String getString(int resId) { return getResourceString(resId); }


    /**
     * A null text yields "" rather than null. The five replacements run in order on the updated
     * text, so a replaced value that contains a later token is replaced again. The last two tokens
     * both map to appName.
     */
    public String fillPlaceholders(String text){

        if ( text == null){
            return "";
        }

        if (text.contains(resolve(""))){
            text = text.replace(resolve(""),  anchorUnit);
        }

        if (text.contains(resolve(""))){
            text = text.replace(resolve(""),  userUnit);
        }

        if (text.contains(resolve(""))){
            text = text.replace(resolve(""),  clan);
        }

        if (text.contains(resolve(""))){
            text = text.replace(resolve(""),appName);
        }

        if (text.contains(resolve(""))){
            text = text.replace(resolve(""),appName);
        }

        return text;
    }


    // Resource values are stored Base64-encoded
    public String getResourceString(int resId){
        // 0 is never a valid Android resource id, so it short-circuits to an empty string.
        if (resId == 0){
            return "";
        }

        // Reads the raw, still-encoded value through whatever ConfigLoader's process() returns.
        String value = ConfigLoader.getInstance().process().getString(resId);

        if(!TextUtils.isEmpty(value)){
            // NO_WRAP decoding is used, and the bytes are turned into text with the platform
            // default charset. Input that is not valid Base64 makes Base64.decode throw
            // IllegalArgumentException.
            String result = new String(Base64.decode(value.getBytes(), Base64.NO_WRAP));
            return result;
        }else {
            return "";
        }
    }

}
