/*
 * A preference edit that writes one boolean, under the hex code of the MIGRATED key, into the
 * editor it is given.
 */
package unnamed;

import android.content.SharedPreferences;

/** Records whether the legacy data migration has run. */
public final class MigratedEditor implements CryptoPrefs.PrefsEditor {
    public final boolean value;

    public MigratedEditor(boolean value) {
        this.value = value;
    }

    @Override
    public void apply(SharedPreferences.Editor editor) {
        editor.putBoolean(CryptoPrefs.PrefKeys.MIGRATED.getHexCode(), value);
    }
}
