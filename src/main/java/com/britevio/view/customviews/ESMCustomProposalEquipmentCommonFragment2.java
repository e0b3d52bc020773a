/*
 * Shows a two-column checklist of the materials in one category for one equipment type, and saves
 * the user's choices for one proposal option and equipment in the local "hvac" SQLite database. On
 * every resume, getCategoryDetails rebuilds the rows from a query that joins the materials to
 * saved proposal rows and add-ons, which decides each row's starting checked state and quantity.
 * Row clicks and quantity edits update two lists kept on the fragment: JSON objects for the
 * selected materials, and the PropMatIDs of saved rows the user unchecked. The Save button passes
 * both lists to save, which inserts or updates the selected rows, deletes and logs the removed
 * ones, and records one visit row per option, equipment and category. The identifying values are
 * copied from the arguments into static fields, so all instances share them.
 */
package com.britevio.view.customviews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3.InvoiceUtls;
import com.britevio.p3.PPPFlatRateApplication;
import com.britevio.p3.R;
import com.britevio.p3.Utls;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ESMCustomProposalEquipmentCommonFragment2  extends Fragment  {
	/**
	 * Filled from the arguments in onCreate and read by the query and save methods. Being static,
	 * they are shared by all instances, so the most recent onCreate decides which category,
	 * equipment and option every instance uses.
	 */
	private static String categoryID;
    private static String categoryName;
    private static String equipmentID;
    private static String optionID;
    private static String equipmentTypeID;
    private static String proposalID;
    /**
     * Pixel width given to every material row. It is set in newInstance and not in the arguments,
     * so the last newInstance call sets it for all instances.
     */
    private static int width;
    /**
     * Root of the list built by createView. getCategoryDetails empties and refills it, so
     * createView must run before it.
     */
    LinearLayout linearLayoutContainer;
    /**
     * A new window is assigned on each info-icon click.
     */
    PopupWindow popupWindowLocHelp;

    /**
     * Selected materials as JSON objects. Each is the same instance that is tagged on its row and
     * on its quantity field, so lookups by that object find it. The deleted list holds PropMatIDs
     * of saved rows the user unchecked. Both lists are cleared and rebuilt on each resume.
     */
    ArrayList<JSONObject> arraySelectedCategories = new ArrayList<JSONObject>();
    ArrayList<String> arrayDeletedCategories = new ArrayList<String>();
	
    public ESMCustomProposalEquipmentCommonFragment2() {}


	/**
	 * The five IDs go into the arguments bundle, which is kept when the fragment is recreated,
	 * while width goes straight into the static field.
	 */
	public static ESMCustomProposalEquipmentCommonFragment2 newInstance(String categoryID,
                                          String categoryName,
                                          String equipmentID,
                                          String equipmentTypeID,
                                          String optionID,int width) {
		ESMCustomProposalEquipmentCommonFragment2 fragment = new ESMCustomProposalEquipmentCommonFragment2();
		Bundle args = new Bundle();
		args.putString("categoryID", categoryID);
		args.putString("categoryName", categoryName);
		args.putString("equipmentID", equipmentID);
		args.putString("equipmentTypeID", equipmentTypeID);
		args.putString("optionID", optionID);
		ESMCustomProposalEquipmentCommonFragment2.width= width;
		fragment.setArguments(args);
        return fragment;
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
			categoryID = getArguments().getString("categoryID");
	        categoryName = getArguments().getString("categoryName");
	        equipmentID = getArguments().getString("equipmentID");
	        optionID = getArguments().getString("optionID");
	        equipmentTypeID = getArguments().getString("equipmentTypeID");
			// The proposal ID is read from the activity, not from the arguments. It is used to
			// match saved rows and as the key for updates and deletes.
			proposalID = ESMUtils.getProposalID(getActivity());
	    }

	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final  Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.esm_custom_proposal_equipment_common_fragment, container, false);
        // The inflated layout is replaced by the view from createView, so the fragment's content
        // is the scroll view built in code.
        layout = createView();
        return layout;
    }

	@Override
	public void onResume() {
		super.onResume();
		
		// Reloading on every resume discards unsaved checks and quantity edits, because both lists
		// and all rows are rebuilt from the database.
		getCategoryDetails();
	}
	
	/**
	 * Builds only the empty scroll container; getCategoryDetails adds the rows later, from
	 * onResume.
	 */
	public View createView() {
		NestedScrollView layoutScroll = new NestedScrollView(PPPFlatRateApplication.context);
		linearLayoutContainer = new LinearLayout(PPPFlatRateApplication.context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		linearLayoutContainer.setLayoutParams(layoutParams);
		layoutScroll.setLayoutParams(layoutParams);
		int podAllSideDimen = PPPFlatRateApplication.context.getResources().getDimensionPixelOffset(R.dimen.p_10);
		linearLayoutContainer.setPadding(podAllSideDimen, podAllSideDimen, podAllSideDimen, podAllSideDimen);
		linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);

		//just wrap everything in a scroll view and return!

		layoutScroll.addView(linearLayoutContainer);

		return layoutScroll;
	}

	
	private void getCategoryDetails() {
		// Clearing first keeps repeated resumes from stacking duplicate rows or carrying old
		// selections into the new lists.
		linearLayoutContainer.removeAllViews();
		arraySelectedCategories.clear();
		arrayDeletedCategories.clear();
		LayoutInflater vi = (LayoutInflater)PPPFlatRateApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Each method here opens its own handle to the app-private "hvac" database and closes it
		// when done.
		SQLiteDatabase mySQLiteDB = PPPFlatRateApplication.context.openOrCreateDatabase("hvac", PPPFlatRateApplication.context.MODE_PRIVATE, null);

		int count = 0;

		// Counts saved rows for this option, category and equipment. When the count is zero,
		// PropMatID is never read, and a row starts checked only when the query's isSelected flag
		// is 1.
		String checkSel = "select count(*) as Count FROM esm_proposal_materials where ProposalOptionID = ? and MaterialGroupID = ? and PropEqID = ?";

		Cursor selcur = mySQLiteDB.rawQuery(checkSel, new String[]{String.valueOf(optionID), String.valueOf(categoryID), String.valueOf(equipmentID)});
		// count(*) always returns one row, so this reads that single value.
		if(selcur.getCount()>0)
		{
			if (selcur.moveToFirst())
			{
				count = selcur.getInt(selcur.getColumnIndex("Count"));
			}
		}
		selcur.close();

		// The left joins keep every material of the category and equipment type even when it has
		// no saved row. In that case PropMatID falls back to 0, qty falls back to the material's
		// default Qty, and isSelected is 0. isInfo is 1 when an add-on row for this option, or one
		// with no option, names the material.
		String q0 = "select ifnull(promat.PropMatID,0) as PropMatID,mat.MatID as ID, mat.MaterialName as MaterialName, mat.EqTypeID as equipmentType, " +
				"mat.Qty as Qty,mat.UnitCost as Cost, mat.isPreSelected AS isSelected1,mat.MfgPartNo,mat.WholesalePartNo, mat.IsSysOrEquipment,mat.IsCostOrPrice, " +
				"IFNULL(promat.Quantity,mat.Qty) as qty" +
				",case when promat.PropMatPID is not null then 1 else 0 end as isSelected" +
				",case when addons.MaterialID is not null then 1 else 0 end as isInfo " +
				"from esm_material as mat " +
				"left join esm_proposal_materials as promat on mat.MatID = promat.MaterialID and " +
				"(promat.ProposalID is null or promat.ProposalID = ?) and" +
				"(promat.ProposalOptionID is null or promat.ProposalOptionID = ?) and " +
				"(promat.PropEqID is null or promat.PropEqID = ?) " +
				"left join esm_proposal_add_ons as addons on mat.MatID = addons.MaterialID and (addons.OptionID = ? or addons.OptionID is null)" +
				" where mat.MatCatID = ? and mat.EqTypeID = ? and mat.IsSysOrEquipment = 1 order by mat.MaterialName";
		//getting materials of categories matched to equipment type

		final LinearLayout linearLayoutCategoryListEntryContainer = new LinearLayout(PPPFlatRateApplication.context);
		linearLayoutCategoryListEntryContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayoutCategoryListEntryContainer.setOrientation(LinearLayout.VERTICAL);

		// Add 2 LineEar Layouts for multi-column display

		LinearLayout.LayoutParams layoutParamsFor2ListViewContainer = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Two vertical columns placed side by side inside a horizontal row; the loop below splits
		// the rows between them.
		LinearLayout linear2ListViewContainer = new LinearLayout(PPPFlatRateApplication.context);
		linear2ListViewContainer.setLayoutParams(layoutParamsFor2ListViewContainer);
		linear2ListViewContainer.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout linearMultiColumn1 = new LinearLayout(PPPFlatRateApplication.context);
		linearMultiColumn1.setLayoutParams(layoutParamsFor2ListViewContainer);
		linearMultiColumn1.setOrientation(LinearLayout.VERTICAL);
		LinearLayout linearMultiColumn2 = new LinearLayout(PPPFlatRateApplication.context);
		linearMultiColumn2.setLayoutParams(layoutParamsFor2ListViewContainer);
		linearMultiColumn2.setOrientation(LinearLayout.VERTICAL);
		linear2ListViewContainer.addView(linearMultiColumn1);
		linear2ListViewContainer.addView(linearMultiColumn2);
		linearLayoutCategoryListEntryContainer.addView(linear2ListViewContainer);

		// The bind order follows the placeholders: proposal, option and equipment for the
		// saved-row join, option for the add-on join, then category and equipment type for the
		// filter.
		Cursor c = mySQLiteDB.rawQuery(q0, new String[]{String.valueOf(proposalID), String.valueOf(optionID), String.valueOf(equipmentID),
				String.valueOf(optionID), String.valueOf(categoryID), String.valueOf(equipmentTypeID)});

		if (c.getCount() > 0) {
			// one checkbox row per material, checked when pre-selected or already saved
			double dCounter = 0;
			while (c.moveToNext()) {
				String categoryID1 = categoryID;
				String categoryName1 = categoryName;
				final String ID = c.getString(c.getColumnIndex("ID")); // material ID
				final String MaterialName = c.getString(c.getColumnIndex("MaterialName")); // MaterialName
				final String Quantity = c.getString(c.getColumnIndex("Qty"));
				final String Cost = c.getString(c.getColumnIndex("Cost"));
				// Holds the query's isSelected column, which is 1 when the joined saved row has a
				// PropMatPID.
				final String isPreSelected = c.getString(c.getColumnIndex("isSelected"));
				c.getString(c.getColumnIndex("IsSysOrEquipment"));
				final int isInfo = c.getInt(c.getColumnIndex("isInfo"));

				final int IsCostOrPrice = c.getInt(c.getColumnIndex("IsCostOrPrice"));

				final String catID = categoryID1;
				final String catName = categoryName1;

				// pick values form db if previously selected values in db
				String proposalMatUUID = "";
				String savedQuantity = "";
				boolean isChecked = false;
				// A saved row exists when PropMatID is not the ifnull fallback 0. The row then
				// starts checked with its saved quantity. Otherwise the ID stays "0" and the saved
				// quantity stays empty.
				if(count > 0){
					proposalMatUUID = c.getString(c.getColumnIndex("PropMatID"));
					if(!(proposalMatUUID.equals("0"))){
						savedQuantity = c.getString(c.getColumnIndex("qty"));
						isChecked = true;
					}
					else{
						savedQuantity = "";
					}

				}

				final String finalProposalMatUUID = proposalMatUUID;
				final String finalSavedQuantity = savedQuantity;

				try {

					/*

					Distribution of options in linear layouts

					 */

					LinearLayout linearLayoutCategory;
					LinearLayout linearLayout;
					// Rows whose index is below ceil(n/2) go to the first column. For n = 5,
					// ceil(2.5) = 3, so indices 0 to 2 fill column one and indices 3 and 4 fill
					// column two. For n = 1, only column one is used.
					Double countval = Math.ceil(c.getCount() /2.0);

					if(dCounter < countval)
					{
						linearLayout = linearMultiColumn1;
						linearLayoutCategory = (LinearLayout) vi.inflate(R.layout.esm_cp_step8_material_chkbox, linearLayout, false);
					}
					else
					{
						linearLayout = linearMultiColumn2;
						linearLayoutCategory = (LinearLayout) vi.inflate(R.layout.esm_cp_step8_material_chkbox, linearLayout, false);
					}

					// The heading shows only on the first row of each column: index 0, and index
					// ceil(n/2), which is 3 for n = 5.
					if(dCounter !=0)
					{
						double plot = (c.getCount()/2.0);
						if(dCounter == Math.ceil(plot))
						{
							linearLayoutCategory.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
						}
						else
						{
							linearLayoutCategory.findViewById(R.id.llHeading).setVisibility(View.GONE);
						}
					}
					else
					{
						linearLayoutCategory.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
					}

					// Row width comes from the static width field, with 15dp margins on both
					// sides.
					LinearLayout.LayoutParams linLayoutParam = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
					linLayoutParam.rightMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
					linLayoutParam.leftMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
					linearLayoutCategory.setLayoutParams(linLayoutParam);

					LinearLayout llCheckBox = linearLayoutCategory.findViewById(R.id.llCheckBox);
					TextViewDrawer textViewCategory = linearLayoutCategory.findViewById(R.id.cpTextView);
					final ImageView imageViewCheckBox = linearLayoutCategory.findViewById(R.id.cpImageView);
					ImageView info_icon = linearLayoutCategory.findViewById(R.id.info_icon);

					// The info icon is made visible only for materials that have an add-on row,
					// but its click listener is set in every case.
					if(isInfo == 1)
					{
						info_icon.setVisibility(View.VISIBLE);
					}
					// Builds a fresh popup, then positions it above the tapped icon.
					info_icon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							setLocationHelpToolTip();
							showLocationHelpToolTip(v);
						}
					});

					final View cpView = linearLayoutCategory.findViewById(R.id.cpView);
					EditText editTextQuantity= linearLayoutCategory.findViewById(R.id.edCpQuantity);
					// A row that is neither saved nor flagged starts empty and unchecked. A
					// flagged or saved row starts checked, and its object joins the selected list,
					// so it is written again if the user only presses Save.
					if(!isChecked){
						if(!isPreSelected.equals("1")) {
							textViewCategory.setTextColor(Color.BLACK);
							editTextQuantity.setText("");
							imageViewCheckBox.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
							cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
							llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
							imageViewCheckBox.setTag(false);
						}
						else
						{
							textViewCategory.setTextColor(Color.parseColor("#5BAA3D"));
							// A non-empty ID means saved data was read, so the saved quantity
							// takes the place of the material default.
							if(!finalProposalMatUUID.isEmpty())
								editTextQuantity.setText(finalSavedQuantity);
							else
								editTextQuantity.setText(Quantity);
							imageViewCheckBox.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
							cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
							llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
							imageViewCheckBox.setTag(true);

							// One object goes onto the row, the quantity field and the selected
							// list. The click handler removes it using the row tag, and the text
							// watcher finds it using the field tag.
							JSONObject jsonObject = new JSONObject();

							jsonObject.put("MaterialID",ID);
							jsonObject.put("MaterialName",MaterialName);
							jsonObject.put("Cost",Cost);
							jsonObject.put("IsCostOrPrice",IsCostOrPrice);

							// An empty ProposalMatUUID makes insertOrUpdateMaterialData insert a
							// new row; a saved ID lets it update that row.
							if(finalProposalMatUUID.isEmpty()) {
								jsonObject.put("ProposalMatUUID", "");
								jsonObject.put("Quantity", Quantity);
							}
							else {
								jsonObject.put("ProposalMatUUID", finalProposalMatUUID);
								jsonObject.put("Quantity", finalSavedQuantity);
							}

							linearLayoutCategory.setTag(jsonObject);
							editTextQuantity.setTag(jsonObject);
							arraySelectedCategories.add(jsonObject);
						}
					}
					else
						{
							textViewCategory.setTextColor(Color.parseColor("#5BAA3D"));
							if(!finalProposalMatUUID.isEmpty())
								editTextQuantity.setText(finalSavedQuantity);
							else
								editTextQuantity.setText(Quantity);
							imageViewCheckBox.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
							cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
							llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
							imageViewCheckBox.setTag(true);

							JSONObject jsonObject = new JSONObject();

							jsonObject.put("MaterialID",ID);
							jsonObject.put("MaterialName",MaterialName);
							jsonObject.put("Cost",Cost);
							jsonObject.put("IsCostOrPrice",IsCostOrPrice);

							if(finalProposalMatUUID.isEmpty()){
								jsonObject.put("ProposalMatUUID", "");
								jsonObject.put("Quantity", Quantity);
							}
							else {
								jsonObject.put("ProposalMatUUID", finalProposalMatUUID);
								jsonObject.put("Quantity", finalSavedQuantity);
							}

							linearLayoutCategory.setTag(jsonObject);
							editTextQuantity.setTag(jsonObject);
							arraySelectedCategories.add(jsonObject);
					}

					textViewCategory.setText(MaterialName);

					// The watcher is added after the initial setText calls, so loading quantities
					// does not fire it.
					editTextQuantity.addTextChangedListener(new MyTextWatcher(editTextQuantity));

					// Toggles the row using the Boolean tag on the checkbox image, which every
					// start state above sets.
					linearLayoutCategory.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {

							try {

								JSONObject jsonObject = new JSONObject();

								TextViewDrawer tv = view.findViewById(R.id.cpTextView);
								ImageView iv = view.findViewById(R.id.cpImageView);
								EditText et= view.findViewById(R.id.edCpQuantity);

								if(iv.getTag().equals(true))
								{
									
									final View cpView1 = view.findViewById(R.id.cpView);
									LinearLayout llCheckBox1 = view.findViewById(R.id.llCheckBox);
									tv.setTextColor(Color.BLACK);
									iv.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
									cpView1.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
									llCheckBox1.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
									// Clearing the field fires the watcher, which skips blank
									// text, so nothing is written back.
									et.setText("");
									iv.setTag(false);
									// Removing the row's tagged object drops it from the save. The
									// saved ID is queued for deletion, and it is empty when the
									// row was never saved.
									JSONObject selectedValToBeRemoved = (JSONObject) view.getTag();
									arraySelectedCategories.remove(selectedValToBeRemoved);
									arrayDeletedCategories.add(finalProposalMatUUID);
								}
								else
									{
										final View cpView1 = view.findViewById(R.id.cpView);
										LinearLayout llCheckBox2 = view.findViewById(R.id.llCheckBox);
										// Checking always builds a new object with an empty saved
										// ID and the default quantity. A re-checked saved row is
										// therefore inserted again with a new ID, while its old ID
										// stays in the deleted list.
										jsonObject.put("MaterialID",ID);
										jsonObject.put("MaterialName",MaterialName);
										jsonObject.put("Cost",Cost);
										jsonObject.put("Quantity",Quantity);
										jsonObject.put("IsCostOrPrice",IsCostOrPrice);
										jsonObject.put("ProposalMatUUID", "");

										tv.setTextColor(Color.parseColor("#5BAA3D"));
										iv.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
										cpView1.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
										llCheckBox2.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
										// setText runs before the new tags are set, so the watcher
										// still sees the previous tag. That tag is null or an
										// object already removed, so the watcher ignores it; the
										// default quantity is already in the new object.
										et.setText(Quantity);
										view.setTag(jsonObject);
										 et.setTag(jsonObject);
										 iv.setTag(true);
										arraySelectedCategories.add(jsonObject);
									}
								}
							 catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					
					linearLayout.addView(linearLayoutCategory);

					// The Save button is added once, after the last row, in that row's column:
					// column two when there are two or more materials, column one for a single
					// material.
					if(c.isLast())
					{

						Button btnTag = new Button(getActivity());
						btnTag.setText("Save");
						btnTag.setTextColor(Color.WHITE);

						if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
						{
							btnTag.setBackground(getResources().getDrawable(R.drawable.rounded_blue_bg));
						}
						btnTag.setPadding(20,8,20,8);
						btnTag.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));

						linearLayout.addView(btnTag);
						LinearLayout.LayoutParams layparamsbtn = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						layparamsbtn.gravity = Gravity.RIGHT;
						layparamsbtn.setMargins(0,20, PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp),0);
						// These params replace the ones set earlier, aligning the button to the
						// right with a top margin.
						btnTag.setLayoutParams(layparamsbtn);

						btnTag.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								ArrayList<JSONObject> mSelected = new ArrayList<JSONObject>();
								ArrayList<String> mDeleted = new ArrayList<String>();
								mSelected.clear();
								mDeleted.clear();
								// The new empty lists are dropped, and save receives the
								// fragment's own lists, so the selected list that save clears is
								// the live one.
								mSelected = arraySelectedCategories;
								mDeleted = arrayDeletedCategories;
								save(catID, catName	, mSelected, mDeleted);

							}  
						});
					}

				}
				catch (Exception e) {
					e.printStackTrace();
				}
				dCounter++;
			}
			// When the query returns no rows, nothing is added, so the screen shows neither rows
			// nor a Save button.
			linearLayoutContainer.addView(linearLayoutCategoryListEntryContainer);
		}
		c.close();
		mySQLiteDB.close();

	}


	private int getLayoutWidth(){

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Half the display width in pixels, using integer division; a 1080-pixel display gives
		// 540.
		int layparamswidth = (int) ((int)display.getWidth()/2);
		int widthPixel = layparamswidth;
		return widthPixel;

	}

	/**
	 * Inserts run before deletes. A re-checked row gets a fresh random PropMatID, so deleting its
	 * old ID leaves the new row in place. A JSONException stops the remaining inserts, but the
	 * deletes and the visit row still happen, and the toast says some materials were not saved.
	 */
	public void save(String strCategoryID, String strCategoryName, ArrayList<JSONObject> mSelected, ArrayList<String> mDeleted){
		boolean allSaved = true;
		try {
			insertOrUpdateMaterialData(strCategoryID, strCategoryName, mSelected);
		} catch (JSONException e) {
			allSaved = false;
			e.printStackTrace();
		}
		// The deletes run whether or not the inserts finished. The deleted list is not cleared
		// here, so a second Save tries the same IDs again; a delete that removes no row is not
		// logged.
		deleteMaterialData(strCategoryID,mDeleted);
		insertMaterialVisitData(strCategoryID);
		Toast.makeText(getActivity(), allSaved ? "Materials Saved" : "Some materials could not be saved",Toast.LENGTH_SHORT).show();

	}

	/**
	 * Adds at most one visit row per option, equipment and category. The existence check uses the
	 * categoryID field and the insert stores the argument; the Save button passes that same field.
	 */
	public void insertMaterialVisitData(String strCategoryID){
		SQLiteDatabase sqLiteDatabase = getActivity().openOrCreateDatabase("hvac", getActivity().MODE_PRIVATE,
				null);
		String q0 = "Select * from esm_proposal_materials_visits where OptionID=? AND PropEqID=?" +
				"AND CategoryID=?";
		Cursor cur = sqLiteDatabase.rawQuery(q0, new String[]{String.valueOf(optionID), String.valueOf(equipmentID), String.valueOf(categoryID)});
		Log.v("Count", "="+cur.getCount());
		if(cur.getCount()== 0)
		{
			String visitid = UUID.randomUUID().toString();
			ContentValues values = new ContentValues();
			values.put("VisitID", visitid);
			values.put("OptionID", optionID);
			values.put("ProposalID",ESMUtils.getProposalID(getActivity()));
			values.put("DealerID", Utls.getDealerID(getActivity()));
			values.put("CategoryID", strCategoryID);
			values.put("IsActive", 1);
			values.put("PropEqID", equipmentID);
			values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
			values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
			sqLiteDatabase.insert("esm_proposal_materials_visits", null, values);
		}
		cur.close();
		sqLiteDatabase.close();
	}


	/**
	 * For each selected object, this updates the saved row whose PropMatID matches within this
	 * proposal, or inserts a new row with a random PropMatID. A missing key throws JSONException
	 * and ends the loop; the database still closes in finally, but the selected list is then left
	 * as it was.
	 */
	public void insertOrUpdateMaterialData(String strCategoryID, String strCategoryName, ArrayList<JSONObject> mSelected) throws JSONException {

		SQLiteDatabase sqLiteDatabase = getActivity().openOrCreateDatabase("hvac", getActivity().MODE_PRIVATE,
				null);

		Integer orderNo = null;

		try {
		for(int i = 0; i < mSelected.size(); i++)
		{

			JSONObject jsonObject = mSelected.get(i);
			ContentValues values = new ContentValues();
			values.put("MaterialName", jsonObject.getString("MaterialName"));
			values.put("Cost", jsonObject.getString("Cost"));
			values.put("Quantity", jsonObject.getString("Quantity"));
			// Every write, update or insert, resets SynchStatus to 0.
			values.put("SynchStatus", 0);

			String propMatUUID = jsonObject.getString("ProposalMatUUID");

			String q0 = "Select PropMatID from esm_proposal_materials where ProposalID=? and PropMatID=?";
			Cursor cur = sqLiteDatabase.rawQuery(q0, new String[]{String.valueOf(proposalID), propMatUUID});

			// An empty or unknown ProposalMatUUID finds no row, which leads to an insert.
			if(cur.moveToNext()){
				sqLiteDatabase.update("esm_proposal_materials", values, "ProposalID=? and PropMatID=?", new String[]{String.valueOf(proposalID), propMatUUID});
			}
			else {

				String propMatID = UUID.randomUUID().toString();
				values.put("PropMatID", propMatID);
				values.put("DealerID", Utls.getDealerID(getActivity()));
				values.put("TechnicianID", Technician.getInstance(getActivity()).getID());
				values.put("ProposalID", ESMUtils.getProposalID(getActivity()));
				values.put("ProposalOptionID", optionID);
				values.put("EquipmentTypeID", equipmentTypeID);
				values.put("EqupmentTypeName", "");
				values.put("MaterialGroupID", strCategoryID);
				values.put("MaterialGroupName", strCategoryName);
				values.put("MaterialID", jsonObject.getString("MaterialID"));
				// The category's OrderNo is looked up once per save, on the first insert, and
				// reused for the rest.
				if (orderNo == null)
					orderNo = getOrderNo(strCategoryID);
				values.put("OrderNo", orderNo);
				values.put("IsAddedNew", 0);
				values.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
				values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
				values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
				values.put("PropEqID", equipmentID);
				values.put("IsSysOrEquipment", 1);
				values.put("IsCostOrPrice", jsonObject.getInt("IsCostOrPrice"));
				sqLiteDatabase.insert("esm_proposal_materials", null, values);

				Log.i("optionid", "material insert");

			}
			cur.close();
		}
		} finally {
			sqLiteDatabase.close();
		}
		// After a full pass the selected list is empty, so pressing Save again writes no materials
		// until the next resume rebuilds the list.
		arraySelectedCategories.clear();



	}

	/**
	 * Returns the OrderNo of the esm_material_category row whose ID is the given value, or 0 when
	 * no row matches.
	 */
	private int getOrderNo(String categoryID1) {
		SQLiteDatabase sqLiteDatabase = getActivity().openOrCreateDatabase("hvac", getActivity().MODE_PRIVATE,
				null);
		String q0 = "SELECT OrderNo from esm_material_category WHERE ID="+categoryID1;

		Cursor cur = sqLiteDatabase.rawQuery(q0, null);
		int orderNo = 0;
		if(cur.moveToNext())
		{
			orderNo = cur.getInt(cur.getColumnIndex("OrderNo"));

		}
		cur.close();
		sqLiteDatabase.close();
		return orderNo;
	}
	public void deleteMaterialData(String strCategoryID, ArrayList<String> mDeleted){

		SQLiteDatabase sqLiteDatabase = getActivity().openOrCreateDatabase("hvac", getActivity().MODE_PRIVATE,
				null);

		for(int i = 0; i < mDeleted.size(); i++){

			// The delete is limited to this proposal, so an ID from another proposal, or an empty
			// one, removes nothing.
			int delete = sqLiteDatabase.delete("esm_proposal_materials", "ProposalID = ? AND PropMatID = ?", new String[]{proposalID,mDeleted.get(i)});
			// Only a delete that removed exactly one row is logged. The log entry holds a new
			// random response ID, the table and key column names, the removed ID and the current
			// time.
			if (delete == 1) {
				String deleteResponse = UUID.randomUUID().toString();
				String createdDate = InvoiceUtls.getCurrentDateTime();
				sqLiteDatabase.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate)" +
						" VALUES (?,'esm_proposal_materials','PropMatID'," +
						"?,?)", new Object[]{deleteResponse, mDeleted.get(i), createdDate});
			}
		}
		sqLiteDatabase.close();


	}

	private void setLocationHelpToolTip() {
		// A new window and a newly inflated view are made on every call, replacing the previous
		// window reference.
		popupWindowLocHelp = new PopupWindow(getActivity());
		LayoutInflater layoutInflaterTooltip = getActivity().getLayoutInflater();
		View layoutToolTip = layoutInflaterTooltip.inflate(R.layout.customer_details_popup, null, false);
		TextView tV = layoutToolTip.findViewById(R.id.tvCustHelpTooltip);
		tV.setText(getResources().getString(R.string.material_tooltip));
		layoutToolTip.setBackgroundDrawable(getResources().getDrawable(R.drawable.cust_dtls_loc_pop));
		popupWindowLocHelp.setContentView(layoutToolTip);
		// The width is a fixed dimension, which showLocationHelpToolTip also uses to place the
		// window.
		popupWindowLocHelp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		int popUpWidth = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
		popupWindowLocHelp.setWidth(popUpWidth);
		popupWindowLocHelp.setOutsideTouchable(true);
		popupWindowLocHelp.setFocusable(true);
		// Closes the popup window when touch outside.
		popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(0));
	}

	private void showLocationHelpToolTip(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int popUpWidth = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
		// Aligns the popup's right side with the icon: left edge = icon left - popup width + icon
		// width + row padding. With icon left 900, popup 600, icon width 40 and padding 10, x =
		// 350.
		int x = location[0] - popUpWidth + v.getMeasuredWidth() + getResources().getDimensionPixelSize(R.dimen.customer_details_table_row_padding);
		int measuredHeight = popupWindowLocHelp.getContentView().getMeasuredHeight();
		// The content view was inflated just before this call and never measured, so its height
		// reads 0 and the fixed popup height is used. y then puts the popup's bottom at the icon's
		// top.
		if(measuredHeight == 0)
			measuredHeight = getResources().getDimensionPixelSize(R.dimen.material_pop_up_height);
		int y= location[1] - measuredHeight;
		popupWindowLocHelp.showAtLocation(v, Gravity.TOP|Gravity.LEFT, x, y);
	}

	/**
	 * Writes typed quantities into the selected object tagged on the field, so save picks up the
	 * edited value.
	 */
	class MyTextWatcher implements TextWatcher {

		private EditText mEditText;

		public MyTextWatcher(EditText editText) {
			mEditText = editText;
		}

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

			try
			{
				// Blank text is ignored, so clearing a field keeps the last non-blank quantity:
				// deleting "12" down to empty leaves "1".
				if (!s.toString().trim().equals("")) {

					JSONObject jobjFromEditText = (JSONObject) mEditText.getTag();
					// The field of an unchecked row has either no tag or an object already removed
					// from the list, so the index is -1 and the edit is dropped.
					int indexOfJobj = arraySelectedCategories.indexOf(jobjFromEditText);

					if (indexOfJobj >= 0) {
						JSONObject selectedval = arraySelectedCategories.get(indexOfJobj);
						try {
							String value = s.toString().trim();
							if (value.length() == 0)
								value = "0";
							// The list entry and the tag are the same object, so Quantity and
							// QuantityDefault are both set on it, and set stores it back in the
							// same place.
							selectedval.put("Quantity", value);
							jobjFromEditText.put("QuantityDefault", value);
							arraySelectedCategories.set(indexOfJobj, selectedval);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}         
	}
}
