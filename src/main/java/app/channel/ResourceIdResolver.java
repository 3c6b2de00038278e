/*
 * Looks up notification resource ids by name in the app's own package and picks a notification
 * color, varying with the ROM flags in RomDetector. init must run first, since every getter uses
 * the resources and package name it stores.
 */
package app.channel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.gardalix.StringResolver;

public final class ResourceIdResolver implements ResourceIdProvider {
    private Resources resources;
    private String packageName;

    @Override
    public final int getDefaultIconId() {
        // getIdentifier returns 0 when no resource of that name and type exists in the package.
        return this.resources.getIdentifier(
                StringResolver.resolve(""),
                StringResolver.resolve(""),
                this.packageName
        );
    }

    @Override
    public final int getNotifyIconId() {
        String resName;
        // The vendor flag takes precedence over the ROM flag when choosing the icon name.
        if (RomDetector.isVendorFlagged) {
            resName = "";
        } else if (RomDetector.isRomFlagged) {
            resName = "";
        } else {
            resName = "";
        }
        return this.resources.getIdentifier(
                StringResolver.resolve(resName),
                StringResolver.resolve(""),
                this.packageName
        );
    }

    @Override
    public final void init(Context ctx) {
        this.packageName = ctx.getPackageName();
        this.resources = ctx.getResources();
    }

    @Override
    public final int getNotifyColor() {
        int colorResId = 0;
        // Any failure of the reflective read, including a null that cannot unbox to int, falls
        // back to 0.
        try {
            colorResId = (Integer) ChannelUtils.getStaticField(
                    StringResolver.resolve(""),
                    StringResolver.resolve("")
            );
        } catch (Exception e) {
            e.printStackTrace();
            colorResId = 0;
        }
        // A positive id found by reflection wins; otherwise the vendor flag, then the ROM flag,
        // give white, and no flag gives black.
        if (colorResId > 0) {
            return this.resources.getColor(colorResId);
        } else if (RomDetector.isVendorFlagged) {
            return Color.WHITE;
        } else if (RomDetector.isRomFlagged) {
            if (RomDetector.isVendorFlagged) {
                return Color.parseColor(StringResolver.resolve(""));
            } else {
                return Color.WHITE;
            }
        }
        return Color.BLACK;
    }
}
