/*
 * Shows a two-button prompt for one proposal option that cannot be cancelled. Reset writes zeros
 * to the option's override flag and its list, discount and cash prices, and marks both the option
 * and its proposal unsynced; Keep writes nothing.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.britevio.p3.R;
import com.britevio.p3.Utls;
import com.britevio.ppp.interfaces.SimpleCallback;

/**
 * Asked after an option with an overridden price was changed: Keep leaves the overridden price,
 * Reset clears the override so the option is priced from its equipment again. Either answer
 * closes the dialog and calls back (1, "PriceOverride", null).
 */
public class EsmPriceOverrideConfirmatonDialog extends Dialog implements View.OnClickListener {

    Activity activity;
    SimpleCallback<Integer, String, Object> simpleCallback;
    String optionID;

    public EsmPriceOverrideConfirmatonDialog(Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback, String optionID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esm_price_override_confirmation_dialog);
        // Back presses and outside taps cannot close it, so the callback fires only through one of
        // the two buttons.
        setCancelable(false);
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.optionID = optionID;
        findViewById(R.id.btnKeep).setOnClickListener(this);
        findViewById(R.id.btnReset).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnReset) {
            ContentValues cv = new ContentValues();
            cv.put("IsPriceOverrided", 0);
            cv.put("ListPrice", 0);
            cv.put("CashDiscount", 0);
            cv.put("CashPrice", 0);
            cv.put("SynchStatus", 0);
            Utls.getDbObject(activity).update("esm_proposal_options", cv, "OptionID=?", new String[]{optionID});
            // The subquery finds the option's ProposalID, so the proposal master is flagged even
            // though only the OptionID is known here.
            Utls.getDbObject(activity).execSQL("UPDATE esm_proposal_master SET SynchStatus=0 WHERE ProposalID=(SELECT ProposalID FROM esm_proposal_options WHERE OptionID=?)", new String[]{optionID});
        }
        dismiss();
        // Runs after dismiss and for both buttons, so the caller can refresh whether or not prices
        // changed.
        simpleCallback.simpleCallBack(1, "PriceOverride", null);
    }
}
