/*
 * Robolectric tests for the customer delete confirmation dialog. The first test seeds one customer
 * across the customer, location, image, invoice, cart, schedule and SMS-log tables, adds an image
 * file and a signature file, and marks the customer and location as selected in the preferences.
 * It then confirms removal and checks four results: the files and dependent rows are gone, the
 * customer and location rows are flagged rather than dropped, the selection is cleared, and the
 * app restarts on the home screen with the customer list above it. The second test checks that the
 * dialog without buttons is a message that can only be dismissed.
 */
package com.britevio.ppp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.britevio.p3.AppTestSupport;
import com.britevio.p3.CustomerList;
import com.britevio.p3.R;
import com.britevio.p3.Utls;
import com.britevio.view.activity.HVACHome;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustDeleteConfirmationDialogTest extends AppTestSupport {

    /**
     * Creates an empty file in the app folder that Utls.getAppFolder returns for the given
     * subfolder. Parent directories are made first because createNewFile throws on a missing
     * parent, which is the normal state of a fresh test filesystem.
     */
    private static File file(CustomerList screen, String folder, String name) throws Exception {
        File file = new File(Utls.getAppFolder(screen, folder), name);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void removeCustomer_deletesFilesAndRowsAndRestartsAtTheCustomerList() throws Exception {
        CustomerList screen = Robolectric.setupActivity(CustomerList.class);
        db().execSQL("INSERT INTO hvac_customer (CustomerID, ID, FirstName) VALUES ('C-1', 55, 'Ann')");
        db().execSQL("INSERT INTO hvac_customer_location (LocationID, CustomerID, NotesLastSyncDate, NotesCloudCount, DataStatus) VALUES ('L-1', 'C-1', '2026-12-01 00:00:00', 4, 1)");
        db().execSQL("INSERT INTO hvac_customer_image (ImageID, CustomerID, ImageName, WebSynchFlag) VALUES ('IMG-1', 'C-1', 'front.jpg', 1)");
        db().execSQL("INSERT INTO hvac_inv_invoice_master (InvoiceID, CustomerID, SatisfactorySignature) VALUES ('INV-1', 'C-1', 'sig_inv1.png')");
        db().execSQL("INSERT INTO hvac_inv_invoice_cart (InvoiceID) VALUES ('INV-1')");
        // Two schedules are seeded so the test can show that removal is scoped by CustomerID. Only
        // 7001 belongs to C-1, so 7002 must remain, and the group_concat assertion reads exactly
        // "7002".
        db().execSQL("INSERT INTO hvac_inv_schedule (ScheduleID, CustomerID) VALUES (7001, 'C-1'), (7002, 'C-2')");
        // The SMS log row is tied to the customer through CusPID 55, which equals the numeric ID
        // column of the customer row, not its CustomerID string.
        db().execSQL("INSERT INTO hvac_sms_log (ID, SMSCategory, SMSToNumber, SMSContent, SMSDateTime, UserName, EventSource, CusPID) VALUES (1, 'Call', '555', 'On the way', '2026-12-01', 'Tom', 'app', 55)");
        File image = file(screen, "CustomerImages", "front.jpg");
        File signature = file(screen, "Invoice", "sig_inv1.png");
        // Selects C-1 and L-1 in the customer preferences so the test can later check that removal
        // clears CustomerID and LocationID.
        screen.getSharedPreferences("sharedPreferenceCustomer", 0).edit().putString("CustomerID", "C-1").putString("LocationID", "L-1").commit();

        // The final argument true shows the yes and keep buttons; the second test passes false to
        // get the message-only form.
        CustDeleteConfirmationDialog dialog = new CustDeleteConfirmationDialog(screen, "C-1", "Remove Ann from this device?", "Remove Customer", true);
        dialog.show();
        dialog.findViewById(R.id.btn_yes_remove_dialog).performClick();

        assertFalse(image.exists());
        assertFalse(signature.exists());
        assertNull(value("SELECT InvoiceID FROM hvac_inv_invoice_cart"));
        assertNull(value("SELECT ImageID FROM hvac_customer_image"));
        assertEquals("7002", value("SELECT group_concat(ScheduleID) FROM hvac_inv_schedule"));
        assertNull(value("SELECT ID FROM hvac_sms_log"));
        // Unlike the image, cart, schedule and SMS rows, which are deleted, the customer row is
        // kept and flagged with IsDelete = 1.
        assertEquals("1", value("SELECT IsDelete FROM hvac_customer WHERE CustomerID = 'C-1'"));
        // Concatenating the four location columns lets one assertion check the delete flag and the
        // three reset sync and status values together.
        assertEquals("1|2012-09-13 00:00:00|-1|0", value("SELECT IsDelete || '|' || NotesLastSyncDate || '|' || NotesCloudCount || '|' || DataStatus FROM hvac_customer_location WHERE LocationID = 'L-1'"));
        SharedPreferences customer = screen.getSharedPreferences("sharedPreferenceCustomer", 0);
        assertFalse(customer.contains("CustomerID"));
        assertNull(customer.getString("LocationID", null));
        // Robolectric hands back the started activities last first: CustomerList on top of HVACHome.
        assertEquals(CustomerList.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HVACHome.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK discards the existing back stack, so the screens
        // of the removed customer are not left under the restarted home screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void withoutButtons_isAPlainMessage() {
        CustomerList screen = Robolectric.setupActivity(CustomerList.class);
        // With false, both the confirm and keep buttons are GONE, so the cancel text is the only
        // way to close the dialog.
        CustDeleteConfirmationDialog dialog = new CustDeleteConfirmationDialog(screen, "C-1", "This customer has unsynced data.", "Remove Customer", false);
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_yes_remove_dialog).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_no_keep_dialog).getVisibility());
        // In message-only mode the cancel text view is the dismiss control, and clicking it must
        // leave the dialog no longer showing.
        dialog.findViewById(R.id.tv_cancel_confirm_dialog_custlist).performClick();
        assertFalse(dialog.isShowing());
    }
}
