package com.britevio.p3;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/** Local data of customers kept in step with the dealer's server. */
public class SynchUtls {

    /**
     * Removes one customer's local data (children before the rows they are found through), marks
     * the customer and its locations deleted with their sync dates reset, so a later sync loads
     * them again, and clears the active customer if it was this one.
     */
    public static void deleteAllCustomerData(Application context, String customerID) {
        SQLiteDatabase dB = Utls.getDbObject(context);
        String[] args = {customerID};
        Cursor cursor = dB.rawQuery("SELECT ImageName FROM hvac_diag_equipment_image WHERE EquipmentID IN"
                + " (SELECT EquipmentID FROM hvac_diag_equipment WHERE CustomerID = ?)", args);
        while (cursor.moveToNext()) {
            new File(Utls.getEqpmntImgFilePath(context) + cursor.getString(0)).delete();
        }
        cursor.close();
        String reports = "(SELECT ReportID FROM hvac_diag_report WHERE CustomerID = ?)";
        String invoices = "(SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?)";
        String[] deletes = {
                "hvac_diag_equipment_image WHERE EquipmentID IN (SELECT EquipmentID FROM hvac_diag_equipment WHERE CustomerID = ?)",
                "hvac_customer_image WHERE CustomerID = ?", "hvac_customer_notes WHERE CustomerID = ?",
                "hvac_diag_system WHERE CustomerID = ?", "hvac_diag_equipment WHERE CustomerID = ?",
                "hvac_inv_customer_service_agreement WHERE CustomerID = ?",
                "hvac_rvsr_scorecard_report_qanda WHERE ReportID IN (SELECT ReportID FROM hvac_rvsr_scorecard_report WHERE CustomerID = ?)",
                "hvac_rvsr_scorecard_report WHERE CustomerID = ?", "hvac_rvsr_cba_report WHERE CustomerID = ?",
                "hvac_diag_report_equipment WHERE ReportID IN " + reports, "hvac_diag_image WHERE ReportID IN " + reports,
                "hvac_diag_image_notes WHERE DiagRepUUID IN " + reports, "hvac_diag_invoice_relation WHERE InvoiceID IN " + invoices,
                "hvac_diag_report WHERE CustomerID = ?", "hvac_inv_invoice_cart WHERE InvoiceID IN " + invoices,
                "hvac_inv_payment WHERE InvoiceID IN " + invoices, "hvac_inv_bundle WHERE InvoiceID IN " + invoices,
                "hvac_inv_invoice_master WHERE CustomerID = ?",
                "hvac_inv_presurvey_details WHERE ScheduleID IN (SELECT ScheduleID FROM hvac_inv_schedule WHERE CustomerID = ?)",
                "hvac_inv_schedule WHERE CustomerID = ?", "hvac_customer_filter_size WHERE CustomerID = ?"};
        int cusPID = InvoiceUtls.getCustomerPID(context, customerID);
        dB.beginTransaction();
        try {
            for (String delete : deletes) {
                dB.execSQL("DELETE FROM " + delete, args);
            }
            dB.execSQL("DELETE FROM hvac_sms_log WHERE CusPID = ?", new Object[]{cusPID});
            dB.execSQL("UPDATE hvac_customer SET IsDelete = 1 WHERE CustomerID = ?", args);
            String dates = "'2012-09-13 00:00:00'";
            dB.execSQL("UPDATE hvac_customer_location SET IsDelete = 1, NotesLastSyncDate = " + dates + ", SystemLastSyncDate = "
                    + dates + ", EquipmentLastSyncDate = " + dates + ", InvoiceLastSyncDate = " + dates + ", ProposalLastSyncDate = "
                    + dates + ", SALastSyncDate = " + dates + ", DiagnosticLastSyncDate = " + dates + ", PastCallsLastSyncDate = "
                    + dates + ", OpenCallsLastSyncDate = " + dates + ", ScoreCardLastSyncDate = " + dates + ", CBALastSyncDate = "
                    + dates + ", ContactInfoLastSyncDate = " + dates + ", CustomerImageLastSyncDate = " + dates
                    + ", NonPPPLastSyncDate = " + dates + ", CustomerFilterSizeLastSyncDate = " + dates
                    + ", FilterSizeMasterLastSyncDate = " + dates + ", FilterTypeMasterLastSyncDate = " + dates
                    + ", TextLogReportLastSyncDate = " + dates + ", NotesCloudCount = -1, EquipmentSystemCloudCount = -1,"
                    + " InvoiceCloudCount = -1, ProposalCloudCount = -1, SACloudCount = -1, DiagnosticCloudCount = -1,"
                    + " PastCallsCloudCount = -1, OpenCallsCloudCount = -1, ScoreCardCloudCount = -1, CBACloudCount = -1,"
                    + " ContactInfoCloudCount = -1, CustomerImageCloudCount = -1, NonPPPCloudCount = -1,"
                    + " CustomerFilterSizeCloudCount = -1, FilterSizeMasterCloudCount = -1, FilterTypeMasterCloudCount = -1,"
                    + " TextLogReportCloudCount = -1, DataStatus = 0 WHERE CustomerID = ?", args);
            dB.setTransactionSuccessful();
        } finally {
            dB.endTransaction();
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferenceCustomer", 0);
        if (customerID.equals(sp.getString("CustomerID", ""))) {
            Utls.setActiveCustomer(context, null, false);
        }
    }
}
