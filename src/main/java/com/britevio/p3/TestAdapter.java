package com.britevio.p3;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Short-lived access to the hvac database on a handle of its own, closed by close(). */
public class TestAdapter {

    private final Context mContext;
    private SQLiteDatabase mDb;

    public TestAdapter(Context context) {
        mContext = context;
    }

    public TestAdapter open() {
        mDb = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        return this;
    }

    /** The technician row, positioned on it (callers read it without moving). */
    public Cursor getTechnician() {
        Cursor cursor = mDb.rawQuery("SELECT * FROM technician", null);
        cursor.moveToFirst();
        return cursor;
    }

    public void close() {
        mDb.close();
    }
}
