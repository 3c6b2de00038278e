package com.ixlavan.base.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixlavan.base.permission.rx.RxPermission;

/** The runtime-permission helper under the name the screens use: {@link RxPermission} plus a single check. */
public class PermissionHelper extends RxPermission {

    private final Context context;

    public PermissionHelper(Context context) {
        super(context);
        this.context = context;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasPermission(String permission) {
        return isGranted(permission);
    }

    /** True when the system would show its request for the permission again (it was denied, not for good). */
    public boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /** True while the permission is not granted and the app may still ask for it. */
    public boolean canRequestPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }
}
