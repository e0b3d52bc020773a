/*
 * A Yes/No confirmation dialog over the invoice cart, where onClick runs delete only for Yes.
 * delete reads the line's invoice and bundle, removes either the single line or the whole bundle,
 * logs the deletion, and closes the gap in the list order when needed. It then stamps the invoice
 * as edited and unsynced. The caller learns the outcome by reading isDone after the dialog is
 * dismissed.
 */
package com.britevio.p3;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * Deletes one cart line after a Yes (mode 0, the one its caller opens). With isCompleteDelete the
 * line's whole bundle goes. isDone() tells the caller whether the cart changed.
 */
public class DeleteDeclineDialog extends Dialog implements View.OnClickListener {

    private final String cartID;
    /**
     * The line's position in the invoice's cart list, used to close the gap after deleting.
     */
    private final int cartListOrder;
    private final boolean isCompleteDelete;
    /**
     * Stays false on No, on a missing line, and until Yes has run.
     */
    private boolean done = false;

    public DeleteDeclineDialog(Context context, int mode, String cartID, int cartListOrder, boolean isCompleteDelete) {
        super(context);
        this.cartID = cartID;
        this.cartListOrder = cartListOrder;
        this.isCompleteDelete = isCompleteDelete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_decline);
        ((TextView) findViewById(R.id.tvDeleteDeclineMsg)).setText(isCompleteDelete
                ? "Do you want to delete this bundle?" : "Do you want to delete this item?");
        findViewById(R.id.btnDeleteDeclineYes).setOnClickListener(this);
        findViewById(R.id.btnDeleteDeclineNo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDeleteDeclineYes) {
            done = delete();
        }
        // Both buttons close the dialog; only Yes changes data.
        dismiss();
    }

    public boolean isDone() {
        return done;
    }

    private boolean delete() {
        SQLiteDatabase db = Utls.getDbObject(getContext());
        Cursor cursor = db.rawQuery("SELECT InvoiceID, BundleID FROM hvac_inv_invoice_cart WHERE CartID = ?", new String[]{cartID});
        // The line is already gone, so nothing is deleted and isDone stays false.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        String invoiceID = cursor.getString(0);
        String bundleID = cursor.getString(1);
        cursor.close();
        Bundle details = new Bundle();
        // A null or "0" BundleID means the line has no bundle, so a complete delete then removes
        // just this line.
        if (isCompleteDelete && bundleID != null && !bundleID.equals("0")) {
            // Removes every line of the bundle in this invoice, then the bundle record itself.
            db.delete("hvac_inv_invoice_cart", "BundleID = ? AND InvoiceID = ?", new String[]{bundleID, invoiceID});
            db.delete("hvac_inv_bundle", "BundleID = ?", new String[]{bundleID});
            details.putString("Category", "InvoiceBundle");
            details.putString("DeletedPrimaryID", bundleID);
        } else {
            db.delete("hvac_inv_invoice_cart", "CartID = ?", new String[]{cartID});
            details.putString("Category", "InvoiceCart");
            details.putString("DeletedPrimaryID", cartID);
        }
        details.putString("DeletedDetails", "InvoiceID: " + invoiceID);
        // Records what was deleted, e.g. Category InvoiceBundle with the bundle's ID.
        InvoiceUtls.saveDeleteDetails(getContext(), details);
        // The lines after this one move up only when no other line (of the same bundle) keeps its place.
        Cursor left = db.rawQuery("SELECT CartID FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND CartListOrder = ?",
                new String[]{invoiceID, String.valueOf(cartListOrder)});
        if (left.getCount() == 0) {
            InvoiceUtls.changeCartOrderOnDelete(getContext(), invoiceID, cartListOrder);
        }
        left.close();
        // Runs on both paths, so any deletion marks the invoice for the next web sync.
        touchInvoice(db, invoiceID);
        return true;
    }

    /**
     * Sets EditedDate to now and WebSynchFlag to 0 on the invoice; a missing invoice updates no
     * rows.
     */
    static void touchInvoice(SQLiteDatabase db, String invoiceID) {
        ContentValues values = new ContentValues();
        values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
        values.put("WebSynchFlag", 0);
        db.update("hvac_inv_invoice_master", values, "InvoiceID = ?", new String[]{invoiceID});
    }
}
