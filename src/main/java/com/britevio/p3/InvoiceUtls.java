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

/**
 * Static helpers that build invoice rows and the constants used to describe invoice items.
 */
public class InvoiceUtls
{

	/**
	 * Callers pass these as comeFrom to createInvoice. They pick the log label written after the
	 * insert.
	 */
	public static final int FROM_VIEW_CART 					= 0;
	public static final int FROM_ADD_TO_CART				= 1;
	public static final int FROM_ADD_SEVICEAGRREMENT		= 2;
	
	
	public static final String ST_FOR_NONE		= "NONE";
	public static final String ST_FOR_SA		= "SA";
    public static final String ST_FOR_DF		= "DIAGFEE";
	public static final String ST_FOR_BOTH		= "BOTH";
	public final static String  ITEM_TYPE_ITEM 				= "Item";
	public final static String  ITEM_TYPE_BUNDLE			= "Bundle";
	public final static String  ITEM_TYPE_SERVICE_AGREEMENT	= "Service Agreement";
	public final static String  ITEM_TYPE_PART				= "Part";

	/**
	 * Numeric item type codes. The values must stay distinct, because each code stands for one
	 * kind of line.
	 */
	final static int TYPE_BUNDLE = 1;
	public final static int TYPE_ITEM 					= 0;
	final static int TYPE_SERVICE_AGREEMENT		= 2;
	final static int TYPE_DIAGNOSTIC_FEE		        = 3;
	final static int TYPE_SALES_TAX		        = 4;
	public final static int TYPE_TASK		                = 5;
	public final static int TYPE_PART		                = 6;
	
	static final String V55 = "55";
	
	
	public final static String	REDEEM_TYPE_MULTIPLE			= "MULTIPLE";
    public final static String	REDEEM_TYPE_SINGLE				= "SINGLE";
	
