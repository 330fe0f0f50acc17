/*
 * Writes a held AES key string into a SharedPreferences editor under the DB_BIN_AES_KEY preference
 * key; the caller still has to commit or apply that editor.
 */
package unnamed;

import android.content.SharedPreferences;

public final class AesKeyPreferenceWriter implements CryptoPrefs.PrefsEditor
{
    public final String aesKey;
    
    @Override
    public final void apply(final SharedPreferences.Editor editor) {
        final String aesKey = this.aesKey;
        final CryptoPrefs.PrefKeys key = CryptoPrefs.PrefKeys.DB_BIN_AES_KEY;
        // A null key deletes any stored entry instead of storing a null value.
        if (aesKey == null) {
            editor.remove(key.key());
        }
        else {
            editor.putString(key.key(), aesKey);
        }
    }
    
    public AesKeyPreferenceWriter(final String aesKey) {
        this.aesKey = aesKey;
    }
}
