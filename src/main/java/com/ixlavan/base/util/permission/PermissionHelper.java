package com.ixlavan.base.util.permission;

import android.content.Context;
import android.content.pm.PackageManager;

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
}
