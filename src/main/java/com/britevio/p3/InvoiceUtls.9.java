package com.britevio.p3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.britevio.control.util.ESMUtils;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

public class InvoiceUtls
{

/**
 * Adds one cart line for the proposal option to the invoice. A "Cost of Financing" line and
 * zero-price rebate lines may follow. The invoice is then marked for sync and the action is
 * logged. The method opens the "hvac" database itself and closes it at the end.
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

	// Options with no equipment are billed as a proposal repair task rather than a new-equipment
	// install. The task ID and wording change together.
	if (!InvoiceUtls.checkIfEquipmentExistInOption(context, OptionID))
	{
		Description = "Repair Task for Proposal #" + proposalNo + ".  Please see the proposal for more details.";
		taskID      = "ProposalRepair";
	}

	ContentValues initValues = new ContentValues();

	// The cart line is attached to the customer's most recently created active system at this
	// location. If there is none, a system named "New System " plus the current year is created
	// first.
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
		// Modes 1 and 2 both take the finance price. With any other mode and no cash override
		// below, the five price columns are not set at all.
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
		// Runs after the display-mode branches, so a non-financed option or a payment type of 1
		// always replaces any finance price set above with the cash price.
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
	initValues.put("ItemType", "Item");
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
		// Reuses the first row's values, so this row keeps its SystemID, InvoiceID, Quantity,
		// ItemType and author fields. It needs a fresh CartID, and every column that should differ
		// is overwritten here. The cashDiscount amount becomes the price of this non-taxable line.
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

	if (Dealer.getInstance(context).getIsRebateToInvoice() == 1)
	{
		Cursor crRebate       = db.rawQuery("SELECT RebateName,RebateDiscAmount FROM esm_proposal_option_rebate"
											+ " WHERE  ProposalOptionID = ? AND IsDeclined = '0'", new String[]{String.valueOf(OptionID)});

		while ((crRebate.moveToNext()))
		{
			String name       = crRebate.getString(crRebate.getColumnIndex("RebateName"));
			float discAmount1 = crRebate.getFloat(crRebate.getColumnIndex("RebateDiscAmount"));

			String discAmt = ESMUtils.formatPrice(discAmount1 + "");

			// Each rebate row also inherits the previous row's columns. It gets a new CartID and a
			// zero price in all five price columns, so it only describes the rebate and adds
			// nothing to the total.
			initValues.put("CartID", UUID.randomUUID().toString());
			// The current maximum for the invoice is read before each insert, so rebate lines
			// follow the earlier lines in the order they are inserted, e.g. 3, 4, 5 after lines 1
			// and 2.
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
	// Marks the invoice as edited and unsynced after the cart changes, and resets TaskIDCount to
	// '0'.
	db.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = ?, WebSynchFlag = 0 , TaskIDCount = '0'  WHERE InvoiceID = ?",
			   new Object[]{String.valueOf(getCurrentDateTime()), String.valueOf(invoiceID)});

	String SQL_STATEMENT2 = "SELECT LocationID FROM " +
							"hvac_inv_invoice_master WHERE InvoiceID = ? ";
	Cursor cursor         = db.rawQuery(SQL_STATEMENT2, new String[]{String.valueOf(invoiceID)});

	String LocationID = null;

	// If the invoice row is missing, LocationID stays null and is logged as null.
	if (cursor != null && cursor.moveToFirst())
	{
		LocationID = cursor.getString(cursor.getColumnIndex("LocationID"));
	}
	cursor.close();

	// The same GUID ties the three log entries below to one action.
	String CreatedGUID = UUID.randomUUID().toString();

	LogUtils.saveTechnicianLog(context, "Invoice", "Click-Invoice-AddNewTask", "LocationID", LocationID, "hvac_customer_location", CreatedGUID);
	LogUtils.saveTechnicianLog(context, "Invoice", "Click-Invoice-AddNewTask", "CartID", CartID, "hvac_inv_invoice_cart", CreatedGUID);
	LogUtils.saveTechnicianLog(context, "Invoice", "Click-Invoice-AddNewTask", "InvoiceID", invoiceID, "hvac_inv_invoice_master", CreatedGUID);

	db.close();
}

/**
 * Creates hvac_diag_equipment rows for the option under the customer's latest active system at the
 * location. A new system is created when none exists. Standard options are read from
 * esm_proposal_options and custom ones from esm_proposal_equipment.
 */
public static void createSysEquipment(Context mContext,String ProposalID,String OptionID, String customerID, String locationID,int IsCustom)
{
	SQLiteDatabase db 		= mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Calendar c 				= Calendar.getInstance();
	// One timestamp is used for both EditedDate and CreatedDate, so every row from this call
	// carries the same time.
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

	// Custom options take equipment rows that are not included as repair tasks. Standard options
	// take a single option row.
	if(IsCustom==0)
	{
		Cursor proposalOptCr = db.rawQuery("SELECT SysOrEquipmentTypeID,IsSysOrEquipment,CASE WHEN IsSysOrEquipment=1 THEN ModelNumber ELSE " +
				"SysOrEquipmentName END As ModelNo,Warranty,BrandName,CASE WHEN IsSysOrEquipment=1 THEN ModelNameNew ELSE " +
				"ModelNumber END As ProposalDesc,ModelNameNew,SysOrEquipmentTypeName FROM " +
				"esm_proposal_options where OptionID = ?", new String[]{String.valueOf(OptionID)});

		// Only the first matching option row is used.
		if (proposalOptCr.getCount() > 0 && proposalOptCr.moveToNext())
		{
			String SysOrEquipmentTypeName = proposalOptCr.getString(proposalOptCr.getColumnIndex("SysOrEquipmentTypeName"));
			String ModelNo = proposalOptCr.getString(proposalOptCr.getColumnIndex("ModelNo"));
			String ModelNameNew = proposalOptCr.getString(proposalOptCr.getColumnIndex("ModelNameNew"));
			String IsSysOrEquipment = proposalOptCr.getString(proposalOptCr.getColumnIndex("IsSysOrEquipment"));
			String[] SysOrEquipmentType = null;

			if(IsSysOrEquipment.equals("0")) {
				// A type name such as "A-B-C" gives three equipment rows. The indexes line up with
				// equipmentID, which holds at most three IDs, so the name must not split into more
				// parts than that list has entries.
				SysOrEquipmentType = SysOrEquipmentTypeName.split("-");
			}else{
				SysOrEquipmentType = new String[1];
				SysOrEquipmentType[0] = SysOrEquipmentTypeName;
			}

			String[] ModelNumberArray = ModelNo.split("\\|");
			ModelNameNew.split("\\|");

			String Warranty = proposalOptCr.getString(proposalOptCr.getColumnIndex("Warranty"));
			// Multi-line warranty text is stored with "|" as the separator. For example, "5 yr
			// parts|1 yr labor" becomes two lines.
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

				if (IsSysOrEquipment.equals("1"))
				{
					// A result of 0 means no P3 mapping was found. The row then keeps the ESM type
					// ID, and EQTypeTableName records which table EQTypeID refers to.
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
					// The i-th name part is paired with the i-th ID from getEquipmentTypeID:
					// outdoor, indoor, then furnace.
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

				// Models pair with type parts by position. When there are fewer models than parts,
				// the exception is caught and that row is stored with no Model value.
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
		Cursor proposalEquCr=db.rawQuery("SELECT EquipmentTypeID,IsSysOrEquipment,EquipmentTypeName,CASE WHEN IsSysOrEquipment=1 THEN SeriesName ELSE " +
				"ModelName END as SeriesName,CASE WHEN IsSysOrEquipment=1 THEN ModelNumber ELSE " +
				"SysOrEquipmentName END as ModelNo,Warranty,BrandName,SeriesName as EquipmentDesc FROM " +
				"esm_proposal_equipment" +
				" where ProposalOptionID = ? AND IsRepairTaskIncluded = 0", new String[]{String.valueOf(OptionID)});

		// Each equipment row of a custom option may expand into several diag rows, as in the
		// standard branch.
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
	 * Returns the outdoor, indoor and furnace type IDs, in that order, of a complete system type.
	 * The list is empty when no row matches the ID.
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
	 * Returns 0 when the ESM type has no row. Callers read 0 as having no P3 equipment type.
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
	 * Inserts an active, unsynced system for the customer and location and returns its new UUID.
	 * The three log entries share one GUID.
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
	String ProposalID = "";
	Boolean flag      = false;
	SQLiteDatabase db = Utls.getDbObject(mContext);

	String SQL_STATEMENT = "SELECT ESMProposalID FROM hvac_inv_invoice_master WHERE  InvoiceID = ?";
	Cursor crESM         = db.rawQuery(SQL_STATEMENT, new String[]{String.valueOf(InvoiceID)});

	// A missing invoice row leaves the result false.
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
 * Returns an empty string when no system has this ID.
 */
public static String getSystemName(Context context,String SystemID)
{
	String systemName = "";

	SQLiteDatabase db = Utls.getDbObject(context);

	String SQL_STATEMENT = "SELECT SystemName FROM hvac_diag_system WHERE SystemID=?;";
	Cursor crESM         = db.rawQuery(SQL_STATEMENT, new String[]{String.valueOf(SystemID)});

	// If several rows matched, the last one read would win.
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



}
