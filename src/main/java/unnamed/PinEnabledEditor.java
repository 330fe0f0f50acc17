/*
 * Edits a single preference, the PIN-enabled flag, stored under the hex code of the PIN_ENABLED
 * key. A null flag removes the key; otherwise the Boolean is stored.
 */
package unnamed;

import android.content.SharedPreferences;

/** A {@link CryptoPrefs.PrefsEditor} that will set whether PIN is enabled. */
public final class PinEnabledEditor implements CryptoPrefs.PrefsEditor {
  public final Boolean pinEnabled;

  public PinEnabledEditor(Boolean pinEnabled) {
    this.pinEnabled = pinEnabled;
  }

  @Override
  public final void apply(SharedPreferences.Editor editor) {
    CryptoPrefs.PrefKeys key = CryptoPrefs.PrefKeys.PIN_ENABLED;
    if (pinEnabled == null) {
      editor.remove(key.getHexCode());
    } else {
      editor.putBoolean(key.getHexCode(), pinEnabled);
    }
  }
}
