/*
 * Tests the login screen end to end under Robolectric. Each test sets up local state with
 * installLocally, opens LoginActivity and drives it with login(). login() fills the fields, fires
 * the keyboard's Done action and waits until a screen starts, the mesage view gets text, or a
 * non-progress dialog appears. Outcomes are read three ways: the next started Intent, rows fetched
 * with value(), and lines in records() left by the server side. On a fresh install the test types
 * an e-mail; on an installed device it passes null and types only the password.
 */
package com.britevio.ppp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.britevio.p3.AppTestSupport;
import com.britevio.p3.R;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.UpdateDiagnosticRefCount;
import com.britevio.ppp.Webservices.UpdateInvoiceProposalCount;
import com.britevio.view.activity.ESMHome;
import com.britevio.view.activity.HVACHome;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The login jobs, through LoginActivity as the app starts it, against the dealer-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    @Test
    public void firstScreen_freshInstall_asksForEmailAndPassword() {
        // setupActivity runs create, start and resume. With no technician row, the e-mail field is
        // shown and the technician name is hidden.
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_name).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.technician_name).getVisibility());
        assertEquals("61", value("PRAGMA user_version"));
        assertNull(value("SELECT ID FROM technician"));
    }

    @Test
    public void firstScreen_afterInstall_showsTechnicianAndPasswordOnly() {
        // Arguments are technician 501, dealer 101, PPP licence on, ESM licence off, local
        // password, and a last online login 0 days ago.
        installLocally(501, 101, 1, 0, "tom123", 0);
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Once installed, the e-mail field is GONE and the name comes from the technician row that
        // installLocally writes as "Tech " plus the ID.
        assertEquals(View.GONE, activity.findViewById(R.id.user_name).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dealer_img).getVisibility());
        assertEquals("Tech 501", text(activity, R.id.technician_name));
    }

    @Test
    public void firstLogin_storesDealerAndTechnician_reportsInstall_startsFirstSync() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // The padded password still logs in, so the activity must trim it before use.
        Intent next = login(activity, "tom@coolair.example", " tom123 ");
        assertEquals(MainSyncActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFirstSync", false));
        assertEquals("Tom Reyes", value("SELECT Name FROM technician WHERE ID = 501"));
        assertEquals("Cool Air Heating", value("SELECT Name FROM dealer WHERE ID = 101"));
        assertEquals("1", value("SELECT InstalledStatus FROM technician"));
        assertEquals("1", value("SELECT InstalledStatus FROM config"));
        // Both counters come from the login response and are stored on the new technician row.
        assertEquals("1042", value("SELECT InvoiceRefCount FROM technician"));
        assertEquals("7", value("SELECT ProposalStarting FROM technician"));
        // today() uses the same M/d/yyyy pattern the activity stores dates in, so the strings
        // compare directly.
        assertEquals(today(), value("SELECT LastInternetLoginDate FROM technician"));
        assertEquals("501", activity.getSharedPreferences("appSettingsPreferences", Context.MODE_PRIVATE).getString("TechnicianID", ""));
        // The token and login reports are sent asynchronously, so waitFor polls until both appear.
        // Only the "fcm-" prefix of the token is checked.
        waitFor(() -> records().contains("token 501 fcm-") && records().contains("login 501 12.3"));
        // The install report is written by the time the login report is, so no wait is needed
        // here.
        assertTrue(records().contains("install 501 12.3;"));
    }

    @Test
    public void firstLogin_refusals() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Each account gets its own refusal. The first five appear in the mesage view; an unknown
        // account and a blank e-mail are reported through an AlertDialog instead.
        assertNull(login(activity, "ann@coolair.example", "wrong"));
        assertEquals("Invalid Login", text(activity, R.id.mesage));
        assertNull(login(activity, "ann@coolair.example", "ann123"));
        assertEquals("You are not an Active User", text(activity, R.id.mesage));
        assertNull(login(activity, "bob@coolair.example", "bob123"));
        assertTrue(text(activity, R.id.mesage).startsWith("According to our records your company license is no longer active."));
        assertNull(login(activity, "cal@coolair.example", "cal123"));
        assertTrue(text(activity, R.id.mesage).startsWith("I'm sorry, but you do not have permission"));
        assertNull(login(activity, "dee@coolair.example", "dee123"));
        assertEquals("Already Installed", text(activity, R.id.mesage));
        assertNull(login(activity, "nobody@coolair.example", "x"));
        assertEquals("Invalid Login", alertMessage());
        // An e-mail of one space counts as empty.
        assertNull(login(activity, " ", "tom123"));
        assertEquals("Please Enter Email", alertMessage());
        // None of the refusals may leave a technician row behind.
        assertNull(value("SELECT ID FROM technician"));
    }

    @Test
    public void dailyLogin_startsHomeByLicence() {
        // Five days since the last online login. Online login then refreshes both stored dates to
        // today.
        installLocally(501, 101, 1, 0, "tom123", 5);
        Intent next = login(Robolectric.setupActivity(LoginActivity.class), null, "tom123");
        // A dealer with IsActivePPP = 1 leads to HVACHome, while the ESM-only dealer below leads
        // to ESMHome.
        assertEquals(HVACHome.class.getName(), next.getComponent().getClassName());
        assertEquals("Login", next.getStringExtra("From"));
        assertEquals(today(), value("SELECT LastInternetLoginDate FROM technician"));
        assertEquals(today(), value("SELECT LastLoginDate FROM config"));

        // installLocally deletes the earlier rows first, so this dealer and technician replace 501
        // and 101.
        installLocally(506, 102, 0, 1, "eve123", 5);
        next = login(Robolectric.setupActivity(LoginActivity.class), null, "eve123");
        assertEquals(ESMHome.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void dailyLogin_newAdminData_asksToDownload() {
        installLocally(507, 101, 1, 0, "fay123", 0);
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertNull(login(activity, null, "fay123"));
        // The question comes as an AlertDialog rather than a started screen, so login() returns
        // null.
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(question).getMessage().toString().startsWith("New information has been added"));
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's work is posted, so the main looper is idled before reading the started
        // activity.
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainSyncActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("notifyDownload", false));
        // The default of true makes this assertion prove the extra is present and set to false.
        assertFalse(next.getBooleanExtra("isFirstSync", true));
    }

    @Test
    public void dailyLogin_currentVersionNotYetDownloaded_startsFirstSync() {
        installLocally(508, 101, 1, 0, "gus123", 0);
        Intent next = login(Robolectric.setupActivity(LoginActivity.class), null, "gus123");
        assertEquals(MainSyncActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFirstSync", false));
    }

    @Test
    public void dailyLogin_serverRefusesWrongPassword() {
        // The stored password matches locally, but the online check refuses it, so the server's
        // "Invalid Login" is shown.
        installLocally(501, 101, 1, 0, "old-password", 0);
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertNull(login(activity, null, "old-password"));
        assertEquals("Invalid Login", text(activity, R.id.mesage));
    }

    @Test
    public void offlineLogin_checksLocalPasswordAndDaysSinceLastOnlineLogin() {
        String port = System.getProperty("https.proxyPort");
        // Pointing the HTTPS proxy port at 1 forces the offline path. Evicting the shared client's
        // pooled connections keeps an already open connection from being reused.
        System.setProperty("https.proxyPort", "1");
        Util.getRetroObject().connectionPool().evictAll();
        try {
            // Three days offline is still accepted against the stored password.
            installLocally(501, 101, 1, 0, "tom123", 3);
            Intent next = login(Robolectric.setupActivity(LoginActivity.class), null, "tom123");
            assertEquals(HVACHome.class.getName(), next.getComponent().getClassName());

            assertNull(login(Robolectric.setupActivity(LoginActivity.class), null, "wrong"));
            assertEquals("Password is Incorrect", alertMessage());

            // At 20 and 30 days the offline login is refused with different messages; a successful
            // online login sets the date back to today.
            installLocally(501, 101, 1, 0, "tom123", 20);
            assertNull(login(Robolectric.setupActivity(LoginActivity.class), null, "tom123"));
            assertTrue(alertMessage().startsWith("You have not logged in with web Since 20 days"));

            installLocally(501, 101, 1, 0, "tom123", 30);
            assertNull(login(Robolectric.setupActivity(LoginActivity.class), null, "tom123"));
            assertTrue(alertMessage().startsWith("You have not logged in with web since one month"));

            installLocally(501, 101, 1, 0, "tom123", 0);
            // The offline path reads Active from the local row, so clearing it refuses the login.
            db().execSQL("UPDATE technician SET Active = 0");
            assertNull(login(Robolectric.setupActivity(LoginActivity.class), null, "tom123"));
            assertEquals("This User is not Active", alertMessage());
        } finally {
            // Restored in finally so later tests reach the server again.
            System.setProperty("https.proxyPort", port);
        }
    }

    @Test
    public void counters_byLicenceType_andDiagnosticCountReport() {
        // Each row holds technician, dealer, PPP flag, ESM flag, expected InvoiceRefCount and
        // expected ProposalStarting. For example, 507 (PPP only) goes from 1500/5 to 1500/20, and
        // 506 (ESM only) goes to 1300/30.
        int[][] cases = {{507, 101, 1, 0, 1500, 20}, {506, 102, 0, 1, 1300, 30}, {509, 103, 1, 1, 1500, 40}};
        for (int[] c : cases) {
            installLocally(c[0], c[1], c[2], c[3], "x", 0);
            // Both counters are reset to 1500 and 5 before each update, so any difference comes
            // from the server's answer for that licence type.
            db().execSQL("UPDATE technician SET InvoiceRefCount = 1500, ProposalStarting = 5");
            boolean[] done = {false};
            // Only callback status 5 marks the update as done.
            new UpdateInvoiceProposalCount(RuntimeEnvironment.getApplication(), (status, tag, o) -> done[0] = status == 5).updateRefCount();
            waitFor(() -> done[0]);
            assertEquals(c[4] + "/" + c[5], value("SELECT InvoiceRefCount || '/' || ProposalStarting FROM technician"));
        }
        // Runs after the loop, so technician 509, the last one installed, is the one reported.
        new UpdateDiagnosticRefCount(RuntimeEnvironment.getApplication(), 12).update();
        waitFor(() -> records().contains("diagnostic 509 12"));
    }

    /** The state that an earlier first login leaves: dealer and technician rows, config and preferences. */
    private void installLocally(int technicianID, int dealerID, int ppp, int esm, String password, int daysSinceOnline) {
        // Clearing both tables leaves exactly one dealer and one technician, whatever earlier
        // calls inserted.
        db().execSQL("DELETE FROM dealer");
        db().execSQL("DELETE FROM technician");
        db().execSQL("INSERT INTO dealer (ID, Name, IsActivePPP, IsActiveESM) VALUES (?, 'Dealer', ?, ?)", new Object[]{dealerID, ppp, esm});
        Calendar online = Calendar.getInstance();
        // Counting back daysSinceOnline days gives the LastInternetLoginDate. For example, 20
        // gives the date 20 days before today, in M/d/yyyy.
        online.add(Calendar.DAY_OF_MONTH, -daysSinceOnline);
        db().execSQL("INSERT INTO technician (ID, DealerID, Name, Active, TechPassword, InstalledStatus, ExportStatus, AndroidVersion,"
                + " LastInternetLoginDate) VALUES (?, ?, ?, 1, ?, 1, 0, '12.2', ?)",
                new Object[]{technicianID, dealerID, "Tech " + technicianID, password, new SimpleDateFormat("M/d/yyyy").format(online.getTime())});
        db().execSQL("UPDATE config SET InstalledStatus = 1");
        // commit() writes synchronously, so the IDs are stored before the next activity reads
        // them.
        RuntimeEnvironment.getApplication().getSharedPreferences("appSettingsPreferences", Context.MODE_PRIVATE).edit()
                .putString("DealerID", "" + dealerID).putString("TechnicianID", "" + technicianID).commit();
        freshSingletons();
        // Clears dialogs from earlier steps so alertMessage() sees only those of the next login.
        ShadowAlertDialog.reset();
    }

    /** Types the e-mail (when given) and the password, presses Done, and returns the screen started, if any. */
    private Intent login(LoginActivity activity, String email, String password) {
        // Without this reset, an old dialog would satisfy the wait at once.
        ShadowAlertDialog.reset();
        if (email != null) {
            ((EditText) activity.findViewById(R.id.user_name)).setText(email);
        }
        EditText pwd = activity.findViewById(R.id.pwd);
        pwd.setText(password);
        // Firing IME_ACTION_DONE on the password field starts the login, just like the keyboard's
        // Done key.
        pwd.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The ProgressDialog shown during a request is excluded, so the wait continues until a
        // real result appears.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || !text(activity, R.id.mesage).isEmpty()
                || ShadowAlertDialog.getLatestDialog() != null && !(ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog));
        // getNextStartedActivity consumes the intent and returns null when the login stayed on
        // this screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(LoginActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String alertMessage() {
        // The cast assumes the latest dialog is an AlertDialog.
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    private static String today() {
        return new SimpleDateFormat("M/d/yyyy").format(Calendar.getInstance().getTime());
    }
}
