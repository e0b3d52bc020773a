package com.britevio.p3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import com.britevio.ppp.Webservices.UpdateInvoiceProposalCount;

public class InvoiceUtls {

    /*
     * Returns true when the invoice has at least one cart row
     */
    public static boolean isEmptyCart(String InvoiceID, SQLiteDatabase dB) {
        Cursor cursor = dB.rawQuery("select CartID from hvac_inv_invoice_cart where InvoiceID=?", new String[]{String.valueOf(InvoiceID)});
        boolean hasCartItems = false;
        // The loop exits after the first row, so any number of cart rows gives the same result.
        while (cursor.moveToNext()) {
            hasCartItems = true;
            break;
        }
        cursor.close();
        return hasCartItems;
    }

    public static boolean hasServiceAgreement(Context context, String SystemID) {
        String serviceAgreementID = getServiceAgreementID(context, SystemID);
        boolean hasServiceAgreement = true;

        Log.i("ServiceAgreementID", "ServiceAgreementID-" + serviceAgreementID);

        // getServiceAgreementID returns "" when nothing is found, so only the empty string means
        // no agreement.
        if (serviceAgreementID.equals("")) {
            hasServiceAgreement = false;
        }
        return hasServiceAgreement;
    }

    public static boolean diagFeeHasServiceAgreement(Context context) {
        String InvoiceID = getInvoiceID(context);
        SQLiteDatabase dB = Utls.getDbObject(context);

        // With no invoice master row, an empty system ID is passed on. The agreement lookup then
        // matches only rows whose SystemID is ''.
        Cursor cursor = dB.rawQuery("SELECT DiagSystemID FROM hvac_inv_invoice_master WHERE InvoiceID=?", new String[]{String.valueOf(InvoiceID)});
        String diagSystemID = "";
        if (cursor.moveToNext()) {
            diagSystemID = cursor.getString(cursor.getColumnIndex("DiagSystemID"));
        }
        cursor.close();
        // True only when the invoice's diagnostic system has an active agreement, either saved or
        // in this invoice's cart.
        if (getServiceAgreementID(context, diagSystemID).equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Returns the ID of an active service agreement for the system, or an empty string when there
     * is none. Callers test for "" rather than null.
     */
    public static String getServiceAgreementID(Context context, String SystemID) {
        String ServiceAgreementID = "";
        String CurrentDate = getCurrentDate();
        String InvoiceID = getInvoiceID(context);
        SQLiteDatabase dB = Utls.getDbObject(context);
        // Active agreements come from two sources. One is saved agreements on the system covering
        // today and neither cancelled nor deleted. The other is undeclined agreements for the
        // system already in the current invoice's cart with a period covering today. UNION drops
        // duplicate IDs.
        Cursor cursor = dB.rawQuery("SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE Date(PeriodFrom) <= Date(?) AND Date(PeriodTo) >= Date(?) AND SystemID = ? AND IsCancelled = 0 AND IsDeleted = 0 "
                + " UNION "
                + "SELECT ServiceAgreementID FROM hvac_inv_invoice_cart WHERE Date(PeriodFrom) <= Date(?) AND Date(PeriodTo) >= Date(?) AND SystemID = ? AND ItemType = 'Service Agreement' AND InvoiceID = ? AND IsDeclined = 0",
                new String[]{String.valueOf(CurrentDate), String.valueOf(CurrentDate), String.valueOf(SystemID),
                        String.valueOf(CurrentDate), String.valueOf(CurrentDate), String.valueOf(SystemID), String.valueOf(InvoiceID)});

        // Only the first row is used. Which ID comes back when several agreements are active
        // depends on SQLite's row order.
        if (cursor.moveToFirst()) {
            ServiceAgreementID = cursor.getString(cursor.getColumnIndex("ServiceAgreementID")).trim();
        }
        cursor.close();
        return ServiceAgreementID;
    }

    /*
     * To get details of diagnostic fee; when the given fee is not in the diagnostic fee table,
     * the default diagnostic fee is saved to the invoice instead
     * @param context Context of calling activity
     * @return Bundle containing diagnostic fee details
     */
    public static Bundle diagnosticFeeDetails(Context context, float RegularDiagFee, float PrefDiagFee, String DiagLabel) {
        Bundle bundle = new Bundle();

        boolean flag = false;
        String InvoiceID = getInvoiceID(context);

        SQLiteDatabase dB = Utls.getDbObject(context);
        Cursor cursor = dB.rawQuery("SELECT DiagnosticFee,Description,PrefDiagFee FROM hvac_inv_diagnostic_fee", null);
        String DiagnoticFeeLabel = "Default Diagnostic Fee";
        float diagnosticFee = 0.0f;
        if (cursor.moveToFirst()) {
            String diagnosticFeeComments = "";
            Log.i("diagnosticFeeDetails-", "diagnosticFeeDetails-if");
            do {
                Log.i("diagnosticFeeDetails-", "diagnosticFeeDetails-ifdiagnosticFee--" + RegularDiagFee + "--" + cursor.getFloat(cursor.getColumnIndex("DiagnosticFee")) + "PrefDiagFee--" + PrefDiagFee + "--" + cursor.getFloat(cursor.getColumnIndex("PrefDiagFee")) + "diagnoticFeeLabel--" + DiagLabel + "--" + cursor.getString(cursor.getColumnIndex("Description")));
                Log.i("diagnosticFeeDetails-", "diagnosticFeeDetails-do");
                // A row matches only when the regular fee, the preferred fee and the description
                // all equal the passed values exactly. The fees are compared as floats.
                if (cursor.getFloat(cursor.getColumnIndex("DiagnosticFee")) == RegularDiagFee) {
                    if (cursor.getFloat(cursor.getColumnIndex("PrefDiagFee")) == PrefDiagFee) {
                        if (cursor.getString(cursor.getColumnIndex("Description")).equals(DiagLabel)) {
                            Log.i("diagnosticFeeDetails-", "diagnosticFeeDetails-do-if");
                            DiagnoticFeeLabel = cursor.getString(cursor.getColumnIndex("Description"));
                            flag = true;
                            break;
                        }
                    }
                }
            } while (cursor.moveToNext());
            // No row matched, so the invoice is rewritten with the default fee for the schedule's
            // provider. The returned bundle starts as the default bundle, so its other keys reach
            // the caller too.
            if (!flag) {
                Log.i("diagnosticFeeDetails-", "diagnosticFeeDetails-if(!flag)");

                // getScheduleID's result is turned into a string and parsed as an int. A
                // non-numeric value makes parseInt throw NumberFormatException.
                String ProviderID = getScheduleID(context, InvoiceID) + "";

                bundle = getDefaultDiagnosticFeeBundle(context, Integer.parseInt(ProviderID));

                PrefDiagFee = bundle.getFloat("PrefDiagFee");
                RegularDiagFee = bundle.getFloat("RegDiagFee");

                String estimateTime = bundle.getString("EstTime");
                String diagnoticFeeID = bundle.getString("DiagnosticFeeID");
                DiagnoticFeeLabel = bundle.getString("Description");

                ContentValues contentValues = new ContentValues();
                contentValues.put("DiagnosticFeeID", diagnoticFeeID);
                contentValues.put("DiagnosticFee", Utls.roundOffNumber(RegularDiagFee));
                contentValues.put("RegDiagFee", Utls.roundOffNumber(RegularDiagFee));
                contentValues.put("PrefDiagFee", Utls.roundOffNumber(PrefDiagFee));
                contentValues.put("DiagnoticFeeLabel", DiagnoticFeeLabel);
                // The comments are always empty here, so any saved diagnostic fee comments on the
                // invoice are cleared.
                contentValues.put("DiagnosticFeeComments", diagnosticFeeComments);
                contentValues.put("EstTime", estimateTime);
                // Setting WebSynchFlag to 0 marks the invoice master as changed so it is picked up
                // by the next sync.
                contentValues.put("WebSynchFlag", "0");
                dB.update("hvac_inv_invoice_master", contentValues, "InvoiceID=?", new String[]{String.valueOf(InvoiceID)});
            }

            // After a fallback, these values are the defaults read above, not the arguments passed
            // in.
            diagnosticFee = RegularDiagFee;
            bundle.putBoolean("hasDiagnosticFee", true);
            bundle.putFloat("diagnosticFee", diagnosticFee);
            bundle.putFloat("RegDiagFee", diagnosticFee);
            bundle.putFloat("PrefDiagFee", PrefDiagFee);
            bundle.putString("Description", DiagnoticFeeLabel);
        } else {
            Log.i("diagnosticFeeDetails-", "diagnosticFeeDetails-else");
            Cursor dealerCursor = dB.rawQuery("SELECT Diagnostic_Fee,DiagnosticFeeLabel FROM dealer", null);
            if (dealerCursor.moveToNext()) {
                DiagnoticFeeLabel = dealerCursor.getString(dealerCursor.getColumnIndex("DiagnosticFeeLabel"));
            } else {
                DiagnoticFeeLabel = "Default Diagnostic Fee";
            }
            dealerCursor.close();
            dB.execSQL("UPDATE hvac_inv_invoice_master SET DiagnosticFee = '0', PrefDiagFee='0', DiagnoticFeeLabel=?, DiagnosticFeeComments = '', WebSynchFlag = '0' WHERE InvoiceID = ?",
                    new Object[]{String.valueOf(DiagnoticFeeLabel), String.valueOf(InvoiceID)});
            bundle.putBoolean("hasDiagnosticFee", false);
            bundle.putFloat("RegDiagFee", diagnosticFee);
            bundle.putFloat("PrefDiagFee", diagnosticFee);
            bundle.putString("Description", DiagnoticFeeLabel);
        }
        cursor.close();
        return bundle;
    }

    /*
     * Is Display Quick Cart Amount
     * @param context Context of calling activity
     * @return true / false
     */
    public static boolean isDisplayQuickCartAmount(Context context) {
        boolean isDisplayQuickCartAmount = false;
        SQLiteDatabase dB = Utls.getDbObject(context);
        Cursor cursor = dB.rawQuery("SELECT IsDisplayQuickCartAmount FROM dealer", null);
        if (cursor.moveToFirst()) {
            // Only a stored value of 1 turns this on. An empty dealer table gives false.
            isDisplayQuickCartAmount = cursor.getInt(cursor.getColumnIndex("IsDisplayQuickCartAmount")) == 1;
        }
        cursor.close();
        return isDisplayQuickCartAmount;
    }

    /*
     * Get merchant details from dealer table
     * @param context Context of calling activity
     * @return Bundle having merchant details / null
     */
    public static Bundle getMerchantDetails(Context context) {
        Bundle bundle = new Bundle();

        SQLiteDatabase dB = Utls.getDbObject(context);
        Cursor cursor = dB.rawQuery("SELECT MerchantName, MerchantSiteID, MerchantKey FROM dealer", null);
        if (cursor.moveToFirst()) {
            String TempMerchantName, TempMerchantSiteID, TempMerchantKey;
            TempMerchantName = cursor.getString(cursor.getColumnIndex("MerchantName"));
            TempMerchantSiteID = cursor.getString(cursor.getColumnIndex("MerchantSiteID"));
            TempMerchantKey = cursor.getString(cursor.getColumnIndex("MerchantKey"));

            TempMerchantName = TempMerchantName == null ? "" : TempMerchantName;
            TempMerchantSiteID = TempMerchantSiteID == null ? "" : TempMerchantSiteID;
            TempMerchantKey = TempMerchantKey == null ? "" : TempMerchantKey;

            // One missing merchant value makes the whole set unusable, so nothing is returned.
            if (TempMerchantName.equals("") || TempMerchantSiteID.equals("") || TempMerchantKey.equals("")) {
                bundle = null;
            } else {
                bundle.putString("MerchantName", TempMerchantName);
                bundle.putString("MerchantSiteID", TempMerchantSiteID);
                bundle.putString("MerchantKey", TempMerchantKey);
            }
        } else {
            bundle = null;
        }
        cursor.close();
        return bundle;
    }

    /*
     * Check for displaying bundle amount
     * @param context Context of calling activity
     * @return true / false
     */
    public static boolean isDisplayBundleAmount(Context context) {
        boolean IsDisplayBundleAmount = false;
        SQLiteDatabase dB = Utls.getDbObject(context);
        Cursor cursor = dB.rawQuery("SELECT IsDisplayBundleAmount FROM dealer", null);
        if (cursor.moveToFirst()) {
            IsDisplayBundleAmount = cursor.getInt(cursor.getColumnIndex("IsDisplayBundleAmount")) == 1;
        }
        cursor.close();
        return IsDisplayBundleAmount;
    }

    /*
     * Check for providing new price
     * @param context Context of calling activity
     * @return true / false
     */
    public static boolean isProvideNewPrice(Context context) {
        boolean IsProvideNewPrice = false;
        SQLiteDatabase dB = Utls.getDbObject(context);
        Cursor cursor = dB.rawQuery("SELECT IsProvideNewPrice FROM dealer", null);
        if (cursor.moveToFirst()) {
            IsProvideNewPrice = cursor.getInt(cursor.getColumnIndex("IsProvideNewPrice")) == 1;
        }
        cursor.close();
        return IsProvideNewPrice;
    }

    /*
     * Get sales tax details, falling back to the dealer's default sales tax settings
     * @param context Context of calling activity
     * @param SalesTaxCode sales tax code
     * @return Bundle containing Sales tax details
     */
    public static Bundle getSalesTaxDetails(Context context, String SalesTaxCode) {
        Bundle bundle = new Bundle();
        SQLiteDatabase dB = Utls.getDbObject(context);
        // Only active codes (TaxStatus = 1) are considered. An inactive code takes the dealer
        // fallback below.
        Cursor cursor = dB.rawQuery("SELECT ID, TaxCode, TaxDescription, TaxRate, TaxStatus, ApplicableOnly, SalesTaxApplicableFor FROM hvac_sales_tax_master WHERE TaxStatus = 1 AND TaxCode = ?", new String[]{String.valueOf(SalesTaxCode)});
        if (cursor != null && cursor.moveToFirst()) {
            bundle.putInt("ID", cursor.getInt(cursor.getColumnIndex("ID")));
            bundle.putString("TaxCode", cursor.getString(cursor.getColumnIndex("TaxCode")));
            bundle.putString("TaxDescription", cursor.getString(cursor.getColumnIndex("TaxDescription")));
            bundle.putFloat("TaxRate", cursor.getFloat(cursor.getColumnIndex("TaxRate")));
            bundle.putString("ApplicableOnly", cursor.getString(cursor.getColumnIndex("ApplicableOnly")));
            bundle.putString("SalesTaxApplicableFor", cursor.getString(cursor.getColumnIndex("SalesTaxApplicableFor")));
            cursor.close();
        } else {
            // No active tax row matched the code. The fallback bundle carries only TaxRate and
            // SalesTaxApplicableFor, with no ID, TaxCode or description. With no dealer row,
            // Bundle defaults apply: a rate of 0 and a null applicability.
            Bundle dealerSalesTaxDetails = getDealerSalesTaxSettings(context);
            bundle.putFloat("TaxRate", dealerSalesTaxDetails.getFloat("DefaultSalesTaxPercentage"));
            bundle.putString("SalesTaxApplicableFor", dealerSalesTaxDetails.getString("SalesTaxApplicableFor"));
        }
        return bundle;
    }

    /*
     * Get sales tax details from sales tax master table
     * @param context Context of calling activity
     * @param LocationID ID of customer location
     * @return Bundle containing Sales tax details / null
     */
    public static Bundle getSalesTaxFromLocation(Context context, String LocationID) {
        Bundle bundle = new Bundle();
        String SalesTaxCode = getSalesTaxCodeFromCusLoc(context, LocationID);
        SQLiteDatabase dB = Utls.getDbObject(context);
        Cursor cursor = dB.rawQuery("SELECT ID, TaxCode, TaxDescription, TaxRate, TaxStatus, ApplicableOnly, SalesTaxApplicableFor FROM hvac_sales_tax_master WHERE TaxStatus = 1 AND TaxCode = ?", new String[]{SalesTaxCode});
        if (cursor != null && cursor.moveToFirst()) {
            bundle.putInt("ID", cursor.getInt(cursor.getColumnIndex("ID")));
            bundle.putString("TaxCode", cursor.getString(cursor.getColumnIndex("TaxCode")));
            bundle.putString("TaxDescription", cursor.getString(cursor.getColumnIndex("TaxDescription")));
            bundle.putFloat("TaxRate", cursor.getFloat(cursor.getColumnIndex("TaxRate")));
            bundle.putString("ApplicableOnly", cursor.getString(cursor.getColumnIndex("ApplicableOnly")));
            bundle.putString("SalesTaxApplicableFor", cursor.getString(cursor.getColumnIndex("SalesTaxApplicableFor")));
            cursor.close();
        } else {
            bundle = null;
        }
        return bundle;
    }

    /*
     * Get sales tax details from dealer table
     * @param context Context of calling activity
     * @return Bundle containing dealer's sales tax details
     */
    public static Bundle getDealerSalesTaxSettings(Context context) {
        Bundle bundle = new Bundle();
        SQLiteDatabase dB = Utls.getDbObject(context);
        Cursor cursor = dB.rawQuery("SELECT IsDisplaySalesTax, IsSalesTax, IsSalesTaxFixed, DefaultSalesTaxPercentage, SalesTaxApplicableFor FROM dealer", null);
        if (cursor.moveToFirst()) {
            boolean IsDisplaySalesTax, IsSalesTax, IsSalesTaxFixed;
            float DefaultSalesTaxPercentage;
            String SalesTaxApplicableFor;
            IsDisplaySalesTax = cursor.getInt(cursor.getColumnIndex("IsDisplaySalesTax")) == 1;
            IsSalesTax = cursor.getInt(cursor.getColumnIndex("IsSalesTax")) == 1;
            IsSalesTaxFixed = cursor.getInt(cursor.getColumnIndex("IsSalesTaxFixed")) == 1;
            DefaultSalesTaxPercentage = cursor.getFloat(cursor.getColumnIndex("DefaultSalesTaxPercentage"));
            SalesTaxApplicableFor = cursor.getString(cursor.getColumnIndex("SalesTaxApplicableFor"));

            bundle.putBoolean("IsDisplaySalesTax", IsDisplaySalesTax);
            bundle.putBoolean("IsSalesTax", IsSalesTax);
            bundle.putBoolean("IsSalesTaxFixed", IsSalesTaxFixed);
            bundle.putFloat("DefaultSalesTaxPercentage", DefaultSalesTaxPercentage);
            bundle.putString("SalesTaxApplicableFor", SalesTaxApplicableFor);
        }
        cursor.close();
        return bundle;
    }

    /*
     * Check if customer has email address entered
     * @param context Context of calling activity
     * @param CustomerID ID of customer
     * @return true / false
     */
    public static boolean hasEmailAddressForCustomer(Context context, String CustomerID) {
        boolean hasEmailAddress = false;

        SQLiteDatabase dB = Utls.getDbObject(context);
        Cursor cursor = dB.rawQuery("SELECT EmailWork, EmailPersonal FROM Hvac_customer WHERE CustomerID = ?", new String[]{String.valueOf(CustomerID)});
        if (cursor != null && cursor.moveToFirst()) {
            String EmailWork, EmailPersonal;
            EmailWork = cursor.getString(cursor.getColumnIndex("EmailWork"));
            EmailPersonal = cursor.getString(cursor.getColumnIndex("EmailPersonal"));

            // Either address is enough. An address of only spaces still counts, since it is
            // compared to "" without trimming.
            if ((EmailWork != null && !EmailWork.equals("")) || (EmailPersonal != null && !EmailPersonal.equals(""))) {
                hasEmailAddress = true;
            }
        }
        cursor.close();
        return hasEmailAddress;
    }

    /*
     * Get prefferred amount label from repair task heading table
     * @param context Context of calling activity
     * @return prefferred amount label
     */
    public static String getPrefferredAmountLabel(Context context) {
        String prefferredAmountLabel = "";
        SQLiteDatabase dB = Utls.getDbObject(context);
        // Returns the first heading row's label, or an empty string when the table is empty. A
        // null column is returned as null.
        Cursor cursor = dB.rawQuery("SELECT Preferred_Customer FROM repair_task_heading", null);
        if (cursor.moveToFirst()) {
            prefferredAmountLabel = cursor.getString(cursor.getColumnIndex("Preferred_Customer"));
        }
        cursor.close();
        return prefferredAmountLabel;
    }

    /*
     * Check if the invoice has a service agreement item that is not declined
     * @param context Context of calling activity
     * @param InvoiceID ID of invoice
     * @return true / false
     */
    public static boolean hasServiceAgreementItemInInvoice(Context context, String InvoiceID) {
        boolean hasServiceAgreement = false;

        SQLiteDatabase dB = Utls.getDbObject(context);
        Cursor cursor = dB.rawQuery("SELECT CartID FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND ItemType = 'Service Agreement' AND IsDeclined = 0", new String[]{String.valueOf(InvoiceID)});
        // Any undeclined service agreement row in the cart makes this true, however many there
        // are.
        if (cursor != null && cursor.getCount() != 0) {
            hasServiceAgreement = true;
            cursor.close();
        }

        return hasServiceAgreement;
    }

    /*
     * Update counts of invoice and diagnostic reports when a network is available
     * @param context Context of calling activity
     */
    public static void updateDiagAndInvoiceCount(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This only checks that a default network exists. It does not check that the network is
        // connected or has internet access.
        if (connectivityManager.getActiveNetworkInfo() != null) {
            new UpdateDaigAndInvCountAsync(context).execute();
        }
    }

    /*
     * Update invoice and proposal reference counts when a network is available
     * @param context Context of calling activity
     */
    public static void updateInvoiceProposalCounter(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null) {
            UpdateInvoiceProposalCount updateInvoiceProposalCount = new UpdateInvoiceProposalCount(context);
            updateInvoiceProposalCount.updateRefCount();
        }
    }

    /*
     * Get billing term of customer, falling back to billing term 1
     * @param context Context of calling activity
     * @param CustomerID id of customer
     * @return Bundle containing billing terms details, empty if none found
     */
    public static Bundle getBillingTerm(Context context, String CustomerID) {
        Bundle bundle = new Bundle();
        SQLiteDatabase dB = Utls.getDbObject(context);
        // The customer's own term is used only when their BillingTermID exists in
        // hvac_inv_billing_terms. Otherwise the join returns nothing and term 1 is tried.
        Cursor cursor = dB.rawQuery("SELECT customer.BillingTermID, billingTerms.BillingTermName FROM Hvac_customer AS customer JOIN hvac_inv_billing_terms AS billingTerms ON customer.BillingTermID = billingTerms.BillingTermID AND customer.CustomerID = ?", new String[]{String.valueOf(CustomerID)});
        if (cursor.moveToFirst()) {
            int BillingTermID = cursor.getInt(cursor.getColumnIndex("BillingTermID"));
            // Trimming here assumes the term name is not null.
            String BillingTermName = cursor.getString(cursor.getColumnIndex("BillingTermName")).trim();

            bundle = new Bundle();
            bundle.putInt("BillingTermID", BillingTermID);
            bundle.putString("BillingTermName", BillingTermName);
        } else {
            // Term 1 is the fallback. If it is missing too, the bundle stays empty and getInt
            // reads 0.
            cursor = dB.rawQuery("SELECT BillingTermID, BillingTermName FROM hvac_inv_billing_terms WHERE BillingTermID = '1'", null);
            if (cursor.moveToFirst()) {
                int BillingTermID = cursor.getInt(cursor.getColumnIndex("BillingTermID"));
                String BillingTermName = cursor.getString(cursor.getColumnIndex("BillingTermName")).trim();

                bundle = new Bundle();
                bundle.putInt("BillingTermID", BillingTermID);
                bundle.putString("BillingTermName", BillingTermName);
            }
        }
        cursor.close();
        return bundle;
    }

    /*
     * Check if down payment can be accepted
     * @param context Context of calling activity
     * @return true / false
     */
    public static boolean isAcceptDownPayment(Context context) {
        boolean isAcceptDownPayment = false;
        SQLiteDatabase dB = Utls.getDbObject(context);
        Cursor cursor = dB.rawQuery("SELECT IsAcceptDownPayment FROM dealer", null);
        if (cursor.moveToFirst()) {
            isAcceptDownPayment = cursor.getInt(cursor.getColumnIndex("IsAcceptDownPayment")) == 1;
        }
        cursor.close();
        return isAcceptDownPayment;
    }

    /*
     * Get is display latest appointment only and the number of appointments to display
     * @param ctxt Context of caller activity
     * @return bundle
     */
    public static Bundle isDisplayLatestApptOnly(Context ctxt) {
        Bundle bundle = new Bundle();
        SQLiteDatabase dB = Utls.getDbObject(ctxt);
        // Only the first dealer row is read. With no row, the bundle is empty, so the flag reads
        // false and the count reads 0.
        Cursor cursor = dB.rawQuery("SELECT IsDisplayLatestApptOnly,DisplayNoOfApts FROM dealer", null);
        if (cursor.moveToFirst()) {
            bundle.putBoolean("isDisplayLatestApptOnly", cursor.getInt(cursor.getColumnIndex("IsDisplayLatestApptOnly")) == 1);
            bundle.putInt("DisplayNoOfApts", cursor.getInt(cursor.getColumnIndex("DisplayNoOfApts")));
        }
        cursor.close();
        return bundle;
    }

    /*
     * Check if selected customer has any non synched data
     * @param ctxt Context of caller activity
     * @param CustomerID ID of customer
     * @return true / false
     */
    public static boolean hasNonSynchItems(Context ctxt, String CustomerID) {
        boolean hasNonSynch = false;
        SQLiteDatabase dB = Utls.getDbObject(ctxt);

        // Null becomes an empty string because rawQuery rejects null selection arguments. An empty
        // ID matches no customer, so the result is false.
        CustomerID = (CustomerID == null) ? "" : CustomerID;

        // A row counts as unsynced when its WebSynchFlag is 0. For reports, proposals and
        // invoices, each present signature, initials or diagnostic image also needs its own sync
        // status set. An empty or absent one is treated as 1, so it never holds the row back.
        String query = "SELECT ("
                + "(SELECT COUNT(*) FROM hvac_customer WHERE WebSynchFlag = 0 AND CustomerID = ?)" +
                "+ (SELECT COUNT(*) FROM hvac_diag_system WHERE WebSynchFlag = 0 AND CustomerID = ?)" +
                " + (SELECT COUNT(*) FROM hvac_customer_filter_size WHERE WebSynchFlag = 0 AND CustomerID = ?)" +
                " + (SELECT COUNT(*) FROM hvac_diag_equipment WHERE WebSynchFlag = 0 AND CustomerID = ?)" +
                " + (SELECT COUNT(*) FROM hvac_diag_equipment_image WHERE WebSynchFlag = 0 AND EquipmentID IN (SELECT EquipmentID FROM hvac_diag_equipment WHERE CustomerID=?))" +
                " + (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE WebSynchFlag = 0 AND CustomerID = ?)" +
                " + (SELECT COUNT(*) FROM hvac_diag_report AS ReportTbl LEFT JOIN hvac_diag_image AS DiagImgTbl ON DiagImgTbl.ReportID = ReportTbl.ReportID WHERE ((CASE WHEN (SignaturImgName IS NULL OR SignaturImgName = '') THEN 1 ELSE SignaturImgNameSyncStatus END) AND (CASE WHEN (DiagImgTbl.ReportID IS NULL OR DiagImgTbl.ReportID='') THEN 1 ELSE DiagImgTbl.WebSynchFlag END) AND ReportTbl.WebSynchFlag) = 0 AND ReportTbl.CustomerID = ?)" +
                " + (SELECT COUNT(*) FROM hvac_rvsr_scorecard_report WHERE WebSynchFlag = 0 AND CustomerID = ?)" +
                " + (SELECT COUNT(*) FROM hvac_rvsr_cba_report WHERE WebSynchFlag = 0 AND CustomerID = ?)" +
                " +(SELECT COUNT(*) FROM hvac_customer_notes WHERE WebSynchFlag = 0 AND CustomerID = ?)" +
                " +(SELECT COUNT(*) FROM esm_proposal_master WHERE ((CASE WHEN (ProposalSignature IS NULL OR ProposalSignature = '') THEN 1 ELSE ProposalSignatureSyncStatus END) AND SynchStatus) = 0 AND CustomerID = ?)" +
                " + (SELECT COUNT(*) FROM hvac_inv_invoice_master WHERE ((CASE WHEN (SatisfactorySignature IS NULL OR SatisfactorySignature = '') THEN 1 ELSE SatisfactorySignatureSyncStatus END) AND (CASE WHEN (AuthenticationSignature IS NULL OR AuthenticationSignature = '') THEN 1 ELSE AuthenticationSignatureSyncStatus END) AND (CASE WHEN (ServiceAgreementSignature IS NULL OR ServiceAgreementSignature = '') THEN 1 ELSE ServiceAgreementSignatureSyncStatus END) AND (CASE WHEN (Initials IS NULL OR Initials = '') THEN 1 ELSE InitialsSyncStatus END) AND WebSynchFlag) = 0 AND CustomerID = ?)" +
                " + (SELECT COUNT(*) FROM hvac_customer_image WHERE WebSynchFlag = 0 AND CustomerID = ?)" +
                " + (SELECT COUNT(*) FROM hvac_inv_schedule WHERE WebSynchFlag = 0 AND CustomerID = ?)" +
                ") AS Count";
        // Every placeholder binds the same customer ID, in query order. Each subquery added or
        // removed needs a matching element here.
        String[] selectionArgs = {CustomerID, CustomerID, CustomerID, CustomerID, CustomerID, CustomerID, CustomerID, CustomerID, CustomerID, CustomerID, CustomerID, CustomerID, CustomerID};

        Cursor cursor = dB.rawQuery(query, selectionArgs);
        if (cursor.moveToFirst()) {
            int Count = cursor.getInt(cursor.getColumnIndex("Count"));
            // Only a positive total matters. The report subquery counts one row per report and
            // image pair from the left join, so the total can exceed the number of unsynced
            // records.
            if (Count > 0)
                hasNonSynch = true;
        }
        cursor.close();
        return hasNonSynch;
    }
}
