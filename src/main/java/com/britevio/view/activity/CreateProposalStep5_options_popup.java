/*
 * Slides up a list of complete-system variants for one predefined system and returns the one the
 * user picks. The caller passes the system ID, an optional selected variant ID, three airflow IDs,
 * a tonnage and an airflow flag as intent extras. onCreate fills the heading with equipment type
 * names, builds one row per matching variant and wires the close button. Each row carries its data
 * as a JSONObject tag; tapping a row marks its tick, sends that JSON back under "result" with
 * RESULT_OK and finishes. Close and back both play the slide-down animation.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3.R;
import com.britevio.view.customviews.TextViewDrawer;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CreateProposalStep5_options_popup extends Activity {

	ImageView imgPropClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_proposal_step5_dlg_options);

		this.imgPropClose = findViewById(R.id.imgSearchEquipClose);
		setHeading();
		getOptions();
		closeDialog();
		overridePendingTransition(R.anim.bottom_to_top,R.anim.no_change);
	}

	private void closeDialog() {

		imgPropClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});
	}

	/**
	 * Heading children 5, 6 and 7 get the outdoor, indoor and furnace type names, and a type ID of
	 * 0 gives an empty heading. Any failure, such as a missing extra or layout child, is swallowed
	 * and the heading stays as laid out.
	 */
	private void setHeading() {

		try {
			String id = (String) getIntent().getStringExtra("ID");
			String query = "SELECT "
					+ "CASE WHEN type.IndoorModelTypeID = 0 THEN '' ELSE (SELECT EqTypenName FROM esm_equipment_type WHERE ID = type.IndoorModelTypeID) END AS Equip2head,"
					+ " CASE WHEN type.OutdoorModelTypeID = 0 THEN '' ELSE (SELECT EqTypenName FROM esm_equipment_type WHERE ID = type.OutdoorModelTypeID) END AS Equip1head, "
					+ "CASE WHEN type.FurnaceModelTypeID = 0 THEN '' ELSE (SELECT EqTypenName FROM esm_equipment_type WHERE ID = type.FurnaceModelTypeID) END AS Equip3head"
					+ " FROM esm_complete_system_pre_defined AS predefined LEFT JOIN esm_complete_system_type AS type ON type.ID = predefined.CSTypeID"
					+ " WHERE predefined.ID = ?";

			Cursor curTemp = ESMUtils.getDB(CreateProposalStep5_options_popup.this).rawQuery(query, new String[] { id });

			while (curTemp.moveToNext()) {
				LinearLayout ll_step5_options_heading =findViewById(R.id.ll_step5_options_heading);
				( (TextViewDrawer) ll_step5_options_heading.getChildAt(5)).setText(curTemp.getString(curTemp.getColumnIndex("Equip1head")));
				( (TextViewDrawer) ll_step5_options_heading.getChildAt(6)).setText(curTemp.getString(curTemp.getColumnIndex("Equip2head")));
				( (TextViewDrawer) ll_step5_options_heading.getChildAt(7)).setText(curTemp.getString(curTemp.getColumnIndex("Equip3head")));
			}

			curTemp.close();
		} catch (Exception e) {

		}
	}

	/**
	 * Placeholders are appended in the same order their values go into queryArgs: the system ID
	 * twice (CSTypeID subquery, then CompleteSysID), any airflow IDs, then the tonnage. If
	 * IsAirflowAvailable or a needed airflow extra is missing, the NullPointerException is caught
	 * below and no rows are shown.
	 */
	private void getOptions() {

		String id = (String) getIntent().getStringExtra("ID");
		// -1 is kept when no selection is passed, so a row starts ticked only if its ID equals
		// this value.
		String selectedID = "-1";
		if(getIntent().hasExtra("SELECTED_ID")){
			selectedID = (String) getIntent().getStringExtra("SELECTED_ID");
		}
		String AirflowID1 = (String) getIntent().getStringExtra("AirflowID1");
		String AirflowID2 = (String) getIntent().getStringExtra("AirflowID2");
		String AirflowID3 = (String) getIntent().getStringExtra("AirflowID3");
		Log.i("single_ioption",AirflowID1+""+ AirflowID2+ ""+ AirflowID3);
		String CapacityHigh = (String) getIntent().getStringExtra("CapacityHigh");
		String IsAirflowAvailable = (String) getIntent().getStringExtra("IsAirflowAvailable");
		LinearLayout ll_contain_step5_options = findViewById(R.id.ll_contain_step5_options);
		try {
			String query1 = "SELECT ID,GrossMarginPer,ProposalTitle,AHRINo,SEER, EER,Cost, Dimensions,CoolingCapacity,Tonnage,(Select CSTypeID from esm_complete_system_pre_defined where ID=?) as CSTypeID ,SysOrEquipmentName "
					+ "FROM esm_complete_system_variant WHERE CompleteSysID = ?";
			List<String> queryArgs = new ArrayList<String>();
			queryArgs.add(id);
			queryArgs.add(id);
			if(IsAirflowAvailable.equals("1")){
				// When at least one airflow ID is non-zero, a variant matches if any non-zero ID
				// equals its own column.
				if(!(AirflowID1.equals("0") && AirflowID2.equals("0") && AirflowID3.equals("0"))){
					// Match any of the airflow IDs that are set
					String str="";
					Boolean b=false;
					str+=" and ( ";
					if(!AirflowID1.equals("0")){
						str+=" " + " AirflowID1=? or";
						queryArgs.add(AirflowID1);
						b=true;
					}
					if(!AirflowID2.equals("0")){
						str+=" AirflowID2=? or";
						queryArgs.add(AirflowID2);
						b=true;
					}
					if(!AirflowID3.equals("0")){
						str+=" AirflowID3=? or";
						queryArgs.add(AirflowID3);
						b=true;
					}
					if(b)
					{
						// Drops the trailing "or". For example, AirflowID1 "5" and AirflowID3 "7"
						// give "and ( AirflowID1=? or AirflowID3=? )" with args 5 and 7.
						str=str.substring(0, str.length()-2);
						str+=") ";
						query1 = "SELECT ID,GrossMarginPer,ProposalTitle,AHRINo,SEER, EER,Cost, Dimensions,CoolingCapacity,Tonnage,(Select CSTypeID from esm_complete_system_pre_defined where ID=?) as CSTypeID ,SysOrEquipmentName "
								+ "FROM esm_complete_system_variant WHERE CompleteSysID = ? " + str;
					}
				}else{
					// With all three IDs "0", only variants whose three airflow columns all equal
					// "0" match.
					query1 = "SELECT ID,GrossMarginPer,ProposalTitle,AHRINo,SEER, EER,Cost, Dimensions,CoolingCapacity,Tonnage,(Select CSTypeID from esm_complete_system_pre_defined where ID=?) as CSTypeID ,SysOrEquipmentName "
							+ "FROM esm_complete_system_variant WHERE CompleteSysID = ?" + " and AirflowID1=? and "+" AirflowID2=? and AirflowID3=?";
					queryArgs.add(AirflowID1);
					queryArgs.add(AirflowID2);
					queryArgs.add(AirflowID3);
				}
			}
			// The tonnage filter applies in every case, including when airflow is not available.
			query1 += " and Tonnage=?";
			queryArgs.add(CapacityHigh);
			
			Log.i("single_ioption", query1+"--"+id);
			SQLiteDatabase db = ESMUtils.getDB(CreateProposalStep5_options_popup.this);
			Cursor curTemp = db.rawQuery(query1, queryArgs.toArray(new String[queryArgs.size()]));
			try {
			while (curTemp.moveToNext()) {
				LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.row_step5_options, null);
				
				((TextViewDrawer) row.getChildAt(1)).setText(curTemp.getString(curTemp.getColumnIndex("AHRINo")));
				((TextViewDrawer) row.getChildAt(2)).setText(curTemp.getString(curTemp.getColumnIndex("SEER")));
				((TextViewDrawer) row.getChildAt(3)).setText(curTemp.getString(curTemp.getColumnIndex("EER")));
				((TextViewDrawer) row.getChildAt(4)).setText(curTemp.getString(curTemp.getColumnIndex("Tonnage"))+" tons");

				( (TextViewDrawer) row.getChildAt(5)).setText("");
				( (TextViewDrawer) row.getChildAt(6)).setText("");
				( (TextViewDrawer) row.getChildAt(7)).setText("");
			
				String SysOrEquipmentName = curTemp.getString(curTemp.getColumnIndex("SysOrEquipmentName"));
				// The -1 limit keeps empty trailing parts, so "A|B|" gives three parts and an
				// empty Equip3. A fourth or later part also goes to child 7 and Equip3,
				// overwriting the third.
				String[] spliList = SysOrEquipmentName.split("\\|",-1);

				String Equip1 = "";
				String Equip2 = "";
				String Equip3 = "";

				for (int l= 0; l < spliList.length; l++) {
					if (l == 0) {
						((TextViewDrawer) row.getChildAt(5)).setText(spliList[l]);
						Equip1 = spliList[l];
					} else if (l == 1) {
						((TextViewDrawer) row.getChildAt(6)).setText(spliList[l]);
						Equip2 = spliList[l];
					} else {
						((TextViewDrawer) row.getChildAt(7)).setText(spliList[l]);
						Equip3 = spliList[l];
					}
				}
				 
				// Compared case-insensitively with SELECTED_ID so the preselected variant opens
				// with an active tick.
				if (curTemp.getString(curTemp.getColumnIndex("ID")).equalsIgnoreCase(selectedID)) {
					((ImageView) row.getChildAt(0)).setImageResource(R.drawable.icon_tick_step5_active);
				}
				// Copied to a final local so the anonymous listener can capture the container.
				final LinearLayout ll_container = ll_contain_step5_options;
				row.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Every row is reset to the inactive tick first; then the clicked row,
						// shadowed here as ll_container, is set active.
						changeTickColor(ll_container);
						LinearLayout ll_container = (LinearLayout) v;
						((ImageView) ll_container.getChildAt(0)).setImageResource(R.drawable.icon_tick_step5_active);
						
						// The launching intent is reused as the result, so its original extras go
						// back along with "result".
						Intent returnIntent = getIntent();
						JSONObject responseData = (JSONObject) ll_container.getTag();
						returnIntent.putExtra("result",responseData.toString());
						setResult(RESULT_OK, returnIntent);
						finish();
						overridePendingTransition(R.anim.no_change,R.anim.top_to_bottom);
					}
				});
				JSONObject optionObject = new JSONObject();
				optionObject.put("ProposalTitle",curTemp.getString(curTemp.getColumnIndex("ProposalTitle")));
				optionObject.put("ID", curTemp.getString(curTemp.getColumnIndex("ID")));
				optionObject.put("AHRINo",curTemp.getString(curTemp.getColumnIndex("AHRINo")));
				optionObject.put("SEER",curTemp.getString(curTemp.getColumnIndex("SEER")));
				optionObject.put("EER",curTemp.getString(curTemp.getColumnIndex("EER")));
				optionObject.put("Cost",curTemp.getString(curTemp.getColumnIndex("Cost")));
				optionObject.put("Dimensions",curTemp.getString(curTemp.getColumnIndex("Dimensions")));
				optionObject.put("CoolingCapacity",curTemp.getString(curTemp.getColumnIndex("CoolingCapacity")));
				if (Equip1 != null) {
					optionObject.put("Equip1",Equip1);
				} else {
					optionObject.put("Equip1","");
				}

				if (Equip2 != null) {
					optionObject.put("Equip2",Equip2);
				} else {
					optionObject.put("Equip2","");
				}

				if (Equip3 != null) {
					optionObject.put("Equip3",Equip3);
				} else {
					optionObject.put("Equip3","");
				}
				optionObject.put("IsSpecific", "1");
				optionObject.put("DfltGrossMarginPer",curTemp.getString(curTemp.getColumnIndex("GrossMarginPer")));
								
				// A GrossMarginPer of "-1" makes the default come from ESMUtils.getMaginFromEqType
				// for the system's CSTypeID; any other value keeps the margin put just above.
				if(!curTemp.getString(curTemp.getColumnIndex("GrossMarginPer")).equals("-1")){
					optionObject.put("DfltGrossMarginPer",curTemp.getString(curTemp.getColumnIndex("GrossMarginPer")));
				}else{
					optionObject.put("DfltGrossMarginPer",ESMUtils.getMaginFromEqType(CreateProposalStep5_options_popup.this, curTemp.getString(curTemp.getColumnIndex("CSTypeID")),false));
				}
				
				row.setTag(optionObject);
				ll_contain_step5_options.addView(row);
			}
			} finally {
				// Closed in finally so a failure while building a row still releases the cursor
				// before the outer catch logs it.
				curTemp.close();
			}

		} catch (Exception exception) {

			exception.printStackTrace();
		}
	}

	/**
	 * Assumes every child of the container is a row LinearLayout with its tick ImageView at index
	 * 0, as getOptions adds them.
	 */
	private void changeTickColor(LinearLayout v) {
		int count = v.getChildCount();
		for (int i = 0; i < count; i++) {
			LinearLayout child = (LinearLayout) v.getChildAt(i);
			((ImageView) child.getChildAt(0)).setImageResource(R.drawable.icon_tick_step5_inactive);
		}
	}

	@Override
	public void onBackPressed() {

		// Also reached from the close button; the transition is set right after finishing so the
		// list slides down.
		super.onBackPressed();
		overridePendingTransition(R.anim.no_change,R.anim.top_to_bottom);
	}

}
