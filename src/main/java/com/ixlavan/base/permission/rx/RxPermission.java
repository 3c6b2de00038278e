package com.ixlavan.base.permission.rx;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

/** Asks whether the app holds runtime permissions: emits true when every one of them is granted. */
public class RxPermission {

    private final Context context;

    public RxPermission(Context context) {
        this.context = context;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        });
    }
}
