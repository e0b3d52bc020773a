/*
 * Shows a bottom-sheet style picker activity whose list content depends on the "DialogFor" intent
 * extra. The list is empty, so its empty-state warning is shown. Picking a row sends that row's
 * JSON text back to the launching activity as the "result" extra with RESULT_OK. Touching the
 * outer container or the close icon backs out with the slide-down animation. The browse button
 * passes the same extras on to the browse dialog and closes this one.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.britevio.p3.R;
import com.britevio.view.adapter.CreateProposalOptionAdapter;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;

import org.json.JSONObject;

public class CreateCustomProposalAddEquipmentDialogue extends Activity implements View.OnClickListener,View.OnTouchListener{

	LinearLayout containerOutside;
	Button browseModelButton, searchModelButton;
	private ImageView imgPropClose;
	/**
	 * initUi has to run before registerUi, because registerUi attaches listeners to the views that
	 * initUi looks up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_custom_proposal_add_equipment_dialogue);		
		initUi();
		registerUi();
		// Called after setContentView so the dialog slides up from the bottom when it opens.
		overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
	};


	private void registerUi() {
		containerOutside.setOnTouchListener(this);
		imgPropClose.setOnClickListener(this);
		browseModelButton.setOnClickListener(this);
		searchModelButton.setOnClickListener(this);
	}


	private void initUi() {
		containerOutside = findViewById(R.id.containerOutside);
		imgPropClose = findViewById(R.id.imgSearchEquipClose);
		browseModelButton = findViewById(R.id.browse_model_button);
		searchModelButton = findViewById(R.id.search_model_button);
		
		
		// When the extra is absent this is null and equalsIgnoreCase throws; the catch below then
		// prints the trace and the list is left without an adapter.
		String DialogFor = getIntent().getStringExtra("DialogFor");
		
		try {

			ArrayList<JSONObject> dialogueModelData = new ArrayList<JSONObject>();
			

			// No data is loaded yet for either dialog type
			if (DialogFor.equalsIgnoreCase("Equipment")) {
				

			} else if (DialogFor.equalsIgnoreCase("Model")) {

			

			}
			
			TextViewDrawer tvNoDateJobPerformed = findViewById(R.id.tv_warning_text_step5_popup);
			if (dialogueModelData.isEmpty())
				tvNoDateJobPerformed.setVisibility(View.VISIBLE);
			else
				tvNoDateJobPerformed.setVisibility(View.GONE);
			

			ListView lvOptions = findViewById(R.id.lvItems);
			// The adapter receives DialogFor as well as the rows, so one adapter serves both
			// dialog types.
			CreateProposalOptionAdapter optionAdapter = new CreateProposalOptionAdapter(CreateCustomProposalAddEquipmentDialogue.this, dialogueModelData, DialogFor);

			lvOptions.setAdapter(optionAdapter);

			
			lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Reuses the incoming intent, so the result carries the launcher's original
					// extras plus "result"; setResult comes before finish so the caller receives
					// it.
					Intent intent = getIntent();
					intent.putExtra("result", ((JSONObject)arg0.getItemAtPosition(arg2)).toString());
					CreateCustomProposalAddEquipmentDialogue.this.setResult(RESULT_OK, intent);
					finish();
					overridePendingTransition(R.anim.no_change, R.anim.top_to_bottom);
					
				}
				
			});
			
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// A touch outside the dialog closes it
		onBackPressed();
		overridePendingTransition(R.anim.no_change, R.anim.top_to_bottom);
		// Returning false leaves the touch event unconsumed.
		return false;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.browse_model_button:
			// The browse dialog lists what this dialog was opened for ("DialogFor").
			startActivity(new Intent(CreateCustomProposalAddEquipmentDialogue.this, CreateCustomProposalBrowseEquipmentDialogue.class)
					.putExtras(getIntent()));
			// Finishing here keeps this dialog off the back stack behind the browse dialog.
			finish();
			break;
			
		case R.id.imgSearchEquipClose:
			onBackPressed();
			overridePendingTransition(R.anim.no_change, R.anim.top_to_bottom);
			break;

		default:
			break;
		}
		
	}

}