	/**
	 * Creates the Invoice folder under the package data path if it is absent. The returned path
	 * always ends with a slash.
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
	 * Builds and inserts one invoice master row for the current customer, linking its diagnostic
	 * reports. comeFrom selects the log label, and type ("NEXT" or "LAST") selects how the invoice
	 * number is assigned. Returns the new invoice ID.
	 */
	public static String createInvoice(Context context, int comeFrom, String type) {
		
		TestAdapter adapter = new TestAdapter(context);
		adapter.open();
		Cursor cursorTechnician = adapter.getTechnician();
		int technicianId = cursorTechnician.getInt(cursorTechnician.getColumnIndex("ID"));
		String technicianName = cursorTechnician.getString(cursorTechnician.getColumnIndex("Name"));
		// The adapter is closed before any other database access, so the technician values must be
		// read from the cursor first.
		adapter.close();
		SQLiteDatabase db = Utls.getDbObject(context);
		String customerId = getCustomerID(context);
		Bundle bundleAddress = getDefaultAddressDetails(context);
		Bundle bundleBillingAddress = getBillingAddressDetails(context);
		Bundle bundleCustomerDetails = getCustomerDetails(context, customerId);
		Bundle bundleDealerDetails = getDealerDetails(context);
		String strBillingTerms = getBillingTerms1(context, customerId).get(0);
		String strBillingTermsID = getBillingTerms1(context, customerId).get(1);
		// This random ID keys the master row, every relation row and the log entries, so all of
		// them must use this same value.
		String strInvoiceID = UUID.randomUUID().toString();
		Log.i("InvoiceID4", "InvoiceID" + strInvoiceID);
		Log.i("InvoiceID5", "InvoiceID" + strInvoiceID + ":InvoiceNo");
		String strPreferredColumnLabel = getPrefferredAmountLabel(context);

		String strLocationID = bundleAddress.getString("LocationID");
		int ScheduleID = getScheduleID(context, customerId, strLocationID);
		Bundle bundleDiagnosticFee = getDefaultDiagnosticFeeBundle(context, ScheduleID);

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
		invMasterValues.put("LastSyncDate",
				bundleAddress.getString("InvoiceLastSyncDate"));
		invMasterValues.put("ServiceAgreementName",
				bundleDealerDetails.getString("Service_Agreement_Name"));
		invMasterValues.put("PreferredColumnLabel",
				strPreferredColumnLabel);
		invMasterValues.put("DiagnoticFeeLabel",
				bundleDealerDetails.getString("DiagnosticFeeLabel"));
		invMasterValues.put("DiagnosticFee", diagyFee);
		invMasterValues.put("IsDiagnosticFeeTaxable",
				isTaxable);
		// The preferred and regular fees are rounded, while DiagnosticFee above stores the
		// unrounded regular fee.
		invMasterValues.put("PrefDiagFee",
				Utls.roundOffNumber(PrefdiagFee));
		invMasterValues.put("RegDiagFee",
				Utls.roundOffNumber(diagyFee));
		invMasterValues.put("InvoiceStatus", "Not Authorized");
		invMasterValues.put("CreatedDate",
				getCurrentDateTime());
		invMasterValues.put("EditedDate",
				getCurrentDateTime());
		invMasterValues.put("CreatedAt",
				getCurrentDateTime());
		invMasterValues.put("ScheduleID", ScheduleID);

		// IsPastInvoiceSynch is set only when a schedule was found; otherwise the column keeps its
		// table default.
		if (ScheduleID != 0) {
			invMasterValues.put("IsPastInvoiceSynch", 1);
		}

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
		invMasterValues.put("DiagnosticReportID", V55);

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

			// A separator goes in only once the list is non-empty, so leading blanks vanish but
			// later blanks leave empty slots. For example, refs "", "A", "", "B" join to "A,,B".
			mDiagnosticRefNo += mDiagnosticRefNo.equals("") ? "" : ",";
			mDiagnosticRefNo += tmpDiagnosticNo;

			mDiagnosticReportID += mDiagnosticReportID.equals("") ? ""
					: ",";
			mDiagnosticReportID += tmpReportID;

			Log.i("diagnosticRefNo", "diagnosticRefNo-" + tmpDiagnosticNo
					+ "-DiagnosticReportID-" + mDiagnosticReportID);

			// A relation row is written only for a non-blank trimmed report ID, but a blank one
			// still adds its slot to the joined strings above.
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
		// Any type other than "NEXT" or "LAST" leaves InvoiceNo unset on the master row. A null
		// type throws here.
		if (type.equals("NEXT")) {
            log = "";
			LogUtils.saveTechnicianLog(context,"Invoice", "Click-Invoice-New", "Use Last invoice No/Use Next Invoice NO/Cancel", "Use Next Invoice NO","User selection");
			invMasterValues.put("InvoiceNo",getNewInvoiceNumber(context, technicianId));
			// Only the "NEXT" path bumps the counter, and only after getNewInvoiceNumber has read
			// it. This statement has no WHERE clause, so it increments InvoiceRefCount on every
			// row of technician.
			db.execSQL("UPDATE technician SET InvoiceRefCount = InvoiceRefCount + 1");
		} else if (type.equals("LAST")) {
            log = "";
			LogUtils.saveTechnicianLog(context,"Invoice", "Click-Invoice-New", "Use Last invoice No/Use Next Invoice NO/Cancel", "Use Last invoice No","User selection");
			invMasterValues.put("InvoiceNo",getLastInvoiceNumber(context, technicianId));
		}

		String qry = "SELECT ServiceCallTypeID,PONumber,PONumberLabel FROM hvac_inv_schedule"
				+ " where ScheduleID = '" + ScheduleID + "'";

		Cursor mCursor = db.rawQuery(qry, null);

		int tmpServiceCallTypeID = 0;
		String tmpPONumber = "";
		String tmpPONumberLabel = "";

		// With several schedule rows, the last row's values win. With none, the call type stays 0
		// and the PO number stays "".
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
		// This must follow the dealer label put earlier, so a non-empty schedule label overrides
		// it. An empty or null one keeps the dealer label.
		if(tmpPONumberLabel!=null && !tmpPONumberLabel.isEmpty()){
			invMasterValues.put("PONumberLabel",tmpPONumberLabel);
		}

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
			// Only the first matching option is copied. If no option matches, all finance columns
			// stay unset even though the dealer flag is 1.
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
		
		// insert returns -1 on failure. That result is only logged, and the invoice ID is still
		// returned to the caller.
		long s = db.insert("hvac_inv_invoice_master", null, invMasterValues);
		Log.i("InvoiceNo", "s-" + s);
		
		// One group ID ties the five log rows below to this single invoice creation.
		String logGroupID = UUID.randomUUID().toString();
        // FROM_VIEW_CART and unknown values leave log as "", since both type branches above reset
        // it.
        if(comeFrom == FROM_ADD_TO_CART){
            log = "Click-Cart-CreateInvoice";
        }else if(comeFrom == FROM_ADD_SEVICEAGRREMENT){
            log = "Click-Service-Agreement-Add-CreateInvoice";
        }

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

}
