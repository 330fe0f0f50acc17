/*
 * Static helpers for hex conversion, AES-CBC encryption with the IV stored ahead of the
 * ciphertext, SHA-256 over several arrays, key resizing, following transport redirects, timestamp
 * formatting, string interleaving and two view helpers. Encrypt and decrypt methods of the same
 * key size form a pair: output of encryptAes128 is read back by decryptAes128 with the same key
 * bytes, and likewise for the 256 pair. hexToBytes reverses toHexString by using the same 0x10
 * marker byte. The only shared state is the static reflection cache behind setSuppressLayout.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Property;
import android.view.ViewGroup;

import com.google.android.datatransport.runtime.retries.Function;
import com.google.android.datatransport.runtime.retries.RetryStrategy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppUtils {

    public static String toHexString(byte[] array, boolean lowerCase) {
        // prefix a 0x10 byte so leading zeros survive and the value stays positive
        byte[] padded = new byte[array.length + 1];
        padded[0] = 0x10;
        System.arraycopy(array, 0, padded, 1, array.length);
        // Example: [0x00, 0xAB] becomes 0x1000AB, hex "1000ab", and dropping the marker's two
        // digits leaves "00ab"; an empty array gives "".
        String hexString = new BigInteger(padded).toString(16).substring(2);
        if (lowerCase) {
            return hexString.toLowerCase(Locale.ROOT);
        } else {
            return hexString.toUpperCase(Locale.ROOT);
        }
    }

    public static void logFormatted(String name, String format, Object arg) {
        tag(name);
        String.format(format, arg);
    }

    /**
     * Expects the layout the encrypt methods produce, with the first cipher block (16 bytes for
     * AES) holding the IV and the rest holding ciphertext; data shorter than one block makes
     * IvParameterSpec throw.
     */
    public static byte[] decryptAes128(byte[] data, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // The key is cut or zero-padded to 16 bytes, so callers
        // must pass the same key bytes used to encrypt.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(resizeBytes(key, 16), "AES"), new IvParameterSpec(data, 0, cipher.getBlockSize()));
        // Only the bytes after the IV are decrypted, so the IV never appears in the plaintext.
        return cipher.doFinal(data, cipher.getBlockSize(), data.length - cipher.getBlockSize());
    }

    /**
     * Works like decryptAes128, but the key is fitted to 32 bytes, so it pairs with encryptAes256.
     */
    public static byte[] decryptAes256(byte[] data, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(resizeBytesTo(key, 32), "AES"), new IvParameterSpec(data, 0, cipher.getBlockSize()));
        return cipher.doFinal(data, cipher.getBlockSize(), data.length - cipher.getBlockSize());
    }

    /**
     * Returns IV followed by ciphertext: a 5-byte input pads to one 16-byte block, giving 32 bytes
     * in all, and a 16-byte input gains a full padding block, giving 48.
     */
    public static byte[] encryptAes128(byte[] input, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] resized = resizeBytes(key, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        SecretKeySpec spec = new SecretKeySpec(resized, "AES");

        int blockSize = cipher.getBlockSize();
        byte[] iv = new byte[blockSize];
        // A fresh random IV on each call makes two encryptions of the same input differ; it is
        // copied to the front of the result so decryption can read it back.
        new SecureRandom().nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(input);
        byte[] result = new byte[encrypted.length + blockSize];

        System.arraycopy(iv, 0, result, 0, blockSize);

        System.arraycopy(encrypted, 0, result, blockSize, encrypted.length);

        return result;
    }

    /**
     * Same output layout as encryptAes128, with the key cut or zero-padded to 32 bytes.
     */
    public static byte[] encryptAes256(byte[] input, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] resized = resizeBytesTo(key, 32);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        SecretKeySpec spec = new SecretKeySpec(resized, "AES");
        int blockSize = cipher.getBlockSize();
        byte[] iv = new byte[blockSize];
        new SecureRandom().nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(input);
        byte[] result = new byte[encrypted.length + blockSize];

        System.arraycopy(iv, 0, result, 0, blockSize);
        System.arraycopy(encrypted, 0, result, blockSize, encrypted.length);
        return result;
    }

    /**
     * Passes the fixed prefix and the given name to StringUtil.concat.
     */
    public static String tag(String name) {
        return StringUtil.concat("TransportRuntime.", name);
    }

    /**
     * Uses the context's long date format and time format, both in the device's default time zone;
     * when withDate is true, the date, a space and the time are passed to StringUtil.concat.
     */
    public static String formatTimestamp(long timeInMillis, boolean withDate, Context context) {
        DateFormat dateFormat = android.text.format.DateFormat.getLongDateFormat(context);
        dateFormat.setTimeZone(TimeZone.getDefault());
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        timeFormat.setTimeZone(TimeZone.getDefault());
        Date date = new Date(timeInMillis);
        String time = timeFormat.format(date);
        String day = dateFormat.format(date);
        Date today = new Date();

        if (withDate || date.compareTo(today) != 0) {
            return StringUtil.concat(day, " ", time);
        }
        return time;
    }

    /**
     * Inputs must be TransportBackend.Request and responses TransportBackend.Response, or the
     * casts throw ClassCastException; a redirect builds a new request for the redirect URL with
     * the same body and key.
     */
    public static <TInput, TResult, TException extends Throwable> TResult followRedirects(int maxAttempts, TInput input, Function<TInput, TResult, TException> call, RetryStrategy<TInput, TResult> retryStrategy) throws TException {

        // With maxAttempts below 1 the call runs once and its redirect URL is not examined.
        if (maxAttempts < 1) {
            return call.apply(input);
        }

        Object response;
        do {
            response = call.apply(input);
            TransportBackend.Request request = (TransportBackend.Request) input;
            URL url = ((TransportBackend.Response) response).redirectUrl;
            if (url != null) {
                logFormatted("CctTransportBackend", "Following redirect to: %s", url);
                input = (TInput) new TransportBackend.Request(url, request.body, request.key);
            } else {
                input = null;
            }
        } while (input != null && --maxAttempts >= 1);

        return (TResult) response;
    }

    /**
     * Example: "00ab" parses as 0x1000AB, toByteArray gives [0x10, 0x00, 0xAB], and the marker
     * byte is dropped. Expects an even number of hex digits; a non-hex character makes BigInteger
     * throw NumberFormatException, and "" gives an empty array.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] padded = new BigInteger(StringUtil.concat("10", hex), 16).toByteArray();
        byte[] bytes = new byte[padded.length - 1];
        System.arraycopy(padded, 1, bytes, 0, bytes.length);
        return bytes;
    }

    // merges the two strings character by character; s1 may be one character longer
    public static String interleave(String s1, String s2) {
        // The difference must be 0 or 1: "abc" and "xy" give "axbycz", while "ab" and "xyz" are
        // rejected.
        int lenDiff = s1.length() - s2.length();
        if (lenDiff < 0 || lenDiff > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        StringBuilder sb = new StringBuilder(s1.length() + s2.length());

        // Looping over s1 covers both allowed cases because s2 is never longer; the length guard
        // skips s2 on the last step when s1 has the extra character.
        for (int i = 0; i < s1.length(); i++) {
            sb.append(s1.charAt(i));
            if (s2.length() > i) sb.append(s2.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Hashes the arguments as one stream, skipping null or empty arrays, so sha256([1,2],[3])
     * equals sha256([1,2,3]) and sha256(a, null) equals sha256(a).
     */
    public static byte[] sha256(byte[]... args) {
        Collection<byte[]> collection = Arrays.asList(args);
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for(byte[] arr : collection) {
                if (arr != null && arr.length > 0) {
                    digest.update(arr);
                }
            }
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked so callers need not declare it.
            throw new RuntimeException(e);
        }
    }

    /**
     * Truncates or zero-pads: a 20-byte key keeps its first 16 bytes, and a 10-byte key gets 6
     * zero bytes appended. At exactly the requested length the same array is returned rather than
     * a copy, so changes to the result also change the input.
     */
    public static byte[] resizeBytes(byte[] b, int length) {
        if (length < b.length) {
            return Arrays.copyOf(b, length);
        } else if (length > b.length) {
            byte[] arr = new byte[length];
            System.arraycopy(b, 0, arr, 0, b.length);
            return arr;
        } else {
            return b;
        }
    }

    /**
     * Follows the same rules as resizeBytes; the 256-bit AES methods call it with length 32.
     */
    public static byte[] resizeBytesTo(byte[] b, int length) {
        if (length < b.length) {
            return Arrays.copyOf(b, length);
        } else if (length > b.length) {
            byte[] arr = new byte[length];
            System.arraycopy(b, 0, arr, 0, b.length);
            return arr;
        } else {
            return b;
        }
    }

    /**
     * With a null TypeConverter the animator feeds the PointF points along the path straight to
     * the property.
     */
    public static <T> ObjectAnimator animatePath(T target, Property<T, PointF> property, Path path) {
        return ObjectAnimator.ofObject(target, property, null, path);
    }

    public static void setSuppressLayout(ViewGroup viewGroup, boolean suppressLayout) {
        // The lookup runs only once: the flag is set even when the method is missing, so later
        // calls skip reflection and do nothing.
        if (!suppressLayoutChecked) {
            try {
                suppressLayoutMethod = ViewGroup.class.getDeclaredMethod("suppressLayout", Boolean.TYPE);
                suppressLayoutMethod.setAccessible(true);
            } catch (NoSuchMethodException ignored) {
            }
            suppressLayoutChecked = true;
        }
        if (suppressLayoutMethod != null) {
            try {
                suppressLayoutMethod.invoke(viewGroup, suppressLayout);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Ignore if suppress layout call failed
            }
        }
    }

    /**
     * Cached handle for ViewGroup.suppressLayout; it stays null when the lookup failed.
     */
    public static Method suppressLayoutMethod;
    public static Method viewMethod;
    /**
     * Set after the first lookup attempt, whether or not it succeeded.
     */
    public static boolean suppressLayoutChecked;
    public static boolean viewMethodChecked;
}
