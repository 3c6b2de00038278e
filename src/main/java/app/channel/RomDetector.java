package app.channel;

import android.os.Build;
import android.text.TextUtils;

import com.gardalix.StringResolver;

/** Facts about the device's ROM that the push client checks: the vendor and the ROM's version name. */
public final class RomDetector {
    /** The device comes from the push vendor. */
    public static final boolean isVendorFlagged = isVendorMatch();
    /** The vendor's ROM version property is set. */
    public static final boolean isRomFlagged = !TextUtils.isEmpty(getRomVersion());

    private RomDetector() {
    }

    public static String getRomVersion() {
        return ChannelUtils.getSystemProperty(StringResolver.resolve(""), "");
    }

    public static boolean isVendorMatch() {
        String vendor = StringResolver.resolve("");
        return !TextUtils.isEmpty(vendor) && vendor.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVendorMatchOrPrefix() {
        String vendor = StringResolver.resolve("");
        return isVendorMatch() || (!TextUtils.isEmpty(vendor) && Build.MANUFACTURER != null
                && Build.MANUFACTURER.toLowerCase().startsWith(vendor.toLowerCase()));
    }
}
