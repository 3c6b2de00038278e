package com.gardalix.core.bootstrap.location;

import android.location.Location;

public interface LocationCallback {
    void onLocationUpdate(Location location);
}
