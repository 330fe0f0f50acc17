/*
 * A preference edit that writes the wrong-PIN count as an int under the hex code of the
 * PIN_ERROR_COUNTER key.
 */
package unnamed;

import android.content.SharedPreferences;

/** Stores the count of wrong PIN entries. */
public final class PinErrorCounterEditor implements CryptoPrefs.PrefsEditor {
    public final int value;

    public PinErrorCounterEditor(int value) {
        this.value = value;
    }

    @Override
    public void apply(SharedPreferences.Editor editor) {
        editor.putInt(CryptoPrefs.PrefKeys.PIN_ERROR_COUNTER.getHexCode(), value);
    }
}
