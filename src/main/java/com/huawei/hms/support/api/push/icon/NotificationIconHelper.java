/*
 * Chooses the small and large icons for a push notification. applySmallIcon asks
 * useCustomSmallIcon whether to build an Icon from the application icon of the package named by
 * the message's push id, via createSmallIcon. Otherwise, or when that Icon is null, it sets a
 * resource id from getSmallIconResId. loadLargeIcon first looks up a drawable named by the message
 * subtitle, through readNestedIntField's reflection and then Resources.getIdentifier, and on older
 * EMUI may fall back to that package's application icon. All methods are static and share no
 * state; lookup failures are logged and become 0 or null.
 */
package com.huawei.hms.support.api.push.icon;

import android.R;
import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.gardalix.StringResolver;
import com.huawei.hms.android.HwBuildEx;
import com.huawei.hms.support.api.push.appintent.PackageUtils;
import com.huawei.hms.support.api.push.message.PushMessage;
import com.huawei.hms.support.log.HMSLog;

/**
 * Stateless holder of static helpers; it has no fields.
 */
public class NotificationIconHelper {
    /**
     * Reads an int field of a nested class of the application's generated resource class by reflection.
     */
    private static int readNestedIntField(Context paramContext, String resName,
                                          String resClsName, Object resClsObj) {
        // 0 is the not-found result and survives any of the caught exceptions, so callers treat 0
        // as missing.
        int result = 0;
        try {
            String packageName = paramContext.getPackageName() + StringResolver.resolve("");
            HMSLog.d(StringResolver.resolve(""),
                    StringResolver.resolve("") + packageName
                            + StringResolver.resolve("") + resClsName);

            // getClasses lists the public member classes of the class named by packageName; each
            // binary name is that outer name, one separator character and the simple name.
            Class<?>[] rClass = Class.forName(packageName).getClasses();
            HMSLog.d(StringResolver.resolve(""),
                    StringResolver.resolve("") + rClass.length);

            Class cls = null;
            for (int i = 0; i < rClass.length; ++i) {
                // Skipping packageName.length() + 1 characters drops the outer name and its
                // separator, leaving the simple name to compare with resClsName; a name too short
                // for this throws IndexOutOfBoundsException, caught below.
                String subclassName = rClass[i].getName().substring(packageName.length() + 1);
                HMSLog.d(StringResolver.resolve(""),
                        StringResolver.resolve("") + subclassName
                                + StringResolver.resolve("") + rClass[i].getName());
                if (resClsName.equals(subclassName)) {
                    cls = rClass[i];
                    break;
                }
            }
            if (null != cls) {
                // Reflection ignores the object argument when the field is static, so resClsObj
                // only needs to satisfy the getInt signature in that case.
                result = cls.getField(resName).getInt(resClsObj);
                HMSLog.d(StringResolver.resolve(""),
                        StringResolver.resolve("") + result);
            } else {
                HMSLog.d(StringResolver.resolve(""),
                        StringResolver.resolve(""));
                // Second attempt when no member class matched: the class is loaded directly by a
                // name built from the package, a resolved string and resClsName.
                String resPkgName = paramContext.getPackageName() + StringResolver.resolve("")
                        + resClsName;
                HMSLog.d(StringResolver.resolve(""),
                        StringResolver.resolve("") + resPkgName
                                + StringResolver.resolve("") + resClsName);
                Class localClass1 = Class.forName(resPkgName);
                result = localClass1.getField(resName).getInt(resClsObj);
                HMSLog.d(StringResolver.resolve(""),
                        StringResolver.resolve("") + result);
            }
        } catch (ClassNotFoundException e) {
            HMSLog.e(StringResolver.resolve(""),
                    StringResolver.resolve(""), e);
        } catch (NoSuchFieldException e) {
            HMSLog.e(StringResolver.resolve(""),
                    StringResolver.resolve(""), e);
        } catch (IllegalAccessException e) {
            HMSLog.e(StringResolver.resolve(""),
                    StringResolver.resolve(""), e);
        } catch (IllegalArgumentException e) {
            HMSLog.e(StringResolver.resolve(""),
                    StringResolver.resolve(""), e);
        } catch (IndexOutOfBoundsException e) {
            HMSLog.e(StringResolver.resolve(""),
                    StringResolver.resolve(""), e);
        }
        return result;
    }

