/*
 * Turns a list of stored records into SDK authenticators: for each record it reads the needed
 * preference entries one key at a time, passes them to the SDK proxy's factory, attaches combined
 * info text, and saves the result. The success path and the error path both end by writing the
 * same migrated flag through CryptoPrefs, so the flag is set even when the sync fails.
 */
package unnamed;

import com.norberen.aucoresdk.Authenticator;
import com.norberen.aucoresdk.SdkProxy;

import java.util.List;

/**
 * Creates and saves an SDK authenticator for every stored record, then stores a completion flag.
 * */
public final class AuthenticatorSyncCallback extends CallbackBase {

    @Override
    public Object extractResult(SyncResult syncResult) {
        // The sync result's payload is handed to onSuccess, which expects it to be a list of
        // AuthenticatorRecord.
        return syncResult.getResult();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object result) {

        for(AuthenticatorRecord rec : (List<AuthenticatorRecord>) result) {

            SdkProxy proxy = SdkProxy.getInstance();

            String deviceID;
            String projectID = null;
            // Each key is read under its own lock on the record, so the values are not taken
            // together under one lock.
            synchronized (rec) {
                PreferenceEntry entry = rec.getEntry(PreferenceKey.DEVICE_ID, false);
                deviceID = entry != null ? entry.value : null;
            }
            String serverUrl;
            synchronized (rec) {
                PreferenceEntry entry = rec.getEntry(PreferenceKey.SERVER_URL, false);
                serverUrl = entry != null ? entry.value : null;
            }
            String secret;
            synchronized (rec) {
                PreferenceEntry entry = rec.getEntry(PreferenceKey.SECRET, false);
                secret = entry == null ? null : entry.value;
            }
            String secretAdditional;
            synchronized (rec) {
                PreferenceEntry entry = rec.getEntry(PreferenceKey.SECRET_ADDITIONAL, false);
                secretAdditional = entry == null ? null : entry.value;
            }
            Integer stepValue;
            synchronized (rec) {
                PreferenceEntry entry = rec.getEntry(PreferenceKey.STEP, false);
                stepValue = entry != null ? Integer.valueOf(Integer.parseInt(entry.value)) : null;
            }
            // STEP and LENGTH must be present and numeric: a missing entry leaves null, which
            // throws NullPointerException on unboxing, and a non-numeric value throws
            // NumberFormatException.
            int step = stepValue;
            Integer lengthValue;
            synchronized (rec) {
                PreferenceEntry entry = rec.getEntry(PreferenceKey.LENGTH, false);
                lengthValue = entry != null ? Integer.valueOf(Integer.parseInt(entry.value)) : null;
            }
            int length = lengthValue;
            synchronized (rec) {
                PreferenceEntry entry = rec.getEntry(PreferenceKey.PROJECT_ID, false);
                if (entry != null) {
                    projectID = entry.value;
                }
            }
            int protocolVersion;
            synchronized (rec) {
                PreferenceEntry entry = rec.getEntry(PreferenceKey.PROTOCOL_VERSION, false);
                // Without a stored protocol version the authenticator is built with version 4.
                protocolVersion = entry != null ? Integer.parseInt(entry.value) : 4;
            }
            boolean isOobModeChecked;
            synchronized (rec) {
                PreferenceEntry entry = rec.getEntry(PreferenceKey.MODE, false);
                isOobModeChecked = entry != null && "MODE_OOB".equals(entry.value);
            }
            // Only a value exactly equal to MODE_OOB selects Oob; a missing or different value
            // selects Totp.
            String mode = isOobModeChecked ? "Oob" : "Totp";

            Authenticator auth = proxy.createAuthenticator(deviceID, serverUrl, secret,
                    secretAdditional, step, length, projectID, protocolVersion, mode);

            String info;
            synchronized (rec) {
                PreferenceEntry entry = rec.getEntry(PreferenceKey.INFO, false);
                info = entry != null ? entry.value : "";
            }
            String addInfo;
            synchronized (rec) {
                PreferenceEntry entry = rec.getEntry(PreferenceKey.ADDITIONAL, false);
                addInfo = entry != null ? entry.value : "";
            }
            // An entry can exist with a null value, so both texts fall back to empty strings here
            // as well.
            if(info==null)
                info = "";
            if(addInfo == null)
                addInfo = "";

            // Info and additional text are joined by a tab; the confirmation list later splits on
            // the first tab and shows only the part before it, e.g. "Main\tExtra" shows "Main".
            auth.setInfo(info + "\t" + addInfo);
            auth.saveOrUpdate();
        }

        CryptoPrefs.instance.edit(new MigratedEditor(true));
    }

    @Override
    public void onError(Exception e) {
        CryptoPrefs.instance.edit(new MigratedEditor(true));
    }
}
