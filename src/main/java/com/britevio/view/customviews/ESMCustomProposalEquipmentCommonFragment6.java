/*
 * Lists the system-or-equipment materials of one material category and equipment type as check
 * tiles in two columns, marks those already saved for the current proposal option and equipment,
 * and writes the user's choices back to the local SQLite database named hvac. onResume calls
 * getCategoryDetails, which rebuilds the tiles from the database into the container that
 * createView made in onCreateView, so onCreateView must run before onResume. Tile clicks and
 * quantity edits change two shared lists: arraySelectedCategories holds one JSONObject per checked
 * material, and arrayDeletedCategories holds the proposal material ids of unchecked ones. The Save
 * button hands both lists to save, which upserts, deletes, records a visit and then redraws.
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
import android.widget.RelativeLayout;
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
 * Keeps in fields the ids that every query below filters on, plus the width of each tile; one
 * instance serves one category of one equipment entry in one proposal option.
 */
public class ESMCustomProposalEquipmentCommonFragment6 extends Fragment {

    /**
     * Set once in onCreate from the arguments, except proposalID, which is read through ESMUtils
     * for the current activity.
     */
    private String categoryID, categoryName, equipmentID, equipmentTypeID, optionID, proposalID;
    LinearLayout linearLayoutContainer;
    /**
     * Checked materials as JSONObjects with MaterialID, MaterialName, Cost, IsCostOrPrice,
     * Quantity and ProposalMatUUID; the same object is also the tag of its tile and of its
     * quantity field, which is how clicks and the text watcher find the entry to remove or update.
     * It is cleared at each redraw and after an upsert.
     */
    ArrayList<JSONObject> arraySelectedCategories = new ArrayList<>();

    /**
     * PropMatID values of tiles the user unchecked, and empty strings for materials that had no
     * saved row; getCategoryDetails does not clear it, so ids collect across redraws and are
     * passed to every later save.
     */
    ArrayList<String> arrayDeletedCategories = new ArrayList<>();
    /**
     * Tile width in pixels, applied to every tile; because it is static, it holds the value from
     * whichever instance ran onCreate last.
     */
    private static int width;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ESMCustomProposalEquipmentCommonFragment6() {
    }

