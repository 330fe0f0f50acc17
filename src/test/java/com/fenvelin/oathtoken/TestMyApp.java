package com.fenvelin.oathtoken;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.google.firebase.FirebaseApp;

import io.reactivex.schedulers.Schedulers;

import standin.AndroidKeyStoreStandIn;

/**
 * The host's set-up, shared by the tests and the start runner: what a device has and the
 * Robolectric host lacks, done before MyApp.onCreate reads it. Robolectric creates this class in
 * place of the manifest's MyApp (its Test-prefix rule).
 */
public class TestMyApp extends MyApp {
    /** A release signature: not the debug certificate (it is no certificate at all). */
    public static final Signature RELEASE = new Signature("00");
    /** The signature the package gets at the next onCreate. */
    public static Signature signature = RELEASE;

    @Override
    public void onCreate() {
        // A new application per test: polling left running by an earlier test's screens stops here.
        Schedulers.shutdown();
        // Started again after the shutdown, because MyApp's work needs running schedulers.
        Schedulers.start();
        // Before super.onCreate, which reads the signatures, the key store provider and Firebase.
        setUpHost(this, signature);
        super.onCreate();
    }

    /**
     * The package's signatures, as a device has them, the "AndroidKeyStore" provider, and the
     * default FirebaseApp that the manifest's FirebaseInitProvider starts on a device (the host runs
     * no content providers; an earlier test's instance goes first).
     */
    public static void setUpHost(Application app, Signature signature) {
        AndroidKeyStoreStandIn.install();
        // initializeApp throws if a default app already exists, so the earlier test's app is
        // cleared first.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(app);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{signature};
    }
}
