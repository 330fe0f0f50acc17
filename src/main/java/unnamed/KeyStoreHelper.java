/*
 * Opens the Android Keystore on construction and holds a shared MGF1 parameter spec that uses the
 * SHA-1 digest.
 */
package unnamed;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.MGF1ParameterSpec;

public class KeyStoreHelper {
    public static final MGF1ParameterSpec mgf1Spec = new MGF1ParameterSpec(new String(new char[]{'S', 'H', 'A', '-', '1'}));
    public KeyStore keyStore;
    public KeyStoreHelper() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android Keystore is loaded with a null stream and no password, and any failure
        // surfaces as one of the declared checked exceptions.
        keyStore.load(null);
    }
}
