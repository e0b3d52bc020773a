/*
 * Shows a bottom-sheet style option picker whose list depends on the "DialogFor" intent extra; the
 * list starts empty, so the empty-state warning is shown. A tapped row returns its JSON text as
 * the "result" extra with RESULT_OK. The save button returns the incoming intent unchanged with
 * RESULT_OK. The close button, the close icon or any touch on the outer container backs out, and
 * every exit uses the slide-down animation.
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

public class CreateCustomProposalAddOptionDialogue extends Activity implements View.OnTouchListener,View.OnClickListener{

	String EquipmentTypeID;
	String BrandID;
	LinearLayout containerOutside;
	Button saveButton,closeButton;
	private ImageView imgPropClose;

	
	/**
	 * initUi runs first because registerUi attaches listeners to the views that initUi finds.
	 */
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_custom_proposal_add_option_dialogue);
		initUi();
		registerUi();
		overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
	};

	private void registerUi() {
		containerOutside.setOnTouchListener(this);
		imgPropClose.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	private void initUi() {
		containerOutside = findViewById(R.id.containerOutside);
		imgPropClose = findViewById(R.id.imgSearchEquipClose);
	    saveButton =findViewById(R.id.save_button);
	    closeButton=findViewById(R.id.close_button);
		
		// A missing extra leaves this null, so equalsIgnoreCase throws and the catch below only
		// prints the trace, leaving the list without an adapter.
		String DialogFor = getIntent().getStringExtra("DialogFor");
		
		try {

			ArrayList<JSONObject> dialogueData = new ArrayList<JSONObject>();
			

			// No data is loaded yet for either dialog type
			if (DialogFor.equalsIgnoreCase("Equipment")) {
				

			} else if (DialogFor.equalsIgnoreCase("Model")) {

			

			}
			
			// Nothing is added to the list above, so the VISIBLE branch is taken.
			TextViewDrawer tvNoDateJobPerformed = findViewById(R.id.tv_warning_text_step5_popup);
			if (dialogueData.isEmpty())
				tvNoDateJobPerformed.setVisibility(View.VISIBLE);
			else
				tvNoDateJobPerformed.setVisibility(View.GONE);
			

			ListView lvOptions = findViewById(R.id.lvItems);
			CreateProposalOptionAdapter optionAdapter = new CreateProposalOptionAdapter(CreateCustomProposalAddOptionDialogue.this, dialogueData, DialogFor);

			lvOptions.setAdapter(optionAdapter);

			
			lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// The result is the launcher's own intent with "result" added, so the caller
					// gets back every extra it sent.
					Intent intent = getIntent();
					intent.putExtra("result", ((JSONObject)arg0.getItemAtPosition(arg2)).toString());
					CreateCustomProposalAddOptionDialogue.this.setResult(RESULT_OK, intent);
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
		// The touch event is reported as unconsumed.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		
		// The close button and the close icon both fall through to the same back-out path.
		case R.id.close_button:
		case R.id.imgSearchEquipClose:
			onBackPressed();
			overridePendingTransition(R.anim.no_change, R.anim.top_to_bottom);
			break;
		case R.id.save_button:
			// Unlike a row tap, saving adds no "result" extra; the caller gets only its own extras
			// back.
			setResult(RESULT_OK, getIntent());
			finish();
			overridePendingTransition(R.anim.no_change, R.anim.top_to_bottom);
			break;
			
		}
		
	}

}
