/*
 * Writes a primitive boolean under the IS_BIO_REQUIRED key's hex code. The value is never null, so
 * the key is always written, never removed, and committing is left to the caller.
 */
package unnamed;

import android.content.SharedPreferences;

/** Sets whether the policy requires biometrics. */
public final class BioRequiredEditor implements CryptoPrefs.PrefsEditor {
    public final boolean value;

    public BioRequiredEditor(boolean value) {
        this.value = value;
    }

    @Override
    public void apply(SharedPreferences.Editor editor) {
        editor.putBoolean(CryptoPrefs.PrefKeys.IS_BIO_REQUIRED.getHexCode(), value);
    }
}
