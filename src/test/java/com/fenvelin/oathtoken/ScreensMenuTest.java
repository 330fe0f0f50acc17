/*
 * Checks two ways into secondary screens: drawer items on the main screen that open the history
 * page and the login screen, and an external VIEW link that opens the data import screen. The
 * import test builds its own payload, encrypts it under a key derived from a PIN, and checks that
 * only the right PIN creates the authenticator and sends the salt back.
 */
package com.fenvelin.oathtoken;

import static com.fenvelin.oathtoken.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import com.norberen.aucoresdk.SdkProxy;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.netiq.oathtoken.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.HistoryFragment;

/**
 * The secondary screens reached from MainActivity's drawer, and the import of migration data from
 * its link.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensMenuTest {
    final ScreensTest screens = new ScreensTest();

    @Test
    public void drawerOpensHistoryAndLogin() throws Exception {
        screens.setUp();
        MainActivity main = screens.main("1234").get();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.action_goto_history));
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HistoryFragment);
        // The login screen opened from the drawer gets no link extra, so its link field is empty.
        assertTrue(ScreensTest.open(main, R.id.action_enroll_login, LoginActivity.class).link.getText().toString().isEmpty());
    }

    @Test
    public void importOfMigrationDataCreatesItsAuthenticators() throws Exception {
        screens.setUp();
        screens.main("1234");
        // One template in the migration format; "salt" is expected back unchanged in the reply.
        String json = "{\"salt\":\"s1\",\"templates\":[{\"Name\":\"n\",\"Secret\":\"3132333435363738393031323334353637383930\","
                + "\"IsOobMode\":false,\"Step\":30,\"Len\":6,\"Info\":\"Imported\"}]}";
        byte[] iv = new byte[16];
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key is the SHA-256 of the PIN's bytes, 32 bytes long and so an AES-256 key; the
        // import must derive it the same way for 2468 to unlock it.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest("2468".getBytes()), "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(json.getBytes("UTF-8"));
        // The payload is the 16-byte IV followed by the ciphertext; PKCS5 padding makes the
        // ciphertext the JSON length rounded up to the next multiple of 16, adding a full block
        // when the length is already a multiple.
        byte[] data = ByteBuffer.allocate(16 + encrypted.length).put(iv).put(encrypted).array();
        MyApp app = (MyApp) org.robolectric.RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("mfmigrate://stub.server/")).setPackage(app.getPackageName())
                .putExtra("ENCRYPTED_DATA", data);
        // Proves the manifest routes a VIEW intent with this scheme to ImportDataActivity.
        assertEquals(ImportDataActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        ImportDataActivity screen = Robolectric.buildActivity(ImportDataActivity.class, view).setup().get();
        EditText pin = screen.findViewById(R.id.pin);

        // An empty PIN only marks the field as required.
        screen.findViewById(R.id.migrate_button).performClick();
        assertEquals("This field is required", pin.getError().toString());

        pin.setText("1357");
        screen.findViewById(R.id.migrate_button).performClick();
        // A wrong PIN opens an error dialog and creates no authenticator.
        assertTrue(ScreensTest.dialog().isShowing());
        assertEquals("", SdkProxy.getInstance().getAuthenticatorIdsOrderBy(false));

        pin.setText("2468");
        screen.findViewById(R.id.migrate_button).performClick();
        // With a single authenticator, the id list is just its id.
        String id = SdkProxy.getInstance().getAuthenticatorIdsOrderBy(false);
        // The stored info is the template's Info with a tab appended.
        assertEquals("Imported\t", SdkProxy.getInstance().getAuthenticatorBy(id).getInfo());
        Intent reply = shadowOf(screen).getNextStartedActivity();
        // The reply carries the salt back through an mfresult link, and the import screen then
        // finishes.
        assertEquals("mfresult", reply.getData().getScheme());
        assertEquals("s1", reply.getStringExtra("MIGRATION_SALT"));
        assertTrue(screen.isFinishing());
    }
}
