/*
 * Tests the note editor AppointmentsNotesDialog, an Activity whose Type extra picks the field it
 * edits: 0 with scheduleType 1 edits a schedule's ProblemDescription, 1 edits an invoice's
 * TechnicianNote, and no Type edits a schedule's TechnicianNote. open() attaches the class to
 * whatever intent the test builds. type() fills etNotes and presses tvExpandTitle2 to save. A save
 * trims the text, writes it, clears the row's flag, returns RESULT_OK and finishes. A blank note
 * only raises an alert.
 */
package com.britevio.ppp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.britevio.p3.AppTestSupport;
import com.britevio.p3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppointmentsNotesDialogTest extends AppTestSupport {

    private static AppointmentsNotesDialog open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), AppointmentsNotesDialog.class);
        return Robolectric.buildActivity(AppointmentsNotesDialog.class, intent).setup().get();
    }

    private static void type(Activity panel, String note) {
        ((EditText) panel.findViewById(R.id.etNotes)).setText(note);
        panel.findViewById(R.id.tvExpandTitle2).performClick();
    }

    @Test
    public void saveNote_scheduleProblemDescriptionAndInvoiceNote() {
        db().execSQL("INSERT INTO hvac_inv_schedule (ScheduleID, CustomerID, ProblemDescription, WebSynchFlag) VALUES (7001, 'C-1', 'No heat', 1)");
        db().execSQL("INSERT INTO hvac_inv_invoice_master (InvoiceID, CustomerID, TechnicianNote, NoteEditedFlag) VALUES ('INV-1', 'C-1', 'old', 1)");

        AppointmentsNotesDialog schedule = open(new Intent().putExtra("Type", 0).putExtra("ScheduleID", 7001).putExtra("scheduleType", 1));
        // The existing text is loaded into the field when the panel opens.
        assertEquals("No heat", ((EditText) schedule.findViewById(R.id.etNotes)).getText().toString());
        type(schedule, " No heat upstairs ");
        assertEquals(Activity.RESULT_OK, shadowOf(schedule).getResultCode());
        assertTrue(schedule.isFinishing());
        assertEquals("No heat upstairs", value("SELECT ProblemDescription FROM hvac_inv_schedule WHERE ScheduleID = 7001"));
        // WebSynchFlag drops from 1 to 0 when the note is changed.
        assertEquals("0", value("SELECT WebSynchFlag FROM hvac_inv_schedule WHERE ScheduleID = 7001"));

        // Type 1 switches to hvac_inv_invoice_master, keyed by the InvoiceID extra, and clears
        // NoteEditedFlag from 1 to 0.
        type(open(new Intent().putExtra("Type", 1).putExtra("InvoiceID", "INV-1")), "Filter replaced");
        assertEquals("Filter replaced", value("SELECT TechnicianNote FROM hvac_inv_invoice_master WHERE InvoiceID = 'INV-1'"));
        assertEquals("0", value("SELECT NoteEditedFlag FROM hvac_inv_invoice_master WHERE InvoiceID = 'INV-1'"));
    }

    @Test
    public void emptyNote_alertsAndKeepsTheNote() {
        db().execSQL("INSERT INTO hvac_inv_schedule (ScheduleID, CustomerID, TechnicianNote) VALUES (7001, 'C-1', 'Call first')");
        AppointmentsNotesDialog panel = open(new Intent().putExtra("ScheduleID", 7001));
        // Three spaces count as no note, so the alert appears, the panel stays open and the stored
        // note is unchanged.
        type(panel, "   ");
        assertEquals("Please provide Note.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(panel.isFinishing());
        assertEquals("Call first", value("SELECT TechnicianNote FROM hvac_inv_schedule WHERE ScheduleID = 7001"));
    }
}
