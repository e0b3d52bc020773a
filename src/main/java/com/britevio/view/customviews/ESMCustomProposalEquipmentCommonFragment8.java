/*
 * Shows a two-column checklist of equipment-level materials for one category, equipment type and
 * proposal option, read from the local "hvac" SQLite database, and writes the choices back.
 * onResume rebuilds the list from a query that joins each material to any saved proposal-material
 * row and to add-ons; rows that are already saved are drawn checked, and their JSON records go
 * into arraySelectedCategories. Tapping a row toggles it: unchecking moves its record out of the
 * selected list and its stored ID into arrayDeletedCategories, and checking adds a fresh record.
 * The quantity watcher edits the selected record in place. The Save button after the last row
 * updates or inserts the selected records, deletes the listed IDs, and adds a visit row when none
 * exists for this option, equipment and category.
 */
package com.britevio.view.customviews;

import android.annotation.SuppressLint;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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

public class ESMCustomProposalEquipmentCommonFragment8 extends Fragment {
	/**
	 * Receives every material row on each rebuild; getCategoryDetails empties it first, so it
	 * never keeps stale rows across resumes.
	 */
	LinearLayout linearLayoutContainer;
	/**
	 * These hold this instance's values, set from its arguments in onCreate.
	 */
	private String equipmentTypeID, categoryID, equipmentID, optionID, categoryName, proposalID;
	/**
	 * Static, so one value is shared by every instance, and the most recent newInstance call sets
	 * it; getCategoryDetails uses it as the pixel width of each material row.
	 */
	private static int width;
	/**
	 * Holds one JSON record per checked row; these are the same objects tagged on the row and its
	 * quantity field, so the tap handler and MyTextWatcher can find them by identity.
	 */
	ArrayList<JSONObject> arraySelectedCategories = new ArrayList<>();
	/**
	 * Stored proposal-material IDs collected from unchecked rows; deleteMaterialData removes each
	 * one from the database on Save.
	 */
	ArrayList<String> arrayDeletedCategories = new ArrayList<>();

	/**
	 * Rebuilt by setLocationHelpToolTip on each info-icon tap, then positioned and shown by
	 * showLocationHelpToolTip.
	 */
	PopupWindow popupWindowLocHelp;

