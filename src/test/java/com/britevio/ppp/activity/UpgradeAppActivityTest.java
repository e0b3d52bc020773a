/*
 * Tests UpgradeAppActivity for each way it is opened, chosen by the "from" extra: ForceSync,
 * left_menu, upgrade_dialog, must_upgrade or none. Rows written by version() into hvac_app_version
 * decide which version is shown and whether the upgrade can be put off. signedIn() adds a dealer
 * and technician for the tests that need them. The @Before step marks today as the last login so
 * the daily login guard lets the screen open; the last test overrides it. Checks read the version
 * text views, button visibility, dialogs from ShadowDialog and started intents.
 */
package com.britevio.ppp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.britevio.p3.AppTestSupport;
import com.britevio.p3.R;
import com.britevio.ppp.dialog.UpgradeConfirmationDialog;
import com.britevio.ppp.dialog.UpgradingVersionDialog;
import com.britevio.view.activity.HVACHome;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpgradeAppActivityTest extends AppTestSupport {

    /**
     * Milliseconds in one day as a long, so releasedDaysAgo * DAY is computed in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void loggedInToday() {
        // Uses the same M/d/yyyy pattern, with Locale.US, that the guard test below writes for
        // yesterday.
        db().execSQL("UPDATE config SET LastLoginDate = ?", new Object[]{new SimpleDateFormat("M/d/yyyy", Locale.US).format(new Date())});
    }

    /** The stand-in's dealer 101 and its technician 505, as a login stores them. */
    private static void signedIn() {
        db().execSQL("INSERT INTO dealer (ID, Name, IsActivePPP, CashPriceCustomLabel, FinancePriceCustomLabel, CashDiscountCustomLabel)"
                + " VALUES (101, 'Cool Air Heating', 1, 'Cash', 'Finance', 'Discount')");
        db().execSQL("INSERT INTO technician (ID, DealerID, Name, Active, InstalledStatus) VALUES (505, 101, 'Dee Park', 1, 1)");
    }

    private static void version(int id, String number, int releasedDaysAgo, int autoUpdateDays, int installed) {
        ContentValues v = new ContentValues();
        v.put("ID", id);
        v.put("VersionNumber", number);
        // ReleaseDate is yyyy-MM-dd, releasedDaysAgo days before now. For example, 20 gives a date
        // 20 × 86,400,000 ms earlier.
        v.put("ReleaseDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() - releasedDaysAgo * DAY)));
        v.put("AutoUpdateDays", autoUpdateDays);
        v.put("FileSize", "30 MB");
        v.put("EstimatedTime", "6 minutes");
        v.put("EnhancementDetails", "New proposal layout");
        v.put("BugDetails", "Tax rounding");
        // 1 marks the version as installed and 0 as pending.
        v.put("InstalledStatus", installed);
        db().insert("hvac_app_version", null, v);
    }

    private static UpgradeAppActivity open(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeAppActivity.class);
        if (from != null) {
            intent.putExtra("from", from);
        }
        // setup() runs create, start and resume, so the views are filled when the activity is
        // returned.
        return Robolectric.buildActivity(UpgradeAppActivity.class, intent).setup().get();
    }

    private static String text(UpgradeAppActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int visibility(UpgradeAppActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void forceSync_fetchesTheRunningVersion_andStartsTheUpgradeThatCannotBeLeft() {
        signedIn();
        UpgradeAppActivity a = open("ForceSync");
        // The version is fetched asynchronously, and the upgrade dialog appears only after it
        // arrives, so the test waits for that dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpgradingVersionDialog);
        assertEquals("Version 12.3", text(a, R.id.tv_version_number_upgrade_activity));
        assertEquals("File Size: 24 MB  |  Estimated Time: 5 minutes", text(a, R.id.tv_file_size_upgrade_activity));
        assertEquals("Faster proposal sync", text(a, R.id.tv_enchancement_upgrade_activity));
        assertEquals("Invoice totals rounded once", text(a, R.id.tv_bugs_upgrade_activity));
        // Both buttons become INVISIBLE and the dialog cannot be cancelled, so the forced upgrade
        // cannot be skipped.
        assertEquals(View.INVISIBLE, visibility(a, R.id.tv_remind_later_activity));
        assertEquals(View.INVISIBLE, visibility(a, R.id.tv_upgrade_now_activity));
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        // The fetched version is stored under ID 7.
        assertEquals("12.3", value("SELECT VersionNumber FROM hvac_app_version WHERE ID = 7"));
    }

    @Test
    public void leftMenu_showsTheInstalledVersion_withoutButtons() {
        // 12.3 is installed and 12.4 is pending; left_menu shows the installed one, and both
        // buttons are GONE.
        version(5, "12.3", 40, 14, 1);
        version(8, "12.4", 2, 30, 0);
        UpgradeAppActivity a = open("left_menu");
        assertEquals("Version 12.3", text(a, R.id.tv_version_number_upgrade_activity));
        assertEquals(View.GONE, visibility(a, R.id.tv_remind_later_activity));
        assertEquals(View.GONE, visibility(a, R.id.tv_upgrade_now_activity));
    }

    @Test
    public void upgradeDialog_optionalVersion_remindMeLaterGoesHome() {
        // Released 2 days ago with 30 auto-update days, so the upgrade is optional. Remind-later
        // goes to HVACHome and finishes.
        version(8, "12.4", 2, 30, 0);
        UpgradeAppActivity a = open("upgrade_dialog");
        assertEquals("Version 12.4", text(a, R.id.tv_version_number_upgrade_activity));
        assertEquals("New proposal layout", text(a, R.id.tv_enchancement_upgrade_activity));
        assertEquals(View.VISIBLE, visibility(a, R.id.btnDrawer));
        a.findViewById(R.id.tv_remind_later_activity).performClick();
        assertEquals(HVACHome.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void versionPastItsAutoUpdateDays_forcesTheUpgrade() {
        // Released 20 days ago with 14 auto-update days. Since 20 > 14, remind-later is GONE, the
        // drawer is INVISIBLE and only Upgrade Now is visible.
        version(8, "12.4", 20, 14, 0);
        assertEquals("Version 12.4", text(open(null), R.id.tv_version_number_upgrade_activity));
        for (String from : new String[]{null, "must_upgrade"}) {
            UpgradeAppActivity a = open(from);
            assertEquals(View.GONE, visibility(a, R.id.tv_remind_later_activity));
            assertEquals(View.INVISIBLE, visibility(a, R.id.btnDrawer));
            assertEquals(View.VISIBLE, visibility(a, R.id.tv_upgrade_now_activity));
        }
    }

    @Test
    public void plainStart_runningVersionNotYetInstalled_showsItsUpgradeStep() {
        // A pending row for 12.3 under ID 7, the version the forced-sync test stores, makes even a
        // plain start open the upgrading dialog.
        version(7, "12.3", 2, 30, 0);
        open(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpgradingVersionDialog);
    }

    @Test
    public void upgradeNow_asksForConfirmation_thenRunsTheUpgradeStep() {
        signedIn();
        version(7, "12.3", 2, 30, 0);
        UpgradeAppActivity a = open("upgrade_dialog");
        // Upgrade Now first shows UpgradeConfirmationDialog. Its yes button replaces it with
        // UpgradingVersionDialog and hides Upgrade Now.
        a.findViewById(R.id.tv_upgrade_now_activity).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof UpgradeConfirmationDialog);
        confirm.findViewById(R.id.btn_yes_upgrade_dialog).performClick();
        Dialog upgrading = ShadowDialog.getLatestDialog();
        assertTrue(upgrading instanceof UpgradingVersionDialog);
        assertEquals(View.INVISIBLE, visibility(a, R.id.tv_upgrade_now_activity));
        // Confirming the upgrading dialog marks row 7 installed and starts a first sync in place
        // of this screen.
        upgrading.findViewById(R.id.btn_yes_upgrade_dialog).performClick();
        assertEquals("1", value("SELECT InstalledStatus FROM hvac_app_version WHERE ID = 7"));
        Intent sync = shadowOf(a).getNextStartedActivity();
        assertEquals(MainSyncActivity.class.getName(), sync.getComponent().getClassName());
        assertTrue(sync.getBooleanExtra("isFirstSync", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void dailyLoginGuard_lastLoginNotToday_sendsBackToLogin() {
        // Yesterday's date fails the daily login check, so the screen sends the user to
        // LoginActivity and finishes.
        db().execSQL("UPDATE config SET LastLoginDate = ?",
                new Object[]{new SimpleDateFormat("M/d/yyyy", Locale.US).format(new Date(System.currentTimeMillis() - DAY))});
        UpgradeAppActivity a = open(null);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
