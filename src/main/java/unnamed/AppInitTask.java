/*
 * Startup task that sets SDK logging, console debug and clear-HTTP all from one feature flag, and
 * loads the database AES key into MyApp. It then runs the data migration while the migrated
 * preference is not true, applies the SDK policy and finishes PIN-store setup. The key is either
 * decoded from stored Base64 text or decrypted from the stored encrypted key with a key derived
 * from the PIN secret. On success resetting becomes true; any exception sets it to false and is
 * rethrown wrapped in RuntimeException.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import com.fenvelin.oathtoken.MyApp;
import com.norberen.aucoresdk.SdkProxy;

public final class AppInitTask implements TaskRunner.Task {
    public final MyApp app;

    @Override
    public final Object call(Object arg) {
        MyApp myApp = app;
        try {
            SdkProxy.getInstance().setLoggingMode(FeatureFlags.enabled);
            SdkProxy.getInstance().setLoggingDebugToConsole(FeatureFlags.enabled);
            SdkProxy.getInstance().setClearHttpAllowed(FeatureFlags.enabled);

            String aesKeyText = CryptoPrefs.instance.getString(CryptoPrefs.PrefKeys.DB_BIN_AES_KEY.key(), null);
            // A non-empty PIN secret takes precedence: the key then comes from decryption even
            // when a plain key is stored.
            if (!myApp.pinStore.getSecret().isEmpty() || aesKeyText == null || aesKeyText.isEmpty()) {
                PinStore pinStore = myApp.pinStore;

                CryptoPrefs.PrefKeys encKey = CryptoPrefs.PrefKeys.ENC_AES_KEY;
                String encryptedKey = CryptoPrefs.instance.getString(encKey.key(), null);
                // A missing encrypted key is created from the secret first and read back before
                // decryption.
                if (encryptedKey == null) {
                    pinStore.createEncryptedKey(pinStore.getSecret());
                    encryptedKey = CryptoPrefs.instance.getString(encKey.key(), null);
                }
                byte[] derivedKey = pinStore.deriveKey(pinStore.getSecret());
                // NO_WRAP, matching how the key text is stored.
                MyApp.storeAesKey(AppUtils.decryptAes256(Base64.decode(encryptedKey, Base64.NO_WRAP), derivedKey));
            } else {
                MyApp.storeAesKey(Base64.decode(aesKeyText, Base64.NO_WRAP));
            }
            Context applicationContext = myApp.getApplicationContext();
            if (!CryptoPrefs.instance.getBoolean(CryptoPrefs.PrefKeys.MIGRATED.key(), Boolean.FALSE)) {
                new DataMigration(applicationContext).run(new AuthenticatorSyncCallback());
            }
            myApp.applyPolicy(SdkProxy.getInstance().getPolicy());
            myApp.pinStore.finishInit();
            myApp.resetting = true;
        } catch (Exception e) {
            myApp.resetting = false;
            throw new RuntimeException(e);
        }
        return null;
    }

    public AppInitTask(MyApp app) {
        this.app = app;
    }

}
