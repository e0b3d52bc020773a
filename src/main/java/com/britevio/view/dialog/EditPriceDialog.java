/*
 * Loads one hvac_inv_invoice_cart row by CartID into three fields when the dialog is created. On
 * Save it parses them and writes the line back, then updates the line's invoice master. The caller
 * shows the dialog, waits for it to close, then reads isDone(); only a Save whose cart row still
 * exists sets it true.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

import com.britevio.p3.InvoiceUtls;
import com.britevio.p3.R;
import com.britevio.p3.Utls;

/**
 * Edits a cart line's preferred and regular unit prices, quantity and taxable flag. The price in
 * effect follows the line's system: preferred with a service agreement, else regular.
 * isDone() tells the caller whether the line was saved.
 */
public class EditPriceDialog extends Dialog implements View.OnClickListener {

    private final String cartID;
    private final int isTaxable;
    /**
     * Stays false after Cancel, while an invalid entry keeps the dialog open, and when the cart
     * row has gone.
     */
    private boolean done = false;
    private EditText etPreferredPrice, etRegularPrice, etQuantity;
    private CheckBox cbTaxable;

    public EditPriceDialog(Context context, String cartID, int taskIDFK, int itemType, String bundleFlag, int isTaxable,
                           boolean isFromProposal) {
        super(context);
        this.cartID = cartID;
        this.isTaxable = isTaxable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Has to run before super.onCreate and setContentView, because a window feature cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_price);
        etPreferredPrice = findViewById(R.id.etPreferredPrice);
        etRegularPrice = findViewById(R.id.etRegularPrice);
        etQuantity = findViewById(R.id.etQuantity);
        cbTaxable = findViewById(R.id.cbTaxable);
        // Only the value 1 starts the box ticked; any other int leaves it clear.
        cbTaxable.setChecked(isTaxable == 1);
        Cursor cursor = Utls.getDbObject(getContext()).rawQuery("SELECT PreferredPrice, RegularPrice, Quantity"
                + " FROM hvac_inv_invoice_cart WHERE CartID = ?", new String[]{cartID});
        // With no row for the CartID the fields stay empty, so Save fails to parse until they are
        // filled in.
        if (cursor.moveToFirst()) {
            etPreferredPrice.setText(cursor.getString(0));
            etRegularPrice.setText(cursor.getString(1));
            etQuantity.setText(cursor.getString(2));
        }
        cursor.close();
        findViewById(R.id.btnEditPriceSave).setOnClickListener(this);
        findViewById(R.id.btnEditPriceCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnEditPriceSave) {
            float preferred, regular, quantity;
            try {
                preferred = Float.parseFloat(etPreferredPrice.getText().toString().trim());
                regular = Float.parseFloat(etRegularPrice.getText().toString().trim());
                quantity = Float.parseFloat(etQuantity.getText().toString().trim());
            } catch (NumberFormatException e) {
                etPreferredPrice.setError("Enter a price and a quantity");
                return;
            }
            done = save(preferred, regular, quantity);
        }
        // Reached for Cancel and for a parsed Save, whatever save returned.
        dismiss();
    }

    private boolean save(float preferred, float regular, float quantity) {
        SQLiteDatabase db = Utls.getDbObject(getContext());
        Cursor cursor = db.rawQuery("SELECT InvoiceID, SystemID FROM hvac_inv_invoice_cart WHERE CartID = ?", new String[]{cartID});
        // The row may have been removed since onCreate; nothing is written in that case.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        String invoiceID = cursor.getString(0);
        String systemID = cursor.getString(1);
        cursor.close();
        ContentValues values = new ContentValues();
        values.put("PreferredPrice", Utls.roundOffNumber(preferred));
        values.put("SA_PreferredPrice", Utls.roundOffNumber(preferred));
        values.put("RegularPrice", Utls.roundOffNumber(regular));
        // Price takes the preferred value when the line's system has a service agreement,
        // otherwise the regular one. For example, 45 and 55 on a system without an agreement store
        // Price 55.
        values.put("Price", Utls.roundOffNumber(InvoiceUtls.hasServiceAgreement(getContext(), systemID) ? preferred : regular));
        values.put("Quantity", quantity);
        values.put("IsTaxable", cbTaxable.isChecked() ? 1 : 0);
        // WebSynchFlag 0 marks the line as changed since the last sync, and the second update
        // gives the invoice master the same flag and a new EditedDate.
        values.put("WebSynchFlag", 0);
        db.update("hvac_inv_invoice_cart", values, "CartID = ?", new String[]{cartID});
        values = new ContentValues();
        values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
        values.put("WebSynchFlag", 0);
        db.update("hvac_inv_invoice_master", values, "InvoiceID = ?", new String[]{invoiceID});
        return true;
    }

    public boolean isDone() {
        return done;
    }
}
