/*
 * Walks the data sync progress dialog through its public steps and checks the visible result after
 * each: the initial upload label and hidden retry button, the tick icons, the dynamically built
 * sub-list, the invoice email view, and the final message with retry and done buttons. The test
 * ends by clicking done, which must dismiss the dialog.
 */
package com.britevio.ppp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.p3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataSyncDialogTest {

    @Test
    public void syncProgress_ticksListFinalMessageAndButtons() {
        DataSyncDialog dialog = new DataSyncDialog(Robolectric.setupActivity(Activity.class), true);
        dialog.show();
        assertEquals("Uploading customer related data", dialog.TextView2.getText().toString());
        assertEquals(View.GONE, dialog.btnRetry.getVisibility());

        // The ticks are set as compound drawables on the step rows, so the check reads the left
        // drawable, at index 0, of the first row.
        dialog.setFirstTickGreen();
        dialog.setSecondTickRed();
        assertTrue(dialog.TextView1.getCompoundDrawables()[0] != null);
        // After the builder is called once with false and then with true, the container holds 9
        // rows in total, and each row is a view whose layout params carry a left margin of 20.
        dialog.setDynamicTextViewForCustList_CusSpecific(false);
        dialog.setDynamicTextViewForCustList_CusSpecific(true);
        assertEquals(9, dialog.ll_dynamic_tvs.getChildCount());
        assertEquals(20, ((LinearLayout.LayoutParams) dialog.ll_dynamic_tvs.getChildAt(0).getLayoutParams()).leftMargin);
        // After the download variant is called, the second row is expected to read the customer
        // location label.
        dialog.setDynamicTextViewForCustList_Cust_Download(false);
        assertEquals("Customer Location Info", ((TextView) dialog.ll_dynamic_tvs.getChildAt(1)).getText().toString());

        // The invoice view reveals the email help text and relabels the third step as sending
        // email.
        dialog.setInvoiceView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.textViewInvEmailHelpText).getVisibility());
        assertEquals("Sending Email", dialog.TextView3.getText().toString());

        // Setting the final message makes it visible. Retry starts hidden, as checked at the top,
        // and is shown only through showRetryButton.
        dialog.setTextFinalMessage("Sync failed", R.color.black);
        assertEquals(View.VISIBLE, dialog.tv_final_msg.getVisibility());
        dialog.showRetryButton(true);
        dialog.showDoneButton(true);
        assertEquals(View.VISIBLE, dialog.btnRetry.getVisibility());
        dialog.btnDone.performClick();
        assertFalse(dialog.isShowing());
    }
}
