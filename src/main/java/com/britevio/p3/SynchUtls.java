package com.britevio.p3;

import android.app.Application;

import com.britevio.ppp.dialog.CustDeleteConfirmationDialog;

/** Local data of customers kept in step with the dealer's server. */
public class SynchUtls {

    /**
     * Removes one customer's local data as the customer list's delete does: files and child rows
     * deleted, the customer and its locations marked deleted with their sync dates reset, so a later
     * sync loads them again, and the active customer cleared if it was this one.
     */
    public static void deleteAllCustomerData(Application context, String customerID) {
        CustDeleteConfirmationDialog deletion = new CustDeleteConfirmationDialog(context, customerID, "", "", false);
        deletion.delete_customer();
        deletion.checkAndRemoveCustomerFromPreference();
    }
}
