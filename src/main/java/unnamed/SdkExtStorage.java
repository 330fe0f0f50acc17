/*
 * Each ExtStorage callback becomes one DAO call wrapped in run. The option, authenticator and
 * history callbacks share the ids, load, save and delete helpers and differ only in the type given
 * to ids and save. Load and delete look rows up by id alone. Any exception from the work, or from
 * waiting for it, comes back as an IllegalStateException.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.fenvelin.oathtoken.data.AppDatabase;
import com.norberen.aucoresdk.ExtStorage;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The SDK's storage in the app database: options, authenticators and history records are rows of
 * encrypted_entities by type, blobs rows of blobs. The SDK hands values as Base64 and id lists
 * tab-separated. Calls from the main thread run on the database's executor and wait for it.
 */
public final class SdkExtStorage extends ExtStorage {
    public static final String OPTION = "option";
    public static final String AUTHENTICATOR = "authenticator";
    public static final String HISTORY = "history";

    /**
     * The context is not used; all storage goes through AppDatabase.instance.
     */
    public SdkExtStorage(Context context) {
    }

    public static <T> T run(Callable<T> work) {
        try {
            // On a worker thread the work runs inline. On the main thread it is queued on the
            // query executor and get() waits, so the main thread stays blocked until the query
            // ends.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                return work.call();
            }
            FutureTask<T> task = new FutureTask<>(work);
            AppDatabase.instance.queryExecutor.execute(task);
            return task.get();
        } catch (Exception e) {
            // Checked exceptions from call(), and ExecutionException or InterruptedException from
            // get(), are all wrapped with the cause attached.
            throw new IllegalStateException(e);
        }
    }

    public static String ids(String type) {
        // The DAO's ids of the given type become one string; for example, ids a and b become a, a
        // tab, then b.
        return run(() -> TextUtils.join("\t", AppDatabase.instance.encryptedEntityDao().idsOfType(type)));
    }

    public static String load(String id) {
        return run(() -> {
            EncryptedEntity entity = AppDatabase.instance.encryptedEntityDao().load(id);
            // A missing row, or a row without data, loads as null; NO_WRAP keeps the Base64 on a
            // single line.
            return entity == null || entity.data == null ? null : Base64.encodeToString(entity.data, Base64.NO_WRAP);
        });
    }

    public static void save(String type, String id, String value) {
        run(() -> {
            // DEFAULT decoding accepts line breaks as well as the unwrapped form that load
            // produces.
            AppDatabase.instance.encryptedEntityDao().save(new EncryptedEntity(id, type, Base64.decode(value, Base64.DEFAULT)));
            return null;
        });
    }

    public static void delete(String id) {
        run(() -> {
            AppDatabase.instance.encryptedEntityDao().delete(id);
            return null;
        });
    }

    @Override
    public String loadOptionIds() {
        return ids(OPTION);
    }

    @Override
    public String loadOption(String key) {
        return load(key);
    }

    @Override
    public void saveOption(String key, String value) {
        save(OPTION, key, value);
    }

    @Override
    public void deleteOption(String key) {
        delete(key);
    }

    @Override
    public String loadAuthenticatorIds() {
        return ids(AUTHENTICATOR);
    }

    @Override
    public String loadAuthenticator(String key) {
        return load(key);
    }

    @Override
    public void saveAuthenticator(String key, String value) {
        save(AUTHENTICATOR, key, value);
    }

    @Override
    public void deleteAuthenticator(String key) {
        delete(key);
    }

    @Override
    public String loadHistoryRecordIds() {
        return ids(HISTORY);
    }

    @Override
    public String loadHistoryRecord(String key) {
        return load(key);
    }

    @Override
    public void saveHistoryRecord(String key, String value) {
        save(HISTORY, key, value);
    }

    @Override
    public void deleteHistoryRecord(String key) {
        delete(key);
    }

    @Override
    public String loadBlob(String key) {
        return run(() -> {
            byte[] data = AppDatabase.instance.blobDao().load(key);
            // A missing blob loads as null, the same as a missing entity in load.
            return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
        });
    }

    @Override
    public void saveBlob(String key, String value) {
        run(() -> {
            AppDatabase.instance.blobDao().save(key, Base64.decode(value, Base64.DEFAULT));
            return null;
        });
    }

    @Override
    public void deleteBlob(String key) {
        run(() -> {
            AppDatabase.instance.blobDao().delete(key);
            return null;
        });
    }
}
