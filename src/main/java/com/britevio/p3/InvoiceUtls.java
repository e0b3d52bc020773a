/*
 * Manages invoices and their carts in the local SQLite database. createInvoice and
 * createESMInvoice build one hvac_inv_invoice_master row from several sources: the active
 * customer, service and billing addresses, dealer settings, diagnostic fee, sales tax, linked
 * diagnostics and repair-financing defaults. The cart, service agreement, tax, total and savings
 * helpers then read that row and its hvac_inv_invoice_cart rows. The active customer, location and
 * invoice IDs live in the "sharedPreferenceCustomer" preferences, and most readers re-check them
 * against the database. Most writes set WebSynchFlag 0 so the rows count as unsynced. Further
 * helpers convert ESM proposals, generate agreement tune-ups and answer schedule, permission and
 * sync queries.
 */
package com.britevio.p3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import java.io.File;
import java.util.ArrayList;
import java.util.UUID;
import com.britevio.control.util.ESMUtils;
import com.britevio.ppp.Temp.LicenceType;
import com.britevio.ppp.Webservices.UpdateInvoiceProposalCount;
import android.content.SharedPreferences;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Date;
import java.util.HashMap;
import android.net.ConnectivityManager;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.text.ParseException;
import org.json.JSONObject;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import java.util.List;
import okhttp3.HttpUrl;
import android.text.format.DateUtils;
import com.britevio.model.structure.SaTuneUpDates;
import com.britevio.model.structure.ServAgr;
import java.util.Comparator;

public class InvoiceUtls
{

	/**
	 * These values describe where a createInvoice call came from. Only FROM_ADD_TO_CART and
	 * FROM_ADD_SEVICEAGRREMENT pick a log action label, so a call with FROM_VIEW_CART writes its
	 * creation log entries with an empty action. The numbers 1 and 2 are also the values that
	 * createESMInvoice tests in its is_invoice_now argument to choose the same two labels.
	 */
	public static final int FROM_VIEW_CART 					= 0;
	public static final int FROM_ADD_TO_CART				= 1;
	public static final int FROM_ADD_SEVICEAGRREMENT		= 2;
	
	
	/**
	 * These are the accepted values of the invoice's SalesTaxApplicableFor setting. ST_FOR_SA and
	 * ST_FOR_BOTH allow service agreement items to be taxed, and ST_FOR_DF and ST_FOR_BOTH allow
	 * the diagnostic fee to be taxed. ST_FOR_NONE matches neither test in the calculateSalesTax
	 * methods. The setting is compared with equals after trimming, so case and spelling must match
	 * exactly.
	 */
	public static final String ST_FOR_NONE		= "NONE";
	public static final String ST_FOR_SA		= "SA";
    public static final String ST_FOR_DF		= "DIAGFEE";
	public static final String ST_FOR_BOTH		= "BOTH";
	/**
	 * These are the exact strings stored in the cart's ItemType column. The Java comparisons match
	 * them case-sensitively. Several SQL statements in this class also repeat the 'Service
	 * Agreement' literal directly instead of using the constant, so changing a value here means
	 * changing those literals as well.
	 */
	public final static String  ITEM_TYPE_ITEM 				= "Item";
	public final static String  ITEM_TYPE_BUNDLE			= "Bundle";
	public final static String  ITEM_TYPE_SERVICE_AGREEMENT	= "Service Agreement";
	public final static String  ITEM_TYPE_PART				= "Part";

	/**
	 * These are numeric item kinds. setCartListOrder assigns the same numbers to its ItemOrder: 1
	 * for a bundle, 2 for a service agreement, 5 when TaskIDFK is "0", 6 for a part and 0
	 * otherwise. The calculateSalesTax methods use 0, 2 and 5 for their per-row product type.
	 */
	final static int TYPE_BUNDLE = 1;
	public final static int TYPE_ITEM 					= 0;
	final static int TYPE_SERVICE_AGREEMENT		= 2;
	final static int TYPE_DIAGNOSTIC_FEE		        = 3;
	final static int TYPE_SALES_TAX		        = 4;
	public final static int TYPE_TASK		                = 5;
	public final static int TYPE_PART		                = 6;
	
	/**
	 * This fixed value is written into the DiagnosticReportID column of every invoice master row
	 * that createInvoice or createESMInvoice creates.
	 */
	static final String DIAGNOSTIC_REPORT_ID = "55";
	
	
	public final static String	REDEEM_TYPE_MULTIPLE			= "MULTIPLE";
    public final static String	REDEEM_TYPE_SINGLE				= "SINGLE";
	
	/**
	 * Builds the invoice folder path from the package name and creates the folder, together with
	 * any missing parents, when it does not exist yet. The returned string ends with a slash, so
	 * callers can append a file name directly without adding a separator.
	 */
	public static String getInvoiceFilePath(Context context)
	{
		File file = new File("data/data/"+ context.getPackageName() + "/Invoice/");
		if (!file.exists())
		{
			file.mkdirs();
		}
		return "data/data/"+ context.getPackageName() + "/Invoice/";
	}
	
	/**
	 * Creates a new invoice master row for the active customer and returns its random UUID. It
	 * reads the technician, both addresses, the customer, dealer, billing term, diagnostic fee and
	 * sales tax. It links today's diagnostics in hvac_diag_invoice_relation and assigns an invoice
	 * number when type is "NEXT" or "LAST". It copies schedule PO data and default financing,
	 * inserts the row, then writes a group of technician log entries that share one group ID. Any
	 * other type value leaves InvoiceNo unset on the new row.
	 */
	public static String createInvoice(Context context, int comeFrom, String type) {
		
		// The adapter is closed right after reading because only the technician's ID and name are
		// needed from it; every other read and write in this method goes through the shared
		// database object from Utls.getDbObject.
		TestAdapter adapter = new TestAdapter(context);
		adapter.open();
		Cursor cursorTechnician = adapter.getTechnician();
		int technicianId = cursorTechnician.getInt(cursorTechnician.getColumnIndex("ID"));
		String technicianName = cursorTechnician.getString(cursorTechnician.getColumnIndex("Name"));
		adapter.close();
		SQLiteDatabase db = Utls.getDbObject(context);
		// getCustomerID returns an empty string when no customer is active or the stored one no
		// longer exists in Hvac_customer. Every later lookup then runs against an empty ID, so the
		// customer, billing term and diagnostic bundles come back empty or with defaults.
		String customerId = getCustomerID(context);
		Bundle bundleAddress = getDefaultAddressDetails(context);
		Bundle bundleBillingAddress = getBillingAddressDetails(context);
		Bundle bundleCustomerDetails = getCustomerDetails(context, customerId);
		Bundle bundleDealerDetails = getDealerDetails(context);
		// getBillingTermNameAndID always returns a two-element list, with the name at index 0 and
		// the ID at index 1. With no matching billing term it yields "Due on Receipt" and "0", so
		// both get calls succeed whatever the customer is.
		String strBillingTerms = getBillingTermNameAndID(context, customerId).get(0);
		String strBillingTermsID = getBillingTermNameAndID(context, customerId).get(1);
		String strInvoiceID = UUID.randomUUID().toString();
		Log.i("InvoiceID4", "InvoiceID" + strInvoiceID);
		Log.i("InvoiceID5", "InvoiceID" + strInvoiceID + ":InvoiceNo");
		String strPreferredColumnLabel = getPrefferredAmountLabel(context);

		String strLocationID = bundleAddress.getString("LocationID");
		// The service location's newest open schedule for this technician decides which diagnostic
		// fee applies. When the join finds no fee linked to that schedule, including when the ID
		// is 0, getDefaultDiagnosticFeeBundle falls back to the fee row marked IsDefault.
		int ScheduleID = getScheduleID(context, customerId, strLocationID);
		Bundle bundleDiagnosticFee = getDefaultDiagnosticFeeBundle(context, ScheduleID);

		// If neither a schedule-linked fee nor a default fee row exists, the bundle holds only a
		// Description. The fee keys then read as 0, IsTaxable as 0, and EstTime and
		// DiagnosticFeeID as null, and those values are stored on the invoice as they are.
		float diagyFee = bundleDiagnosticFee.getFloat("RegDiagFee");
		float PrefdiagFee = bundleDiagnosticFee.getFloat("PrefDiagFee");
		String EstTime = bundleDiagnosticFee.getString("EstTime");
		String DiagnosticFeeID = bundleDiagnosticFee.getString("DiagnosticFeeID");
		int isTaxable = bundleDiagnosticFee.getInt("IsTaxable");

		ContentValues invMasterValues = new ContentValues();
		invMasterValues.put("InvoiceID", strInvoiceID);
		invMasterValues.put("TechnicianID", technicianId);
		invMasterValues.put("TechnicianName", technicianName);
		invMasterValues.put("CustomerID", customerId);
		invMasterValues.put("CustomerName",
				bundleCustomerDetails.getString("CustomerName"));
		invMasterValues.put("Phone",
				bundleCustomerDetails.getString("Phone"));
		invMasterValues.put("Email",
				bundleCustomerDetails.getString("Email"));

		// Billing address
		invMasterValues.put("LocationID",
				bundleBillingAddress.getString("LocationID"));
		invMasterValues.put("Street1",
				bundleBillingAddress.getString("Street1"));
		invMasterValues.put("Street2",
				bundleBillingAddress.getString("Street2"));
		invMasterValues.put("City",
				bundleBillingAddress.getString("City"));
		invMasterValues.put("State",
				bundleBillingAddress.getString("State"));
		invMasterValues.put("Zip",
				bundleBillingAddress.getString("Zip"));

		// Service address
		invMasterValues.put("ServiceLocationID",
				bundleAddress.getString("LocationID"));
		invMasterValues.put("ServiceAddrStreet1",
				bundleAddress.getString("Street1"));
		invMasterValues.put("ServiceAddrStreet2",
				bundleAddress.getString("Street2"));
		invMasterValues.put("ServiceAddrCity",
				bundleAddress.getString("City"));
		invMasterValues.put("ServiceAddrState",
				bundleAddress.getString("State"));
		invMasterValues.put("ServiceAddrZip",
				bundleAddress.getString("Zip"));
		// LastSyncDate is taken from the service location's InvoiceLastSyncDate, not from the
		// billing location, because the value comes from bundleAddress.
		invMasterValues.put("LastSyncDate",
				bundleAddress.getString("InvoiceLastSyncDate"));
		invMasterValues.put("ServiceAgreementName",
				bundleDealerDetails.getString("Service_Agreement_Name"));
		invMasterValues.put("PreferredColumnLabel",
				strPreferredColumnLabel);
		invMasterValues.put("DiagnoticFeeLabel",
				bundleDealerDetails.getString("DiagnosticFeeLabel"));
		// DiagnosticFee stores the float exactly as read, while PrefDiagFee and RegDiagFee both
		// pass through Utls.roundOffNumber first before they are stored.
		invMasterValues.put("DiagnosticFee", diagyFee);
		invMasterValues.put("IsDiagnosticFeeTaxable",
				isTaxable);
		invMasterValues.put("PrefDiagFee",
				Utls.roundOffNumber(PrefdiagFee));
		invMasterValues.put("RegDiagFee",
				Utls.roundOffNumber(diagyFee));
		// New invoices created through this path start as "Not Authorized". createESMInvoice
		// starts its invoices as "Work Authorized" instead, so the two creation paths differ in
		// status as well as in fees.
		invMasterValues.put("InvoiceStatus", "Not Authorized");
		// getCurrentDateTime is called separately for each of the three fields. If the clock
		// crosses a second boundary between the calls, CreatedDate, EditedDate and CreatedAt can
		// differ by one second.
		invMasterValues.put("CreatedDate",
				getCurrentDateTime());
		invMasterValues.put("EditedDate",
				getCurrentDateTime());
		invMasterValues.put("CreatedAt",
				getCurrentDateTime());
		invMasterValues.put("ScheduleID", ScheduleID);

		// IsPastInvoiceSynch is set to 1 only for invoices tied to a schedule. With ScheduleID 0
		// the column is not written by this method at all.
		if (ScheduleID != 0) {
			invMasterValues.put("IsPastInvoiceSynch", 1);
		}

		// The service location's SalesTaxCode selects the tax row. When that code has no active
		// entry, the bundle holds only the dealer's default rate and applicability. SalesTaxID
		// then reads as 0, and the code, description and ApplicableOnly values read as null before
		// being stored.
		Bundle bundleSalesTaxDetails = getSalesTaxDetails(context,
				bundleAddress.getString("SalesTaxCode"));
		invMasterValues.put("SalesTaxCode",
				bundleSalesTaxDetails.getString("TaxCode"));
		invMasterValues.put("SalesTaxPercentage",
				bundleSalesTaxDetails.getFloat("TaxRate"));
		invMasterValues.put("SalesTaxDescription",
				bundleSalesTaxDetails.getString("TaxDescription"));
		
		invMasterValues.put("SalesTaxID",bundleSalesTaxDetails.getInt("ID"));
		invMasterValues.put("STApplicableOnly",bundleSalesTaxDetails.getString("ApplicableOnly"));
		invMasterValues.put("SalesTaxApplicableFor",bundleSalesTaxDetails.getString("SalesTaxApplicableFor"));
		invMasterValues.put("DiagnosticReportID", DIAGNOSTIC_REPORT_ID);

		invMasterValues.put("BillingTerms",
				strBillingTerms);
		invMasterValues.put("BillingTermsID",
				strBillingTermsID);
		invMasterValues.put("TemplateType",
				bundleCustomerDetails.getString("TemplateType"));
		invMasterValues.put("PONumberLabel",
				bundleDealerDetails.getString("PONumberLabel"));
		/** ********* Add Diag Ref No. and insert into relation table ************ **/
		ArrayList<Bundle> diagnosticBundle = getDiagnosticsRelatedToInvoice(
				context, customerId,
				bundleAddress.getString("LocationID"));

		// Reference numbers and report IDs are joined with commas, and the separator is added only
		// once the string is non-empty. For two diagnostics with refs D1 and D2 the invoice gets
		// "D1,D2". A null ref after the first entry still adds a separator followed by an empty
		// part, giving for example "D1,".
		String mDiagnosticRefNo = "";
		String mDiagnosticReportID = "";

		int diagCount = diagnosticBundle.size();
		Log.i("diagnosticRefNo-count", diagCount + "");

		for (int i = 0; i < diagCount; i++) {
			Bundle mBundle = diagnosticBundle.get(i);
			String tmpReportID = mBundle.getString("ReportID");
			tmpReportID = tmpReportID == null ? "" : tmpReportID.trim();

			String tmpDiagnosticNo = mBundle.getString("DiagnosticRefNo");
			tmpDiagnosticNo = tmpDiagnosticNo == null ? "" : tmpDiagnosticNo
					.trim();

			mDiagnosticRefNo += mDiagnosticRefNo.equals("") ? "" : ",";
			mDiagnosticRefNo += tmpDiagnosticNo;

			mDiagnosticReportID += mDiagnosticReportID.equals("") ? ""
					: ",";
			mDiagnosticReportID += tmpReportID;

			Log.i("diagnosticRefNo", "diagnosticRefNo-" + tmpDiagnosticNo
					+ "-DiagnosticReportID-" + mDiagnosticReportID);

			// A relation row, with its own fresh UUID, is written only for a diagnostic that has a
			// non-empty report ID. Diagnostics without one still contribute to the joined
			// reference string stored on the invoice, but they are not linked in
			// hvac_diag_invoice_relation.
			if (!tmpReportID.isEmpty()) {
				// Add DiagReport relation to diag invoice relation table
				String diagInvRelnID = UUID.randomUUID().toString();
				ContentValues diagInvoiceRelnValues = new ContentValues();
				diagInvoiceRelnValues.put("DiagInvRelationID", diagInvRelnID);
				diagInvoiceRelnValues.put("InvoiceID", strInvoiceID);
				diagInvoiceRelnValues.put("DiagnosticID", tmpReportID);
				db.insert("hvac_diag_invoice_relation", null,
						diagInvoiceRelnValues);
			}
		}

		invMasterValues.put("DiagnosticRefNo",
				mDiagnosticRefNo);

		/** ********* Add Diag Ref No. and insert into relation table ends ************ **/
           String log = "";
		// For "NEXT", the number is computed from InvoiceRefCount + 1 before the counter is
		// incremented, so afterwards the stored count equals the number just used. Reversing these
		// two steps would skip a number. For "LAST", the current count is reused and the counter
		// is left unchanged.
		if (type.equals("NEXT")) {
            log = "";
			LogUtils.saveTechnicianLog(context,"Invoice", "Click-Invoice-New", "Use Last invoice No/Use Next Invoice NO/Cancel", "Use Next Invoice NO","User selection");
			invMasterValues.put("InvoiceNo",getNewInvoiceNumber(context, technicianId));
			db.execSQL("UPDATE technician SET InvoiceRefCount = InvoiceRefCount + 1");
		} else if (type.equals("LAST")) {
            log = "";
			LogUtils.saveTechnicianLog(context,"Invoice", "Click-Invoice-New", "Use Last invoice No/Use Next Invoice NO/Cancel", "Use Last invoice No","User selection");
			invMasterValues.put("InvoiceNo",getLastInvoiceNumber(context, technicianId));
		}

		// When several schedule rows match, only the last row read by the loop is kept. When no
		// row matches, ServiceCallTypeID 0 and empty PO strings are stored on the invoice.
		String qry = "SELECT ServiceCallTypeID,PONumber,PONumberLabel FROM hvac_inv_schedule"
				+ " where ScheduleID = '" + ScheduleID + "'";

		Cursor mCursor = db.rawQuery(qry, null);

		int tmpServiceCallTypeID = 0;
		String tmpPONumber = "";
		String tmpPONumberLabel = "";

		while (mCursor.moveToNext()) {
			tmpServiceCallTypeID = mCursor.getInt(mCursor
					.getColumnIndex("ServiceCallTypeID"));
			tmpPONumber = mCursor.getString(mCursor
					.getColumnIndex("PONumber"));

			tmpPONumberLabel = mCursor.getString(mCursor
					.getColumnIndex("PONumberLabel"));
		}

		mCursor.close();

		invMasterValues.put("ServiceCallTypeID", tmpServiceCallTypeID);
		invMasterValues.put("PONumber", tmpPONumber);
		// The schedule's PO number label replaces the dealer's label, stored earlier, only when it
		// is non-null and non-empty.
		if(tmpPONumberLabel!=null && !tmpPONumberLabel.isEmpty()){
			invMasterValues.put("PONumberLabel",tmpPONumberLabel);
		}

		// The same version literal is also written by createESMInvoice and by setCartListOrder
		// whenever it marks an invoice as edited.
		invMasterValues.put("CreatedVersionNumber", "9.05");
		invMasterValues.put("AddByID", Technician.getInstance(context).getID());
		invMasterValues.put("AddByUName", Technician.getInstance(context).getName());
		invMasterValues.put("EditByID", Technician.getInstance(context).getID());
		invMasterValues.put("EditByUName", Technician.getInstance(context).getName());
		
		invMasterValues.put("EstTime", EstTime);
		invMasterValues.put("DiagnosticFeeID",DiagnosticFeeID);
		// Add repair finance 
		Dealer mDealer = Dealer.getInstance(context);
		if(mDealer.getIsDisplayRepairFinancing()==1){
			String mQry = "SELECT company.ID AS cID," +
					"company.CompanyName,program.ID AS pID,program.ProgramName," +
					"option.ID,option.CompID,option.ProgramID,option.OptionName," +
					"option.Term, option.ProductCode,option.InterestRate," +
					"option.MthlyPaymtCalc,option.DealerCost " +
					"FROM esm_financing_option AS option " +
					"JOIN esm_financing_company AS company ON option.CompID = company.ID " +
					"JOIN esm_financing_program AS program ON option.ProgramID= program.ID " +
					"WHERE option.IsRepairFinanceDefault=1 " +
					"AND company.IsRepairFinanceDefault=1";
			Cursor mCur = db.rawQuery(mQry, null );
			if(mCur.moveToNext()){
				invMasterValues.put("IsFinanceApplicable",mDealer.getIsDisplayRepairFinancing());
				invMasterValues.put("RepairFinancingLabel",mDealer.getRepairFinancingLabel());
				invMasterValues.put("FinanceCompID",mCur.getString(mCur.getColumnIndex("cID")));
				invMasterValues.put("FinanceCompName",mCur.getString(mCur.getColumnIndex("CompanyName")));
				invMasterValues.put("FinanceProgID",mCur.getString(mCur.getColumnIndex("pID")));
				invMasterValues.put("FinanceProgName",mCur.getString(mCur.getColumnIndex("ProgramName")));
				invMasterValues.put("FinanceOptionID",mCur.getString(mCur.getColumnIndex("ID")));
				invMasterValues.put("FinanceOptionName",mCur.getString(mCur.getColumnIndex("OptionName")));
				invMasterValues.put("FinanceTerm",mCur.getString(mCur.getColumnIndex("Term")));
				invMasterValues.put("FinanceProductCode",mCur.getString(mCur.getColumnIndex("ProductCode")));
				invMasterValues.put("FinanceInterestRate",mCur.getString(mCur.getColumnIndex("InterestRate")));
				invMasterValues.put("FinanceMthlyPaymtCalc",mCur.getString(mCur.getColumnIndex("MthlyPaymtCalc")));
				invMasterValues.put("FinanceDealerCost",mCur.getString(mCur.getColumnIndex("DealerCost")));
			}
			mCur.close();
		}
		
		// insert returns the new row ID, or -1 on failure. The value is only logged, and the
		// invoice ID is returned either way.
		long s = db.insert("hvac_inv_invoice_master", null, invMasterValues);
		Log.i("InvoiceNo", "s-" + s);
		
		String logGroupID = UUID.randomUUID().toString();
        // comeFrom chooses the log action: FROM_ADD_TO_CART and FROM_ADD_SEVICEAGRREMENT give
        // their own labels, and any other value keeps the empty string set earlier in the method.
        if(comeFrom == FROM_ADD_TO_CART){
            log = "Click-Cart-CreateInvoice";
        }else if(comeFrom == FROM_ADD_SEVICEAGRREMENT){
            log = "Click-Service-Agreement-Add-CreateInvoice";
        }

		// The five log entries share logGroupID, so they can be read back as one creation event.
		// The DiagnosticReportID entry carries the comma-joined report list built above, which can
		// be empty.
		LogUtils.saveTechnicianLog(context, "Invoice", log, "InvoiceID", strInvoiceID, "hvac_inv_invoice_master", logGroupID);
		LogUtils.saveTechnicianLog(context, "Invoice", log, "CustomerID", customerId, "Hvac_customer", logGroupID);
		LogUtils.saveTechnicianLog(context, "Invoice", log, "ServiceLocationID",bundleAddress.getString("LocationID"), "hvac_customer_location", logGroupID);
		LogUtils.saveTechnicianLog(context, "Invoice", log, "LocationID",bundleBillingAddress.getString("LocationID"), "hvac_customer_location", logGroupID);
		LogUtils.saveTechnicianLog(context, "Invoice", log, "DiagnosticReportID", mDiagnosticReportID, "hvac_diag_report", logGroupID);
		// Update diagnostic and invoice counter locally
		if(type.equals("NEXT")){
			updateDiagAndInvoiceCount(context);
			updateInvoiceProposalCounter(context);
		}
		return strInvoiceID;
	}

