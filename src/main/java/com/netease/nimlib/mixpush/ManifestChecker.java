/*
 * Static checks that throw ManifestException when the app's manifest lacks a component the push
 * code needs. One method compares the package's declared services against a list of names. The
 * other two ask PackageManager which services or broadcast receivers answer an Intent, then look
 * among them for one by class name. Each exception message is a resolved format string filled in
 * with the missing name.
 */
package com.netease.nimlib.mixpush;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.gardalix.StringResolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ManifestChecker {
    /**
     * Consumes the caller's list: each declared name that is found is removed, so after a normal
     * return the list is empty and cannot be reused. A name listed twice is removed only once per
     * matching service, so the duplicate can remain and be reported.
     */
    public static void checkServicesDeclared(Context context, ArrayList<String> serviceNames) throws ManifestException {
        PackageInfo pkgInfo;

        try {
            pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            // Failure to read the app's own package info is rethrown as ManifestException, keeping
            // the cause.
            throw new ManifestException(StringResolver.resolve(""), e);
        }

        if (pkgInfo != null && pkgInfo.services != null) {
            for (int i = 0; i < pkgInfo.services.length; i++) {
                ServiceInfo serviceInfo = pkgInfo.services[i];
                // Services with an empty name, or whose name is not in the wanted list, are
                // skipped.
                if (TextUtils.isEmpty(serviceInfo.name) || !serviceNames.contains(serviceInfo.name)) {
                    continue;
                }

                serviceNames.remove(serviceInfo.name);

                // Stops scanning once every wanted name has been seen.
                if (serviceNames.isEmpty()) {
                    break;
                }
            }
        }

        if (!serviceNames.isEmpty()) {
            // Only the first remaining name is reported; for example, wanted [A, B] with only A
            // declared throws naming B.
            String serviceName = serviceNames.iterator().next();
            throw new ManifestException(String.format(StringResolver.resolve(""), serviceName));
        }
    }


    public static void checkServiceResolvable(PackageManager pm, Intent intent, String serviceName) throws ManifestException {
        boolean declared = false;
        // GET_SIGNATURES is requested, but only serviceInfo.name is compared, and it must match as
        // an exact string.
        List<ResolveInfo> resolveList = pm.queryIntentServices(intent, PackageManager.GET_SIGNATURES);
        Iterator<ResolveInfo> it = resolveList.iterator();

        while (it.hasNext()) {
            ResolveInfo info = it.next();
            ServiceInfo serviceInfo = info.serviceInfo;

            if (serviceInfo != null && serviceName.equals(serviceInfo.name)) {
                declared = true;
                break;
            }
        }

        // Also throws when the query returns an empty list.
        if (!declared) {
            throw new ManifestException(String.format(StringResolver.resolve(""), serviceName));
        }
    }


    public static void checkReceiverResolvable(PackageManager pm, Intent intent, String receiverName) throws ManifestException {
        boolean declared = false;
        // A receiver counts as declared only when some resolved entry's activityInfo.name equals
        // receiverName exactly.
        List<ResolveInfo> resolveList = pm.queryBroadcastReceivers(intent, 0);
        Iterator<ResolveInfo> it = resolveList.iterator();

        while (it.hasNext()) {
            ResolveInfo info = it.next();
            ActivityInfo receiverInfo = info.activityInfo;

            if (receiverInfo != null && receiverName.equals(receiverInfo.name)) {
                declared = true;
                break;
            }
        }

        if (!declared) {
            throw new ManifestException(String.format(StringResolver.resolve(""), receiverName));
        }
    }
}
