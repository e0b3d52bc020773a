/*
 * Shows the materials of one category and equipment type as a two-column checklist for a proposal
 * option, and saves the chosen materials and their quantities to the local "hvac" SQLite database.
 * Each onResume rebuilds the list from the database: materials already on the proposal, or flagged
 * by the query, start out checked. Toggling a box or editing a quantity changes JSON objects held
 * in two lists, one of selected materials and one of proposal-material IDs to delete. Save writes
 * the selected ones (updating known rows, inserting new ones), deletes the queued IDs with a log
 * entry for each, and records one visit row per option, equipment and category.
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

/**
 * Needs its arguments from newInstance; the proposal ID is read separately in onCreate, and the
 * view is rebuilt from the database on every resume.
 */
public class ESMCustomProposalEquipmentCommonFragment10 extends Fragment {

    /**
     * Each instance reads these from its own argument bundle in onCreate, width included.
     */
    private String categoryID;
    private String categoryName;
    private String proposalID;
    private String equipmentID;
    private String optionID;
    private String equipmentTypeID;
    private int width;
    /**
     * The JSON objects of checked materials. Each one is also the tag of its box and its quantity
     * field, so an edit through any of them reaches the same object.
     */
    ArrayList<JSONObject> arraySelectedCategories = new ArrayList<JSONObject>();
    /**
     * Proposal-material IDs of boxes unchecked since the last rebuild. Save deletes these rows.
     */
    ArrayList<String> arrayDeletedCategories = new ArrayList<String>();
    /**
     * Rebuilt on every info-icon click by setLocationHelpToolTip, then read by
     * showLocationHelpToolTip.
     */
    PopupWindow popupWindowLocHelp;
    /**
     * Created in createView and refilled by getCategoryDetails, so createView must run before the
     * first onResume.
     */
    LinearLayout linearLayoutContainer;
    /**
     * The platform recreates fragments through this no-argument constructor, so all inputs travel
     * in the argument bundle set by newInstance.
     */
    public ESMCustomProposalEquipmentCommonFragment10() {
    }

    /**
     * Stores every input under the key that onCreate reads back. The proposal ID is not passed
     * here; onCreate takes it from ESMUtils.
     */
    public static ESMCustomProposalEquipmentCommonFragment10 newInstance(String categoryID, String categoryNamel, String equipmentID, String equipmentTypeID, String optionID, int Width) {
        ESMCustomProposalEquipmentCommonFragment10 fragment = new ESMCustomProposalEquipmentCommonFragment10();
        Bundle args = new Bundle();
        args.putString("categoryID", categoryID);
        args.putString("categoryName", categoryNamel);
        args.putString("equipmentID", equipmentID);
        args.putString("equipmentTypeID", equipmentTypeID);
        args.putString("optionID", optionID);
        args.putInt("width", Width);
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
        // getArguments() is dereferenced without a check, so the fragment must be built with
        // newInstance or this throws.
        categoryID = getArguments().getString("categoryID");
        categoryName = getArguments().getString("categoryName");
        equipmentID = getArguments().getString("equipmentID");
        optionID = getArguments().getString("optionID");
        equipmentTypeID = getArguments().getString("equipmentTypeID");
        width = getArguments().getInt("width");
        // Read once per creation. The lookups, updates and deletes below use this field, while new
        // inserted rows ask ESMUtils again for their ProposalID column.
        proposalID = ESMUtils.getProposalID(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        inflater.inflate(
                R.layout.esm_custom_proposal_equipment_common_fragment, container, false);
        return createView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on each resume throws away toggles and edits that were not saved, so the
        // screen always matches what the database holds.
        getCategoryDetails();
    }

    public View createView() {
        // Built in code with the application context: a scroll view wrapping one vertical, padded
        // container that getCategoryDetails fills.
        NestedScrollView scrollView = new NestedScrollView(PPPFlatRateApplication.context);

        linearLayoutContainer = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams paramsContainer = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        paramsContainer.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayoutContainer.setLayoutParams(paramsContainer);
        scrollView.setLayoutParams(paramsContainer);

        int viewPadding = PPPFlatRateApplication.context.getResources().getDimensionPixelOffset(R.dimen.p_10);
        linearLayoutContainer.setPadding(viewPadding, viewPadding, viewPadding, viewPadding);

        linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);

        scrollView.addView(linearLayoutContainer);

        return scrollView;
    }

