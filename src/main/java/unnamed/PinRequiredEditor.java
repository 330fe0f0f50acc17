/*
 * Preference edit for the pin-required flag: a null value removes the key, and otherwise the
 * boolean is stored under it.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PinRequiredEditor implements CryptoPrefs.PrefsEditor {
    public final Boolean value;

    public PinRequiredEditor(Boolean value) {
        this.value = value;
    }

    @Override
    public final void apply(SharedPreferences.Editor editor) {
        CryptoPrefs.PrefKeys key = CryptoPrefs.PrefKeys.IS_PIN_REQUIRED;
        // Null means unset, so the entry is dropped rather than written as false.
        if (this.value == null) {
            editor.remove(key.key());
        } else {
            editor.putBoolean(key.key(), this.value);
        }
    }
}
