/*
 * Edit step that writes the given value under the PIN_HASH key's hex code, or removes that key
 * when the value is null.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PinHashPreference implements CryptoPrefs.PrefsEditor {
    public final String pin;

    public PinHashPreference(String pin) {
        this.pin = pin;
    }

    @Override
    public final void apply(SharedPreferences.Editor editor) {
        if (pin == null) editor.remove(CryptoPrefs.PrefKeys.PIN_HASH.getHexCode());
        else editor.putString(CryptoPrefs.PrefKeys.PIN_HASH.getHexCode(), this.pin);
    }
}