    /**
     * Creates an invoice master row for an ESM proposal or an existing customer and returns its
     * UUID. When customerID exists locally, customer and address columns come from the customer
     * tables; otherwise they come from the esm_proposal_master row for proposalID. Diagnostic fees
     * start at 0 and the status is "Work Authorized". Sales tax comes from the proposal, and the
     * invoice number follows invoice_number_flag in the same way as createInvoice's type. An
     * is_invoice_now of 1 or 2 chooses the log action label.
     */
    public static String createESMInvoice(Context context, int is_invoice_now, String invoice_number_flag, String customerID, String proposalID) {
        SQLiteDatabase db = Utls.getDbObject(context);

        TestAdapter mDbHelper = new TestAdapter(context);
        mDbHelper.open();
        Cursor mCur = mDbHelper.getTechnician();
        int technicianID = mCur.getInt(mCur.getColumnIndex("ID"));
        String technicianName = mCur.getString(mCur.getColumnIndex("Name"));
        mDbHelper.close();

        // The returned ID is discarded. The call still runs its checks: when the stored customer
        // is missing from Hvac_customer it calls Utls.setActiveCustomer with null, and it records
        // the customer key in Crashlytics.
        getCustomerID(context);

        Bundle addressBundleService = getDefaultAddressDetails(context);
        Bundle addressBundleBilling = getBillingAddressDetails(context);
        Bundle customerdetailbundle = getCustomerDetails(context, customerID);
        Bundle dealerdetailbundle = getDealerDetails(context);

        // Get Billing Terms details
        ArrayList<String> arrayList = getBillingTermNameAndID(context, customerID);
        String billingtermname = arrayList.get(0);
        String billingTermID = getBillingTermNameAndID(context, customerID).get(1);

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


        // Customers already stored locally supply their name, contact details and both addresses
        // from the lookups above. For other customers the proposal row holds its own copies of
        // these fields.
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
            // Under an ESM licence the template is always "Single"; under any other licence the
            // invoice keeps the customer's TemplateType.
            if (Dealer.getInstance(context).getLicenceType() == LicenceType.ESM) {
                values.put("TemplateType", "Single");
            } else {
                values.put("TemplateType", customerdetailbundle.getString("TemplateType"));
            }
        } else {
            // proposalID is bound as a parameter. When no proposal row exists, the customer and
            // address columns stay unset on the new invoice.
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
        values.put("LastSyncDate", addressBundleService.getString("InvoiceLastSyncDate"));
        values.put("ServiceAgreementName", dealerdetailbundle.getString("Service_Agreement_Name"));
        values.put("PreferredColumnLabel", PrefferredColumnLabel);
        values.put("DiagnoticFeeLabel", "No DiagnosticFee");
        values.put("DiagnosticFee", 0);
        values.put("PrefDiagFee", 0);
        values.put("RegDiagFee", 0);

        values.put("InvoiceStatus", "Work Authorized");
        values.put("CreatedDate", getCurrentDateTime());

        values.put("ScheduleID", scheduledID_);

        // Proposal sales tax is copied only when its SalesTaxPID is non-zero; otherwise the four
        // tax columns are left unset. STApplicableOnly and SalesTaxApplicableFor are not written
        // on this path in either case.
        Bundle salesTaxDetail = ESMUtils.getProposalSalesTax(context, proposalID);

        if (salesTaxDetail.getInt("SalesTaxPID") != 0) {
            values.put("SalesTaxID", salesTaxDetail.getInt("SalesTaxPID"));
            values.put("SalesTaxCode", salesTaxDetail.getString("SalesTaxCode"));
            values.put("SalesTaxPercentage", salesTaxDetail.getFloat("SalesTaxRate"));
            values.put("SalesTaxDescription", salesTaxDetail.getString("SalesTaxDesc"));
        }
        values.put("DiagnosticReportID", DIAGNOSTIC_REPORT_ID);
        values.put("BillingTerms", billingtermname);
        values.put("BillingTermsID", billingTermID);
        values.put("PONumberLabel", dealerdetailbundle.getString("PONumberLabel"));


        // Uses the same comma joining and relation linking as createInvoice. Refs and report IDs
        // get a separator once the string is non-empty, and only diagnostics with a non-empty
        // report ID receive a relation row.
        ArrayList<Bundle> diagnosticRefno = getDiagnosticsRelatedToInvoice(context, customerID, addressBundleService.getString("LocationID"));
        int diagnosticRefno_length = diagnosticRefno.size();
        Log.i("diagnosticRefNo-count", "" + diagnosticRefno_length);
        String diagnosticRefNo = "";
        String diagnosticReportID = "";
        for (int i = 0; i < diagnosticRefno_length; i++) {
            Bundle diagBundle = diagnosticRefno.get(i);
            String reportID = diagBundle.getString("ReportID") == null ? "" : diagBundle.getString("ReportID").trim();
            String refNo = diagBundle.getString("DiagnosticRefNo") == null ? "" : diagBundle.getString("DiagnosticRefNo").trim();
            diagnosticRefNo = diagnosticRefNo + (diagnosticRefNo.equals("") ? "" : ",") + refNo;
            diagnosticReportID = diagnosticReportID + (diagnosticReportID.equals("") ? "" : ",") + reportID;

            Log.i("diagnosticRefNo", "diagnosticRefNo-" + refNo + "-DiagnosticReportID-" + diagnosticReportID);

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


        // For "NEXT", the number is InvoiceRefCount + 1 and is computed before the counter is
        // incremented. UpdateInvoiceProposalCount.updateRefCount is then called directly, whatever
        // the network state, in addition to the network-gated refresh at the end of the method.
        if (invoice_number_flag.equals("NEXT")) {

            LogUtils.saveTechnicianLog(context, "Invoice", "Click-Invoice-New", "Use Last invoice No/Use Next Invoice NO/Cancel", "Use Next Invoice NO", "User selection");
            values.put("InvoiceNo", getNewInvoiceNumber(context, technicianID));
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
        while ((serviceCallTypeCursor.moveToNext())) {
            serviceCallTypeID = serviceCallTypeCursor.getInt(serviceCallTypeCursor.getColumnIndex("ServiceCallTypeID"));
            ponumber = serviceCallTypeCursor.getString(serviceCallTypeCursor.getColumnIndex("PONumber"));
            PONumberLabel = serviceCallTypeCursor.getString(serviceCallTypeCursor.getColumnIndex("PONumberLabel"));
        }
        serviceCallTypeCursor.close();
        values.put("ServiceCallTypeID", serviceCallTypeID);
        values.put("PONumber", ponumber);
        if (PONumberLabel != null && !PONumberLabel.isEmpty()) {
            values.put("PONumberLabel", PONumberLabel);
        }

        values.put("CreatedVersionNumber", "9.05");
        values.put("AddByID", Technician.getInstance(context).getID());
        values.put("AddByUName", Technician.getInstance(context).getName());
        values.put("EditByID", Technician.getInstance(context).getID());
        values.put("EditByUName", Technician.getInstance(context).getName());

        // Uses the same default financing lookup as createInvoice. It requires dealer repair
        // financing to be on, and an option and company both marked IsRepairFinanceDefault=1. Only
        // the first matching row is used.
        String finSelectQry;
        Cursor partFinCursor;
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

        long s = db.insert("hvac_inv_invoice_master", null, values);
        Log.i("InvoiceNo", "s-" + s);
        String mGroupID = UUID.randomUUID().toString();
        // is_invoice_now 1 logs the cart action, 2 logs the service agreement action, and any
        // other value logs an empty action. All five entries share mGroupID.
        LogUtils.saveTechnicianLog(context, "Invoice", is_invoice_now == 1 ? "Click-Cart-CreateInvoice" : is_invoice_now == 2 ? "Click-Service-Agreement-Add-CreateInvoice" : "", "InvoiceID", InvoiceID, "hvac_inv_invoice_master", mGroupID);
        LogUtils.saveTechnicianLog(context, "Invoice", is_invoice_now == 1 ? "Click-Cart-CreateInvoice" : is_invoice_now == 2 ? "Click-Service-Agreement-Add-CreateInvoice" : "", "CustomerID", customerID, "Hvac_customer", mGroupID);
        LogUtils.saveTechnicianLog(context, "Invoice", is_invoice_now == 1 ? "Click-Cart-CreateInvoice" : is_invoice_now == 2 ? "Click-Service-Agreement-Add-CreateInvoice" : "", "ServiceLocationID", addressBundleService.getString("LocationID"), "hvac_customer_location", mGroupID);
        LogUtils.saveTechnicianLog(context, "Invoice", is_invoice_now == 1 ? "Click-Cart-CreateInvoice" : is_invoice_now == 2 ? "Click-Service-Agreement-Add-CreateInvoice" : "", "LocationID", addressBundleBilling.getString("LocationID"), "hvac_customer_location", mGroupID);
        LogUtils.saveTechnicianLog(context, "Invoice", is_invoice_now == 1 ? "Click-Cart-CreateInvoice" : is_invoice_now == 2 ? "Click-Service-Agreement-Add-CreateInvoice" : "", "DiagnosticReportID", diagnosticReportID, "hvac_diag_report", mGroupID);
        if (invoice_number_flag.equals("NEXT")) {
            updateDiagAndInvoiceCount(context);
            updateInvoiceProposalCounter(context);
        }
        return InvoiceID;
    }

    /**
     * Returns the technician's initials followed by InvoiceRefCount + 1 padded to four digits;
     * initials "AB" with a count of 41 give "AB0042". %04d only pads, so a count of 12345 gives
     * "AB12346". A null TechInitial becomes empty. With no technician row the result is "1000".
     * techID is not used in the query, which reads the first technician row.
     */
    public static String getNewInvoiceNumber(Context context, int techID) {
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
            String RefCount = String.format("%04d", cursor.getInt(cursor.getColumnIndex("InvoiceRefCount")) + 1);
            invoiceRefNo = TechInitial + RefCount;
        }
        cursor.close();
        return invoiceRefNo;
    }

    /**
     * Uses the same format as getNewInvoiceNumber but without adding 1, so it repeats the number
     * of the most recently issued invoice: initials "AB" with a count of 41 give "AB0041". With no
     * technician row the result is "1000".
     */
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
            String RefCount = String.format("%04d", cursor.getInt(cursor.getColumnIndex("InvoiceRefCount")));
            invoiceRefNo = TechInitial + RefCount;
        }
        cursor.close();
        return invoiceRefNo;
    }


    /**
     * Returns a two-element list: the customer's billing term name at index 0 and its
     * BillingTermID at index 1, taken from the customer joined with hvac_inv_billing_terms. A
     * customer with no matching term, or an unknown customer, gets "Due on Receipt" and "0". Only
     * the first joined row is used.
     */
    public static ArrayList<String> getBillingTermNameAndID(Context context, String customerID) {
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
     * Returns the customer's contact fields, with nulls turned into empty strings and every value
     * trimmed, plus three derived values: CustomerName, Phone and Email. For an unknown customer
     * the bundle is empty, so callers reading its keys get null.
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

            // The name test reduces to "first or last name is non-empty". The result is then first
            // + " " + last, so a customer with only a last name gets a leading space. When both
            // are empty it falls back to FullName, then to CompanyName.
            String cust_name = "";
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

            // Phone prefers PhoneCell, then PhoneHome, then PhoneWork, which may itself be empty;
            // PhoneOther is never chosen. Email prefers EmailPersonal over EmailWork.
            String phone = (!(cust_phoneCell.trim().equals("")) && !(cust_phoneCell.trim().isEmpty())) ? cust_phoneCell.trim() :
                    (!(cust_phoneHome.trim().equals("")) && !(cust_phoneHome.trim().isEmpty())) ? cust_phoneHome.trim() : cust_phoneWork.trim();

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
            // TemplateType is stored exactly as read and can be null, unlike the trimmed fields
            // above it.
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


    /**
     * Returns the service address for the active customer. checkAndResetLocation first validates
     * the stored LocationID and clears it when it does not belong to the customer. An empty
     * location falls back to the location of a schedule dated today, then to the customer's
     * primary location. The bundle is empty when nothing matches.
     */
    public static Bundle getDefaultAddressDetails(Context context){
        Bundle returnval = new Bundle();
        String currentDate = InvoiceUtls.getCurrentDate();
        SharedPreferences pref = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        String CustomerID = pref.getString("CustomerID", "");
        String tempLocationID = pref.getString("LocationID","");
        if(tempLocationID == null){
            tempLocationID = "";
        }
        // checkAndResetLocation may write null into the preferences, so LocationID is read again
        // afterwards instead of reusing tempLocationID.
        InvoiceUtls.checkAndResetLocation(context, CustomerID,tempLocationID);
        String LocationID = pref.getString("LocationID", "");
        if(LocationID == null){
            LocationID = "";
        }
        String customerID = InvoiceUtls.getCustomerID(context);
        SQLiteDatabase mydb = Utls.getDbObject(context);
        // ScheduleDate is matched with a LIKE prefix on today's "yyyy-MM-dd" string, so a schedule
        // at any time today matches. The first row returned is used.
        if(LocationID.equals("")) {
            String q = "SELECT LocationID FROM hvac_inv_schedule WHERE " +
                    "CustomerID = ? AND " +
                    "ScheduleDate LIKE '" + currentDate + "%'";
            Cursor resultSet = mydb.rawQuery(q, new String[]{customerID});

            if (resultSet.moveToFirst()) {
                LocationID = resultSet.getString(resultSet.getColumnIndex("LocationID"));
            }
        }
        String q = "SELECT LocationID,Street1,Street2,City,State,Zip,SalesTaxCode,InvoiceLastSyncDate FROM hvac_customer_location ";
        String whereClause = "";
        String whereArg;
        if(LocationID == null){
            LocationID = "";
        } else LocationID = LocationID.trim();
        if(LocationID.equals("")){
            whereClause = "WHERE IsPrimary = 1 AND CustomerID=?";
            whereArg = customerID;
        } else {
            whereClause = "WHERE LocationID = ?";
            whereArg = LocationID;
        }

        // The fallback runs only when the chosen row is missing. When LocationID was already
        // empty, the first query targeted the primary location, and the fallback repeats that same
        // query.
        Cursor resultSet2 = mydb.rawQuery(q+whereClause, new String[]{whereArg});
        // Fall back to the customer's primary location
        if(resultSet2 == null || resultSet2.getCount() == 0) {
            resultSet2 = mydb.rawQuery(q + "WHERE IsPrimary = 1 AND CustomerID=?", new String[]{customerID});
        }
        if( resultSet2.moveToFirst() ){
            String locID = resultSet2.getString(resultSet2.getColumnIndex("LocationID"));
            String street1 = resultSet2.getString(resultSet2.getColumnIndex("Street1"));
            String street2 = resultSet2.getString(resultSet2.getColumnIndex("Street2"));
            String city = resultSet2.getString(resultSet2.getColumnIndex("City"));
            String state = resultSet2.getString(resultSet2.getColumnIndex("State"));
            String zip = resultSet2.getString(resultSet2.getColumnIndex("Zip"));
            String SalesTaxCode = resultSet2.getString(resultSet2.getColumnIndex("SalesTaxCode"));
            String InvoiceLastSyncDate = resultSet2.getString(resultSet2.getColumnIndex("InvoiceLastSyncDate"));
            returnval.putString("LocationID" , locID);
            returnval.putString("Street1", street1);
            returnval.putString("Street2", street2);
            returnval.putString("City", city);
            returnval.putString("State", state);
            returnval.putString("Zip", zip);
            returnval.putString("SalesTaxCode", SalesTaxCode);
            returnval.putString("InvoiceLastSyncDate", InvoiceLastSyncDate);
        }
        resultSet2.close();

        return returnval;
    }

    /**
     * Returns the billing address: the customer's location flagged IsBilling = 1 when one exists.
     * Otherwise it follows the service-address rules: the validated stored location, then today's
     * schedule location, then the primary location. The bundle is empty when nothing matches.
     */
    public static Bundle getBillingAddressDetails(Context context){
        Bundle returnval = new Bundle();
        // Called only for its checks; the customer ID used below is read straight from the
        // preferences.
        InvoiceUtls.getCustomerID(context);
        String currentDate = InvoiceUtls.getCurrentDate();
        SharedPreferences pref = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        String CustomerID = pref.getString("CustomerID", "");
        String tempLocationID = pref.getString("LocationID","");
        if(tempLocationID == null){
            tempLocationID = "";
        }
        InvoiceUtls.checkAndResetLocation(context, CustomerID,tempLocationID);

        String LocationID = pref.getString("LocationID", "");
        if(LocationID == null){
            LocationID = "";
        }
        SQLiteDatabase mydb = Utls.getDbObject(context);
        String q = "SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location ";
        String whereClause = "WHERE IsBilling = 1 AND CustomerID=?";
        String whereArg;
        // A billing-flagged location returns immediately, so the stored or scheduled location is
        // consulted only for customers without one.
        Cursor resultSet2 = mydb.rawQuery(q+whereClause, new String[]{String.valueOf(CustomerID)});
        if( resultSet2.moveToFirst() ){
            String locID = resultSet2.getString(resultSet2.getColumnIndex("LocationID"));
            String street1 = resultSet2.getString(resultSet2.getColumnIndex("Street1"));
            String street2 = resultSet2.getString(resultSet2.getColumnIndex("Street2"));
            String city = resultSet2.getString(resultSet2.getColumnIndex("City"));
            String state = resultSet2.getString(resultSet2.getColumnIndex("State"));
            String zip = resultSet2.getString(resultSet2.getColumnIndex("Zip"));
            returnval.putString("LocationID" , locID);
            returnval.putString("Street1", street1);
            returnval.putString("Street2", street2);
            returnval.putString("City", city);
            returnval.putString("State", state);
            returnval.putString("Zip", zip);
            resultSet2.close();
            return returnval;
        }

        if(LocationID.equals("")) {
            q = "SELECT LocationID FROM hvac_inv_schedule WHERE " +
                    "CustomerID = ? AND " +
                    "ScheduleDate LIKE '" + currentDate + "%'";
            Cursor resultSet = mydb.rawQuery(q, new String[]{String.valueOf(CustomerID)});

            if (resultSet.moveToFirst()) {
                LocationID = resultSet.getString(resultSet.getColumnIndex("LocationID"));
            }
        }
        q = "SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location ";
        whereClause = "";
        if(LocationID == null){
            LocationID = "";
        } else LocationID = LocationID.trim();
        if(LocationID.equals("")){
            whereClause = "WHERE IsPrimary = 1 AND CustomerID=?";
            whereArg = String.valueOf(CustomerID);
        } else {
            whereClause = "WHERE LocationID = ?";
            whereArg = LocationID;
        }

        // If the chosen location has no row, the customer's primary location is tried next.
        resultSet2 = mydb.rawQuery(q + whereClause, new String[]{whereArg});
        if( resultSet2.moveToFirst() ){
            String locID = resultSet2.getString(resultSet2.getColumnIndex("LocationID"));
            String street1 = resultSet2.getString(resultSet2.getColumnIndex("Street1"));
            String street2 = resultSet2.getString(resultSet2.getColumnIndex("Street2"));
            String city = resultSet2.getString(resultSet2.getColumnIndex("City"));
            String state = resultSet2.getString(resultSet2.getColumnIndex("State"));
            String zip = resultSet2.getString(resultSet2.getColumnIndex("Zip"));
            returnval.putString("LocationID" , locID);
            returnval.putString("Street1", street1);
            returnval.putString("Street2", street2);
            returnval.putString("City", city);
            returnval.putString("State", state);
            returnval.putString("Zip", zip);
        } else {
            resultSet2 = mydb.rawQuery(q + "WHERE IsPrimary = 1 AND CustomerID=?", new String[]{String.valueOf(CustomerID)});
            if (resultSet2.moveToFirst()) {
                String locID = resultSet2.getString(resultSet2.getColumnIndex("LocationID"));
                String street1 = resultSet2.getString(resultSet2.getColumnIndex("Street1"));
                String street2 = resultSet2.getString(resultSet2.getColumnIndex("Street2"));
                String city = resultSet2.getString(resultSet2.getColumnIndex("City"));
                String state = resultSet2.getString(resultSet2.getColumnIndex("State"));
                String zip = resultSet2.getString(resultSet2.getColumnIndex("Zip"));
                returnval.putString("LocationID", locID);
                returnval.putString("Street1", street1);
                returnval.putString("Street2", street2);
                returnval.putString("City", city);
                returnval.putString("State", state);
                returnval.putString("Zip", zip);
            }
        }
        resultSet2.close();
        return returnval;
    }

    /**
     * Returns the newest schedule, by ScheduleDate, at this location for this customer that is not
     * complete, cancelled or rescheduled and belongs to the technician row in the technician
     * table. Returns 0 when none exists.
     */
    public static int getScheduleID(Context context,String CustomerID, String LocationID){
        SQLiteDatabase db = Utls.getDbObject(context);
        int ScheduleID = 0;
        Cursor cursor = db.rawQuery("SELECT ScheduleID FROM hvac_inv_schedule WHERE LocationID = ? AND CustomerID = ? AND IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0 AND TechnicianID=(SELECT ID from technician) ORDER BY ScheduleDate DESC LIMIT 1",
                new String[]{String.valueOf(LocationID), String.valueOf(CustomerID)});
        if(cursor != null){
            if(cursor.moveToFirst()){
                ScheduleID = cursor.getInt(cursor.getColumnIndex("ScheduleID"));
            }
        }
        cursor.close();
        return ScheduleID;
    }

    /**
     * Returns ReportID and DiagnosticRefNo of the customer's newest diagnostic report created
     * today, matched with a LIKE prefix on today's date. The bundle is empty when there is none.
     */
    public static Bundle getDiagnosticReport(Context context,String CustomerID){
        Bundle returnval = new Bundle();
        String CreatedDate = InvoiceUtls.getCurrentDate();
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursor = db.rawQuery("SELECT ReportID,DiagnosticRefNo FROM hvac_diag_report WHERE CustomerID = ? AND CreatedDate LIKE '"+CreatedDate+"%' ORDER BY CreatedDate DESC LIMIT 1",
                new String[]{String.valueOf(CustomerID)});
        if(cursor !=null){
            if(cursor.moveToFirst()){
                returnval.putString("ReportID",
                cursor.getString(cursor.getColumnIndex("ReportID")));
                returnval.putString("DiagnosticRefNo",
                        cursor.getString(cursor.getColumnIndex("DiagnosticRefNo")));
            }
        }

        cursor.close();
        return returnval;
    }

    /**
     * Clears the stored LocationID, by writing null, when no hvac_customer_location row pairs that
     * location with the customer. commit writes synchronously, so the value is already cleared
     * when callers read the preferences again.
     */
    public static void checkAndResetLocation(Context context,String customerID,String locationID){
        SQLiteDatabase db = Utls.getDbObject(context);
        SharedPreferences pref = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        Cursor cursor = db.rawQuery("SELECT LocationID FROM hvac_customer_location WHERE LocationID = ? AND CustomerID = ?",
                new String[]{String.valueOf(locationID), String.valueOf(customerID)});
        if(cursor == null || cursor.getCount() == 0){
            SharedPreferences.Editor edit = pref.edit();
            edit.putString("LocationID",null);
            edit.commit();
        }
        cursor.close();
    }

    /**
     * Reads the first dealer row's labels and display settings into a bundle. With an empty dealer
     * table the bundle is empty, so getInt on it returns 0 and getString returns null.
     */
    public static Bundle getDealerDetails(Context context){
        Bundle bundle = new Bundle();
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursor = db.rawQuery("SELECT ID, DiagnosticFeeLabel," +
                "IsDisplayQuickCartAmount,IsDisplayBundleAmount,IsProvideNewPrice, Service_Agreement_Name," +
                " PONumberLabel FROM dealer",null);
        if(cursor.getCount() != 0) {
            cursor.moveToFirst();

            int DealerID = cursor.getInt(cursor.getColumnIndex("ID"));
            String DiagnosticFeeLabel = cursor.getString(cursor.getColumnIndex("DiagnosticFeeLabel"));
            int IsDisplayQuickCartAmount = cursor.getInt(cursor.getColumnIndex("IsDisplayQuickCartAmount"));
            int IsDisplayBundleAmount = cursor.getInt(cursor.getColumnIndex("IsDisplayBundleAmount"));
            int IsProvideNewPrice = cursor.getInt(cursor.getColumnIndex("IsProvideNewPrice"));
            String Service_Agreement_Name = cursor.getString(cursor.getColumnIndex("Service_Agreement_Name"));
            String PONumberLabel = cursor.getString(cursor.getColumnIndex("PONumberLabel"));
            bundle.putInt("DealerID", DealerID);
            bundle.putString("DiagnosticFeeLabel", DiagnosticFeeLabel);
            bundle.putInt("IsDisplayQuickCartAmount", IsDisplayQuickCartAmount);
            bundle.putInt("IsDisplayBundleAmount", IsDisplayBundleAmount);
            bundle.putInt("IsProvideNewPrice", IsProvideNewPrice);
            bundle.putString("Service_Agreement_Name", Service_Agreement_Name);
            bundle.putString("PONumberLabel", PONumberLabel);
        }
        cursor.close();
        return bundle;
    }

    /**
     * Returns the ServiceLocationID stored on the invoice, or "" when the invoice ID is empty or
     * unknown. Both values are also set as Crashlytics custom keys for crash reports.
     */
    public static String getServiceLocationID(Context context, String InvoiceID){
        String LocationID = "";
        if(InvoiceID.equals("")){
            return "";
        }
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursor = db.rawQuery("SELECT ServiceLocationID FROM hvac_inv_invoice_master" +
                " WHERE InvoiceID = ?",new String[]{InvoiceID});
        if(cursor.moveToFirst()){
            LocationID = cursor.getString(cursor.getColumnIndex("ServiceLocationID"));
        }
        cursor.close();
        FirebaseCrashlytics.getInstance().setCustomKey("LocationID", LocationID);
        FirebaseCrashlytics.getInstance().setCustomKey("InvoiceID", InvoiceID);
        return LocationID;
    }

    /**
     * Returns the InvoiceID kept in the preferences. It returns "" only when both the active
     * customer and the stored invoice ID are empty. The lookup rereads the same ID when the
     * invoice belongs to the customer; otherwise the stored value is returned unchanged.
     */
    public static String getInvoiceID(Context context){

        SharedPreferences pref = context.getSharedPreferences("sharedPreferenceCustomer",Context.MODE_PRIVATE);
        String InvoiceID = pref.getString("InvoiceID","");
        String CustomerID = InvoiceUtls.getCustomerID(context);
        if((CustomerID == null || CustomerID.trim().isEmpty()) && InvoiceID.equals("")){
            return "";
        }
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursor = db.rawQuery("SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ? AND InvoiceID = ?",
                new String[]{String.valueOf(CustomerID), InvoiceID});
        if(cursor.moveToFirst()){
            InvoiceID = cursor.getString(cursor.getColumnIndex("InvoiceID"));
        }
        cursor.close();
        FirebaseCrashlytics.getInstance().setCustomKey("InvoiceID", InvoiceID);
        return InvoiceID;
    }

    /**
     * Returns the InvoiceNo of the first open invoice (IsComplete = 0) of the active customer, or
     * "" when there is no active customer or no open invoice. It does not use the stored
     * InvoiceID.
     */
    public static String getInvoiceNo(Context context){
        String CustomerID = InvoiceUtls.getCustomerID(context);
        String InvoiceNo = "";
        if(CustomerID.equals("")){
            return "";
        }
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursor = db.rawQuery("SELECT InvoiceNo FROM hvac_inv_invoice_master WHERE CustomerID = ? AND IsComplete = 0",new String[]{CustomerID});
        if(cursor.moveToFirst()){
            InvoiceNo = cursor.getString(cursor.getColumnIndex("InvoiceNo"));
        }
        cursor.close();
        return InvoiceNo;
    }

    /**
     * Returns the fee of the diagnostic fee row linked to the schedule, falling back to the row
     * with IsDefault = '1', and 0 when neither exists.
     */
    public static float getDefaultDiagnosticFee(Context context, int ScheduleID){
        SQLiteDatabase db = Utls.getDbObject(context);
        float fee = 0;
        String query = "SELECT tbl1.DiagnosticFee FROM " +
                "hvac_inv_diagnostic_fee tbl1 JOIN " +
                "hvac_inv_schedule tbl2 ON tbl2." +
                "DiagnosticFeeID = tbl1." +
                "DiagnosticFeeID WHERE tbl2." +
                "ScheduleID = '"+ScheduleID+"'";
        Cursor cursor = db.rawQuery(query,null);
        if(cursor.moveToFirst()){
            fee = cursor.getFloat(cursor.getColumnIndex("DiagnosticFee"));
        }else {
            // No fee linked to the schedule, use the default fee
            String q = "SELECT DiagnosticFee FROM " +
                    "hvac_inv_diagnostic_fee WHERE IsDefault"
                    + " = '1'";
            cursor = db.rawQuery(q, null);
            if(cursor.moveToFirst()){
                fee = cursor.getFloat(cursor.getColumnIndex("DiagnosticFee"));
            }
        }
        cursor.close();
        return fee;
    }

    /**
     * Returns the regular and preferred fee, description, estimated time, fee ID and taxable flag
     * from the schedule's fee row, or from the default fee row when the schedule has none. With
     * neither row the bundle has no fee keys. getFloat on RegDiagFee and PrefDiagFee then returns
     * 0, getInt on IsTaxable returns 0, and getString on EstTime and DiagnosticFeeID returns null.
     */
    public static Bundle getDefaultDiagnosticFeeBundle(Context context, int ScheduleID){
        Bundle bundle = new Bundle();
        SQLiteDatabase db = Utls.getDbObject(context);
        float fee = 0;
        float PrefDiagFee = 0;
        String EstTime = "";
        String Description = "";
        String DiagnosticFeeID = "";
        int IsTaxable;
        String query = "SELECT "+
                "tbl1.DiagnosticFeeID" +
                " ,tbl1.DiagnosticFee" +
                " ,tbl1.PrefDiagFee" +
                " ,tbl1.Description" +
                ",tbl1.EstTime" +
                ",tbl1.IsTaxable" +
                " FROM " +
                "hvac_inv_diagnostic_fee tbl1 JOIN " +
                "hvac_inv_schedule tbl2 ON tbl2." +
                "DiagnosticFeeID = tbl1." +
                "DiagnosticFeeID WHERE tbl2." +
                "ScheduleID = '"+ScheduleID+"'";
        Cursor cursor = db.rawQuery(query,null);
        if(cursor.moveToFirst()){
            fee = cursor.getFloat(cursor.getColumnIndex("DiagnosticFee"));
            PrefDiagFee = cursor.getFloat(cursor.getColumnIndex("PrefDiagFee"));
            Description = cursor.getString(cursor.getColumnIndex("Description"));
            EstTime = cursor.getString(cursor.getColumnIndex("EstTime"));
            DiagnosticFeeID = cursor.getString(cursor.getColumnIndex("DiagnosticFeeID"));
            IsTaxable = cursor.getInt(cursor.getColumnIndex("IsTaxable"));
            bundle.putFloat("RegDiagFee", fee);
            bundle.putFloat("PrefDiagFee", PrefDiagFee);
            bundle.putString("Description", Description);
            bundle.putString("EstTime", EstTime);
            bundle.putString("DiagnosticFeeID", DiagnosticFeeID);
            bundle.putInt("IsTaxable", IsTaxable);
            return bundle;
        }else {
            String q = "SELECT "+
                    "DiagnosticFeeID" +
                    ",DiagnosticFee" +
                    ",PrefDiagFee" +
                    ",Description" +
                    ",EstTime" +
                    ",IsTaxable" +
                    " FROM " +
                    "hvac_inv_diagnostic_fee WHERE IsDefault"
                    + " = '1'";
            cursor = db.rawQuery(q, null);
            if(cursor.moveToFirst()){
                fee = cursor.getFloat(cursor.getColumnIndex("DiagnosticFee"));
                PrefDiagFee = cursor.getFloat(cursor.getColumnIndex("PrefDiagFee"));
                Description = cursor.getString(cursor.getColumnIndex("Description"));
                EstTime = cursor.getString(cursor.getColumnIndex("EstTime"));
                DiagnosticFeeID = cursor.getString(cursor.getColumnIndex("DiagnosticFeeID"));
                IsTaxable = cursor.getInt(cursor.getColumnIndex("IsTaxable"));
                bundle.putFloat("RegDiagFee", fee);
                bundle.putFloat("PrefDiagFee", PrefDiagFee);
                bundle.putString("Description", Description);
                bundle.putString("EstTime", EstTime);
                bundle.putString("DiagnosticFeeID", DiagnosticFeeID);
                bundle.putInt("IsTaxable", IsTaxable);
                return bundle;
            }
        }
        // No fee found at all, only the dealer's label is returned
        Cursor getDescription = db.rawQuery("SELECT DiagnosticFeeLabel FROM dealer ",null);
        if(getDescription.moveToFirst()){
            Description = getDescription.getString(getDescription.getColumnIndex("DiagnosticFeeLabel"));
            bundle.putString("Description", Description);
        }
        getDescription.close();
        return bundle;
    }

    /**
     * Returns the active customer's ID from the preferences after checking that it still exists in
     * Hvac_customer. Null, "-1" and empty are all returned as "" without a query. A missing
     * customer triggers Utls.setActiveCustomer(context, null, false) and also returns "". The
     * result is recorded as a Crashlytics custom key.
     */
    public static String getCustomerID(Context context){
        SharedPreferences pref = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        String customerID = pref.getString("CustomerID", "");
        if(customerID == null){
            customerID = "";
        }
        if(customerID.equals("-1")){
            customerID = "";
        }
        if(customerID.isEmpty()){
            return customerID;
        }
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursor = db.rawQuery("SELECT CustomerID FROM Hvac_customer WHERE CustomerID = ?",new String[]{customerID});
        if(cursor == null || cursor.getCount() == 0){
            Utls.setActiveCustomer(context,null,false);
            customerID = "";
        }
        if(cursor!=null)cursor.close();
        FirebaseCrashlytics.getInstance().setCustomKey("CustomerID", customerID);
        return customerID;
    }

    /**
     * Returns the stored LocationID only when there is an active customer and the location belongs
     * to that customer; otherwise returns "". Unlike getDefaultAddressDetails, it does not fall
     * back to a schedule or primary location.
     */
    public static String getLocationID(Context context){
        String CustomerID = InvoiceUtls.getCustomerID(context);
        if(CustomerID.isEmpty()){
            return "";
        }
        SharedPreferences pref = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        String LocationID = pref.getString("LocationID", "");
        if(LocationID == null){
            LocationID = "";
        }
        if(LocationID.isEmpty()){
            return LocationID;
        }
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursor = db.rawQuery("SELECT LocationID,Street1,Street2,City,State,Zip,SalesTaxCode FROM hvac_customer_location" +
                " WHERE LocationID = ? AND CustomerID=?",new String[]{LocationID, CustomerID});
        if(cursor == null || cursor.getCount() == 0){
            LocationID = "";
        }
        cursor.close();
        return LocationID;
    }

    /**
     * Returns "First Last" when either name part is non-empty, otherwise FullName, and "" when the
     * customer is not found.
     */
    public static String getCustomerName(Context context, String CustomerID){
        SQLiteDatabase db = Utls.getDbObject(context);
        String CustomerName = "";
        Cursor cursor = db.rawQuery("SELECT FirstName,LastName,FullName" +
                " FROM Hvac_customer" +
                " WHERE CustomerID" +
                " = ?",new String[]{CustomerID  });
        if(cursor.moveToFirst()){
            String First = cursor.getString(cursor.getColumnIndex("FirstName"));
            String Last = cursor.getString(cursor.getColumnIndex("LastName"));
            CustomerName = cursor.getString(cursor.getColumnIndex("FullName"));
            if(!First.isEmpty() || !Last.isEmpty()){
                CustomerName = First + " " + Last;
            }
        }
        cursor.close();
        return CustomerName;
    }

    /**
     * Formats a location as "Street1, Street2, City, State, Zip". Street2 and its comma are
     * skipped when Street2 is empty. Returns "" for an unknown location.
     */
    public static String getCustomerLocationNameJoin(Context context, String LocationID){
        SQLiteDatabase db = Utls.getDbObject(context);
        String StreetName = "";
        Cursor cursor = db.rawQuery("SELECT LocationID,Street1,Street2,City,State,Zip,SalesTaxCode,InvoiceLastSyncDate FROM hvac_customer_location WHERE LocationID = ?",new String[]{LocationID});
        if( cursor.moveToFirst() ){
            String street1 = cursor.getString(cursor.getColumnIndex("Street1"));
            String street2 = cursor.getString(cursor.getColumnIndex("Street2"));
            String city = cursor.getString(cursor.getColumnIndex("City"));
            String state = cursor.getString(cursor.getColumnIndex("State"));
            String zip = cursor.getString(cursor.getColumnIndex("Zip"));
            StreetName = StreetName + street1 + ", ";
            if(!street2.isEmpty()){
                StreetName = StreetName + street2 + ", ";
            }
            StreetName = StreetName + city + ", ";
            StreetName = StreetName + state + ", ";
            StreetName = StreetName + zip;
        }
        cursor.close();
        return StreetName;
    }

    /**
     * Formats local time with Locale.US so the digits stay ASCII whatever the device locale. This
     * is the form stored in CreatedDate, EditedDate and similar columns, and compared by SQLite
     * Date().
     */
    public static String getCurrentDateTime(){
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());
    }

    /**
     * Returns the date-only form, used as a LIKE prefix and in Date() comparisons against stored
     * timestamps.
     */
    public static String getCurrentDate(){
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
    }

    /**
     * format is any SimpleDateFormat pattern; an invalid pattern throws IllegalArgumentException.
     */
    public static String getCurrentDateFormatted(String format){
        return new SimpleDateFormat(format, Locale.US).format(Calendar.getInstance().getTime());
    }

    /**
     * Returns the full month name and year, in English because of Locale.US.
     */
    public static String getCurrentMonthYear() {
        return new SimpleDateFormat("MMMM yyyy", Locale.US).format(Calendar.getInstance().getTime());
    }
    /**
     * Counts the stored invoice's lines with declined rows excluded from both parts of the count.
     */
    public static int getCartItemCount(Context mContext){
        return getCartItemCount(mContext, true);
    }

    /**
     * Declined rows are left out of both parts. Example: 3 single rows plus 5 rows spread over 2
     * bundles give 3 + 2 = 5.
     */
    public static int getCartItemCount(Context context,String InvoiceID){
        int count = 0;
        SQLiteDatabase db = Utls.getDbObject(context);
        // Single items plus each bundle counted once
        String q = "SELECT (SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE " +
                "BundleID = 0 AND " +
                "IsDeclined = 0 AND "+
                "InvoiceID = ?) + " +
                "( SELECT COUNT(DISTINCT BundleID) FROM hvac_inv_invoice_cart WHERE " +
                "BundleID != 0 AND " +
                "IsDeclined = 0 AND "+
                        "InvoiceID = ?) " +
                "AS Count";
        Cursor cursor = db.rawQuery(q,new String[]{String.valueOf(InvoiceID), String.valueOf(InvoiceID)});
        if(cursor.moveToFirst()){
            count = cursor.getInt(cursor.getColumnIndex("Count"));
        }
        cursor.close();
        return count;
    }

    // This file shows part of the InvoiceUtls class: the invoice cart, totals, savings and
    // service agreement helpers. It uses these members declared in other parts:
    //   public static String getServiceLocationID(Context context, String InvoiceID)
    //   public static String getInvoiceID(Context context)
    //   public static String getCustomerID(Context context)
    //   public static String getLocationID(Context context)
    //   public static String getCurrentDate()
    //   public static boolean isEmptyCart(String InvoiceID, SQLiteDatabase dB)
    //   public static boolean hasServiceAgreement(Context context, String SystemID)
    //   public static String getServiceAgreementID(Context context, String SystemID)
    //   public static float getDiscountPerc(String ServiceAgreementID, Context context)
    //   public static String getServiceAgreementPID(Context context, String ServAgrID)
    public static int getCartItemCount(Context context, boolean checkIsDeclined) {
        // Returns 0 unless the active customer and the stored invoice are both non-empty and the
        // invoice belongs to that customer. With checkIsDeclined false, declined single rows are
        // still counted while declined bundle rows never are. With true, both parts skip declined
        // rows.
        int itemCount       = 0;
        String customerID   = getCustomerID(context);
        String invoiceID    = InvoiceUtls.getInvoiceID(context);

        if (!customerID.equals("") && !invoiceID.equals("")) {
            SQLiteDatabase dB = Utls.getDbObject(context);
            Cursor cur1 = dB.rawQuery("SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ? AND InvoiceID = ?", new String[]{customerID, invoiceID});

            if (cur1.moveToFirst()) {
                invoiceID   = cur1.getString(cur1.getColumnIndex("InvoiceID"));
                String sqlStr   = "SELECT (SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE BundleID = 0 AND InvoiceID = ?) + ( SELECT COUNT(DISTINCT BundleID) FROM hvac_inv_invoice_cart WHERE BundleID != 0 AND IsDeclined = 0 AND InvoiceID = ?) AS Count";
                if (checkIsDeclined) {
                    sqlStr   = "SELECT (SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE BundleID = 0 AND IsDeclined = 0 AND InvoiceID = ?) + ( SELECT COUNT(DISTINCT BundleID) FROM hvac_inv_invoice_cart WHERE BundleID != 0 AND IsDeclined = 0 AND InvoiceID = ?) AS Count";
                }
                Cursor cur  = dB.rawQuery(sqlStr, new String[]{invoiceID, invoiceID});
                if (cur.moveToFirst()) {
                    itemCount   = cur.getInt(cur.getColumnIndex("Count"));
                }
                cur.close();
            }
            cur1.close();
        }

        return itemCount;
    }

    /**
     * Returns the invoice's DownPayment, or 0 for an unknown invoice.
     */
    public static float getDownPayment(Context context, String invoiceID) {
        float downPayment   = 0;
        SQLiteDatabase dB   = Utls.getDbObject(context);
        Cursor cur          = dB.rawQuery("SELECT DownPayment FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{invoiceID});
        if (cur.moveToFirst()) {
            downPayment         = cur.getFloat(cur.getColumnIndex("DownPayment"));
        }
        cur.close();

        return downPayment;
    }

    /**
     * This overload is keyed by invoice. It returns the ScheduleID saved on the invoice master
     * row, or 0 when the invoice is missing.
     */
    public static int getScheduleID(Context context, String invoiceID) {
        int scheduleID   = 0;
        SQLiteDatabase dB   = Utls.getDbObject(context);
        Cursor cur          = dB.rawQuery("SELECT ScheduleID FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{invoiceID});
        if (cur.moveToFirst()) {
            scheduleID         = cur.getInt(cur.getColumnIndex("ScheduleID"));
        }
        cur.close();

        return scheduleID;
    }

    /**
     * Uses the invoice ID returned by getInvoiceID.
     */
    public static float getDownPayment(Context context) {
        return getDownPayment(context, getInvoiceID(context));
    }

    /**
     * Returns the payable total. It adds the sum of Price × Quantity over non-declined cart rows
     * to the invoice's DiagnosticFee and SalesTaxPrice, then subtracts CouponReduction. Example:
     * 250.40 + 89 + 20.03 − 10 = 349.43, and when PriceRoundOff is 1, Math.round makes it 349. An
     * unknown invoice returns 0.
     */
    public static float getTotalAmount(Context context, String invoiceID) {
        int priceRoundOff   = 0;
        float totalAmount   = 0;
        SQLiteDatabase dB   = Utls.getDbObject(context);
        Cursor cur1         = dB.rawQuery("SELECT InvoiceID, DiagnosticFee, SalesTaxPercentage, SalesTaxPrice, CouponReduction" + "," + "PriceRoundOff" + " FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{invoiceID});

        if (cur1.moveToFirst()) {
            float amtDiagnosticFee  = cur1.getFloat(cur1.getColumnIndex("DiagnosticFee"));
            float amtSalesTaxPrice  = cur1.getFloat(cur1.getColumnIndex("SalesTaxPrice"));
            float amtCouponReduction   = cur1.getFloat(cur1.getColumnIndex("CouponReduction"));
            priceRoundOff = cur1.getInt(cur1.getColumnIndex("PriceRoundOff"));

            // SUM over no rows is NULL, which getFloat reads as 0, so an empty cart still yields
            // fee plus tax minus coupon.
            Cursor cur  = dB.rawQuery("SELECT SUM(Price*Quantity) AS Total FROM hvac_inv_invoice_cart WHERE IsDeclined = 0 AND InvoiceID = ?", new String[]{invoiceID});
            if (cur.moveToFirst()) {
                totalAmount         = cur.getFloat(cur.getColumnIndex("Total"));
            }
            cur.close();
            totalAmount         = totalAmount + amtDiagnosticFee + amtSalesTaxPrice - amtCouponReduction;
        }
        cur1.close();
        try {
            totalAmount     = Utls.roundOffNumberToFloat(totalAmount);
            if (priceRoundOff == 1) {
                totalAmount     = Math.round(totalAmount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalAmount;
    }

    /**
     * Uses the invoice ID returned by getInvoiceID.
     */
    public static float getTotalAmount(Context context) {
        return getTotalAmount(context, getInvoiceID(context));
    }

    /**
     * Returns how much the customer saves, never negative. When hasServiceAgreementForAllItems
     * reports full coverage, savings are the regular total minus the charged total. Otherwise they
     * are the charged total minus the preferred total, which is what an agreement would save. Each
     * total adds the diagnostic fee along with its own tax and coupon figures.
     */
    public static float getSavingsAmount(Context context, String invoiceID) {
        boolean checkForRegular = hasServiceAgreementForAllItems(context, invoiceID, false);

        float savings   = 0;
        SQLiteDatabase dB   = Utls.getDbObject(context);
        Cursor cur1         = dB.rawQuery("SELECT InvoiceID, DiagnosticFee, SalesTaxPercentage, SalesTaxPreferredPrice,SalesTaxRegularPrice,SalesTaxPrice,CouponReduction,RegularCouponReduction,PreferredCouponReduction FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{invoiceID});

        if (cur1.moveToFirst()) {
            float amountTotalSavings    = 0;
            float amtDiagnosticFee      = cur1.getFloat(cur1.getColumnIndex("DiagnosticFee"));
            float amtPreferredTaxPrice  = cur1.getFloat(cur1.getColumnIndex("SalesTaxPreferredPrice"));
            float amtRegularTaxPrice    = cur1.getFloat(cur1.getColumnIndex("SalesTaxRegularPrice"));
            float amtActualTaxPrice     = cur1.getFloat(cur1.getColumnIndex("SalesTaxPrice"));
            float amtPreferredCouponReduction = cur1.getFloat(cur1.getColumnIndex("PreferredCouponReduction"));
            float amtRegularCouponReduction   = cur1.getFloat(cur1.getColumnIndex("RegularCouponReduction"));
            float amtCouponReduction          = cur1.getFloat(cur1.getColumnIndex("CouponReduction"));

            float preferredPrice    = 0;
            float regularPrice      = 0;
            float actualPrice       = 0;

            Cursor cur  = dB.rawQuery("SELECT SUM(Price*Quantity) AS TotalPrice, SUM(PreferredPrice*Quantity) AS TotalPreferredPrice, SUM(RegularPrice*Quantity) AS TotalRegularPrice FROM hvac_inv_invoice_cart WHERE IsDeclined = 0 AND InvoiceID = ?", new String[]{invoiceID});
            if (cur.moveToFirst()) {
                actualPrice         = cur.getFloat(cur.getColumnIndex("TotalPrice"));
                regularPrice         = cur.getFloat(cur.getColumnIndex("TotalRegularPrice"));
                preferredPrice         = cur.getFloat(cur.getColumnIndex("TotalPreferredPrice"));
            }
            cur.close();

            preferredPrice         = preferredPrice + amtDiagnosticFee + amtPreferredTaxPrice - amtPreferredCouponReduction;
            regularPrice           = regularPrice + amtDiagnosticFee + amtRegularTaxPrice - amtRegularCouponReduction;
            actualPrice            = actualPrice + amtDiagnosticFee + amtActualTaxPrice - amtCouponReduction;

            // Example: regular 400, charged 360 and preferred 330. Full coverage gives 400 − 360 =
            // 40; no coverage gives 360 − 330 = 30.
            if (checkForRegular) {
                amountTotalSavings   = regularPrice - actualPrice;
            }
            else {
                amountTotalSavings     = actualPrice - preferredPrice;
            }

            if (amountTotalSavings < 0) {
                amountTotalSavings = 0;
            }
            savings                 = amountTotalSavings;
        }
        cur1.close();

        return savings;
    }

    /**
     * Uses the invoice ID returned by getInvoiceID.
     */
    public static float getSavingsAmount(Context context) {
        return getSavingsAmount(context, getInvoiceID(context));
    }

    /**
     * Applies a newly created agreement to a system's cart rows. Every non-agreement row of that
     * system on the invoice is charged its PreferredPrice, tagged with the agreement ID and its
     * master PID, and marked unsynced. setCartDiscountApplied then records the discount.
     */
    public static void serviceAgreementCreateCallback(Context context, String invoiceID, String serviceAgreementID, String systemID) {
        SQLiteDatabase dB   = Utls.getDbObject(context);
        dB.execSQL("UPDATE hvac_inv_invoice_cart SET Price = PreferredPrice, ServiceAgreementID = ?, WebSynchFlag = '0'," + "ServAgrMasterPID" + " = ?" + " WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ?",
                new String[]{serviceAgreementID, getServiceAgreementPID(context, serviceAgreementID), systemID, invoiceID});
        setCartDiscountApplied(context, invoiceID, serviceAgreementID, systemID);
    }

    /**
     * Marks the system's rows as discounted by the agreement's percentage, storing the master PID
     * and DiscPerc, with the percentage bound in its string form. The first update covers rows
     * that are not bundles, agreements or parts and that are either on the fly, not plain Items,
     * or linked to a repair.
     */
    public static void setCartDiscountApplied(Context context, String invoiceID, String serviceAgreementID, String systemID) {
        SQLiteDatabase dB   = Utls.getDbObject(context);
        String serviceAgreementMasterPID                = getServiceAgreementPID(context, serviceAgreementID);
        float discountPerc                              = getDiscountPerc(serviceAgreementID, context);
        String sqlStrForRepair                          = "UPDATE hvac_inv_invoice_cart SET IsDiscApplied = 1,ServAgrMasterPID" + " = ?," +  "DiscPerc = ? WHERE   SystemID = ? AND InvoiceID = ? AND ItemType = ? AND  RepairID != 0";
            dB.execSQL("UPDATE hvac_inv_invoice_cart SET IsDiscApplied = 1,ServAgrMasterPID" + " = ?," + "DiscPerc = ? WHERE   SystemID = ? AND InvoiceID = ? AND ItemType != ? AND ItemType != ? AND ItemType != ? AND (IsOnTheFly = 1 OR (ItemType !=? OR RepairID != 0) )"
                , new String[]
                {
                serviceAgreementMasterPID, ""+discountPerc, systemID, invoiceID, ITEM_TYPE_BUNDLE, ITEM_TYPE_SERVICE_AGREEMENT, ITEM_TYPE_PART, ITEM_TYPE_ITEM
                }
            );
        // Bundles that carry a repair get the discount too
        dB.execSQL(sqlStrForRepair
                , new String[]{
                    serviceAgreementMasterPID, ""+discountPerc, systemID, invoiceID, ITEM_TYPE_BUNDLE
                }
        );
    }

    // Applies the service agreement price to every cart item of the system
    public static void serviceAgreementCreateCallbacknew(Context context, String invoiceID, String serviceAgreementID, String systemID) {
        // Reads every non-agreement row of the system on the invoice and reprices each row
        // separately. The agreement's discount and master PID come from getDiscountPerc and
        // getServiceAgreementPID.
        SQLiteDatabase dB   = Utls.getDbObject(context);
        Cursor cur1         = dB.rawQuery("Select RegularPrice,CartID,RepairID,RepairName,ItemType,PreferredPrice,DealerSpecific_UseCalculatedPrice From hvac_inv_invoice_cart  WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ?", new String[]{systemID, invoiceID});
        while (cur1.moveToNext()){
            String uniqueID     = cur1.getString(cur1.getColumnIndex("CartID"));
            cur1.getString(cur1.getColumnIndex("ItemType"));
            float regularPrice = cur1.getFloat(cur1.getColumnIndex("RegularPrice"));
            float updatedPrice = cur1.getFloat(cur1.getColumnIndex("PreferredPrice"));
            int reparirID = cur1.getInt(cur1.getColumnIndex("RepairID"));
            String repairName = cur1.getString(cur1.getColumnIndex("RepairName"));
            int caluclatedPrice = cur1.getInt(cur1.getColumnIndex("DealerSpecific_UseCalculatedPrice"));
            float discountPerc                              = getDiscountPerc(serviceAgreementID, context);
            String ServiceAgreementMasterPID                = getServiceAgreementPID(context, serviceAgreementID);
            // Dealer uses calculated prices: derive the price from the regular price and the discount
            if(caluclatedPrice == 1){
                // Example: a regular price of 200 with a 15 percent discount gives 200 − 30 = 170.
                updatedPrice = regularPrice-(discountPerc *  regularPrice) / 100;
            }
            // Catalogue rows, with RepairID 0 and a name other than "On the Fly", take their
            // stored PreferredPrice. Repair and on-the-fly rows take the price computed above,
            // which is the stored PreferredPrice unless calculated pricing applies, and they are
            // also flagged as discounted.
            if (reparirID == 0 && !repairName.equalsIgnoreCase("On the Fly")){
                dB.execSQL("UPDATE hvac_inv_invoice_cart SET Price = PreferredPrice, ServiceAgreementID = ?, WebSynchFlag = '0' WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND CartID = ?",
                        new String[]{serviceAgreementID, systemID, uniqueID});
            } else {
                ContentValues val = new ContentValues();
                val.put("Price", Utls.roundOffNumber(updatedPrice));
                val.put("SA_PreferredPrice", Utls.roundOffNumber(updatedPrice));
                val.put("ServiceAgreementID", serviceAgreementID);
                val.put("WebSynchFlag", 0);
                val.put("IsDiscApplied", 1);
                val.put("DiscPerc", discountPerc);
                val.put("ServAgrMasterPID", ServiceAgreementMasterPID);
                int code = dB.update("hvac_inv_invoice_cart", val, "CartID = ?", new String[]{uniqueID});
                Log.v("msh", "" + code);
            }

        }
        cur1.close();

    }

    /**
     * Removes an agreement from a system. The system's non-agreement rows go back to RegularPrice
     * with ServiceAgreementID '0'. Every non-declined agreement row on the invoice is then
     * repriced by tier, counting the customer's active agreements first. Exceptions are printed
     * and swallowed, so a failed step leaves the earlier updates in place.
     */
    public static void serviceAgreementDeleteCallback(Context context, String invoiceID, String serviceAgreementID, String systemID) {
        try {
            SQLiteDatabase dB   = Utls.getDbObject(context);
            String customerID   = getCustomerID(context);
            String currentDate  = getCurrentDate();

            dB.execSQL("UPDATE hvac_inv_invoice_cart SET Price = RegularPrice, ServiceAgreementID = '0', WebSynchFlag = '0' WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ?",
                    new String[]{systemID, invoiceID});

            int activeAgreements    = 0;
            // An agreement counts as active when PeriodTo is today or later and it is neither
            // cancelled nor deleted.
            Cursor cur1             = dB.rawQuery("SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = ? AND Date(PeriodTo) >= ? AND IsCancelled = 0 AND IsDeleted = 0) AS Count", new String[]{customerID, currentDate});
            if(cur1.moveToFirst()) {
                activeAgreements            = cur1.getInt(cur1.getColumnIndex("Count"));
            }
            cur1.close();

            Cursor cur              = dB.rawQuery("SELECT CartID, ServAgrMasterPID,SAType FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND InvoiceID = ? AND IsDeclined = 0 ORDER BY CreatedDate", new String[]{invoiceID});
            // Each agreement row, in creation order, takes the next position after the existing
            // count. With 2 active agreements, the first cart agreement is priced at the tier
            // covering 3 and the second at the tier covering 4. The tier lookup uses RangeStart <=
            // n <= RangeEnd and sets all four price columns to that tier's Price.
            if (cur.moveToFirst()) {
                do {
                    activeAgreements++;
                    String uniqueID     = cur.getString(cur.getColumnIndex("CartID"));
                    String servAgrID = cur.getString(cur.getColumnIndex("ServAgrMasterPID"));
                    String active = String.valueOf(activeAgreements);
                    dB.execSQL("UPDATE hvac_inv_invoice_cart SET " + "RegularPrice" + " = (SELECT Price FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ?"
                            + " AND RangeStart <= ? AND RangeEnd >= ?"
                            + "), " + "PreferredPrice" + " = (SELECT Price FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ?"
                            + " AND RangeStart <= ? AND RangeEnd >= ?"
                            + "), " + "PremiumPrice" + " = (SELECT Price FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ?"
                            + " AND RangeStart <= ? AND RangeEnd >= ?"
                            + "), Price = (SELECT Price FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ?"
                            + " AND RangeStart <= ? AND RangeEnd >= ?"
                            + "), WebSynchFlag = '0' WHERE CartID = ?",
                            new String[]{
                                    servAgrID, active, active,
                                    servAgrID, active, active,
                                    servAgrID, active, active,
                                    servAgrID, active, active,
                                    uniqueID
                            });

                } while (cur.moveToNext());
            }
            cur.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tier repricing using the range table. Unless isFromRecart is true, the system's rows first
     * return to RegularPrice with their discount fields cleared. Agreement rows are then numbered
     * after the customer's active agreements and priced from hvac_inv_service_agreement_range,
     * where the range end is exclusive.
     */
    public static void serviceAgreementNewDeleteCallback(Context context, String invoiceID, String serviceAgreementID, String systemID,Boolean isFromRecart) {
        try {
            SQLiteDatabase dB   = Utls.getDbObject(context);
            String customerID   = getCustomerID(context);
            String currentDate  = getCurrentDate();
            if (!isFromRecart){
                dB.execSQL("UPDATE hvac_inv_invoice_cart SET Price = RegularPrice, ServiceAgreementID = '0', WebSynchFlag = '0',IsDiscApplied = 0,ServAgrMasterPID = 0 WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ?",
                        new String[]{systemID, invoiceID});
            }

            int activeAgreements    = 0;
            Cursor cur1             = dB.rawQuery("SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = ? AND Date(PeriodTo) >= ? AND IsCancelled = 0 AND IsDeleted = 0) AS Count", new String[]{customerID, currentDate});
            if(cur1.moveToFirst()) {
                activeAgreements           = cur1.getInt(cur1.getColumnIndex("Count"));
            }
            cur1.close();

            Cursor cur              = dB.rawQuery("SELECT CartID, ServAgrMasterPID,SAType FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND InvoiceID = ? AND IsDeclined = 0 ORDER BY CreatedDate", new String[]{invoiceID});
            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    String servAgrID = cur.getString(cur.getColumnIndex("ServAgrMasterPID"));
                    String saType = cur.getString(cur.getColumnIndex("SAType"));
                    activeAgreements++;
                    Double annualPrice = 0.0,monthlyPrice = 0.0;
                    String serviceAgreementRangePID = "";
                    // Example: with ranges 1–3 and 3–6 and n = 3, the second range is selected,
                    // because RangeEnd > n excludes the first. With no matching range the prices
                    // become 0.0 and SARangePID is set to "".
                    Cursor rangeCursor = dB.rawQuery("select * from hvac_inv_service_agreement_range where RangeStart <= " +activeAgreements + " and RangeEnd > "+ activeAgreements + " and ServAgrPID = ?", new String[]{servAgrID});
                    if (rangeCursor.moveToNext() && rangeCursor.getCount() > 0){
                        serviceAgreementRangePID    = rangeCursor.getString(rangeCursor.getColumnIndex("ID"));
                        annualPrice     = rangeCursor.getDouble(rangeCursor.getColumnIndex("AnnualPrice"));
                        monthlyPrice     = rangeCursor.getDouble(rangeCursor.getColumnIndex("MonthlyPrice"));
                    }
                    rangeCursor.close();
                    // An SAType of "Annual", in any case, uses AnnualPrice; every other type uses
                    // MonthlyPrice. The price is placed into the SQL as a number, while the IDs
                    // are bound as parameters.
                    String saPriceValue = saType.equalsIgnoreCase("Annual") ?  ""+annualPrice : ""+monthlyPrice;
                    String uniqueID     = cur.getString(cur.getColumnIndex("CartID"));
                    dB.execSQL("UPDATE hvac_inv_invoice_cart SET "+"RegularPrice" + " = " + saPriceValue + ", " +
                            "PreferredPrice" + " = " + saPriceValue + ", " +
                            "PremiumPrice" + " = "+ saPriceValue + ", " +
                            "Price" + " = " + saPriceValue + ", " +
                            "SARangePID" + " = ?, " +
                            "WebSynchFlag = '0'"
                            + " WHERE CartID = ?",
                            new String[]{serviceAgreementRangePID, uniqueID});

                }
            }
            cur.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts whole years between two dates, where a year counts only once its anniversary is
     * reached: if first's month and day fall later than last's, one is subtracted. Example: June
     * 15 of year Y to June 14 of Y+5 gives 5 − 1 = 4; to June 15 it gives 5.
     */
    public static int getDiffYears(Date first, Date last) {
        Calendar a = getCalendar(first);
        Calendar b = getCalendar(last);
        int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
        if (a.get(Calendar.MONTH) > b.get(Calendar.MONTH) ||
                (a.get(Calendar.MONTH) == b.get(Calendar.MONTH) && a.get(Calendar.DATE) > b.get(Calendar.DATE))) {
            diff--;
        }
        return diff;
    }

    /**
     * Returns a Locale.US calendar in the default time zone, set to the given instant.
     */
    public static Calendar getCalendar(Date date) {
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }

    /**
     * Returns the SystemID of the first diagnostic report of the active customer and location
     * whose tempStatus is not 0, or "" when there is none.
     */
    public static String getSystemID(Context context) {
        String systemID     = "";
        String customerID   = InvoiceUtls.getCustomerID(context);
        String locationID   = InvoiceUtls.getLocationID(context);
        SQLiteDatabase dB   = Utls.getDbObject(context);
        Cursor cur          = dB.rawQuery("SELECT SystemID FROM hvac_diag_report WHERE CustomerID = ? AND LocationID = ? AND tempStatus != 0", new String[]{customerID, locationID});
        if(cur.moveToFirst()) {
            systemID    = cur.getString(cur.getColumnIndex("SystemID"));
        }
        cur.close();

        return systemID;
    }

    /**
     * Maps each system found on non-declined cart rows to its name. A system appearing with two
     * names keeps the name read last.
     */
    public static HashMap<String, String> getSystems(Context context, String invoiceID) {
        HashMap<String, String> retMap   = new HashMap<>();
        SQLiteDatabase dB               = Utls.getDbObject(context);
        Cursor cur                      = dB.rawQuery("SELECT DISTINCT SystemID, SystemName FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND IsDeclined = 0", new String[]{invoiceID});
        if(cur.moveToFirst()) {
            do {
                retMap.put(cur.getString(cur.getColumnIndex("SystemID")), cur.getString(cur.getColumnIndex("SystemName")));
            }
            while(cur.moveToNext());
        }
        cur.close();

        return retMap;
    }

    /**
     * Returns one non-empty SystemID found on the invoice's cart rows, declined rows included, or
     * "" when no row has a system.
     */
    public static String getSystemID(Context context, String invoiceID) {
        String systemID     = "";
        SQLiteDatabase dB   = Utls.getDbObject(context);
        Cursor cur          = dB.rawQuery("SELECT DISTINCT SystemID, SystemName FROM hvac_inv_invoice_cart WHERE SystemID != '' AND InvoiceID = ? AND SystemID NOT NULL", new String[]{invoiceID});
        if (cur.moveToFirst()) {
            systemID    = cur.getString(cur.getColumnIndex("SystemID"));
        }
        cur.close();

        return systemID;
    }

    /**
     * This overload uses the stored invoice.
     */
    public static boolean hasServiceAgreementForAllItems(Context context, Boolean isForInvoiceCart) {
        return hasServiceAgreementForAllItems(context, getInvoiceID(context), isForInvoiceCart);
    }

    /**
     * Decides whether the invoice is fully covered by service agreements. The cart part is true
     * when every distinct system on non-declined rows has an agreement. The master part comes from
     * the invoice's DiagSystemID. With isForInvoiceCart, any active agreement at the service
     * location sets both parts first. An empty DiagSystemID returns the cart part alone.
     */
    public static boolean hasServiceAgreementForAllItems(Context context, String invoiceID, Boolean isForInvoiceCart) {
        boolean hasCartSystems          = false;
        boolean hasMasterSystems        = false;

        SQLiteDatabase dB = Utls.getDbObject(context);
        if (isForInvoiceCart) {
            String customerID = getCustomerID(context);
            String curDate = getCurrentDate();
            Cursor cur3 = dB.rawQuery("SELECT tbl1.ServiceAgreementID FROM hvac_inv_customer_service_agreement as tbl1 JOIN hvac_diag_system as tbl2 ON tbl1.SystemID=tbl2.SystemID WHERE tbl1.CustomerID = ? AND Date(tbl1.PeriodFrom) <= ? AND Date(tbl1.PeriodTo) >= ? " +
                    "AND tbl2.LocationID = ? AND tbl1.IsCancelled = 0 " +
                    "AND tbl1.IsDeleted = 0", new String[]{customerID, curDate, curDate, getServiceLocationID(context, invoiceID)});
            if (cur3.getCount() > 0) {
                hasCartSystems = true;
                hasMasterSystems = true;
            }
            cur3.close();
        }

        Cursor cur = dB.rawQuery("SELECT DISTINCT SystemID FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND IsDeclined = 0", new String[]{invoiceID});
        if(cur.moveToFirst()) {
            hasCartSystems = true;
            do {
                if (!hasServiceAgreement(context, cur.getString(cur.getColumnIndex("SystemID")))) {
                    hasCartSystems = false;
                    break;
                }
            }
            while(cur.moveToNext());
        }
        cur.close();

        Cursor cur1 = dB.rawQuery("SELECT DiagSystemID FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{invoiceID});
        if (cur1.moveToNext()) {
            String systemID     = cur1.getString(cur1.getColumnIndex("DiagSystemID"));
            if (systemID.equals("")) return hasCartSystems;
            hasMasterSystems = !getServiceAgreementID(context, systemID).isEmpty();
        }
        cur1.close();

        // isEmptyCart returns true when rows exist, so !hasEmptyCart is true only for an invoice
        // without cart rows. The result is therefore true when the master system is covered and
        // either all cart systems are covered or the cart has no rows.
        boolean hasEmptyCart = isEmptyCart(invoiceID, dB);
        return ((hasCartSystems || !hasEmptyCart) && hasMasterSystems);
    }


    /*
     * Returns true when the invoice has at least one cart row
     */
    public static boolean isEmptyCart(String InvoiceID, SQLiteDatabase dB) {
        // The loop stops at the first row, so the check does not read the whole cart.
        Cursor cursor = dB.rawQuery("select CartID from hvac_inv_invoice_cart where InvoiceID=?", new String[]{String.valueOf(InvoiceID)});
        boolean hasCartItems = false;
        while (cursor.moveToNext()) {
            hasCartItems = true;
            break;
        }
        cursor.close();
        return hasCartItems;
    }

    /**
     * True when getServiceAgreementID finds any agreement ID for the system, either from the
     * customer's agreements or from the stored invoice's cart.
     */
    public static boolean hasServiceAgreement(Context context, String SystemID) {
        String serviceAgreementID = getServiceAgreementID(context, SystemID);
        boolean hasServiceAgreement = true;

        Log.i("ServiceAgreementID", "ServiceAgreementID-" + serviceAgreementID);

        if (serviceAgreementID.equals("")) {
            hasServiceAgreement = false;
        }
        return hasServiceAgreement;
    }

    /**
     * True when the system stored as DiagSystemID on the stored invoice has a current agreement.
     * With no invoice row, an empty system ID is looked up instead.
     */
    public static boolean diagFeeHasServiceAgreement(Context context) {
        String InvoiceID = getInvoiceID(context);
        SQLiteDatabase dB = Utls.getDbObject(context);

        Cursor cursor = dB.rawQuery("SELECT DiagSystemID FROM hvac_inv_invoice_master WHERE InvoiceID=?", new String[]{String.valueOf(InvoiceID)});
        String diagSystemID = "";
        if (cursor.moveToNext()) {
            diagSystemID = cursor.getString(cursor.getColumnIndex("DiagSystemID"));
        }
        cursor.close();
        if (getServiceAgreementID(context, diagSystemID).equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Returns an agreement ID covering today for the system. It can be a customer agreement active
     * today that is neither cancelled nor deleted, or a non-declined agreement item on the stored
     * invoice whose period covers today. UNION removes duplicates but sets no order, so with
     * several matches the first row returned is used, trimmed.
     */
    public static String getServiceAgreementID(Context context, String SystemID) {
        String ServiceAgreementID = "";
        String CurrentDate = getCurrentDate();
        String InvoiceID = getInvoiceID(context);
        SQLiteDatabase dB = Utls.getDbObject(context);
        Cursor cursor = dB.rawQuery("SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE Date(PeriodFrom) <= Date(?) AND Date(PeriodTo) >= Date(?) AND SystemID = ? AND IsCancelled = 0 AND IsDeleted = 0 "
                + " UNION "
                + "SELECT ServiceAgreementID FROM hvac_inv_invoice_cart WHERE Date(PeriodFrom) <= Date(?) AND Date(PeriodTo) >= Date(?) AND SystemID = ? AND ItemType = 'Service Agreement' AND InvoiceID = ? AND IsDeclined = 0",
                new String[]{String.valueOf(CurrentDate), String.valueOf(CurrentDate), String.valueOf(SystemID),
                        String.valueOf(CurrentDate), String.valueOf(CurrentDate), String.valueOf(SystemID), String.valueOf(InvoiceID)});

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
        // Checks whether the given regular fee, preferred fee and label match a
        // hvac_inv_diagnostic_fee row, using exact float equality and an exact label. With a match
        // the values are returned unchanged. Without one, the invoice is rewritten with the
        // schedule's or default fee from getDefaultDiagnosticFeeBundle. With an empty fee table,
        // the invoice's fees are zeroed and the dealer's label, or "Default Diagnostic Fee", is
        // used.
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
            if (!flag) {
                Log.i("diagnosticFeeDetails-", "diagnosticFeeDetails-if(!flag)");

                // The schedule ID saved on the stored invoice chooses the replacement fee. The
                // string round trip through Integer.parseInt leaves the value unchanged.
                String ProviderID = getScheduleID(context, InvoiceID) + "";

                bundle = getDefaultDiagnosticFeeBundle(context, Integer.parseInt(ProviderID));

                PrefDiagFee = bundle.getFloat("PrefDiagFee");
                RegularDiagFee = bundle.getFloat("RegDiagFee");

                String estimateTime = bundle.getString("EstTime");
                String diagnoticFeeID = bundle.getString("DiagnosticFeeID");
                DiagnoticFeeLabel = bundle.getString("Description");

                // DiagnosticFeeComments is written as "", since it is not changed inside the loop.
                ContentValues contentValues = new ContentValues();
                contentValues.put("DiagnosticFeeID", diagnoticFeeID);
                contentValues.put("DiagnosticFee", Utls.roundOffNumber(RegularDiagFee));
                contentValues.put("RegDiagFee", Utls.roundOffNumber(RegularDiagFee));
                contentValues.put("PrefDiagFee", Utls.roundOffNumber(PrefDiagFee));
                contentValues.put("DiagnoticFeeLabel", DiagnoticFeeLabel);
                contentValues.put("DiagnosticFeeComments", diagnosticFeeComments);
                contentValues.put("EstTime", estimateTime);
                contentValues.put("WebSynchFlag", "0");
                dB.update("hvac_inv_invoice_master", contentValues, "InvoiceID=?", new String[]{String.valueOf(InvoiceID)});
            }

            // In the match case the bundle holds only the keys set here. In the replacement case
            // it also still carries the getDefaultDiagnosticFeeBundle keys, such as EstTime and
            // DiagnosticFeeID.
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
        // False for any value other than 1, and also when the dealer table has no row.
        boolean isDisplayQuickCartAmount = false;
        SQLiteDatabase dB = Utls.getDbObject(context);
        Cursor cursor = dB.rawQuery("SELECT IsDisplayQuickCartAmount FROM dealer", null);
        if (cursor.moveToFirst()) {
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
        // Returns null unless all three merchant fields are non-empty; a null value counts as
        // empty.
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
        // True only when the first dealer row stores 1; false for other values or an empty dealer
        // table.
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
        // True only when the first dealer row stores 1; false for other values or an empty dealer
        // table.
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
        // With no active (TaxStatus = 1) row for the code, the bundle carries only TaxRate, taken
        // from the dealer's DefaultSalesTaxPercentage, and SalesTaxApplicableFor. Readers then see
        // ID 0 and a null code and description. A null code is bound as the text "null" through
        // String.valueOf and matches no row.
        Bundle bundle = new Bundle();
        SQLiteDatabase dB = Utls.getDbObject(context);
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
        // Unlike getSalesTaxDetails, there is no dealer fallback: it returns null when the
        // location has no active tax code. getSalesTaxCodeFromCusLoc turns a missing code into "",
        // which matches no row.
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
        // Each flag is true only for a stored 1. Without a dealer row the bundle is empty, and
        // getBoolean on it returns false while getFloat returns 0.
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
        // True when either email is non-null and not equal to ""; whitespace-only values count as
        // present.
        boolean hasEmailAddress = false;

        SQLiteDatabase dB = Utls.getDbObject(context);
        Cursor cursor = dB.rawQuery("SELECT EmailWork, EmailPersonal FROM Hvac_customer WHERE CustomerID = ?", new String[]{String.valueOf(CustomerID)});
        if (cursor != null && cursor.moveToFirst()) {
            String EmailWork, EmailPersonal;
            EmailWork = cursor.getString(cursor.getColumnIndex("EmailWork"));
            EmailPersonal = cursor.getString(cursor.getColumnIndex("EmailPersonal"));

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
        // Returns Preferred_Customer from the first repair_task_heading row, or "" when the table
        // is empty. The value can be null if the column holds NULL.
        String prefferredAmountLabel = "";
        SQLiteDatabase dB = Utls.getDbObject(context);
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
        // True when at least one non-declined agreement item exists on the invoice.
        boolean hasServiceAgreement = false;

        SQLiteDatabase dB = Utls.getDbObject(context);
        Cursor cursor = dB.rawQuery("SELECT CartID FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND ItemType = 'Service Agreement' AND IsDeclined = 0", new String[]{String.valueOf(InvoiceID)});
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
        // The async task runs only when getActiveNetworkInfo reports a network. Calls made while
        // offline are dropped, not queued.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null) {
            new UpdateDaigAndInvCountAsync(context).execute();
        }
    }

    /*
     * Update invoice and proposal reference counts when a network is available
     * @param context Context of calling activity
     */
    public static void updateInvoiceProposalCounter(Context context) {
        // Uses the same network gate as updateDiagAndInvoiceCount, then calls updateRefCount on a
        // new UpdateInvoiceProposalCount.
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
        // Returns the customer's billing term ID and trimmed name. An unknown customer or term
        // falls back to BillingTermID 1. If that row is also missing, the bundle is empty.
        Bundle bundle = new Bundle();
        SQLiteDatabase dB = Utls.getDbObject(context);
        Cursor cursor = dB.rawQuery("SELECT customer.BillingTermID, billingTerms.BillingTermName FROM Hvac_customer AS customer JOIN hvac_inv_billing_terms AS billingTerms ON customer.BillingTermID = billingTerms.BillingTermID AND customer.CustomerID = ?", new String[]{String.valueOf(CustomerID)});
        if (cursor.moveToFirst()) {
            int BillingTermID = cursor.getInt(cursor.getColumnIndex("BillingTermID"));
            String BillingTermName = cursor.getString(cursor.getColumnIndex("BillingTermName")).trim();

            bundle = new Bundle();
            bundle.putInt("BillingTermID", BillingTermID);
            bundle.putString("BillingTermName", BillingTermName);
        } else {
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
        // True only when the first dealer row stores 1.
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
        // DisplayNoOfApts is read as an int. Without a dealer row both keys are absent, so
        // getBoolean returns false and getInt returns 0.
        Bundle bundle = new Bundle();
        SQLiteDatabase dB = Utls.getDbObject(ctxt);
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
        // Sums unsynced rows across fourteen customer tables. The query's fourteen placeholders
        // line up with the fourteen selectionArgs, so a new subquery needs a matching argument. A
        // row with signatures counts when any non-blank signature is unsynced or its WebSynchFlag
        // is 0. Reports are left-joined to their images, so each report–image pair is tested
        // separately. A null customer ID becomes "".
        boolean hasNonSynch = false;
        SQLiteDatabase dB = Utls.getDbObject(ctxt);

        CustomerID = (CustomerID == null) ? "" : CustomerID;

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
        String[] selectionArgs = {CustomerID, CustomerID, CustomerID, CustomerID, CustomerID, CustomerID, CustomerID, CustomerID, CustomerID, CustomerID, CustomerID, CustomerID, CustomerID, CustomerID};

        Cursor cursor = dB.rawQuery(query, selectionArgs);
        if (cursor.moveToFirst()) {
            int Count = cursor.getInt(cursor.getColumnIndex("Count"));
            if (Count > 0)
                hasNonSynch = true;
        }
        cursor.close();
        return hasNonSynch;
    }

    // Counts every record of the customer that is not yet synced to the web; rows with a signature or
    // initials image also count as long as that image has not been uploaded.
    public static boolean hasNonSynchItems_new(Context ctxt, String CustomerID) {
        // The query has eleven placeholders, and args holds eleven copies of CustomerID in the
        // same order. Compared with hasNonSynchItems, it leaves out filter sizes, equipment
        // images, schedules and the diagnostic image join.
        SQLiteDatabase dbObject = Utls.getDbObject(ctxt);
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
        Cursor cursor = dbObject.rawQuery("SELECT ((SELECT COUNT(*) FROM hvac_customer WHERE WebSynchFlag = 0 AND CustomerID = ?) + (SELECT COUNT(*) FROM hvac_diag_system WHERE WebSynchFlag = 0 AND CustomerID = ?) + (SELECT COUNT(*) FROM hvac_diag_equipment WHERE WebSynchFlag = 0 AND CustomerID = ?) + (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE WebSynchFlag = 0 AND CustomerID = ?) + (SELECT COUNT(*) FROM hvac_diag_report WHERE ((CASE WHEN (SignaturImgName IS NULL OR SignaturImgName = '') THEN 1 ELSE SignaturImgNameSyncStatus END) AND WebSynchFlag) = 0 AND CustomerID = ?) + (SELECT COUNT(*) FROM hvac_rvsr_scorecard_report WHERE WebSynchFlag = 0 AND CustomerID = ?) + (SELECT COUNT(*) FROM hvac_rvsr_cba_report WHERE WebSynchFlag = 0 AND CustomerID = ?) +(SELECT COUNT(*) FROM hvac_customer_notes WHERE WebSynchFlag = 0 AND CustomerID = ?) +(SELECT COUNT(*) FROM esm_proposal_master WHERE ((CASE WHEN (ProposalSignature IS NULL OR ProposalSignature = '') THEN 1 ELSE ProposalSignatureSyncStatus END) AND SynchStatus) = 0 AND CustomerID = ?) + (SELECT COUNT(*) FROM hvac_inv_invoice_master WHERE ((CASE WHEN (SatisfactorySignature IS NULL OR SatisfactorySignature = '') THEN 1 ELSE SatisfactorySignatureSyncStatus END) AND (CASE WHEN (AuthenticationSignature IS NULL OR AuthenticationSignature = '') THEN 1 ELSE AuthenticationSignatureSyncStatus END) AND (CASE WHEN (ServiceAgreementSignature IS NULL OR ServiceAgreementSignature = '') THEN 1 ELSE ServiceAgreementSignatureSyncStatus END) AND (CASE WHEN (Initials IS NULL OR Initials = '') THEN 1 ELSE InitialsSyncStatus END) AND WebSynchFlag) = 0 AND CustomerID = ?) + (SELECT COUNT(*) FROM hvac_customer_image WHERE WebSynchFlag = 0 AND CustomerID = ?)) AS Count",
                args);
        boolean hasItems = cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex("Count")) > 0;
        cursor.close();
        return hasItems;
    }

    // Ends any existing service agreement of a system the day before a new agreement on this invoice starts.
    public static void updateCSA(Context ctxt, String InvoiceID) {
        // For each non-declined agreement item, an existing agreement of the same system that
        // started before the new PeriodFrom and runs to that date or later gets its PeriodTo set
        // one day earlier. For a new start on day D, an agreement running past D now ends on D
        // minus one, written in SQLite datetime's "yyyy-MM-dd HH:mm:ss" form.
        String query = "SELECT SystemID, PeriodFrom, PeriodTo FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND ItemType = 'Service Agreement' AND IsDeclined = 0";
        SQLiteDatabase dbObject = Utls.getDbObject(ctxt);
        Cursor cursor = dbObject.rawQuery(query, new String[]{String.valueOf(InvoiceID)});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String SystemID = cursor.getString(cursor.getColumnIndex("SystemID"));
                String PeriodFrom = cursor.getString(cursor.getColumnIndex("PeriodFrom"));
                dbObject.execSQL("UPDATE hvac_inv_customer_service_agreement SET PeriodTo = datetime(?, '-1 day'), WebSynchFlag = '0' WHERE SystemID = ? AND PeriodFrom < ? AND PeriodTo >= ?",
                        new Object[]{PeriodFrom, SystemID, PeriodFrom, PeriodFrom});
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Links a diagnostic report to the invoice saved in the preferences, skipping the insert when
     * that pair already exists. It does nothing for a blank report ID, an inactive customer or a
     * missing stored invoice. ServiceLocationID is not used.
     */
    public static void insertDiagInvRelation(Context ctxt, String DiagnosticID, String ServiceLocationID) {
        SharedPreferences sharedPreferences = ctxt.getSharedPreferences("sharedPreferenceCustomer", 0);
        if (DiagnosticID != null && !DiagnosticID.trim().isEmpty()) {
            String customerID = getCustomerID(ctxt);
            if (customerID != null && !customerID.trim().isEmpty()) {
                String invoiceID = sharedPreferences.getString("InvoiceID", "");
                SQLiteDatabase dbObject = Utls.getDbObject(ctxt);
                Log.i("InvoiceID", invoiceID);
                if (invoiceID != null && !invoiceID.trim().isEmpty()) {
                    Cursor cursor = dbObject.rawQuery("SELECT DiagInvRelationID FROM hvac_diag_invoice_relation WHERE InvoiceID = ? AND DiagnosticID = ?",
                            new String[]{invoiceID, DiagnosticID});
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

    /**
     * Recomputes the invoice's DiagnosticRefNo as the distinct reference numbers of all linked
     * reports, joined by Group_Concat with its default comma. It also marks the invoice edited and
     * unsynced. With no links the value read is NULL and is stored as null. A null or empty
     * InvoiceID means the stored invoice.
     */
    public static void updateDiagReferenceNo(Context ctxt, String InvoiceID) {
        if (InvoiceID == null || InvoiceID.isEmpty()) {
            InvoiceID = getInvoiceID(ctxt);
        }
        SQLiteDatabase dbObject = Utls.getDbObject(ctxt);
        Cursor cursor = dbObject.rawQuery("SELECT Group_Concat(DISTINCT  report.DiagnosticRefNo) AS DiagnosticRefNo FROM hvac_diag_invoice_relation AS reltn JOIN hvac_diag_report AS report ON reltn.DiagnosticID = report.ReportID WHERE reltn.InvoiceID = ?",
                new String[]{String.valueOf(InvoiceID)});
        String DiagnosticRefNo = cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("DiagnosticRefNo"))
                : "";
        cursor.close();
        ContentValues values = new ContentValues();
        values.put("DiagnosticRefNo", DiagnosticRefNo);
        values.put("EditedDate", getCurrentDateTime());
        values.put("WebSynchFlag", Integer.valueOf(0));
        dbObject.update("hvac_inv_invoice_master", values, "InvoiceID = ?", new String[]{String.valueOf(InvoiceID)});
    }

    // Today's diagnostics of the current technician for the given customer location.
    public static ArrayList<Bundle> getDiagnosticsRelatedToInvoice(Context context, String CustomerID,
            String LocationID) {
        // A blank customer or location returns an empty list without touching the database.
        // Relation rows with an empty InvoiceID or DiagnosticID are deleted first. The query
        // returns reports of the current technician at the location, created today, with
        // tempStatus 0 or 2, grouped by DiagnosticRefNo so each reference appears once. Errors are
        // printed and whatever was collected is returned.
        ArrayList<Bundle> list = new ArrayList<>();
        if (CustomerID != null && LocationID != null && !CustomerID.trim().isEmpty() && !LocationID.trim().isEmpty()) {
            try {
                TestAdapter adapter = new TestAdapter(context);
                adapter.open();
                Cursor technician = adapter.getTechnician();
                int technicianID = technician.getInt(technician.getColumnIndex("ID"));
                adapter.close();
                String currentDate = getCurrentDate();
                SQLiteDatabase dbObject = Utls.getDbObject(context);
                dbObject.delete("hvac_diag_invoice_relation", "InvoiceID = '' OR DiagnosticID = ''", null);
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
        // Sales tax is resolved only when the dealer both displays and applies it. Otherwise every
        // value becomes 0 or null and, for a non-proposal invoice, is written over the invoice's
        // tax settings. A blank tax code on a non-proposal invoice is refilled from the service
        // location through getSalesTaxDetails, which may supply only the dealer's default rate.
        Bundle dealerSalesTaxSettings = getDealerSalesTaxSettings(context);
        SQLiteDatabase dbObject = Utls.getDbObject(context);
        int SalesTaxID = 0;
        float SalesTaxPercentage;
        String SalesTaxDescription;
        String STApplicableOnly;
        String SalesTaxApplicableFor;
        String SalesTaxCode;
        String ServiceLocationID;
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
            ServiceLocationID = null;
            SalesTaxCode = null;
            SalesTaxApplicableFor = null;
            SalesTaxDescription = null;
            STApplicableOnly = null;
        }
        // Proposal invoices keep the tax they were created with. Only other invoices get the
        // resolved values written back, and the returned bundle is the same in both cases.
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
     * Reads the tax fields stored on the invoice. An unknown invoice yields ID 0, percentage 0 and
     * null strings.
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
	/**
	 * Returns the tax on the charged, preferred and regular totals. The tax is zero when the
	 * dealer's sales tax is off. Otherwise it is a per-row sum over taxable, non-declined cart
	 * rows plus the diagnostic fee tax. checkSalesTaxInInvoice runs first and may rewrite the
	 * invoice's tax settings as a side effect.
	 */
	public static Bundle calculateSalesTax(Context ctx,String InvoiceID){
		boolean isSalesTax = false;
		float TaxPrice = 0.0f,TaxPreffered = 0.0f,TaxRegular = 0.0f;
		// Check Is sales tax Enable from Dealer Settings
		Bundle bundleSalesTax = getDealerSalesTaxSettings(ctx);
		if(bundleSalesTax.getBoolean("IsDisplaySalesTax", false) &&
				bundleSalesTax.getBoolean("IsSalesTax", false))
			isSalesTax = true;
		
		//If sales tax is disable return zero tax
		if(!isSalesTax){
			Bundle bundle = new Bundle();
			bundle.putFloat("TaxPrice", 0);
			bundle.putFloat("TaxPreffered", 0);
			bundle.putFloat("TaxRegular", 0);
			return bundle;
		}
		// get sales tax settings from invoice
		Bundle bundleTaxSetting = InvoiceUtls.checkSalesTaxInInvoice(ctx, InvoiceID);
		String SalesTaxCode = bundleTaxSetting.getString("SalesTaxCode");
		float SalesTaxPercentage = bundleTaxSetting.getFloat("SalesTaxPercentage");
		String STApplicableOn = bundleTaxSetting.getString("STApplicableOnly");
		String SalesTaxApplicableFor = bundleTaxSetting.getString("SalesTaxApplicableFor");
		
		Log.d("calculateSalesTax", "SalesTaxCode = "+SalesTaxCode);
		Log.d("calculateSalesTax", "SalesTaxApplicableFor = "+SalesTaxApplicableFor);
		
		SalesTaxCode = (SalesTaxCode==null)?"":SalesTaxCode.trim();
		STApplicableOn = (STApplicableOn==null)?"":STApplicableOn.trim();
		SalesTaxApplicableFor = (SalesTaxApplicableFor==null)?"":SalesTaxApplicableFor.trim();
		// Both a sales tax code and its applicability must be set on the invoice
		boolean isTaxApplicable = !SalesTaxCode.isEmpty() && !STApplicableOn.isEmpty();
		// Applicability must equal the ST_FOR_ constants exactly after trimming. ST_FOR_BOTH
		// enables both the agreement tax and the diagnostic fee tax.
		boolean isSABenifitTaxApplicable = SalesTaxApplicableFor.equals(ST_FOR_BOTH) ||
											SalesTaxApplicableFor.equals(ST_FOR_SA);
		boolean isDiagFeetTaxApplicable = SalesTaxApplicableFor.equals(ST_FOR_BOTH) ||
												SalesTaxApplicableFor.equals(ST_FOR_DF);
		// check if sales tax applicable on one of the labor based options
		boolean isLaborPartOnlyCheck = STApplicableOn.equals("Labor Only") ||
										STApplicableOn.equals("Labor After Markup Only") ||
										STApplicableOn.equals("Labor and Part Cost Only") ||
										STApplicableOn.equals("Labor and Part After Markup Only");
		//get taxable, non-declined items from invoice
		SQLiteDatabase db = Utls.getDbObject(ctx);
		// Quantity is multiplied into every price column, so the amounts read below are line
		// totals. The IsDeclined CASE always takes the priced branch, because declined rows are
		// already filtered out.
		Cursor cRep = db.rawQuery("SELECT IsTaxable,CartID,ItemType,TaskIDFK,BundleID,SystemID,Quantity,RepairName,"+
				  "CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice,"+
				  "CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice,"+
				  "CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price," +
		" CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice,"+
				  "CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice," +
		" CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice,"+
				  "CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice,"+ 
		" CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice,"+
				  "CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice," +
		" CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice,"+
				  "CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice,"+
				  " IsDeclined, DealerSpecific_UseCalculatedPrice FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND "+
				  "IsDeclined = 0 AND IsTaxable != 0",new String[]{String.valueOf(InvoiceID)});
		while(cRep.moveToNext()){
			float TaxPriceLocal = 0.0f,TaxPrefferedLocal = 0.0f,TaxRegularLocal = 0.0f;
			int TaskIDFK = cRep.getInt(cRep.getColumnIndex("TaskIDFK"));
			String SystemID = cRep.getString(cRep.getColumnIndex("SystemID"));
			String RepairName = cRep.getString(cRep.getColumnIndex("RepairName"));
			boolean isListedSA = hasServiceAgreement(ctx,SystemID);
			float Price,PreferredPrice,RegularPrice;
			float Preferred_PartPrice,Regular_PartPrice,Preferred_LaborPrice,Regular_LaborPrice,
					Preferred_PartMarkupPrice,Regular_PartMarkupPrice,Preferred_LaborMarkupPrice,
					Regular_LaborMarkupPrice;
			RegularPrice = cRep.getFloat(cRep.getColumnIndex("RegularPrice"));
			PreferredPrice = cRep.getFloat(cRep.getColumnIndex("PreferredPrice"));
			Price = cRep.getFloat(cRep.getColumnIndex("Price"));
			Preferred_PartPrice = cRep.getFloat(cRep.getColumnIndex("Preferred_PartPrice"));
			Regular_PartPrice = cRep.getFloat(cRep.getColumnIndex("Regular_PartPrice"));
			Preferred_LaborPrice = cRep.getFloat(cRep.getColumnIndex("Preferred_LaborPrice"));
			Regular_LaborPrice = cRep.getFloat(cRep.getColumnIndex("Regular_LaborPrice"));
			Preferred_PartMarkupPrice = cRep.getFloat(cRep.getColumnIndex("Preferred_PartMarkupPrice"));
			Regular_PartMarkupPrice = cRep.getFloat(cRep.getColumnIndex("Regular_PartMarkupPrice"));
			Preferred_LaborMarkupPrice = cRep.getFloat(cRep.getColumnIndex("Preferred_LaborMarkupPrice"));
			Regular_LaborMarkupPrice = cRep.getFloat(cRep.getColumnIndex("Regular_LaborMarkupPrice"));
			
			String ItemType = cRep.getString(cRep.getColumnIndex("ItemType"));
			
			
			RepairName = (RepairName == null)?"":RepairName;
			
			// Row kinds: agreement rows are 2, "On the Fly" repairs and rows with a TaskIDFK are
			// 0, and every other row is 5.
			int RepairType = 0;
			if(ItemType.equals(ITEM_TYPE_SERVICE_AGREEMENT)){
				RepairType = 2;
			} else if(RepairName.equals("On the Fly") || TaskIDFK != 0){
				RepairType = 0; // ON FLY
			} else {
				RepairType = 5; // DISCOUNT
			}
			
			int IsTaxable = cRep.getInt(cRep.getColumnIndex("IsTaxable"));
			
			
			switch (RepairType) {
			// Without both a code and an applicability mode, the whole line price is taxed.
			// Otherwise the mode chooses the taxed parts of the preferred and regular amounts. At
			// 8 percent under "Labor Only", preferred labour 100 and regular labour 120 give taxes
			// of 8 and 9.6. An unrecognised mode leaves both at 0.
			case 0: // ON FLY
				if(!isTaxApplicable) {
					TaxRegularLocal = RegularPrice*SalesTaxPercentage/100;
					TaxPriceLocal = Price*SalesTaxPercentage/100;
					TaxPrefferedLocal = PreferredPrice*SalesTaxPercentage/100;
					break;
				}
				if(STApplicableOn.equals("Part After Markup Only")){
					TaxPrefferedLocal = (Preferred_PartPrice+Preferred_PartMarkupPrice)*SalesTaxPercentage/100;
					TaxRegularLocal = (Regular_PartPrice+Regular_PartMarkupPrice)*SalesTaxPercentage/100;
				}else if(STApplicableOn.equals("Part Cost Only")){
					TaxPrefferedLocal = (Preferred_PartPrice)*SalesTaxPercentage/100;
					TaxRegularLocal = (Regular_PartPrice)*SalesTaxPercentage/100;
				}else if(STApplicableOn.equals("Labor Only")){
					TaxPrefferedLocal = (Preferred_LaborPrice)*SalesTaxPercentage/100;
					TaxRegularLocal = (Regular_LaborPrice)*SalesTaxPercentage/100;
				}else if(STApplicableOn.equals("Labor After Markup Only")){
					TaxPrefferedLocal = (Preferred_LaborPrice + Preferred_LaborMarkupPrice)*SalesTaxPercentage/100;
					TaxRegularLocal = (Regular_LaborPrice + Regular_LaborMarkupPrice)*SalesTaxPercentage/100;
				}else if(STApplicableOn.equals("Labor and Part Cost Only")){
					TaxRegularLocal = (Regular_PartPrice + Regular_LaborPrice)*SalesTaxPercentage/100;
					TaxPrefferedLocal = (Preferred_PartPrice + Preferred_LaborPrice)*SalesTaxPercentage/100;
				}else if(STApplicableOn.equals("Labor and Part After Markup Only")){
					TaxPrefferedLocal = (PreferredPrice)*SalesTaxPercentage/100;
					TaxRegularLocal = (RegularPrice)*SalesTaxPercentage/100;
				}
				// The charged price reuses whichever tax matches it. The preferred tax applies
				// when the system has an agreement and the price equals the preferred price;
				// otherwise the regular tax applies when the price equals the regular price;
				// otherwise the tax is a straight percentage of the price. The comparisons use
				// exact float equality.
				if(isListedSA && (Price == PreferredPrice)){
					TaxPriceLocal = TaxPrefferedLocal;
				} else if(Price == RegularPrice){
					TaxPriceLocal = TaxRegularLocal;
				} else {
					TaxPriceLocal = Price*SalesTaxPercentage/100;
				}
				break;
			// Agreement rows are taxed only when applicability includes agreements and IsTaxable
			// is 1 or -1. Under the dealer's preferred-only display, the regular price is zeroed
			// first, which also stops it from counting toward TaxRegular below.
			case 2: 
				
				// Set Regular MSRP 0 if Preffered Only set on Dealer Settings
				if(Dealer.getInstance(ctx).getIsDispSAPrefOnlyInvoice() == 1){
					RegularPrice = 0;
				}
				if((IsTaxable == -1 && isSABenifitTaxApplicable)
						|| (IsTaxable == 1 && isSABenifitTaxApplicable)) { // SA Cases
					TaxPriceLocal = Price*SalesTaxPercentage/100;
					TaxPrefferedLocal = PreferredPrice*SalesTaxPercentage/100;
					TaxRegularLocal = RegularPrice*SalesTaxPercentage/100;
				} else {
					TaxRegularLocal = 0;
					TaxPrefferedLocal = 0;
					TaxPriceLocal = 0;
				}
				break;
			// The labour-based test includes both "Labor and Part" modes, so only "Part Cost
			// Only", "Part After Markup Only" and any mode outside the four labour names take the
			// untaxed branch for these rows.
			case 5:
				if(!isTaxApplicable || isLaborPartOnlyCheck) {
					TaxRegularLocal = RegularPrice*SalesTaxPercentage/100;
					TaxPriceLocal = Price*SalesTaxPercentage/100;
					TaxPrefferedLocal = PreferredPrice*SalesTaxPercentage/100;
				} else { // No tax when a non labor based option is selected
					TaxRegularLocal = 0;
					TaxPrefferedLocal = 0;
					TaxPriceLocal = 0;
				}
				break;
			}
			// Calculate local tax amount to global amount
			if(Price != 0)	TaxPrice += TaxPriceLocal;
			if(PreferredPrice != 0) TaxPreffered += TaxPrefferedLocal;
			if(RegularPrice != 0) TaxRegular += TaxRegularLocal;
		}
		cRep.close();
		
		Log.d("calculateSalesTax", "TaxPrice = "+TaxPrice+"\n TaxPreffered = "+TaxPreffered+"\n TaxRegular = "+TaxRegular);
		
		// If sales tax applies to the diagnostic fee and the diagnostic fee is taxable on the invoice,
		// add the tax on the diagnostic fee
		Bundle bundleDiag = getDiagnosticFee(ctx, InvoiceID);
		// The condition reduces to fee applicability together with an invoice flag of -1 or 1; a
		// flag of 0 never taxes the fee. Example at 8 percent: a fee of 89 adds 7.12 to TaxPrice.
		if((isDiagFeetTaxApplicable && IsDiagnosticTaxableOnInvoice(ctx, InvoiceID) == -1)
				|| (IsDiagnosticTaxableOnInvoice(ctx, InvoiceID) == 1 && isDiagFeetTaxApplicable)){
			float TaxDiagnosticFee = bundleDiag.getFloat("DiagnosticFee")*SalesTaxPercentage/100;
			float PrefDiagFee = bundleDiag.getFloat("PrefDiagFee")*SalesTaxPercentage/100;
			float RegDiagFee = bundleDiag.getFloat("RegDiagFee")*SalesTaxPercentage/100;
			Log.d("calculateSalesTax", "taxDiagnosticFee = "+TaxDiagnosticFee);
			TaxPrice += TaxDiagnosticFee;
			TaxPreffered += PrefDiagFee;
			TaxRegular += RegDiagFee;
		}
		Log.d("calculateSalesTax", "TaxPrice = "+TaxPrice+"\n TaxPreffered = "+TaxPreffered+"\n TaxRegular = "+TaxRegular);
		Bundle bundle = new Bundle();
		bundle.putFloat("TaxPrice", TaxPrice);
		bundle.putFloat("TaxPreffered", TaxPreffered);
		bundle.putFloat("TaxRegular", TaxRegular);
		return bundle;
	}
	/**
	 * Returns the invoice's three fee columns. The bundle is empty for an unknown invoice, so
	 * readers get 0.
	 */
	public static Bundle getDiagnosticFee(Context ctx, String InvoiceID){
		Bundle bundle = new Bundle();
		float DiagnosticFee,PrefDiagFee,RegDiagFee;
		SQLiteDatabase db = Utls.getDbObject(ctx);
		Cursor cur = db.rawQuery("SELECT DiagnosticFee,PrefDiagFee,RegDiagFee FROM hvac_inv_invoice_master WHERE InvoiceID = ?",new String[]{String.valueOf(InvoiceID)});
		if(cur != null){
			if(cur.moveToFirst()){
				DiagnosticFee = cur.getFloat(cur.getColumnIndex("DiagnosticFee"));
				PrefDiagFee = cur.getFloat(cur.getColumnIndex("PrefDiagFee"));
				RegDiagFee = cur.getFloat(cur.getColumnIndex("RegDiagFee"));
			
				bundle.putFloat("DiagnosticFee", DiagnosticFee);
				bundle.putFloat("PrefDiagFee", PrefDiagFee);
				bundle.putFloat("RegDiagFee", RegDiagFee);
			}
		}
		cur.close();
		return bundle;
	}
    /**
     * Coupon-aware variant. Every amount and tax is rounded through Utls.roundOffNumberToFloat.
     * Rows without a TaskIDFK are type 5 and all others type 0. Coupon tax is deducted: a "Fixed"
     * coupon removes CouponAmount × rate from all three totals, while any other type treats
     * CouponAmount as a percentage of the coupon totals in CouponAmountBundle. The diagnostic fee
     * is taxed when the invoice flag is 1, or when it is -1 and applicability includes the fee.
     */
    @SuppressWarnings({"all"})

    public static Bundle calculateSalesTax(Context context, String InvoiceID, String CouponAmountType, Bundle CouponAmountBundle, String CouponCode) {

        Bundle SalesTaxSettingsBundle = getDealerSalesTaxSettings(context);

        boolean isDisplayST = SalesTaxSettingsBundle.getBoolean("IsDisplaySalesTax",false);
        boolean isST = SalesTaxSettingsBundle.getBoolean("IsSalesTax",false);

        if (!(isDisplayST && isST)) {

            Bundle bundle = new Bundle();
            bundle.putFloat("TaxPrice",0);
            bundle.putFloat("TaxPreffered",0);
            bundle.putFloat("TaxRegular",0);
            return bundle;
        }

        Bundle BundleSalesTaxInInvoice = checkSalesTaxInInvoice(context,InvoiceID);

        String SalesTaxCode =BundleSalesTaxInInvoice.getString("SalesTaxCode");
        float SalesTaxPercentage = BundleSalesTaxInInvoice.getFloat("SalesTaxPercentage");
        String STApplicableOn = BundleSalesTaxInInvoice.getString("STApplicableOnly");
        String STApplicableFor = BundleSalesTaxInInvoice.getString("SalesTaxApplicableFor");

        Log.d("calculateSalesTax","SalesTaxCode = "+SalesTaxCode);
        Log.d("calculateSalesTax","SalesTaxApplicableFor = "+STApplicableFor);

        SalesTaxCode = SalesTaxCode == null ? "" : SalesTaxCode.trim();
        STApplicableOn = STApplicableOn == null ? "" : STApplicableOn.trim();
        STApplicableFor = STApplicableFor == null ? "" : STApplicableFor.trim();

        //1. Sales Tax Code or Applicable-On missing: tax the whole amount
        boolean isSalesTaxCode = (!SalesTaxCode.isEmpty() && !STApplicableOn.isEmpty()) ? false : true;

        //2. Sales Tax applicable for Service Agreement
        boolean SalesTaxForServiceAgreement = (STApplicableFor.equals(ST_FOR_BOTH) || STApplicableFor.equals(ST_FOR_SA)) ? true : false;

        //3.Sales Tax applicable for Diagnostic fee
        boolean SalesTaxForDiagnosticFee = (STApplicableFor.equals(ST_FOR_BOTH) || STApplicableFor.equals(ST_FOR_DF)) ? true : false;

        //4. Labor Only, Labor After Markup Only, Labor and Part Cost Only or Labor and Part After Markup Only
        boolean onlyLapaLaborCost = (STApplicableOn.equals("Labor Only") || STApplicableOn.equals("Labor After Markup Only") || STApplicableOn.equals("Labor and Part Cost Only") || STApplicableOn.equals("Labor and Part After Markup Only")) ? true:false;

        Cursor CartCursor = Utls.getDbObject(context).rawQuery("SELECT CartID,ItemType,TaskIDFK,BundleID,SystemID,Quantity," +
                "CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice," +
                "CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice," +
                "CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, " +
                "CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice," +
                "CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice, " +
                "CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice," +
                "CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice, " +
                "CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice," +
                "CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice, " +
                "CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice," +
                "CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice, " +
                "IsDeclined, DealerSpecific_UseCalculatedPrice " +
                "FROM hvac_inv_invoice_cart " +
                "WHERE InvoiceID = ? AND IsDeclined = 0 AND IsTaxable != 0",new String[]{String.valueOf(InvoiceID)});

        float TaxPrice=0,TaxRegular=0,TaxPreffered=0;

        while(CartCursor.moveToNext()) {

            int TaskID = CartCursor.getInt(CartCursor.getColumnIndex("TaskIDFK"));
            boolean hasAgreement = hasServiceAgreement(context,CartCursor.getString(CartCursor.getColumnIndex("SystemID")));

            float RegularPrice = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("RegularPrice")));
            float PreferredPrice = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("PreferredPrice")));
            float Price = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("Price")));

            float PreferredPartPrice = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("Preferred_PartPrice")));
            float RegularPartPrice = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("Regular_PartPrice")));

            float PreferredLaborPrice = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("Preferred_LaborPrice")));
            float RegularLaborPrice = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("Regular_LaborPrice")));

            float PreferredPartMarkupPrice = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("Preferred_PartMarkupPrice")));
            float RegularPartMarkupPrice = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("Regular_PartMarkupPrice")));

            float PreferredLaborMarkupPrice = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("Preferred_LaborMarkupPrice")));
            float RegularLaborMarkupPrice = Utls.roundOffNumberToFloat(CartCursor.getFloat(CartCursor.getColumnIndex("Regular_LaborMarkupPrice")));

            String ItemType = CartCursor.getString(CartCursor.getColumnIndex("ItemType"));

            // Product type: agreement rows are 2, rows with TaskIDFK 0 are 5, and all others are
            // 0.
            int prodType = 0;

            if (ItemType.equals(ITEM_TYPE_SERVICE_AGREEMENT)) {
                prodType = 2;
            }
            else if (TaskID == 0) {
                prodType = 5;
            }

            float PriceST = 0,PreferredPriceST = 0,RegularPriceST = 0;

            // Agreement rows are taxed whenever applicability includes agreements. IsTaxable is
            // checked only through the query's IsTaxable != 0 filter, and the dealer's
            // preferred-only display does not zero the regular price here.
            if (prodType == 2) {

                if (SalesTaxForServiceAgreement) {

                    PriceST = Utls.roundOffNumberToFloat(Price * SalesTaxPercentage / 100);
                    PreferredPriceST = Utls.roundOffNumberToFloat(PreferredPrice * SalesTaxPercentage / 100);
                    RegularPriceST = Utls.roundOffNumberToFloat(RegularPrice * SalesTaxPercentage / 100);
                }
            }
            else if (isSalesTaxCode || (prodType == 5 && onlyLapaLaborCost)) {

                //Whole Amount
                PriceST = Utls.roundOffNumberToFloat(Price * SalesTaxPercentage / 100);
                PreferredPriceST = Utls.roundOffNumberToFloat(PreferredPrice * SalesTaxPercentage / 100);
                RegularPriceST = Utls.roundOffNumberToFloat(RegularPrice * SalesTaxPercentage / 100);
            }
            else if (prodType == 0 || prodType == 6) {
                //Task or Labor and Part

                if (STApplicableOn.equals("Part Cost Only") || STApplicableOn.equals("Part Cost Only")) {

                    PreferredPriceST = Utls.roundOffNumberToFloat(PreferredPartPrice * SalesTaxPercentage / 100);
                    PriceST = Utls.roundOffNumberToFloat(RegularPartPrice * SalesTaxPercentage / 100);
                }
                else if (STApplicableOn.equals("Part Cost Only")) {

                    PreferredPriceST = Utls.roundOffNumberToFloat(PreferredPartPrice * SalesTaxPercentage / 100);
                    PriceST = Utls.roundOffNumberToFloat(RegularPartPrice * SalesTaxPercentage / 100);
                }
                else if (STApplicableOn.equals("Labor Only")) {

                    PreferredPriceST = Utls.roundOffNumberToFloat(PreferredLaborPrice * SalesTaxPercentage / 100);
                    PriceST = Utls.roundOffNumberToFloat(RegularLaborPrice * SalesTaxPercentage / 100);
                }
                else if (STApplicableOn.equals("Part After Markup Only")) {

                    PreferredPriceST = Utls.roundOffNumberToFloat((PreferredPartPrice + PreferredPartMarkupPrice) * SalesTaxPercentage / 100);
                    PriceST = Utls.roundOffNumberToFloat((RegularPartPrice + RegularPartMarkupPrice) * SalesTaxPercentage / 100);
                }
                else if (STApplicableOn.equals("Labor After Markup Only")) {

                    PreferredPriceST = Utls.roundOffNumberToFloat((PreferredLaborPrice + PreferredLaborMarkupPrice) * SalesTaxPercentage / 100);
                    PriceST = Utls.roundOffNumberToFloat((RegularLaborPrice + RegularLaborMarkupPrice) * SalesTaxPercentage / 100);
                }
                else if (STApplicableOn.equals("Labor and Part Cost Only")) {

                    PreferredPriceST = Utls.roundOffNumberToFloat((PreferredPartPrice + PreferredLaborPrice) * SalesTaxPercentage / 100);
                    PriceST = Utls.roundOffNumberToFloat((RegularPartPrice + RegularLaborPrice) * SalesTaxPercentage / 100);
                }
                else if (STApplicableOn.equals("Labor and Part After Markup Only")) {

                    PreferredPriceST = Utls.roundOffNumberToFloat(PreferredPrice * SalesTaxPercentage / 100);
                    PriceST = Utls.roundOffNumberToFloat(RegularPrice * SalesTaxPercentage / 100);
                }

                // In this branch the component tax was computed from regular-side amounts into
                // PriceST, so RegularPriceST takes that value. PriceST then becomes the preferred
                // tax for an agreement row charged its preferred price. It is recomputed from
                // Price when the charged price differs from the regular price, and kept otherwise.
                RegularPriceST = PriceST;

                if (hasAgreement && Price == PreferredPrice) {
                    PriceST = PreferredPriceST;
                } else {
                    if (Price != RegularPrice) {
                        PriceST = Utls.roundOffNumberToFloat(Price * SalesTaxPercentage / 100);
                    } else {
                        PriceST = RegularPriceST;
                    }
                }
            }

            // As in the two-argument variant, only non-zero totals receive their tax.
            if (Price != 0) {
                TaxPrice = TaxPrice + PriceST;
            }

            if (PreferredPrice != 0) {
                TaxPreffered = TaxPreffered + PreferredPriceST;
            }

            if (RegularPrice != 0) {
                TaxRegular = TaxRegular+RegularPriceST;
            }

        }

        CartCursor.close();

        Log.d("calculateSalesTax","TaxPrice = "+TaxPrice +"\n TaxPreffered = "+TaxPreffered +"\n TaxRegular = "+TaxRegular);

        // Example of a percentage coupon: CouponAmount 10 on a CouponTotalPrice of 500 gives a
        // reduction of 50, which at 8 percent means 4 less tax. The preferred and regular coupon
        // totals are reduced the same way. The "Fixed" case subtracts one coupon tax figure from
        // all three totals.
        if (CouponAmountType.equals("Fixed")) {

            float CouponAmount = CouponAmountBundle.getFloat("CouponAmount");

            float CouponST = Utls.roundOffNumberToFloat(CouponAmount*SalesTaxPercentage/100);

            TaxPrice = TaxPrice - CouponST;

            TaxPreffered = TaxPreffered - CouponST;

            TaxRegular = TaxRegular - CouponST;
        }
        else {

            //.CouponAmount * .CouponTotalPrice * .SalesTaxPercentage/100/100

            float CouponAmount = Utls.roundOffNumberToFloat(CouponAmountBundle.getFloat("CouponAmount"));
            float CouponTotalPreferredPrice = CouponAmountBundle.getFloat("CouponTotalPreferredPrice");
            float CouponTotalRegularPrice = CouponAmountBundle.getFloat("CouponTotalRegularPrice");

            float CouponTotalPrice = CouponAmountBundle.getFloat("CouponTotalPrice");

            CouponTotalPrice = Utls.roundOffNumberToFloat(CouponTotalPrice*CouponAmount/100);

            float CouponST = Utls.roundOffNumberToFloat(CouponTotalPrice*SalesTaxPercentage/100);

            CouponTotalPreferredPrice = Utls.roundOffNumberToFloat(CouponTotalPreferredPrice*CouponAmount/100);

            float CouponPreferredST = Utls.roundOffNumberToFloat(CouponTotalPreferredPrice*SalesTaxPercentage/100);

            CouponTotalRegularPrice = Utls.roundOffNumberToFloat(CouponTotalRegularPrice*CouponAmount/100);

            float CouponRegularST = Utls.roundOffNumberToFloat(CouponTotalRegularPrice*SalesTaxPercentage/100);

            TaxPrice = TaxPrice - CouponST;

            TaxPreffered = TaxPreffered - CouponPreferredST;

            TaxRegular = TaxRegular - CouponRegularST;

        }

        // Unlike the two-argument variant, an invoice flag of 1 taxes the fee even when
        // applicability excludes it, while -1 defers to applicability.
        Bundle DiagFeeBundle = getDiagnosticFee(context,InvoiceID);

        if (((SalesTaxForDiagnosticFee) && IsDiagnosticTaxableOnInvoice(context,InvoiceID) == -1) || IsDiagnosticTaxableOnInvoice(context,InvoiceID) == 1) {

            float DiagnosticFee = DiagFeeBundle.getFloat("DiagnosticFee");

            float taxDiagnosticFee = Utls.roundOffNumberToFloat(DiagnosticFee*SalesTaxPercentage/100);

            float taxPrefAmt = Utls.roundOffNumberToFloat(DiagFeeBundle.getFloat("PrefDiagFee")* SalesTaxPercentage/100);

            float taxRegAmt = Utls.roundOffNumberToFloat(DiagFeeBundle.getFloat("RegDiagFee")* SalesTaxPercentage/100);

            Log.d("calculateSalesTax","taxDiagnosticFee = "+taxDiagnosticFee);

            TaxPrice = TaxPrice + taxDiagnosticFee;

            TaxPreffered = TaxPreffered + taxPrefAmt;

            TaxRegular = TaxRegular + taxRegAmt;
        }

        Log.d("calculateSalesTax","TaxPrice = "+TaxPrice +"\n TaxPreffered = "+TaxPreffered +"\n TaxRegular = "+TaxRegular);

        Bundle taxBundle = new Bundle();
        taxBundle.putFloat("TaxPrice", TaxPrice);
        taxBundle.putFloat("TaxPreffered", TaxPreffered);
        taxBundle.putFloat("TaxRegular", TaxRegular);


        return taxBundle;

    }



