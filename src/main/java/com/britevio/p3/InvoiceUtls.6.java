package com.britevio.p3;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import java.util.ArrayList;
import java.util.UUID;

public class InvoiceUtls {

    // Counts every record of the customer that is not yet synced to the web; rows with a signature or
    // initials image also count as long as that image has not been uploaded.
    public static boolean hasNonSynchItems_new(Context ctxt, String CustomerID) {
        SQLiteDatabase dbObject = Utls.getDbObject(ctxt);
        // There is one argument per "?" in the query, in subquery order. Adding or removing a
        // table means changing this size and the query together.
        String[] args = new String[11];
        args[0] = CustomerID;
        args[1] = CustomerID;
        args[2] = CustomerID;
        args[3] = CustomerID;
        args[4] = CustomerID;
        args[5] = CustomerID;
        args[6] = CustomerID;
        args[7] = CustomerID;
        args[8] = CustomerID;
        args[9] = CustomerID;
        args[10] = CustomerID;
        // A row counts when its WebSynchFlag is 0, or when one of its images is present and that
        // image's sync status is 0. The CASE gives 1 when there is no image, so only the row flag
        // decides. For example, WebSynchFlag 1 with a signature image whose status is 0 gives (0
        // AND 1) = 0, so the row counts. An invoice counts if any one of its four images is
        // unsent. Proposals are tested on SynchStatus instead of WebSynchFlag.
        Cursor cursor = dbObject.rawQuery("SELECT ((SELECT COUNT(*) FROM hvac_customer WHERE WebSynchFlag = 0 AND CustomerID = ?) + (SELECT COUNT(*) FROM hvac_diag_system WHERE WebSynchFlag = 0 AND CustomerID = ?) + (SELECT COUNT(*) FROM hvac_diag_equipment WHERE WebSynchFlag = 0 AND CustomerID = ?) + (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE WebSynchFlag = 0 AND CustomerID = ?) + (SELECT COUNT(*) FROM hvac_diag_report WHERE ((CASE WHEN (SignaturImgName IS NULL OR SignaturImgName = '') THEN 1 ELSE SignaturImgNameSyncStatus END) AND WebSynchFlag) = 0 AND CustomerID = ?) + (SELECT COUNT(*) FROM hvac_rvsr_scorecard_report WHERE WebSynchFlag = 0 AND CustomerID = ?) + (SELECT COUNT(*) FROM hvac_rvsr_cba_report WHERE WebSynchFlag = 0 AND CustomerID = ?) +(SELECT COUNT(*) FROM hvac_customer_notes WHERE WebSynchFlag = 0 AND CustomerID = ?) +(SELECT COUNT(*) FROM esm_proposal_master WHERE ((CASE WHEN (ProposalSignature IS NULL OR ProposalSignature = '') THEN 1 ELSE ProposalSignatureSyncStatus END) AND SynchStatus) = 0 AND CustomerID = ?) + (SELECT COUNT(*) FROM hvac_inv_invoice_master WHERE ((CASE WHEN (SatisfactorySignature IS NULL OR SatisfactorySignature = '') THEN 1 ELSE SatisfactorySignatureSyncStatus END) AND (CASE WHEN (AuthenticationSignature IS NULL OR AuthenticationSignature = '') THEN 1 ELSE AuthenticationSignatureSyncStatus END) AND (CASE WHEN (ServiceAgreementSignature IS NULL OR ServiceAgreementSignature = '') THEN 1 ELSE ServiceAgreementSignatureSyncStatus END) AND (CASE WHEN (Initials IS NULL OR Initials = '') THEN 1 ELSE InitialsSyncStatus END) AND WebSynchFlag) = 0 AND CustomerID = ?) + (SELECT COUNT(*) FROM hvac_customer_image WHERE WebSynchFlag = 0 AND CustomerID = ?)) AS Count",
                args);
        // The outer SELECT has no FROM, so it always yields one row holding the sum of all
        // subquery counts.
        boolean hasItems = cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex("Count")) > 0;
        cursor.close();
        return hasItems;
    }

    // Ends any existing service agreement of a system the day before a new agreement on this invoice starts.
    public static void updateCSA(Context ctxt, String InvoiceID) {
        String query = "SELECT SystemID, PeriodFrom, PeriodTo FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND ItemType = 'Service Agreement' AND IsDeclined = 0";
        SQLiteDatabase dbObject = Utls.getDbObject(ctxt);
        Cursor cursor = dbObject.rawQuery(query, new String[]{String.valueOf(InvoiceID)});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String SystemID = cursor.getString(cursor.getColumnIndex("SystemID"));
                String PeriodFrom = cursor.getString(cursor.getColumnIndex("PeriodFrom"));
                // This shortens every agreement of the system that is still running on the new
                // start day. A new start of D becomes PeriodTo = D minus one day at 00:00:00. The
                // dates are compared as text, so the stored periods must use the same 'YYYY-MM-DD
                // HH:MM:SS' layout as datetime() for the comparison to hold. WebSynchFlag '0'
                // queues the shortened agreement for upload.
                dbObject.execSQL("UPDATE hvac_inv_customer_service_agreement SET PeriodTo = datetime(?, '-1 day'), WebSynchFlag = '0' WHERE SystemID = ? AND PeriodFrom < ? AND PeriodTo >= ?",
                        new Object[]{PeriodFrom, SystemID, PeriodFrom, PeriodFrom});
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public static void insertDiagInvRelation(Context ctxt, String DiagnosticID, String ServiceLocationID) {
        // Mode 0 opens the preferences as private to the app.
        SharedPreferences sharedPreferences = ctxt.getSharedPreferences("sharedPreferenceCustomer", 0);
        // Nothing is linked unless the diagnostic, the current customer and the stored InvoiceID
        // are all non-blank.
        if (DiagnosticID != null && !DiagnosticID.trim().isEmpty()) {
            String customerID = getCustomerID(ctxt);
            if (customerID != null && !customerID.trim().isEmpty()) {
                String invoiceID = sharedPreferences.getString("InvoiceID", "");
                SQLiteDatabase dbObject = Utls.getDbObject(ctxt);
                Log.i("InvoiceID", invoiceID);
                if (invoiceID != null && !invoiceID.trim().isEmpty()) {
                    Cursor cursor = dbObject.rawQuery("SELECT DiagInvRelationID FROM hvac_diag_invoice_relation WHERE InvoiceID = ? AND DiagnosticID = ?",
                            new String[]{invoiceID, DiagnosticID});
                    // The relation is added only once per invoice and diagnostic pair, so repeated
                    // calls leave no duplicates.
                    if (cursor == null || cursor.getCount() == 0) {
                        String relationID = UUID.randomUUID().toString();
                        ContentValues values = new ContentValues();
                        values.put("DiagInvRelationID", relationID);
                        values.put("InvoiceID", invoiceID);
                        values.put("DiagnosticID", DiagnosticID);
                        dbObject.insert("hvac_diag_invoice_relation", null, values);
                    }
                    cursor.close();
                }
            }
        }
    }

    public static void updateDiagReferenceNo(Context ctxt, String InvoiceID) {
        // A null or empty ID falls back to the current invoice from getInvoiceID.
        if (InvoiceID == null || InvoiceID.isEmpty()) {
            InvoiceID = getInvoiceID(ctxt);
        }
        SQLiteDatabase dbObject = Utls.getDbObject(ctxt);
        // An aggregate with no GROUP BY always returns exactly one row. When the invoice has no
        // linked reports, that row's value is NULL, and NULL is stored. Otherwise the value is the
        // distinct reference numbers joined by commas, e.g. "R1,R2".
        Cursor cursor = dbObject.rawQuery("SELECT Group_Concat(DISTINCT  report.DiagnosticRefNo) AS DiagnosticRefNo FROM hvac_diag_invoice_relation AS reltn JOIN hvac_diag_report AS report ON reltn.DiagnosticID = report.ReportID WHERE reltn.InvoiceID = ?",
                new String[]{String.valueOf(InvoiceID)});
        String DiagnosticRefNo = cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("DiagnosticRefNo"))
                : "";
        cursor.close();
        ContentValues values = new ContentValues();
        values.put("DiagnosticRefNo", DiagnosticRefNo);
        values.put("EditedDate", getCurrentDateTime());
        // Resetting the flag queues the edited invoice for upload.
        values.put("WebSynchFlag", Integer.valueOf(0));
        dbObject.update("hvac_inv_invoice_master", values, "InvoiceID = ?", new String[]{String.valueOf(InvoiceID)});
    }

    // Today's diagnostics of the current technician for the given customer location.
    public static ArrayList<Bundle> getDiagnosticsRelatedToInvoice(Context context, String CustomerID,
            String LocationID) {
        ArrayList<Bundle> list = new ArrayList<>();
        // Blank or null customer or location IDs give an empty list without touching the database.
        if (CustomerID != null && LocationID != null && !CustomerID.trim().isEmpty() && !LocationID.trim().isEmpty()) {
            try {
                TestAdapter adapter = new TestAdapter(context);
                adapter.open();
                Cursor technician = adapter.getTechnician();
                int technicianID = technician.getInt(technician.getColumnIndex("ID"));
                adapter.close();
                String currentDate = getCurrentDate();
                SQLiteDatabase dbObject = Utls.getDbObject(context);
                // Relation rows with a blank InvoiceID or DiagnosticID are removed for all
                // invoices before the lookup. This runs on every call.
                dbObject.delete("hvac_diag_invoice_relation", "InvoiceID = '' OR DiagnosticID = ''", null);
                // CreatedDate is matched by prefix against getCurrentDate(), so both must start
                // with the same date layout. The LEFT JOIN keeps reports that are not yet linked
                // to any invoice. GROUP BY DiagnosticRefNo returns a single row per reference
                // number, even when a report has several relation rows.
                Cursor cursor = dbObject.rawQuery("SELECT ReportID,DiagnosticRefNo FROM hvac_diag_report diag LEFT JOIN hvac_diag_invoice_relation relation ON relation.DiagnosticID = diag.ReportID WHERE (diag.tempStatus = 0 OR diag.tempStatus=2)  AND diag.TechnicianID = ? AND diag.CustomerID = ? AND diag.LocationID = ? AND diag.CreatedDate LIKE ? || '%' Group By DiagnosticRefNo ",
                        new String[]{String.valueOf(technicianID), CustomerID, LocationID, String.valueOf(currentDate)});
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ReportID", cursor.getString(cursor.getColumnIndex("ReportID")));
                        bundle.putString("DiagnosticRefNo", cursor.getString(cursor.getColumnIndex("DiagnosticRefNo")));
                        list.add(bundle);
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    // Resolves the invoice's sales tax (falling back to the service location's tax code) and stores it on the
    // invoice unless the invoice came from an ESM proposal.
    public static Bundle checkSalesTaxInInvoice(Context context, String InvoiceID) {
        Bundle dealerSalesTaxSettings = getDealerSalesTaxSettings(context);
        SQLiteDatabase dbObject = Utls.getDbObject(context);
        int SalesTaxID = 0;
        float SalesTaxPercentage;
        String SalesTaxDescription;
        String STApplicableOnly;
        String SalesTaxApplicableFor;
        String SalesTaxCode;
        String ServiceLocationID;
        // Tax is resolved only when the dealer both displays and applies sales tax. Otherwise the
        // zero/null defaults below are used.
        if (dealerSalesTaxSettings != null && dealerSalesTaxSettings.getBoolean("IsDisplaySalesTax", false)
                && dealerSalesTaxSettings.getBoolean("IsSalesTax", false)) {
            Bundle invoiceSalesTaxDetails = getInvoiceSalesTaxDetails(context, InvoiceID);
            SalesTaxCode = invoiceSalesTaxDetails.getString("SalesTaxCode");
            SalesTaxID = invoiceSalesTaxDetails.getInt("SalesTaxID");
            SalesTaxPercentage = invoiceSalesTaxDetails.getFloat("SalesTaxPercentage");
            SalesTaxDescription = invoiceSalesTaxDetails.getString("SalesTaxDescription");
            STApplicableOnly = invoiceSalesTaxDetails.getString("STApplicableOnly");
            SalesTaxApplicableFor = invoiceSalesTaxDetails.getString("SalesTaxApplicableFor");
            ServiceLocationID = invoiceSalesTaxDetails.getString("ServiceLocationID");
            // An invoice made from an ESM proposal keeps the tax it already has. Other invoices
            // fall back to the service location's tax code only when they have no code of their
            // own.
            if (!IsInvoiceCreatedFromESMProposal(context, InvoiceID) && (SalesTaxCode == null || SalesTaxCode.trim().isEmpty())) {
                Cursor cursor = dbObject.rawQuery("SELECT SalesTaxCode FROM hvac_customer_location WHERE LocationID = ?",
                        new String[]{String.valueOf(ServiceLocationID)});
                if (cursor != null && cursor.moveToFirst()) {
                    SalesTaxCode = cursor.getString(cursor.getColumnIndex("SalesTaxCode"));
                    if (SalesTaxCode != null && !SalesTaxCode.isEmpty()) {
                        Bundle salesTaxDetails = getSalesTaxDetails(context, SalesTaxCode);
                        SalesTaxID = salesTaxDetails.getInt("ID");
                        SalesTaxCode = salesTaxDetails.getString("TaxCode");
                        SalesTaxPercentage = salesTaxDetails.getFloat("TaxRate");
                        SalesTaxDescription = salesTaxDetails.getString("TaxDescription");
                        STApplicableOnly = salesTaxDetails.getString("ApplicableOnly");
                        SalesTaxApplicableFor = salesTaxDetails.getString("SalesTaxApplicableFor");
                    }
                }
                cursor.close();
            }
        } else {
            SalesTaxPercentage = 0.0F;
            // ServiceLocationID is returned as null when tax is disabled, even if the invoice has
            // a location.
            ServiceLocationID = null;
            SalesTaxCode = null;
            SalesTaxApplicableFor = null;
            SalesTaxDescription = null;
            STApplicableOnly = null;
        }
        // ESM-created invoices are never written here, but the returned bundle still carries the
        // values resolved above. For other invoices, disabled dealer tax settings clear the stored
        // tax to ID 0, rate 0 and null text.
        if (!IsInvoiceCreatedFromESMProposal(context, InvoiceID)) {
            ContentValues values = new ContentValues();
            values.put("SalesTaxID", Integer.valueOf(SalesTaxID));
            values.put("SalesTaxCode", SalesTaxCode);
            values.put("SalesTaxPercentage", Float.valueOf(SalesTaxPercentage));
            values.put("SalesTaxDescription", SalesTaxDescription);
            values.put("STApplicableOnly", STApplicableOnly);
            values.put("SalesTaxApplicableFor", SalesTaxApplicableFor);
            dbObject.update("hvac_inv_invoice_master", values, "InvoiceID = ?", new String[]{String.valueOf(InvoiceID)});
        }
        Bundle bundle = new Bundle();
        bundle.putInt("SalesTaxID", SalesTaxID);
        bundle.putString("SalesTaxCode", SalesTaxCode);
        bundle.putFloat("SalesTaxPercentage", SalesTaxPercentage);
        bundle.putString("SalesTaxDescription", SalesTaxDescription);
        bundle.putString("STApplicableOnly", STApplicableOnly);
        bundle.putString("SalesTaxApplicableFor", SalesTaxApplicableFor);
        bundle.putString("ServiceLocationID", ServiceLocationID);
        return bundle;
    }

    /**
     * Reads the stored tax fields of an invoice. For an unknown InvoiceID it returns SalesTaxID 0,
     * a rate of 0 and null strings.
     */
    public static Bundle getInvoiceSalesTaxDetails(Context context, String InvoiceID) {
        Bundle bundle = new Bundle();
        String query = "SELECT ServiceLocationID, InvoiceNo, SalesTaxID, SalesTaxCode, SalesTaxDescription, STApplicableOnly, SalesTaxPercentage, SalesTaxApplicableFor FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
        SQLiteDatabase dbObject = Utls.getDbObject(context);
        Cursor cursor = dbObject.rawQuery(query, new String[]{String.valueOf(InvoiceID)});
        String SalesTaxCode, SalesTaxDescription, STApplicableOnly, SalesTaxApplicableFor, ServiceLocationID;
        float SalesTaxPercentage;
        int SalesTaxID = 0;
        if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
            SalesTaxID = cursor.getInt(cursor.getColumnIndex("SalesTaxID"));
            SalesTaxCode = cursor.getString(cursor.getColumnIndex("SalesTaxCode"));
            SalesTaxPercentage = cursor.getFloat(cursor.getColumnIndex("SalesTaxPercentage"));
            SalesTaxDescription = cursor.getString(cursor.getColumnIndex("SalesTaxDescription"));
            STApplicableOnly = cursor.getString(cursor.getColumnIndex("STApplicableOnly"));
            SalesTaxApplicableFor = cursor.getString(cursor.getColumnIndex("SalesTaxApplicableFor"));
            ServiceLocationID = cursor.getString(cursor.getColumnIndex("ServiceLocationID"));
        } else {
            SalesTaxCode = null;
            SalesTaxPercentage = 0;
            SalesTaxDescription = null;
            STApplicableOnly = null;
            SalesTaxApplicableFor = null;
            ServiceLocationID = null;
        }

        cursor.close();
        bundle.putInt("SalesTaxID", SalesTaxID);
        bundle.putString("SalesTaxCode", SalesTaxCode);
        bundle.putFloat("SalesTaxPercentage", SalesTaxPercentage);
        bundle.putString("SalesTaxDescription", SalesTaxDescription);
        bundle.putString("STApplicableOnly", STApplicableOnly);
        bundle.putString("SalesTaxApplicableFor", SalesTaxApplicableFor);
        bundle.putString("ServiceLocationID", ServiceLocationID);
        return bundle;
    }
}
