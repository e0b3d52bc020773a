/*
 * Edits one stored note in a half-screen sheet. onCreate reads the launch extras, initUi loads the
 * current note from SQLite into the text box and sizes the sheet, and onClick writes the trimmed
 * text back. Type 0 selects a schedule row by ScheduleID: scheduleType 1 maps to
 * ProblemDescription and any other value to TechnicianNote. Any other Type selects an invoice
 * row's TechnicianNote by InvoiceID. The database handle opened in initUi is kept in dB and reused
 * when saving, and the extras must be read before initUi because its query depends on them.
 */
package com.britevio.ppp.dialog;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.britevio.p3.InvoiceUtls;
import com.britevio.p3.R;
import com.britevio.p3.Utls;
import com.britevio.view.customviews.EditTextCustom;
import com.britevio.view.customviews.TextViewDrawer;

public class AppointmentsNotesDialog extends Activity implements View.OnClickListener, View.OnTouchListener{

	ImageView imgPropClose;
	EditTextCustom etNotes;
	TextViewDrawer tvExpandTitle,tvExpandTitle1,tvExpandTitle2;
	String message = "";
	LinearLayout container,containerOutside;
	SQLiteDatabase dB;
	/**
	 * ID and scheduleType are filled only when Type is 0, and InvoiceID only otherwise; a missing
	 * Type extra defaults to 0, so the sheet then treats the row as a schedule.
	 */
	int ID, scheduleType, Type;
	String InvoiceID;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment_notes_dialog_view);
		Type = getIntent().getIntExtra("Type", 0);
		if(Type == 0){
			ID = getIntent().getIntExtra("ScheduleID", 0);
			scheduleType = getIntent().getIntExtra("scheduleType", 0);
		}else{
			InvoiceID = getIntent().getStringExtra("InvoiceID");
		}
		initUi();
		registerUi();
		overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
	}

	private void initUi(){
		container = findViewById(R.id.container);
		
		containerOutside = findViewById(R.id.containerOutside);
		imgPropClose = findViewById(R.id.imgSearchEquipClose);
		tvExpandTitle1 = findViewById(R.id.tvExpandTitle1);
		tvExpandTitle2 = findViewById(R.id.tvExpandTitle2);
		tvExpandTitle = findViewById(R.id.tvExpandTitle);
		etNotes = findViewById(R.id.etNotes);
		etNotes.clearFocus();

		message = "Notes";
		tvExpandTitle.setText(message);
		tvExpandTitle1.setText("Close");
		tvExpandTitle2.setText("Save");
		
		// Schedules keep the note in ProblemDescription or TechnicianNote; invoices in TechnicianNote
		String query;
		String[] queryArgs;
		if(Type == 0){
			if(scheduleType == 1){
				query = "SELECT ProblemDescription AS Note FROM hvac_inv_schedule WHERE ScheduleID = ?";
			}else{
				query = "SELECT TechnicianNote AS Note FROM hvac_inv_schedule WHERE ScheduleID = ?";
			}
			queryArgs = new String[] { String.valueOf(ID) };
		}else{
			query = "SELECT TechnicianNote AS Note FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
			queryArgs = new String[] { String.valueOf(InvoiceID) };
		}
		dB = Utls.getDbObject(this);
		Cursor cur = dB.rawQuery(query, queryArgs);
		String note = "";
		// An empty result or a NULL column leaves the text box blank rather than filling it with
		// null.
		if(cur != null && cur.moveToFirst()){
			String temp = cur.getString(cur.getColumnIndex("Note"));
			if(temp != null){
				note = temp;
			}
		}
		cur.close();
		etNotes.setText(note);

		// Sheet height is half the screen plus 50 pixels, e.g. a 1920-pixel-tall screen gives 960
		// + 50 = 1010.
		int height = 50 + (getScreenHeight()/2);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		container.setLayoutParams(params);
		tvExpandTitle.setSelected(false);
	}
	private void registerUi(){
		containerOutside.setOnTouchListener(this);
		imgPropClose.setOnClickListener(this);
		tvExpandTitle1.setOnClickListener(this);
		tvExpandTitle2.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgSearchEquipClose:
			onBackPressed();
			break;
		case R.id.containerOutside:
			onBackPressed();
			break;
		// Close calls finish directly, so the result stays at the default RESULT_CANCELED and the
		// top_to_bottom exit animation set in onBackPressed is not applied.
		case R.id.tvExpandTitle1:
			finish();
			break;
		case R.id.tvExpandTitle2:
			ContentValues values = new ContentValues();
			String txt = etNotes.getText().toString().trim();
			// Blank or whitespace-only input shows an alert and keeps the sheet open without
			// touching the database.
			if (txt.equals("")) {
				Utls.alertEmpty(this, "Please provide Note.");
			} else {
				if(Type == 0){
					if (scheduleType == 1) {
						values.put("ProblemDescription", txt);
					} else {
						values.put("TechnicianNote", txt);
					}
					// Saving to a schedule stamps EditedDate and resets WebSynchFlag to 0; the
					// invoice branch resets NoteEditedFlag instead.
					values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
					values.put("WebSynchFlag", 0);
					dB.update("hvac_inv_schedule", values, "ScheduleID = ?", new String[] { String.valueOf(ID) });
					values.clear();
				}else{
					values.put("TechnicianNote", txt);
					values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
					values.put("NoteEditedFlag", 0);
					dB.update("hvac_inv_invoice_master", values, "InvoiceID = ?", new String[] { String.valueOf(InvoiceID) });
					values.clear();
				}
				// The result is set before leaving, so the calling screen receives RESULT_OK only
				// after an update has run.
				setResult(RESULT_OK);
				onBackPressed();
			}
			break;
		default:
			break;
		}
	}

	private int getScreenHeight(){
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.heightPixels;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.no_change, R.anim.top_to_bottom);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the area outside the sheet closes it; returning false leaves the event
		// unconsumed.
		if(v.getId() == R.id.containerOutside){
			onBackPressed();
		}
		return false;
	}
}
