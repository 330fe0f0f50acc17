// Stand-in for Google Play services' location, a host program (it cannot run here): locations come from
// Android's LocationManager.
package com.google.android.gms.common.api;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/** Connects at once when the device has a location service; callbacks arrive on the main looper. */
public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failureListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The API is ignored, while Play services' Builder records each added API for the client
         * to connect to.
         */
        public Builder addApi(Api<? extends Object> api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failureListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Builder builder;
    private boolean connected;

    GoogleApiClient(Builder builder) {
        this.builder = builder;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Success depends only on a LocationManager existing, not on Play services being
            // installed, which decides SERVICE_MISSING in the real client.
            if (builder.context.getSystemService(Context.LOCATION_SERVICE) instanceof LocationManager) {
                connected = true;
                for (ConnectionCallbacks c : builder.callbacks) c.onConnected(null);
            } else {
                ConnectionResult result = new ConnectionResult(ConnectionResult.SERVICE_MISSING);
                for (OnConnectionFailedListener l : builder.failureListeners) l.onConnectionFailed(result);
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