/**
 * Adds the proposal's priced task line to the invoice cart. It can add a cost-of-financing line
 * and one zero-priced line for each non-declined rebate. It then marks the invoice edited and
 * unsynced and writes three log entries linked by one ID. It opens its own "hvac" database handle
 * and closes it at the end.
 */
public static  void insertESMInvoiceRepairTask(Context context,String ProposalID,String proposalNo,String invoiceID,float Cashprice,
   										   float Financeprice,String customerID,String locationID,int isDisplayCashOrFinance,int isFinancing,String OptionID, int IsCustom,float subTotal,float cashDiscount,int IsApplyTaxESM,int paymentType)
{

	SQLiteDatabase db 		 =  context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
	String CartID 			 = UUID.randomUUID().toString();
	Calendar c 				 = Calendar.getInstance();
	int Quantity			 = 1;
	String Year				 = c.get(Calendar.YEAR) + "";
	String Description       = "Equipment installation per proposal #" + proposalNo + ".  Please see the proposal for more details.";
	String taskID            = "NewEquip";

	// An option with equipment other than repair tasks gets the "NewEquip" task and installation
	// text. An option without such equipment gets "ProposalRepair" and repair text.
	if (!InvoiceUtls.checkIfEquipmentExistInOption(context, OptionID))
	{
		Description = "Repair Task for Proposal #" + proposalNo + ".  Please see the proposal for more details.";
		taskID      = "ProposalRepair";
	}

	ContentValues initValues = new ContentValues();

	// The line is attached to the customer's newest active system at the location. Without one, a
	// "New System <year>" system is created and used.
	Cursor cr = db.rawQuery(" SELECT SystemID,SystemName  " +
							" FROM hvac_diag_system" +
							" where CustomerID = ?" +
							" AND LocationID = ?" +
							" AND Status = 1 ORDER BY CreatedDate DESC Limit 1",
							new String[]{String.valueOf(customerID), String.valueOf(locationID)});

	if (cr.moveToFirst())
	{
		initValues.put("SystemID", cr.getString(cr.getColumnIndex("SystemID")));
		initValues.put("SystemName", cr.getString(cr.getColumnIndex("SystemName")));
	}
	else
	{
		String SystemName = "New System " + Year;
		String systemID   = InvoiceUtls.createNewSystem(context, SystemName, locationID, customerID);

		initValues.put("SystemID", systemID);
		initValues.put("SystemName", SystemName);
	}

	cr.close();

	initValues.put("CartID", CartID);
	initValues.put("InvoiceID", invoiceID);
	initValues.put("BundleID", "0");
	initValues.put("TaskID", taskID);
	initValues.put("PeriodFrom", "");
	initValues.put("PeriodTo", "");
	initValues.put("RepairName", "");
	initValues.put("Years", 0);

	/*Task price*/
	if (IsApplyTaxESM == 1 && !ESMUtils.isPriceOverridedInOption(context, OptionID) && paymentType != 1)
	{
		initValues.put("PreferredPrice", Utls.roundOffNumber(subTotal));
		initValues.put("RegularPrice", Utls.roundOffNumber(subTotal));
		initValues.put("PremiumPrice", Utls.roundOffNumber(subTotal));
		initValues.put("SA_PreferredPrice", Utls.roundOffNumber(subTotal));
		initValues.put("Price", Utls.roundOffNumber(subTotal));
	}
	else
	{
		if (isDisplayCashOrFinance == 0)
		{
			initValues.put("PreferredPrice", Utls.roundOffNumber(Cashprice));
			initValues.put("RegularPrice", Utls.roundOffNumber(Cashprice));
			initValues.put("PremiumPrice", Utls.roundOffNumber(Cashprice));
			initValues.put("SA_PreferredPrice", Utls.roundOffNumber(Cashprice));
			initValues.put("Price", Utls.roundOffNumber(Cashprice));
		}
		if (isDisplayCashOrFinance == 1)
		{
			initValues.put("PreferredPrice", Utls.roundOffNumber(Financeprice));
			initValues.put("RegularPrice", Utls.roundOffNumber(Financeprice));
			initValues.put("PremiumPrice", Utls.roundOffNumber(Financeprice));
			initValues.put("SA_PreferredPrice", Utls.roundOffNumber(Financeprice));
			initValues.put("Price", Utls.roundOffNumber(Financeprice));
		}

		if (isDisplayCashOrFinance == 2)
		{
			initValues.put("PreferredPrice", Utls.roundOffNumber(Financeprice));
			initValues.put("RegularPrice", Utls.roundOffNumber(Financeprice));
			initValues.put("PremiumPrice", Utls.roundOffNumber(Financeprice));
			initValues.put("SA_PreferredPrice", Utls.roundOffNumber(Financeprice));
			initValues.put("Price", Utls.roundOffNumber(Financeprice));
		}
		if (isFinancing == 0 || paymentType == 1)
		{
			initValues.put("PreferredPrice", Utls.roundOffNumber(Cashprice));
			initValues.put("RegularPrice", Utls.roundOffNumber(Cashprice));
			initValues.put("PremiumPrice", Utls.roundOffNumber(Cashprice));
			initValues.put("SA_PreferredPrice", Utls.roundOffNumber(Cashprice));
			initValues.put("Price", Utls.roundOffNumber(Cashprice));
		}
	}
	initValues.put("Quantity", Quantity);
	initValues.put("Description", Description);
	initValues.put("ItemType", ITEM_TYPE_ITEM);
	initValues.put("CreatedDate", getCurrentDateTime());
	initValues.put("AddByID", Technician.getInstance(context).getID());
	initValues.put("AddByUName", Technician.getInstance(context).getName());
	initValues.put("EditByID", Technician.getInstance(context).getID());
	initValues.put("EditByUName", Technician.getInstance(context).getName());
	initValues.put("CartListOrder", 1);
	db.insert("hvac_inv_invoice_cart", null, initValues);

	//For Financing Costs
	if (IsApplyTaxESM == 1 && !ESMUtils.isPriceOverridedInOption(context, OptionID) && isFinancing == 1 && ESMUtils.getApplyDiscRebateTo(context, ProposalID) == 1
		 && isDisplayCashOrFinance != 0 && paymentType != 1)
	{
		initValues.put("CartID", UUID.randomUUID().toString());
		initValues.put("CartListOrder", 2);
		initValues.put("Description", "Cost of Financing");
		initValues.put("PreferredPrice", Utls.roundOffNumber(cashDiscount));
		initValues.put("RegularPrice", Utls.roundOffNumber(cashDiscount));
		initValues.put("PremiumPrice", Utls.roundOffNumber(cashDiscount));
		initValues.put("SA_PreferredPrice", Utls.roundOffNumber(cashDiscount));
		initValues.put("Price", Utls.roundOffNumber(cashDiscount));
		initValues.put("IsTaxable", 0);
		initValues.put("TaskID", "");
		db.insert("hvac_inv_invoice_cart", null, initValues);
	}

	// Rebate lines carry no price and are not taxable. Each takes the invoice's current maximum
	// CartListOrder plus one, and their text shows the formatted discount amount and rebate name.
	if (Dealer.getInstance(context).getIsRebateToInvoice() == 1)
	{
		Cursor crRebate       = db.rawQuery("SELECT RebateName,RebateDiscAmount FROM esm_proposal_option_rebate"
											+ " WHERE  ProposalOptionID = ? AND IsDeclined = '0'", new String[]{String.valueOf(OptionID)});

		while ((crRebate.moveToNext()))
		{
			String name       = crRebate.getString(crRebate.getColumnIndex("RebateName"));
			float discAmount1 = crRebate.getFloat(crRebate.getColumnIndex("RebateDiscAmount"));

			String discAmt = ESMUtils.formatPrice(discAmount1 + "");

			initValues.put("CartID", UUID.randomUUID().toString());
			initValues.put("CartListOrder", InvoiceUtls.getMaxCartListOrder(context, invoiceID) + 1);
			initValues.put("Description", "Includes " + discAmt + " " + name);
			initValues.put("PreferredPrice", 0);
			initValues.put("RegularPrice", 0);
			initValues.put("PremiumPrice", 0);
			initValues.put("SA_PreferredPrice", 0);
			initValues.put("Price", 0);
			initValues.put("IsTaxable", 0);
			initValues.put("TaskID", "");
			db.insert("hvac_inv_invoice_cart", null, initValues);
		}
		crRebate.close();
	}
	// TaskIDCount is reset to '0' together with EditedDate and the unsynced flag.
	db.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = ?, WebSynchFlag = 0 , TaskIDCount = '0'  WHERE InvoiceID = ?",
			   new Object[]{String.valueOf(getCurrentDateTime()), String.valueOf(invoiceID)});

	// The log records the invoice's LocationID, which is the billing location, not the service
	// location. It stays null when the invoice row is missing.
	String SQL_STATEMENT2 = "SELECT LocationID FROM " +
							"hvac_inv_invoice_master WHERE InvoiceID = ? ";
	Cursor cursor         = db.rawQuery(SQL_STATEMENT2, new String[]{String.valueOf(invoiceID)});

	String LocationID = null;

	if (cursor != null && cursor.moveToFirst())
	{
		LocationID = cursor.getString(cursor.getColumnIndex("LocationID"));
	}
	cursor.close();

	String CreatedGUID = UUID.randomUUID().toString();

	LogUtils.saveTechnicianLog(context, "Invoice", "Click-Invoice-AddNewTask", "LocationID", LocationID, "hvac_customer_location", CreatedGUID);
	LogUtils.saveTechnicianLog(context, "Invoice", "Click-Invoice-AddNewTask", "CartID", CartID, "hvac_inv_invoice_cart", CreatedGUID);
	LogUtils.saveTechnicianLog(context, "Invoice", "Click-Invoice-AddNewTask", "InvoiceID", invoiceID, "hvac_inv_invoice_master", CreatedGUID);

	db.close();
}

