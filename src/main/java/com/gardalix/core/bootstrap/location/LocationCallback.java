/*
 * Receives location results, and the default update hook forwards straight to onLocationResult.
 */
package com.gardalix.core.bootstrap.location;

import android.location.Location;

public interface LocationCallback {
    void onLocationResult(Location location);

    default void onLocationUpdate(Location location) {
        onLocationResult(location);
    }
}
