/*
 * Robolectric tests of app start-up and settings against the real application. They cover storage
 * round-trips, keeping the AES key across restarts, migrating a legacy SQLite table, applying
 * server policies, and the debug flag taken from the signing certificate. init drives the start-up
 * task and spins the main looper until the task's callback fires. policy fakes the SDK's policy
 * interface so that each policy value can be chosen.
 */
package com.fenvelin.oathtoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.fenvelin.oathtoken.data.AppDatabase;
import com.norberen.aucoresdk.IPolicy;
import com.norberen.aucoresdk.Policy;
import com.norberen.aucoresdk.SdkProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.CryptoPrefs;
import unnamed.CryptoPrefs.PrefKeys;
import unnamed.DataMigration;
import unnamed.FeatureFlags;
import unnamed.MinPinLengthEditor;
import unnamed.SdkExtStorage;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    /** A certificate of the default debug key: "CN=Android Debug,O=Android,C=US". */
    static final String DEBUG_CERT = "308201873082012ea003020102020900c5408623f37f2d55300a06082a8648ce3d0403023037310b30090603550406130255533110300e060355040a1307416e64726f6964311630140603550403130d416e64726f69642044656275673020170d3236313231323139303230375a180f32303534303432393139303230375a3037310b30090603550406130255533110300e060355040a1307416e64726f6964311630140603550403130d416e64726f69642044656275673059301306072a8648ce3d020106082a8648ce3d030107034200042a5d194fff38ee5aef2a74c7e55060c88eda58a9cae7dfb959fd5b67ed6c086783962a5c9d9d437c8230daffccf6a641c0047f014cd02dfac5a9723b130ce1ada321301f301d0603551d0e041604143a03314007ad616dbb292ec5bc118ddefe21b60c300a06082a8648ce3d04030203470030440220400e4a8098a775b94ee0758fc33c1f03e869aca71c57b40b98b0a1f00dd8bbb402203bf4aadaf5b68c259fbe41ab70f2f0ddc699f9dfc1962d9320ad68c33362fa29";

    /**
     * The application under test, fetched again before each test.
     */
    MyApp app;

    @Before
    public void setUp() {
        app = (MyApp) RuntimeEnvironment.getApplication();
    }

    /** Runs the start-up task the way AuthBaseActivity does and waits for its callback. */
    void init(String pin) {
        // resetting is forced to false before the task runs, whatever an earlier call left in it.
        app.resetting = false;
        // With a null PIN nothing is unlocked before start-up runs.
        if (pin != null) app.pinStore.unlock(pin);
        AtomicBoolean done = new AtomicBoolean();
        app.clearDataThen(() -> done.set(true));
        // Polls for up to 500 rounds of idling the main looper and then sleeping 10 ms, about five
        // seconds. Idling lets main-thread posts run while the background work proceeds.
        for (int i = 0; i < 500 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertTrue("start-up task finished", done.get());
    }

    /**
     * Builds a Policy over a dynamic IPolicy proxy that answers by method name. It returns the two
     * flags, the minimum length boxed as an Integer and the update stamp as a Double; any other
     * method gets null.
     */
    static Policy policy(boolean pin, boolean bio, int minPinLength, double updated) {
        return new Policy((IPolicy) Proxy.newProxyInstance(IPolicy.class.getClassLoader(), new Class[]{IPolicy.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "IsPinRequired": return pin;
                case "IsBioRequired": return bio;
                case "GetMinPinLength": return minPinLength;
                case "GetUpdated": return updated;
                default: return null;
            }
        }));
    }

    @Test
    public void startBuildsDatabaseAndPreferences() {
        // No init call has run here, so these checks see only what creating the app builds.
        assertNotNull(AppDatabase.instance);
        assertFalse(FeatureFlags.enabled);
        SdkExtStorage storage = new SdkExtStorage(app);
        // Each save is read straight back through the same storage object.
        storage.saveBlob("logo", "AQID");
        storage.saveAuthenticator("a1", "BAU=");
        assertEquals("AQID", storage.loadBlob("logo"));
        // With one saved authenticator, the id list is just "a1".
        assertEquals("a1", storage.loadAuthenticatorIds());
        assertEquals("", storage.loadOptionIds());
        storage.deleteAuthenticator("a1");
        // After deleteAuthenticator, loading the same id gives null.
        assertNull(storage.loadAuthenticator("a1"));
        CryptoPrefs.instance.edit(new MinPinLengthEditor(6));
        // The stored minimum of 6 wins over the fallback argument of 4.
        assertEquals(6, app.getMinPinLength(4));
    }

    @Test
    public void aesKeySurvivesRestartThroughEncryptedCopy() {
        // The first start with PIN 1234 creates the key and stores an encrypted copy of it in
        // CryptoPrefs.
        init("1234");
        String key = SdkProxy.getInstance().getAesKey();
        assertNotNull(key);
        assertNotNull(CryptoPrefs.instance.getString(PrefKeys.ENC_AES_KEY.getKey(), null));
        assertEquals("", app.pinStore.getSecret());
        // a restart: the SDK holds no (or another) key; the PIN unlocks the encrypted local copy
        SdkProxy.getInstance().setAesKey("AAAA");
        init("1234");
        // The second init restores the first key from that copy, replacing "AAAA".
        assertEquals(key, SdkProxy.getInstance().getAesKey());
    }

    @Test
    public void legacyRecordIsMigratedOnce() {
        // The legacy database and table are created under DataMigration's own names, so start-up
        // finds them.
        SQLiteDatabase legacy = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DataMigration.LEGACY_DATABASE), null);
        legacy.execSQL("CREATE TABLE " + DataMigration.LEGACY_TABLE + " (ID INTEGER, ID_PARENT INTEGER, REC_NAME TEXT, REC_VALUE TEXT, IS_ENCRYPTED INTEGER)");
        // Row 1 is the AUTH parent; rows 2 to 7 point to it through ID_PARENT and each carries one
        // field.
        String[][] rows = {{"1", null, "AUTH", null}, {"2", "1", "DEVICE_ID", "0a1b"}, {"3", "1", "SERVER_URL", "https://as.example"},
                {"4", "1", "SECRET", "3132333435"}, {"5", "1", "STEP", "30"}, {"6", "1", "LENGTH", "6"}, {"7", "1", "INFO", "Legacy"}};
        for (String[] row : rows) {
            // The four bound values fill the first four columns; IS_ENCRYPTED is always 0 here.
            legacy.execSQL("INSERT INTO " + DataMigration.LEGACY_TABLE + " VALUES (?,?,?,?,0)", row);
        }
        legacy.close();
        init(null);
        assertTrue(CryptoPrefs.instance.getBoolean(PrefKeys.MIGRATED.getKey(), false));
        String ids = SdkProxy.getInstance().getAuthenticatorIdsOrderBy(true);
        // The ids come tab-separated, so exactly one piece means exactly one authenticator.
        assertEquals(1, ids.split("\t").length);
        // The info starts with the legacy INFO value and a tab, the same layout that
        // TokenTemplate.call writes.
        assertTrue(SdkProxy.getInstance().getAuthenticatorBy(ids).getInfo().startsWith("Legacy\t"));
        init(null);
        // With MIGRATED already set, the second start adds nothing and the id list stays the same.
        assertEquals(ids, SdkProxy.getInstance().getAuthenticatorIdsOrderBy(true));
    }

    @Test
    public void serverPolicySetsPinAndBiometricFlags() {
        // Stamp 1.0: PIN required, no biometrics, minimum length 6.
        app.applyPolicy(policy(true, false, 6, 1.0));
        assertEquals(6, app.getMinPinLength(4));
        assertTrue(CryptoPrefs.instance.getBoolean(PrefKeys.IS_PIN_REQUIRED.getKey(), false));
        assertTrue(app.isPinEnabled());
        assertFalse(CryptoPrefs.instance.getBoolean(PrefKeys.IS_BIO_REQUIRED.getKey(), true));
        // an unchanged policy (same update stamp) is not applied again
        app.applyPolicy(policy(false, true, 4, 1.0));
        // Still 6, not 4, because stamp 1.0 has already been applied.
        assertEquals(6, app.getMinPinLength(4));
        // biometrics only: the app key is made in the key store and fingerprint login is on
        app.applyPolicy(policy(false, true, 4, 2.0));
        assertTrue(CryptoPrefs.instance.getBoolean(PrefKeys.IS_BIO_REQUIRED.getKey(), false));
        assertFalse(app.isPinEnabled());
        assertTrue(app.isFingerprintEnabled());
    }

    @Test
    public void debugSignedPackageTurnsDebugFlagOn() {
        // TestMyApp.signature is set to the debug certificate before onCreate runs again.
        TestMyApp.signature = new Signature(DEBUG_CERT);
        try {
            app.onCreate();
            assertTrue(FeatureFlags.enabled);
        } finally {
            // Restored in finally, so a failed assert cannot leave later code with the debug
            // signature.
            TestMyApp.signature = TestMyApp.RELEASE;
        }
        app.onCreate();
        // Back on the release signature, a fresh onCreate turns the flag off again.
        assertFalse(FeatureFlags.enabled);
    }
}
