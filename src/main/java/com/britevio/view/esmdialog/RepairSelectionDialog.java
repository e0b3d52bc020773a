/*
 * Offers sources of repairs for one option. Each button first closes this dialog, and only the
 * search button opens the next one.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.britevio.p3.R;
import com.britevio.ppp.interfaces.SimpleCallback;

/**
 * Chooses how repairs are added to a proposal option: "Search Past Invoices" opens
 * SearchInvoiceDialog with the same arguments, whose Back comes here again.
 */
public class RepairSelectionDialog extends Dialog implements View.OnClickListener {

    Context ctx;
    Activity activity;
    SimpleCallback<Integer, String, Object> simpleCallback;
    boolean isFirstRepair;
    String optionID;

    public RepairSelectionDialog(Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback, boolean isFirstRepair, String optionID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.repair_selection_dialog);
        // Kept so that the search dialog is built on the same context as this one.
        ctx = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.isFirstRepair = isFirstRepair;
        this.optionID = optionID;
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.btnSearchInvoice).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the next dialog opens keeps only one of the two on screen; the close
        // icon stops here.
        dismiss();
        if (view.getId() == R.id.btnSearchInvoice) {
            // Passes all four stored values on unchanged, so the search dialog can rebuild this
            // one when the user goes back.
            new SearchInvoiceDialog(ctx, activity, simpleCallback, isFirstRepair, optionID).show();
        }
    }
}
