/*
 * Stores the reply of the template sync, whose lists EquipmentPricingResponse.getList returns by
 * name. The seven insert methods map in order to entries 0 (template master) through 6 (proposal
 * materials) of GetModelClass.TEMPLATE_TABLES and hand them to write, which gives each list its
 * own transaction. updatedateTemplateResponse stamps the sync date on the technician table.
 */
package com.britevio.ppp.DataBaseService;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.britevio.p3.Utls;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.EquipmentPricingResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Writes the template upload's reply into the template and proposal tables, one step per table;
 * each step returns the step number it was given (the last one 7).
 */
public class ESMEquipmentPricingInsert {

    EquipmentPricingResponse response;
    Context context;

    public ESMEquipmentPricingInsert(EquipmentPricingResponse response, Context context) {
        this.response = response;
        this.context = context;
    }

    /** Records the sync time in the technician column the server names (LastESMTemplateSynchDate). */
    public float updatedateTemplateResponse(int step) {
        SQLiteDatabase db = Utls.getDbObject(context);
        String field = response.getSyncDateFieldName();
        // A reply without a field name leaves the technician table untouched. Otherwise every
        // technician row gets the time, as there is no where clause.
        if (field != null) {
            ContentValues values = new ContentValues();
            values.put(field, response.getSyncDateTime());
            db.update("technician", values, null, null);
        }
        return step;
    }

    public float insertTemplateMaster(int step) {
        return write(0, step);
    }

    public float insertTemplateOptions(int step) {
        return write(1, step);
    }

    public float insertTemplateMaterial(int step) {
        return write(2, step);
    }

    public float insertProposalMasterTemplateDownloadData(int step) {
        return write(3, step);
    }

    public float insertProposalOptionsTemplateDownloadData(int step) {
        return write(4, step);
    }

    public float insertProposalEquipmentTemplateDownloadData(int step) {
        return write(5, step);
    }

    public float insertProposalMaterialsTemplateDownloadData(int step) {
        return write(6, step);
    }

    /** Replaces each row of list i by its key. */
    private float write(int i, int step) {
        String[] table = GetModelClass.TEMPLATE_TABLES[i];
        SQLiteDatabase db = Utls.getDbObject(context);
        db.beginTransaction();
        try {
            // table[0] names the reply list, table[1] the table and table[2] the key column. Each
            // JSON value is stored as its string form, and JSON null as SQL null.
            for (JsonObject row : response.getList(table[0])) {
                ContentValues values = new ContentValues();
                for (Map.Entry<String, JsonElement> field : row.entrySet()) {
                    values.put(field.getKey(), field.getValue().isJsonNull() ? null : field.getValue().getAsString());
                }
                // Deleting by key before inserting makes a resent row replace the stored one
                // instead of adding a second copy. If an exception skips setTransactionSuccessful,
                // the whole list rolls back.
                db.delete(table[1], table[2] + " = ?", new String[]{row.get(table[2]).getAsString()});
                db.insert(table[1], null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return step;
    }
}
