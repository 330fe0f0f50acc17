package unnamed;

import android.content.SharedPreferences;

/** Stores the count of wrong PIN entries. */
public final class ValueEvent implements CryptoPrefs.PrefsEditor {
    public final int value;

    public ValueEvent(int value) {
        this.value = value;
    }

    @Override
    public void apply(SharedPreferences.Editor editor) {
        editor.putInt(CryptoPrefs.PrefKeys.PIN_ERROR_COUNTER.getHexCode(), value);
    }
}