	/**
	 * The five IDs and names travel in the argument Bundle and are read back in onCreate, but
	 * Width goes straight into the static field instead of the Bundle.
	 */
	public static ESMCustomProposalEquipmentCommonFragment8 newInstance(String categoryid, String name,
																		String equipmentid, String equipmentTypeid,
																		String optionID, int Width) {
		ESMCustomProposalEquipmentCommonFragment8 f = new ESMCustomProposalEquipmentCommonFragment8();
		Bundle args = new Bundle();
		args.putString("categoryID", categoryid);
		args.putString("categoryName", name);
		args.putString("equipmentID", equipmentid);
		args.putString("equipmentTypeID", equipmentTypeid);
		args.putString("optionID", optionID);
		width = Width;

		f.setArguments(args);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is assumed non-null, so the fragment must be created through newInstance
		// or given the same keys.
		categoryID = getArguments().getString("categoryID");
		categoryName = getArguments().getString("categoryName");
		equipmentID = getArguments().getString("equipmentID");
		optionID = getArguments().getString("optionID");
		equipmentTypeID = getArguments().getString("equipmentTypeID");

		// Resolved once per creation; every query and write below filters on this proposal.
		proposalID = ESMUtils.getProposalID(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflater.inflate(R.layout.esm_custom_proposal_equipment_common_fragment, container, false);

		// The returned view is the scroll view built by createView; its inner container is filled
		// later by onResume.
		return createView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding here, rather than in onCreateView, refreshes the checked state from the
		// database each time the fragment comes back to the foreground.
		getCategoryDetails();
	}

	@SuppressLint("ResourceAsColor")
	public View createView() {

		// Builds the view tree in code: a NestedScrollView wrapping one vertical LinearLayout,
		// which getCategoryDetails clears and refills.
		NestedScrollView scroll = new NestedScrollView(PPPFlatRateApplication.context);

		linearLayoutContainer = new LinearLayout(PPPFlatRateApplication.context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		linearLayoutContainer.setLayoutParams(params);
		scroll.setLayoutParams(params);

		// Padding 10
		int padding_in_dp = PPPFlatRateApplication.context.getResources()
				.getDimensionPixelOffset(
						R.dimen.p_10);
		linearLayoutContainer.setPadding(padding_in_dp, padding_in_dp,
				padding_in_dp, padding_in_dp);
		linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);

		scroll.addView(linearLayoutContainer);
		return scroll;
	}

	private void getCategoryDetails() {
		// Both the views and the selected list are reset, so the list is rebuilt only from what
		// the database holds; arrayDeletedCategories is not touched here.
		linearLayoutContainer.removeAllViews();
		arraySelectedCategories.clear();
		final LayoutInflater inflater = (LayoutInflater) PPPFlatRateApplication.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Counts saved proposal-material rows for this option, category and equipment; when the
		// count is zero, the PropMatID column below is ignored and each row starts without a
		// stored ID.
		SQLiteDatabase sdb = PPPFlatRateApplication.context.openOrCreateDatabase("hvac",
				Context.MODE_PRIVATE, null);
		int categories = 0;

		String cat = "select count(*) as Count FROM esm_proposal_materials where ProposalOptionID = ? and MaterialGroupID = ? and PropEqID = ?";
		Cursor cr1 = sdb.rawQuery(cat, new String[]{String.valueOf(optionID), String.valueOf(categoryID),
				String.valueOf(equipmentID)});
		if (cr1.getCount() > 0) {
			if (cr1.moveToFirst()) {
				categories = cr1.getInt(cr1.getColumnIndex("Count"));
			}
		}
		cr1.close();

		String getMaterialSql = "";
		// PropMatID falls back to 0 when no saved row joins; qty takes the saved Quantity if
		// present, else the catalogue Qty. isSelected is 1 when a saved row joined, and isInfo is
		// 1 when the material appears in add-ons for this option. Only equipment-level materials
		// (IsSysOrEquipment = 1) of this category and equipment type are listed, sorted by name.
		getMaterialSql = "select ifnull(promat.PropMatID,0) as PropMatID,mat.MatID as ID, mat.MaterialName as MaterialName, " +
				"mat.EqTypeID as equipmentType, mat.Qty as Qty,mat.UnitCost as Cost, mat.isPreSelected AS isSelected1," +
				"mat.MfgPartNo,mat.WholesalePartNo, mat.IsSysOrEquipment,mat.IsCostOrPrice, IFNULL(promat.Quantity,mat.Qty) as qty," +
				"case when promat.PropMatPID is not null then 1 else 0 end as isSelected," +
				"case when addons.MaterialID is not null then 1 else 0 end as isInfo from esm_material as mat " +
				"left join esm_proposal_materials as promat on mat.MatID = promat.MaterialID and (promat.ProposalID is null or promat.ProposalID = ?) " +
				"and(promat.ProposalOptionID is null or promat.ProposalOptionID = ?) and (promat.PropEqID is null or promat.PropEqID = ?) " +
				"left join esm_proposal_add_ons as addons on mat.MatID = addons.MaterialID and (addons.OptionID = ? or addons.OptionID is null) " +
				"where mat.MatCatID = ? and mat.EqTypeID = ? and mat.IsSysOrEquipment = 1 order by mat.MaterialName";

		// rows holds one horizontal strip, col1, with two vertical columns side by side; materials
		// are split between them below.
		LinearLayout rows = new LinearLayout(PPPFlatRateApplication.context);
		rows.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		rows.setOrientation(LinearLayout.VERTICAL);

		LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout col1 = new LinearLayout(PPPFlatRateApplication.context);
		col1.setLayoutParams(params1);
		col1.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout columnLinearLayout1 = new LinearLayout(PPPFlatRateApplication.context);
		columnLinearLayout1.setLayoutParams(params1);
		columnLinearLayout1.setOrientation(LinearLayout.VERTICAL);

		LinearLayout columnLinearLayout2 = new LinearLayout(PPPFlatRateApplication.context);
		columnLinearLayout2.setLayoutParams(params1);
		columnLinearLayout2.setOrientation(LinearLayout.VERTICAL);

		col1.addView(columnLinearLayout1);
		col1.addView(columnLinearLayout2);

		rows.addView(col1);

		// Parameter order must match the placeholders: proposal, option and equipment for the
		// materials join, option for the add-ons join, then category and equipment type for the
		// WHERE clause.
		final Cursor c3 = sdb.rawQuery(getMaterialSql, new String[]{String.valueOf(proposalID),
				String.valueOf(optionID), String.valueOf(equipmentID), String.valueOf(optionID),
				String.valueOf(categoryID), String.valueOf(equipmentTypeID)});
		if (c3.getCount() > 0) {

			int index = 0;
			while (c3.moveToNext()) {
				/*************** Materials *******************/
				String categoryID, categoryName, materialId, materialName, Quantity, Cost, isSelected,
						ProposalMatUUID,Quantity_Default;

				LinearLayout columnLinearLayout;
				boolean isSelected_new = false;
				boolean isNotSelected = false;

				 categoryID = this.categoryID;
				 categoryName = this.categoryName;
				 materialId = c3.getString(c3.getColumnIndex("ID"));
				 materialName = c3.getString(c3.getColumnIndex("MaterialName"));
				 Quantity = c3.getString(c3.getColumnIndex("Qty"));
				 Cost = c3.getString(c3.getColumnIndex("Cost"));
				 isSelected = c3.getString(c3.getColumnIndex("isSelected"));


				String IsSysOrEquipment = c3.getString(c3.getColumnIndex("IsSysOrEquipment"));
				int isInfo = 0;
				isInfo = c3.getInt(c3.getColumnIndex("isInfo"));


				int isCostOrPrice = c3.getInt(c3.getColumnIndex("IsCostOrPrice"));

				// With saved rows present, a PropMatID other than "0" means this material has a
				// stored row, so it is pre-checked with its stored quantity; otherwise both the ID
				// and the default quantity stay empty.
				if (categories > 0){
					ProposalMatUUID = c3.getString(c3.getColumnIndex("PropMatID"));
					if(!ProposalMatUUID.equals("0")) {
						isSelected_new = true;
						Quantity_Default = c3.getString(c3.getColumnIndex("qty"));
					}
					else{
						isSelected_new = isNotSelected;
						Quantity_Default = "";
					}
				}
				else{
					Quantity_Default = "";
					ProposalMatUUID = "";
					isSelected_new = isNotSelected;
				}

				// Splits the rows so the first column gets the larger half. For example, with 5
				// materials, ceil(5 / 2.0) = 3, so indexes 0 to 2 go left and 3 to 4 go right;
				// with 1 material, only the left column is filled.
				Double col1Count = Math.ceil(c3.getCount() / 2.0);
				if (index < col1Count) {
					columnLinearLayout = columnLinearLayout1;
				} else {
					columnLinearLayout = columnLinearLayout2;
				}
				try {

					LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.esm_cp_step8_material_chkbox,columnLinearLayout,false);
					// The heading is shown on the first row of each column: index 0, and the index
					// equal to ceil(count / 2). With 5 rows, those are indexes 0 and 3.
					if (index == 0) {
						ll.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
					} else if (index == Math.ceil(c3.getCount() / 2.0)) {
						ll.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
					} else {
						ll.findViewById(R.id.llHeading).setVisibility(View.GONE);
					}

					// Every row gets the shared static width, plus 15dp horizontal margins on each
					// side.
					LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
							width, LayoutParams.WRAP_CONTENT);
					lparams.rightMargin = (int) PPPFlatRateApplication.context
							.getResources().getDimensionPixelSize(
									R.dimen._15dp);
					lparams.leftMargin = (int) PPPFlatRateApplication.context
							.getResources().getDimensionPixelSize(
									R.dimen._15dp);
					ll.setLayoutParams(lparams);
					LinearLayout llChkBox = ll.findViewById(R.id.llCheckBox);
					TextViewDrawer chkBox = ll.findViewById(R.id.cpTextView);
					ImageView imgView = ll.findViewById(R.id.cpImageView);
					ImageView info_icon = ll.findViewById(R.id.info_icon);
					// The info icon is made visible only for add-on materials, but its click
					// listener is attached to every row.
					if(isInfo==1) {
						info_icon.setVisibility(View.VISIBLE);
					}
					info_icon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							setLocationHelpToolTip() ;
							showLocationHelpToolTip(view);
						}
					});

