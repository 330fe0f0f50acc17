/*
 * Application subclass that prepares process-wide state in onCreate and then serves the activities
 * through the static instance. onCreate records debug-certificate signing in FeatureFlags,
 * installs a default TLS socket factory, binds CryptoPrefs to the application context, publishes
 * the instance and builds the AppDatabase singleton from its generated class by reflection, so the
 * static helpers and preference accessors depend on it having run. applyPolicy turns a server
 * Policy into PIN, biometric and app-key preference flags that needsBiometricLogin, isPinEnabled
 * and isFingerprintEnabled read back. shouldBlockForRoot pairs policy flags with the chained root
 * scan in isDeviceRooted.
 */
package com.fenvelin.oathtoken;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import com.fenvelin.oathtoken.data.AppDatabase;
import com.fenvelin.oathtoken.fcm.KeyKeeper;
import com.norberen.aucoresdk.Authenticator;
import com.norberen.aucoresdk.Const;
import com.norberen.aucoresdk.Policy;
import com.norberen.aucoresdk.SdkProxy;
import com.scottyab.rootbeer.RootBeerNative;

import androidx.biometric.BiometricManager;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStoreException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.concurrent.Executor;

import javax.net.ssl.HttpsURLConnection;
import javax.security.auth.x500.X500Principal;

import unnamed.AesKeyPreferenceWriter;
import unnamed.AppInitTask;
import unnamed.AppKeyEnabledEditor;
import unnamed.AppKeyGenerator;
import unnamed.KeyStoreHelper;
import unnamed.BaseDatabase;
import unnamed.BioRequiredEditor;
import unnamed.FeatureFlags;
import unnamed.TokenInitCallback;
import unnamed.CryptoPrefs;
import unnamed.CryptoPrefs.PrefKeys;
import unnamed.DatabaseConfig;
import unnamed.DefaultOpenHelperFactory;
import unnamed.DefaultOpenHelper;
import unnamed.PushIdConsumer;
import unnamed.LocationTracker;
import unnamed.MinPinLengthEditor;
import unnamed.PinEnabledEditor;
import unnamed.PinRequiredEditor;
import unnamed.PinStore;
import unnamed.RootConstants;
import unnamed.RootDetector;
import unnamed.RootLog;
import unnamed.SdkExtStorage;
import unnamed.StringUtil;
import unnamed.TaskExecutors;
import unnamed.TaskRunner;
import unnamed.TlsSocketFactory;

public class MyApp extends Application {
    /**
     * Assigned in onCreate; storeAesKey and the activities reach the application through it, and
     * it is null until onCreate has run.
     */
    public static MyApp instance;
    public String pendingPushToken = null;
    /**
     * Holds getUpdated() of the last applied policy; applyPolicy treats a new policy whose value
     * lies within 0.01 of it as unchanged and returns early.
     */
    public double policyUpdated = 0.0;
    //Пин код
    public PinStore pinStore = new PinStore();
    /**
     * Creates the keystore app key when setAppKeyEnabled(true) runs while fingerprint use is not
     * yet enabled.
     */
    public AppKeyGenerator keyManager = new AppKeyGenerator();
    /**
     * Cache for isDeviceRooted: once true, later calls return at once; a false result does not
     * short-circuit, so the full scan runs again on the next call.
     */
    public boolean rooted;
    /**
     * Selects the branch in clearDataThen; when true only the PIN store is reset.
     */
    public boolean resetting = false;
    /**
     * Pushes a new AES key to the SDK, the encrypted preferences and the KeyKeeper service, and
     * does nothing when the SDK already holds the same bytes. The SDK receives its external
     * storage before any key is set.
     */
    public static void storeAesKey(byte[] data) {
        String existing = SdkProxy.getInstance().getAesKey();
        // The key is kept NO_WRAP-encoded, as it is stored below, so the comparison is
        // against the raw key bytes; an unchanged key skips all writes.
        if (existing == null || !Arrays.equals(Base64.decode(existing, Base64.NO_WRAP), data)) {
            SdkProxy.getInstance().setExtStorage(new SdkExtStorage(MyApp.instance.getApplicationContext()));
            String encryptedLocal = CryptoPrefs.instance.getString(PrefKeys.DB_BIN_AES_KEY.getKey(), null);
            // When the SDK has no key yet but preferences still hold one from an earlier store,
            // that value is handed to the SDK first and then replaced by the new key below; the
            // new key is written to preferences in the same NO_WRAP form it is compared in.
            if (existing == null && encryptedLocal != null) {
                SdkProxy.getInstance().setAesKey(encryptedLocal);
            }
            SdkProxy.getInstance().setAesKey(Base64.encodeToString(data, Base64.NO_WRAP));
            CryptoPrefs.instance.edit(new AesKeyPreferenceWriter(Base64.encodeToString(data, Base64.NO_WRAP)));
            // The push service answers from its notification with the key the KeyKeeper holds.
            instance.startService(new Intent(instance, KeyKeeper.class).putExtra("key", data));
        }
    }
    public static boolean isLocalMode(Authenticator authenticator) {
        // The TOTP mode is treated as local mode; any other value takes the server-policy path in
        // shouldBlockForRoot.
        return authenticator.getMode() == Const.TemplateMode.Totp.getValue();
    }
    public LocationTracker locationTracker = null;
    /**
     * Created on the first call and reused afterwards; the public field itself stays null until
     * this getter has run once.
     */
    public LocationTracker getLocationTracker() {
        if (locationTracker== null) locationTracker= new LocationTracker();
        return locationTracker;
    }
    /**
     * Reads the minimum PIN length preference; defaultLength is returned only when it was never
     * stored.
     */
    public int getMinPinLength(int defaultLength) {
        return CryptoPrefs.instance.getInt(PrefKeys.MIN_PIN_LENGTH.getKey(), defaultLength);
    }



