/*
 * Writes server-assigned IDs back into the local customer tables after an upload. updatePPP and
 * updateESM each run update with one part name, which handles only the
 * GetModelClass.CUSTOMER_TABLES entries whose sixth field names that part; updatePPP then stamps
 * the upload date on the technician table.
 */
package com.britevio.ppp.DataBaseService;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.britevio.p3.Utls;
import com.britevio.ppp.model.GetModelClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies the reply of the customer upload: each uploaded row gets the ID the server assigned
 * ({"Key": ..., "ID": ...} per list of GetModelClass.CUSTOMER_TABLES) and is marked synced.
 */
public class CustomerDataResponseUpdate {

    JSONObject response;
    Context context;

    public CustomerDataResponseUpdate(JSONObject response, Context context) {
        this.response = response;
        this.context = context;
    }

    /** The PPP lists, and the technician's LastCustomerRelatedUploadDate from lastUploadedDate. */
    public void updatePPP() throws JSONException {
        update("PPP");
        ContentValues values = new ContentValues();
        // This runs after the lists, so a reply lacking lastUploadedDate throws only after the IDs
        // are stored. With no where clause, every technician row gets the date.
        values.put("LastCustomerRelatedUploadDate", response.getString("lastUploadedDate"));
        Utls.getDbObject(context).update("technician", values, null, null);
    }

    public void updateESM() throws JSONException {
        update("ESM");
    }

    private void update(String part) throws JSONException {
        SQLiteDatabase db = Utls.getDbObject(context);
        for (String[] t : GetModelClass.CUSTOMER_TABLES) {
            JSONArray ids = response.optJSONArray(t[0]);
            if (!t[5].equals(part) || ids == null) {
                continue;
            }
            for (int i = 0; i < ids.length(); i++) {
                JSONObject id = ids.getJSONObject(i);
                ContentValues values = new ContentValues();
                // For each row, the ID column t[3] takes the server ID and the flag column t[4]
                // becomes 1. The row is matched on key column t[2] against the reply's Key.
                values.put(t[3], id.getLong("ID"));
                values.put(t[4], 1);
                db.update(t[1], values, t[2] + " = ?", new String[]{id.getString("Key")});
            }
        }
    }
}