/**
 * Creates hvac_diag_equipment rows for a proposal option on the customer's newest active system at
 * the location, and creates a "New System <year>" system when none exists. A standard option
 * (IsCustom 0) reads one esm_proposal_options row. A custom option reads each
 * esm_proposal_equipment row that is not a repair task. Every row is stamped with the proposal's
 * desired installation date and marked unsynced.
 */
public static void createSysEquipment(Context mContext,String ProposalID,String OptionID, String customerID, String locationID,int IsCustom)
{
	SQLiteDatabase db 		= mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Calendar c 				= Calendar.getInstance();
	String editedDate 		= format.format(c.getTime());
	int flag              	= 1;
	int webSyncFlag       	= 0;
	String Year 			= c.get(Calendar.YEAR) + "";
	String InstallationDate  = ESMUtils.getDesiredInstDate(mContext, ProposalID);

	Cursor cr = db.rawQuery(" SELECT SystemID,SystemName " +
							" FROM hvac_diag_system" +
							" where CustomerID = ?" +
							" AND LocationID = ?" +
							" AND Status = 1 ORDER BY CreatedDate DESC Limit 1",
							new String[]{String.valueOf(customerID), String.valueOf(locationID)});

	String systemID = null;
	if (cr.moveToFirst())
	{
		systemID = cr.getString(cr.getColumnIndex("SystemID"));
	}
	else
	{
		String SystemName = "New System " + Year;
		systemID = InvoiceUtls.createNewSystem(mContext, SystemName, locationID, customerID);
	}
	cr.close();

	if(IsCustom==0)
	{
		Cursor proposalOptCr = db.rawQuery("SELECT SysOrEquipmentTypeID,IsSysOrEquipment,CASE WHEN IsSysOrEquipment=1 THEN ModelNumber ELSE " +
				"SysOrEquipmentName END As ModelNo,Warranty,BrandName,CASE WHEN IsSysOrEquipment=1 THEN ModelNameNew ELSE " +
				"ModelNumber END As ProposalDesc,ModelNameNew,SysOrEquipmentTypeName FROM " +
				"esm_proposal_options where OptionID = ?", new String[]{String.valueOf(OptionID)});

		if (proposalOptCr.getCount() > 0 && proposalOptCr.moveToNext())
		{
			String SysOrEquipmentTypeName = proposalOptCr.getString(proposalOptCr.getColumnIndex("SysOrEquipmentTypeName"));
			String ModelNo = proposalOptCr.getString(proposalOptCr.getColumnIndex("ModelNo"));
			String ModelNameNew = proposalOptCr.getString(proposalOptCr.getColumnIndex("ModelNameNew"));
			String IsSysOrEquipment = proposalOptCr.getString(proposalOptCr.getColumnIndex("IsSysOrEquipment"));
			// An option with IsSysOrEquipment "0" names its parts joined by "-". It gets one
			// equipment row per part, using the matching type ID from esm_complete_system_type
			// through getEquipmentTypeID; for example "A-B-C" yields three rows. Any other value
			// yields one row.
			String[] SysOrEquipmentType = null;

			if(IsSysOrEquipment.equals("0")) {
				SysOrEquipmentType = SysOrEquipmentTypeName.split("-");
			}else{
				SysOrEquipmentType = new String[1];
				SysOrEquipmentType[0] = SysOrEquipmentTypeName;
			}

			// Model numbers are split on "|" and matched to parts by position. A missing position
			// is caught, and that row is inserted without a Model. Each "|" separator in the
			// warranty text becomes a newline.
			String[] ModelNumberArray = ModelNo.split("\\|");
			ModelNameNew.split("\\|");

			String Warranty = proposalOptCr.getString(proposalOptCr.getColumnIndex("Warranty"));
			Warranty = Warranty.replace("|", "\n");

			String BrandName     = proposalOptCr.getString(proposalOptCr.getColumnIndex("BrandName"));
			String EquipmentDesc = proposalOptCr.getString(proposalOptCr.getColumnIndex("ProposalDesc"));
			String EquipmentTypeID = proposalOptCr.getString(proposalOptCr.getColumnIndex("SysOrEquipmentTypeID"));
			ArrayList<String> equipmentID = new ArrayList<String>();

			if(IsSysOrEquipment.equals("0")) {
				equipmentID = getEquipmentTypeID(mContext, EquipmentTypeID);
			}

			for (int i = 0; i < SysOrEquipmentType.length; i++)
			{
				ContentValues initValues = new ContentValues();
				initValues.put("CustomerID", customerID);
				initValues.put("SystemID", systemID);

				// The equipment type is stored as the mapped P3EquipTypePID with table
				// hvac_diag_equipment_type when a mapping exists. Otherwise it is stored as the
				// ESM type ID with table esm_equipment_type. EQTypeTableName tells readers which
				// table the ID belongs to.
				if (IsSysOrEquipment.equals("1"))
				{
					int P3EquipTypePID = getP3EquipmentTypeID(mContext, EquipmentTypeID);

					if (P3EquipTypePID == 0)
					{
						initValues.put("EQTypeID", EquipmentTypeID);
						initValues.put("EQTypeTableName", "esm_equipment_type");
					}
					else
					{
						initValues.put("EQTypeID", P3EquipTypePID);
						initValues.put("EQTypeTableName", "hvac_diag_equipment_type");
					}
				}
				else
				{
					int P3EquipTypePID = getP3EquipmentTypeID(mContext, equipmentID.get(i));

					if (P3EquipTypePID == 0)
					{
						initValues.put("EQTypeID", equipmentID.get(i));
						initValues.put("EQTypeTableName", "esm_equipment_type");
					}
					else
					{
						initValues.put("EQTypeID", P3EquipTypePID);
						initValues.put("EQTypeTableName", "hvac_diag_equipment_type");
					}
				}

				initValues.put("Make", BrandName);

				try
				{
					initValues.put("Model", ModelNumberArray[i]);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				initValues.put("SerialNumber", "");
				initValues.put("Description", EquipmentDesc);
				initValues.put("Status", flag);
				initValues.put("SyncStatus", webSyncFlag);
				initValues.put("InstallationDate", InstallationDate);
				initValues.put("WarrantyExpirationDate", "");
				initValues.put("WarrantyDescription", Warranty);
				initValues.put("EditedDate", editedDate);
				initValues.put("WebSynchFlag", webSyncFlag);
				initValues.put("EditByID", Technician.getInstance(mContext).getID());
				initValues.put("EditByUName", Technician.getInstance(mContext).getName());
				initValues.put("EquipmentID", UUID.randomUUID().toString());
				initValues.put("CreatedDate", editedDate);
				initValues.put("AddByID", Technician.getInstance(mContext).getID());
				initValues.put("AddByUName", Technician.getInstance(mContext).getName());
				initValues.put("EditByID", Technician.getInstance(mContext).getID());
				initValues.put("EditByUName", Technician.getInstance(mContext).getName());
				db.insert("hvac_diag_equipment", null, initValues);
			}
		}
		proposalOptCr.close();
	}
	else
	{
		// Custom options read esm_proposal_equipment rows. The CASE expressions choose the series
		// and model columns based on IsSysOrEquipment, and EquipmentDesc is always SeriesName.
		Cursor proposalEquCr=db.rawQuery("SELECT EquipmentTypeID,IsSysOrEquipment,EquipmentTypeName,CASE WHEN IsSysOrEquipment=1 THEN SeriesName ELSE " +
				"ModelName END as SeriesName,CASE WHEN IsSysOrEquipment=1 THEN ModelNumber ELSE " +
				"SysOrEquipmentName END as ModelNo,Warranty,BrandName,SeriesName as EquipmentDesc FROM " +
				"esm_proposal_equipment" +
				" where ProposalOptionID = ? AND IsRepairTaskIncluded = 0", new String[]{String.valueOf(OptionID)});

		if(proposalEquCr.getCount()>0)
		{
			while ((proposalEquCr.moveToNext()))
			{
				String EquipmentTypeName = proposalEquCr.getString(proposalEquCr.getColumnIndex("EquipmentTypeName"));
				String SeriesName        = proposalEquCr.getString(proposalEquCr.getColumnIndex("SeriesName"));
				String ModelNo           = proposalEquCr.getString(proposalEquCr.getColumnIndex("ModelNo"));
				String Warranty          = proposalEquCr.getString(proposalEquCr.getColumnIndex("Warranty"));

				Warranty = Warranty.replace("|","\n");

				String BrandName       = proposalEquCr.getString(proposalEquCr.getColumnIndex("BrandName"));
				String EquipmentDesc      = proposalEquCr.getString(proposalEquCr.getColumnIndex("EquipmentDesc"));
				String EquipmentTypeID = proposalEquCr.getString(proposalEquCr.getColumnIndex("EquipmentTypeID"));
				String IsSysOrEquipment = proposalEquCr.getString(proposalEquCr.getColumnIndex("IsSysOrEquipment"));
				ArrayList<String> equipmentID=new ArrayList<String>();
				if(IsSysOrEquipment.equals("0"))
				{
					equipmentID = getEquipmentTypeID(mContext, EquipmentTypeID);
				}

				String[] EquipmentTypeArray;
				if(IsSysOrEquipment.equals("0"))
				{
					EquipmentTypeArray = EquipmentTypeName.split("-");
				}else {
					EquipmentTypeArray = new String[1];
					EquipmentTypeArray[0] = EquipmentTypeName;
				}
				SeriesName.split("\\|");
				String[] ModelNumberArray = ModelNo.split("\\|");
				for (int i = 0; i < EquipmentTypeArray.length; i++)
				{
					ContentValues initValues = new ContentValues();
					initValues.put("CustomerID", customerID);
					initValues.put("SystemID", systemID);

					if(IsSysOrEquipment.equals("1"))
					{
						int P3EquipTypePID = getP3EquipmentTypeID(mContext, EquipmentTypeID);
						if (P3EquipTypePID == 0)
						{
							initValues.put("EQTypeID", EquipmentTypeID);
							initValues.put("EQTypeTableName", "esm_equipment_type");
						}
						else
						{
							initValues.put("EQTypeID", P3EquipTypePID);
							initValues.put("EQTypeTableName", "hvac_diag_equipment_type");
						}
					}
					else
					{
						int P3EquipTypePID = getP3EquipmentTypeID(mContext,equipmentID.get(i));
						if (P3EquipTypePID==0)
						{
							initValues.put("EQTypeID", equipmentID.get(i));
							initValues.put("EQTypeTableName", "esm_equipment_type");
						}
						else
						{
							initValues.put("EQTypeID",P3EquipTypePID);
							initValues.put("EQTypeTableName", "hvac_diag_equipment_type");
						}
					}

					initValues.put("Make", BrandName);

					try{
					initValues.put("Model", ModelNumberArray[i]);
					}catch(Exception e)
					{
						e.printStackTrace();
					}
					initValues.put("SerialNumber", "");
					initValues.put("Description", EquipmentDesc);
					initValues.put("Status", flag);
					initValues.put("SyncStatus", webSyncFlag);
					initValues.put("InstallationDate", InstallationDate);
					initValues.put("WarrantyExpirationDate", "");
					initValues.put("WarrantyDescription", Warranty);
					initValues.put("EditedDate", editedDate);
					initValues.put("WebSynchFlag", webSyncFlag);
					initValues.put("EditByID", Technician.getInstance(mContext).getID());
					initValues.put("EditByUName", Technician.getInstance(mContext).getName());
					initValues.put("EquipmentID", UUID.randomUUID().toString());
					initValues.put("CreatedDate", editedDate);
					initValues.put("AddByID", Technician.getInstance(mContext).getID());
					initValues.put("AddByUName", Technician.getInstance(mContext).getName());
					initValues.put("EditByID", Technician.getInstance(mContext).getID());
					initValues.put("EditByUName", Technician.getInstance(mContext).getName());
					db.insert("hvac_diag_equipment", null, initValues);
				}
			}
		}
		proposalEquCr.close();
	}
}

	/**
	 * Returns the outdoor, indoor and furnace type IDs of a complete system type, in that order,
	 * or an empty list when the ID is unknown.
	 */
	private static ArrayList<String> getEquipmentTypeID(Context mContext, String EQTypeID){
		ArrayList<String> equiptypes = new ArrayList<String>();
		SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

		Cursor crCom = db.rawQuery(" SELECT OutdoorModelTypeID,IndoorModelTypeID,FurnaceModelTypeID FROM esm_complete_system_type WHERE ID=?",new String[]{EQTypeID});
		if(crCom.getCount() > 0 && crCom.moveToNext())
		{
			equiptypes.add(crCom.getString(crCom.getColumnIndex("OutdoorModelTypeID")));
			equiptypes.add(crCom.getString(crCom.getColumnIndex("IndoorModelTypeID")));
			equiptypes.add(crCom.getString(crCom.getColumnIndex("FurnaceModelTypeID")));
		}
		crCom.close();
		return equiptypes;
	}

	/**
	 * Returns the P3EquipTypePID mapped to an ESM equipment type, or 0 when the type is unknown or
	 * the column holds NULL.
	 */
	private static int getP3EquipmentTypeID(Context mContext, String EQTypeID){
		int P3EQTypeID = 0;
		SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

		Cursor crCom = db.rawQuery(" SELECT P3EquipTypePID FROM esm_equipment_type WHERE ID=?",new String[]{EQTypeID});
		if(crCom.getCount() > 0 && crCom.moveToNext())
		{
			P3EQTypeID = crCom.getInt(crCom.getColumnIndex("P3EquipTypePID"));
		}
		crCom.close();
		return P3EQTypeID;
	}

	/**
	 * Inserts an active, unsynced system with a fresh UUID for the location and customer. It logs
	 * the addition with three entries sharing one group ID and returns the new SystemID.
	 */
	public static String createNewSystem(Context mContext, String SystemName, String LocationID, String CustomerID)
{
	SQLiteDatabase db     = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
	int flag              = 1;
	int webSyncFlag       = 0;
	String editedDate     = getCurrentDateTime();
	ContentValues initVal = new ContentValues();
	initVal.put("LocationID", LocationID);
	initVal.put("CustomerID", CustomerID);
	initVal.put("SystemName", SystemName);
	initVal.put("Description", "");
	initVal.put("Status", flag);
	initVal.put("SyncStatus", webSyncFlag);
	initVal.put("WebSynchFlag", webSyncFlag);
	initVal.put("EditedDate", editedDate);

	String SystemID = UUID.randomUUID().toString();

	initVal.put("CreatedDate", editedDate);
	initVal.put("SystemID", SystemID);
	initVal.put("AddByID", Technician.getInstance(mContext).getID());
	initVal.put("AddByUName", Technician.getInstance(mContext).getName());
	initVal.put("EditByID", Technician.getInstance(mContext).getID());
	initVal.put("EditByUName", Technician.getInstance(mContext).getName());
	db.insert("hvac_diag_system", null, initVal);


	String CreatedGUID   = UUID.randomUUID().toString();

	LogUtils.saveTechnicianLog(mContext, "CustomerDetails", "Click-System-Add", "LocationID", LocationID, "hvac_customer_location", CreatedGUID);
	LogUtils.saveTechnicianLog(mContext, "CustomerDetails", "Click-System-Add", "CustomerID", CustomerID, "Hvac_customer", CreatedGUID);
	LogUtils.saveTechnicianLog(mContext, "CustomerDetails", "Click-System-Add", "SystemID", SystemID, "hvac_diag_system", CreatedGUID);
	
	return SystemID;
}

// Returns true when the invoice has a non-empty ESM proposal ID

public static boolean IsInvoiceCreatedFromESMProposal(Context mContext,String InvoiceID)
{
	// A missing invoice row also returns false.
	String ProposalID = "";
	Boolean flag      = false;
	SQLiteDatabase db = Utls.getDbObject(mContext);

	String SQL_STATEMENT = "SELECT ESMProposalID FROM hvac_inv_invoice_master WHERE  InvoiceID = ?";
	Cursor crESM         = db.rawQuery(SQL_STATEMENT, new String[]{String.valueOf(InvoiceID)});

	if (crESM != null && crESM.moveToFirst())
	{
		ProposalID = crESM.getString(crESM.getColumnIndex("ESMProposalID"));

		if (!ProposalID.isEmpty())
		{
			flag = true;
		}
	}
	crESM.close();
	return flag;
}

/**
 * Returns the system's name, or "" when unknown. With several rows, the last one read wins.
 */
public static String getSystemName(Context context,String SystemID)
{
	String systemName = "";

	SQLiteDatabase db = Utls.getDbObject(context);

	String SQL_STATEMENT = "SELECT SystemName FROM hvac_diag_system WHERE SystemID=?;";
	Cursor crESM         = db.rawQuery(SQL_STATEMENT, new String[]{String.valueOf(SystemID)});

	while ((crESM.moveToNext()))
	{
		if (crESM.getCount() > 0)
		{
			systemName = crESM.getString(crESM.getColumnIndex("SystemName"));
		}
	}

	crESM.close();
	return systemName;
}




    // save boarded credit card details of the customer
    public static void saveBoardedCreditCardDetails(Context context, String customerID, String customerPID,
                                                    String cardNo, String cayanRefId, String cvv){
        // Stores a boarded card reference for the customer. The row holds the dealer, the
        // customer's numeric ID from getCustomerPID, the card number as passed and the returned
        // reference ID, and is marked unsynced. LastTranDate is set to the time of saving.
        SQLiteDatabase hvacDB = Utls.getDbObject(context);
        ContentValues values = new ContentValues();
        values.put("UUID", UUID.randomUUID().toString());
        values.put("DealerID", Utls.getDealerID(context));
        values.put("CustomerID", customerID);
        values.put("CusPID", getCustomerPID(context, customerID));
        values.put("CardNo", cardNo);
        // The card security code is never stored, so cvv is not written.
        values.put("CayanRefID", cayanRefId);
        values.put("LastTranDate", getCurrentDateTime());
        values.put("AddByID", Technician.getInstance(context).getID());
        values.put("AddByUName", Technician.getInstance(context).getName());
        values.put("EditByID", Technician.getInstance(context).getID());
        values.put("EditByUName", Technician.getInstance(context).getName());
        values.put("CreatedDate", getCurrentDateTime());
        values.put("EditedDate", getCurrentDateTime());
        values.put("WebSyncFlag", 0);
        hvacDB.insert("hvac_cayan_cust_card", null, values);
    }
    
    //Show no supporting application available alert
        public static void suppAppNotFoundAlertDialogue(Context context){
                // Shows a single-button dialog. The context must be able to host a dialog window,
                // such as an Activity, since AlertDialog needs a window token.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("No supporting application available in your device.")
                                .setPositiveButton("Ok", (dialog, which) -> {
                                        try{
                                                dialog.dismiss();
                                        }catch (Exception e){
                                                e.printStackTrace();
                                        }
                                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
        }
        
    //to check equipment image availability
    public static int equipmentImageDataStatus(Context context,String EquipmentID){
        // Returns 1 when the equipment has an image row but the image is marked with
        // ImageDownloadStatus 2 or cannot be decoded from the equipment image folder. Returns 0
        // when there is no image row or the file decodes. Only the first image row is checked.
        int IsRecall = 1;
        SQLiteDatabase hvacDb = Utls.getDbObject(context);
        Cursor imgCursor= hvacDb.rawQuery("SELECT * FROM hvac_diag_equipment_image WHERE EquipmentID = ?", new String[]{EquipmentID});

        if (imgCursor.getCount() > 0 && imgCursor.moveToFirst()){
            int imagedownloadstatus = imgCursor.getInt(imgCursor.getColumnIndex("ImageDownloadStatus"));
            String equipmentImage = Utls.getEqpmntImgFilePath(context)+imgCursor.getString(imgCursor.getColumnIndex("ImageName"));
            if (imagedownloadstatus != 2){
                // inSampleSize 8 decodes at one eighth of each dimension, enough to show the file
                // is readable without loading it at full size.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 8;
                Bitmap thumbnail = BitmapFactory.decodeFile(""+equipmentImage, options);
                if (thumbnail != null){
                    IsRecall = 0;
                }
            }
        } else {
            IsRecall = 0;
        }
        imgCursor.close();

        return IsRecall;
    }

    // get invoice reference count of the technician
        public static int getInvoiceRefCount(Context context){
        // getNewInvoiceNumber issues this value plus one as the next number.
        int InvoiceRefCount = 0;
        SQLiteDatabase hvacDatabase = Utls.getDbObject(context);
        Cursor techCursor = hvacDatabase.rawQuery("SELECT InvoiceRefCount FROM technician", null);

        if (techCursor.getCount() != 0) {
            techCursor.moveToFirst();
            InvoiceRefCount = techCursor.getInt(techCursor.getColumnIndex("InvoiceRefCount"));
        }
        techCursor.close();
        return InvoiceRefCount;
    }

    /**
     * Returns the discount percentage of the agreement's master record. It looks through the
     * customer agreement first and, if there is none, through an agreement item in the cart.
     * Returns 0 when neither path finds it; a NULL DiscPerc from the left join also reads as 0.
     */
    public static float getDiscountPerc(String ServiceAgreementID, Context context){
        float getDiscount = 0;
        SQLiteDatabase database= context.openOrCreateDatabase("hvac",context.MODE_PRIVATE, null);
        String query = "SELECT sa.DiscPerc as DiscPerc FROM hvac_inv_customer_service_agreement as csa join hvac_inv_service_agreement as sa ON csa.ServAgrMasterPID = sa.ServiceAgreementID  WHERE csa.ServiceAgreementID=?";
        Cursor checkCursor = database.rawQuery(query, new String[]{ServiceAgreementID});

        boolean hasData = false;
        if(checkCursor.moveToNext() && checkCursor.getCount() > 0) {
            hasData = true;
            getDiscount = checkCursor.getFloat(checkCursor.getColumnIndex("DiscPerc"));
        }
        if(!hasData){
            String query1="SELECT tbl2.DiscPerc FROM hvac_inv_invoice_cart AS tbl1 LEFT JOIN hvac_inv_service_agreement AS tbl2 ON tbl1.ServAgrMasterPID=tbl2.ServiceAgreementID WHERE tbl1.ServiceAgreementID=? AND tbl1.ItemType = 'Service Agreement'";
            Cursor checkCursor1 = database.rawQuery(query1, new String[]{ServiceAgreementID});
            if(checkCursor1.moveToNext() && checkCursor1.getCount() > 0){
                getDiscount = checkCursor1.getFloat(checkCursor1.getColumnIndex("DiscPerc"));
            }
            checkCursor1.close();
        }
        checkCursor.close();
        return getDiscount;
    }
    
    // get customer primary ID 
    public static int getCustomerPID(Context context,String CustomerID){
        // Returns 0 for an unknown customer. The loop body leaves on its first pass when a row
        // exists, and the handle it opened is closed before returning.
        SQLiteDatabase database= context.openOrCreateDatabase("hvac",context.MODE_PRIVATE, null);
        Cursor checkCursor = database.rawQuery("SELECT ID FROM hvac_customer WHERE CustomerID=?", new String[]{CustomerID});
        int index = 0;
        do{

            if(checkCursor.getCount() > 0 && checkCursor.moveToFirst()){
                index = checkCursor.getInt(checkCursor.getColumnIndex("ID"));
                break;
            }
        }
        while (checkCursor.moveToNext());
        checkCursor.close();
        database.close();
        return index;
    }
    
    /**
     * Returns the numeric ID of the location row, or 0 when unknown. The database handle it opened
     * is closed before returning.
     */
    public static int getLocationPID(Context context,String LocationID){
        SQLiteDatabase database= context.openOrCreateDatabase("hvac",context.MODE_PRIVATE, null);
        Cursor checkCursor = database.rawQuery("SELECT ID FROM hvac_customer_location WHERE LocationID = ?",new String[]{LocationID});
        int index = 0;
        do{

            if(checkCursor.getCount() > 0 && checkCursor.moveToFirst()){
                index = checkCursor.getInt(checkCursor.getColumnIndex("ID"));
                break;
            }
        }
        while (checkCursor.moveToNext());
        checkCursor.close();
        database.close();
        return index;
    }
    
    // get invoice schedule status id 
    public static int getScheduleStatusID(Context context,String SSName){
        // Returns the StatusID whose ScheduleStatus equals SSName, or 0 when there is none.
        int RetVal = 0;
        SQLiteDatabase database= context.openOrCreateDatabase("hvac",context.MODE_PRIVATE, null);
        Cursor checkCursor = database.rawQuery("SELECT CustomStatusName,StatusID FROM hvac_inv_schedule_status WHERE ScheduleStatus=?", new String[]{SSName});

       if(checkCursor.getCount() > 0 && checkCursor.moveToFirst()){
                RetVal = checkCursor.getInt(checkCursor.getColumnIndex("StatusID"));
            
        }

        checkCursor.close();
        return RetVal;
    }

    /**
     * Performs the same lookup as getLocationPID but leaves its database handle open.
     */
    public static int getLocPID(Context context,String LocationID){
        SQLiteDatabase database= context.openOrCreateDatabase("hvac",context.MODE_PRIVATE, null);
        Cursor checkCursor = database.rawQuery("SELECT ID FROM hvac_customer_location WHERE LocationID=?", new String[]{LocationID});
        int index = 0;
        do{

            if(checkCursor.getCount() > 0 && checkCursor.moveToFirst()){
                index = checkCursor.getInt(checkCursor.getColumnIndex("ID"));
                break;
            }
        }
        while (checkCursor.moveToNext());
        checkCursor.close();
        return index;
    }

    /**
     * Keeps at most the last eight characters of an invoice number: "ABCD12345678" becomes
     * "12345678", and shorter numbers are returned unchanged.
     */
    public static String trimInvoiceNoForCayan(String InvoiceNo){

        int InvoiceNoLength = InvoiceNo.length();
        return InvoiceNoLength <= 8 ? InvoiceNo : InvoiceNo.substring(InvoiceNoLength-8, InvoiceNoLength);
    }

    // get max cart list order of the invoice
    public static int getMaxCartListOrder(Context context, String InvoiceID){
        // MAX over no rows is NULL, which getInt reads as 0, so the first line on an invoice gets
        // 1 from callers that add one.
        String query1 = "SELECT MAX(CartListOrder) FROM hvac_inv_invoice_cart WHERE  InvoiceID = ?";
        SQLiteDatabase hvacDB = Utls.getDbObject(context);
        Cursor cursor1 = hvacDB.rawQuery(query1, new String[]{InvoiceID});
        int CartListOrder = 0;
        if(cursor1 != null && cursor1.moveToFirst()){
            CartListOrder = cursor1.getInt(0);
        }
        cursor1.close();
        return CartListOrder;
    }
    
    // get bundle item cart list order
    public static int getBundleCartListOrder(Context context, String BundleID){
        // Returns the CartListOrder of the first row with that BundleID. The query is not limited
        // to one invoice.
        String query = "SELECT CartListOrder FROM hvac_inv_invoice_cart WHERE  BundleID = ?";
        SQLiteDatabase hvacDB = Utls.getDbObject(context);
        Cursor cursor = hvacDB.rawQuery(query, new String[]{BundleID});
        int CartListOrder = 0;
        if(cursor != null && cursor.moveToFirst()){
            CartListOrder = cursor.getInt(cursor.getColumnIndex("CartListOrder"));
        }
        cursor.close();
        return CartListOrder;
    }
    
    // Shift the cart list order of the items after a deleted cart item
    public static void changeCartOrderOnDelete(Context context,String InvoiceID, int CartListOrder){
        // Every later line moves up by one: deleting order 3 out of 1 to 5 turns 4 and 5 into 3
        // and 4. Rows with an empty CartID or order 0 are skipped, and each moved row is marked
        // unsynced.
        String query1 = "SELECT CartID,CartListOrder FROM hvac_inv_invoice_cart WHERE  InvoiceID = ? AND CartListOrder >'"+CartListOrder+"'";
        SQLiteDatabase hvacDB = Utls.getDbObject(context);
        Cursor cursor1 = hvacDB.rawQuery(query1, new String[]{InvoiceID});
  
        while (cursor1.moveToNext()){
            String CartID = cursor1.getString(cursor1.getColumnIndex("CartID"));
            int CurrentCartListOrder = cursor1.getInt(cursor1.getColumnIndex("CartListOrder")); 
            if(!CartID.isEmpty() && CurrentCartListOrder != 0){
                int cartListOrder = CurrentCartListOrder-1; 
                ContentValues values = new ContentValues();
                values.put("CartListOrder",cartListOrder);
                values.put("WebSynchFlag", 0);
                Utls.getDbObject(context).update("hvac_inv_invoice_cart",values,
                        "CartID = ?", new String[]{CartID});
            }
        }
        cursor1.close();
    }
    
    // to check is customer available 
    public static boolean isCustomerAvailable(Context context, String CustomerID){
        // True when any customer row with this ID exists, including rows flagged IsDelete, unlike
        // IsCustomerExists.
        SQLiteDatabase hvacDB = Utls.getDbObject(context);
        Cursor cusCursor = hvacDB.rawQuery( "SELECT * FROM Hvac_customer WHERE CustomerID = ?", new String[]{CustomerID});
        boolean CusStatus = false;
        
        if (cusCursor.getCount() > 0){
            CusStatus = true;
        }
        cusCursor.close();
        return CusStatus;
    }
    

    // reassign the cart list order of the invoice cart items
    public static void setCartListOrder(Context context, String InvoiceID, int InsertionType){
        // Numbers the invoice's lines from 1 in display order. Each bundle is grouped into one
        // line and single rows follow, all sorted by SystemName and then by line price descending.
        // A bundle's number is written to all of its rows. With InsertionType 0, the rows are
        // marked unsynced and the invoice's EditedDate and version are updated after each line.
        int cartListOrder = 1;
        SQLiteDatabase hvacDB = Utls.getDbObject(context);
        String query = "SELECT CartListOrder,CartID,ItemType,BundleName AS TaskID,Group_Concat(DISTINCT TaskIDFK) AS TaskIDFK,Group_Concat(DISTINCT RepairID) AS RepairID,cart.BundleID AS BundleID,Group_Concat(DISTINCT  RepairName) AS Description, SystemID, Group_Concat(DISTINCT  SystemName) AS SystemName, 1 AS Quantity,SUM(PreferredPrice) AS PreferredUnitPrice,SUM(RegularPrice) AS RegularUnitPrice, SUM(Price) AS UnitPrice,SUM(CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END) AS PreferredPrice,SUM(CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END) AS RegularPrice, SUM(CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END) AS Price, CASE WHEN IsDeclined = 1 THEN SUM(Price*Quantity) END AS PriceForDeclined, SUM(CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END) AS Preferred_PartPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END) AS Regular_PartPrice, SUM(CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END) AS Preferred_LaborPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END) AS Regular_LaborPrice, SUM(CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END) AS Preferred_PartMarkupPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END) AS Regular_PartMarkupPrice, SUM(CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END) AS Preferred_LaborMarkupPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END) AS Regular_LaborMarkupPrice, Group_Concat(DISTINCT  IsDeclined) AS IsDeclined, Group_Concat(DISTINCT  DeclinedText) AS DeclinedText, DealerSpecific_UseCalculatedPrice,cart.Comments as Comments"+
                " FROM hvac_inv_invoice_cart AS cart"+
                " JOIN hvac_inv_bundle AS bundle ON bundle.BundleID = cart.BundleID"+
                " WHERE cart.InvoiceID=? AND cart.BundleID != 0 GROUP BY cart.BundleID"+
                " UNION " +
                "SELECT CartListOrder,CartID,ItemType,TaskID,TaskIDFK,RepairID,BundleID,Description,SystemID,SystemName,Quantity,PreferredPrice AS PreferredUnitPrice,RegularPrice AS RegularUnitPrice,Price AS UnitPrice,CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice,CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice,CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, CASE WHEN IsDeclined = 1 THEN Price*Quantity END AS PriceForDeclined,CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice, CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice, CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice, CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice, IsDeclined, DeclinedText, DealerSpecific_UseCalculatedPrice,Comments FROM hvac_inv_invoice_cart"+
                " WHERE InvoiceID =? AND BundleID = '0' ORDER BY SystemName,Price DESC";

        Cursor cursor1 = hvacDB.rawQuery(query, new String[]{InvoiceID, InvoiceID});
        while (cursor1.moveToNext()){
            
            String CartID = cursor1.getString(cursor1.getColumnIndex("CartID"));
            String ItemType = cursor1.getString(cursor1.getColumnIndex("ItemType"));
            String BundleID = cursor1.getString(cursor1.getColumnIndex("BundleID"));
            String TaskIDFK = cursor1.getString(cursor1.getColumnIndex("TaskIDFK"));
            // Only the bundle value changes how the update is done. The other ItemOrder values
            // match the TYPE_ constants, but all of them update by CartID.
            int ItemOrder = 0;
            if(ItemType.equals(ITEM_TYPE_SERVICE_AGREEMENT)){
                ItemOrder = 2;
            }
            else if(!BundleID.equals("0")){
                ItemOrder = 1;
            }
            else if(TaskIDFK.equals("0")){
                ItemOrder = 5;
            }
            else if(ItemType.equals(ITEM_TYPE_PART)) {
                ItemOrder = 6;
            }
            
            ContentValues conValuesCL = new ContentValues();
            conValuesCL.put("CartListOrder",cartListOrder++);

            if (InsertionType == 0){
                conValuesCL.put("WebSynchFlag",InsertionType);
            }

            if(ItemOrder == 1){
                hvacDB.update("hvac_inv_invoice_cart",conValuesCL,
                        "BundleID = ?", new String[]{BundleID});
            }else {
                hvacDB.update("hvac_inv_invoice_cart",conValuesCL,
                        "CartID = ?", new String[]{CartID});
            }
            if (InsertionType==0){
                String query1 = "UPDATE hvac_inv_invoice_master SET EditedDate = ?, WebSynchFlag = 0, CreatedVersionNumber = 9.05 WHERE InvoiceID = ?";
                hvacDB.execSQL(query1, new Object[]{getCurrentDateTime(), InvoiceID});
            }
            
        }
        cursor1.close();
    }
    /**
     * Returns CreatedVersionNumber as a double, or 0 when the invoice is missing.
     */
    public static Double getCreatedVersionNumber(Context context, String InvoiceID) {
        SQLiteDatabase hvacDB = Utls.getDbObject(context);
        Double CreatedVersionNumber = 0D;
        String query = "SELECT CreatedVersionNumber FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
        Cursor cursor = hvacDB.rawQuery(query, new String[]{InvoiceID});
        if(cursor.getCount() > 0 && cursor.moveToFirst()) {
            CreatedVersionNumber = cursor.getDouble(cursor.getColumnIndex("CreatedVersionNumber"));
        }
        cursor.close();
        return CreatedVersionNumber;
    }
    /**
     * Returns IsRecurring as text, or "" for an unknown invoice.
     */
    public static String getIsRecurring(Context context, String InvoiceID) {
        SQLiteDatabase hvacDB = Utls.getDbObject(context);
        String IsRecurring = "";
        String query = "SELECT IsRecurring FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
        Cursor cursor = hvacDB.rawQuery(query, new String[]{InvoiceID});
        if(cursor.getCount() > 0 && cursor.moveToFirst()) {
            IsRecurring = cursor.getString(cursor.getColumnIndex("IsRecurring"));
        }
        cursor.close();
        hvacDB.close();
        return IsRecurring;
    }
    /**
     * Returns the call type's name, or "" for an unknown ID.
     */
    public static String getServiceCallTypeName(Context context,String ID) {
        SQLiteDatabase hvacDB = Utls.getDbObject(context);
        String Name = "";
        String query = "SELECT ServiceCallType FROM hvac_service_call_type WHERE ID = ?";
        Cursor cursor = hvacDB.rawQuery(query, new String[]{ID});
        if(cursor.getCount() > 0 && cursor.moveToFirst()) {
            Name = cursor.getString(cursor.getColumnIndex("ServiceCallType"));
        }
        cursor.close();
        hvacDB.close();
        return Name;
    }
    /**
     * Returns the dealer's DealerPayMethods text, or "" without a dealer row.
     */
    static String getDealerPayMethods(Context context) {
                String dealerPayMethods="";
                SQLiteDatabase hvacDatabase = Utls.getDbObject(context);
                String query = "SELECT DealerPayMethods FROM dealer";
                Cursor dealerCursor = hvacDatabase.rawQuery(query, null);
                if(dealerCursor.getCount() > 0 && dealerCursor.moveToFirst()) {
                       dealerPayMethods = dealerCursor.getString(dealerCursor.getColumnIndex("DealerPayMethods"));
                }
                dealerCursor.close();
                hvacDatabase.close();
                return dealerPayMethods;
         }

    /**
     * Returns the stored IsCayanUsing value, defaulting to 1 when the dealer table is empty.
     */
    static int getIsCayanUsing(Context context) {
                int IsChkayanUsing=1;
                SQLiteDatabase hvacDatabase = Utls.getDbObject(context);
                String query = "SELECT IsCayanUsing FROM dealer";
                Cursor dealerCursor = hvacDatabase.rawQuery(query, null);
                if(dealerCursor.getCount() > 0 && dealerCursor.moveToFirst()) {
                    IsChkayanUsing = dealerCursor.getInt(dealerCursor.getColumnIndex("IsCayanUsing"));
                }
                dealerCursor.close();
                hvacDatabase.close();
                return IsChkayanUsing;
         }
    
    //to get Date type
    public static Date getDate(String dateStr){
        // Parses "yyyy-MM-dd" in the default locale and time zone and returns null when parsing
        // fails. SimpleDateFormat.parse ignores trailing text after the date, so a full timestamp
        // also parses.
        Date retDate = null;
        SimpleDateFormat setFormat= new SimpleDateFormat("yyyy-MM-dd");
        try {
            retDate = setFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return retDate;
    }
    
    //to format a calendar date as yyyy-MM-dd
    public static String getFormatedDate(Calendar cal){
        // Month and day are zero-padded to two digits and the year to four, so the output always
        // has the fixed "yyyy-MM-dd" width.
        int month, day, year;
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH) +1;//for getting correct month numbr.
        day= cal.get(Calendar.DAY_OF_MONTH);
        String newMonth = String.format("%02d", month);
        String newDay = String.format("%02d", day);
        String newYear = String.format("%04d", year);
        return newYear+"-"+newMonth+"-"+newDay;
    }
    
    // Update recurr end date in invoice master table 
    public static void setReccurringEndDate(Context context,String InvoiceID,int isMonthly,String CurrPer_T,
                                            String CurrPer_F,String frequency,String Desc,int isAutoRenew,String Years){
        
        // A monthly plan ends Occ months after CurrPer_F, with Occ read from the "SA" preferences.
        // Other plans end at CurrPer_T, or at "0000-00-00" for an auto-renewing annual plan. An
        // existing end date is replaced only when it is not later than the new one. Finally, a
        // non-declined recurring annual agreement item on the invoice sets the end date to
        // "0000-00-00" and supplies its type and description.
        SharedPreferences prefsForOcc = context.getSharedPreferences("SA", context.MODE_PRIVATE);
        int Occ = Integer.parseInt(prefsForOcc.getString("Occurrence","0"));
        Date RecurrEndDate = null;
        String rCreatedDate = "";
        String CreatedAt;
        SQLiteDatabase database = context.openOrCreateDatabase("hvac",context.MODE_PRIVATE, null);
        Cursor checkCursor = database.rawQuery("SELECT RecurrEndDate,CreatedAt From hvac_inv_invoice_master Where InvoiceID = ?", new String[]{InvoiceID});

        if(checkCursor.moveToFirst()) {
            CreatedAt=checkCursor.getString(checkCursor.getColumnIndex("CreatedAt"));
            rCreatedDate = checkCursor.getString(checkCursor.getColumnIndex("RecurrEndDate"));
            if (rCreatedDate != null && !rCreatedDate.isEmpty()) {
                RecurrEndDate=getDate(rCreatedDate);
            }
            getDate(CreatedAt);
        }
        checkCursor.close();
        
         // if is monthly
        if(isMonthly == 1){
            Calendar RcurPerF = Calendar.getInstance();
            RcurPerF.setTime(getDate(CurrPer_F));
            // Example: Occ 12 with a start in month M gives an end in month M of the following
            // year.
            RcurPerF.add(Calendar.MONTH, Occ);
         if (rCreatedDate != null && !rCreatedDate.isEmpty()) {
                if (!RecurrEndDate.after(RcurPerF.getTime())) {
                    String query1 = "UPDATE hvac_inv_invoice_master SET IsRecurring = 1,RecurrEndDate = ? ,RecurrFrequency = ?  ,RecurrDesc = ? WHERE InvoiceID = ?";
                     database.execSQL(query1, new Object[]{getFormatedDate(RcurPerF), frequency, Desc, InvoiceID});
              }
            } else {
                String query1 = "UPDATE hvac_inv_invoice_master SET IsRecurring = 1,RecurrEndDate = ? ,RecurrFrequency = ?  ,RecurrDesc = ? WHERE InvoiceID = ?";
                database.execSQL(query1, new Object[]{getFormatedDate(RcurPerF), frequency, Desc, InvoiceID});
              }
        }
        else{
           // "Annual With Monthly" is treated as monthly and stored as "AnnualPayMonthly" with a
           // duration of 1. Other frequencies store Years as the duration, cast to a number by
           // SQLite.
           if (frequency.equalsIgnoreCase("Annual With Monthly")) {
                isMonthly = 1;
              }

            if (isMonthly == 1) {
                frequency = "AnnualPayMonthly";
              }

            String recurrDuration = "1";
            if (!frequency.equalsIgnoreCase("AnnualPayMonthly")) {
                recurrDuration = Years;
              }
            String perToCalendar = "";
            if (frequency.equalsIgnoreCase("Annual") && isAutoRenew == 1) {
                perToCalendar = "0000-00-00";
              } else {
                perToCalendar = CurrPer_T;
              }
            if (rCreatedDate != null && !rCreatedDate.isEmpty()) {
                if (!RecurrEndDate.after(getDate(perToCalendar))) {
                    String query1 = "UPDATE hvac_inv_invoice_master SET IsRecurring = 1,RecurrEndDate = ? ,RecurrFrequency = ?  ,RecurrDesc = ?,RecurrDuration=CAST(? AS NUMERIC)" +
                            " WHERE InvoiceID = ?";
                      database.execSQL(query1, new Object[]{perToCalendar, frequency, Desc, recurrDuration, InvoiceID});
                  }
            } else {
                String query1 = "UPDATE hvac_inv_invoice_master SET IsRecurring = 1,RecurrEndDate = ? ,RecurrFrequency = ?  ,RecurrDesc = ?,RecurrDuration=CAST(? AS NUMERIC)" +
                        " WHERE InvoiceID = ?";
                  database.execSQL(query1, new Object[]{perToCalendar, frequency, Desc, recurrDuration, InvoiceID});
              }
        }

        String queryCart = "SELECT Years,SAType,Description From hvac_inv_invoice_cart Where IsRecurring = 1 AND IsDeclined != 1 AND ItemType = 'Service Agreement' AND SAType='Annual' AND InvoiceID = ?";
        Cursor cursorCart = database.rawQuery(queryCart, new String[]{InvoiceID});
        if(cursorCart.getCount()>0 && cursorCart.moveToNext()){
            String CartProdDesc = cursorCart.getString(cursorCart.getColumnIndex("Description"));
            String CartYears = cursorCart.getString(cursorCart.getColumnIndex("Years"));
            String CartSAType = cursorCart.getString(cursorCart.getColumnIndex("SAType"));
            // A cart Years of "0" leaves RecurrDuration unchanged; any other value overwrites it.
            // args2 must list its values in placeholder order, with InvoiceID last.
            String query2 = "UPDATE hvac_inv_invoice_master SET RecurrEndDate = '0000-00-00' ,RecurrFrequency = ?  ,RecurrDesc = ?";
            Object[] args2 = new Object[]{CartSAType, CartProdDesc, InvoiceID};
            if(!CartYears.equalsIgnoreCase("0")) {
                query2 = query2 + ", RecurrDuration=CAST(? AS NUMERIC)";
                args2 = new Object[]{CartSAType, CartProdDesc, CartYears, InvoiceID};
            }
            query2 = query2 + " WHERE InvoiceID = ?";
            database.execSQL(query2, args2);
        }
        cursorCart.close();
    }
    /**
     * Returns the agreement's IsAutoRenew flag, or 0 when unknown.
     */
    public static int IsSaAutoRenew(Context ctx, String ServAgrID){
        int id=0;
        SQLiteDatabase dbObj=Utls.getDbObject(ctx);
        Cursor csr=dbObj.rawQuery("SELECT IsAutoRenew FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ?",new String[]{""+ServAgrID});
        if(csr.getCount()>0 && csr.moveToFirst())
            id=csr.getInt(csr.getColumnIndex("IsAutoRenew"));
        csr.close();
        return id;
    }


    /**
     * Returns the master agreement ID behind a customer agreement ID. It checks customer
     * agreements and cart rows with a non-zero ServAgrMasterPID. The first row of the UNION result
     * is used, and "" is returned when neither source matches.
     */
    public static String getServiceAgreementPID(Context ctx, String servAgrID){
        String id="";
        SQLiteDatabase dbObj=Utls.getDbObject(ctx);
        Cursor csr=dbObj.rawQuery("SELECT sa.ServiceAgreementID as ServiceAgreementID "+
                "FROM hvac_inv_customer_service_agreement as csa join hvac_inv_service_agreement as sa " +
                "ON csa.ServAgrMasterPID = sa.ServiceAgreementID  WHERE csa.ServiceAgreementID= ? "+
                "UNION "+
                "SELECT ServAgrMasterPID as ServiceAgreementID "+
                "FROM hvac_inv_invoice_cart WHERE ServiceAgreementID = ? AND ServAgrMasterPID != 0 ",new String[]{servAgrID, servAgrID});
        if(csr.getCount()>0 && csr.moveToFirst()){
            id= csr.getString(csr.getColumnIndex("ServiceAgreementID"));
        }
        csr.close();
        return id;
    }

    /**
     * Returns the master agreement's Description, or "" when unknown.
     */
    public static String getServiceAgreementName(Context ctx, String servAgrID){
        String id="";
        SQLiteDatabase dbObj=Utls.getDbObject(ctx);
        Cursor csr=dbObj.rawQuery("SELECT Description " +
                        "FROM hvac_inv_service_agreement "+
                        "WHERE ServiceAgreementID = ?",
                new String[]{servAgrID});
        if(csr.getCount()>0 && csr.moveToFirst()){
            id= csr.getString(csr.getColumnIndex("Description"));
        }
        csr.close();
        return id;
    }

    // Only the first matching row is checked
    public static boolean isRecurringCompletedInv(Context ctx, String invoiceID)  {
        // True when IsRecurring is 1 or 2 and the status is "Complete & Paid", compared ignoring
        // case.
        boolean flag=false;
        SQLiteDatabase dbObj=Utls.getDbObject(ctx);
        int csrInt;
        Cursor csr = dbObj.rawQuery("SELECT IsRecurring,InvoiceStatus FROM hvac_inv_invoice_master where InvoiceID=?", new String[]{invoiceID});
        if(csr.getCount()>0 && csr.moveToNext()){
            csrInt= csr.getInt(csr.getColumnIndex("IsRecurring"));
            String str= csr.getString(csr.getColumnIndex("InvoiceStatus"));
            if((csrInt==1 || csrInt==2) && str.equalsIgnoreCase("Complete & Paid"))
            {
                flag=true;
            }
        }
        csr.close();
        return flag;
    }

    /**
     * Returns IsDiagnosticFeeTaxable as stored. The tax methods check it for 1 and -1, and 0, also
     * returned for an unknown invoice, never taxes the fee.
     */
    public static int IsDiagnosticTaxableOnInvoice(Context ctx, String invID){
        int isDiagFeeTaxable=0;
        SQLiteDatabase dbObj=Utls.getDbObject(ctx);
        Cursor csr=dbObj.rawQuery("SELECT IsDiagnosticFeeTaxable FROM hvac_inv_invoice_master WHERE InvoiceID = ?",new String[]{""+invID});
        if(csr.getCount()>0 && csr.moveToFirst())
            isDiagFeeTaxable=csr.getInt(csr.getColumnIndex("IsDiagnosticFeeTaxable"));
        csr.close();
        return  isDiagFeeTaxable;
    }

    /**
     * Returns InvoiceNo for the given invoice ID, or "" when unknown. Unlike the one-argument
     * getInvoiceNo, it does not depend on the active customer.
     */
    public static String getInvoiceNo(Context ctx, String invID){
        String strInvoiceNo="";
        SQLiteDatabase dbObj=Utls.getDbObject(ctx);
        Cursor csr=dbObj.rawQuery("SELECT InvoiceNo FROM hvac_inv_invoice_master WHERE InvoiceID = ?",new String[]{""+invID});
        if(csr.getCount()>0 && csr.moveToFirst())
            strInvoiceNo=csr.getString(csr.getColumnIndex("InvoiceNo"));
        csr.close();
        return  strInvoiceNo;
    }

    /**
     * Formats the invoice's billing address as "Street1, Street2, City, State Zip", leaving out
     * Street2 when blank. An unknown invoice yields ", ,  " built from the empty defaults.
     */
    public static String getInvoiceCustomerLoc(Context ctx, String InvoiceID){
        String str="";
        String street1="", street2="", city="", state="", zip="";
        SQLiteDatabase dbObj=Utls.getDbObject(ctx);
        Cursor csr=dbObj.rawQuery("SELECT Street1,Street2,City,State,Zip FROM hvac_inv_invoice_master WHERE InvoiceID = ?",new String[]{InvoiceID});
        if(csr.getCount()>0 && csr.moveToFirst()){
            street1=csr.getString(csr.getColumnIndex("Street1"));
            street2=csr.getString(csr.getColumnIndex("Street2"));
            city=csr.getString(csr.getColumnIndex("City"));
            state=csr.getString(csr.getColumnIndex("State"));
            zip=csr.getString(csr.getColumnIndex("Zip"));
        }

        if(street2!=null) {
            String s = street2.trim();
            if (!(s.equals("")))
                street1 = street1 + ", " + s;
        }
        str = street1 + ", " + city + ", " + state+" "+zip;
        csr.close();
        return str;
    }
    /**
     * Returns the invoice's WebSynchFlag, or 0 for an unknown invoice.
     */
    public static int getWebSynchFlag(Context ctx, String invID){
        int iWebSynchFlag=0;
        SQLiteDatabase dbObj=Utls.getDbObject(ctx);
        Cursor csr=dbObj.rawQuery("SELECT WebSynchFlag FROM hvac_inv_invoice_master WHERE InvoiceID = ?",new String[]{invID});
        if(csr.getCount()>0 && csr.moveToFirst())
            iWebSynchFlag=csr.getInt(csr.getColumnIndex("WebSynchFlag"));
        csr.close();
        return iWebSynchFlag;
    }
    /**
     * Returns the dealer's InvGenCommEmailToCust text from hvac_textsms_cms, or "" when there is
     * none.
     */
    public static String getInvGenCommEmailToCust(Context ctx){
        String invCommEmail="";
        SQLiteDatabase dbObj=Utls.getDbObject(ctx);
        Cursor csr=dbObj.rawQuery("SELECT InvGenCommEmailToCust FROM hvac_textsms_cms WHERE DealerID=?",new String[]{Dealer.getInstance(ctx).getID()+""});
        if(csr.getCount()>0 && csr.moveToFirst()){
            invCommEmail=csr.getString(csr.getColumnIndex("InvGenCommEmailToCust"));
        }
        csr.close();
        return invCommEmail;
    }

    /**
     * Returns [RepairTaskUUID, CartUUID] for the part's relation row, or an empty list when no row
     * exists or a lookup error occurs.
     */
    public static ArrayList getRepairTaskUUID_CartUUID(Context ctx, String RepairPartUUID ){
        ArrayList list=new ArrayList();
        try {
            SQLiteDatabase dbObj=Utls.getDbObject(ctx);
            Cursor csr=dbObj.rawQuery("SELECT RepairTaskUUID,CartUUID FROM hvac_repair_task_part_invoice_relation WHERE " +
                    "RepairPartUUID=?",new String[]{RepairPartUUID+""});
            if(csr.getCount()>0 && csr.moveToFirst()){
                String RepairTaskUUID=csr.getString(csr.getColumnIndex("RepairTaskUUID"));
                String CartUUID=csr.getString(csr.getColumnIndex("CartUUID"));

                list.add(0,RepairTaskUUID);
                list.add(1,CartUUID);
            }
            csr.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }

        return list;
    }

    /**
     * Prices an on-the-fly repair task from dealer rates. The input's ServiceAgreementPrice is
     * read as labour hours and its RegularPrice as part cost. Labour is priced at the regular,
     * overtime and discounted rates. Part cost is adjusted, taxed and marked up through
     * part_markup. Extra cost, credit card and rounding rules follow. With isSave 1, a repair_part
     * row (when there is a part cost) and a repair_task row are inserted. The JSON is updated in
     * place and returned.
     */
    public static JSONObject calculateOntheFlyRepairTask(Context context, JSONObject jsonObject,int isSave){
        JSONObject returnJson=jsonObject;
        SQLiteDatabase dbObject=Utls.getDbObject(context);
        String currentDate=getCurrentDateTime();
        try {
            String TaskID="";
            String Description;
            try {
                TaskID=jsonObject.getString("TaskID");
                Description = jsonObject.getString("Description");
            }catch (Exception e){
                Description="";
                e.printStackTrace();
            }

            // A missing or non-numeric value throws, and the outer handler catches it, so the
            // input object is returned unchanged.
            double LaborHrs=Double.valueOf(jsonObject.getString("ServiceAgreementPrice"));
            double PartCost=Double.valueOf(jsonObject.getString("RegularPrice"));

            double objMarkupPrice=0.0;

            double objCreditCardRate=Dealer.getInstance(context).getCreditCardRate();
            double objDiscountRate=Double.valueOf(Dealer.getInstance(context).getDiscountRate());
            double objRegularRate=Double.valueOf(Dealer.getInstance(context).getRegularRate());
            double objOvertimeRate=Double.valueOf(Dealer.getInstance(context).getOvertimeRate());
            Dealer.getInstance(context).getCustomPartMarkup();
            double dblTaxRate=Dealer.getInstance(context).getTaxRate();
            double dblAdjustment=Dealer.getInstance(context).getAdjustment();
            String strAdjustmentType=Dealer.getInstance(context).getAdjustmentType();
            double dblAdditCostTime=Dealer.getInstance(context).getAdditCostTime();
            String strAdditCostTimeType=Dealer.getInstance(context).getAdditCostTimeType();

            double objTotalPrice=0.0;
            double dblAdjustedCost=0.0;
            double dblTaxAmount=0.0;
            double dblAdjustedCostWithMarkup=0.0;
            double objCost=0.0;
            double Regular_Price=0.0;
            double Premium_Price=0.0;
            double Preferred_Price=0.0;
            double Regular_LaborPrice=0.0;
            double Premium_LaborPrice=0.0;
            double Preferred_LaborPrice=0.0;
            double Regular_PartMarkupPrice=0.0;
            double Premium_PartMarkupPrice=0.0;
            double Preferred_PartMarkupPrice=0.0;
            double Regular_LaborMarkupPrice=0.0;
            double Premium_LaborMarkupPrice=0.0;
            double Preferred_LaborMarkupPrice=0.0;


            if(PartCost!=0.0) {
                objCost = (1 * PartCost) + (0 * 0);
            }

            // The adjustment is a fraction: type "Lower" multiplies by 1 − adjustment and anything
            // else by 1 + adjustment, and the tax rate is then applied to the adjusted cost.
            // Example: cost 50, "Lower" 0.1 and tax 0.08 give 45 and 3.6.
            if(objCost>0.00) {
                double adjustmentFactor;
                if(strAdjustmentType.equals("Lower"))
                    adjustmentFactor=1-dblAdjustment;
                else
                    adjustmentFactor=1+dblAdjustment;

                dblAdjustedCost=(1 * objCost * (adjustmentFactor))+(0 * 0);
                dblTaxAmount=dblAdjustedCost * (dblTaxRate);
            }else{
                dblAdjustedCost=objCost;
            }

            Cursor csrMarkupPrice = null;
            if (PartCost != 0.0) {
                // The markup tier is the active row whose Low_Price is at or below the adjusted
                // cost and whose High_Price is highest. With no tier the multiplier is 0, and no
                // part markup is added.
                csrMarkupPrice = dbObject.rawQuery("SELECT Low_Price,High_Price,Multiplier FROM part_markup WHERE Active=? AND Low_Price<=? ORDER BY High_Price DESC", new String[]{"1", dblAdjustedCost + ""});
                if (csrMarkupPrice.getCount() > 0 && csrMarkupPrice.moveToFirst()) {
                    objMarkupPrice = csrMarkupPrice.getDouble(csrMarkupPrice.getColumnIndex("Multiplier"));
                }else {
                    objMarkupPrice =0;
                }
                csrMarkupPrice.close();
            }
            // With multiplier 2, the example gives a part total of 3.6 + 2 × 45 = 93.6 added to
            // each price, and a marked-up cost of 2 × 50 = 100, measured from the unadjusted cost.
            if(objCost>0.0) {
                if (objMarkupPrice > 0) {
                    objTotalPrice=((dblTaxAmount + (objMarkupPrice * dblAdjustedCost)));
                    dblAdjustedCostWithMarkup=objMarkupPrice * (objCost * (1));
                }
            }

            // Example without a part: 2 hours at regular rate 100 and overtime rate 150 give
            // regular 200 and premium 300, and a 10 percent discount gives preferred 180.
            Premium_Price=LaborHrs*objOvertimeRate;
            Premium_Price=Premium_Price+objTotalPrice;
            Regular_Price=LaborHrs*objRegularRate;
            Regular_Price=Regular_Price+objTotalPrice;
            Preferred_Price=(Regular_Price)-((objDiscountRate * (Regular_Price))/100);

            Regular_LaborPrice=LaborHrs*objRegularRate;
            Premium_LaborPrice=LaborHrs*objOvertimeRate;
            Preferred_LaborPrice=(Regular_LaborPrice)-((objDiscountRate *(Regular_LaborPrice))/100);
            //calculate costTime add [Start]
            if(strAdditCostTimeType.equals("FixedAmt") || (strAdditCostTimeType.equals("LaborHrs") && dblAdditCostTime != 0.0)){
                double dbl_Regular_Price=0.0;
                double dbl_Premium_Price=0.0;;
                double dbl_Preferred_Price=0.0;;
                if(strAdditCostTimeType.equals("FixedAmt"))
                {
                    dbl_Regular_Price=dblAdditCostTime;
                    dbl_Premium_Price=dblAdditCostTime;;
                    dbl_Preferred_Price=dblAdditCostTime;;
                }
                if(strAdditCostTimeType.equals("LaborHrs"))
                {
                    dbl_Regular_Price=dblAdditCostTime * objRegularRate;
                    dbl_Premium_Price=dblAdditCostTime * objOvertimeRate;
                    dbl_Preferred_Price=dblAdditCostTime * objRegularRate;
                }
                Regular_Price=Regular_Price+dbl_Regular_Price;
                Premium_Price=Premium_Price+dbl_Premium_Price;
                Preferred_Price=Preferred_Price+dbl_Preferred_Price;

                Regular_LaborPrice=Regular_LaborPrice+dbl_Regular_Price;
                Premium_LaborPrice=Premium_LaborPrice+dbl_Premium_Price;
                Preferred_LaborPrice=Preferred_LaborPrice+dbl_Preferred_Price;

            }
            //calculate costTime add [End]
            if(objCreditCardRate>0){
                Regular_Price=Math.round((Regular_Price)/objCreditCardRate);
                Premium_Price=Math.round((Premium_Price)/objCreditCardRate);
                Regular_LaborPrice=Math.round(Regular_LaborPrice);
                Premium_LaborPrice=Math.round(Premium_LaborPrice);
                Preferred_LaborPrice=Math.round(Preferred_LaborPrice);

            }else{
                Regular_Price=Math.round((Regular_Price));
                Premium_Price=Math.round((Premium_Price));
            }
            Regular_PartMarkupPrice=dblAdjustedCostWithMarkup - PartCost;
            Premium_PartMarkupPrice=dblAdjustedCostWithMarkup - PartCost;
            Preferred_PartMarkupPrice=dblAdjustedCostWithMarkup - PartCost;

            // Preferred is recomputed from the final regular price, replacing the earlier value
            // and its extra-cost addition: regular 206 with 10 percent gives 185.4, rounded to
            // 185.
            Preferred_Price=(Regular_Price)-(((objDiscountRate) * (Regular_Price))/100);
            Preferred_Price=Math.round(Preferred_Price);

            if(PartCost<=0){
                objCost=0.0;
                Regular_PartMarkupPrice=0.0;
                Premium_PartMarkupPrice=0.0;
                Preferred_PartMarkupPrice=0.0;
            }

            String repairId="";

            // The task is attached to the repair named "On the Fly" and to its category. When
            // those rows are missing, the IDs and names stay empty.
            Cursor csr = dbObject.rawQuery("SELECT ID,Name,Repair_Category_ID,Description FROM repair WHERE Name=?", new String[]{"On the Fly"});
            String repairCategoryId = "";
            String repairName = "";
            String repairDescription = "";
            String repairCategoryName = "";
            if (csr.getCount() > 0 && csr.moveToFirst()) {
                repairId = csr.getString(csr.getColumnIndex("ID"));
                repairName=csr.getString(csr.getColumnIndex("Name"));
                repairCategoryId=csr.getString(csr.getColumnIndex("Repair_Category_ID"));
                repairDescription=csr.getString(csr.getColumnIndex("Description"));
            }
            csr.close();

            Cursor csrCategory = dbObject.rawQuery("SELECT Name FROM repair_category WHERE ID=?", new String[]{repairCategoryId});
            if (csrCategory.getCount() > 0 && csrCategory.moveToFirst()) {
                repairCategoryName=csrCategory.getString(csrCategory.getColumnIndex("Name"));
            }
            csrCategory.close();

            if(isSave==1){
                ContentValues values = new ContentValues();
                String repairTaskUUID=UUID.randomUUID().toString();
                String RepairPartUUID;

                // The saved part row repeats the adjustment and markup on its own. Example: part
                // 50 adjusted to 45, tax 3.6 and multiplier 2 give a part price of 93.6 and a
                // markup of 93.6 − 50 = 43.6, stored in the PartMarkupPrice columns.
                if(PartCost!=0.0) {
                    double partAdjustedCost;
                    double partTaxAmount;
                    if(PartCost > 0){
                        double partAdjustmentFactor;
                        if(strAdjustmentType.equals("Lower"))
                            partAdjustmentFactor=1-dblAdjustment;
                        else
                            partAdjustmentFactor=1+dblAdjustment;

                        partAdjustedCost=partAdjustmentFactor*PartCost;
                        partTaxAmount=dblTaxRate*partAdjustedCost;
                    }else{
                        partAdjustedCost=PartCost;
                        partTaxAmount=0.0;
                    }
                    double partPrice=partAdjustedCost+partTaxAmount;

                    Cursor csrPartMarkup = dbObject.rawQuery("SELECT Low_Price,High_Price,Multiplier FROM part_markup WHERE Active=? AND Low_Price<=? ORDER BY High_Price DESC", new String[]{"1", partAdjustedCost+""});
                    double partMarkupMultiplier;
                    if (csrPartMarkup.getCount() > 0 && csrPartMarkup.moveToFirst()) {
                        partMarkupMultiplier = csrPartMarkup.getDouble(csrPartMarkup.getColumnIndex("Multiplier"));
                    } else {
                        partMarkupMultiplier = 0;
                    }
                    csrPartMarkup.close();

                    double partCostWithMarkup;
                    if(PartCost > 0 && partMarkupMultiplier > 0) {
                        partCostWithMarkup=partAdjustedCost * partMarkupMultiplier;
                        partPrice=partCostWithMarkup+partTaxAmount;
                    }else{
                        partCostWithMarkup=partPrice;
                    }

                    double dbl_Part_Price = partPrice - PartCost;
                    RepairPartUUID = UUID.randomUUID().toString();
                    values.clear();
                    values.put("ID", 0);
                    values.put("RepairPartUUID", RepairPartUUID);
                    values.put("PartName", Description);
                    values.put("PartDescription", Description);
                    values.put("Labor_Hours", 0);
                    values.put("Active", 1);
                    values.put("Actual_Labor_Hours",0);
                    values.put("DealerSpecific_Preferred_Price",partPrice);
                    values.put("DealerSpecific_Regular_Price",partPrice);
                    values.put("DealerSpecific_Premium_Price",partPrice);
                    values.put("DealerSpecific_UseCalculatedPrice",1);
                    values.put("WebEditedDate",currentDate);
                    values.put("Regular_PartPrice",PartCost);
                    values.put("Premium_PartPrice",PartCost);
                    values.put("Preferred_PartPrice",PartCost);
                    values.put("Regular_LaborPrice",0.0);
                    values.put("Premium_LaborPrice",0.0);
                    values.put("Preferred_LaborPrice",0.0);
                    values.put("Regular_PartMarkupPrice",dbl_Part_Price);
                    values.put("Premium_PartMarkupPrice",dbl_Part_Price);
                    values.put("Preferred_PartMarkupPrice",dbl_Part_Price);
                    values.put("Regular_LaborMarkupPrice",0.0);
                    values.put("Premium_LaborMarkupPrice",0.0);
                    values.put("Preferred_LaborMarkupPrice",0.0);
                    values.put("SyncStatus",0);
                    values.put("AdjustedCost",partAdjustedCost);
                    values.put("TaxAmount",partTaxAmount);
                    values.put("AdjustedCostWithMarkup",partCostWithMarkup);
                    dbObject.insert("repair_part","",values);
                }else{
                    RepairPartUUID="";
                }
                // values is cleared and reused for the task row, and ID 0 plus fresh UUIDs
                // identify the new local rows.
                values.clear();
                values.put("ID", 0);
                values.put("RepairTaskUUID",repairTaskUUID);
                values.put("Repair_ID", repairId);
                values.put("Task_ID", TaskID);
                values.put("Name", TaskID);
                values.put("Labor_Hours", LaborHrs);
                values.put("Active", 1);
                values.put("Actual_Labor_Hours","0");
                values.put("Customer_Description",Description);
                values.put("Technical_Description","");
                values.put("DealerSpecific_Preferred_Price",Preferred_Price);
                values.put("DealerSpecific_Regular_Price",Regular_Price);
                values.put("DealerSpecific_Premium_Price",Premium_Price);
                values.put("DealerSpecific_IsDisplay",1);
                values.put("DealerSpecific_UseCalculatedPrice",1);
                values.put("WebEditedDate",currentDate);
                values.put("Regular_PartPrice",objCost);
                values.put("Premium_PartPrice",objCost);
                values.put("Preferred_PartPrice",objCost);
                values.put("Regular_LaborPrice",Regular_LaborPrice);
                values.put("Premium_LaborPrice",Premium_LaborPrice);
                values.put("Preferred_LaborPrice",Preferred_LaborPrice);
                values.put("Regular_PartMarkupPrice",Regular_PartMarkupPrice);
                values.put("Premium_PartMarkupPrice",Premium_PartMarkupPrice);
                values.put("Preferred_PartMarkupPrice",Preferred_PartMarkupPrice);
                values.put("Regular_LaborMarkupPrice",Regular_LaborMarkupPrice);
                values.put("Premium_LaborMarkupPrice",Premium_LaborMarkupPrice);
                values.put("Preferred_LaborMarkupPrice",Preferred_LaborMarkupPrice);
                values.put("IsFilterProgram",0);
                values.put("IsTaxable",1.0);
                values.put("SyncStatus",0);
                dbObject.insert("repair_task","",values);
                returnJson.put("RepairTaskUUID",repairTaskUUID);
                returnJson.put("RepairPartUUID",RepairPartUUID);
            }


//---update values inside custom serice agreement-----------------------------------
            try {
                // The JSON always receives the computed prices, even when nothing is saved, and
                // labour markups are reported as 0.
                returnJson.put("ServiceAgreementPrice", Preferred_Price);
                returnJson.put("RegularPrice", Regular_Price);
                returnJson.put("PremiumPrice", Premium_Price);
                returnJson.put("UseCalculatedPrice", 1);
                returnJson.put("LaborHrs", LaborHrs);
                returnJson.put("PartCost", PartCost);

                returnJson.put("TaskIDFK", "");
                returnJson.put("RepairID", repairId);
                returnJson.put("RepairName", "On the Fly");

                returnJson.put("Regular_PartPrice",objCost);
                returnJson.put("Premium_PartPrice",objCost);
                returnJson.put("Preferred_PartPrice",objCost);
                returnJson.put("Regular_LaborPrice",Regular_LaborPrice);
                returnJson.put("Premium_LaborPrice",Premium_LaborPrice);
                returnJson.put("Preferred_LaborPrice",Preferred_LaborPrice);
                returnJson.put("Regular_PartMarkupPrice",Regular_PartMarkupPrice);
                returnJson.put("Premium_PartMarkupPrice",Premium_PartMarkupPrice);
                returnJson.put("Preferred_PartMarkupPrice",Preferred_PartMarkupPrice);
                returnJson.put("Regular_LaborMarkupPrice",0.0);
                returnJson.put("Premium_LaborMarkupPrice",0.0);
                returnJson.put("Preferred_LaborMarkupPrice",0.0);
            }catch (Exception e){
                e.printStackTrace();
            }
//---update values inside custom serice agreement-----------------------------------
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return returnJson;
    }

    /**
     * Returns the hour of the dealer's work start time, read as "HH:mm:ss": "08:30:00" gives 8.0.
     */
    public static double getStartTime(Context context) {
        String time= Dealer.getInstance(context).getWorkStartTime();
        double iStartTime=Double.parseDouble(getFormatedDate(time,"HH:mm:ss","HH"));
        return iStartTime;
    }
    /**
     * True only when the invoice's IsServiceAgreement equals 1.
     */
    public static boolean getisServiceAgreement(Context ctx, String InvID){
        SQLiteDatabase dbObject=Utls.getDbObject(ctx);
        int flag=0;
        Cursor csrInvoice= dbObject.rawQuery("SELECT IsServiceAgreement FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{InvID});
        if(csrInvoice.getCount()>0 && csrInvoice.moveToFirst()){
           flag= csrInvoice.getInt(csrInvoice.getColumnIndex("IsServiceAgreement"));
        }
        csrInvoice.close();
        if (flag==1)
            return true;
        return false;

    }

    /**
     * True when the customer has an open invoice at the service location. An IsDowlinvAppmtSync of
     * 0 also excludes rows with DataStatus 1. When the dealer does not allow past invoices, only
     * invoices created today or later count.
     */
    public static boolean IsInvoiceExistInLocation(Context ctx, String customerID, String locationID, int IsDowlinvAppmtSync){
        SQLiteDatabase dbObject=Utls.getDbObject(ctx);
        String query="SELECT InvoiceID FROM hvac_inv_invoice_master Where CustomerID = ? AND ServiceLocationID = ? AND IsComplete = 0 ";
        if(IsDowlinvAppmtSync==0)
            query+=" AND DataStatus != "+1+" ";
        if(Dealer.getInstance(ctx).getAllowTechToPastInvoice()==0)
            query+=" AND Date(CreatedDate) >= '"+ getCurrentDate()+"'" ;
        Cursor csr= dbObject.rawQuery(query,new String[]{customerID, locationID});
        boolean flag=csr.getCount()>0;
        csr.close();
        return  flag;
    }
    /**
     * True when the invoice exists, ignoring rows with DataStatus 1 when the flag is true. Here
     * true adds the filter, whereas in IsInvoiceExistInLocation the int value 0 adds it.
     */
    public static boolean IsInvoiceExist(Context ctx, String InvoiceID, boolean IsDowlinvAppmtSync){
        SQLiteDatabase dbObject=Utls.getDbObject(ctx);
        String query="SELECT InvoiceID FROM hvac_inv_invoice_master Where InvoiceID = ? ";
        if(IsDowlinvAppmtSync)
            query+=" AND DataStatus != "+1+" ";
        Cursor csr= dbObject.rawQuery(query,new String[]{InvoiceID});
        boolean flag=csr.getCount()>0;
        csr.close();
        return  flag;
    }
    /**
     * True for a customer row that is not flagged IsDelete.
     */
    public static boolean IsCustomerExists(Context ctx, String CustomerID){
        SQLiteDatabase dbObject=Utls.getDbObject(ctx);
        Cursor csrCust= dbObject.rawQuery("SELECT CustomerID FROM Hvac_customer WHERE CustomerID = ? AND IsDelete = 0",new String[]{CustomerID});
        boolean flag=csrCust.getCount()>0;
        csrCust.close();
        return  flag;

    }
    /**
     * True when the report exists, ignoring rows with DataStatus 1 when the flag is true.
     */
    public static boolean IsDiagnosticExist(Context ctx, String DiagRefID, boolean IsDowlinvAppmtSync){
        SQLiteDatabase dbObject=Utls.getDbObject(ctx);
        String query="SELECT ReportID FROM hvac_diag_report Where ReportID = ? ";
        if(IsDowlinvAppmtSync)
            query+=" AND DataStatus != "+1+" ";
        Cursor csr= dbObject.rawQuery(query,new String[]{DiagRefID});
        boolean flag=csr.getCount()>0;
        csr.close();
        return  flag;
    }



    public static boolean IsScheduleExist(Context context, String ScheduleID,boolean isCheckDeletedRecord) {
        // optionally skip rows whose DataStatus is 1
        SQLiteDatabase dB = Utls.getDbObject(context);
        String sql =  "SELECT * FROM hvac_inv_schedule Where ScheduleID = ? ";
        if (isCheckDeletedRecord)
            sql = sql +" AND DataStatus != 1 ";

        Cursor cursor = dB.rawQuery(sql, new String[]{ScheduleID});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }
    /**
     * Converts "yyyy-MM-dd HH:mm:ss" to the English "MMM d, yyyy" form. Text that does not parse
     * is returned unchanged.
     */
    public static String getFormatedDate(String fullDate) {
        String FormattedDate = fullDate;
        SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        try {
            Date date = sdfSource.parse(fullDate);
            FormattedDate = sdf.format(date);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return FormattedDate;
    }
    /**
     * Reformats between any two patterns, with an empty input pattern defaulting to "yyyy-MM-dd
     * HH:mm:ss". Unparseable text is returned unchanged.
     */
    public static String getFormatedDate(String fullDate,String inputDateFormat,String expectedDateFormat) {
        String FormattedDate = fullDate;
        if (inputDateFormat.isEmpty())
            inputDateFormat = "yyyy-MM-dd HH:mm:ss";


        SimpleDateFormat sdfSource = new SimpleDateFormat(inputDateFormat, Locale.US);
        try {
            Date date = sdfSource.parse(fullDate);
            SimpleDateFormat sdf = new SimpleDateFormat(expectedDateFormat, Locale.US);
            FormattedDate = sdf.format(date);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return FormattedDate;
    }

    /**
     * True when the customer has a report at the location created today or later whose DataStatus
     * is not 1.
     */
    public static boolean IsDiagnosticExistInLocation(Context context, String customerID,String locationID) {
        SQLiteDatabase dB = Utls.getDbObject(context);
        Cursor cursor = dB.rawQuery("SELECT ReportID FROM hvac_diag_report Where CustomerID = ? AND LocationID = ? AND DataStatus != 1 AND DATE(CreatedDate) >= Date(?) ORDER BY CreatedDate DESC", new String[]{customerID,locationID,getCurrentDate()});
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * Uses the supplied database handle when one is given, otherwise the shared one. Returns ""
     * for an unknown invoice.
     */
    public static String getDiagnosticRefNoInvoice(Context context,SQLiteDatabase dB, String InvoiceID) {
        SQLiteDatabase db = dB==null?Utls.getDbObject(context):dB;

        Cursor cursor = db.rawQuery("SELECT DiagnosticRefNo FROM hvac_inv_invoice_master WHERE InvoiceID=? ", new String[]{InvoiceID});
        String DiagnosticRefNoInvoice = "";

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            DiagnosticRefNoInvoice = cursor.getString(cursor.getColumnIndex("DiagnosticRefNo"));
        }
        cursor.close();
        return DiagnosticRefNoInvoice;
    }

    /**
     * True when the invoice is already linked to that report in hvac_diag_invoice_relation.
     */
    public static boolean checkDiagRefInvExists(Context activity,SQLiteDatabase  db,String invoiceId,String diagnosticReportID) {
        SQLiteDatabase dbObject = db==null?Utls.getDbObject(activity):db;
        String query="SELECT DiagInvRelationID FROM hvac_diag_invoice_relation WHERE InvoiceID = ? AND DiagnosticID = ?";
        Cursor cursor=dbObject.rawQuery(query,new String[]{invoiceId,diagnosticReportID});
        boolean isExist=cursor.getCount()>0;
        cursor.close();
        return isExist;
    }

    /**
     * Builds a financing URL by adding query parameters to Url: the invoice's amount and number,
     * its billing contact, and the customer's first and last names. HttpUrl's builder
     * percent-encodes each value. Url must be a well-formed http or https URL, because
     * HttpUrl.parse returns null for anything else. An unknown invoice leaves every parameter
     * empty.
     */
    public static String getFinanceDetails(Context ctx,String Url,String CustomerID, String InvoiceID){
        String totalAmount="";
        String firstname="";
        String lastname="";
        String streetaddress="";
        String city="";
        String state="";
        String zip="";
        String phone="";
        String email="";
        String otheraddress="";
        String InvoiceNo="";


        SQLiteDatabase db=ctx.openOrCreateDatabase("hvac",0,null);

        Cursor cursor=db.rawQuery("SELECT InvoiceNo,Amount,Phone,Email,Street1 ,Street2,City ,State ,Zip FROM hvac_inv_invoice_master WHERE  InvoiceID = ?", new String[]{InvoiceID});
        if (cursor.moveToNext()){
            InvoiceNo=cursor.getString(cursor.getColumnIndex("InvoiceNo"));
            totalAmount=cursor.getString(cursor.getColumnIndex("Amount"));
            email=cursor.getString(cursor.getColumnIndex("Email"));
            phone=cursor.getString(cursor.getColumnIndex("Phone"));
            streetaddress =cursor.getString(cursor.getColumnIndex("Street1"));
            otheraddress=cursor.getString(cursor.getColumnIndex("Street2"));
            city=cursor.getString(cursor.getColumnIndex("City"));
            state=cursor.getString(cursor.getColumnIndex("State"));
            zip=cursor.getString(cursor.getColumnIndex("Zip"));
            // The names come from getCustomerDetails. For an unknown customer its bundle is empty,
            // so both names are null.
            firstname = getCustomerDetails(ctx, CustomerID).getString("FirstName");
            lastname = getCustomerDetails(ctx, CustomerID).getString("LastName");

        }
        cursor.close();
        db.close();

        HttpUrl parsedUrl = HttpUrl.parse(Url);

        HttpUrl.Builder httpBuilder = parsedUrl.newBuilder();
        httpBuilder.addQueryParameter("firstname",firstname);
        httpBuilder.addQueryParameter("lastname",lastname);
        httpBuilder.addQueryParameter("streetaddress",streetaddress);
        httpBuilder.addQueryParameter("city",city);
        httpBuilder.addQueryParameter("state",state);
        httpBuilder.addQueryParameter("zip",zip);
        httpBuilder.addQueryParameter("phone",phone);
        httpBuilder.addQueryParameter("email",email);
        httpBuilder.addQueryParameter("otheraddress",otheraddress);
        httpBuilder.addQueryParameter("orderId",InvoiceNo);
        httpBuilder.addQueryParameter("totalAmount",totalAmount);

        Log.e("httpBuilder",httpBuilder.toString());
        return httpBuilder.toString();
    }

    public static boolean IsInvoiceSynched(Context context,String InvoiceID){

        // A missing invoice row leaves IsSynced false.
        boolean IsSynced=false;

        SQLiteDatabase dB = Utls.getDbObject(context);

        // The result is 1 only when every term holds: each of the four signature fields is blank
        // or has its SyncStatus set, the cart, payment and linked diagnostic report tables have
        // no rows for this invoice with WebSynchFlag 0, and the master row's own WebSynchFlag is
        // set. The four bound values fill the four placeholders in order, so
        // adding a placeholder means adding an argument in the same position.
        Cursor cursor = dB.rawQuery("" + " SELECT ((CASE WHEN (SatisfactorySignature IS NULL OR SatisfactorySignature = '') THEN 1 ELSE SatisfactorySignatureSyncStatus END) AND (CASE WHEN (AuthenticationSignature IS NULL OR AuthenticationSignature = '') THEN 1 ELSE AuthenticationSignatureSyncStatus END) AND (CASE WHEN (ServiceAgreementSignature IS NULL OR ServiceAgreementSignature = '') THEN 1 ELSE ServiceAgreementSignatureSyncStatus END) AND (CASE WHEN (Initials IS NULL OR Initials = '') THEN 1 ELSE InitialsSyncStatus END) AND (CASE WHEN (SELECT COUNT(WebSynchFlag) FROM hvac_inv_invoice_cart Where InvoiceID = ? AND WebSynchFlag = 0) IS 0 THEN 1 ELSE 0 END) AND (CASE WHEN (SELECT COUNT(WebSynchFlag) FROM hvac_inv_payment Where InvoiceID = ? AND WebSynchFlag = 0) IS 0 THEN 1 ELSE 0 END) AND (CASE WHEN (SELECT COUNT(WebSynchFlag) FROM hvac_diag_report Where ReportID IN (SELECT DiagnosticID FROM hvac_diag_invoice_relation WHERE InvoiceID=?) AND WebSynchFlag = 0) IS 0 THEN 1 ELSE 0 END) AND WebSynchFlag ) AS WebSynchFlag  FROM hvac_inv_invoice_master WHERE InvoiceID=?" , new String[]{InvoiceID,InvoiceID,InvoiceID,InvoiceID});

        if (cursor.moveToNext()){

            if (cursor.getInt(cursor.getColumnIndex("WebSynchFlag"))==1){
                IsSynced=true;
            }
        }
        Log.e("TAG Invoice","IsSynced:"+IsSynced+"  "+ "SELECT ((CASE WHEN (SatisfactorySignature IS NULL OR SatisfactorySignature = '') THEN 1 ELSE SatisfactorySignatureSyncStatus END) AND (CASE WHEN (AuthenticationSignature IS NULL OR AuthenticationSignature = '') THEN 1 ELSE AuthenticationSignatureSyncStatus END) AND (CASE WHEN (ServiceAgreementSignature IS NULL OR ServiceAgreementSignature = '') THEN 1 ELSE ServiceAgreementSignatureSyncStatus END) AND (CASE WHEN (Initials IS NULL OR Initials = '') THEN 1 ELSE InitialsSyncStatus END) AND (CASE WHEN (SELECT COUNT(WebSynchFlag) FROM hvac_inv_invoice_cart Where InvoiceID = ? AND WebSynchFlag = 0) IS 0 THEN 1 ELSE 0 END) AND (CASE WHEN (SELECT COUNT(WebSynchFlag) FROM hvac_inv_payment Where InvoiceID = ? AND WebSynchFlag = 0) IS 0 THEN 1 ELSE 0 END) AND (CASE WHEN (SELECT COUNT(WebSynchFlag) FROM hvac_diag_report Where ReportID IN (SELECT DiagnosticID FROM hvac_diag_invoice_relation WHERE InvoiceID=?) AND WebSynchFlag = 0) IS 0 THEN 1 ELSE 0 END) AND WebSynchFlag ) AS WebSynchFlag  FROM hvac_inv_invoice_master WHERE InvoiceID=?");
        cursor.close();
        dB.close();

        return IsSynced;
    }

    /**
     * Returns the term's name, or "" when unknown.
     */
    public static String getBillingTermsName(Context context,String BillingTermID) {

        SQLiteDatabase dB = Utls.getDbObject(context);

        Cursor cursor = dB.rawQuery("SELECT  BillingTermName FROM hvac_inv_billing_terms Where BillingTermID = ?", new String[]{BillingTermID});
        String BillingTermName = "";
        if (cursor.getCount() > 0 && cursor.moveToNext())
            BillingTermName = cursor.getString(cursor.getColumnIndex("BillingTermName"));

        cursor.close();
        dB.close();
        return BillingTermName;
    }

    /**
     * Looks the ID up in repair_task, not in repair, and returns its Name, or "".
     */
    public static String getRepairName(Context context,String ID) {

        SQLiteDatabase dB = Utls.getDbObject(context);

        Cursor cursor = dB.rawQuery("SELECT  Name FROM repair_task Where ID = ?", new String[]{ID});
        String Name = "";
        if (cursor.getCount() > 0 && cursor.moveToNext())
            Name = cursor.getString(cursor.getColumnIndex("Name"));

        cursor.close();
        dB.close();
        return Name;
    }


    /**
     * The first argument picks the table. "esm_equipment_type", ignoring case, reads EqTypenName;
     * any other value reads CSTypeName from esm_complete_system_type.
     */
    public static String getEquipmentTypeName(Context context,String EquipmentTypeFrom,String EquipmentTypeID){

        SQLiteDatabase dB = Utls.getDbObject(context);

        Cursor cursor=null;
        if (EquipmentTypeFrom.equalsIgnoreCase("esm_equipment_type")){
            cursor=dB.rawQuery("SELECT EqTypenName as Name FROM esm_equipment_type Where ID = ?",new String[]{EquipmentTypeID});
        }else {
            cursor=dB.rawQuery("SELECT  CSTypeName as Name FROM esm_complete_system_type Where ID = ?",new String[]{EquipmentTypeID});
        }
        String Name = "";
        if (cursor.getCount() > 0 && cursor.moveToNext())
            Name = cursor.getString(cursor.getColumnIndex("Name"));

        cursor.close();
        return Name;
    }

    /**
     * True only when a linked diagnostic report still has WebSynchFlag 0; a linked report that is
     * already synced does not count.
     */
    public static boolean isDiagnosticLinkedToInvoice(Context context,String invoiceId) {
        SQLiteDatabase dB = Utls.getDbObject(context);
        String query = "SELECT * FROM hvac_diag_invoice_relation AS tb1 JOIN hvac_diag_report AS tb2 ON tb1.DiagnosticID=tb2.ReportID WHERE InvoiceID=? AND tb2.WebSynchFlag=0";
        Cursor cursor = dB.rawQuery(query,new String[]{String.valueOf(invoiceId)} );
        int count = cursor.getCount( );
        cursor.close( );
        return count>0;
    }

    /**
     * Returns the location's SalesTaxCode, with a missing row or a NULL value both turned into "".
     */
    public static String getSalesTaxCodeFromCusLoc(Context context, String LocationID){
        SQLiteDatabase dB = Utls.getDbObject(context);

        Cursor cursor=dB.rawQuery("SELECT SalesTaxCode FROM hvac_customer_location WHERE LocationID = ?",new String[]{LocationID});
        String SalesTaxCode="";
        if (cursor.moveToNext()){
            SalesTaxCode=cursor.getString(cursor.getColumnIndex("SalesTaxCode"));
        }
        if(SalesTaxCode==null){SalesTaxCode="";}
        cursor.close();
        return SalesTaxCode;
    }


    /**
     * True when the customer has an invoice created before today. A non-empty locationId limits
     * the search to that service location, or to that location and billLocationId when
     * billLocationId is not null.
     */
    public static boolean isPastInvoiceExist(Context context,String customerId,String locationId,String billLocationId){
        SQLiteDatabase dB=Utls.getDbObject(context);
        List<String> args=new ArrayList<>();
        String strQuery="SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID=?";
        args.add(String.valueOf(customerId));
        if (locationId!=null&&!locationId.isEmpty()){
            if (billLocationId==null){
                strQuery+=" AND ServiceLocationID = ?";
                args.add(locationId);
            }else{
                strQuery+=" AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
                args.add(locationId);
                args.add(billLocationId);
            }
        }
        strQuery+=" AND Date(CreatedDate) < ?";
        args.add(String.valueOf(getCurrentDate()));

        Cursor cursor=dB.rawQuery(strQuery,args.toArray(new String[0]));
        if (cursor.moveToNext()){
            cursor.close();
            return true;
        }else {
            return false;
        }

    }

    /**
     * Applies the same rules as isPastInvoiceExist to customer notes, comparing NotesDate before
     * today and matching LocationID.
     */
    public static boolean isPastCustomerNotesExist(Context context,String customerId,String locationId,String billLocationId){
        SQLiteDatabase dB=Utls.getDbObject(context);
        List<String> args=new ArrayList<>();
        String strQuery="SELECT NotesID FROM hvac_customer_notes WHERE CustomerID = ?";
        args.add(String.valueOf(customerId));
        if (locationId!=null&&!locationId.equals("")){
            if (billLocationId==null){
                strQuery+=" AND LocationID = ?";
                args.add(locationId);
            }else{
                strQuery+=" AND (LocationID = ? OR LocationID = ?)";
                args.add(locationId);
                args.add(billLocationId);
            }
        }
        strQuery+=" AND Date(NotesDate) < ?";
        args.add(String.valueOf(getCurrentDate()));

        Cursor cursor=dB.rawQuery(strQuery,args.toArray(new String[0]));
        if (cursor.moveToNext()){
            cursor.close();
            return true;
        }else {
            return false;
        }
    }

    /**
     * Appends a red asterisk and a space to each label through Html.fromHtml. Calling it twice on
     * the same view adds two asterisks.
     */
    public static void setAsterisk(TextView... textViews){
        for (TextView textView:textViews){
            textView.append(Html.fromHtml("<font color='red'>*</font> "));
        }
    }

    /**
     * Shows the view's tag text, as HTML, in a Balloon tooltip beside the view and dismisses it
     * after 1000 ms. The tag must be set, because toString is called on it. gravity 0 to 3 picks
     * top, right, bottom or left; any other value builds the balloon without showing it. bgColor
     * and txtColor are colour resource IDs.
     */
    public static void showToolTip(Context context, View view, int width, int height, int gravity, ArrowOrientation arrowOrientation,int bgColor,int txtColor){

        Balloon balloon = new Balloon.Builder(context)
                .setArrowSize(10)
                .setArrowOrientation(arrowOrientation)
                .setArrowPosition(0.5f)
                .setHeight(height)
                .setWidth(width)
                .setTextSize(14f)
                .setCornerRadius(4f)
                .setAlpha(0.9f)
                .setText(view.getTag().toString())
                .setTextColorResource(txtColor)
                .setTextIsHtml(true)
                .setBackgroundColorResource(bgColor)
                .setPadding(4)
                .build();

        if (gravity==0){ // for top
            balloon.showAlignTop(view);
        }else if (gravity==1){ // for right
            balloon.showAlignRight(view);
        }else if (gravity==2){ // for bottom
            balloon.showAlignBottom(view);
        }else if (gravity==3){ // for left
            balloon.showAlignLeft(view);
        }
        balloon.dismissWithDelay(1000L);
    }

    /**
     * Updates rows matching a where clause that has exactly one placeholder, bound to
     * WhereCaluseArgs, and returns the number of rows changed.
     */
    public static int updateDb(Context ctx,String TABLE_NAME,ContentValues contentValues,String WhereCaluse,String WhereCaluseArgs){
        SQLiteDatabase db=ctx.openOrCreateDatabase("hvac",0,null);

        int flag=db.update(TABLE_NAME,contentValues,WhereCaluse,new String[]{WhereCaluseArgs});

        return flag;

    }

    /**
     * Returns the schedule's IsRecurAppt, or 0 when unknown.
     */
    public static int checkIsRecurring(Context ctx, int ScheduleID){
        int IsRecurAppt=0;
        SQLiteDatabase db= Utls.getDbObject(ctx);
        Cursor cursor=db.rawQuery("Select IsRecurAppt from hvac_inv_schedule where ScheduleID='"+ScheduleID+"'",null);
        if (cursor.moveToFirst()){
            IsRecurAppt=cursor.getInt(cursor.getColumnIndex("IsRecurAppt"));
        }
        cursor.close();

        return IsRecurAppt;
    }

    /**
     * Reads the digit at index 3 of the APP_APPOINTMENTS permission string, so "1011" gives 1. A
     * shorter string or a non-digit character is caught, and the default 1 stays.
     */
    public static int checkIsAllowTechScheduleAdd(Context ctx){
        int Permission=1;
        SQLiteDatabase db= Utls.getDbObject(ctx);
        Cursor cursor=db.rawQuery("Select Permission from hvac_tech_permission where Module='APP_APPOINTMENTS'",null);
        if (cursor.moveToFirst()){
            try {
                Permission=Integer.parseInt(String.valueOf(cursor.getString(cursor.getColumnIndex("Permission")).charAt(3)));
            }catch (Exception ae){
                ae.printStackTrace();
            }
        }
        cursor.close();
        return Permission;
    }

    /**
     * Same as checkIsAllowTechScheduleAdd but reads index 1, so "1011" gives 0. The default is 1.
     */
    public static int checkIsAllowTechScheduleEdit(Context ctx){
        int Permission=1;
        SQLiteDatabase db= Utls.getDbObject(ctx);
        Cursor cursor=db.rawQuery("Select Permission from hvac_tech_permission where Module='APP_APPOINTMENTS'",null);
        if (cursor.moveToFirst()){
            try {
                Permission=Integer.parseInt(String.valueOf(cursor.getString(cursor.getColumnIndex("Permission")).charAt(1)));
            }catch (Exception ae){
                ae.printStackTrace();
            }
        }
        cursor.close();
        return Permission;
    }

    /**
     * Reads index 2 of the APP_OTHER_APPOINTMENTS permission. Unlike the appointment checks, the
     * default is 0 when there is no row or the character cannot be read.
     */
    public static int checkIsAllowMultiTech(Context ctx){
        int Permission=0;
        SQLiteDatabase db= Utls.getDbObject(ctx);
        Cursor cursor=db.rawQuery("Select Permission from hvac_tech_permission where Module='APP_OTHER_APPOINTMENTS'",null);
        if (cursor.moveToFirst()){
            try {
                Permission=Integer.parseInt(String.valueOf(cursor.getString(cursor.getColumnIndex("Permission")).charAt(2)));
            }catch (Exception ae){
                ae.printStackTrace();
            }
        }
        cursor.close();
        return Permission;
    }

    /**
     * Reads index 3 of APP_OTHER_APPOINTMENTS, with a default of 0.
     */
    public static int checkIsAllowMultiTechScheduleAdd(Context ctx){
        int Permission=0;
        SQLiteDatabase db= Utls.getDbObject(ctx);
        Cursor cursor=db.rawQuery("Select Permission from hvac_tech_permission where Module='APP_OTHER_APPOINTMENTS'",null);
        if (cursor.moveToFirst()){
            try {
                Permission=Integer.parseInt(String.valueOf(cursor.getString(cursor.getColumnIndex("Permission")).charAt(3)));
            }catch (Exception ae){
                ae.printStackTrace();
            }
        }
        cursor.close();
        return Permission;
    }

    /**
     * Reads index 1 of APP_OTHER_APPOINTMENTS, with a default of 0.
     */
    public static int checkIsAllowMultiTechScheduleEdit(Context ctx){
        int Permission=0;
        SQLiteDatabase db= Utls.getDbObject(ctx);
        Cursor cursor=db.rawQuery("Select Permission from hvac_tech_permission where Module='APP_OTHER_APPOINTMENTS'",null);
        if (cursor.moveToFirst()){
            try {
                Permission=Integer.parseInt(String.valueOf(cursor.getString(cursor.getColumnIndex("Permission")).charAt(1)));
            }catch (Exception ae){
                ae.printStackTrace();
            }
        }
        cursor.close();
        return Permission;

    }

    /**
     * Returns the schedule's IsGeneralAppt, or 0 when unknown.
     */
    public static int checkIsGeneralAppointment(Context ctx, int ScheduleID){
        int IsGeneralAppt=0;
        SQLiteDatabase db= Utls.getDbObject(ctx);
        Cursor cursor=db.rawQuery("Select IsGeneralAppt from hvac_inv_schedule where ScheduleID = '"+ScheduleID+"'",null);
        if (cursor.moveToFirst()){
            IsGeneralAppt=cursor.getInt(cursor.getColumnIndex("IsGeneralAppt"));
        }
        cursor.close();
        return IsGeneralAppt;
    }


    /**
     * True when the schedule's current status is in status category 2. An unknown schedule or an
     * unmatched status returns false.
     */
    public static boolean checkIsGeneralAppointmentCompleted(Context ctx,int ScheduleID){

        SQLiteDatabase db= Utls.getDbObject(ctx);
        Cursor cursor=db.rawQuery("Select schedule_status.StatusCategoryID from hvac_inv_schedule as schedule LEFT " +
                "JOIN hvac_inv_schedule_status as schedule_status ON schedule.CurrentStatusID = " +
                "schedule_status.StatusID  where  ScheduleID = '"+ScheduleID+"'",null);
        if (cursor.moveToFirst()){
            int StatusCategoryID=cursor.getInt(cursor.getColumnIndex("StatusCategoryID"));
            if (StatusCategoryID==2){
                return true;
            }
        }
        cursor.close();
        return false;
    }

    /**
     * Compares text log counts for a location. SCC is the location's TextLogReportCloudCount, and
     * SLC counts the customer's local hvac_sms_log rows. A primary location also counts rows with
     * ServLocPID '0'; a non-primary location with PID 0 counts all the customer's rows. Returns 2
     * when SLC exceeds LC + 20, else 1 when SCC exceeds SLC, else 0. Example: LC 10 and SLC 35
     * give 2; LC 30, SLC 35 and SCC 40 give 1.
     */
    public static int getLoadType(Context context, String ID, int CustomerPID, int LocationPID, int LC) {
        int SCC = 0, isPrime = 0, SLC = 0;
        SQLiteDatabase dB = Utls.getDbObject(context);
        Cursor cursor = dB.rawQuery("SELECT TextLogReportCloudCount,IsPrimary FROM hvac_customer_location WHERE LocationID = ?", new String[]{String.valueOf(ID)});
        if (cursor != null && cursor.moveToFirst()) {
            SCC = cursor.getInt(cursor.getColumnIndex("TextLogReportCloudCount"));
            isPrime = cursor.getInt(cursor.getColumnIndex("IsPrimary"));
            cursor.close();
        }
        String sqlCount = "SELECT count(ID) FROM hvac_sms_log WHERE CusPID = '" + CustomerPID + "'";
        if (isPrime == 1)
            sqlCount += " AND (ServLocPID = '" + LocationPID + "' OR ServLocPID='0')";
        else if (LocationPID != 0)
            sqlCount += " AND ServLocPID = '" + LocationPID + "'";
        Cursor cursorCount = dB.rawQuery(sqlCount, null);
        if (cursorCount != null && cursorCount.moveToFirst()) {
            SLC = cursorCount.getInt(0);
            cursorCount.close();
        }

        if (SLC > LC + 20) return 2;
        else if (SCC > SLC) return 1;
        else return 0;
    }

    /**
     * Uses the same local count and LC + 20 threshold as getLoadType, with the primary flag passed
     * in. Returns false when the count cannot be read.
     */
    public static boolean isLocalCountGreaterThanLimit(SQLiteDatabase dB, int CustomerPID, int LocationPID, int LC, int isPrime) {
        int SLC = 0;
        String sqlCount = "SELECT count(ID) FROM hvac_sms_log WHERE CusPID = '" + CustomerPID + "'";
        if (isPrime == 1)
            sqlCount += " AND (ServLocPID = '" + LocationPID + "' OR ServLocPID='0')";
        else if (LocationPID != 0)
            sqlCount += " AND ServLocPID = '" + LocationPID + "'";
        Cursor cursorCount = dB.rawQuery(sqlCount, null);
        if (cursorCount != null && cursorCount.moveToFirst()) {
            SLC = cursorCount.getInt(0);
            cursorCount.close();
            return SLC > LC + 20;
        }
        return false;
    }

    /**
     * True when another system with the same name, ignoring case, exists at the customer's
     * location. In edit mode the system being edited, identified by SystemID, is excluded. Errors
     * are printed and reported as false.
     */
    public static boolean checkSystemNameExists(Context ctx, SQLiteDatabase sqLiteDatabase, Bundle systemData){
        boolean systemNameExists=false;
        String str="SELECT SystemID FROM hvac_diag_system WHERE LOWER(SystemName) = LOWER(?) AND CustomerID =? AND LocationID = ? ";
        try {
            SQLiteDatabase db=sqLiteDatabase==null?Utls.getDbObject(ctx):sqLiteDatabase;
            boolean editMode=systemData.getBoolean("editMode");
            String[] args=new String[]{systemData.getString("SystemName"),systemData.getString("CustomerID"),systemData.getString("LocationID")};
            if (editMode) {
                str="SELECT SystemID FROM hvac_diag_system WHERE LOWER(SystemName) = LOWER(?) AND CustomerID =? AND LocationID = ?  AND SystemID != ?";
                args=new String[]{args[0],args[1],args[2],String.valueOf(systemData.getString("SystemID"))};
            }
            Cursor cursor=db.rawQuery(str,args);
            if (cursor.getCount()>0)
                systemNameExists=true;
            cursor.close();
        }catch (Exception ae){
            ae.printStackTrace();
        }
        return systemNameExists;
    }

    /**
     * Common operations for different screens : Invoice, Proposal.
     */

	/**
	 * Create new Service Agreement tune-ups for system.
	 */
	public static long createServiceAgreementTuneUps(Context context, Bundle bundle, ArrayList<String> completedTuneUpKeys) {
		// Generates tune-up rows for a customer agreement over its Years, using the master
		// agreement's tune-up dates. Fixed dates use the stored month and day. Flexible dates are
		// PeriodFrom plus FlexibleDateNum months when the pattern is "month". PeriodFrom must be
		// "yyyy-MM-dd", because it is cut by character position. Keys in completedTuneUpKeys,
		// written as "SystemID|date", mark matching rows as completed. Returns the sum of the row
		// IDs that the inserts return.
		SQLiteDatabase db = Utls.getDbObject(context);
		
		long returnValue = 0;
		String ServAgrID = bundle.getString("ServiceAgreementID");
		String ServAgrMasterID = bundle.getString("ServAgrMasterPID");
		String Years = bundle.getString("Years");
		String SystemID = bundle.getString("SystemID");
		String date = bundle.getString("PeriodFrom");
		String sql = "SELECT agreement.DateType, (CASE WHEN (CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE DATE(?, \"+\" || dates.FlexibleDateNum || \" \" || (CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END)) END) IS NULL THEN '' ELSE (CASE WHEN agreement.DateType = 'Fixed' THEN dates.TuneUpDate ELSE DATE(?, \"+\" || dates.FlexibleDateNum || \" \" || (CASE WHEN dates.FlexibleDateRecurPattern = 'month' COLLATE NOCASE THEN 'months' ELSE '' END)) END) END) AS TuneUpDate"
				+ " ,dates.FlexibleDateNum,dates.TuneUpLabel FROM hvac_inv_service_agreement_tuneup_dates AS dates INNER JOIN hvac_inv_service_agreement AS agreement ON dates.ServiceAgreementID = agreement.ServiceAgreementID"
				+ " WHERE dates.ServiceAgreementID = ?";
		Cursor curTuneUp = db.rawQuery(sql, new String[]{date, date, ServAgrMasterID});

		ArrayList<ServAgr> lstTuneUpDate = new ArrayList<ServAgr>();
		// The character positions are fixed: 0–3 hold the year, 5–6 the month and 8–9 the day.
		int fromDay = Integer.parseInt(date.subSequence(8, 10).toString());
		int fromMonth = Integer.parseInt(date.subSequence(5, 7).toString());
		int fromYear = Integer.parseInt(date.subSequence(0, 4).toString());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

		while (curTuneUp.moveToNext()) {
			ServAgr servAgr = new ServAgr();
			servAgr.setDate(curTuneUp.getString(curTuneUp.getColumnIndex("TuneUpDate")));
			servAgr.setDateType(curTuneUp.getString(curTuneUp.getColumnIndex("DateType")));
			servAgr.setFlexibleDateNum(curTuneUp.getInt(curTuneUp.getColumnIndex("FlexibleDateNum")));
			servAgr.setTuneUpLabel(curTuneUp.getString(curTuneUp.getColumnIndex("TuneUpLabel")));
			lstTuneUpDate.add(servAgr);
		}
		curTuneUp.close();
		int intYears = Integer.parseInt(Years);
		for (ServAgr ob : lstTuneUpDate) {
			String getDate = ob.getDate();
			String DateType = ob.getDateType();
			int FlexibleDateNum = ob.getFlexibleDateNum();
			String TuneUpLabel = ob.getTuneUpLabel();

			// Tune-ups whose computed date is empty are skipped. Only the "-MM-dd" tail is kept
			// and moved into the start year, so comparisons are by month and day within that year.
			if (!getDate.trim().isEmpty()) {
				String newmontdate = getDate.substring(4);
				String dbday = getDate.subSequence(8, 10).toString();
				String dbmonth = getDate.subSequence(5, 7).toString();
				String datefromTuneUpDb = fromYear + newmontdate;

				try {
					Date createdStartDate = simpleDateFormat.parse(datefromTuneUpDb);
					Date fromDateD = simpleDateFormat.parse(fromYear + "-" + fromMonth + "-" + fromDay);

					// Tune-up date still ahead in the starting year: begin with that year
					if (!createdStartDate.before(fromDateD) && !createdStartDate.equals(fromDateD)) {
						for (int yearIndex = 0; yearIndex < intYears; yearIndex++) {
							int year = fromYear + yearIndex;
							String date1;
							// A February 29 tune-up falling in a year not divisible by 4 becomes
							// March 1 of that year.
							if (year % 4 != 0) {
								if (dbday.equals("29") && (dbmonth.equals("02") || dbmonth.equals("2")))
									date1 = String.valueOf(fromYear + yearIndex) + '-' + "03-01";
								else
									date1 = String.valueOf(fromYear + yearIndex) + '-' + dbmonth + '-' + dbday;
							} else
								date1 = String.valueOf(fromYear + yearIndex) + '-' + dbmonth + '-' + dbday;

							String tuneUpKey = SystemID + '|' + date1;
							String tuneUpID = UUID.randomUUID().toString();
							ContentValues values = new ContentValues();
							values.put("TuneUpID", tuneUpID);
							values.put("ServAgrID", ServAgrID);
							values.put("TuneupDate", date1);
							values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
							values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
							// The completion key uses the generated date, so a previous completion
							// carries over only when the regenerated date is identical.
							if (completedTuneUpKeys != null && completedTuneUpKeys.contains(tuneUpKey)) {
								values.put("TuneupCompletedStatus", 1);
								values.put("TuneupCompletedDate", InvoiceUtls.getCurrentDateTime());
							}
							values.put("TuneUpLabel", TuneUpLabel);
							returnValue += db.insert("hvac_inv_customer_service_agreement_tuneup", null, values);
						}
					} else {
						for (int yearIndex = 1; yearIndex <= intYears; yearIndex++) {
							int year;
							// Years start at the start year when a flexible tune-up has offset 0,
							// or when a non-flexible tune-up falls exactly on the start date. A
							// flexible tune-up on the start date, or any tune-up earlier in the
							// year, starts the following year. Example: a fixed tune-up on June 15
							// with a start on June 15 of Y gives Y and Y+1.
							if (FlexibleDateNum == 0 && DateType.equalsIgnoreCase("Flexible")) {
								year = fromYear + (yearIndex - 1);
							} else if (createdStartDate.equals(fromDateD)) {

								if (!(DateType.equalsIgnoreCase("Flexible"))) {
									year = fromYear + (yearIndex - 1);
								} else {
									year = fromYear + yearIndex;
								}

							} else {
								year = fromYear + yearIndex;
							}

							String date1;
							if (year % 4 != 0) {
								if (dbday.equals("29") && (dbmonth.equals("02") || dbmonth.equals("2")))
									date1 = String.valueOf(year) + '-' + "03-01";
								else
									date1 = String.valueOf(year) + '-' + dbmonth + '-' + dbday;
							} else
								date1 = String.valueOf(year) + '-' + dbmonth + '-' + dbday;

							String tuneUpKey = SystemID + '|' + date1;
							String tuneUpID = UUID.randomUUID().toString();

							ContentValues values = new ContentValues();
							values.put("TuneUpID", tuneUpID);
							values.put("ServAgrID", ServAgrID);
							values.put("TuneupDate", date1);
							values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
							values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
							if (completedTuneUpKeys != null && completedTuneUpKeys.contains(tuneUpKey)) {
								values.put("TuneupCompletedStatus", 1);
								values.put("TuneupCompletedDate", InvoiceUtls.getCurrentDateTime());
							}
							values.put("TuneUpLabel", TuneUpLabel);
							returnValue += db.insert("hvac_inv_customer_service_agreement_tuneup", null, values);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		// Give numbered default labels to tune-ups without a label, in date order
		String selectTuneUps = "select * from hvac_inv_customer_service_agreement_tuneup where ServAgrID=? Order By TuneupDate";
		// Unlabelled rows are named by their position among all of the agreement's tune-ups sorted
		// by date, labelled or not. Labels "", "Spring" and "" become "Tune up#1", "Spring" and
		// "Tune up#3".
		Cursor curTuneupDate = db.rawQuery(selectTuneUps, new String[]{ServAgrID});

		int count_ = 1;
		String tuneUpID_ = "";
		String label = "";
		while (curTuneupDate.moveToNext()) {
			tuneUpID_ = curTuneupDate.getString(curTuneupDate.getColumnIndex("TuneUpID"));
			label = curTuneupDate.getString(curTuneupDate.getColumnIndex("TuneUpLabel"));
			if (label.isEmpty()) {
				ContentValues values = new ContentValues();
				values.put("TuneUpLabel", "Tune up#" + count_);
				db.update("hvac_inv_customer_service_agreement_tuneup", values, "TuneUpID=?", new String[]{tuneUpID_});
			}
			count_++;

		}
		curTuneupDate.close();

		return returnValue;
	}
	/**
	 * Check if there is any schedule on the provided date.
	 */
	public static boolean checkScheduleAvailable(Context context, Calendar calendar) {
		// True when a displayable schedule (DataStatus 2, IsDispCal 1) exists on that date for the
		// technician. When the multi-technician calendar is enabled and allowed, any technician in
		// hvac_schedule_technician counts. Cancelled calls count only when the dealer shows them.
		// A past date other than today must also fall within the technician's AllCallPastDayNo
		// days back from now.
		String sql = "Select ScheduleID from hvac_inv_schedule where Date(ScheduleDate) = '" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()) + "' AND DataStatus = 2 AND IsDispCal = 1 ";
		if ((Technician.getInstance(context)).getIsDisplayMultiTechCalendar()==1 && checkIsAllowMultiTech(context) == 1)
			sql += " AND TechnicianID IN (SELECT ID from hvac_schedule_technician)";
		else
			sql += " AND TechnicianID='" + Technician.getInstance(context).getID() + "'";
		if (Dealer.getInstance(context).getIsDispCancelCallsInCal() == 0) {
			sql += " AND IsCancelled = 0";
		}
		Calendar cal = Calendar.getInstance();
		// Example: with 30 past days allowed, a date 40 days ago finds nothing even if schedules
		// exist on it.
		if (calendar.getTime().before(cal.getTime()) && !DateUtils.isToday(calendar.getTimeInMillis())) {
			sql += " AND date (ScheduleDate) >= date(date('now'),'-" + (Technician.getInstance(context)).getAllCallPastDayNo() + " days')";
		}
		Cursor cursor = Utls.getDbObject(context).rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * Performs the same check limited to the current technician, without the past-days window; a
	 * null calendar means today. The date is bound as a parameter.
	 */
	public static boolean checkScheduleAvailableForTec(Context context, Calendar calendar) {
		if (calendar == null)
			calendar = Calendar.getInstance();
		String sql = "Select ScheduleID from hvac_inv_schedule where Date(ScheduleDate) = ? AND DataStatus = 2 AND IsDispCal = 1 ";
		sql += " AND TechnicianID ='" + (Technician.getInstance(context)).getID() + "'";

		String selectDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
		if (Dealer.getInstance(context).getIsDispCancelCallsInCal() == 0) {
			sql += " AND IsCancelled = 0";
		}
		Cursor cursor = Utls.getDbObject(context).rawQuery(sql, new String[]{selectDate});
		if (cursor.getCount() > 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}


	/**
	 * Check if the proposal option holds equipment that is not a repair task.
	 */
	public static boolean checkIfEquipmentExistInOption(Context context, String optionID) {
		// True when the option has at least one equipment row that is not a repair task.
		Cursor cursor = Utls.getDbObject(context).rawQuery("SELECT PropEqID FROM esm_proposal_equipment WHERE IsRepairTaskIncluded = 0 AND ProposalOptionID=?", new String[]{String.valueOf(optionID)});
		if (cursor.moveToNext()) {
			cursor.close();
			return true;
		} else
			cursor.close();
		return false;
	}

	/**
	 * Default diagnostic details are not provided; always returns null.
	 */
	public static Bundle getDefaultDiagnosticDetails(Context context) {
		return null;
	}

	/**
	 * Sort tune ups based on dates.
	 */
	public static class DateComparator implements Comparator<SaTuneUpDates> {
		/**
		 * Orders by getDate ascending. A date that cannot be read, or a null left date, makes the
		 * two compare as equal.
		 */
		@Override
		public int compare(SaTuneUpDates left, SaTuneUpDates right) {
			Date date1 = null, date2 = null;
			try {
				date1 = left.getDate();
				date2 = right.getDate();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (date1 != null && date1.after(date2)) {
				return 1;
			} else if (date1 != null && date1.before(date2)) {
				return -1;
			} else {
				return 0;
			}

		}
	}

	/**
	 * Returns the technician's name from hvac_schedule_technician, or "" when unknown.
	 */
	public static String getTechName(Context context, String TechID) {
		String TechName = "";
		String sql = "select Name from hvac_schedule_technician WHERE  ID=?";
		Cursor cur = Utls.getDbObject(context).rawQuery(sql, new String[]{String.valueOf(TechID)});
		if (cur.moveToNext()) {
			TechName = cur.getString(cur.getColumnIndex("Name"));
			cur.close();
		} else {
			cur.close();
			return "";
		}
		return TechName;
	}


	/**
	 * Returns the master agreement's IsDisplayDiscPerc, defaulting to 1 when the agreement is
	 * unknown.
	 */
	public static int IsDisplaySADiscPercInv(Context context,String ServAgrMasterID){
		int IsDisplayDiscPerc = 1;
		final String GET_DISPLAY_SA_DISC_PERC_FLAG = "SELECT IsDisplayDiscPerc FROM hvac_inv_service_agreement WHERE ServiceAgreementID = ?";
		Cursor cursorSADisc = Utls.getDbObject(context).rawQuery(GET_DISPLAY_SA_DISC_PERC_FLAG, new String[]{ServAgrMasterID});
		if(cursorSADisc.getCount() > 0){
			if(cursorSADisc.moveToFirst()){
				IsDisplayDiscPerc = cursorSADisc.getInt(cursorSADisc.getColumnIndex("IsDisplayDiscPerc"));
			}
		}
		cursorSADisc.close();
		return IsDisplayDiscPerc;
	}

	/**
	 * Records a deletion in hvac_delete_details with the dealer, technician, time and the bundle's
	 * Category, DeletedPrimaryID and DeletedDetails, which default to "", "0" and "" when missing.
	 * The row is marked unsynced. Failures are printed and swallowed.
	 */
	public static void saveDeleteDetails(Context context, Bundle bndl){
		try {
			SQLiteDatabase db = Utls.getDbObject(context);
			ContentValues deleteDetailsValues = new ContentValues();
			deleteDetailsValues.put("LogID", UUID.randomUUID().toString());
			deleteDetailsValues.put("DealerID", Integer.valueOf(Dealer.getInstance(context).getID()));
			deleteDetailsValues.put("MemberID", Integer.valueOf(Technician.getInstance(context).getID()));
			deleteDetailsValues.put("MemberName", Technician.getInstance(context).getName());
			deleteDetailsValues.put("DeleteDateTime", getCurrentDateTime());
			deleteDetailsValues.put("Category", bndl.getString("Category", ""));
			deleteDetailsValues.put("DeletedPrimaryID", bndl.getString("DeletedPrimaryID", "0"));
			deleteDetailsValues.put("DeletedDetails", bndl.getString("DeletedDetails", ""));
			deleteDetailsValues.put("WebSyncFlag",  0);
			db.insert("hvac_delete_details", null, deleteDetailsValues);
		} catch (Exception e){
			e.printStackTrace();
		}

	}
}
