/*
 * Writes one row to the technician activity log table for each call. The seven-argument form does
 * the work, and the six-argument form passes a null group. Each row is stamped with the current
 * time from InvoiceUtls, the active customer read from shared preferences, and a WebSynchFlag of
 * 0.
 */
package com.britevio.p3;

import android.content.ContentValues;
import android.content.Context;

/** The technician's activity log (hvac_technician_app_log), sent to the dealer at sync. */
public class LogUtils {

    public static void saveTechnicianLog(Context context, String page, String action, String field, String value, String table) {
        saveTechnicianLog(context, page, action, field, value, table, null);
    }

    /** One log row; the rows of one user action share groupID (EventID). */
    public static void saveTechnicianLog(Context context, String page, String action, String field, String value, String table,
                                         String groupID) {
        ContentValues values = new ContentValues();
        values.put("ActivePage", page);
        values.put("PageAction", action);
        values.put("PrimaryKeyField", field);
        values.put("PrimaryKeyValue", value);
        values.put("TableName", table);
        values.put("ActionDateTime", InvoiceUtls.getCurrentDateTime());
        // When no active customer is stored in sharedPreferenceCustomer, the row gets an empty
        // string here, not null.
        values.put("ActiveCustomer", context.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE)
                .getString("CustomerID", ""));
        values.put("WebSynchFlag", 0);
        // A null groupID leaves EventID null, so rows written through the six-argument form share
        // no group.
        values.put("EventID", groupID);
        Utls.getDbObject(context).insert("hvac_technician_app_log", null, values);
    }
}
