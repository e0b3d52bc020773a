package com.britevio.p3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.format.DateUtils;
import com.britevio.model.structure.SaTuneUpDates;
import com.britevio.model.structure.ServAgr;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Common operations for different screens : Invoice, Proposal.
 */
public class InvoiceUtls {

	/**
	 * Create new Service Agreement tune-ups for system.
	 */
	public static long createServiceAgreementTuneUps(Context context, Bundle bundle, ArrayList<String> tuneUpSystemIdServMasterIDList) {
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
		// PeriodFrom must start with yyyy-MM-dd. Characters 0-3 give the year, 5-6 the month and
		// 8-9 the day. A shorter string throws here before any insert.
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
		// Years must be an integer string, or parseInt throws. A value of 0 inserts nothing but
		// still runs the labelling pass below.
		int intYears = Integer.parseInt(Years);
		for (ServAgr ob : lstTuneUpDate) {
			String getDate = ob.getDate();
			String DateType = ob.getDateType();
			int FlexibleDateNum = ob.getFlexibleDateNum();
			String TuneUpLabel = ob.getTuneUpLabel();

			// The query turns a NULL computed date into '', so such rows create no tune-ups.
			if (!getDate.trim().isEmpty()) {
				// This keeps "-MM-dd" from the stored date and joins it to the start year. The
				// result is this tune-up's date within the agreement's first year.
				String newmontdate = getDate.substring(4);
				String dbday = getDate.subSequence(8, 10).toString();
				String dbmonth = getDate.subSequence(5, 7).toString();
				String datefromTuneUpDb = fromYear + newmontdate;

				try {
					Date createdStartDate = simpleDateFormat.parse(datefromTuneUpDb);
					// Month and day are unpadded here. The pattern still parses them because
					// numeric fields accept fewer digits.
					Date fromDateD = simpleDateFormat.parse(fromYear + "-" + fromMonth + "-" + fromDay);

					// Tune-up date still ahead in the starting year: begin with that year
					if (!createdStartDate.before(fromDateD) && !createdStartDate.equals(fromDateD)) {
						for (int yeat = 0; yeat < intYears; yeat++) {
							int year = fromYear + yeat;
							String date1;
							// In years not divisible by 4, a 29 February tune-up is stored as 1
							// March of that year.
							if (year % 4 != 0) {
								if (dbday.equals("29") && (dbmonth.equals("02") || dbmonth.equals("2")))
									date1 = String.valueOf(fromYear + yeat) + '-' + "03-01";
								else
									date1 = String.valueOf(fromYear + yeat) + '-' + dbmonth + '-' + dbday;
							} else
								date1 = String.valueOf(fromYear + yeat) + '-' + dbmonth + '-' + dbday;

							// A tune-up is inserted as completed only when its SystemID|date key
							// is in the supplied list.
							String unicID = SystemID + '|' + date1;
							String tuneUpID = UUID.randomUUID().toString();
							ContentValues values = new ContentValues();
							values.put("TuneUpID", tuneUpID);
							values.put("ServAgrID", ServAgrID);
							values.put("TuneupDate", date1);
							values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
							values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
							if (tuneUpSystemIdServMasterIDList != null && tuneUpSystemIdServMasterIDList.contains(unicID)) {
								values.put("TuneupCompletedStatus", 1);
								values.put("TuneupCompletedDate", InvoiceUtls.getCurrentDateTime());
							}
							values.put("TuneUpLabel", TuneUpLabel);
							// insert returns the new row ID, or -1 on failure. The result is
							// therefore a sum of row IDs, not a count.
							returnValue += db.insert("hvac_inv_customer_service_agreement_tuneup", null, values);
						}
					} else {
						for (int yeat = 1; yeat <= intYears; yeat++) {
							int year;
							// A flexible tune-up with offset 0, or a fixed one on exactly the
							// start date, keeps the start year. All other cases start the
							// following year.
							if (FlexibleDateNum == 0 && DateType.equalsIgnoreCase("Flexible")) {
								year = fromYear + (yeat - 1);
							} else if (createdStartDate.equals(fromDateD)) {

								if (!(DateType.equalsIgnoreCase("Flexible"))) {
									year = fromYear + (yeat - 1);
								} else {
									year = fromYear + yeat;
								}

							} else {
								year = fromYear + yeat;
							}

							String date1;
							if (year % 4 != 0) {
								if (dbday.equals("29") && (dbmonth.equals("02") || dbmonth.equals("2")))
									date1 = String.valueOf(year) + '-' + "03-01";
								else
									date1 = String.valueOf(year) + '-' + dbmonth + '-' + dbday;
							} else
								date1 = String.valueOf(year) + '-' + dbmonth + '-' + dbday;

							String unicID = SystemID + '|' + date1;
							String tuneUpID = UUID.randomUUID().toString();

							ContentValues values = new ContentValues();
							values.put("TuneUpID", tuneUpID);
							values.put("ServAgrID", ServAgrID);
							values.put("TuneupDate", date1);
							values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
							values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
							if (tuneUpSystemIdServMasterIDList != null && tuneUpSystemIdServMasterIDList.contains(unicID)) {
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
		Cursor curTuneupDate = db.rawQuery(selectTuneUps, new String[]{ServAgrID});

		// The counter advances for every row, labelled or not, so a default number is the row's
		// position in date order. Rows already labelled, then two empty ones, give "Tune up#2" and
		// "Tune up#3". Rows that existed before this call are included.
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
		// Locale.US keeps the formatted digits ASCII so they match the stored date text.
		String sql = "Select ScheduleID from hvac_inv_schedule where Date(ScheduleDate) = '" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()) + "' AND DataStatus = 2 AND IsDispCal = 1 ";
		// In multi-tech mode every technician in hvac_schedule_technician counts. Otherwise only
		// the current technician's calls count.
		if ((Technician.getInstance(context)).getIsDisplayMultiTechCalendar()==1 && checkIsAllowMultiTech(context) == 1)
			sql += " AND TechnicianID IN (SELECT ID from hvac_schedule_technician)";
		else
			sql += " AND TechnicianID='" + Technician.getInstance(context).getID() + "'";
		if (Dealer.getInstance(context).getIsDispCancelCallsInCal() == 0) {
			sql += " AND IsCancelled = 0";
		}
		Calendar cal = Calendar.getInstance();
		// A past day other than today is only searched within the configured number of past days.
		// Older dates return false.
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

	public static boolean checkScheduleAvailableForTec(Context context, Calendar calendar) {
		// A null calendar means today.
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
		@Override
		public int compare(SaTuneUpDates left, SaTuneUpDates right) {
			// If the left date is null, the entries compare as equal.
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
	 * Returns "" when no technician has this ID.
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
	 * Returns 1 when no agreement row matches.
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
	 * Any failure, including a non-numeric dealer or technician ID, is printed and swallowed. No
	 * log row is written and the caller is not told.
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
			// A missing DeletedPrimaryID is stored as "0".
			deleteDetailsValues.put("DeletedPrimaryID", bndl.getString("DeletedPrimaryID", "0"));
			deleteDetailsValues.put("DeletedDetails", bndl.getString("DeletedDetails", ""));
			deleteDetailsValues.put("WebSyncFlag",  0);
			db.insert("hvac_delete_details", null, deleteDetailsValues);
		} catch (Exception e){
			e.printStackTrace();
		}

	}
}
