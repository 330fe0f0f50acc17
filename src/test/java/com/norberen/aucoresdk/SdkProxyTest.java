/*
 * Drives SdkProxy's storage jobs against MemoryStorage, an in-memory ExtStorage, with records
 * encrypted under the AES key set in setUp. Each test starts from an empty storage and KEY1.
 * reopen gives a new storage object over the same tables, so a test can check what the SDK reads
 * back from storage rather than what it holds. Server policies are forged with applyServerPolicy
 * through objects reached by Sdk.getInstance(). Legacy records are built byte by byte with
 * legacyPairs, writeInt and writeString, then encrypted and saved straight into storage.
 */
package com.norberen.aucoresdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK's storage jobs through SdkProxy, as the app calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkProxyTest {
    /**
     * KEY1 is the key every test starts with; it and KEY2 are both 32 bytes, the AES-256 key size,
     * Base64-encoded as setAesKey and getAesKey take them.
     */
    static final String KEY1 = Base64.getEncoder().encodeToString(new byte[32]);
    /**
     * The sentence is exactly 32 ASCII characters, so its UTF-8 bytes make a valid 32-byte key
     * that differs from KEY1.
     */
    static final String KEY2 = Base64.getEncoder().encodeToString("another key of thirty-two bytes!".getBytes(StandardCharsets.UTF_8));
    // RFC 6238's SHA-1 secret "12345678901234567890"
    static final String RFC_SECRET = "3132333435363738393031323334353637383930";

    /** The host's storage: strings under string keys, id lists joined by tabs. */
    static class MemoryStorage extends ExtStorage {
        /**
         * Maps a table name ("option", "auth", "history", "blob") to that table's key/value map;
         * tests read raw stored records straight from it.
         */
        final Map<String, Map<String, String>> tables = new HashMap<>();

        Map<String, String> table(String name) {
            // Creates an empty table on first use, so a load from a table never written gives null
            // and its id list gives "" instead of failing.
            return tables.computeIfAbsent(name, n -> new HashMap<>());
        }

        /**
         * Joins keys in HashMap order, which is unspecified, so the newest-first and oldest-first
         * orders the list test asserts come from the SDK, not from here. An empty table joins to
         * "", the value the tests expect when nothing is stored.
         */
        String ids(String name) { return String.join("\t", table(name).keySet()); }

        /**
         * Each ExtStorage job maps to one table by record kind; a load of a missing key gives null
         * and a delete of one does nothing, as HashMap behaves.
         */
        @Override public String loadOptionIds() { return ids("option"); }
        @Override public String loadOption(String key) { return table("option").get(key); }
        @Override public void saveOption(String key, String value) { table("option").put(key, value); }
        @Override public void deleteOption(String key) { table("option").remove(key); }
        @Override public String loadAuthenticatorIds() { return ids("auth"); }
        @Override public String loadAuthenticator(String key) { return table("auth").get(key); }
        @Override public void saveAuthenticator(String key, String value) { table("auth").put(key, value); }
        @Override public void deleteAuthenticator(String key) { table("auth").remove(key); }
        @Override public String loadHistoryRecordIds() { return ids("history"); }
        @Override public String loadHistoryRecord(String key) { return table("history").get(key); }
        @Override public void saveHistoryRecord(String key, String value) { table("history").put(key, value); }
        @Override public void deleteHistoryRecord(String key) { table("history").remove(key); }
        @Override public String loadBlob(String key) { return table("blob").get(key); }
        @Override public void saveBlob(String key, String value) { table("blob").put(key, value); }
        @Override public void deleteBlob(String key) { table("blob").remove(key); }

        /** The same data seen through a new storage object, as after a restart. */
        MemoryStorage reopen() {
            MemoryStorage copy = new MemoryStorage();
            // putAll copies only the outer map, so the per-table maps are shared and writes
            // through either storage object show in both; only the object handed to setExtStorage
            // is new.
            copy.tables.putAll(tables);
            return copy;
        }
    }

    SdkProxy sdk;
    MemoryStorage storage;

    @Before
    public void setUp() {
        // Totp.clock is static and two tests fix it, so it is reset here or a fixed time would
        // leak into later tests.
        Totp.clock = Clock.systemUTC();
        sdk = SdkProxy.getInstance();
        // A new empty storage per test, so ids and lists left by earlier tests never show.
        storage = new MemoryStorage();
        sdk.setExtStorage(storage);
        sdk.setAesKey(KEY1);
    }

    /**
     * Every authenticator made here has the same device id, server URL, step 30, project and
     * version 4 with an empty extension; only the secret and digit count vary.
     */
    Authenticator createTotp(String secretHex, int length) {
        // deviceId, server URL, secret, extension, step, length, project, version, mode
        return sdk.createAuthenticator("00112233445566778899aabbccddeeff", "https://127.0.0.1/aa",
                secretHex, "", 30, length, "project", 4, "Totp");
    }

    @Test
    public void totpOfNewAuthenticatorFollowsRfc6238() {
        Authenticator authenticator = createTotp(RFC_SECRET, 8);
        // Worked through: 20000000000 / 30 is 666666666 steps with 20 s left over, so the counter
        // is 666666666, the 8-digit SHA-1 code is RFC 6238's 65353130, and 30 - 20 = 10 seconds
        // remain in the step.
        Totp.clock = Clock.fixed(Instant.ofEpochSecond(20000000000L), ZoneOffset.UTC);

        assertEquals("65353130", authenticator.getTotp());
        assertEquals(10, (int) authenticator.getRemainingSeconds());
        // The "Totp" mode string gives mode 1; authenticators enrolled through the server report
        // mode 2 in SdkServerTest.
        assertEquals(1, authenticator.getMode());
    }

    @Test
    public void savedAuthenticatorReloadsFromStorage() {
        Authenticator created = createTotp(RFC_SECRET, 6);
        created.setInfo("Work account");
        String id = created.getId();
        String stored = storage.table("auth").get(id);
        // The record is Base64 of AES output; ISO-8859-1 maps each byte to one character, so the
        // info text would be found here if it were stored in the clear.
        assertFalse(new String(Base64.getDecoder().decode(stored), StandardCharsets.ISO_8859_1).contains("Work account"));

        // A new storage object over the same tables, so the reload has to decrypt the stored
        // record.
        sdk.setExtStorage(storage.reopen());
        Authenticator loaded = sdk.getAuthenticatorBy(id);

        assertEquals(id, loaded.getId());
        assertEquals("Work account", loaded.getInfo());
        assertEquals(created.getTotp(), loaded.getTotp());
        // With a single authenticator the tab-joined id list is just its id.
        assertEquals(id, sdk.getAuthenticatorIdsOrderBy(false));
        // An unknown id yields an Authenticator whose id is null, not a null reference, so callers
        // test getId().
        assertNull(sdk.getAuthenticatorBy("missing").getId());
    }

    @Test
    public void policiesOfAllAuthenticatorsAreMerged() throws Exception {
        // Two "Oob" authenticators at version 7, each with its own secret and a 12-byte extension
        // (24 hex digits), so each can be given its own server policy.
        String first = sdk.createAuthenticator("00112233445566778899aabbccddeeff", "https://127.0.0.1/aa",
                RFC_SECRET, "013bbd2b349a4fe8bee6ab31", 30, 6, "p", 7, "Oob").getId();
        String second = sdk.createAuthenticator("00112233445566778899aabbccddeeff", "https://127.0.0.1/bb",
                "aabbccddeeff00112233445566778899aabbccdd", "0c0b0a090807060504030201", 30, 6, "p", 7, "Oob").getId();

        // Both calls are accepted; the third, stamped 6.0 against the second's 7.0, returns false,
        // and its minimum PIN length 8 must not reach the merge below.
        assertTrue(applyServerPolicy(first, 5.0, true, false, 4, "{\"a\":\"https://a.example\"}"));
        assertTrue(applyServerPolicy(second, 7.0, false, true, 6, "{\"b\":\"https://b.example\"}"));
        // An older policy is ignored
        assertFalse(applyServerPolicy(second, 6.0, false, false, 8, null));

        // The merged policy takes the strictest of each: PIN required from the first, biometrics
        // from the second, the larger minimum length max(4, 6) = 6, the latest stamp 7.0 and the
        // union of both site URL maps.
        Policy policy = sdk.getPolicy();
        assertTrue(policy.isPinRequired());
        assertTrue(policy.isBioRequired());
        assertEquals(6, policy.getMinPinLength());
        assertEquals(7.0, policy.getUpdated(), 0.0);
        // Compared as sets, since the test does not fix the order of the merged URLs.
        assertEquals(new HashSet<>(Arrays.asList("https://a.example", "https://b.example")), new HashSet<>(Arrays.asList(policy.getSiteUrls())));

        // Setting hide-TOTP-if-rooted keeps the authenticator's other policy flags
        ((AuthenticatorEntity) Sdk.getInstance().GetAuthenticator(first)).SetPolicyHideTotpIfRooted(true);
        assertTrue(sdk.getPolicy().shouldHideTotpIfRooted());
        assertTrue(sdk.getPolicy().isPinRequired());
    }

    /**
     * Forges a server reply as SetPolicyFromServer reads it: the policy options as JSON,
     * AES-256-encrypted with the authenticator's own secret, Base64-encoded into the "Policies"
     * field; returns whether the authenticator took the policy.
     */
    boolean applyServerPolicy(String id, double updated, boolean pin, boolean bio, int minPin, String sites) {
        AuthenticatorEntity entity = (AuthenticatorEntity) Sdk.getInstance().GetAuthenticator(id);
        // String concatenation writes the double as 5.0 and a null sites argument as the JSON
        // literal null, giving "site_urls":null for the rejected call.
        String options = "{\"updated\":" + updated + ",\"mobile_require_pin\":" + pin + ",\"mobile_require_bio\":" + bio
                + ",\"mobile_use_image\":false,\"disable_offline\":false,\"mobile_min_pin_length\":" + minPin
                + ",\"mobile_check_is_rooted\":false,\"site_urls\":" + sites + ",\"show_popup_request\":false}";
        byte[] encrypted = Aes.Aes256.INSTANCE.Encrypt(options.getBytes(StandardCharsets.UTF_8), entity.getActualSecret().getData());
        String reply = "{\"Policies\":\"" + Base64.getEncoder().encodeToString(encrypted) + "\",\"ImgData\":null}";
        return entity.SetPolicyFromServer(reply.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void historyRecordsAreCreatedListedReadAndDeleted() {
        sdk.createHistoryRecordAndSave("auth-1", "https://127.0.0.1/aa", "alice", "10.1.2.3", "Login",
                "tenant", "hint", "endpoint", "info", 1700000000000L, true);

        // With one record stored, the list is exactly its id, so it serves directly as the id.
        String id = sdk.getHistoryRecordIdsOrderBy(false);
        HistoryRecord record = sdk.getHistoryRecordBy(id);
        assertEquals("auth-1", record.getAuthenticatorId());
        assertEquals("alice", record.getUserName());
        assertEquals("Login", record.getEventName());
        assertEquals(Boolean.TRUE, record.getAccepted());

        sdk.deleteHistoryRecordById(id);
        // After deletion the list is empty and joins to "".
        assertEquals("", sdk.getHistoryRecordIdsOrderBy(false));
    }

    @Test
    public void listsAreNewestFirstOrOldestFirstWhenAscending() throws Exception {
        String older = createTotp(RFC_SECRET, 6).getId();
        // The sleep separates the two creations in time so that their newest-first order is
        // determined.
        Thread.sleep(5);
        String newer = createTotp(RFC_SECRET, 6).getId();
        assertEquals(newer + "\t" + older, sdk.getAuthenticatorIdsOrderBy(false));
        assertEquals(older + "\t" + newer, sdk.getAuthenticatorIdsOrderBy(true));

        sdk.createHistoryRecordAndSave(older, "https://127.0.0.1/aa", "alice", "10.1.2.3", "Login",
                "tenant", "hint", "endpoint", "info", 1700000000000L, true);
        // Read while only one record exists, so the list is exactly that record's id; the newer
        // record's id is never learned, hence the endsWith and startsWith checks.
        String olderRecord = sdk.getHistoryRecordIdsOrderBy(false);
        Thread.sleep(5);
        sdk.createHistoryRecordAndSave(newer, "https://127.0.0.1/aa", "alice", "10.1.2.3", "Login",
                "tenant", "hint", "endpoint", "info", 1700000000000L, false);
        assertTrue(sdk.getHistoryRecordIdsOrderBy(false).endsWith("\t" + olderRecord));
        assertTrue(sdk.getHistoryRecordIdsOrderBy(true).startsWith(olderRecord + "\t"));
    }

    @Test
    public void changingTheAesKeyReEncryptsSavedRecords() {
        String id = createTotp(RFC_SECRET, 6).getId();
        // Changing the key rewrites the record already in storage; the test makes no new save.
        sdk.setAesKey(KEY2);

        byte[] stored = Base64.getDecoder().decode(storage.table("auth").get(id));
        // Decrypting with the old key gives either null, which plain turns into "", or bytes that
        // do not contain the id.
        assertFalse(plain(Aes.Aes256.INSTANCE.Decrypt(stored, Base64.getDecoder().decode(KEY1))).contains(id));
        assertTrue(plain(Aes.Aes256.INSTANCE.Decrypt(stored, Base64.getDecoder().decode(KEY2))).contains(id));
        // Read back through a fresh storage object, so the id is found only by decrypting with
        // KEY2.
        sdk.setExtStorage(storage.reopen());
        assertEquals(id, sdk.getAuthenticatorBy(id).getId());
        assertEquals(KEY2, sdk.getAesKey());

        // A key cleared through Sdk directly is seen by the proxy: getAesKey reports null
        // afterwards.
        Sdk.getInstance().setAes256Key(null);
        assertNull(sdk.getAesKey());
    }

    @Test
    public void legacyBinaryFormatterRecordIsRead() {
        // The record in the legacy .NET BinaryFormatter stream format, encrypted with KEY1 and
        // Base64-encoded like any stored record.
        ByteArrayOutputStream out = legacyPairs();
        // The second pair: the key "Mode" as string record 6 with id 5, then a typed primitive
        // record 8 of primitive type 8, a 4-byte Int32, holding 1, then record 11 ending the
        // stream; getMode() must read that 1.
        out.write(6); writeInt(out, 5); writeString(out, "Mode");
        out.write(8); out.write(8); writeInt(out, 1);
        out.write(11);
        byte[] record = Aes.Aes256.INSTANCE.Encrypt(out.toByteArray(), Base64.getDecoder().decode(KEY1));
        // Saved directly to storage under the id "legacy", so the SDK meets it only when loading.
        storage.saveAuthenticator("legacy", Base64.getEncoder().encodeToString(record));

        Authenticator legacy = sdk.getAuthenticatorBy("legacy");
        assertEquals("Legacy token", legacy.getInfo());
        assertEquals(1, legacy.getMode());
    }

    @Test
    public void legacyRecordWithNestedClassAndNullsIsRead() throws Exception {
        ByteArrayOutputStream out = legacyPairs();
        out.write(6); writeInt(out, 5); writeString(out, "Policy");
        // The value is a reference (record 9) to object 6, which is defined after it, so the
        // parser must resolve references that point forward.
        out.write(9); writeInt(out, 6);
        // The policy object: an inline string, a null string, a null string array, a boolean and a string array
        out.write(5); writeInt(out, 6); writeString(out, "Legacy.Policy"); writeInt(out, 5);
        writeString(out, "<Note>k__BackingField"); writeString(out, "<Owner>k__BackingField"); writeString(out, "<Hosts>k__BackingField");
        writeString(out, "<RequirePin>k__BackingField"); writeString(out, "<SiteUrls>k__BackingField");
        // Member types in order: string, string, string array, primitive, string array; the
        // primitive's extra byte 1 makes it a Boolean, followed by library id 2.
        out.write(1); out.write(1); out.write(6); out.write(0); out.write(6); out.write(1); writeInt(out, 2);
        out.write(6); writeInt(out, 7); writeString(out, "note");
        out.write(10);
        out.write(10);
        // RequirePin as a bare true byte, since primitive members carry no record header.
        out.write(1);
        // SiteUrls refers forward to array 8, defined next.
        out.write(9); writeInt(out, 8);
        // Five URLs: one, a null, two nulls in one record, and one more
        out.write(17); writeInt(out, 8); writeInt(out, 5);
        out.write(6); writeInt(out, 9); writeString(out, "https://a.example");
        out.write(10);
        out.write(13); out.write(2);
        out.write(6); writeInt(out, 10); writeString(out, "https://b.example");
        out.write(11);
        storage.saveAuthenticator("legacy", Base64.getEncoder().encodeToString(Aes.Aes256.INSTANCE.Encrypt(out.toByteArray(), Base64.getDecoder().decode(KEY1))));

        Authenticator legacy = sdk.getAuthenticatorBy("legacy");
        assertEquals("Legacy token", legacy.getInfo());
        assertTrue(legacy.getPolicy().isPinRequired());
        // The nulls are dropped: the five slots give the two URLs, in their order.
        assertEquals(Arrays.asList("https://a.example", "https://b.example"), Arrays.asList(legacy.getPolicy().getSiteUrls()));

        // A stream holding a record type the parser does not read (a library record) gives no authenticator
        out.reset();
        // The same header, then only a library record 12 naming "Legacy" before the end, so no
        // object holding pairs is ever read.
        out.write(0); writeInt(out, 1); writeInt(out, -1); writeInt(out, 1); writeInt(out, 0);
        out.write(12); writeInt(out, 2); writeString(out, "Legacy");
        out.write(11);
        storage.saveAuthenticator("library", Base64.getEncoder().encodeToString(Aes.Aes256.INSTANCE.Encrypt(out.toByteArray(), Base64.getDecoder().decode(KEY1))));
        assertNull(sdk.getAuthenticatorBy("library").getId());
    }

    /** A decrypted record as text; a wrong key gives no record, or bytes that are none. */
    static String plain(byte[] data) {
        return data == null ? "" : new String(data, StandardCharsets.ISO_8859_1);
    }

    /** A legacy record's start: the header and an array of two key/value pairs, the first "Info" = "Legacy token". */
    static ByteArrayOutputStream legacyPairs() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Stream header: record 0, root object id 1, header id -1, format version 1.0.
        out.write(0); writeInt(out, 1); writeInt(out, -1); writeInt(out, 1); writeInt(out, 0);
        // An array record 7 with object id 1, single-dimension, rank 1, two elements of a class
        // type named next, in library 2.
        out.write(7); writeInt(out, 1); out.write(0); writeInt(out, 1); writeInt(out, 2); out.write(4);
        writeString(out, "System.Collections.Generic.KeyValuePair`2[[System.String],[System.Object]]"); writeInt(out, 2);
        // First element: a system class with member names and types (record 4), id 2, members
        // "key" and "value" typed string (1) and object (2).
        out.write(4); writeInt(out, 2);
        writeString(out, "System.Collections.Generic.KeyValuePair`2[[System.String],[System.Object]]");
        writeInt(out, 2); writeString(out, "key"); writeString(out, "value");
        out.write(1); out.write(2);
        // Its values are the strings "Info" (id 3) and "Legacy token" (id 4); callers append the
        // second pair from id 5 on.
        out.write(6); writeInt(out, 3); writeString(out, "Info");
        out.write(6); writeInt(out, 4); writeString(out, "Legacy token");
        return out;
    }

    static void writeInt(ByteArrayOutputStream out, int value) {
        // Little-endian: write keeps the low 8 bits of each shift, so 2 becomes 02 00 00 00 and -1
        // becomes FF FF FF FF.
        out.write(value); out.write(value >> 8); out.write(value >> 16); out.write(value >> 24);
    }

    static void writeString(ByteArrayOutputStream out, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // One length byte before the UTF-8 bytes, so "Info" is 04 then its four letters; this
        // matches the format's 7-bit length prefix only below 128 bytes, which every string
        // written here is.
        out.write(bytes.length);
        out.write(bytes, 0, bytes.length);
    }
}