    /**
     * Returns the application's icon resource id, falling back to system default icons.
     */
    private static int getSmallIconResId(Context context, PushMessage pushMessage) {
        if ((context == null) || (pushMessage == null)) {
            HMSLog.i(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            return 0;
        }
        // Fallback chain: the manifest application icon, then a resource looked up by name, then
        // the platform default.
        int iconId = context.getApplicationInfo().icon;
        if (iconId == 0) {
            iconId = context.getResources().getIdentifier(StringResolver.resolve(""),
                    StringResolver.resolve(""), StringResolver.resolve(""));
            HMSLog.d(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            if (iconId == 0) {
                // The platform default keeps the result non-zero, so 0 is only returned for null
                // arguments.
                iconId = android.R.drawable.sym_def_app_icon;
                HMSLog.d(StringResolver.resolve(""),
                        StringResolver.resolve(""));
            }
        }
        return iconId;
    }

    /**
     * Creates an Icon from the application icon of the package named by the message.
     */
    @TargetApi(23)
    private static Icon createSmallIcon(Context context, PushMessage pushMessage) {
        if ((context == null) || (pushMessage == null)) {
            HMSLog.e(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            return null;
        }
        if (Build.VERSION.SDK_INT < 23) {
            HMSLog.i(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            return null;
        }
        PackageManager packagemanager = context.getPackageManager();
        try {
            // Both the package and its icon id come from the push id, so the id is resolved
            // against that package's resources rather than this context's.
            Icon smallIcon = Icon.createWithResource(pushMessage.getPushId(),
                    packagemanager
                            .getApplicationInfo(pushMessage.getPushId(), 0).icon);
            return smallIcon;
        } catch (PackageManager.NameNotFoundException packagex) {
            // Returning null lets applySmallIcon fall back to a resource id.
            HMSLog.e(StringResolver.resolve(""), packagex.toString());
        } catch (Exception e) {
            HMSLog.e(StringResolver.resolve(""), e.toString(), e);
        }
        return null;
    }

    private static boolean useCustomSmallIcon(Context context, PushMessage pushMessage) {
        // Icon exists only from API 23, so older platforms, or a push id equal to the resolved
        // constant, disable the custom path; a null push id does not match because equals returns
        // false.
        if ((StringResolver.resolve("").equals(pushMessage.getPushId())) ||
                (Build.VERSION.SDK_INT < 23)) {
            return false;
        }
        // Either PackageUtils check passing is enough to use the custom Icon.
        return (PackageUtils.isOwnPackage(context)) || PackageUtils.isOwnPackageName(context);
    }

    public static Bitmap loadLargeIcon(Context context, PushMessage pushMessage) {

        Bitmap largeIcon = null;
        if ((context == null) || (pushMessage == null)) {
            return largeIcon;
        }
        // One try covers all lookups, so a missing package or a failed cast below leaves largeIcon
        // as it stood, which is null at that point.
        try {
            // try to load the drawable resource named by the message
            if ((pushMessage.getSubtitle() != null)
                    && (pushMessage.getSubtitle().length() > 0)
                    && (!pushMessage.getSubtitle().equals("" + pushMessage.getSummary()))) {
                // Reached only for a non-empty subtitle that differs from the summary; the summary
                // is concatenated with an empty string, so a null summary compares as the text
                // null. The android.R.drawable instance only fills the object argument of the
                // reflective read.
                int resId = 0;
                resId = readNestedIntField(context, pushMessage.getSubtitle(),
                        StringResolver.resolve(""), new R.drawable());
                if (resId == 0) {
                    // getIdentifier is tried when reflection yields 0; it also returns 0 for an
                    // unknown name, which skips decoding.
                    resId = context.getResources().getIdentifier(pushMessage.getSubtitle(),
                            StringResolver.resolve(""), StringResolver.resolve(""));
                }
                HMSLog.d(StringResolver.resolve(""),
                        StringResolver.resolve("")
                                + pushMessage.getSubtitle() + StringResolver.resolve("") + resId);
                if (resId != 0) {
                    try {
                        // An OutOfMemoryError while decoding is caught here, so the method
                        // continues with largeIcon still null.
                        largeIcon = BitmapFactory.decodeResource(context.getResources(), resId);
                    } catch (OutOfMemoryError e) {
                        HMSLog.e(StringResolver.resolve(""),
                                StringResolver.resolve(""));
                    }
                }
            }

            // On EMUI SDK 11 and above the method stops here, returning the subtitle bitmap or
            // null, and never uses the application icon.
            if (HwBuildEx.VERSION.EMUI_SDK_INT >= 11) {
                HMSLog.i(StringResolver.resolve(""),
                        StringResolver.resolve(""));
                return largeIcon;
            }
            if ((largeIcon == null)
                    && (!StringResolver.resolve("").equals(pushMessage.getPushId()))) {
                HMSLog.i(StringResolver.resolve(""),
                        StringResolver.resolve("") + pushMessage.getPushId());
                // getApplicationIcon throws NameNotFoundException for an unknown package. A
                // drawable that is not a BitmapDrawable makes the cast throw ClassCastException,
                // which the generic catch turns into a null result.
                Drawable d = context.getPackageManager().getApplicationIcon(pushMessage.getPushId());
                BitmapDrawable bd = (BitmapDrawable) d;
                largeIcon = bd.getBitmap();
            }
        } catch (PackageManager.NameNotFoundException e) {
            HMSLog.e(StringResolver.resolve(""), "" + e.toString(), e);
        } catch (Exception e) {
            HMSLog.e(StringResolver.resolve(""), "" + e.toString(), e);
        }
        return largeIcon;
    }

    @TargetApi(23)
    public static void applySmallIcon(Context context, Notification.Builder notificationBuild,
                                      PushMessage pushMessage) {
        // Any null argument leaves the builder untouched.
        if ((context == null) || (notificationBuild == null) || (pushMessage == null)) {
            HMSLog.e(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            return;
        }
        if (useCustomSmallIcon(context, pushMessage)) {
            HMSLog.i(StringResolver.resolve(""),
                    StringResolver.resolve("") +
                            pushMessage.getPushId());
            // createSmallIcon returns null on older platforms or when the package cannot be found.
            Icon smallIcon = createSmallIcon(context, pushMessage);
            if (smallIcon != null) {
                notificationBuild.setSmallIcon(smallIcon);
            } else {
                // The int overload takes the resource id, which is non-zero here because both
                // arguments were checked above.
                notificationBuild.setSmallIcon(getSmallIconResId(context, pushMessage));
            }
        } else {
            // Without the custom path the icon always comes from this context's own resources or
            // the platform default.
            notificationBuild.setSmallIcon(getSmallIconResId(context, pushMessage));
        }
    }
}
