package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

/**
 * The PIN: its salted hash in preferences, and after an unlock the entered PIN as the secret the
 * start-up task derives the AES key's wrapping key from. The secret is kept only until start-up
 * finishes or the data is reset.
 */
public final class PinStore {
    /**
     * volatile, so a secret set on one thread is seen by the start-up task on another.
     */
    public volatile String secret = "";

    public String getSecret() {
        return secret;
    }

    public void unlock(String pin) {
        secret = pin;
    }

    public void reset() {
        secret = "";
    }

    public void finishInit() {
        secret = "";
    }

    public Boolean isPinSet() {
        return CryptoPrefs.instance.getString(CryptoPrefs.PrefKeys.PIN_HASH.getKey(), null) != null;
    }

    /**
     * Stores the hash of a new PIN; the AES key kept since start-up is wrapped again with the key
     * derived from it, so the next start unlocks it with the new PIN.
     */
    public void setPin(String pin) throws GeneralSecurityException {
        // The hash is written before the key is wrapped again; if wrapping throws, the new hash is
        // already stored.
        CryptoPrefs.instance.edit(new PinHashPreference(hash(pin, CryptoPrefs.PrefKeys.PIN_HASH_SALT)));
        String aesKey = CryptoPrefs.instance.getString(CryptoPrefs.PrefKeys.DB_BIN_AES_KEY.getKey(), null);
        // With no stored AES key there is nothing to wrap again.
        if (aesKey != null) {
            storeEncryptedKey(Base64.decode(aesKey, Base64.NO_WRAP), pin);
        }
    }

    public boolean verify(String pin) {
        String stored = CryptoPrefs.instance.getString(CryptoPrefs.PrefKeys.PIN_HASH.getKey(), null);
        // False when no PIN hash is stored.
        return stored != null && stored.equals(hash(pin, CryptoPrefs.PrefKeys.PIN_HASH_SALT));
    }

    /** The key that wraps the AES key, from the secret and its own salt. */
    public byte[] deriveKey(String secret) {
        // Uses ENC_PIN_SALT, not PIN_HASH_SALT, so the wrapping key differs from the stored hash
        // of the same PIN.
        return AppUtils.sha256(secret.getBytes(StandardCharsets.UTF_8), salt(CryptoPrefs.PrefKeys.ENC_PIN_SALT));
    }

    /** Makes a new random AES key and stores it encrypted with the key derived from the secret. */
    public void createEncryptedKey(String secret) throws GeneralSecurityException {
        // 32 random bytes, a 256-bit key for encryptAes256.
        byte[] aesKey = new byte[32];
        new SecureRandom().nextBytes(aesKey);
        storeEncryptedKey(aesKey, secret);
    }

    public void storeEncryptedKey(byte[] aesKey, String secret) throws GeneralSecurityException {
        byte[] encrypted = AppUtils.encryptAes256(aesKey, deriveKey(secret));
        CryptoPrefs.instance.edit(new EncryptedKeyWriter(Base64.encodeToString(encrypted, Base64.NO_WRAP)));
    }

    public static String hash(String pin, CryptoPrefs.PrefKeys saltKey) {
        // The same PIN and salt always give the same string, which is what verify compares.
        return AppUtils.toHexString(AppUtils.sha256(pin.getBytes(StandardCharsets.UTF_8), salt(saltKey)), true);
    }

    /** The salt stored under the key, made and stored on first use. */
    public static synchronized byte[] salt(CryptoPrefs.PrefKeys key) {
        String salt = CryptoPrefs.instance.getString(key.getKey(), null);
        if (salt == null) {
            // 16 random bytes, stored as hex so the same salt is read back on every later call.
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            final String created = AppUtils.toHexString(bytes, true);
            // created is final so the lambda can capture it.
            CryptoPrefs.instance.edit(editor -> editor.putString(key.getKey(), created));
            salt = created;
        }
        return AppUtils.hexToBytes(salt);
    }
}