    /**
     * While resetting, only the PIN store is cleared and the callback runs synchronously;
     * otherwise the full data clear runs on the task executor and the callback is left to
     * TokenInitCallback.
     */
    public void clearDataThen(Runnable callback) {
            if (resetting) {
                pinStore.reset();
                if (callback != null) callback.run();
            } else {
                // The full clear runs as a task on TaskRunner.EXECUTOR; the single-element
                // argument array holds null, and TokenInitCallback receives the caller's callback.
                AppInitTask task = new AppInitTask(this);

                TokenInitCallback handler = new TokenInitCallback(this, callback);

                new TaskRunner<>(task, handler).executeOnExecutor(TaskRunner.EXECUTOR, new Object[]{null});
            }
    }



    /**
     * The result is cached once the device has been found rooted.
     *
     * @return boolean value showing that device is rooted
     */
    public final boolean isDeviceRooted() {
        if (rooted) return true;
        // Starts as true and is cleared only at the innermost branch, so every check must come out
        // negative for a false result; each check runs only after all earlier ones found nothing.
        // For example, one installed package from ROOT_PACKAGES ends the scan at the first test
        // and the device is reported rooted.
        boolean result = true;
        RootDetector detector = new RootDetector(getApplicationContext());
        List<String> rootPackages = Arrays.asList(RootConstants.ROOT_PACKAGES);
        if (!detector.isAnyPackageInstalled(new ArrayList<>(rootPackages))) {
            ArrayList<String> riskyPackages = new ArrayList<>();
            riskyPackages.addAll(Arrays.asList(RootConstants.RISKY_PACKAGES));
            // Second stage: packages from RISKY_PACKAGES and an su binary found by the detector;
            // either one ends the scan as rooted.
            if (!detector.isAnyPackageInstalled(riskyPackages) && !detector.checkForBinary("su")) {
                // System properties that indicate an insecure build
                HashMap<String, String> dangerousProps = new HashMap<>();
                dangerousProps.put("ro.debuggable", "1");
                dangerousProps.put("ro.secure", "0");
                String[] props;
                try {
                    Process process = Runtime.getRuntime().exec("getprop");
                    InputStream inputStream = process.getInputStream();
                    if (inputStream != null) {
                        // The \A delimiter matches only at the start of input, so next() returns
                        // the whole output as one token before it is split into lines; empty
                        // output throws NoSuchElementException, which is handled like a failed
                        // command and leaves props null, so no property counts as dangerous.
                        props = new Scanner(inputStream).useDelimiter("\\A").next().split("\n");
                        process.destroy();
                    } else {
                        props = null;
                    }
                } catch (IOException | NoSuchElementException e) {
                    e.printStackTrace();
                    props = null;
                }
                boolean propFound = false;
                if (props != null) {
                    for (String line : props) {
                        for (String key : dangerousProps.keySet()) {
                            // A line counts when it holds both the property name and its bad value
                            // in brackets, as in the getprop line [ro.secure]: [0]; every line is
                            // checked against both properties, and further matches only set the
                            // same flag.
                            if (line.contains(key)) {
                                String badValue = StringUtil.concat("[", dangerousProps.get(key), "]");
                                if (line.contains(badValue)) {
                                    String message = key + " = " + badValue + " detected!";
                                    RootLog.verbose();
                                    String.valueOf(message);
                                    propFound = true;
                                }
                            }
                        }
                    }
                }
                if (!propFound) {
                    // System paths must not be mounted read-write
                    String[] mounts;
                    try {
                        Process process = Runtime.getRuntime().exec("mount");
                        InputStream inputStream = process.getInputStream();
                        if (inputStream != null) {
                            // Same whole-output read as for getprop, here over the mount table; a
                            // failed or empty read leaves mounts null and the mount check finds
                            // nothing.
                            mounts = new Scanner(inputStream).useDelimiter("\\A").next().split("\n");
                            process.destroy();
                        } else {
                            mounts = null;
                        }
                    } catch (IOException | NoSuchElementException e) {
                        e.printStackTrace();
                        mounts = null;
                    }
                    boolean rwFound = false;
                    if (mounts != null) {
                        for (String line : mounts) {
                            // Fields are split on single spaces; the third is taken as the mount
                            // point and the sixth as the options, and shorter lines are logged and
                            // skipped. For a protected path whose options field reads
                            // (rw,seclabel), stripping the parentheses leaves rw and seclabel, and
                            // the rw entry marks the device rooted.
                            String[] parts = line.split(" ");
                            if (parts.length < 6) {
                                RootLog.error("Error formatting mount line: " + line);
                            } else {
                                String mountPoint = parts[2];
                                String options = parts[5];
                                for (String path : RootConstants.PROTECTED_MOUNT_PATHS) {
                                    if (mountPoint.equalsIgnoreCase(path)) {
                                        options = options.replace("(", "").replace(")", "");
                                        for (String option : options.split(",")) {
                                            if (option.equalsIgnoreCase("rw")) {
                                                String message = path + " path is mounted with rw permissions! " + line;
                                                RootLog.verbose();
                                                String.valueOf(message);
                                                rwFound = true;
                                                // Leaves only the option loop; the remaining
                                                // protected paths and mount lines are still scanned.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (!rwFound) {
                        String tags = Build.TAGS;
                        // Build tags containing test-keys end the scan as rooted.
                        if (!(tags != null && tags.contains("test-keys"))) {
                            Process process = null;
                            boolean suFound;
                            try {
                                process = Runtime.getRuntime().exec(new String[]{"which", "su"});
                                InputStream inputStream = process.getInputStream();
                                InputStreamReader reader = new InputStreamReader(inputStream);
                                // Any line printed by which su counts as a found binary; any
                                // throwable, including a failed exec, counts as not found, and the
                                // process is destroyed in every case.
                                suFound = new BufferedReader(reader).readLine() != null;
                            } catch (Throwable e) {
                                suFound = false;
                            } finally {
                                if (process != null) {
                                    process.destroy();
                                }
                            }
                            if (!suFound) {
                                // Native check for su binaries
                                boolean nativeRoot;
                                // When the native library did not load, the native check counts as
                                // negative and only the magisk binary check remains.
                                if (!new RootBeerNative().wasNativeLibraryLoaded()) {
                                    RootLog.error("We could not load the native library to test for root");
                                    nativeRoot = false;
                                } else {
                                    String[] paths = RootConstants.getBinaryPaths();
                                    int length = paths.length;
                                    String[] suPaths = new String[length];
                                    for (int index = 0; index < length; index++) {
                                        // Joins each entry from getBinaryPaths with su, giving the
                                        // candidate paths handed to the native checker.
                                        suPaths[index] = StringUtil.joinTo(new StringBuilder(), paths[index], "su");
                                    }
                                    RootBeerNative rootBeerNative = new RootBeerNative();
                                    try {
                                        rootBeerNative.setLogDebugMessages(true);
                                        // A positive count from checkForRoot counts as rooted; an
                                        // UnsatisfiedLinkError during the call counts as negative.
                                        nativeRoot = rootBeerNative.checkForRoot(suPaths) > 0;
                                    } catch (UnsatisfiedLinkError e) {
                                        nativeRoot = false;
                                    }
                                }
                                // Reaching false needs this last pair of checks to be negative as
                                // well.
                                if (!nativeRoot && !detector.checkForBinary("magisk")) {
                                    result = false;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Stored so that a true result is returned directly by later calls.
        rooted = result;
        return rooted;
    }

    /**
     * Applies the policy unless it has not changed since the last update.
     *
     * @param policy policy received for this authenticator
     */
    synchronized public void applyPolicy(Policy policy) {
        // The first policy is always applied because this.policy is still null; after that, update
        // values are compared with a 0.01 tolerance, so a stored 5.0 and a new 5.004 count as the
        // same policy and nothing is rewritten.
        if (this.policy != null && (Math.abs(policyUpdated - policy.getUpdated())<0.01)) {
            return;
        }
        policyUpdated = policy.getUpdated();
        this.policy = policy;
        CryptoPrefs.instance.edit(new MinPinLengthEditor(policy.getMinPinLength()));

        // With both required, PIN entry is switched off and the app key created when strong
        // biometrics are available; without them PIN entry is switched on and the app key removed.
        // canAuthenticate is queried separately for each of the two calls.
        if (policy.isPinRequired() && policy.isBioRequired()) {
            setBioRequired(true);
            setPinRequired(true);
            //  if Biometric environment is not set, use PIN.
            setPinEnabled(!canAuthenticate());
            setAppKeyEnabled(canAuthenticate());
        } else if (policy.isPinRequired()) {
            setBioRequired(false);
            setPinRequired(true);
            setPinEnabled(true);
        } else if (policy.isBioRequired() ) {
            // Biometric-only still marks the PIN as required, which needsBiometricLogin reads
            // together with the biometric flag.
            setBioRequired(true);
            setPinRequired(true);
            setPinEnabled(false);
            setAppKeyEnabled(true);
        }else {
            // Neither required: only the two requirement flags are cleared, while PIN-enabled and
            // the app key keep their earlier values.
            setBioRequired(false);
            setPinRequired(false);
        }


    }
    /**
     * @return boolean value showing if user is required to set the finger print but disabled or cancelled
     * showing this method value means user should go to setting and must activate the finger print
     */
    public boolean needsBiometricLogin() {
        // True only for one combination: no strong biometrics available, both requirement flags
        // set and PIN entry off. applyPolicy leaves that state after a biometric-only policy, or
        // after a combined policy applied while biometrics were available, once biometrics later
        // become unusable.
        if  (!instance.canAuthenticate() && CryptoPrefs.instance.getBoolean(PrefKeys.IS_BIO_REQUIRED.getKey(), false) &&
                CryptoPrefs.instance.getBoolean(PrefKeys.IS_PIN_REQUIRED.getKey(), false) &&
                !instance.isPinEnabled()) {
            return true;
        }
        return false;
    }
    public boolean canAuthenticate() {
        // Only strong biometrics count; any status other than BIOMETRIC_SUCCESS, such as no
        // enrollment or no hardware, gives false.
        final BiometricManager biometricManager = BiometricManager.from(getApplicationContext());
        return biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS;
    }
    /*
     * This policy shall be stored and single policy for PIN / biometrics. */
    public Policy policy;

    /** The policy last applied. */
    public Policy getPolicy() {
        return policy;
    }

    public boolean isFirstLaunch() {
        // A missing or non-positive stored version code counts as a first launch.
        return CryptoPrefs.instance.getInt(PrefKeys.APP_VERSION_CODE.getKey(), 0) <= 0;
    }
    public boolean isFingerprintEnabled() {
        return CryptoPrefs.instance.getBoolean((PrefKeys.FINGERPRINT_ENABLED.getKey()), false);
    }
    public boolean isPinEnabled() {
        return CryptoPrefs.instance.getBoolean((PrefKeys.PIN_ENABLED.getKey()), false);
    }

    public boolean shouldBlockForRoot(final Authenticator auth) {
        if (isLocalMode(auth)) {
            // Local authenticators use the hide-TOTP-if-rooted flag, others the root-check flag;
            // the root scan runs only when the flag is set.
            return auth.getPolicy().shouldHideTotpIfRooted() && isDeviceRooted();
        } else {
            return auth.getPolicy().shouldCheckIsRooted() && isDeviceRooted();
        }
    }
   public void setBioRequired(boolean required) {
       CryptoPrefs.instance.edit(new BioRequiredEditor(required));
    }

    public void setPinRequired(boolean required) {
        CryptoPrefs.instance.edit(new PinRequiredEditor(required));
    }
    public void setPinEnabled(boolean enabled) {
        CryptoPrefs.instance.edit(new PinEnabledEditor(enabled));
    }

    @SuppressLint("CheckResult")
    public void storePushToken(String token) {
        // The token is handed to the SDK on the IO scheduler; the result is not awaited.
        Single.just(token.getBytes()).subscribeOn(Schedulers.io()).subscribe(PushIdConsumer.INSTANCE);
    }

    /**
     * Enabling creates the keystore entry APP_KEY unless fingerprint use is already on; disabling
     * deletes it. Exceptions from either step are caught without further action, and the finally
     * block records the requested state in preferences in every case.
     */
    public void setAppKeyEnabled(final Boolean enabled) {
        try {
            if (enabled) {
                if (!isFingerprintEnabled())
                    keyManager.generate();
            } else {
                KeyStoreHelper mgr = new KeyStoreHelper();
                try {
                    mgr.keyStore.deleteEntry("APP_KEY");
                }
                catch(KeyStoreException e) {
                }
            }
        } catch (Exception ignored){
        } finally {
            CryptoPrefs.instance.edit(new AppKeyEnabledEditor(enabled));
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Detect whether the app is signed with a debug certificate
        Context context = getApplicationContext();
        // Becomes true when any signing certificate's subject, in canonical form with lowercased
        // attribute values, contains cn=android debug; a lookup or certificate parse failure
        // leaves it false.
        boolean result = false;
        try {
            PackageInfo pkginfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature certList[] = pkginfo.signatures;
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            for (Signature pkgsignature: certList) {
                InputStream inStream = new ByteArrayInputStream(pkgsignature.toByteArray());
                X509Certificate cert = (X509Certificate)certFactory.generateCertificate(inStream);
                String principalName = cert.getSubjectX500Principal().getName(X500Principal.CANONICAL);
                if (principalName.contains("cn=android debug")) {
                    result = true;
                    break;
                }
            }

        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
        } catch (CertificateException exception) {
        }
        FeatureFlags.enabled = result;

        // Applies process-wide: HttpsURLConnection instances created later without their own
        // factory use TlsSocketFactory.
        HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory());

        // CryptoPrefs gets its context before the instance is published, so code reaching
        // preferences through MyApp.instance finds them bound.
        CryptoPrefs.instance.context = getApplicationContext();
        MyApp.instance = this;

        String name = "app-database";
        DefaultOpenHelperFactory openHelperFactory = new DefaultOpenHelperFactory();
        BaseDatabase.Migrations migrations = new BaseDatabase.Migrations();
        Executor queryExecutor = TaskExecutors.IO;

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        BaseDatabase.JournalingMode resolvedJournalMode;
        // Write-ahead logging is chosen unless the device reports low RAM or the activity service
        // is unavailable, in which case TRUNCATE journaling is used.
        if (activityManager != null && !activityManager.isLowRamDevice()) {
            resolvedJournalMode = BaseDatabase.JournalingMode.WRITE_AHEAD_LOGGING;
        } else {
            resolvedJournalMode = BaseDatabase.JournalingMode.TRUNCATE;
        }

        DatabaseConfig configuration = new DatabaseConfig(this, name, openHelperFactory, migrations,
                null, false, resolvedJournalMode, queryExecutor, true, null);

        // Room generates the implementation class next to AppDatabase
        String fullPackage = AppDatabase.class.getPackage().getName();
        String canonicalName = AppDatabase.class.getCanonicalName();
        // For com.fenvelin.oathtoken.data.AppDatabase the package is com.fenvelin.oathtoken.data,
        // the name after it and its dot is AppDatabase, and the class loaded is
        // com.fenvelin.oathtoken.data.AppDatabase_Impl; dots left by nesting become underscores.
        String implName = (!fullPackage.isEmpty() ? canonicalName.substring(fullPackage.length() + 1) : canonicalName).replace('.', '_') + "_Impl";
        try {
            String fullClassName = fullPackage.isEmpty() ? implName : fullPackage + "." + implName;
            Class<?> aClass = Class.forName(fullClassName);
            BaseDatabase db = (BaseDatabase) aClass.newInstance();
            // The open helper is built from the configuration first, so that its delegate can have
            // write-ahead logging set to match the chosen journal mode; the remaining fields are
            // copied from the configuration, with main-thread queries disallowed.
            db.openHelper = db.createOpenHelper(configuration);
            boolean walEnabled = configuration.journalMode == BaseDatabase.JournalingMode.WRITE_AHEAD_LOGGING;
            ((DefaultOpenHelper) db.openHelper).delegate.setWriteAheadLoggingEnabled(walEnabled);
            db.callbacks = null;
            db.queryExecutor = configuration.queryExecutor;
            db.allowMainThreadQueries = false;
            db.writeAheadLoggingEnabled = walEnabled;
            // Published only after every field is set.
            AppDatabase.instance = (AppDatabase) db;
        } catch (ClassNotFoundException e) {
            // Each reflective failure is rethrown unchecked, so application start fails instead of
            // running without a database.
            throw new RuntimeException("cannot find implementation for " + AppDatabase.class.getCanonicalName() + ". " + implName + " does not exist");
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot access the constructor" + AppDatabase.class.getCanonicalName());
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to create an instance of " + AppDatabase.class.getCanonicalName());
        }
    }
}
