/*
 * Applies the default equipment financing choice to every option of the current proposal, shows a
 * title for two seconds, then moves to the next screen. The proposal ID comes from the "ESM"
 * preferences. onCreate records the current step, opens the "hvac" database and writes the finance
 * fields option by option. It then posts a delayed task that clears "EditedOptionID", picks the
 * next screen through isFromCustomProposal and only then closes the shared database. Back presses
 * are ignored, so that delayed task is the only way off this screen.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3.R;
import com.britevio.p3.Utls;
import com.britevio.view.customviews.TextViewDrawer;

public class CreateProposalStep12 extends Activity {
	SharedPreferences sharedPreferencesESM, appSettingsPreferences;
	String proposalID;
	/**
	 * Opened in onCreate and closed by the delayed task; isFromCustomProposal queries it, so it
	 * may only be called while it is open.
	 */
	SQLiteDatabase database;
	Thread thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedPreferencesESM = getSharedPreferences("ESM", MODE_PRIVATE);
		appSettingsPreferences = getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE);
		proposalID = sharedPreferencesESM.getString("ProposalID", null);
		setContentView(R.layout.activity_create_proposal_step12);

		ESMUtils.setAnimationNext(CreateProposalStep12.this);

		// A result of 0 records step 12; any other value records step 4.
		if (ESMUtils.isCustomProposal(CreateProposalStep12.this, proposalID) == 0) {
			ESMUtils.updateCurrentStep(CreateProposalStep12.this, 12, proposalID);
		} else {
			ESMUtils.updateCurrentStep(CreateProposalStep12.this, 4, proposalID);
		}

		database = openOrCreateDatabase("hvac", MODE_PRIVATE, null);

		// If the "ProposalID" preference is unset, String.valueOf binds the text "null" instead of
		// a null argument.
		Cursor curSelectedOptions = database.rawQuery("SELECT * FROM esm_proposal_options WHERE ProposalID=?",
				new String[] { String.valueOf(proposalID) });

		// Apply the default equipment financing option to every option of the proposal
		while (curSelectedOptions.moveToNext()) {
			String optionID = curSelectedOptions.getString(curSelectedOptions.getColumnIndex("OptionID"));
			// The query has no per-option filter, so every pass picks the same first default row.
			// Options keep their old finance fields if no option and company are both marked as
			// default.
			String queryFinancePrograms = "SELECT company.ID AS cID,company.CompanyName,program.ID AS pID,program.ProgramName,option.ID,option.CompID,option.ProgramID,option.OptionName,option.Term, option.ProductCode,option.InterestRate,option.MthlyPaymtCalc,option.DealerCost FROM esm_financing_option AS option JOIN esm_financing_company AS company ON option.CompID = company.ID JOIN esm_financing_program AS program ON option.ProgramID= program.ID WHERE option.IsDefault=1 AND company.IsEquipFinanceDefault=1";
			Cursor curFinancePrograms = database.rawQuery(queryFinancePrograms, null);
			if (curFinancePrograms.moveToNext()) {
				// Columns are read as strings and bound in the same order as the SET list, with
				// the proposal and option IDs last for the WHERE clause, so each update touches
				// only the current option.
				database.execSQL("UPDATE esm_proposal_options SET FinanceCompID=?"
								+ ", FinanceCompName=?"
								+ ", FinanceProgID=?"
								+ ", FinanceProgName=?"
								+ ",FinanceOptionID=?"
								+ ",FinanceOptionName=?"
								+ ",FinanceTerm=?"
								+ ",FinanceProductCode=?"
								+ ",FinanceInterestRate=?"
								+ ",FinanceMthlyPaymtCalc=?"
								+ ",FinanceDealerCost=?"
								+ " WHERE ProposalID=? AND OptionID=?",
						new Object[] {
								String.valueOf(curFinancePrograms.getString(curFinancePrograms.getColumnIndex("cID"))),
								String.valueOf(curFinancePrograms.getString(curFinancePrograms.getColumnIndex("CompanyName"))),
								String.valueOf(curFinancePrograms.getString(curFinancePrograms.getColumnIndex("pID"))),
								String.valueOf(curFinancePrograms.getString(curFinancePrograms.getColumnIndex("ProgramName"))),
								String.valueOf(curFinancePrograms.getString(curFinancePrograms.getColumnIndex("ID"))),
								String.valueOf(curFinancePrograms.getString(curFinancePrograms.getColumnIndex("OptionName"))),
								String.valueOf(curFinancePrograms.getString(curFinancePrograms.getColumnIndex("Term"))),
								String.valueOf(curFinancePrograms.getString(curFinancePrograms.getColumnIndex("ProductCode"))),
								String.valueOf(curFinancePrograms.getString(curFinancePrograms.getColumnIndex("InterestRate"))),
								String.valueOf(curFinancePrograms.getString(curFinancePrograms.getColumnIndex("MthlyPaymtCalc"))),
								String.valueOf(curFinancePrograms.getString(curFinancePrograms.getColumnIndex("DealerCost"))),
								String.valueOf(proposalID), String.valueOf(optionID) });

			}
			// Closed inside the loop because a new cursor is opened for each option.
			curFinancePrograms.close();
		}
		curSelectedOptions.close();

		TextViewDrawer tvTitle = findViewById(R.id.title);
		tvTitle.setText("Create Proposal");
		// The Handler is created on the main thread, so the task runs there after 2000 ms, leaving
		// the title visible meanwhile.
		Handler han = new Handler();
		han.postDelayed(new Runnable() {

			@Override
			public void run() {
				SharedPreferences.Editor SPedit = sharedPreferencesESM.edit();
				// Clears the edited-option marker so no edited option carries over into the next
				// screen.
				SPedit.putString("EditedOptionID", null);
				SPedit.commit();
				finish();
				// An IsCustomProposal of 1 goes to the compare screen; 0, a missing proposal row
				// or any other value goes to the create screen with isFromStep set.
				if (isFromCustomProposal() == 1) {
					Intent i = new Intent(getApplicationContext(), ESMCompareProposalNew.class);
					startActivity(i);
				} else {
					Intent i = new Intent(getApplicationContext(), ESMCreateProposal.class);
					i.putExtra("isFromStep", true);
					startActivity(i);
				}
				// Closed last because isFromCustomProposal just above still queries it.
				database.close();
			}
		}, 2000);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Utls.checkTodayLogin(CreateProposalStep12.this);
	}

	/**
	 * Acts only when there is no active network: it shows a saved notice whose OK button leaves
	 * through the same routing as the delayed task. With a network it does nothing.
	 */
	private void syncProposal() {

		ConnectivityManager cm1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm1.getActiveNetworkInfo();

		if (netInfo == null) {
			// Without internet

			AlertDialog alertDialog = new AlertDialog.Builder(CreateProposalStep12.this).create();
			alertDialog.setMessage("Proposal Saved. Please connect to internet in order to synchronize invoice to web.");
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
							if (isFromCustomProposal() == 1) {
								Intent i = new Intent(getApplicationContext(), ESMCompareProposalNew.class);
								startActivity(i);
							} else {
								Intent i = new Intent(getApplicationContext(), ESMCreateProposal.class);
								i.putExtra("isFromStep", true);
								startActivity(i);
							}
						}
					});
			alertDialog.show();
		}

	}

	private String getProposalId() {
		SharedPreferences sharedPreferencesESM = getSharedPreferences("ESM", MODE_PRIVATE);
		return sharedPreferencesESM.getString("ProposalID", null);
	}

	private String getCustomerId() {
		SharedPreferences appSettingsPreferences = getApplicationContext().getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE);
		return appSettingsPreferences.getString("ProposalID", null);
	}

	@Override
	public void onBackPressed() {
		// Left empty so the back key cannot leave before the delayed task finishes the activity
		// and closes the database.
		return;
	}
	
	/**
	 * Returns the IsCustomProposal flag of the current proposal, or 0 when no master row matches.
	 */
	public int isFromCustomProposal() {
		int IsCustomProposal =0;
		String selectProposalsQuery = "SELECT IsCustomProposal FROM esm_proposal_master WHERE ProposalID=?";
		Cursor curProposals = database.rawQuery(selectProposalsQuery, new String[] { String.valueOf(proposalID) });
		if (curProposals.moveToNext()) {
			IsCustomProposal = curProposals.getInt(curProposals.getColumnIndex("IsCustomProposal"));
		}
		curProposals.close();
		return IsCustomProposal;
	}
}
