/*
 * A preference edit that writes the minimum PIN length as an int under the hex code of the
 * MIN_PIN_LENGTH key.
 */
package unnamed;

import android.content.SharedPreferences;

/** Stores the minimum PIN length from the policy. */
public final class MinPinLengthEditor implements CryptoPrefs.PrefsEditor {
    public final int value;

    public MinPinLengthEditor(int value) {
        this.value = value;
    }

    @Override
    public void apply(SharedPreferences.Editor editor) {
        editor.putInt(CryptoPrefs.PrefKeys.MIN_PIN_LENGTH.getHexCode(), value);
    }
}
