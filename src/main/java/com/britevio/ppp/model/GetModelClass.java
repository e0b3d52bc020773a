/*
 * Reads rows with SELECT * and turns each one into a JSON object through rows(), under a shared
 * header of dealer ID, technician ID and device type. getTemplatesObject selects by the report ID
 * when one was given, and by SynchStatus = 0 otherwise. getPPP_ESMObject selects, from each listed
 * table, the customer's rows whose sync flag is 0. Each constructor sets only the fields its own
 * method reads. A JSONException is logged, and the partly filled object is still returned.
 */
package com.britevio.ppp.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.britevio.p3.Utls;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON bodies of the uploads from the local database: the proposal templates (and
 * matchups) and the data of one customer and location. Each list holds whole table rows.
 */
public class GetModelClass {

    /** Template lists: list name, table, key column, server-id column, column the report ID selects. */
    public static final String[][] TEMPLATE_TABLES = {
            {"TemplateMaster", "esm_template_master", "TemplateID", "TempPID", "TemplateID"},
            {"TemplateOptions", "esm_template_options", "OptionID", "OptionPID", "TemplateID"},
            {"TemplateMaterials", "esm_template_materials", "TempMatID", "TempMatPID", "TemplateID"},
            {"ProposalMaster", "esm_proposal_master", "ProposalID", "PropPID", "ProposalID"},
            {"ProposalOptions", "esm_proposal_options", "OptionID", "OptionPID", "ProposalID"},
            {"ProposalEquipment", "esm_proposal_equipment", "PropEqID", "PropEqPID", "ProposalID"},
            {"ProposalMaterials", "esm_proposal_materials", "PropMatID", "PropMatPID", "ProposalID"}};

    /** Customer lists: list name, table, key column, server-id column, sync-flag column, PPP or ESM. */
    public static final String[][] CUSTOMER_TABLES = {
            {"Customer", "hvac_customer", "CustomerID", "ID", "WebSynchFlag", "PPP"},
            {"Location", "hvac_customer_location", "LocationID", "ID", "WebSynchFlag", "PPP"},
            {"Notes", "hvac_customer_notes", "NotesID", "ID", "WebSynchFlag", "PPP"},
            {"Diagnostic", "hvac_diag_report", "ReportID", "ID", "WebSynchFlag", "PPP"},
            {"Invoice", "hvac_inv_invoice_master", "InvoiceID", "ID", "WebSynchFlag", "PPP"},
            {"Schedule", "hvac_inv_schedule", "ScheduleID", "ScheduleID", "WebSynchFlag", "PPP"},
            {"Proposal", "esm_proposal_master", "ProposalID", "PropPID", "SynchStatus", "ESM"}};

    Context context;
    /**
     * customerID comes from both constructors. reportID and reportPID come only from the template
     * one, and locationID, both PIDs and from come only from the customer one.
     */
    String customerID, locationID, reportID, reportPID, from;
    int customerPID, locationPID;

    /** The templates: the one named by reportID (and reportPID), or every unsynced one when reportID is null. */
    public GetModelClass(Context context, String customerID, String reportID, String reportPID) {
        this.context = context;
        this.customerID = customerID;
        this.reportID = reportID;
        this.reportPID = reportPID;
    }

    /** The unsynced data of one customer and location; from names the caller (may be empty). */
    public GetModelClass(Context context, String customerID, String locationID, int customerPID, int locationPID, String from) {
        this.context = context;
        this.customerID = customerID;
        this.locationID = locationID;
        this.customerPID = customerPID;
        this.locationPID = locationPID;
        this.from = from;
    }

    public JSONObject getTemplatesObject() {
        JSONObject object = header();
        SQLiteDatabase db = Utls.getDbObject(context);
        try {
            // Null IDs are sent as empty strings, so both keys are always present.
            object.put("TemplateID", reportID == null ? "" : reportID);
            object.put("TempPID", reportPID == null ? "" : reportPID);
            // value() gives "" when the technician table has no row.
            object.put("LastSyncDate", value(db, "SELECT LastESMTemplateSynchDate FROM technician"));
            for (String[] t : TEMPLATE_TABLES) {
                if (reportID == null) {
                    // In the unsynced case, the proposal tables are limited to proposals saved as
                    // templates, while the esm_template tables send every unsynced row.
                    String onlyTemplates = t[1].startsWith("esm_proposal") ? " AND ProposalID IN (SELECT ProposalID FROM esm_proposal_master WHERE SaveAsTemplate = 1)" : "";
                    object.put(t[0], rows(db, "SELECT * FROM " + t[1] + " WHERE SynchStatus = 0" + onlyTemplates, null));
                } else {
                    // The fifth column picks the match. With reportID "12", the template tables
                    // match TemplateID = 12 and the proposal tables match ProposalID = 12, so one
                    // ID is looked up in both sets.
                    object.put(t[0], rows(db, "SELECT * FROM " + t[1] + " WHERE " + t[4] + " = ?", new String[]{reportID}));
                }
            }
        } catch (JSONException e) {
            Log.e("GetModelClass", "templates", e);
        }
        return object;
    }

    public JSONObject getPPP_ESMObject() {
        JSONObject object = header();
        SQLiteDatabase db = Utls.getDbObject(context);
        try {
            object.put("CustomerID", customerID);
            object.put("LocationID", locationID);
            object.put("CusPID", customerPID);
            object.put("LocPID", locationPID);
            object.put("From", from);
            for (String[] t : CUSTOMER_TABLES) {
                // The location is only reported, not used as a filter, so every flagged row of the
                // customer is sent. The Proposal list checks SynchStatus instead of WebSynchFlag.
                object.put(t[0], rows(db, "SELECT * FROM " + t[1] + " WHERE " + t[4] + " = 0 AND CustomerID = ?", new String[]{customerID}));
            }
        } catch (JSONException e) {
            Log.e("GetModelClass", "customer", e);
        }
        return object;
    }

    /**
     * Starts both upload objects; the dealer and technician IDs come from the singletons for this
     * context.
     */
    private JSONObject header() {
        JSONObject object = new JSONObject();
        try {
            object.put("DealerID", Dealer.getInstance(context).getID());
            object.put("TechnicianID", Technician.getInstance(context).getID());
            object.put("DeviceType", "android");
        } catch (JSONException e) {
            Log.e("GetModelClass", "header", e);
        }
        return object;
    }

    /**
     * Returns the first column of the first row, or "" for an empty result.
     */
    private static String value(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        String value = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return value;
    }

    /** Every row of the query as a JSON object of its columns (numbers stay numbers, NULL stays null). */
    public static JSONArray rows(SQLiteDatabase db, String sql, String[] args) throws JSONException {
        JSONArray array = new JSONArray();
        Cursor cursor = db.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            JSONObject row = new JSONObject();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Each column is typed per row. For example, ID 5, Price 2.5, Name 'A' and a NULL
                // Note give {"ID":5,"Price":2.5,"Name":"A","Note":null}.
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        // getLong keeps integers beyond the int range intact.
                        row.put(cursor.getColumnName(i), cursor.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        row.put(cursor.getColumnName(i), cursor.getDouble(i));
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        // JSONObject.NULL keeps the key in the object, whereas putting a Java null
                        // would remove it.
                        row.put(cursor.getColumnName(i), JSONObject.NULL);
                        break;
                    // Text and any other storage type are read with getString.
                    default:
                        row.put(cursor.getColumnName(i), cursor.getString(i));
                }
            }
            array.put(row);
        }
        cursor.close();
        return array;
    }
}
