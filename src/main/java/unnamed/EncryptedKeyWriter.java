/*
 * Writes the encrypted AES key into a SharedPreferences editor under the ENC_AES_KEY preference
 * key, and removes that entry instead when the held value is null.
 */
package unnamed;

import android.content.SharedPreferences;

public final class EncryptedKeyWriter implements CryptoPrefs.PrefsEditor {

  public final String encAesKey;

  public EncryptedKeyWriter(String encAesKey) {
    this.encAesKey = encAesKey;
  }


  @Override
  public void apply(SharedPreferences.Editor editor) {
    CryptoPrefs.PrefKeys key = CryptoPrefs.PrefKeys.ENC_AES_KEY;
    String encAesKey = this.encAesKey;
    if (encAesKey == null) {
      editor.remove(key.getKey());
    } else {
      editor.putString(key.getKey(), encAesKey);
    }
  }
}