    @SuppressWarnings("unused")
    public static ESMCustomProposalEquipmentCommonFragment6 newInstance(String category_ID, String category_Name, String equipment_ID, String equipmentType_ID, String option_ID, int Width) {
        ESMCustomProposalEquipmentCommonFragment6 fragment = new ESMCustomProposalEquipmentCommonFragment6();
        Bundle args = new Bundle();
        args.putString("categoryID", category_ID);
        args.putString("categoryName", category_Name);
        args.putString("equipmentID", equipment_ID);
        args.putString("equipmentTypeID", equipmentType_ID);
        args.putString("optionID", option_ID);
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

        // Each instance reads its own values from its arguments.
        categoryID = getArguments().getString("categoryID");
        categoryName = getArguments().getString("categoryName");
        equipmentID = getArguments().getString("equipmentID");
        optionID = getArguments().getString("optionID");
        equipmentTypeID = getArguments().getString("equipmentTypeID");
        // Taken from the activity rather than the arguments, so it follows whatever proposal
        // ESMUtils reports when this fragment is created.
        proposalID = ESMUtils.getProposalID(getActivity());
        width = getArguments().getInt("width");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.esm_custom_proposal_equipment_common_fragment, container, false);
        // The returned scroll view becomes the fragment's root; createView must run here because
        // it assigns linearLayoutContainer, which getCategoryDetails clears and fills on each
        // resume.
        return createView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds all tiles on every resume, so coming back to the fragment shows the database
        // state rather than unsaved clicks; only the deleted list survives this.
        getCategoryDetails();
    }

    public View createView() {

        // Builds the view tree in code: a vertical container with p_10 padding on every side,
        // inside a NestedScrollView so that long material lists scroll.
        NestedScrollView nestedScrollView = new NestedScrollView(PPPFlatRateApplication.context);
        linearLayoutContainer = new LinearLayout(PPPFlatRateApplication.context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayoutContainer.setLayoutParams(layoutParams);
        nestedScrollView.setLayoutParams(layoutParams);
        int padding = PPPFlatRateApplication.context.getResources().getDimensionPixelOffset(R.dimen.p_10);
        linearLayoutContainer.setPadding(padding, padding, padding, padding);
        linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);

        nestedScrollView.addView(linearLayoutContainer);
        return nestedScrollView;
    }

    private void getCategoryDetails() {

        // Clearing the views and the selection list together keeps them in step, since each
        // checked tile below re-adds exactly one object.
        linearLayoutContainer.removeAllViews();
        arraySelectedCategories.clear();
        LayoutInflater inflater = (LayoutInflater) PPPFlatRateApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each method opens and closes its own handle to the hvac database; this one is closed at
        // the end, after both cursors.
        SQLiteDatabase database = PPPFlatRateApplication.context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        // Counts the saved rows for this option, category and equipment; when the count is 0, the
        // saved-row columns of the main query are ignored and a tile can start checked only
        // through the isSelected column.
        String selectedCount = "select count(*) as Count FROM esm_proposal_materials where ProposalOptionID = ? and MaterialGroupID = ? and PropEqID = ?";
        Cursor countCursor = database.rawQuery(selectedCount, new String[]{String.valueOf(optionID), String.valueOf(categoryID), String.valueOf(equipmentID)});

        int count = 0;
        if (countCursor.getCount() > 0 && countCursor.moveToFirst()) {

            count = countCursor.getInt(countCursor.getColumnIndex("Count"));
        }
        countCursor.close();

        // Left-joins each catalogue material of this category and equipment type to its saved row
        // for this proposal, option and equipment, and to add-on entries for this option.
        // PropMatID is 0 when no saved row matched, qty falls back to the catalogue Qty, and
        // isInfo is 1 when an add-on row exists; the six arguments bind in order as proposalID,
        // optionID, equipmentID, optionID, categoryID and equipmentTypeID.
        String selectQuery = "select ifnull(promat.PropMatID,0) as PropMatID,mat.MatID as ID, mat.MaterialName as MaterialName, mat.EqTypeID as equipmentType, mat.Qty as Qty,mat.UnitCost as Cost, mat.isPreSelected AS isSelected1,mat.MfgPartNo,mat.WholesalePartNo, mat.IsSysOrEquipment,mat.IsCostOrPrice, IFNULL(promat.Quantity,mat.Qty) as qty,case when promat.PropMatPID is not null then 1 else 0 end as isSelected,case when addons.MaterialID is not null then 1 else 0 end as isInfo from esm_material as mat left join esm_proposal_materials as promat on mat.MatID = promat.MaterialID and (promat.ProposalID is null or promat.ProposalID = ?) and(promat.ProposalOptionID is null or promat.ProposalOptionID = ?) and (promat.PropEqID is null or promat.PropEqID = ?) left join esm_proposal_add_ons as addons on mat.MatID = addons.MaterialID and (addons.OptionID = ? or addons.OptionID is null) where mat.MatCatID = ? and mat.EqTypeID = ?"
                + " and mat.IsSysOrEquipment = 1 order by mat.MaterialName";


        // Holds one horizontal row of two vertical columns, and is added to the container only
        // when the query returns at least one material.
        LinearLayout linearLayout = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);


        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout row = new LinearLayout(PPPFlatRateApplication.context);
        row.setLayoutParams(layoutParams1);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout linearLayoutCell1 = new LinearLayout(PPPFlatRateApplication.context);
        linearLayoutCell1.setLayoutParams(layoutParams1);
        linearLayoutCell1.setOrientation(LinearLayout.VERTICAL);
        LinearLayout linearLayoutCell2 = new LinearLayout(PPPFlatRateApplication.context);
        linearLayoutCell2.setLayoutParams(layoutParams1);
        linearLayoutCell2.setOrientation(LinearLayout.VERTICAL);

        row.addView(linearLayoutCell1);
        row.addView(linearLayoutCell2);
        linearLayout.addView(row);

        Cursor addOnsCursor = database.rawQuery(selectQuery, new String[]{String.valueOf(proposalID), String.valueOf(optionID), String.valueOf(equipmentID), String.valueOf(optionID), String.valueOf(categoryID), String.valueOf(equipmentTypeID)});

        String materialID = "", materialName = "", proposalMaterialID = "", qty = "";
        // With no rows nothing is added, so the screen stays empty and has no Save button.
        if (addOnsCursor.getCount() > 0) {
            int i = 0;
            while (addOnsCursor.moveToNext()) {
                // Copies captured by the Save button's listener further down.
                final String finalCatID = categoryID;
                final String finalCatName = categoryName;
                materialID = addOnsCursor.getString(addOnsCursor.getColumnIndex("ID"));
                materialName = addOnsCursor.getString(addOnsCursor.getColumnIndex("MaterialName"));
                final String Quantity = addOnsCursor.getString(addOnsCursor.getColumnIndex("Qty"));
                final String Cost = addOnsCursor.getString(addOnsCursor.getColumnIndex("Cost"));
                String catSelectedStatus = addOnsCursor.getString(addOnsCursor.getColumnIndex("isSelected"));
                String equipmentIDs = addOnsCursor.getString(addOnsCursor.getColumnIndex("IsSysOrEquipment"));
                int isInfo = addOnsCursor.getInt(addOnsCursor.getColumnIndex("isInfo"));
                final int IsCostOrPrice = addOnsCursor.getInt(addOnsCursor.getColumnIndex("IsCostOrPrice"));
                Boolean isSelected = false;
                // A PropMatID other than "0" means a saved row exists, so the tile starts checked
                // with the saved quantity. Otherwise the id and quantity are reset to empty,
                // because these variables are declared outside the loop and would otherwise carry
                // over from the previous row.
                if (count > 0) {
                    proposalMaterialID = addOnsCursor.getString(addOnsCursor.getColumnIndex("PropMatID"));
                    if (!proposalMaterialID.equals("0")) {
                        qty = addOnsCursor.getString(addOnsCursor.getColumnIndex("qty"));
                        isSelected = true;
                    } else {
                        proposalMaterialID = "";
                        qty = "";
                        isSelected = false;
                    }
                } else {
                    proposalMaterialID = "";
                    qty = "";
                    isSelected = false;

                }

                final Boolean finalIsSelected = isSelected;
                try {
                    // first half of the materials goes into the left column, the rest into the right one
                    double d = Math.ceil((double) addOnsCursor.getCount() / 2);
                    // d is recomputed for each row from the cursor count: with 5 materials d is 3,
                    // so rows 0 to 2 go to the left column and rows 3 and 4 to the right one, and
                    // a single material goes left.
                    LinearLayout linearLayout1;
                    if (i < d) {
                        linearLayout1 = linearLayoutCell1;
                    } else {
                        linearLayout1 = linearLayoutCell2;
                    }

                    LinearLayout rel_cpt_equipment_layout = (LinearLayout) inflater.inflate(R.layout.esm_cp_step8_material_chkbox, linearLayout1, false);

                    // Shows the heading only on the first tile of each column; with 5 materials
                    // these are rows 0 and 3.
                    if (i != 0 && i != Math.ceil((double) addOnsCursor.getCount() / 2)) {
                        rel_cpt_equipment_layout.findViewById(R.id.llHeading).setVisibility(View.GONE);
                    } else {
                        rel_cpt_equipment_layout.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);

                    }
                    // Every tile gets the static width, with a 15dp margin on each side.
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.rightMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    layoutParams2.leftMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    rel_cpt_equipment_layout.setLayoutParams(layoutParams2);
                    LinearLayout llCheckBox = rel_cpt_equipment_layout.findViewById(R.id.llCheckBox);
                    final TextViewDrawer textView_cpt_equipment = rel_cpt_equipment_layout.findViewById(R.id.cpTextView);
                    final ImageView cpImageView = rel_cpt_equipment_layout.findViewById(R.id.cpImageView);
                    final ImageView info_icon = rel_cpt_equipment_layout.findViewById(R.id.info_icon);

                    // The icon is made visible when isInfo is 1; otherwise it keeps the visibility
                    // set in the layout, while its click listener is attached in either case.
                    if (isInfo == 1) {

                        info_icon.setVisibility(View.VISIBLE);
                    }
                    info_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A new popup is built on each tap and then positioned beside the
                            // tapped icon.
                            setLocationHelpToolTip();
                            showLocationHelpToolTip(v);
                        }
                    });
                    final View cpView = rel_cpt_equipment_layout.findViewById(R.id.cpView);
                    final EditText edCpQuantity = rel_cpt_equipment_layout.findViewById(R.id.edCpQuantity);

                    // Starts checked when a saved row was found or the query's isSelected column
                    // is 1; in the second case, when there is no saved id, the catalogue Qty is
                    // shown.
                    if (finalIsSelected || catSelectedStatus.equals("1")) {

                        textView_cpt_equipment.setTextColor(Color.parseColor("#5BAA3D"));
                        if (!proposalMaterialID.isEmpty()) {
                            edCpQuantity.setText(qty);

                        } else {
                            edCpQuantity.setText(Quantity);
                        }


                        cpImageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));

                        // The Boolean tag on the check image is the state that the click listener
                        // reads to decide whether a tap checks or unchecks.
                        cpImageView.setTag(true);


                        final JSONObject materialObject = new JSONObject();
                        materialObject.put("MaterialID", materialID);
                        materialObject.put("MaterialName", materialName);
                        materialObject.put("Cost", Cost);
                        materialObject.put("IsCostOrPrice", IsCostOrPrice);

                        // insertOrUpdateMaterialData updates the row whose PropMatID equals this
                        // value and inserts a new row when none matches, so a saved id here leads
                        // to an update of that row.
                        if (proposalMaterialID.isEmpty()) {
                            materialObject.put("ProposalMatUUID", "");
                            materialObject.put("Quantity", Quantity);
                        } else {
                            materialObject.put("ProposalMatUUID", proposalMaterialID);
                            materialObject.put("Quantity", qty);
                        }
                        rel_cpt_equipment_layout.setTag(materialObject);
                        edCpQuantity.setTag(materialObject);
                        arraySelectedCategories.add(materialObject);
                    } else {
                        textView_cpt_equipment.setTextColor(Color.BLACK);
                        edCpQuantity.setText("");
                        cpImageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                        cpImageView.setTag(false);
                    }

                    textView_cpt_equipment.setText(materialName);

                    // Attached after the initial setText, so filling in the saved or default
                    // quantity above does not fire it.
                    edCpQuantity.addTextChangedListener(new MyTextWatcher(edCpQuantity));

                    // Per-row copies for the click listener, since materialID, materialName and
                    // proposalMaterialID are reassigned on the next pass of the loop.
                    final String finalMaterialID = materialID;
                    final String finalMaterialName = materialName;
                    final String finalMaterialCost = Cost;
                    final String finalProposalMaterialID = proposalMaterialID;
                    rel_cpt_equipment_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                JSONObject materialObject = new JSONObject();
                                TextViewDrawer textView_cpt_equipment = v.findViewById(R.id.cpTextView);
                                ImageView cpImageView = v.findViewById(R.id.cpImageView);
                                EditText edCpQuantity = v.findViewById(R.id.edCpQuantity);
                                // Unchecking removes the tile's tagged object from the selection
                                // list and queues its saved id for deletion; for a material
                                // without a saved row, the queued id is an empty string.
                                if (cpImageView.getTag().equals(true)) {
                                    textView_cpt_equipment.setTextColor(Color.BLACK);
                                    cpImageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));

                                    edCpQuantity.setText("");
                                    cpImageView.setTag(false);
                                    arraySelectedCategories.remove(v.getTag());
                                    arrayDeletedCategories.add(finalProposalMaterialID);
                                } else {
                                    // Checking always builds a fresh object with the catalogue
                                    // quantity and an empty saved id, even for a material that was
                                    // saved and then unchecked. Save therefore looks up the empty
                                    // id rather than updating the old row, while the old id stays
                                    // queued for deletion.
                                    materialObject.put("MaterialID", finalMaterialID);
                                    materialObject.put("MaterialName", finalMaterialName);
                                    materialObject.put("Cost", finalMaterialCost);
                                    materialObject.put("Quantity", Quantity);
                                    materialObject.put("IsCostOrPrice", IsCostOrPrice);
                                    materialObject.put("ProposalMatUUID", "");

                                    textView_cpt_equipment.setTextColor(Color.parseColor("#5BAA3D"));
                                    cpImageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));

                                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));

                                    // This setText fires the watcher before the new object is
                                    // tagged and listed, so the watcher finds no entry and changes
                                    // nothing; the object already holds Quantity.
                                    edCpQuantity.setText(Quantity);
                                    v.setTag(materialObject);
                                    edCpQuantity.setTag(materialObject);
                                    cpImageView.setTag(true);
                                    arraySelectedCategories.add(materialObject);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    linearLayout1.addView(rel_cpt_equipment_layout);
                    // The Save button goes under the last tile, in whichever column that tile
                    // landed, which is the right column once there are two or more materials.
                    if (addOnsCursor.isLast()) {
                        Button btnSave = new Button(getActivity());
                        btnSave.setText("Save");
                        btnSave.setTextColor(Color.WHITE);
                        // Below Jelly Bean the button keeps the platform's default background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            btnSave.setBackground(getResources().getDrawable(R.drawable.rounded_blue_bg));
                        }
                        btnSave.setPadding(20, 8, 20, 8);
                        btnSave.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        linearLayout1.addView(btnSave);
                        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams4.gravity = Gravity.RIGHT;
                        layoutParams4.setMargins(0, 20, PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp), 0);
                        btnSave.setLayoutParams(layoutParams4);
                        btnSave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<JSONObject> selectedMaterialID = new ArrayList<>();
                                ArrayList<String> deletedMaterialID = new ArrayList<>();
                                // The locals are replaced by the field lists themselves, so save
                                // works on, and clears, the live selection list rather than a
                                // copy.
                                selectedMaterialID = arraySelectedCategories;
                                deletedMaterialID = arrayDeletedCategories;
                                save(finalCatID, finalCatName, selectedMaterialID, deletedMaterialID);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                i++;
            }


            linearLayoutContainer.addView(linearLayout);

        }
        addOnsCursor.close();
        database.close();
    }


    /**
     * Returns half the width of the default display in pixels; for example, 540 on a display 1080
     * pixels wide.
     */
    private int getLayoutWidth() {

        int width = 0;
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        int Width = display.getWidth() / 2;

        width = Width;
        return width;
    }

    /**
     * Order is insert or update, then delete, then the visit record. A JSONException skips only
     * that material's insert; deletes and the visit record still run. The tiles are then reloaded
     * from the saved rows.
     */
    public void save(String catID, String catName, ArrayList<JSONObject> addedMaterials, ArrayList<String> deletedMaterials) {
        // Set to false when any material's upsert raised a JSONException; it only selects the
        // toast text.
        boolean allSaved = true;
        try {
            insertOrUpdateMaterialData(catID,catName,addedMaterials);
        } catch (JSONException e) {
            e.printStackTrace();
            allSaved = false;
        }
        // Receives the accumulated deleted list, which this method does not clear.
        deleteMaterialData(catID,deletedMaterials);
        insertMaterialVisitData(catID);
        // The redraw refills the selection list from the rows just written, so later quantity
        // edits attach to the new objects.
        getCategoryDetails();
        Toast.makeText(getActivity(), allSaved ? "Materials Saved" : "Some materials could not be saved", Toast.LENGTH_SHORT).show();
    }

    public void insertMaterialVisitData(String catID) {
        // Opened through the activity here, while getCategoryDetails uses the application context;
        // both open the database named hvac.
        SQLiteDatabase database = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        String selectQuery = "Select * from esm_proposal_materials_visits where OptionID=? AND PropEqID=? AND CategoryID=?";

        // The lookup filters on the categoryID field while the insert stores the catID argument;
        // save passes the value captured from categoryID, so in the shown flow the two agree.
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(optionID), String.valueOf(equipmentID), String.valueOf(categoryID)});
        Log.v("Count", "=" + cursor.getCount());
        // Creates at most one visit row per option, equipment and category; later saves find that
        // row and add nothing.
        if (cursor.getCount() == 0) {
            String visitID = UUID.randomUUID().toString();
            ContentValues values = new ContentValues();
            values.put("VisitID", visitID);
            values.put("OptionID", optionID);
            values.put("ProposalID", ESMUtils.getProposalID(getActivity()));
            values.put("DealerID", Utls.getDealerID(getActivity()));
            values.put("CategoryID", catID);
            values.put("IsActive", 1);
            values.put("PropEqID", equipmentID);
            values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            database.insert("esm_proposal_materials_visits", null, values);
        }
        cursor.close();
        database.close();
    }

    public void insertOrUpdateMaterialData(String catID, String catName, ArrayList<JSONObject> addedMaterials) throws JSONException {
        SQLiteDatabase database = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        JSONException failure = null;
        // Each material is upserted on its own, so a malformed object loses only that material and
        // the loop goes on.
        for (int i = 0; i < addedMaterials.size(); i++) {
            Cursor cursor = null;
            try {
            JSONObject materialObject = addedMaterials.get(i);
            ContentValues cv = new ContentValues();
            cv.put("MaterialName", materialObject.getString("MaterialName"));
            cv.put("Cost", materialObject.getString("Cost"));
            cv.put("Quantity", materialObject.getString("Quantity"));
            cv.put("SynchStatus", 0);
            String propMatID = materialObject.getString("ProposalMatUUID");
            // A row already existing for this proposal and id has only its name, cost, quantity
            // and SynchStatus 0 rewritten; an id with no matching row leads to a full insert under
            // a new UUID.
            String selectQuery = "Select PropMatID from esm_proposal_materials where ProposalID=? and PropMatID=?";
            cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(proposalID), propMatID});
            if (cursor.moveToNext()) {
                database.update("esm_proposal_materials", cv, "ProposalID=? and PropMatID=?", new String[]{String.valueOf(proposalID), propMatID});
            } else {
                cv.put("PropMatID", UUID.randomUUID().toString());
                cv.put("DealerID", Utls.getDealerID(getActivity()));
                cv.put("TechnicianID", Technician.getInstance(getActivity()).getID());
                // The lookup above uses the proposalID field from onCreate, while the new row
                // takes the proposal id as read again at save time.
                cv.put("ProposalID", ESMUtils.getProposalID(getActivity()));
                cv.put("ProposalOptionID", optionID);
                cv.put("EquipmentTypeID", equipmentTypeID);
                cv.put("EqupmentTypeName", "");
                cv.put("MaterialGroupID", catID);
                cv.put("MaterialGroupName", catName);
                cv.put("MaterialID", materialObject.getString("MaterialID"));
                // getOrderNo opens and closes its own database handle while this one is still
                // open.
                cv.put("OrderNo", getOrderNo(catID));
                cv.put("IsAddedNew", 0);
                cv.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
                cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                cv.put("PropEqID", equipmentID);
                cv.put("IsSysOrEquipment", 1);
                cv.put("IsCostOrPrice", materialObject.getInt("IsCostOrPrice"));
                database.insert("esm_proposal_materials", null, cv);
                Log.i("optionid", "material insert");
            }
            } catch (JSONException e) {
                // Only the first failure is kept, and it is rethrown after the loop, so the
                // database is still closed and the list still cleared.
                if (failure == null) {
                    failure = e;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        database.close();
        // save redraws the tiles next, which refills the list from the saved rows.
        arraySelectedCategories.clear();
        if (failure != null) {
            throw failure;
        }
    }

    /**
     * Returns the OrderNo of the first category row with this ID, or 0 when there is none; the
     * loop exits after one row.
     */
    private int getOrderNo(String catID) {
        SQLiteDatabase database = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String selectQuery = "SELECT OrderNo from esm_material_category WHERE ID=?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(catID)});
        int orderNo = 0;
        while (cursor.moveToNext()) {
            orderNo = cursor.getInt(cursor.getColumnIndex("OrderNo"));
            break;
        }
        cursor.close();
        database.close();
        return orderNo;
    }

    public void deleteMaterialData(String catID, ArrayList<String> deletedMaterials) {
        SQLiteDatabase database = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        for (int i = 0; i < deletedMaterials.size(); i++) {
            // Each id is deleted only within the current proposal; an id whose row was already
            // removed, or that matches no row, returns 0.
            int success = database.delete("esm_proposal_materials", "ProposalID = ? AND PropMatID = ?", new String[]{proposalID, deletedMaterials.get(i)});
            // A delete-log row is written only when exactly one row was removed, recording that
            // PropMatID with a fresh log id and the current time.
            if (success == 1) {
                String logID = UUID.randomUUID().toString();
                String currentDate = InvoiceUtls.getCurrentDateTime();
                database.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES (?,'esm_proposal_materials','PropMatID',?,?)", new Object[]{logID, deletedMaterials.get(i), currentDate});
            }
        }
        database.close();
    }

    @SuppressWarnings("deprecation")
    private void setLocationHelpToolTip() {
        popupWindowLocHelp = new PopupWindow(getActivity());
        View layout = getActivity().getLayoutInflater().inflate(R.layout.customer_details_popup, null, false);
        TextView tvTooltipTxt = layout.findViewById(R.id.tvCustHelpTooltip);
        tvTooltipTxt.setText(getResources().getString(R.string.material_tooltip));

        layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.cust_dtls_loc_pop));
        popupWindowLocHelp.setContentView(layout);

        int intHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
        popupWindowLocHelp.setHeight(intHeight);

        int intWidth = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);

        popupWindowLocHelp.setWidth(intWidth);
        popupWindowLocHelp.setOutsideTouchable(true);

        // Together with the outside-touchable flag and the background set below, this lets a tap
        // outside the popup dismiss it.
        popupWindowLocHelp.setFocusable(true);
        // Create an empty clickable dummy background
        popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Holds the most recently built tooltip popup; it is null until the first tap on an info icon.
     */
    PopupWindow popupWindowLocHelp;

    private void showLocationHelpToolTip(View v) {
        int[] location = new int[2];

        v.getLocationOnScreen(location);
        int intWidth = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);

        // Aligns the popup's right edge with the icon's right edge plus a row padding: with the
        // icon at x 600 and 40 wide, the popup 300 wide and padding 10, x is 600 - 300 + 40 + 10 =
        // 350.
        int xPos = location[0] - intWidth + v.getMeasuredWidth() + getResources().getDimensionPixelSize(R.dimen.customer_details_table_row_padding);

        int heightDevice = popupWindowLocHelp.getContentView().getMeasuredHeight();

        // The popup is built fresh for each tap, so its content has not been measured and reads 0;
        // the fixed height from resources is then used, and y is the icon's top minus that height.
        if (heightDevice == 0) {
            heightDevice = getResources().getDimensionPixelSize(R.dimen.material_pop_up_height);
        }
        int yPos = location[1] - heightDevice;

        popupWindowLocHelp.showAtLocation(v, Gravity.TOP | Gravity.LEFT, xPos, yPos);
    }

    /**
     * Writes a typed quantity into the selection entry tagged on its EditText; the entry has to be
     * in arraySelectedCategories, so edits on unchecked tiles are ignored.
     */
    class MyTextWatcher implements TextWatcher {

        private EditText mEditText;

        public MyTextWatcher(EditText editText) {
            mEditText = editText;
        }

        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                try {
                    // Blank or cleared text leaves the stored Quantity as it was, so unchecking,
                    // which empties the field, does not touch the list.
                    if (!s.toString().trim().equals("")) {
                        JSONObject jsonObject = (JSONObject) mEditText.getTag();
                        int index = arraySelectedCategories.indexOf(jsonObject);
                        if (index >= 0) {
                            JSONObject qtyJSonObject = arraySelectedCategories.get(index);
                            try {
                                String qty = s.toString().trim();
                                if (qty.length() == 0) {
                                    qty = "0";
                                }
                                qtyJSonObject.put("Quantity", qty);
                                // jsonObject and the list entry are the same object found through
                                // indexOf, so both keys land on that one object.
                                jsonObject.put("QuantityDefault", qty);
                                arraySelectedCategories.set(index, qtyJSonObject);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
