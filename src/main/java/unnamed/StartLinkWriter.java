/*
 * Preference edit step that stores the held link under the START_LINK key, or removes that key
 * when the link is null; it only changes the given editor and leaves applying the edit to the
 * caller.
 */
package unnamed;

import android.content.SharedPreferences;

public final class StartLinkWriter implements CryptoPrefs.PrefsEditor {
    @Override
    public final void apply(SharedPreferences.Editor sharedPreferencesEditor) {
        String link = this.value;
        CryptoPrefs.PrefKeys prefKey = CryptoPrefs.PrefKeys.START_LINK;
        if (link == null) {
            sharedPreferencesEditor.remove(prefKey.getKey());
        } else {
            sharedPreferencesEditor.putString(prefKey.getKey(), link);
        }
    }

    public StartLinkWriter(String value) {
        this.value = value;
    }

    public final String value;
}
