/*
 * Asks the user to confirm removing a customer. On Yes, it erases that customer's local data,
 * clears the customer from saved preferences and restarts navigation at the home screen with the
 * customer list on top. The caller passes the customer ID, the message, the title and whether Yes
 * and No should appear; with showButton false only the cancel view can close the dialog.
 * delete_customer deletes image files first, then child rows, then parent rows, and finally marks
 * the customer and its location deleted rather than removing them. The customer ID must be
 * non-null, since checkAndRemoveCustomerFromPreference calls equals on it.
 */
package com.britevio.ppp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.britevio.p3.CustomerList;
import com.britevio.p3.InvoiceUtls;
import com.britevio.p3.R;
import com.britevio.p3.Utls;
import com.britevio.view.activity.HVACHome;
import com.britevio.view.customviews.TextViewDrawer;

public class CustDeleteConfirmationDialog extends Dialog implements View.OnClickListener
{

	Context context;

	String customerID;
	boolean showButton;
	TextViewDrawer btn_no, btn_yes;
	TextViewDrawer tv_msg;
	String msg;
	String title;
	TextViewDrawer tv_header;

	public CustDeleteConfirmationDialog(Context context, String customerID, String msg, String title,
			boolean showButton)
	{
		super(context);
		this.context = context;
		this.customerID = customerID;
		this.msg = msg;
		this.title = title;
		this.showButton = showButton;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The no-title feature has to be requested before setContentView; here it is also
		// requested before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_delete_conformation_cust_list);

		findViewById(R.id.tv_cancel_confirm_dialog_custlist).setOnClickListener(this);

		btn_no = findViewById(R.id.btn_no_keep_dialog);
		btn_no.setOnClickListener(this);

		btn_yes = findViewById(R.id.btn_yes_remove_dialog);
		btn_yes.setOnClickListener(this);

		tv_msg = findViewById(R.id.tv_msg_custlist_delete_dialog);
		tv_msg.setText(msg);

		tv_header = findViewById(R.id.tv_header_cust_delete_dialog);
		tv_header.setText(title);
		if (!showButton)
		{
			btn_yes.setVisibility(View.GONE);
			btn_no.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_no_keep_dialog:
			dismiss();
			break;

		// The steps run in sequence: database rows are deleted, then the stored customer selection
		// is cleared, then the dialog closes, and only then are the screens rebuilt.
		case R.id.btn_yes_remove_dialog:
			delete_customer();
			checkAndRemoveCustomerFromPreference();
			dismiss();
			clearAllActivities();
			break;

		case R.id.tv_cancel_confirm_dialog_custlist:
			dismiss();
			break;
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK removes every existing activity in the
	 * task and makes HVACHome its root. CustomerList is then started on top, so Back from the list
	 * returns to home.
	 */
	private void clearAllActivities()
	{
		Intent i = new Intent(context, HVACHome.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(i);

		Intent intent = new Intent(context, CustomerList.class);
		context.startActivity(intent);
	}

	/**
	 * Acts only when the deleted customer is the one stored under CustomerID. The selected
	 * location is set to null, the customer and active report keys are removed, and commit writes
	 * them synchronously before the screens are restarted.
	 */
	public void checkAndRemoveCustomerFromPreference()
	{
		SharedPreferences sp = context.getSharedPreferences("sharedPreferenceCustomer", 0);
		String str = sp.getString("CustomerID", "");
		if (customerID.equals(str))
		{
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("LocationID", null);
			editor.remove("CustomerID");
			editor.remove("ActiveReportID");
			editor.commit();
		}
	}

	/**
	 * Runs each statement in sequence on the shared database. Nothing here checks how many rows a
	 * statement affected, so a customer with no related data passes through every step unchanged.
	 */
	public void delete_customer()
	{
		SQLiteDatabase dB = Utls.getDbObject(context);
		String[] selArgs = { String.valueOf(customerID) };
		Object[] args = { String.valueOf(customerID) };

		String ImageName;
		// Image files are looked up first because these joins need the equipment and report rows
		// that are deleted further down. Only images with WebSynchFlag = 1 have their files
		// removed from storage.
		Cursor cursor = dB
				.rawQuery(
						"SELECT ImageName FROM hvac_diag_equipment_image as imgTbl LEFT JOIN  hvac_diag_equipment  as equiTbl on imgTbl.EquipmentID = equiTbl.EquipmentID WHERE imgTbl.WebSynchFlag = 1 AND equiTbl.CustomerID = ?",
						selArgs);
		while (cursor.moveToNext())
		{
			ImageName = cursor.getString(cursor.getColumnIndex("ImageName"));
			Utls.deleteEquipImage(context, ImageName);
		}

		cursor.close();
		cursor = dB
				.rawQuery(
						"SELECT ImageName FROM hvac_diag_image as imgTbl LEFT JOIN  hvac_diag_report  as reportTbl on imgTbl.ReportID = reportTbl.ReportID WHERE imgTbl.WebSynchFlag = 1 AND reportTbl.CustomerID = ?",
						selArgs);
		while (cursor.moveToNext())
		{
			ImageName = cursor.getString(cursor.getColumnIndex("ImageName"));
			Utls.deleteDiagImage(context, ImageName);
		}

		cursor.close();

		cursor = dB.rawQuery("SELECT ImageName FROM hvac_customer_image WHERE WebSynchFlag = 1 AND CustomerID = ?",
				selArgs);
		while (cursor.moveToNext())
		{
			ImageName = cursor.getString(cursor.getColumnIndex("ImageName"));
			Utls.deleteCustomerImage(context, ImageName);
		}

		cursor.close();

		dB.execSQL("DELETE FROM hvac_customer_image WHERE CustomerID = ?", args);

		dB.execSQL("DELETE FROM hvac_customer_notes WHERE CustomerID = ?", args);

		dB.execSQL("DELETE FROM hvac_diag_system WHERE CustomerID = ?", args);

		dB.execSQL("DELETE FROM hvac_diag_equipment WHERE CustomerID = ?", args);

		dB.execSQL("DELETE FROM hvac_inv_customer_service_agreement WHERE CustomerID = ?", args);

		// Each child table is cleared through an IN subquery on its parent table, so it must run
		// before that parent table's own DELETE. Reversing the two would leave the child rows
		// behind, unmatched.
		dB.execSQL("DELETE FROM hvac_rvsr_scorecard_report_qanda WHERE ReportID IN (SELECT ReportID FROM hvac_rvsr_scorecard_report WHERE CustomerID = ?)",
				args);

		dB.execSQL("DELETE FROM hvac_rvsr_scorecard_report WHERE CustomerID = ?", args);

		dB.execSQL("DELETE FROM hvac_rvsr_cba_report WHERE CustomerID = ?", args);

		Utls.deleteCustomerDiagnosticSignature(context, customerID);

		dB.execSQL("DELETE FROM hvac_diag_report_equipment WHERE ReportID IN (SELECT ReportID FROM hvac_diag_report WHERE CustomerID = ?)",
				args);

		dB.execSQL("DELETE FROM hvac_diag_image WHERE ReportID IN (SELECT ReportID FROM hvac_diag_report WHERE CustomerID = ?)",
				args);

		// Image notes are matched by DiagRepUUID against the customer's report IDs.
		dB.execSQL("DELETE FROM hvac_diag_image_notes WHERE DiagRepUUID IN (SELECT ReportID FROM hvac_diag_report WHERE CustomerID = ?)",
				args);

		dB.execSQL("DELETE FROM hvac_diag_report WHERE CustomerID = ?", args);

		Utls.deleteCustomerInvoiceSignature(context, customerID);

		dB.execSQL("DELETE FROM hvac_inv_invoice_cart WHERE InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?)",
				args);

		dB.execSQL("DELETE FROM hvac_inv_payment WHERE InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?)",
				args);

		dB.execSQL("DELETE FROM hvac_inv_bundle WHERE InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?)",
				args);

		dB.execSQL("DELETE FROM hvac_inv_invoice_master WHERE CustomerID = ?", args);

		dB.execSQL("DELETE FROM hvac_inv_presurvey_details WHERE ScheduleID IN (SELECT ScheduleID FROM hvac_inv_schedule WHERE CustomerID = ?)",
				args);

		dB.execSQL("DELETE FROM hvac_inv_schedule WHERE CustomerID = ?", args);

		dB.execSQL("DELETE FROM hvac_customer_filter_size WHERE CustomerID = ?", args);

		// SMS log rows are matched by CusPID rather than CustomerID, so the customer's PID is
		// looked up through InvoiceUtls first.
		String cusPID = String.valueOf(InvoiceUtls.getCustomerPID(context, customerID));

		dB.execSQL("DELETE FROM hvac_sms_log WHERE CusPID = ?", new Object[] { String.valueOf(cusPID) });

		// The customer row itself is kept and only flagged with IsDelete = 1.
		dB.execSQL("UPDATE hvac_customer SET IsDelete = 1 WHERE CustomerID = ?", args);

		// Mark the location deleted and reset all its sync dates and cloud counts
		String query = "UPDATE hvac_customer_location SET IsDelete = 1, NotesLastSyncDate = '2012-09-13 00:00:00', "
				+ "SystemLastSyncDate = '2012-09-13 00:00:00', EquipmentLastSyncDate = '2012-09-13 00:00:00', "
				+ "InvoiceLastSyncDate = '2012-09-13 00:00:00', ProposalLastSyncDate = '2012-09-13 00:00:00', "
				+ "SALastSyncDate = '2012-09-13 00:00:00', DiagnosticLastSyncDate = '2012-09-13 00:00:00', "
				+ "PastCallsLastSyncDate = '2012-09-13 00:00:00', OpenCallsLastSyncDate = '2012-09-13 00:00:00', "
				+ "ScoreCardLastSyncDate = '2012-09-13 00:00:00', CBALastSyncDate = '2012-09-13 00:00:00', "
				+ "ContactInfoLastSyncDate = '2012-09-13 00:00:00', CustomerImageLastSyncDate = '2012-09-13 00:00:00', "
				+ "NonPPPLastSyncDate = '2012-09-13 00:00:00', CustomerFilterSizeLastSyncDate = '2012-09-13 00:00:00', "
				+ "FilterSizeMasterLastSyncDate = '2012-09-13 00:00:00', FilterTypeMasterLastSyncDate = '2012-09-13 00:00:00', TextLogReportLastSyncDate = '2012-09-13 00:00:00', "
				+ "NotesCloudCount = -1, EquipmentSystemCloudCount = -1, InvoiceCloudCount = -1, ProposalCloudCount = -1, "
				+ "SACloudCount = -1, DiagnosticCloudCount = -1, PastCallsCloudCount = -1, OpenCallsCloudCount = -1, "
				+ "ScoreCardCloudCount = -1, CBACloudCount = -1, ContactInfoCloudCount = -1, CustomerImageCloudCount = -1, "
				+ "NonPPPCloudCount = -1, CustomerFilterSizeCloudCount = -1, FilterSizeMasterCloudCount = -1, FilterTypeMasterCloudCount = -1, TextLogReportCloudCount = -1, DataStatus = 0 WHERE CustomerID = ?";

		// The same customer ID argument is bound here, and this single UPDATE also sets DataStatus
		// to 0 together with the sync columns.
		dB.execSQL(query, args);

	}

}
