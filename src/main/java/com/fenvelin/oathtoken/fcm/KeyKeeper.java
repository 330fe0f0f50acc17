/*
 * Sticky service that holds a byte-array key in memory: each start command replaces the key with
 * the intent's key extra, and clients bound in the same process read it through the local binder.
 */
package com.fenvelin.oathtoken.fcm;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class KeyKeeper extends Service {

    public byte[] key;

    public final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        public KeyKeeper getService() {
            return KeyKeeper.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        key = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent leaves the current key unchanged.
            return Service.START_STICKY;
        }

        // A start without a key extra sets key to null.
        key = intent.getByteArrayExtra("key");

        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
    }
}
