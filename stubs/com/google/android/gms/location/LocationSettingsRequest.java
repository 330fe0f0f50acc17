// Stand-in for Google Play services' location, a host program (it cannot run here): locations come from
// Android's LocationManager.
package com.google.android.gms.location;

import java.util.Collection;

public final class LocationSettingsRequest {
    public static final class Builder {
        /**
         * The requests and alwaysShow are dropped, unlike Play services.
         */
        public Builder addAllLocationRequests(Collection<LocationRequest> all) {
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
