/*
 * Edits one text field of a proposal option in the local "hvac" database: Package when
 * isFromProposalLabel is true, otherwise ProposalTitle. The constructor sets the captions and
 * pre-fills the EditText from the row. Next trims the text and writes it with SynchStatus 0; when
 * a row was updated, it toasts, reports "Label" through the callback and closes.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3.R;
import com.britevio.ppp.interfaces.SimpleCallback;

public class EditProposalTitleLabel extends Dialog implements View.OnClickListener {

    private EditText editTextLabel;
    private TextView tvTitle, tvLabel;
    private String optionID, proposalID;
    /**
     * Selects the column throughout: Package, plus IsPackageRenamed, when true, and ProposalTitle
     * when false.
     */
    private boolean isFromProposalLabel;
    Context appContext;
    Activity activity;
    SimpleCallback<Integer, String, Object> simpleCallback;

    public EditProposalTitleLabel(Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback, String optionID, String proposalID, boolean isFromProposalLabel) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_proposal_title_label);

        appContext = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.optionID = optionID;
        this.proposalID = proposalID;
        this.isFromProposalLabel = isFromProposalLabel;
        initUI();
        // initUI must run first so editTextLabel is found before setData fills it.
        setData();
    }

    private void initUI() {
        findViewById(R.id.buttonNext).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.buttonBack).setOnClickListener(this);
        editTextLabel = findViewById(R.id.editText);
        tvTitle = findViewById(R.id.tvTitle);
        tvLabel = findViewById(R.id.textView21);
        if (isFromProposalLabel) {
            tvTitle.setText("Edit Proposal Label");
            tvLabel.setText("Proposal Label");
        } else {
            tvTitle.setText("Edit Proposal Title");
            tvLabel.setText("Proposal Title");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonNext:
                if (saveData()) {
                    ESMUtils.Toaster(appContext, "Saved Successfully");
                    simpleCallback.simpleCallBack(1, "Label", null);
                    dismiss();
                }
                break;
            case R.id.buttonBack:
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * Opens and closes its own database handle and reads only the first row for optionID. If there
     * is no row, the field stays empty.
     */
    private void setData() {
        SQLiteDatabase dBFinance = appContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String query = "SELECT Package,ProposalTitle FROM esm_proposal_options WHERE OptionID=?";
        Cursor cursor = dBFinance.rawQuery(query, new String[]{String.valueOf(optionID)});
        if (cursor.moveToNext()) {
            if (isFromProposalLabel) {
                editTextLabel.setText(cursor.getString(cursor.getColumnIndex("Package")));
                // A null Package makes length() throw. The catch keeps the dialog opening with the
                // field empty and the cursor at its start.
                try {
                    editTextLabel.setSelection(cursor.getString(cursor.getColumnIndex("Package")).length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                editTextLabel.setText(cursor.getString(cursor.getColumnIndex("ProposalTitle")));
                // Using the EditText's own text length works even when ProposalTitle is null.
                editTextLabel.setSelection(editTextLabel.getText().length());
            }
        }
        cursor.close();
        dBFinance.close();
    }


    //Save ProposalLabel or ProposalTitle
    private boolean saveData() {
        SQLiteDatabase dBFinance = appContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // The trimmed text is both the emptiness test and the stored value. A blank or spaces-only
        // entry is rejected, and " Plan A " is saved as "Plan A".
        String s = editTextLabel.getText().toString().trim();
        if (!s.isEmpty()) {
            ContentValues cv_proposal_options = new ContentValues();
            if (isFromProposalLabel) {
                cv_proposal_options.put("Package", s);
                cv_proposal_options.put("IsPackageRenamed", 1);
            } else {
                cv_proposal_options.put("ProposalTitle", s);
            }
            // SynchStatus 0 is written on the option row itself. updateSynchStatusMaster then runs
            // for the proposal whether or not a row matched.
            cv_proposal_options.put("SynchStatus", 0);
            int update = dBFinance.update("esm_proposal_options", cv_proposal_options, "ProposalID = ? AND OptionID = ?", new String[]{proposalID, optionID});
            dBFinance.close();
            ESMUtils.updateSynchStatusMaster(activity, proposalID);
            if (update > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            dBFinance.close();
            if (isFromProposalLabel) {
                Toast.makeText(appContext, "Please Enter Proposal Label", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(appContext, "Please Enter Proposal Title", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    }

}
