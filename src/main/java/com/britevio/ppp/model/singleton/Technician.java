/*
 * Loads one technician record from the local "technician" table and keeps it in a static field
 * that the whole process shares. The first getInstance call runs the query, builds a new object
 * for each row it reads, closes the cursor and keeps the last object built; later calls return
 * that object without touching the database. If the table has no rows, the field stays null, so
 * callers get null and the next call queries again. The setters fill the instance fields one
 * column at a time.
 */
package com.britevio.ppp.model.singleton;

import android.content.Context;
import android.database.Cursor;

import com.britevio.p3.Utls;

public class Technician {
	
	/**
	 * getInstance fills each field from the column of the same name, for example techPassword from
	 * "TechPassword" and androidVersion from "AndroidVersion".
	 */
	private int ID;
	private String Name;
	private String Phone;	
	private String Email;
	private int Active;
	private int DealerID;
	private String techPassword;
	private int installedStatus;
	private String profilePicName;
	private int exportStatus;
	private String androidVersion;
	private int IsDispCustInProp;
	private int IsDisplayCalendar;
	/**
	 * Kept as the string read from the column; nothing here parses it as a date.
	 */
	private String LastSynchDateTodays;
	private int IsDisplayMultiTechCalendar;
	private int IsDisplayLatestApptOnly;
	private int AllCallPastDayNo;
	
	
	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}
	
	public String getAndroidVersion() {
		return androidVersion;
	}

	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}
	
	public String getTechPassword() {
		return techPassword;
	}

	public void setTechPassword(String techPassword) {
		this.techPassword = techPassword;
	}
	
	public String getProfilePicName() {
		return profilePicName;
	}

	public void setProfilePicName(String profilePicName) {
		this.profilePicName = profilePicName;
	}
	
	public int getInstalledStatus() {
		return installedStatus;
	}

	public void setInstalledStatus(int installedStatus) {
		this.installedStatus = installedStatus;
	}
	
	public int getActive() {
		return Active;
	}

	public void setActive(int active) {
		Active = active;
	}
	
	public int getDealerID() {
		return DealerID;
	}

	public void setDealerID(int dealerID) {
		DealerID = dealerID;
	}
	
	public int getExportStatus() {
		return exportStatus;
	}

	public void setExportStatus(int exportStatus) {
		this.exportStatus = exportStatus;
	}

	public int getIsDispCustInProp() {
		return IsDispCustInProp;
	}
	
	public int getIsDisplayCalendar() {
		return IsDisplayCalendar;
	}

	public void setIsDisplayCalendar(int isDisplayCalendar) {
		IsDisplayCalendar = isDisplayCalendar;
	}
	
	public int getIsDisplayMultiTechCalendar() {
		return IsDisplayMultiTechCalendar;
	}

	public void setIsDisplayMultiTechCalendar(int isDisplayMultiTechCalendar) {
		IsDisplayMultiTechCalendar = isDisplayMultiTechCalendar;
	}

	public void setIsDispCustInProp(int isDispCustInProp) {
		IsDispCustInProp = isDispCustInProp;
	}
	
	
	
	public String getLastSynchDateTodays() {
		return LastSynchDateTodays;
	}

	public void setLastSynchDateTodays(String lastSynchDateTodays) {
		LastSynchDateTodays = lastSynchDateTodays;
	}

	
	public int getIsDisplayLatestApptOnly() {
		return IsDisplayLatestApptOnly;
	}

	public void setIsDisplayLatestApptOnly(int isDisplayLatestApptOnly) {
		IsDisplayLatestApptOnly = isDisplayLatestApptOnly;
	}
	
	public int getAllCallPastDayNo() {
		return AllCallPastDayNo;
	}

	public void setAllCallPastDayNo(int allCallPastDayNo) {
		AllCallPastDayNo = allCallPastDayNo;
	}

	/**
	 * Public and mutable, so any caller can replace or clear the cached record; setting it to null
	 * makes the next getInstance reload from the table.
	 */
	public static Technician mTechnician;
	
	public static Technician getInstance(Context context)
	{
		// The query runs only while nothing is cached, so changes made to the table after the
		// first load are not seen until this field is cleared.
		if(mTechnician == null)
		{		
			
			// The last row of the technician table wins
			Cursor techCur = Utls.getDbObject(context).rawQuery("select * from technician", null);
			// getColumnIndex looks columns up by name, so their order in the table does not
			// matter. With three rows, three objects are built and only the third is left in the
			// field.
			while(techCur.moveToNext())
			{
				mTechnician = new Technician();
				mTechnician.setID(techCur.getInt(techCur.getColumnIndex("ID")));
				mTechnician.setName(techCur.getString(techCur.getColumnIndex("Name")));
				mTechnician.setPhone(techCur.getString(techCur.getColumnIndex("Phone")));
				mTechnician.setEmail(techCur.getString(techCur.getColumnIndex("Email")));
				mTechnician.setActive(techCur.getInt(techCur.getColumnIndex("Active")));
				mTechnician.setDealerID(techCur.getInt(techCur.getColumnIndex("DealerID")));
				mTechnician.setTechPassword(techCur.getString(techCur.getColumnIndex("TechPassword")));
				mTechnician.setInstalledStatus(techCur.getInt(techCur.getColumnIndex("InstalledStatus")));
				mTechnician.setProfilePicName(techCur.getString(techCur.getColumnIndex("ProfilePicName")));
				mTechnician.setExportStatus(techCur.getInt(techCur.getColumnIndex("ExportStatus")));
				mTechnician.setAndroidVersion(techCur.getString(techCur.getColumnIndex("AndroidVersion")));
				mTechnician.setIsDispCustInProp(techCur.getInt(techCur.getColumnIndex("IsDispCustInProp")));
				mTechnician.setIsDisplayCalendar(techCur.getInt(techCur.getColumnIndex("IsDisplayCalendar")));	
				mTechnician.setIsDisplayMultiTechCalendar(techCur.getInt(techCur.getColumnIndex("IsDisplayMultiTechCalendar")));			
				mTechnician.setLastSynchDateTodays(techCur.getString(techCur.getColumnIndex("LastSynchDateTodays")));
				mTechnician.setIsDisplayLatestApptOnly(techCur.getInt(techCur.getColumnIndex("IsDisplayLatestApptOnly")));
				mTechnician.setAllCallPastDayNo(techCur.getInt(techCur.getColumnIndex("AllCallPastDayNo")));
			}
			// The cursor is closed once every row has been read, before the cached object is
			// returned.
			techCur.close();
						
		}
		
		// Returns null when the table was empty; otherwise returns the same object on every call.
		return mTechnician;
	}
	
}
