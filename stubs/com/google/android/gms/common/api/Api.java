// Stand-in for Google Play services' location, a host program (it cannot run here): locations come from
// Android's LocationManager.
package com.google.android.gms.common.api;

/** Names an API a GoogleApiClient connects to. */
public final class Api<O> {
    public Api(String name) {
    }
}
