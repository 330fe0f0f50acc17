// Stand-in for Google Play services' location, a host program (it cannot run here): locations come from
// Android's LocationManager.
package com.google.android.gms.location;

public final class LocationRequest {
    private long fastestInterval = 600000L;

    public LocationRequest() {
    }

    /**
     * Priority and interval are ignored here; Play services keeps them.
     */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }
}
