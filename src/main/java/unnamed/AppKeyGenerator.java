package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;

/**
 * Makes the RSA app key "APP_KEY" in the Android key store; it decrypts only after biometric
 * authentication (PincodeActivity's OAEP cipher).
 */
public final class AppKeyGenerator {
    /**
     * Generating again under the same alias replaces the key, so data encrypted for the old key
     * can no longer be decrypted.
     */
    public void generate() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
        generator.initialize(new KeyGenParameterSpec.Builder("APP_KEY", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA1)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                .setUserAuthenticationRequired(true)
                .build());
        generator.generateKeyPair();
    }
}