					View cpView = ll.findViewById(R.id.cpView);
					EditText mEdQuantity=ll.findViewById(R.id.edCpQuantity);
					// A row is drawn checked when the saved-row test above passed or the query's
					// isSelected flag is "1". A stored ID selects the stored quantity, while an
					// empty ID falls back to the catalogue quantity.
					if (isSelected_new ==true||isSelected.equals("1")){
						chkBox.setTextColor(Color.parseColor("#5BAA3D"));
						if (!ProposalMatUUID.isEmpty()){
							mEdQuantity.setText(Quantity_Default);

						}
						else {
							mEdQuantity.setText(Quantity);
						}
						imgView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
						cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
						llChkBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));

						imgView.setTag(true);

						// ProposalMatUUID decides what Save does: empty means a new row is
						// inserted, and a stored ID means that row is updated.
						JSONObject materialObject = new JSONObject();
						materialObject.put("MaterialID", materialId);
						materialObject.put("MaterialName", materialName);
						materialObject.put("Cost", Cost);
						materialObject.put("IsCostOrPrice", isCostOrPrice);
						if (ProposalMatUUID.isEmpty()) {
							materialObject.put("ProposalMatUUID", "");
							materialObject.put("Quantity",Quantity);
						} else {
							materialObject.put("ProposalMatUUID", ProposalMatUUID);
							materialObject.put("Quantity",Quantity_Default);
						}


						// The same object is tagged on the row and on the quantity field and added
						// to the list. This identity lets the tap handler remove it and lets
						// MyTextWatcher locate it.
						ll.setTag(materialObject);
						mEdQuantity.setTag(materialObject);
						arraySelectedCategories.add(materialObject);


					}
					else {
						chkBox.setTextColor(Color.BLACK);
						mEdQuantity.setText("");
						imgView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
						cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
						llChkBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
						imgView.setTag(isNotSelected);
					}

					chkBox.setText(materialName);

					// The watcher is added after the initial setText calls, so filling the field
					// during the build does not fire it.
					mEdQuantity.addTextChangedListener(new MyTextWatcher(mEdQuantity));



					// Effectively final copies of the loop variables, captured by the click
					// listeners for this row.
					final String categoryIdsaved = categoryID;
					final String categoryNamesaved = categoryName;
					final String QuantityFinal = Quantity;
					final String tempPropMatUUID = ProposalMatUUID;
					final String materialIdsaved = materialId;
					final String materialNamesaved = materialName;
					final String CostSaved = Cost;
					final int CostorPrice = isCostOrPrice;

					// Toggles the row using the Boolean tag on imgView as the checked state;
					// cpView and llChkBox come from this row's build step.
					ll.setOnClickListener(new LinearLayout.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								JSONObject materialObject = new JSONObject();

								TextViewDrawer chkBox = v.findViewById(R.id.cpTextView);
								ImageView imgView = v.findViewById(R.id.cpImageView);
								EditText mEdQuantity=v.findViewById(R.id.edCpQuantity);
								// Unchecking takes the record tagged on the row out of the
								// selected list and queues its ProposalMatUUID for deletion. For a
								// record never saved, that ID is empty.
								if(imgView.getTag().equals(true)) {
									chkBox.setTextColor(Color.BLACK);
									imgView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
									cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
									llChkBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));

									mEdQuantity.setText("");
									imgView.setTag(false);
									JSONObject taggedObject = (JSONObject) v.getTag();
									arraySelectedCategories.remove(taggedObject);
									arrayDeletedCategories.add(taggedObject.getString("ProposalMatUUID"));
								}
								else {
									// Checking builds a new record with no stored ID and the
									// catalogue quantity, so the next Save inserts a fresh row
									// even if one was removed earlier in this session.
									materialObject.put("MaterialID", materialIdsaved);
									materialObject.put("MaterialName",
											materialNamesaved);
									materialObject.put("Cost", CostSaved);
									materialObject.put("Quantity",QuantityFinal);
									materialObject.put("IsCostOrPrice", CostorPrice);
									materialObject.put("ProposalMatUUID", "");
									chkBox.setTextColor(Color.parseColor("#5BAA3D"));
									imgView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
									cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
									llChkBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
									// This setText fires MyTextWatcher while the field is still
									// tagged with the previous record, which is no longer in the
									// selected list, so the watcher changes nothing. The new
									// record already holds QuantityFinal.
									mEdQuantity.setText(QuantityFinal);

									v.setTag(materialObject);
									mEdQuantity.setTag(materialObject);
									imgView.setTag(true);
									arraySelectedCategories.add(materialObject);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});






					columnLinearLayout.addView(ll);


					// The Save button is appended only once, after the last cursor row, inside
					// whichever column that row landed in.
					if (c3.isLast()) {
						Button btn = new Button(getActivity());
						btn.setText("Save");
						btn.setTextColor(Color.WHITE);
						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							btn.setBackground(getResources().getDrawable(
									R.drawable.rounded_blue_bg));
						}
						btn.setPadding(20, 8, 20, 8);
						btn.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));

						columnLinearLayout.addView(btn);


						LinearLayout.LayoutParams bTparams = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						bTparams.gravity = Gravity.RIGHT;
						bTparams.setMargins(0, 20, PPPFlatRateApplication.context.getResources().getDimensionPixelSize(
								R.dimen._15dp), 0);
						btn.setLayoutParams(bTparams);

						// The handler passes the live lists, so quantity edits and toggles made
						// after the build are included in what is saved.
						btn.setOnClickListener(new Button.OnClickListener() {
							@Override
							public void onClick(View v) {
								ArrayList<JSONObject> arraySelectedCategoriesTemp = new ArrayList<>();
								ArrayList<String> arrayDeletedCategoriesTemp = new ArrayList<>();
								arraySelectedCategoriesTemp = arraySelectedCategories;
								arrayDeletedCategoriesTemp = arrayDeletedCategories;

								// The live lists are passed in. The selected list is kept after
								// the write, and its new entries now hold their stored ID.
								save(categoryIdsaved, categoryNamesaved, arraySelectedCategories, arrayDeletedCategories);

							}
						});

					}


				} catch (Exception e) {
					e.printStackTrace();
				}

				index++;
			}

			linearLayoutContainer.addView(rows);
		}

		c3.close();
		sdb.close();
	}

	/**
	 * Get layout width
	 *
	 * @return :~ Width of the layout
	 */
	private int getLayoutWidth() {
		// Half of the default display width in pixels.
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2;
		return width;
	}

	@SuppressWarnings("unchecked")
	public void save(String categoryIdsaved, String categoryNamesaved, ArrayList<JSONObject> arraySelectedCategoriesTemp, ArrayList<String> arrayDeletedCategoriesTemp) {
		// A JSONException while reading a record stops the update or insert loop, but the deletes,
		// the visit row and the toast below still run.
		try {
			insertOrUpdateMaterialData(categoryIdsaved, categoryNamesaved, arraySelectedCategoriesTemp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after the inserts and updates, so an ID queued here is removed even if the same
		// material was re-checked and inserted again under a new ID.
		deleteMaterialData(categoryIdsaved, arrayDeletedCategoriesTemp);
		// The caller passes this.categoryID, so the lookup, which uses the field, and the insert,
		// which uses the parameter, refer to the same category.
		insertMaterialVisitData(categoryIdsaved);
		Toast.makeText(getActivity(), "Materials Saved", Toast.LENGTH_SHORT).show();
	}


	public void insertMaterialVisitData(String categoryIdsaved) {
		SQLiteDatabase sdb = getActivity().openOrCreateDatabase("hvac",
				getActivity().MODE_PRIVATE, null);

		// At most one visit row is added here per option, equipment and category. If a matching
		// row already exists, nothing is written.
		Cursor cr1 = sdb
				.rawQuery(
						"Select * from esm_proposal_materials_visits where OptionID=? AND PropEqID=? AND CategoryID=?",
						new String[]{String.valueOf(optionID), String.valueOf(equipmentID),
								String.valueOf(categoryID)});
		Log.v("Count", "=" + cr1.getCount());
		if (cr1.getCount() == 0) {
			String newEquipID = UUID.randomUUID().toString();
			ContentValues cv2 = new ContentValues();
			cv2.put("VisitID", newEquipID);
			cv2.put("OptionID", optionID);
			cv2.put("ProposalID", ESMUtils.getProposalID(getActivity()));
			cv2.put("DealerID", Utls.getDealerID(getActivity()));
			cv2.put("CategoryID", categoryIdsaved);
			cv2.put("IsActive", 1);
			cv2.put("PropEqID", equipmentID);
			cv2.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
			cv2.put("EditedDate", InvoiceUtls.getCurrentDateTime());
			sdb.insert("esm_proposal_materials_visits", null, cv2);
		}
		cr1.close();
		sdb.close();
	}

	public void insertOrUpdateMaterialData(String categoryIdsaved, String categoryNamesaved, ArrayList<JSONObject> arraySelectedCategoriesTemp) throws JSONException {
		SQLiteDatabase sdb = getActivity().openOrCreateDatabase("hvac",
				getActivity().MODE_PRIVATE, null);
		Integer isAdded = 0;

		// For each selected record, it first checks whether a row with the record's stored ID
		// exists under this proposal. An empty or unmatched ID falls through to the insert branch.
		for (int i = 0; i < arraySelectedCategoriesTemp.size(); i++) {
			JSONObject arrayTemp = arraySelectedCategoriesTemp.get(i);
			ContentValues cv1 = new ContentValues();
			cv1.put("MaterialName", arrayTemp.getString("MaterialName"));
			cv1.put("Cost", arrayTemp.getString("Cost"));
			cv1.put("Quantity", arrayTemp.getString("Quantity"));
			cv1.put("SynchStatus", isAdded);
			String tempPropMatUUID = arrayTemp.getString("ProposalMatUUID");

			Cursor cr1 = sdb.rawQuery("Select PropMatID from esm_proposal_materials where ProposalID=? and PropMatID=?",
					new String[]{String.valueOf(proposalID), tempPropMatUUID});

			// The update writes only name, cost, quantity and a SynchStatus of 0; the row's other
			// columns keep their stored values.
			if (cr1.moveToNext()) {
				sdb.update("esm_proposal_materials", cv1, "ProposalID=? and PropMatID=?",
						new String[]{String.valueOf(proposalID), tempPropMatUUID});
			} else {
				// The new row gets a random UUID as its key and is stamped with the dealer,
				// technician, proposal, option, equipment and category, plus three current
				// timestamps.
				String newEquipID = UUID.randomUUID().toString();

				cv1.put("PropMatID", newEquipID);
				cv1.put("DealerID", Utls.getDealerID(getActivity()));
				cv1.put("TechnicianID", Technician.getInstance(getActivity()).getID());
				cv1.put("ProposalID", ESMUtils.getProposalID(getActivity()));
				cv1.put("ProposalOptionID", optionID);
				cv1.put("EquipmentTypeID", equipmentTypeID);
				cv1.put("EqupmentTypeName", "");
				cv1.put("MaterialGroupID", categoryIdsaved);
				cv1.put("MaterialGroupName", categoryNamesaved);
				cv1.put("MaterialID", arrayTemp.getString("MaterialID"));
				// getOrderNo opens its own connection to the same database and returns 0 when the
				// category has no OrderNo row.
				cv1.put("OrderNo", getOrderNo(categoryIdsaved));
				cv1.put("IsAddedNew", isAdded);

				cv1.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
				cv1.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
				cv1.put("EditedDate", InvoiceUtls.getCurrentDateTime());
				cv1.put("PropEqID", equipmentID);
				cv1.put("IsSysOrEquipment", 1);
				cv1.put("IsCostOrPrice", arrayTemp.getInt("IsCostOrPrice"));

				sdb.insert("esm_proposal_materials", null, cv1);
				// Writing the ID back into the shared record means that a later uncheck queues
				// this row for deletion.
				arrayTemp.put("ProposalMatUUID", newEquipID);
				Log.i("optionid", "material insert");
			}
			cr1.close();
		}
		sdb.close();
		// Each written object now carries its row ID, so the next Save updates it rather than
		// inserting it again.
	}

	private int getOrderNo(String categoryId) {
		SQLiteDatabase sdb = getActivity().openOrCreateDatabase("hvac",
				getActivity().MODE_PRIVATE, null);
		int orderNo = 0;
		// Looks up the display order of the category; the first matching row wins, and a missing
		// category yields 0.
		Cursor cr = sdb.rawQuery("SELECT OrderNo from esm_material_category WHERE ID=?",
				new String[]{String.valueOf(categoryId)});
		if (cr.moveToNext()) {
			orderNo = cr.getInt(cr.getColumnIndex("OrderNo"));
		}
		cr.close();
		sdb.close();

		return orderNo;
	}

	public void deleteMaterialData(String categoryIdsaved, ArrayList<String> arrayDeletedCategoriesTemp) {

		SQLiteDatabase sdb = getActivity().openOrCreateDatabase("hvac",
				getActivity().MODE_PRIVATE, null);
		for (int i = 0; i < arrayDeletedCategoriesTemp.size(); i++) {

			// Each delete is limited to this proposal plus one stored PropMatID.
			int count = sdb.delete("esm_proposal_materials", "ProposalID = ? AND PropMatID = ?", new String[]{proposalID, arrayDeletedCategoriesTemp.get(i)});
			// A log row is written only when exactly one row was removed, so IDs that match
			// nothing leave no log entry.
			if (count == 1) {
				String deletelogId = UUID.randomUUID().toString();
				String entrydate = InvoiceUtls.getCurrentDateTime();

				// The log row records the table name, the key column and the deleted key, with a
				// new UUID and the current time.
				sdb.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES (?,'esm_proposal_materials','PropMatID',?,?)",
						new Object[]{deletelogId, arrayDeletedCategoriesTemp.get(i), entrydate});
			}
		}
		sdb.close();
	}


	private void setLocationHelpToolTip() {
		// A new PopupWindow is built on each tap, showing a fixed tooltip string from resources.
		popupWindowLocHelp = new PopupWindow(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View v = inflater.inflate(R.layout.customer_details_popup,
				null, false);
		TextView tvCustHelpToolTip = v.findViewById(R.id.tvCustHelpTooltip);
		tvCustHelpToolTip.setText(getResources().getString(R.string.material_tooltip));
		v.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.cust_dtls_loc_pop));
		popupWindowLocHelp.setContentView(v);
		popupWindowLocHelp.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		int width = getResources().getDimensionPixelSize(
				R.dimen.customer_details_pop_up_width);
		popupWindowLocHelp.setWidth(width);
		// Outside-touchable together with focusable lets a touch outside the popup dismiss it; the
		// background is set to a transparent ColorDrawable.
		popupWindowLocHelp.setOutsideTouchable(true);
		popupWindowLocHelp.setFocusable(true);
		ColorDrawable background = new ColorDrawable(0);
		popupWindowLocHelp.setBackgroundDrawable(background);
	}

	private void showLocationHelpToolTip(View anchorView) {
		int[] anchorViewLocation = new int[2];
		anchorView.getLocationOnScreen(anchorViewLocation);
		int width = getResources().getDimensionPixelSize(
				R.dimen.customer_details_pop_up_width);
		// Aligns the popup's right edge with the anchor's right edge, plus the row padding. For
		// example, an anchor at x=600 that is 40 px wide, with a 300 px popup and 10 px padding,
		// gives 600 - 300 + 40 + 10 = 350.
		int xPos = anchorViewLocation[0] - width
				+ anchorView.getMeasuredWidth()
				+ getResources().getDimensionPixelSize(
				R.dimen.customer_details_table_row_padding);

		// The content has not been measured before its first display, so the height reads 0 and
		// the fixed popup-height dimension is used instead; yPos then places the popup's bottom at
		// the anchor's top.
		int height = popupWindowLocHelp.getContentView().getMeasuredHeight();
		if (height == 0) {
			height = getResources().getDimensionPixelSize(
					R.dimen.material_pop_up_height);
		}
		int yPos = anchorViewLocation[1] - height;
		// Place the popup above the anchor, right-aligned to it
		popupWindowLocHelp.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, xPos, yPos);
	}

	class MyTextWatcher implements TextWatcher {

		private EditText mEditText;


		public MyTextWatcher(EditText mEdQuantity) {
			mEditText = mEdQuantity;

		}


		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			try {
				// Blank text is ignored, so clearing the field keeps the last quantity on the
				// record; unchecking clears the field this way too.
				if (!charSequence.toString().trim().equals("")) {
					JSONObject prevJsonObject = (JSONObject) mEditText.getTag();
					// indexOf finds the exact record tagged on the field. It returns -1 when the
					// row is unchecked or the field holds an earlier record, and then no change is
					// made.
					int indexOfPrevObject = arraySelectedCategories.indexOf(prevJsonObject);
					if (indexOfPrevObject >= 0) {
						JSONObject templateMatObj = arraySelectedCategories.get(indexOfPrevObject);
						try {
							String Quantity = charSequence.toString().trim();
							if (Quantity.length() == 0)
								Quantity = "0";

							templateMatObj.put("Quantity", Quantity);
							// prevJsonObject and templateMatObj are the same object, so both keys
							// land on the record that Save reads; only "Quantity" is written to
							// the database.
							prevJsonObject.put("QuantityDefault", Quantity);


							arraySelectedCategories.set(indexOfPrevObject, templateMatObj);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	}
}
