/*
 * Reads DiagRefCount from the technician table on a background thread. Then, on the main thread,
 * it hands the count to UpdateDiagnosticRefCount and calls UpdateInvoiceProposalCount. The
 * diagnostic upload is skipped when the table has no row, but the invoice counter update runs in
 * every case.
 */
package com.britevio.p3;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.britevio.ppp.Webservices.UpdateDiagnosticRefCount;
import com.britevio.ppp.Webservices.UpdateInvoiceProposalCount;

/** Uploads the technician's diagnostic and invoice counters to the dealer server. */
public class UpdateDaigAndInvCountAsync extends AsyncTask<Void, Void, Integer> {

    private final Context context;

    public UpdateDaigAndInvCountAsync(Context context) {
        this.context = context;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        Cursor cursor = Utls.getDbObject(context).rawQuery("SELECT DiagRefCount FROM technician", null);
        // Only the first technician row is read, and null stands for an empty table.
        Integer diagRefCount = cursor.moveToFirst() ? cursor.getInt(0) : null;
        cursor.close();
        return diagRefCount;
    }

    @Override
    protected void onPostExecute(Integer diagRefCount) {
        if (diagRefCount != null) {
            new UpdateDiagnosticRefCount(context, diagRefCount).update();
        }
        new UpdateInvoiceProposalCount(context).updateRefCount();
    }
}
