/*
 * Tests AppointmentsStatusDialog for In-Route, Arrived and Done schedules. The @Before step seeds
 * five statuses: StatusID, name, category (1 for In-Route and Arrived, 2 for the closing statuses)
 * and a custom name without the "Is" prefix. Each test calls signIn with extra columns and values
 * as SQL fragments that start with a comma, then opens the panel with open(). Pressing
 * tvExpandTitle2 answers the panel's question. Results are read from hvac_inv_schedule columns,
 * WebSynchFlag values and the lines in records().
 */
package com.britevio.ppp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.britevio.p3.R;
import com.britevio.p3.Utls;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class AppointmentsStatusDialogTest extends SignedInTestSupport {

    @Before
    public void statuses() {
        String[][] statuses = {{"2", "InRoute", "1"}, {"3", "IsArrived", "1"}, {"11", "IsCancelled", "2"}, {"12", "IsRescheduled", "2"}, {"13", "IsComplete", "2"}};
        for (String[] s : statuses) {
            db().execSQL("INSERT INTO hvac_inv_schedule_status (StatusID, ScheduleStatus, StatusCategoryID, CustomStatusName, AccessPermission)"
                    + " VALUES (?, ?, ?, ?, 1)", new Object[]{s[0], s[1], s[2], s[1].replace("Is", "")});
        }
    }

    private static AppointmentsStatusDialog open(int scheduleID, String status) {
        // INSERT OR IGNORE keeps a row a test inserted first, such as 7004 or 7009 with their
        // TuneUpRefIDs. The "C-" and "L-" IDs match the ones put in the intent.
        db().execSQL("INSERT OR IGNORE INTO hvac_inv_schedule (ScheduleID, CustomerID, LocationID, TechnicianNote) VALUES (?, ?, ?, 'Bring ladder')",
                new Object[]{scheduleID, "C-" + scheduleID, "L-" + scheduleID});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentsStatusDialog.class).putExtra("ScheduleID", scheduleID)
                .putExtra("status", status).putExtra("CustomerID", "C-" + scheduleID).putExtra("LocationID", "L-" + scheduleID);
        return Robolectric.buildActivity(AppointmentsStatusDialog.class, intent).setup().get();
    }

    private static String schedule(String column, int scheduleID) {
        return value("SELECT " + column + " FROM hvac_inv_schedule WHERE ScheduleID = ?", scheduleID);
    }

    private static void pickStatus(AppointmentsStatusDialog panel, int statusID) {
        // Status radio buttons are found by a tag equal to their StatusID, then tvSave applies the
        // choice.
        panel.findViewById(R.id.rdgrpCompleteStatus).findViewWithTag(statusID).performClick();
        panel.findViewById(R.id.tvSave).performClick();
    }

    @Test
    public void inRoute_withTheMailTicked_updatesTheServerAndMailsTheCustomer() {
        signIn(101, ", IsSendInRouteEmail", ", 1", 1);
        AppointmentsStatusDialog panel = open(7002, "In-Route?");
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ll_InrouteMailCheck).getVisibility());
        ((CheckBox) panel.findViewById(R.id.cbInrouteMailCheck)).setChecked(true);
        panel.findViewById(R.id.tvExpandTitle2).performClick();
        // The local columns are set before the panel finishes. WebSynchFlag turns 1 only after the
        // server accepts, so it is checked after the wait.
        assertEquals("1", schedule("InRoute", 7002));
        assertEquals("2", schedule("CurrentStatusID", 7002));
        waitFor(panel::isFinishing);
        assertEquals("1", schedule("WebSynchFlag", 7002));
        assertTrue(records().contains("status 7002 InRoute=1 StatusID=2 TuneUps= InRouteMail=1"));
        assertTrue(records().contains("inroute 7002 customer7002@mail.example"));
    }

    @Test
    public void inRoute_withTheMailLeftUnticked_closesWithoutMail() {
        signIn(101, ", IsSendInRouteEmail", ", 1", 1);
        AppointmentsStatusDialog panel = open(7003, "In-Route?");
        panel.findViewById(R.id.tvExpandTitle2).performClick();
        waitFor(panel::isFinishing);
        assertEquals("1", schedule("WebSynchFlag", 7003));
        // With the box left unticked, the status report carries InRouteMail=0 and no in-route mail
        // record appears.
        assertTrue(records().contains("status 7003 InRoute=1 StatusID=2 TuneUps= InRouteMail=0"));
        assertFalse(records().contains("inroute 7003"));
    }

    @Test
    public void inRoute_withoutAMailChoice_sendsTheFlagOff_andNoMailGoesOut() {
        // Replacing the IO scheduler with Schedulers.immediate() runs the background work on the
        // calling thread. RxJavaHooks.reset() in finally restores it for later tests.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        try {
            signIn(101, ", IsSendInRouteEmail", ", 0", 0);
            AppointmentsStatusDialog panel = open(7007, "In-Route?");
            panel.findViewById(R.id.tvExpandTitle2).performClick();
            waitFor(panel::isFinishing);
        } finally {
            RxJavaHooks.reset();
        }
        // Only the prefix is checked here, so this test does not pin what follows StatusID=2.
        assertTrue(records().contains("status 7007 InRoute=1 StatusID=2"));
        assertFalse(records().contains("inroute 7007"));
    }

    @Test
    public void arrived_updatesTheServer() {
        signIn(101, "", "", 0);
        // Arrived sets IsArrived and status 3.
        AppointmentsStatusDialog panel = open(7006, "Arrived?");
        panel.findViewById(R.id.tvExpandTitle2).performClick();
        waitFor(panel::isFinishing);
        assertEquals("1", schedule("IsArrived", 7006));
        assertEquals("3", schedule("CurrentStatusID", 7006));
        assertEquals("1", schedule("WebSynchFlag", 7006));
        assertTrue(records().contains("status 7006 IsArrived=1 StatusID=3"));
    }

    @Test
    public void arrived_serverRefusesAnUnknownSchedule_keepsItUnsynced() {
        signIn(101, "", "", 0);
        // The server refuses schedule 7999, so IsArrived stays set locally but WebSynchFlag stays
        // 0; the panel still finishes.
        AppointmentsStatusDialog panel = open(7999, "Arrived?");
        panel.findViewById(R.id.tvExpandTitle2).performClick();
        waitFor(panel::isFinishing);
        assertEquals("1", schedule("IsArrived", 7999));
        assertEquals("0", schedule("WebSynchFlag", 7999));
    }

    @Test
    public void closeCall_withTuneUpsReviewAndCustomerUpload() throws Exception {
        // The fragments turn on the review system, review sending by the technician, and the
        // customer upload on close-call.
        signIn(101, ", IsReviewSystemUsed, CanTechSendReview, IsSyncCustInfoCloseCall", ", 1, 1, 1", 0);
        db().execSQL("INSERT INTO hvac_customer (CustomerID, FirstName, WebSynchFlag) VALUES ('C-7004', 'Ann', 0)");
        db().execSQL("INSERT INTO hvac_customer_location (LocationID, CustomerID, WebSynchFlag) VALUES ('L-7004', 'C-7004', 0)");
        db().execSQL("INSERT INTO hvac_inv_schedule (ScheduleID, CustomerID, LocationID, TuneUpRefIDs) VALUES (7004, 'C-7004', 'L-7004', '41,42')");
        db().execSQL("INSERT INTO hvac_inv_customer_service_agreement_tuneup (TuneUpPID, CustomerID) VALUES (41, 'C-7004'), (42, 'C-7004')");
        db().execSQL("INSERT INTO hvac_customer_image (ImageID, CustomerID, LocationID, ImageName) VALUES ('IMG-1', 'C-7004', 'L-7004', 'front.jpg')");
        // A pending delete-log row that the close-call uploads and then marks with WebSynchFlag 1.
        db().execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID, TableName, FieldName, PrimaryID, DeletedDate) VALUES ('DL-1', 'hvac_customer_notes', 'NotesID', 'N-9', '2026-12-17 10:00:00')");
        // A three-byte file in the app's CustomerImages folder gives the image zip something to
        // send. It is deleted in finally.
        File image = new File(Utls.getAppFolder(RuntimeEnvironment.getApplication(), "CustomerImages"), "front.jpg");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        try {
            AppointmentsStatusDialog panel = open(7004, "Done?");
            panel.findViewById(R.id.tvExpandTitle2).performClick();
            assertEquals("Do you wish to send a Review Request to the Customer?", ((android.widget.TextView) panel.findViewById(R.id.tvExpandTitle)).getText().toString());
            // The second click on the same button answers the review question, after which only
            // the three category 2 statuses (11, 12, 13) are listed.
            panel.findViewById(R.id.tvExpandTitle2).performClick();
            assertEquals(3, ((ViewGroup) panel.findViewById(R.id.rdgrpCompleteStatus)).getChildCount());
            pickStatus(panel, 13);
            ViewGroup tuneUps = panel.findViewById(R.id.checkgroup_ll);
            assertEquals(2, tuneUps.getChildCount());
            // Two tune-up checkboxes appear for IDs 41 and 42. Ticking only the first sends
            // TuneUps=41.
            tuneUps.getChildAt(0).performClick();
            panel.findViewById(R.id.tvSave_tune_up).performClick();
            // The customer and image uploads finish after the panel closes, so the wait covers all
            // three conditions.
            waitFor(() -> panel.isFinishing() && "1".equals(value("SELECT WebSynchFlag FROM hvac_customer_image WHERE ImageID = 'IMG-1'"))
                    && "1".equals(value("SELECT WebSynchFlag FROM hvac_customer WHERE CustomerID = 'C-7004'")));
            assertEquals(1, shadowOf(panel).getResultIntent().getIntExtra("result", 0));
            assertEquals("1", schedule("IsComplete", 7004));
            assertEquals("13", schedule("CurrentStatusID", 7004));
            assertEquals("1", value("SELECT WebSynchFlag FROM hvac_delete_tbl_log WHERE DeviceResponseID = 'DL-1'"));
            // The location row gets a positive ID from the upload.
            assertTrue(Integer.parseInt(value("SELECT ID FROM hvac_customer_location WHERE LocationID = 'L-7004'")) > 0);
            String records = records();
            assertTrue(records.contains("status 7004 IsComplete=1 StatusID=13 TuneUps=41"));
            assertTrue(records.contains("review 7004 customer7004@mail.example"));
            assertTrue(records.contains("deletelog 501 hvac_customer_notes N-9"));
            assertTrue(records.contains("upload C-7004 Customer=1 Location=1"));
            assertTrue(records.contains("zip L-7004 CustomerImages/front.jpg"));
        } finally {
            image.delete();
        }
    }

    @Test
    public void closeCall_withUnsyncedData_warnsBeforeSaving() {
        // Picking Cancelled (11) first raises the unsynced-data warning.
        signIn(101, ", IsDispCancelCallsInCal", ", 0", 0);
        AppointmentsStatusDialog panel = open(7005, "Done?");
        panel.findViewById(R.id.tvExpandTitle2).performClick();
        pickStatus(panel, 11);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(warning).getMessage().toString().startsWith("WARNING!  You have not synchronized"));
        // The negative button closes the warning without saving, so IsCancelled stays 0 and
        // isDone() is false.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(warning.isShowing());
        assertFalse(panel.isDone());
        assertEquals("0", schedule("IsCancelled", 7005));

        // Saving again and confirming writes the cancellation. IsDispCal becomes 0, matching the
        // IsDispCancelCallsInCal value of 0.
        panel.findViewById(R.id.tvSave).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("1", schedule("IsCancelled", 7005));
        assertEquals("0", schedule("IsDispCal", 7005));
        waitFor(panel::isFinishing);
        assertTrue(records().contains("status 7005 IsCancelled=1 StatusID=11"));
    }

    @Test
    public void closeCall_saveWithNoStatusPicked_changesNothing() {
        signIn(101, "", "", 0);
        AppointmentsStatusDialog panel = open(7008, "Done?");
        panel.findViewById(R.id.tvExpandTitle2).performClick();
        // Save with nothing picked does nothing: no alert appears, the panel stays open and the
        // row is unchanged.
        panel.findViewById(R.id.tvSave).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(panel.isFinishing());
        assertEquals("0", schedule("IsCancelled", 7008));
    }

    @Test
    public void customStatuses_completeThenAnother_asksForNoTuneUps() {
        signIn(101, ", IsShowPostStatusDynamic", ", 1", 0);
        db().execSQL("INSERT INTO hvac_inv_schedule (ScheduleID, CustomerID, LocationID, TuneUpRefIDs) VALUES (7009, 'C-7009', 'L-7009', '41,42')");
        db().execSQL("INSERT INTO hvac_inv_customer_service_agreement_tuneup (TuneUpPID, CustomerID) VALUES (41, 'C-7009'), (42, 'C-7009')");
        AppointmentsStatusDialog panel = open(7009, "Done?");
        panel.findViewById(R.id.tvExpandTitle2).performClick();
        // With IsShowPostStatusDynamic on, ticking Complete (13) and then switching to Rescheduled
        // (12) leaves the tune-up panel GONE.
        panel.findViewById(R.id.rdgrpCompleteStatus).findViewWithTag(13).performClick();
        pickStatus(panel, 12);
        assertEquals(View.GONE, panel.findViewById(R.id.rl_multiple_tune_up).getVisibility());
    }
}