    /**
     * function to set the category details header name and the category details layout using inflater
     */
    private void getCategoryDetails() {
        // Clearing the views and both lists first stops a second resume from stacking duplicate
        // rows or sending stale selections to save.
        linearLayoutContainer.removeAllViews();
        arraySelectedCategories.clear();
        arrayDeletedCategories.clear();
        LayoutInflater inflater = (LayoutInflater) PPPFlatRateApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The one connection used by the query below; it is closed at the end of this method once
        // both cursors are closed.
        SQLiteDatabase db = PPPFlatRateApplication.context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        //Check already material selected
        int materialCount = 0;
        // Counts the proposal-material rows already saved for this option, category and equipment.
        // A count above zero is what allows the loop to read PropMatID from each row.
        Cursor innerMaterialCursor = db.rawQuery("select count(*) as Count FROM esm_proposal_materials " +
                "where ProposalOptionID = '" + optionID + "' and MaterialGroupID = '" + categoryID + "' and PropEqID = '" + equipmentID + "'",
                null);
        // count(*) always returns exactly one row, so moveToFirst reads the number and
        // materialCount stays 0 only when nothing is saved.
        if (innerMaterialCursor.getCount() > 0) {
            if (innerMaterialCursor.moveToFirst()) {
                materialCount = innerMaterialCursor.getInt(innerMaterialCursor.getColumnIndex("Count"));
            }
        }
        innerMaterialCursor.close();

        // Lists each material of this category and equipment type that has IsSysOrEquipment = 1,
        // sorted by name. It left-joins the proposal's saved row for this option and equipment:
        // PropMatID becomes 0 and qty falls back to the material's default Qty when no such row
        // exists. isInfo is 1 when an add-on row exists for the material.
        String materialQuery = "select ifnull(promat.PropMatID,0) as PropMatID," +
                "mat.MatID as ID, " +
                "mat.MaterialName as MaterialName, " +
                "mat.EqTypeID as equipmentType, " +
                "mat.Qty as Qty," +
                "mat.UnitCost as Cost, " +
                "mat.isPreSelected AS isSelected1," +
                "mat.MfgPartNo," +
                "mat.WholesalePartNo, " +
                "mat.IsSysOrEquipment," +
                "mat.IsCostOrPrice, " +
                "IFNULL(promat.Quantity,mat.Qty) as qty," +
                "case when promat.PropMatPID is not null then 1 else 0 end as isSelected," +
                "case when addons.MaterialID is not null then 1 else 0 end as isInfo " +
                "from esm_material as mat " +
                "left join esm_proposal_materials as promat " +
                "on mat.MatID = promat.MaterialID " +
                "and (promat.ProposalID is null or promat.ProposalID = '" + proposalID + "') " +
                "and(promat.ProposalOptionID is null or promat.ProposalOptionID = '" + optionID + "') " +
                "and (promat.PropEqID is null or promat.PropEqID = '" + equipmentID + "') " +
                "left join esm_proposal_add_ons as addons " +
                "on mat.MatID = addons.MaterialID and (addons.OptionID = '" + optionID + "' or addons.OptionID is null) " +
                "where mat.MatCatID = '" + categoryID + "' and mat.EqTypeID = '" + equipmentTypeID + "' " +
                "and mat.IsSysOrEquipment = 1" + " order by mat.MaterialName";
        // A vertical parent holds one horizontal row with two vertical columns. Items fill the
        // left column first, so the alphabetical order runs down the left column and then down the
        // right.
        LinearLayout linearLayoutParentRow = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams LLParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        linearLayoutParentRow.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayoutParentRow.setOrientation(LinearLayout.VERTICAL);

        LinearLayout rowLayout = new LinearLayout(PPPFlatRateApplication.context);
        rowLayout.setLayoutParams(LLParams);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout linearLayoutLeft = new LinearLayout(PPPFlatRateApplication.context);
        linearLayoutLeft.setLayoutParams(LLParams);
        linearLayoutLeft.setOrientation(LinearLayout.VERTICAL);

        LinearLayout linearLayoutRight = new LinearLayout(PPPFlatRateApplication.context);
        linearLayoutRight.setLayoutParams(LLParams);
        linearLayoutRight.setOrientation(LinearLayout.VERTICAL);

        rowLayout.addView(linearLayoutLeft);
        rowLayout.addView(linearLayoutRight);
        linearLayoutParentRow.addView(rowLayout);

        Cursor materialCursor = db.rawQuery(materialQuery, null);
        // With no matching materials nothing is added to the container, not even the save button,
        // so the screen stays empty.
        if (materialCursor.getCount() > 0) {
            for (int i = 0; i < materialCursor.getCount(); i++) {
                // The left column takes the first half, rounded up. With 5 materials ceil(5/2) =
                // 3, so indices 0 to 2 go left and indices 3 and 4 go right.
                double ceilCount = Math.ceil(((double) materialCursor.getCount() )/ 2);
                LinearLayout targetLayout = null;
                if (i < ceilCount) {
                    targetLayout = linearLayoutLeft;
                } else {
                    targetLayout = linearLayoutRight;
                }

                // Each material has its own try block, so a row that throws is logged and skipped
                // while the remaining rows are still built.
                try {
                    //to get data from database
                    materialCursor.moveToNext();
                    // Copies the field value while the list is built, so the save listener keeps
                    // the category this list was built for.
                    final String categoryID = this.categoryID;
                    final String catName = categoryName;
                    final String materialId = materialCursor.getString(materialCursor.getColumnIndex("ID"));
                    final String materialName = materialCursor.getString(materialCursor.getColumnIndex("MaterialName"));
                    final String Quantity = materialCursor.getString(materialCursor.getColumnIndex("Qty"));
                    final String cost = materialCursor.getString(materialCursor.getColumnIndex("Cost"));
                    final String isSelected = materialCursor.getString(materialCursor.getColumnIndex("isSelected"));
                    materialCursor.getString(materialCursor.getColumnIndex("IsSysOrEquipment"));
                    final int isInfo = materialCursor.getInt(materialCursor.getColumnIndex("isInfo"));
                    String proposalMatId = "", proposalQuantity = "";
                    Boolean proposalIsSelected = false;
                    int isCostOrPrice = materialCursor.getInt(materialCursor.getColumnIndex("IsCostOrPrice"));
                    // PropMatID is "0" only when the left join found no saved row; a real ID marks
                    // the material as already on the proposal and brings its saved quantity.
                    if (materialCount > 0) {
                        proposalMatId = materialCursor.getString(materialCursor.getColumnIndex("PropMatID"));
                        if (!proposalMatId.equals("0")) {
                            proposalIsSelected = true;
                            proposalQuantity = materialCursor.getString(materialCursor.getColumnIndex("qty"));
                        }
                    }
                    //getting layout from the layout file
                    LinearLayout cpStep8MatchBox;
                    // Only the first box of each column shows the heading. For 5 materials that is
                    // index 0 (left) and index 3 (right).
                    if (i == 0 || (i == Math.ceil((double) materialCursor.getCount() / 2))) {
                        cpStep8MatchBox = (LinearLayout) inflater.inflate(R.layout.esm_cp_step8_material_chkbox, targetLayout, false);
                        cpStep8MatchBox.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
                    } else {
                        cpStep8MatchBox = (LinearLayout) inflater.inflate(R.layout.esm_cp_step8_material_chkbox, targetLayout, false);
                        cpStep8MatchBox.findViewById(R.id.llHeading).setVisibility(View.GONE);
                    }

                    // Every box uses the width passed to newInstance.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    params.leftMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    cpStep8MatchBox.setLayoutParams(params);

                    LinearLayout cpLayout = cpStep8MatchBox.findViewById(R.id.llCheckBox);
                    final TextViewDrawer cpTextView = cpStep8MatchBox.findViewById(R.id.cpTextView);
                    final ImageView cpImageView = cpStep8MatchBox.findViewById(R.id.cpImageView);
                    final ImageView infoIcon = cpStep8MatchBox.findViewById(R.id.info_icon);
                    // The info icon is made visible only for materials that have an add-on row for
                    // this option.
                    if (isInfo == 1) {
                        infoIcon.setVisibility(View.VISIBLE);
                    }
                    // The popup is rebuilt before it is shown, because showLocationHelpToolTip
                    // reads popupWindowLocHelp and its content view.
                    infoIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setLocationHelpToolTip();
                            showLocationHelpToolTip(view);
                        }
                    });
                    final View cpView = cpStep8MatchBox.findViewById(R.id.cpView);
                    final EditText qty = cpStep8MatchBox.findViewById(R.id.edCpQuantity);

                    // A box starts checked when a saved proposal row was found or when the query's
                    // isSelected column is "1".
                    if (proposalIsSelected || isSelected.equals("1")) {
                        cpTextView.setTextColor(Color.parseColor("#5BAA3D"));
                        if (!proposalMatId.isEmpty()) {
                            qty.setText(proposalQuantity);
                        } else {
                            qty.setText(Quantity);
                        }
                        cpImageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                        cpLayout.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                        // The image tag holds the checked state as a Boolean; the click listener
                        // reads it to decide which way to toggle.
                        cpImageView.setTag(true);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("MaterialID", materialId);
                        jsonObject.put("MaterialName", materialName);
                        jsonObject.put("Cost", cost);
                        jsonObject.put("IsCostOrPrice", isCostOrPrice);
                        // An empty ProposalMatUUID tells insertOrUpdateMaterialData to insert a
                        // new row; a saved ID makes it update that row instead.
                        if (proposalMatId.isEmpty()) {
                            jsonObject.put("ProposalMatUUID", "");
                            jsonObject.put("Quantity", Quantity);
                        } else {
                            jsonObject.put("ProposalMatUUID", proposalMatId);
                            jsonObject.put("Quantity", proposalQuantity);
                        }
                        // One JSON object is shared by the box tag, the quantity field tag and the
                        // selected list, so quantity edits and unchecks all act on that one entry.
                        cpStep8MatchBox.setTag(jsonObject);
                        qty.setTag(jsonObject);
                        arraySelectedCategories.add(jsonObject);
                    }
                    else {
                        cpTextView.setTextColor(Color.BLACK);
                        qty.setText("");
                        cpImageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                        cpLayout.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                        cpImageView.setTag(false);
                    }
                    cpTextView.setText(materialName);
                    // Attached after the quantity is first filled in, so filling it in does not
                    // fire the watcher.
                    qty.addTextChangedListener(new MyTextWatcher(qty));

                    // Holds the category ID captured above; the save button passes it to save as
                    // the material group ID.
                    final String finalMaterialID = categoryID;
                    final String finalCatName = catName;

                    final String finalProposalMatId = proposalMatId;
                    final String finalQuantity = Quantity;
                    final String finalMaterialId = materialId;
                    final String finalMaterialName = materialName;
                    final String finalCost = cost;
                    final int finalIsCostOrPrice = isCostOrPrice;
                    // Toggles one material. Unchecking moves its entry from the selected list to
                    // the deletion list; checking adds a fresh entry with the default quantity.
                    cpStep8MatchBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                TextViewDrawer cpTextView = view.findViewById(R.id.cpTextView);
                                ImageView cpImageView = view.findViewById(R.id.cpImageView);
                                EditText qty = view.findViewById(R.id.edCpQuantity);
                                // The click view is the box itself, so view.getTag() is the JSON
                                // object stored on the box when it was last checked.
                                if (cpImageView.getTag().equals(true)) {
                                    cpTextView.setTextColor(Color.BLACK);
                                    cpImageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                                    cpLayout.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                                    qty.setText("");
                                    cpImageView.setTag(false);
                                    arraySelectedCategories.remove(view.getTag());
                                    // The entry's ProposalMatUUID is queued for deletion: a saved
                                    // row's ID, or the ID written back by an earlier insert in
                                    // this session.
                                    arrayDeletedCategories.add(((JSONObject) view.getTag()).optString("ProposalMatUUID", finalProposalMatId));
                                }
                                else {
                                    jsonObject.put("MaterialID", finalMaterialId);
                                    jsonObject.put("MaterialName", finalMaterialName);
                                    jsonObject.put("Cost", finalCost);
                                    jsonObject.put("Quantity", finalQuantity);
                                    jsonObject.put("IsCostOrPrice", finalIsCostOrPrice);
                                    // A re-checked material always starts with an empty ID, so
                                    // save inserts a new row. The old ID queued by the uncheck
                                    // before it is still deleted.
                                    jsonObject.put("ProposalMatUUID", "");

                                    cpTextView.setTextColor(Color.parseColor("#5BAA3D"));
                                    cpImageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                                    cpLayout.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                                    // This setText fires the watcher before the new tag is stored,
                                    // so that call finds no matching entry. The entry's Quantity
                                    // already holds this default value.
                                    qty.setText(finalQuantity);
                                    view.setTag(jsonObject);
                                    qty.setTag(jsonObject);
                                    cpImageView.setTag(true);
                                    arraySelectedCategories.add(jsonObject);
                                }
                            }
                            catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                    targetLayout.addView(cpStep8MatchBox);

