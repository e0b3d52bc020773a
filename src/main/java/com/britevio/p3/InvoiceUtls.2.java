package com.britevio.p3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import com.britevio.control.util.ESMUtils;
import com.britevio.ppp.Temp.LicenceType;
import com.britevio.ppp.Webservices.UpdateInvoiceProposalCount;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import java.util.ArrayList;
import java.util.UUID;

public class InvoiceUtls {
    /**
     * Builds and inserts one hvac_inv_invoice_master row, plus a hvac_diag_invoice_relation row
     * for each linked diagnostic report, and returns the new random InvoiceID.
     */
    public static String createESMInvoice(Context context, int is_invoice_now, String invoice_number_flag, String customerID, String proposalID) {
        SQLiteDatabase db = Utls.getDbObject(context);

        TestAdapter mDbHelper = new TestAdapter(context);
        mDbHelper.open();
        Cursor mCur = mDbHelper.getTechnician();
        int technicianID = mCur.getInt(mCur.getColumnIndex("ID"));
        String technicianName = mCur.getString(mCur.getColumnIndex("Name"));
        mDbHelper.close();

        getCustomerID(context);

        Bundle addressBundleService = getDefaultAddressDetails(context);
        Bundle addressBundleBilling = getBillingAddressDetails(context);
        Bundle customerdetailbundle = getCustomerDetails(context, customerID);
        Bundle dealerdetailbundle = getDealerDetails(context);

        // Get Billing Terms details
        ArrayList<String> arrayList = getBillingTerms1(context, customerID);
        String billingtermname = arrayList.get(0);
        String billingTermID = getBillingTerms1(context, customerID).get(1);

        // Create InvoiceID
        String InvoiceID = UUID.randomUUID().toString();
        Log.i("InvoiceID4", "InvoiceID" + InvoiceID);


        Log.i("InvoiceID5", "InvoiceID" + InvoiceID + ":InvoiceNo");

        String PrefferredColumnLabel = getPrefferredAmountLabel(context);

        // Diagnostics
        int scheduledID_ = getScheduleID(context, customerID, addressBundleService.getString("LocationID"));

        // Diagnostic fee values (read but not used; the invoice starts without a diagnostic fee)
        Bundle diagnosticsFees = getDefaultDiagnosticFeeBundle(context, scheduledID_);
        diagnosticsFees.getFloat("RegDiagFee");
        diagnosticsFees.getFloat("PrefDiagFee");

        // Store values in content values
        ContentValues values = new ContentValues();
        values.put("InvoiceID", InvoiceID);
        values.put("TechnicianID", technicianID);
        values.put("TechnicianName", technicianName);
        values.put("CustomerID", customerID);


        // A known customer takes name, contact and both addresses from the local customer tables.
        // Otherwise they come from the proposal, and if no proposal row matches, those columns are
        // left unset.
        if (isCustomerAvailable(context, customerID)) {

            values.put("CustomerName", customerdetailbundle.getString("CustomerName"));
            values.put("Phone", customerdetailbundle.getString("Phone"));
            values.put("Email", customerdetailbundle.getString("Email"));

            // Add billing address Details
            values.put("LocationID", addressBundleBilling.getString("LocationID"));
            values.put("Street1", addressBundleBilling.getString("Street1"));
            values.put("Street2", addressBundleBilling.getString("Street2"));
            values.put("City", addressBundleBilling.getString("City"));
            values.put("State", addressBundleBilling.getString("State"));
            values.put("Zip", addressBundleBilling.getString("Zip"));

            // Add service address Details
            values.put("ServiceLocationID", addressBundleService.getString("LocationID"));
            values.put("ServiceAddrStreet1", addressBundleService.getString("Street1"));
            values.put("ServiceAddrStreet2", addressBundleService.getString("Street2"));
            values.put("ServiceAddrCity", addressBundleService.getString("City"));
            values.put("ServiceAddrState", addressBundleService.getString("State"));
            values.put("ServiceAddrZip", addressBundleService.getString("Zip"));
            // An ESM licence always uses the "Single" template. The proposal branch below never
            // sets TemplateType.
            if (Dealer.getInstance(context).getLicenceType() == LicenceType.ESM) {
                values.put("TemplateType", "Single");
            } else {
                values.put("TemplateType", customerdetailbundle.getString("TemplateType"));
            }
        } else {
            // The proposal ID is bound as a parameter rather than concatenated into the SQL.
            String ppQuery = "SELECT * FROM esm_proposal_master WHERE ProposalID = ?";
            Cursor cursor = db.rawQuery(ppQuery, new String[]{String.valueOf(proposalID)});

            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    values.put("CustomerName", cursor.getString(cursor.getColumnIndex("CustomerName")));
                    values.put("Phone", cursor.getString(cursor.getColumnIndex("CusPhoneNo")));
                    values.put("Email", cursor.getString(cursor.getColumnIndex("CusEmailAddress")));
                    values.put("LocationID", cursor.getString(cursor.getColumnIndex("BillingLocationID")));
                    values.put("Street1", cursor.getString(cursor.getColumnIndex("BillingAddress1")));
                    values.put("Street2", cursor.getString(cursor.getColumnIndex("BillingAddress2")));
                    values.put("City", cursor.getString(cursor.getColumnIndex("BillingCity")));
                    values.put("State", cursor.getString(cursor.getColumnIndex("BillingState")));
                    values.put("Zip", cursor.getString(cursor.getColumnIndex("BillingZip")));
                    values.put("ServiceLocationID", cursor.getString(cursor.getColumnIndex("ServiceLocationID")));
                    values.put("ServiceAddrStreet1", cursor.getString(cursor.getColumnIndex("ServiceAddress1")));
                    values.put("ServiceAddrStreet2", cursor.getString(cursor.getColumnIndex("ServiceAddress2")));
                    values.put("ServiceAddrCity", cursor.getString(cursor.getColumnIndex("ServiceCity")));
                    values.put("ServiceAddrState", cursor.getString(cursor.getColumnIndex("ServiceState")));
                    values.put("ServiceAddrZip", cursor.getString(cursor.getColumnIndex("ServiceZip")));
                }
            }
            cursor.close();
        }
        // The sync date is taken from the service-address bundle, not from the billing one.
        values.put("LastSyncDate", addressBundleService.getString("InvoiceLastSyncDate"));
        values.put("ServiceAgreementName", dealerdetailbundle.getString("Service_Agreement_Name"));
        values.put("PreferredColumnLabel", PrefferredColumnLabel);
        // The invoice always starts with no diagnostic fee and all three fee amounts set to zero.
        values.put("DiagnoticFeeLabel", "No DiagnosticFee");
        values.put("DiagnosticFee", 0);
        values.put("PrefDiagFee", 0);
        values.put("RegDiagFee", 0);

        values.put("InvoiceStatus", "Work Authorized");
        values.put("CreatedDate", getCurrentDateTime());

        values.put("ScheduleID", scheduledID_);

        Bundle salesTaxDetail = ESMUtils.getProposalSalesTax(context, proposalID);

        // A SalesTaxPID of 0 means no tax applies, so all four tax columns are left unset.
        if (salesTaxDetail.getInt("SalesTaxPID") != 0) {
            values.put("SalesTaxID", salesTaxDetail.getInt("SalesTaxPID"));
            values.put("SalesTaxCode", salesTaxDetail.getString("SalesTaxCode"));
            values.put("SalesTaxPercentage", salesTaxDetail.getFloat("SalesTaxRate"));
            values.put("SalesTaxDescription", salesTaxDetail.getString("SalesTaxDesc"));
        }
        values.put("DiagnosticReportID", "55");
        values.put("BillingTerms", billingtermname);
        values.put("BillingTermsID", billingTermID);
        values.put("PONumberLabel", dealerdetailbundle.getString("PONumberLabel"));


        ArrayList<Bundle> diagnosticRefno = getDiagnosticsRelatedToInvoice(context, customerID, addressBundleService.getString("LocationID"));
        int diagnosticRefno_length = diagnosticRefno.size();
        Log.i("diagnosticRefNo-count", "" + diagnosticRefno_length);
        String diagnosticRefNo = "";
        String diagnosticReportID = "";
        for (int i = 0; i < diagnosticRefno_length; i++) {
            Bundle diagBundle = diagnosticRefno.get(i);
            String reportID = diagBundle.getString("ReportID") == null ? "" : diagBundle.getString("ReportID").trim();
            String refNo = diagBundle.getString("DiagnosticRefNo") == null ? "" : diagBundle.getString("DiagnosticRefNo").trim();
            // A comma is added only once the accumulated text is non-empty; for example, refs "D1"
            // and "D2" give "D1,D2". An empty first ref adds nothing, while a later empty one
            // leaves a trailing comma, as in "D1,".
            diagnosticRefNo = diagnosticRefNo + (diagnosticRefNo.equals("") ? "" : ",") + refNo;
            diagnosticReportID = diagnosticReportID + (diagnosticReportID.equals("") ? "" : ",") + reportID;

            Log.i("diagnosticRefNo", "diagnosticRefNo-" + refNo + "-DiagnosticReportID-" + diagnosticReportID);

            // A relation row is written only for a non-empty report ID, but the empty ID still
            // takes part in the comma-joined text above.
            if (!reportID.isEmpty()) {
                String InvoReID = UUID.randomUUID().toString();

                ContentValues values2 = new ContentValues();
                values2.put("DiagInvRelationID", InvoReID);

                values2.put("InvoiceID", InvoiceID);
                values2.put("DiagnosticID", reportID);

                //Adds records to table
                db.insert("hvac_diag_invoice_relation", null, values2);
            }
        }

        values.put("DiagnosticRefNo", diagnosticRefNo);


        // Only "NEXT" and "LAST" set InvoiceNo. Any other flag inserts the invoice without a
        // number and leaves every counter untouched.
        if (invoice_number_flag.equals("NEXT")) {

            LogUtils.saveTechnicianLog(context, "Invoice", "Click-Invoice-New", "Use Last invoice No/Use Next Invoice NO/Cancel", "Use Next Invoice NO", "User selection");
            // The number is computed from the current count plus one before line 179 increments
            // the stored count, so afterwards the stored count equals the number just used and
            // getLastInvoiceNumber would return the same value.
            values.put("InvoiceNo", getNewInvoiceNumber(context, technicianID));
            // This UPDATE has no WHERE clause, so it increments InvoiceRefCount on every
            // technician row, while both numbering methods read only the first row.
            db.execSQL("UPDATE technician SET InvoiceRefCount = InvoiceRefCount + 1");
            UpdateInvoiceProposalCount updateInvoiceRefCount = new UpdateInvoiceProposalCount(context);
            updateInvoiceRefCount.updateRefCount();
        } else if (invoice_number_flag.equals("LAST")) {
            LogUtils.saveTechnicianLog(context, "Invoice", "Click-Invoice-New", "Use Last invoice No/Use Next Invoice NO/Cancel", "Use Last invoice No", "User selection");
            values.put("InvoiceNo", getLastInvoiceNumber(context, technicianID));
        }
        String query = "SELECT ServiceCallTypeID,PONumber,PONumberLabel FROM hvac_inv_schedule where ScheduleID = '" + scheduledID_ + "'";
        Cursor serviceCallTypeCursor = db.rawQuery(query, null);
        String ponumber = "";
        String PONumberLabel = "";
        int serviceCallTypeID = 0;
        // If several schedule rows match, the values from the last row win. If none match, the
        // invoice gets call type 0 and an empty PO number.
        while ((serviceCallTypeCursor.moveToNext())) {
            serviceCallTypeID = serviceCallTypeCursor.getInt(serviceCallTypeCursor.getColumnIndex("ServiceCallTypeID"));
            ponumber = serviceCallTypeCursor.getString(serviceCallTypeCursor.getColumnIndex("PONumber"));
            PONumberLabel = serviceCallTypeCursor.getString(serviceCallTypeCursor.getColumnIndex("PONumberLabel"));
        }
        serviceCallTypeCursor.close();
        values.put("ServiceCallTypeID", serviceCallTypeID);
        values.put("PONumber", ponumber);
        // The schedule's label overrides the dealer label put at line 141 only when it is
        // non-empty, so that earlier put must stay before this one.
        if (PONumberLabel != null && !PONumberLabel.isEmpty()) {
            values.put("PONumberLabel", PONumberLabel);
        }

        // Every new invoice is created by and last edited by the current technician.
        values.put("CreatedVersionNumber", "9.05");
        values.put("AddByID", Technician.getInstance(context).getID());
        values.put("AddByUName", Technician.getInstance(context).getName());
        values.put("EditByID", Technician.getInstance(context).getID());
        values.put("EditByUName", Technician.getInstance(context).getName());

        String finSelectQry;
        Cursor partFinCursor;
        // Financing columns are filled only when the dealer shows repair financing and a default
        // option of a default company exists. Only the first matching row is used.
        if (Dealer.getInstance(context).getIsDisplayRepairFinancing() == 1) {
            finSelectQry = "SELECT company.ID " +
                    "AS cID,company.CompanyName,program.ID AS pID,program.ProgramName,option.ID,option.CompID,option.ProgramID,option.OptionName,option.Term, " +
                    "option.ProductCode,option.InterestRate,option.MthlyPaymtCalc,option.DealerCost " +
                    "FROM esm_financing_option AS option JOIN esm_financing_company AS company ON option.CompID = company.ID " +
                    "JOIN esm_financing_program AS program ON option.ProgramID= program.ID WHERE " +
                    "option.IsRepairFinanceDefault=" + 1 + " AND company.IsRepairFinanceDefault=" + 1;

            partFinCursor = db.rawQuery(finSelectQry, null);
            if (partFinCursor.moveToNext()) {
                values.put("IsFinanceApplicable", Dealer.getInstance(context).getIsDisplayRepairFinancing());
                values.put("RepairFinancingLabel", Dealer.getInstance(context).getRepairFinancingLabel());
                values.put("FinanceCompID", partFinCursor.getString(partFinCursor.getColumnIndex("cID")));
                values.put("FinanceCompName", partFinCursor.getString(partFinCursor.getColumnIndex("CompanyName")));
                values.put("FinanceProgID", partFinCursor.getString(partFinCursor.getColumnIndex("pID")));
                values.put("FinanceProgName", partFinCursor.getString(partFinCursor.getColumnIndex("ProgramName")));
                values.put("FinanceOptionID", partFinCursor.getString(partFinCursor.getColumnIndex("ID")));
                values.put("FinanceOptionName", partFinCursor.getString(partFinCursor.getColumnIndex("OptionName")));
                values.put("FinanceTerm", partFinCursor.getString(partFinCursor.getColumnIndex("Term")));
                values.put("FinanceProductCode", partFinCursor.getString(partFinCursor.getColumnIndex("ProductCode")));
                values.put("FinanceInterestRate", partFinCursor.getString(partFinCursor.getColumnIndex("InterestRate")));
                values.put("FinanceMthlyPaymtCalc", partFinCursor.getString(partFinCursor.getColumnIndex("MthlyPaymtCalc")));
                values.put("FinanceDealerCost", partFinCursor.getString(partFinCursor.getColumnIndex("DealerCost")));
            }
            partFinCursor.close();
        }

        // The insert result is only logged; the caller receives the generated InvoiceID whatever
        // the outcome.
        long s = db.insert("hvac_inv_invoice_master", null, values);
        Log.i("InvoiceNo", "s-" + s);
        String mGroupID = UUID.randomUUID().toString();
        // All five log entries share mGroupID so they can be read back as one creation event.
        // is_invoice_now 1 is the cart path, 2 the service-agreement path, and any other value
        // logs an empty action.
        LogUtils.saveTechnicianLog(context, "Invoice", is_invoice_now == 1 ? "Click-Cart-CreateInvoice" : is_invoice_now == 2 ? "Click-Service-Agreement-Add-CreateInvoice" : "", "InvoiceID", InvoiceID, "hvac_inv_invoice_master", mGroupID);
        LogUtils.saveTechnicianLog(context, "Invoice", is_invoice_now == 1 ? "Click-Cart-CreateInvoice" : is_invoice_now == 2 ? "Click-Service-Agreement-Add-CreateInvoice" : "", "CustomerID", customerID, "Hvac_customer", mGroupID);
        LogUtils.saveTechnicianLog(context, "Invoice", is_invoice_now == 1 ? "Click-Cart-CreateInvoice" : is_invoice_now == 2 ? "Click-Service-Agreement-Add-CreateInvoice" : "", "ServiceLocationID", addressBundleService.getString("LocationID"), "hvac_customer_location", mGroupID);
        LogUtils.saveTechnicianLog(context, "Invoice", is_invoice_now == 1 ? "Click-Cart-CreateInvoice" : is_invoice_now == 2 ? "Click-Service-Agreement-Add-CreateInvoice" : "", "LocationID", addressBundleBilling.getString("LocationID"), "hvac_customer_location", mGroupID);
        LogUtils.saveTechnicianLog(context, "Invoice", is_invoice_now == 1 ? "Click-Cart-CreateInvoice" : is_invoice_now == 2 ? "Click-Service-Agreement-Add-CreateInvoice" : "", "DiagnosticReportID", diagnosticReportID, "hvac_diag_report", mGroupID);
        // For "NEXT" only, the counters are updated after the invoice row has been inserted, so
        // they follow the same numbering choice as the row itself.
        if (invoice_number_flag.equals("NEXT")) {
            updateDiagAndInvoiceCount(context);
            updateInvoiceProposalCounter(context);
        }
        return InvoiceID;
    }

    public static String getNewInvoiceNumber(Context context, int techID) {
        SQLiteDatabase db = Utls.getDbObject(context);
        StringBuilder refId = new StringBuilder();
        refId.append("");
        String invoiceRefNo = "";
        // This fallback is returned only when the technician table has no rows; it carries no
        // initials.
        invoiceRefNo = refId.append(invoiceRefNo).append(1000).toString();
        String query = "SELECT TechInitial, InvoiceRefCount FROM technician";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            String TechInitial = cursor.getString(cursor.getColumnIndex("TechInitial"));
            if (TechInitial == null) {
                TechInitial = "";
            }
            // The next number is the stored count plus one, zero-padded to at least four digits;
            // for example, initial "AB" and count 41 give "AB0042". %04d only pads, so a count of
            // 12345 gives "AB12346". A null initial yields just the digits.
            String RefCount = String.format("%04d", cursor.getInt(cursor.getColumnIndex("InvoiceRefCount")) + 1);
            invoiceRefNo = TechInitial + RefCount;
        }
        cursor.close();
        return invoiceRefNo;
    }

    public static String getLastInvoiceNumber(Context context, int techID) {
        SQLiteDatabase db = Utls.getDbObject(context);
        StringBuilder refId = new StringBuilder();
        refId.append("");
        String invoiceRefNo = "";
        invoiceRefNo = refId.append(invoiceRefNo).append(1000).toString();
        String query = "SELECT TechInitial, InvoiceRefCount FROM technician";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            String TechInitial = cursor.getString(cursor.getColumnIndex("TechInitial"));
            if (TechInitial == null) {
                TechInitial = "";
            }
            // This is the stored count with no increment; for example, initial "AB" and count 41
            // give "AB0041", and a count of 0 gives "AB0000".
            String RefCount = String.format("%04d", cursor.getInt(cursor.getColumnIndex("InvoiceRefCount")));
            invoiceRefNo = TechInitial + RefCount;
        }
        cursor.close();
        return invoiceRefNo;
    }


    /**
     * Returns a two-item list: the billing term name at index 0 and its ID at index 1. If the
     * customer has no joined term, it falls back to "Due on Receipt" with ID "0".
     */
    public static ArrayList<String> getBillingTerms1(Context context, String customerID) {
        SQLiteDatabase db = Utls.getDbObject(context);
        ArrayList<String> arrayList = new ArrayList<String>();
        String boo_query = "SELECT tb2.BillingTermName,tb1.CustomerID,tb1.BillingTermID FROM Hvac_customer as tb1 INNER JOIN hvac_inv_billing_terms as tb2 ON tb1.BillingTermID= tb2.BillingTermID " +
                "WHERE CustomerID=?";

        Cursor cursor = db.rawQuery(boo_query, new String[]{String.valueOf(customerID)});
        if (cursor.moveToNext()) {

            arrayList.add("Due on Receipt" != cursor.getString(cursor.getColumnIndex("BillingTermName")) ?
                    cursor.getString(cursor.getColumnIndex("BillingTermName")) : "Due on Receipt");
            arrayList.add(cursor.getString(cursor.getColumnIndex("BillingTermID")));
        } else {
            arrayList.add("Due on Receipt");
            arrayList.add("0");
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Returns an empty bundle when the customer is not found. Every text field except TemplateType
     * is trimmed, and null becomes "".
     */
    public static Bundle getCustomerDetails(Context context, String customerID) {
        Bundle cust_details_bundle = new Bundle();
        SQLiteDatabase db = Utls.getDbObject(context);

        String boo_query = "SELECT CustomerID,FirstName,LastName,FullName,CompanyName," +
                "PhoneCell,PhoneHome,PhoneWork,PhoneOther,EmailWork,EmailPersonal,TemplateType," +
                "PrimaryPhoneType,SecondaryPhoneType,AlternativePhoneType,OtherPhoneType," +
                "PrimaryEmailType,SecondaryEmailType " +
                "FROM Hvac_customer WHERE CustomerID = ?";

        Cursor cursor = db.rawQuery(boo_query, new String[]{String.valueOf(customerID)});

        if (cursor.getCount() != 0) {
            cursor.moveToFirst();

            String cust_firstName = cursor.getString(cursor.getColumnIndex("FirstName"));
            String cust_lastName = cursor.getString(cursor.getColumnIndex("LastName"));
            String cust_fullName = cursor.getString(cursor.getColumnIndex("FullName"));
            String cust_CompanyName = cursor.getString(cursor.getColumnIndex("CompanyName"));
            String cust_phoneCell = cursor.getString(cursor.getColumnIndex("PhoneCell"));
            String cust_phoneHome = cursor.getString(cursor.getColumnIndex("PhoneHome"));
            String cust_phoneWork = cursor.getString(cursor.getColumnIndex("PhoneWork"));
            String cust_phoneOther = cursor.getString(cursor.getColumnIndex("PhoneOther"));
            String cust_PrimaryPhoneType = cursor.getString(cursor.getColumnIndex("PrimaryPhoneType"));
            String cust_SecondaryPhoneType = cursor.getString(cursor.getColumnIndex("SecondaryPhoneType"));
            String cust_AlternativePhoneType = cursor.getString(cursor.getColumnIndex("AlternativePhoneType"));
            String cust_OtherPhoneType = cursor.getString(cursor.getColumnIndex("OtherPhoneType"));
            String cust_PrimaryEmailType = cursor.getString(cursor.getColumnIndex("PrimaryEmailType"));
            String cust_SecondaryEmailType = cursor.getString(cursor.getColumnIndex("SecondaryEmailType"));

            String cust_EmailWork = cursor.getString(cursor.getColumnIndex("EmailWork"));
            String cust_EmailPersonal = cursor.getString(cursor.getColumnIndex("EmailPersonal"));
            String cust_templateType = cursor.getString(cursor.getColumnIndex("TemplateType"));

            cust_firstName = cust_firstName == null ? "" : cust_firstName.trim();
            cust_lastName = cust_lastName == null ? "" : cust_lastName.trim();
            cust_fullName = cust_fullName == null ? "" : cust_fullName.trim();
            cust_CompanyName = cust_CompanyName == null ? "" : cust_CompanyName.trim();
            cust_phoneCell = cust_phoneCell == null ? "" : cust_phoneCell.trim();
            cust_phoneHome = cust_phoneHome == null ? "" : cust_phoneHome.trim();
            cust_phoneWork = cust_phoneWork == null ? "" : cust_phoneWork.trim();
            cust_phoneOther = cust_phoneOther == null ? "" : cust_phoneOther.trim();
            cust_PrimaryPhoneType = cust_PrimaryPhoneType == null ? "" : cust_PrimaryPhoneType.trim();
            cust_SecondaryPhoneType = cust_SecondaryPhoneType == null ? "" : cust_SecondaryPhoneType.trim();
            cust_AlternativePhoneType = cust_AlternativePhoneType == null ? "" : cust_AlternativePhoneType.trim();
            cust_OtherPhoneType = cust_OtherPhoneType == null ? "" : cust_OtherPhoneType.trim();
            cust_PrimaryEmailType = cust_PrimaryEmailType == null ? "" : cust_PrimaryEmailType.trim();
            cust_SecondaryEmailType = cust_SecondaryEmailType == null ? "" : cust_SecondaryEmailType.trim();
            cust_EmailPersonal = cust_EmailPersonal == null ? "" : cust_EmailPersonal.trim();
            cust_EmailWork = cust_EmailWork == null ? "" : cust_EmailWork.trim();

            String cust_name = "";
            // If either the first or the last name is present, the name is "first last", so a lone
            // last name "Lee" gives " Lee". Otherwise the full name is used, then the company
            // name.
            if (!(cust_firstName.trim().isEmpty()) ||
                    (!(cust_lastName.trim().isEmpty()) &&
                            !(cust_firstName.trim().equals("")) ||
                            !(cust_lastName.trim().equals("")))) {
                cust_name = cust_firstName + " " + cust_lastName;
            } else {
                if (!(cust_fullName.trim().isEmpty()) &&
                        !(cust_fullName.trim().equals(""))) {
                    cust_name = cust_fullName;
                } else {
                    cust_name = cust_CompanyName;
                }
            }

            // The phone falls back from cell to home to work; PhoneOther is never chosen.
            String phone = (!(cust_phoneCell.trim().equals("")) && !(cust_phoneCell.trim().isEmpty())) ? cust_phoneCell.trim() :
                    (!(cust_phoneHome.trim().equals("")) && !(cust_phoneHome.trim().isEmpty())) ? cust_phoneHome.trim() : cust_phoneWork.trim();

            // The personal email is preferred, and the work email is used when it is blank.
            String email = ((!cust_EmailPersonal.trim().equals("") && !cust_EmailPersonal.trim().isEmpty())) ? cust_EmailPersonal.trim() : cust_EmailWork.trim();

            cust_details_bundle.putString("CustomerID", customerID);
            cust_details_bundle.putString("FirstName", cust_firstName);
            cust_details_bundle.putString("LastName", cust_lastName);
            cust_details_bundle.putString("FullName", cust_fullName);
            cust_details_bundle.putString("CompanyName", cust_CompanyName);
            cust_details_bundle.putString("CustomerName", cust_name);
            cust_details_bundle.putString("PhoneCell", cust_phoneCell);
            cust_details_bundle.putString("PhoneHome", cust_phoneHome);
            cust_details_bundle.putString("PhoneWork", cust_phoneWork);
            cust_details_bundle.putString("PhoneOther", cust_phoneOther);
            cust_details_bundle.putString("EmailWork", cust_EmailWork);
            cust_details_bundle.putString("EmailPersonal", cust_EmailPersonal);
            cust_details_bundle.putString("Phone", phone);
            cust_details_bundle.putString("Email", email);
            cust_details_bundle.putString("TemplateType", cust_templateType);
            cust_details_bundle.putString("PrimaryPhoneType", cust_PrimaryPhoneType);
            cust_details_bundle.putString("SecondaryPhoneType", cust_SecondaryPhoneType);
            cust_details_bundle.putString("AlternativePhoneType", cust_AlternativePhoneType);
            cust_details_bundle.putString("OtherPhoneType", cust_OtherPhoneType);
            cust_details_bundle.putString("PrimaryEmailType", cust_PrimaryEmailType);
            cust_details_bundle.putString("SecondaryEmailType", cust_SecondaryEmailType);
        }
        cursor.close();
        return cust_details_bundle;
    }

}
