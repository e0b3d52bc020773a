/*
 * Shows a bottom-sheet style browse list whose content depends on the "DialogFor" intent extra,
 * which the add-equipment dialog passes on when it opens this one. The list starts empty, so the
 * empty-state warning is visible. Tapping a row sets that row's JSON text as the "result" extra
 * with RESULT_OK and closes the dialog. The close icon or a touch on the outer container backs
 * out, and each exit uses the slide-down animation.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.britevio.p3.R;
import com.britevio.view.adapter.CreateProposalOptionAdapter;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;

import org.json.JSONObject;

public class CreateCustomProposalBrowseEquipmentDialogue extends Activity implements
		View.OnClickListener,View.OnTouchListener {

	LinearLayout containerOutside;
	private ImageView imgPropClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_custom_proposal_browse_equipment_dialogue);		

		// initUi must look up the views before registerUi attaches listeners to them.
		initUi();
		registerUi();
		overridePendingTransition(R.anim.bottom_to_top, R.anim.no_change);
	}

	private void registerUi() {

		containerOutside.setOnTouchListener(this);
		imgPropClose.setOnClickListener(this);
	}

	private void initUi() {
		containerOutside = findViewById(R.id.containerOutside);
		imgPropClose = findViewById(R.id.imgSearchEquipClose);
		// If the extra is missing this is null, so the equalsIgnoreCase call throws and the catch
		// only prints the trace, leaving no adapter set.
		String DialogFor = getIntent().getStringExtra("DialogFor");

		try {

			ArrayList<JSONObject> dialogueData = new ArrayList<JSONObject>();

			// No data is loaded yet for either dialog type
			if (DialogFor.equalsIgnoreCase("Equipment")) {

			} else if (DialogFor.equalsIgnoreCase("Model")) {

			}

			TextViewDrawer tvNoDateJobPerformed = findViewById(R.id.tv_warning_text_step5_popup);
			if (dialogueData.isEmpty())
				tvNoDateJobPerformed.setVisibility(View.VISIBLE);
			else
				tvNoDateJobPerformed.setVisibility(View.GONE);

			ListView lvOptions = findViewById(R.id.lvItems);
			CreateProposalOptionAdapter optionAdapter = new CreateProposalOptionAdapter(
					CreateCustomProposalBrowseEquipmentDialogue.this,
					dialogueData, DialogFor);

			lvOptions.setAdapter(optionAdapter);

			lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
					// The launcher's intent is reused, so its extras travel back together with
					// "result".
					Intent intent = getIntent();
					intent.putExtra("result", ((JSONObject) arg0
							.getItemAtPosition(arg2)).toString());
					CreateCustomProposalBrowseEquipmentDialogue.this.setResult(RESULT_OK,
							intent);
					finish();
					// Called after finish so the closing dialog slides down instead of using the
					// default exit animation.
					overridePendingTransition(R.anim.no_change,
							R.anim.top_to_bottom);

				}

			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgSearchEquipClose:
				onBackPressed();
				overridePendingTransition(R.anim.no_change,
						R.anim.top_to_bottom);
				break;

			default:
				break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch outside the dialog closes it
		onBackPressed();
		overridePendingTransition(R.anim.no_change, R.anim.top_to_bottom);
		// Returning false means the touch is not consumed.
		return false;
	}

}
