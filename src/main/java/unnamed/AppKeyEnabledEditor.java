package unnamed;

import android.content.SharedPreferences;

/** Sets whether the app key (biometric login) is enabled. */
public final class AppKeyEnabledEditor implements CryptoPrefs.PrefsEditor {
    public final Boolean value;

    public AppKeyEnabledEditor(Boolean value) {
        this.value = value;
    }

    @Override
    public void apply(SharedPreferences.Editor editor) {
        // Stored under the key's hex code, not its enum name.
        CryptoPrefs.PrefKeys key = CryptoPrefs.PrefKeys.FINGERPRINT_ENABLED;
        // Null removes the stored key instead of writing false.
        if (value == null) {
            editor.remove(key.getHexCode());
        } else {
            editor.putBoolean(key.getHexCode(), value);
        }
    }
}
