/*
 * Wraps one private SharedPreferences file, "dev_prefs", behind a shared static instance, with
 * typed getters and a synchronized edit. edit hands an editor to a caller callback and commits the
 * staged changes afterwards. The context field must be set before any call, because every access
 * opens the preferences through it. Keys come from the PrefKeys enum as the hex form of each
 * constant's number.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class CryptoPrefs {
    public Context context;
    /**
     * Created at class load with a null context.
     */
    public static CryptoPrefs instance = new CryptoPrefs();

    public CryptoPrefs() {
    }



    public final SharedPreferences getPreferences() {
        return  this.context.getSharedPreferences("dev_prefs", Context.MODE_PRIVATE);
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    /**
     * Synchronized, so edits through this instance commit one at a time; if the callback throws,
     * commit is skipped and the exception is swallowed.
     */
    public synchronized void edit(PrefsEditor prefsEditor) {
        SharedPreferences.Editor editor = getPreferences().edit();
        try {
            prefsEditor.apply(editor);
            editor.commit();
        } catch (Exception e) {
        }
    }


    public enum PrefKeys {
        ENC_AES_KEY(8678237545L),
        PIN_HASH_SALT(7089527183L),
        PIN_HASH(1396422480L),
        ENC_PIN(3883783131L),
        ENC_PIN_SALT(5375988835L),
        MIGRATED(6957288280L),
        MIN_PIN_LENGTH(7127489153L),
        IS_BIO_REQUIRED(2293141134L),
        IS_PIN_REQUIRED(64392776L),
        PIN_ENABLED(7208179857L),
        FINGERPRINT_ENABLED(7258179851L),
        PIN_ERROR_COUNTER(789242539667L),
        START_LINK(789242530667L),
        ENCRYPTED_DATA(239242530667L),
        MIGRATION_SALT(777242530667L),
        APP_VERSION_CODE(1997537645L),
        DB_BIN_AES_KEY(1667537545L);

        public long val;
        PrefKeys(long code) {
            val = code;
        }
        /**
         * Lowercase hex without leading zeros, so a value of 255 would give "ff".
         */
        public String getHexCode() { return Long.toHexString(val); }
        /**
         * getKey and key both return the same string as getHexCode.
         */
        public String getKey() { return getHexCode(); }
        public String key() { return getHexCode(); }
    }

    /**
     * Callback that stages changes on the editor; edit commits them once it returns.
     */
    public interface PrefsEditor {
        void apply(SharedPreferences.Editor editor);
    }

}