                    // The save button goes under the last material in whichever column holds it:
                    // the left column when there is one material, the right column when there are
                    // more.
                    if (materialCursor.isLast()) {
                        Button saveButton = new Button(getActivity());
                        saveButton.setText("Save");
                        saveButton.setTextColor(Color.WHITE);
                        // setBackground exists only from API 16, so older devices keep the default
                        // button background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            saveButton.setBackground(getResources().getDrawable(R.drawable.rounded_blue_bg));
                        }
                        saveButton.setPadding(20, 8, 20, 8);
                        ViewGroup.LayoutParams params_bt = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        saveButton.setLayoutParams(params_bt);
                        targetLayout.addView(saveButton);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params1.gravity = Gravity.RIGHT;
                        params1.setMargins(0, 20, PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp), 0);
                        // These LinearLayout params, with right gravity and margins, replace the
                        // plain params set before addView.
                        saveButton.setLayoutParams(params1);
                        saveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the live lists rather than copies, so save sees every
                                // toggle and edit made up to the moment of the click.
                                final ArrayList<JSONObject> sendArray = arraySelectedCategories;
                                final ArrayList<String> deletionArray = arrayDeletedCategories;
                                save(finalMaterialID, finalCatName, sendArray, deletionArray);
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // The parent row is attached only once every material has been placed in its column.
            linearLayoutContainer.addView(linearLayoutParentRow);
        }
        materialCursor.close();
        db.close();
    }

    /**
     * Half the default display's width in pixels.
     */
    private int getLayoutWidth() {
        return (getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2);
    }

    /**
     * On Click of save button
     *
     */

    public void save(String materialGroupID, String materialGroupname, ArrayList<JSONObject> arrayList, ArrayList<String> arrayListDeleteIds) {
        // If an insert throws a JSONException, the rows written before it stay written and the
        // selected list is not cleared. The deletions and the visit record still run after it.
        try {
            insertOrUpdateMaterialData(materialGroupID, materialGroupname, arrayList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Inserts and updates run before deletes, and the visit row is recorded last, whether or
        // not anything changed.
        deleteMaterialData(materialGroupID, arrayListDeleteIds);
        insertMaterialVisitData(materialGroupID);
        Toast.makeText(getActivity(), "Materials Saved", Toast.LENGTH_SHORT).show();
    }

    /**
     * Insert the category visit details
     *
     * @param categoryID category ID stored with the visit
     */
    public void insertMaterialVisitData(String categoryID) {
        String visitID = "";
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Looks for an existing visit keyed on option, equipment and the fragment's own category
        // field.
        Cursor c = db.rawQuery("Select * from esm_proposal_materials_visits where OptionID='" + optionID + "'" +
                " AND PropEqID='" + equipmentID + "'" + "AND CategoryID='" + this.categoryID + "'", null);
        Log.v("Count", "=" + c.getCount());
        // Inserts only when no visit exists, so repeated saves leave a single visit row for the
        // combination.
        if (c.getCount() == 0) {
            visitID = UUID.randomUUID().toString();
            ContentValues materialVisit = new ContentValues();
            materialVisit.put("VisitID", visitID);
            materialVisit.put("OptionID", optionID);
            materialVisit.put("ProposalID", ESMUtils.getProposalID(getActivity()));
            materialVisit.put("DealerID", Utls.getDealerID(getActivity()));
            materialVisit.put("CategoryID", categoryID);
            materialVisit.put("IsActive", 1);
            materialVisit.put("PropEqID", equipmentID);
            materialVisit.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            materialVisit.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            db.insert("esm_proposal_materials_visits", null, materialVisit);
        }
        c.close();
        db.close();
    }

    /**
     * Insert or update the selected materials
     *
     * @param materialGroupId    material group (category) ID
     * @param materialGroupName  material group (category) name
     * @param selectedServiceIds list of selected materials
     * @throws JSONException
     */
    public void insertOrUpdateMaterialData(String materialGroupId, String materialGroupName, ArrayList<JSONObject> selectedServiceIds) throws JSONException {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Each selected entry either updates its existing row or becomes a new row with a new
        // UUID.
        for (int i = 0; i < selectedServiceIds.size(); i++) {
            JSONObject jsonObject = selectedServiceIds.get(i);
            ContentValues proposalMaterial = new ContentValues();
            proposalMaterial.put("MaterialName", jsonObject.getString("MaterialName"));
            proposalMaterial.put("Cost", jsonObject.getString("Cost"));
            proposalMaterial.put("Quantity", jsonObject.getString("Quantity"));
            proposalMaterial.put("SynchStatus", 0);
            String PropMatID = jsonObject.getString("ProposalMatUUID");
            // An entry with an empty ID is expected to find no row here and so falls through to
            // the insert.
            Cursor cursor = db.rawQuery("Select PropMatID from esm_proposal_materials where ProposalID='" + proposalID + "' and PropMatID='" + PropMatID + "'", null);
            if (cursor.moveToNext()) {
                String _where = "ProposalID='" + proposalID + "' and PropMatID='" + PropMatID + "'";
                // An update rewrites only name, cost and quantity, and resets SynchStatus to 0.
                db.update("esm_proposal_materials", proposalMaterial, _where, null);
            }
            else {
                String newPropMatID = UUID.randomUUID().toString();
                proposalMaterial.put("PropMatID", newPropMatID);
                // Writes the new ID back into the shared JSON object. If that box is unchecked
                // later in the session, this new row is queued for deletion rather than an empty
                // ID.
                jsonObject.put("ProposalMatUUID", newPropMatID);
                proposalMaterial.put("DealerID", Utls.getDealerID(getActivity()));
                proposalMaterial.put("TechnicianID", Technician.getInstance(getActivity()).getID());
                proposalMaterial.put("ProposalID", ESMUtils.getProposalID(getActivity()));
                proposalMaterial.put("ProposalOptionID", optionID);
                proposalMaterial.put("EquipmentTypeID", equipmentTypeID);
                proposalMaterial.put("EqupmentTypeName", "");
                proposalMaterial.put("MaterialGroupID", materialGroupId);
                proposalMaterial.put("MaterialGroupName", materialGroupName);
                proposalMaterial.put("MaterialID", jsonObject.getString("MaterialID"));
                // getOrderNo opens its own connection to the same database to read the category's
                // order number.
                proposalMaterial.put("OrderNo", getOrderNo(materialGroupId));
                proposalMaterial.put("IsAddedNew", 0);
                proposalMaterial.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
                proposalMaterial.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                proposalMaterial.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                proposalMaterial.put("PropEqID", equipmentID);
                proposalMaterial.put("IsSysOrEquipment", 1);
                proposalMaterial.put("IsCostOrPrice", jsonObject.getInt("IsCostOrPrice"));
                db.insert("esm_proposal_materials", null, proposalMaterial);
                Log.i("optionid", "material insert");
            }

            cursor.close();
        }
        db.close();
        // Empties the selected list after a full pass. The boxes keep their tags and checked state
        // until the next rebuild.
        arraySelectedCategories.clear();
    }

    /**
     * Getting the order no of the selected category
     *
     * @return order No
     */
    private int getOrderNo(String materialGroupId) {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Looks up the category by ID; orderNo stays 0 when no category row matches.
        Cursor categoryCursor = db.rawQuery("SELECT OrderNo from " + "esm_material_category" + " WHERE ID=" + materialGroupId, null);
        int orderNo = 0;

        if (categoryCursor.moveToNext()) {
            orderNo = categoryCursor.getInt(categoryCursor.getColumnIndex("OrderNo"));
        }
        categoryCursor.close();
        db.close();
        return orderNo;
    }

    /**
     * Delete the deselected materials and log each deletion
     *
     * @param materialId         material group (category) ID
     * @param selectedServiceIds list of proposal material IDs to delete
     */
    public void deleteMaterialData(String materialId, ArrayList<String> selectedServiceIds) {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        for (int i = 0; i < selectedServiceIds.size(); i++) {
            // Each ID is deleted only within the current proposal, with the values passed as bound
            // arguments.
            String[] whereArgs = {proposalID, selectedServiceIds.get(i)};
            int i1= db.delete("esm_proposal_materials", "ProposalID = ? AND PropMatID = ?", whereArgs);
            // A deletion log entry is written only when exactly one row was removed. IDs that
            // match no row leave no log entry.
            if(i1==1) {
                String table = "esm_proposal_materials";
                String pkColumn = "PropMatID";
                String pkValue = selectedServiceIds.get(i);
                String uniqID = UUID.randomUUID().toString();
                String date = InvoiceUtls.getCurrentDateTime();
                // The log entry records a new UUID, the table name, the key column, the deleted
                // key and the current time.
                db.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES " +
                        "('"+uniqID+"','"+table+"','"+pkColumn+"','"+pkValue+"','"+date+"')");
            }
        }
        db.close();
    }

    private void setLocationHelpToolTip() {

        // A new popup is built on every call, replacing the previous one held in the field.
        popupWindowLocHelp = new PopupWindow(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.customer_details_popup, null, false);
        TextView textView = view.findViewById(R.id.tvCustHelpTooltip);
        textView.setText(getResources().getString(R.string.material_tooltip));
        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.cust_dtls_loc_pop));
        popupWindowLocHelp.setContentView(view);
        int width = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        popupWindowLocHelp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowLocHelp.setWidth(width);
        // Outside-touchable and focusable together let a tap outside the popup dismiss it.
        popupWindowLocHelp.setOutsideTouchable(true);
        popupWindowLocHelp.setFocusable(true);
        popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void showLocationHelpToolTip(View view) {

        int[] location = new int[2];
        // Get the x, y location and store it in the location[] array
        // location[0] = x, location[1] = y.
        view.getLocationOnScreen(location);
        int width = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        // Lines up the popup's right edge with the icon's right edge plus the row padding. For an
        // icon at x = 600, 40 px wide, a 300 px popup and 10 px padding, x = 600 - 300 + 40 + 10 =
        // 350.
        int x = location[0] - width + view.getMeasuredWidth() + getResources().getDimensionPixelSize(R.dimen.customer_details_table_row_padding);
        int height = popupWindowLocHelp.getContentView().getMeasuredHeight();
        // A popup that has never been laid out measures 0, so a fixed height from resources is
        // used to place it above the icon.
        if (height == 0) {
            height = getResources().getDimensionPixelSize(R.dimen.material_pop_up_height);
        }
        int y = location[1] - height;
        // show the popup above the clicked view, right-aligned to it
        popupWindowLocHelp.showAtLocation(view, Gravity.TOP | Gravity.LEFT, x, y);
    }

    /**
     * Copies typed quantities into the selected-list entry that is tagged on the quantity field.
     */
    class MyTextWatcher implements TextWatcher {
        private EditText mEditText;

        public MyTextWatcher(EditText e) {
            mEditText = e;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Blank text is ignored, so clearing a field keeps the last quantity stored in its
                // entry.
                if (!s.toString().trim().equals("")) {
                    JSONObject jsonObject = (JSONObject) mEditText.getTag();
                    // Looks up the field's tag in the selected list with indexOf. When the
                    // material is unchecked, or the tag was not yet set, the lookup gives -1 and
                    // the edit is dropped.
                    int index = arraySelectedCategories.indexOf(jsonObject);
                    if (index >= 0) {
                        JSONObject jObject = arraySelectedCategories.get(index);
                        try {
                            String stringText = s.toString().trim();
                            if (stringText.length() == 0) {
                                stringText = "0";
                            }
                            // The found entry and the tag are the same object, so Quantity and
                            // QuantityDefault both land on it; save reads only Quantity.
                            jObject.put("Quantity", stringText);
                            jsonObject.put("QuantityDefault", stringText);
                            arraySelectedCategories.set(index, jObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void afterTextChanged(Editable s) {

        }
    }
}
