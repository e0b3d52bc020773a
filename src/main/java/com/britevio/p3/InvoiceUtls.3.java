package com.britevio.p3;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Static helpers that resolve the active customer, location, invoice and fee from the
 * "sharedPreferenceCustomer" preferences and the local SQLite tables. Lookups that find nothing
 * return "", 0 or an empty Bundle rather than null.
 */
public class InvoiceUtls {

    /**
     * Resolves the service address in this order: the stored LocationID if it still belongs to the
     * customer, then a location from today's schedule, then the customer's primary location.
     * Returns an empty Bundle if none matches.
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
        // The stored LocationID is validated against the customer before it is re-read below. A
        // location left over from another customer then reads as empty and falls through to the
        // schedule and primary lookups.
        InvoiceUtls.checkAndResetLocation(context, CustomerID,tempLocationID);
        // This must be re-read after the reset. The earlier value may have been cleared, and a
        // removed key returns the "" default.
        String LocationID = pref.getString("LocationID", "");
        if(LocationID == null){
            LocationID = "";
        }
        // This is the validated ID: it is "" for "-1" or for a customer missing from
        // Hvac_customer. The raw preference value above is what checkAndResetLocation received.
        String customerID = InvoiceUtls.getCustomerID(context);
        SQLiteDatabase mydb = Utls.getDbObject(context);
        // With no stored location, any schedule row whose ScheduleDate starts with today's
        // "yyyy-MM-dd" is used, whatever its time. If several match, the first row returned wins.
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
        // A blank or whitespace-only ID selects the primary location instead of matching
        // LocationID = "".
        if(LocationID.equals("")){
            whereClause = "WHERE IsPrimary = 1 AND CustomerID=?";
            whereArg = customerID;
        } else {
            whereClause = "WHERE LocationID = ?";
            whereArg = LocationID;
        }

        Cursor resultSet2 = mydb.rawQuery(q+whereClause, new String[]{whereArg});
        // Fall back to the customer's primary location
        if(resultSet2 == null || resultSet2.getCount() == 0) {
            resultSet2 = mydb.rawQuery(q + "WHERE IsPrimary = 1 AND CustomerID=?", new String[]{customerID});
        }
        // If no row is found, no keys are put, so callers must treat every key as possibly absent.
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
     * Same resolution as getDefaultAddressDetails, but a location flagged IsBilling for the
     * customer takes priority. SalesTaxCode and InvoiceLastSyncDate are not returned.
     */
    public static Bundle getBillingAddressDetails(Context context){
        Bundle returnval = new Bundle();
        // The return value is discarded. The call runs for its side effects: if the stored
        // customer is missing from Hvac_customer, it calls Utls.setActiveCustomer(context, null,
        // false) and updates the Crashlytics key.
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
        // This uses the raw preference CustomerID, so a stored "-1" is bound as is and matches
        // only a row with that ID.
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
            // A billing location ends the lookup, and the stored or scheduled location is never
            // consulted.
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
            // The stored or scheduled LocationID matched no row, so the primary location is used.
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
     * Returns the most recent open schedule (not complete, cancelled or rescheduled) at this
     * location for this customer, assigned to the ID in the technician table. Returns 0 when there
     * is none.
     */
    public static int getScheduleID(Context context,String CustomerID, String LocationID){
        SQLiteDatabase db = Utls.getDbObject(context);
        int ScheduleID = 0;
        // String.valueOf on a null String binds the text "null", which matches no real ID.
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
     * Returns the latest diagnostic report created today for the customer, by CreatedDate prefix.
     * The Bundle is empty if there is none.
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
     * Removes the stored LocationID when it does not exist for this customer in
     * hvac_customer_location. A matching location is left untouched.
     */
    public static void checkAndResetLocation(Context context,String customerID,String locationID){
        SQLiteDatabase db = Utls.getDbObject(context);
        SharedPreferences pref = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        Cursor cursor = db.rawQuery("SELECT LocationID FROM hvac_customer_location WHERE LocationID = ? AND CustomerID = ?",
                new String[]{String.valueOf(locationID), String.valueOf(customerID)});
        if(cursor == null || cursor.getCount() == 0){
            SharedPreferences.Editor edit = pref.edit();
            // Putting null removes the key, so later getString calls get their default value.
            edit.putString("LocationID",null);
            // commit writes synchronously before returning, so callers that re-read the preference
            // right after this call see the cleared value.
            edit.commit();
        }
        cursor.close();
    }

    /**
     * Copies settings from the first dealer row only. The Bundle is empty when the dealer table
     * has no rows.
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
     * Returns the invoice's ServiceLocationID, or "" when the invoice ID is empty or unknown.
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
        // Crashlytics keeps only the latest value per key, so crash reports show the last
        // looked-up invoice and location.
        FirebaseCrashlytics.getInstance().setCustomKey("LocationID", LocationID);
        FirebaseCrashlytics.getInstance().setCustomKey("InvoiceID", InvoiceID);
        return LocationID;
    }

    /**
     * Returns the InvoiceID stored in preferences. The early "" is returned only when both the
     * customer and the stored invoice are empty.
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
     * Returns the InvoiceNo of an incomplete invoice for the active customer. With no ORDER BY,
     * which one is returned is up to SQLite when several are open.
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
     * The fee linked to the schedule through DiagnosticFeeID is preferred, then the row flagged
     * IsDefault, then 0.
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
     * Same lookup order as getDefaultDiagnosticFee, returning the whole fee row. DiagnosticFee is
     * stored under the key "RegDiagFee".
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
            // The first match returns immediately, so the IsDefault row is queried only when the
            // schedule has no linked fee.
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
     * Returns the active customer ID, or "" when none is set, when it is "-1", or when it no
     * longer exists in Hvac_customer.
     */
    public static String getCustomerID(Context context){
        SharedPreferences pref = context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
        String customerID = pref.getString("CustomerID", "");
        if(customerID == null){
            customerID = "";
        }
        // "-1" is treated the same as no customer.
        if(customerID.equals("-1")){
            customerID = "";
        }
        // The empty path returns before the Crashlytics key is updated, so the key keeps the
        // previous customer.
        if(customerID.isEmpty()){
            return customerID;
        }
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor cursor = db.rawQuery("SELECT CustomerID FROM Hvac_customer WHERE CustomerID = ?",new String[]{customerID});
        // If the stored customer is gone from the table, the active customer is reset through Utls
        // so later reads start empty.
        if(cursor == null || cursor.getCount() == 0){
            Utls.setActiveCustomer(context,null,false);
            customerID = "";
        }
        if(cursor!=null)cursor.close();
        FirebaseCrashlytics.getInstance().setCustomKey("CustomerID", customerID);
        return customerID;
    }

    /**
     * Returns the stored LocationID only if it belongs to the validated active customer, otherwise
     * "". Unlike checkAndResetLocation, this never changes the stored preference.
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
     * Prefers "FirstName LastName" when either part is non-empty, and FullName otherwise. With
     * only a first name "A", the result is "A " with a trailing space.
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
     * Builds "Street1, Street2, City, State, Zip", leaving Street2 and its comma out when it is
     * empty. For example, "S1", "", "C", "ST", "Z" gives "S1, C, ST, Z". Returns "" for an unknown
     * LocationID.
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
     * Locale.US keeps digits ASCII whatever the device locale, so these strings sort and
     * prefix-match consistently in the date columns. A new SimpleDateFormat is created per call
     * because instances are not thread-safe.
     */
    public static String getCurrentDateTime(){
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime());
    }

    /**
     * The "yyyy-MM-dd" result is the prefix used by the LIKE '...%' date filters above.
     */
    public static String getCurrentDate(){
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
    }

    /**
     * An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String getCurrentDateFormatted(String format){
        return new SimpleDateFormat(format, Locale.US).format(Calendar.getInstance().getTime());
    }

    /**
     * Gives the full English month name and year, for example "MMMM" renders as the whole month
     * name, not an abbreviation.
     */
    public static String getCurrentMonthYear() {
        return new SimpleDateFormat("MMMM yyyy", Locale.US).format(Calendar.getInstance().getTime());
    }
    public static int getCartItemCount(Context mContext){
        return getCartItemCount(mContext, true);
    }

    /**
     * Counts non-declined cart rows for the invoice, counting each bundle once. For example, 2
     * single rows, 3 rows of bundle 7 and 2 rows of bundle 9 give 2 + 2 = 4.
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
        // The InvoiceID is passed twice because each subquery has its own placeholder.
        Cursor cursor = db.rawQuery(q,new String[]{String.valueOf(InvoiceID), String.valueOf(InvoiceID)});
        if(cursor.moveToFirst()){
            count = cursor.getInt(cursor.getColumnIndex("Count"));
        }
        cursor.close();
        return count;
    }

}
