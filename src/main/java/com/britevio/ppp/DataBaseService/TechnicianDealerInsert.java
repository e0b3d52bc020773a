package com.britevio.ppp.DataBaseService;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.britevio.p3.Utls;
import com.britevio.ppp.model.MainSyncDealerTechResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Stores the server's dealer and technician rows in the dealer and technician tables (the row is
 * updated when there is one, else inserted, so local columns such as the counters stay), and
 * resets the Dealer and Technician singletons so that the next reads see the new values.
 */
public class TechnicianDealerInsert {

    Context context;
    MainSyncDealerTechResponse response;

    public TechnicianDealerInsert(Context context, MainSyncDealerTechResponse response) {
        this.context = context;
        this.response = response;
    }

    public void processResponseDealerTechnician() {
        SQLiteDatabase db = Utls.getDbObject(context);
        db.beginTransaction();
        try {
            saveRow(db, "dealer", response.getDealer());
            saveRow(db, "technician", response.getTechnicianRow());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        Dealer.setmDealer(null);
        Technician.mTechnician = null;
    }

    private void saveRow(SQLiteDatabase db, String table, JsonObject row) {
        if (row == null) {
            return;
        }
        ContentValues values = new ContentValues();
        for (Map.Entry<String, JsonElement> column : row.entrySet()) {
            values.put(column.getKey(), column.getValue().isJsonNull() ? null : column.getValue().getAsString());
        }
        if (db.update(table, values, null, null) == 0) {
            db.insert(table, null, values);
        }
    }
}
