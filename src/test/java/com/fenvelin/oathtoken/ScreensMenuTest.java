package com.fenvelin.oathtoken;

import static com.fenvelin.oathtoken.StartTest.next;
import static com.fenvelin.oathtoken.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.netiq.oathtoken.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.HistoryFragment;

/**
 * The secondary screens that wait for members of other areas: MainActivity's drawer actions for
 * History, Add by login and About, and AuthBaseActivity.showMessageDialog (ImportDataActivity).
 * Test-excluded until then; they pass in a trial build with those members.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensMenuTest {
    final ScreensTest screens = new ScreensTest();

    @Test
    public void drawerOpensHistoryLoginAndAbout() throws Exception {
        screens.setUp();
        MainActivity main = screens.main("1234").get();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.action_goto_history));
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HistoryFragment);
        assertTrue(ScreensTest.open(main, R.id.action_enroll_login, LoginActivity.class).link.getText().toString().isEmpty());
        assertEquals("1.0", ScreensTest.text(ScreensTest.open(main, R.id.action_about, AboutActivity.class), R.id.tvAboutVersion));
    }

    @Test
    public void importWithAnEmptyPinShowsTheFieldError() {
        MyApp app = (MyApp) org.robolectric.RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("mfmigrate://stub.server/")).setPackage(app.getPackageName())
                .putExtra("ENCRYPTED_DATA", new byte[16]);
        assertEquals(ImportDataActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        ImportDataActivity screen = Robolectric.buildActivity(ImportDataActivity.class, view).setup().get();
        screen.findViewById(R.id.migrate_button).performClick();
        assertEquals("This field is required", ((EditText) screen.findViewById(R.id.pin)).getError().toString());
    }
}
