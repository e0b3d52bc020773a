/*
 * Shows a two-column checklist of materials from the local "hvac" SQLite database, for one
 * material category, equipment type, proposal option and equipment, and writes the user's choices
 * back on Save. onCreate reads the ids from the arguments and onCreateView builds the empty scroll
 * container. Each onResume calls getCategoryDetails, which rebuilds the rows and the two pending
 * lists from the database. Row clicks and quantity edits change those lists, and save consumes
 * them: it inserts or updates the checked materials, deletes the unchecked saved ones, records a
 * visit row and rebuilds the view. Changes not yet saved are dropped on the next rebuild.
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

/**
 * Holds one category's material checklist. Create it through newInstance, because onCreate reads
 * every id from the arguments bundle.
 */
public class ESMCustomProposalEquipmentCommonFragment extends Fragment {

    /**
     * These fields belong to each instance and are read from its arguments in onCreate.
     */
    private String categoryID, categoryName, proposalID, optionID, equipmentID, equipmentTypeID;
    private int width;
    /**
     * The vertical container inside the scroll view. createView creates it and every
     * getCategoryDetails call empties and refills it, so createView must run first.
     */
    LinearLayout linearLayoutContainer;
    /**
     * The tooltip behind the info icon; each icon click replaces it with a new window.
     */
    PopupWindow popupWindowLocHelp;

    /**
     * One JSONObject per checked row, with MaterialID, MaterialName, Cost, IsCostOrPrice, Quantity
     * and ProposalMatUUID. The same object is the tag of its row and of its quantity field, so
     * remove(v.getTag()) in the click listener and indexOf in MyTextWatcher reach the list entry
     * through that tag. An empty ProposalMatUUID marks a material that has no saved row yet.
     */
    ArrayList<JSONObject> arraySelectedCategories = new ArrayList<>();
    /**
     * PropMatIDs of rows unchecked since the last rebuild, which deleteMaterialData consumes on
     * Save. Unchecking the same row twice adds its id twice; the second delete removes nothing and
     * so logs nothing.
     */
    ArrayList<String> arrayDeletedCategories = new ArrayList<>();

    public ESMCustomProposalEquipmentCommonFragment() {
    }

    /**
     * Packs the ids and the row width into the arguments bundle, which the framework keeps when it
     * recreates the fragment. The proposal id is not passed here; onCreate reads it from ESMUtils.
     */
    public static ESMCustomProposalEquipmentCommonFragment newInstance(String category_ID,
                                                                       String category_Name,
                                                                       String equipment_ID,
                                                                       String equipmentType_ID,
                                                                       String option_ID, int Width) {
        ESMCustomProposalEquipmentCommonFragment esmCustomProposalEquipmentCommonFragment = new ESMCustomProposalEquipmentCommonFragment();

        Bundle args = new Bundle();
        args.putString("categoryID", category_ID);
        args.putString("categoryName", category_Name);
        args.putString("equipmentID", equipment_ID);
        args.putString("equipmentTypeID", equipmentType_ID);
        args.putString("optionID", option_ID);
        args.putInt("width", Width);

        esmCustomProposalEquipmentCommonFragment.setArguments(args);
        return esmCustomProposalEquipmentCommonFragment;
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
        width = getArguments().getInt("width");
        proposalID = ESMUtils.getProposalID(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        inflater.inflate(R.layout.esm_custom_proposal_equipment_common_fragment,
                container, false);
        return createView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getCategoryDetails();
    }

    /**
     * Builds a scroll view holding one padded vertical LinearLayout and stores that layout in
     * linearLayoutContainer; no material rows are added here.
     */
    public View createView() {
        NestedScrollView nestedSV = new NestedScrollView(PPPFlatRateApplication.context);

        linearLayoutContainer = new LinearLayout(PPPFlatRateApplication.context);
        LayoutParams paramsContainer = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsContainer.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayoutContainer.setLayoutParams(paramsContainer);
        nestedSV.setLayoutParams(paramsContainer);
        int padding_val = PPPFlatRateApplication.context.getResources().getDimensionPixelOffset(
                R.dimen.p_10);
        linearLayoutContainer.setPadding(padding_val, padding_val, padding_val, padding_val);
        linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);
        nestedSV.addView(linearLayoutContainer);

        return nestedSV;
    }

    /**
     * Clears the container and both pending lists. It then counts saved rows to decide whether the
     * saved selection or the catalogue pre-selection applies, queries the materials and lays them
     * out in two columns. Each row gets a click listener and a quantity watcher, and the last row
     * also gets the Save button. Each call opens its own connection and closes it at the end.
     */
    private void getCategoryDetails() {
        linearLayoutContainer.removeAllViews();
        arraySelectedCategories.clear();
        arrayDeletedCategories.clear();
        LayoutInflater inflater = (LayoutInflater) PPPFlatRateApplication.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Opened through the application context; the save methods open the same "hvac" database
        // through the activity.
        SQLiteDatabase db = PPPFlatRateApplication.context.openOrCreateDatabase(
                "hvac", Context.MODE_PRIVATE, null);
        Cursor cursorMat = null;

        // Stays 0 while nothing has been saved for this option, category and equipment, which
        // switches the row state further down to the catalogue columns.
        int matCount = 0;

        // Counts saved materials and Save visits for this option, category and equipment.
        // proposalID is not part of this filter.
        cursorMat = db.rawQuery("select (select count(*) FROM esm_proposal_materials where ProposalOptionID = ?"
                + " and MaterialGroupID = ? and PropEqID = ?) + (select count(*) FROM esm_proposal_materials_visits"
                + " where OptionID = ? and CategoryID = ? and PropEqID = ?) as Count",
                new String[]{optionID, categoryID, equipmentID, optionID, categoryID, equipmentID});
        // An aggregate query without grouping returns exactly one row, holding the sum of the two
        // counts.
        if (cursorMat.getCount() > 0) {
            if (cursorMat.moveToFirst()) {
                matCount = cursorMat.getInt(cursorMat.getColumnIndex("Count"));
            }
        }
        cursorMat.close();

        // The proposal conditions sit in the ON clause and the add-ons are joined as distinct
        // material ids, so every material of the category and equipment type appears at least
        // once, with null joined columns when nothing matches. A material with several matching
        // proposal rows appears once per match. isSelected is 1 when a saved row joined. isInfo
        // is 1 when an add-on exists for this option or for no option.
        String queryString = "select ifnull(promat.PropMatID,0) as PropMatID,mat.MatID as ID, mat.MaterialName as MaterialName," +
                " mat.EqTypeID as equipmentType, mat.Qty as Qty,mat.UnitCost as Cost, mat.isPreSelected AS isSelected1," +
                "mat.MfgPartNo,mat.WholesalePartNo, mat.IsSysOrEquipment,mat.IsCostOrPrice, IFNULL(promat.Quantity,mat.Qty) as qty," +
                "case when promat.PropMatPID is not null then 1 else 0 end as isSelected,case when addons.MaterialID is not null then 1 else 0 end as isInfo from esm_material as mat " +
                "left join esm_proposal_materials as promat on mat.MatID = promat.MaterialID and (promat.ProposalID is null or promat.ProposalID = ?) " +
                "and(promat.ProposalOptionID is null or promat.ProposalOptionID = ?) and (promat.PropEqID is null or promat.PropEqID = ?) " +
                "left join (select distinct MaterialID from esm_proposal_add_ons where OptionID = ? or OptionID is null) as addons on mat.MatID = addons.MaterialID " +
                "where mat.MatCatID = ? and mat.EqTypeID = ? and mat.IsSysOrEquipment = 1 order by mat.MaterialName";

        cursorMat = db.rawQuery(queryString, new String[]{proposalID, optionID, equipmentID, optionID, categoryID, equipmentTypeID});

        // The head holds one horizontal row with two vertical columns, left and right, which
        // receive the material rows.
        LinearLayout linearLayoutHead = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams paramsHead = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutHead.setLayoutParams(paramsHead);
        linearLayoutHead.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams paramsRow = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayoutRow = new LinearLayout(PPPFlatRateApplication.context);
        linearLayoutRow.setLayoutParams(paramsRow);
        linearLayoutRow.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout linearLayoutLeft = new LinearLayout(PPPFlatRateApplication.context);
        linearLayoutLeft.setLayoutParams(paramsRow);
        linearLayoutLeft.setOrientation(LinearLayout.VERTICAL);

        LinearLayout linearLayoutRightRight = new LinearLayout(PPPFlatRateApplication.context);
        linearLayoutRightRight.setLayoutParams(paramsRow);
        linearLayoutRightRight.setOrientation(LinearLayout.VERTICAL);

        linearLayoutRow.addView(linearLayoutLeft);
        linearLayoutRow.addView(linearLayoutRightRight);
        linearLayoutHead.addView(linearLayoutRow);

        // With no matching materials nothing is added to the container, so the view stays empty
        // and no Save button appears.
        if (cursorMat.getCount() > 0) {
            int i = 0;

            while (cursorMat.moveToNext()) {

                final String CurrentCategoryID = categoryID, CurrentCategoryName = categoryName;
                final String currentMaterialID = cursorMat.getString(cursorMat.getColumnIndex("ID"));
                final String currentMaterialName = cursorMat.getString(cursorMat.getColumnIndex("MaterialName"));
                final String currentMaterialQty = cursorMat.getString(cursorMat.getColumnIndex("Qty"));
                final String currentMaterialCost = cursorMat.getString(cursorMat.getColumnIndex("Cost"));
                // The catalogue's pre-selection holds until this category is first saved.
                final String currentMaterialSelected = cursorMat.getString(cursorMat.getColumnIndex(matCount > 0 ? "isSelected" : "isSelected1"));
                String isequipment=cursorMat.getString(cursorMat.getColumnIndex("IsSysOrEquipment"));
                final int infoStatus=cursorMat.getInt(cursorMat.getColumnIndex("isInfo"));
                final int IsCostOrPrice = cursorMat.getInt(cursorMat.getColumnIndex("IsCostOrPrice"));
                String proposalMatUUID = "";
                // isMaterialAlreadySelected is set only when a saved row joined. qtyVal then holds
                // that row's quantity, which the ifnull replaces with the catalogue Qty when
                // Quantity is null.
                boolean isMaterialAlreadySelected = false;
                String qtyVal = "";
                // Before the first Save for this option, category and equipment, PropMatID is
                // not read and proposalMatUUID stays empty. Otherwise it holds the joined id, or
                // "0" from the ifnull when the material has no saved row.
                if(matCount > 0){
                    proposalMatUUID = cursorMat.getString(cursorMat.getColumnIndex("PropMatID"));
                    if(!proposalMatUUID.equals("0")) {
                        isMaterialAlreadySelected = true;
                        qtyVal = cursorMat.getString(cursorMat.getColumnIndex("qty"));
                    }
                }
                // Copied into a final for the click listener, which queues it for deletion when
                // the row is unchecked.
                final String finalProposalMatUUID = proposalMatUUID;

                try {
                    // the first half of the materials goes to the left column, the rest to the right one
                    Double count = Math.ceil((cursorMat.getCount()/2.00));
                    LinearLayout linearLayoutParent;
                    // Rows are split by cursor position. With 5 materials count is ceil(2.5) = 3,
                    // so i = 0..2 go left and i = 3, 4 go right. With 1 material the right column
                    // stays empty.
                    if (i < count) {
                        linearLayoutParent=linearLayoutLeft;
                    } else {
                        linearLayoutParent=linearLayoutRightRight;
                    }
                    // Inflated without attaching, so its layout params can be replaced before
                    // addView below.
                    final LinearLayout sv = (LinearLayout) inflater
                            .inflate(R.layout.esm_cp_step8_material_chkbox, linearLayoutParent, false);
                    // The heading shows on the first row of each column: i = 0, and i = count,
                    // which is 3 in the 5-material example.
                    if(i == 0) {
                        sv.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
                    } else if (i == Math.ceil((cursorMat.getCount()/2.00))) {
                        sv.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
                    }
                    else{
                        sv.findViewById(R.id.llHeading).setVisibility(View.GONE);
                    }
                    // width is the value passed to newInstance, in pixels.
                    LinearLayout.LayoutParams paramsSv = new LinearLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
                    paramsSv.rightMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    paramsSv.leftMargin =PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    sv.setLayoutParams(paramsSv);
                    final LinearLayout llCheckBox = sv.findViewById(R.id.llCheckBox);
                    final TextViewDrawer textViewDrawer = sv.findViewById(R.id.cpTextView);
                    final ImageView checkBox = sv.findViewById(R.id.cpImageView);
                    final ImageView helpIcon = sv.findViewById(R.id.info_icon);
                    // The info icon appears only for materials with an add-on for this option or
                    // for no option. Its click builds the tooltip and then shows it.
                    if(infoStatus==1){
                        helpIcon.setVisibility(View.VISIBLE);
                    }
                    helpIcon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            setLocationHelpToolTip();
                            showLocationHelpToolTip(v);
                        }
                    });
                    final View cpView = sv.findViewById(R.id.cpView);
                    final EditText newQ = sv.findViewById(R.id.edCpQuantity);
                    // A row starts checked when a saved proposal row joined to it or, before any
                    // is saved, when the catalogue pre-selects it. The quantity shown is the saved
                    // one when an id was read, otherwise the material's default Qty.
                    if (isMaterialAlreadySelected || currentMaterialSelected.equals("1")) {
                        textViewDrawer.setTextColor(Color.parseColor("#5BAA3D"));
                        if (!proposalMatUUID.isEmpty()) {
                            newQ.setText(qtyVal);
                        } else {
                            newQ.setText(currentMaterialQty);
                        }
                        checkBox.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                        checkBox.setTag(true);

                        // This object becomes the row's list entry. On save, a non-empty
                        // ProposalMatUUID leads to an update of that row; a ProposalMatUUID that
                        // matches no row leads to an insert.
                        JSONObject materialObj = new JSONObject();
                        materialObj.put("MaterialID", currentMaterialID);
                        materialObj.put("MaterialName", currentMaterialName);
                        materialObj.put("Cost", currentMaterialCost);
                        materialObj.put("IsCostOrPrice", IsCostOrPrice);
                        if (proposalMatUUID.isEmpty()){
                            materialObj.put("ProposalMatUUID", "");
                            materialObj.put("Quantity", currentMaterialQty);
                        } else {
                            materialObj.put("ProposalMatUUID", proposalMatUUID);
                            materialObj.put("Quantity", qtyVal);
                        }
                        // Tagging both views with the same object lets the click listener remove
                        // it and the text watcher edit it.
                        sv.setTag(materialObj);
                        newQ.setTag(materialObj);
                        arraySelectedCategories.add(materialObj);
                    } else {
                        textViewDrawer.setTextColor(Color.BLACK);
                        newQ.setText("");
                        checkBox.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                        checkBox.setTag(false);
                    }
                    textViewDrawer.setText(currentMaterialName);
                    // Added after the setText calls above, so the initial quantity does not fire
                    // the watcher; later setText calls from the click listener do fire it.
                    newQ.addTextChangedListener(new MyTextWatcher(newQ));
                    sv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                JSONObject materialObj = new JSONObject();
                                TextViewDrawer textViewDrawer2 = v.findViewById(R.id.cpTextView);
                                ImageView checkBox2 = v.findViewById(R.id.cpImageView);
                                EditText quantityEditText = v.findViewById(R.id.edCpQuantity);

                                // Unchecking removes the row's entry, found through the row's tag,
                                // and queues the row's saved id for deletion.
                                if (checkBox2.getTag().equals(true)) {
                                    textViewDrawer2.setTextColor(Color.BLACK);
                                    checkBox2.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                                    quantityEditText.setText("");
                                    checkBox2.setTag(false);
                                    arraySelectedCategories.remove(v.getTag());
                                    arrayDeletedCategories.add(finalProposalMatUUID);
                                } else {
                                    materialObj.put("MaterialID", currentMaterialID);
                                    materialObj.put("MaterialName", currentMaterialName);
                                    materialObj.put("Cost", currentMaterialCost);
                                    materialObj.put("Quantity", currentMaterialQty);
                                    materialObj.put("IsCostOrPrice", IsCostOrPrice);
                                    materialObj.put("ProposalMatUUID", "");
                                    textViewDrawer2.setTextColor(Color.parseColor("#5BAA3D"));
                                    checkBox2.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                                    // This setText fires the watcher while the quantity field
                                    // still carries its previous tag. That tag is null or an entry
                                    // already removed, so the watcher changes nothing, and the new
                                    // entry already holds the catalogue quantity.
                                    quantityEditText.setText(currentMaterialQty);
                                    v.setTag(materialObj);
                                    quantityEditText.setTag(materialObj);
                                    checkBox2.setTag(true);
                                    arraySelectedCategories.add(materialObj);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    linearLayoutParent.addView(sv);

                    // The Save button goes below the last row, in whichever column that row
                    // landed: the left one for a single material, the right one otherwise.
                    if(cursorMat.isLast()) {
                        Button saveButton = new Button(getActivity());
                        saveButton.setText("Save");
                        saveButton.setTextColor(Color.WHITE);
                        // setBackground exists from API 16; on older versions the button keeps its
                        // default background.
                        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            saveButton.setBackground(getResources().getDrawable(R.drawable.rounded_blue_bg));
                        }
                        saveButton.setPadding(20, 8, 20, 8);
                        saveButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        linearLayoutParent.addView(saveButton);
                        LinearLayout.LayoutParams eachRowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        eachRowLayoutParams.gravity = Gravity.RIGHT;
                        eachRowLayoutParams.setMargins(0, 20, PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp), 0);
                        saveButton.setLayoutParams(eachRowLayoutParams);
                        saveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The live field lists are passed, so save sees every check,
                                // uncheck and quantity edit made since the last rebuild.
                                save(CurrentCategoryID, CurrentCategoryName, arraySelectedCategories, arrayDeletedCategories);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                i++;
            }

            // Added only when at least one material row exists.
            linearLayoutContainer.addView(linearLayoutHead);

        }
        cursorMat.close();
        db.close();
    }

    /**
     * Returns half the default display's width, in pixels.
     */
    private int getLayoutWidth(){
        return getActivity().getWindowManager().getDefaultDisplay().getWidth()/2;
    }

    /**
     * Keeps the Quantity of a checked row's list entry in step with its quantity field, finding
     * the entry through the field's tag.
     */
    class MyTextWatcher implements TextWatcher {

        private EditText mEditText;

        public MyTextWatcher(EditText e) {
            mEditText = e;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Blank or whitespace-only text is ignored, so clearing the field keeps the last
            // quantity in the entry. When the tagged entry is not in arraySelectedCategories, for
            // example after the row was unchecked, indexOf returns -1 and nothing changes. The
            // trimmed text is stored as a string, with no numeric check here.
            try {
                if (!s.toString().trim().equals("")) {
                    JSONObject taggedJsonObj = (JSONObject) mEditText.getTag();
                    int index = arraySelectedCategories.indexOf(taggedJsonObj);
                    if(index >= 0) {
                        // jobj is the list entry matched to the tag, so Quantity and
                        // QuantityDefault land on the object that save reads.
                        JSONObject jobj = arraySelectedCategories.get(index);
                        try {
                            String quan = s.toString().trim();
                            if(quan.length() == 0) {
                                quan = "0";
                            }
                            jobj.put("Quantity", quan);
                            taggedJsonObj.put("QuantityDefault", quan);
                            arraySelectedCategories.set(index, jobj);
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
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    }


    /**
     * The order is: write the selected rows, delete the unchecked ones, then record the visit. An
     * entry that raises a JSONException is skipped while the rest are still written, the deletes
     * and the visit record still run, and the toast reports that some materials were not saved.
     */
    public void save(String catIDcurrent, String catNamecurrent, ArrayList<JSONObject> currCatArraylist, ArrayList<String> deletedCatArray) {
        boolean allSaved = true;
        try {
            // insertOrUpdateMaterialData clears arraySelectedCategories before it returns or
            // throws; the getCategoryDetails call below refills the list from the database.
            insertOrUpdateMaterialData(catIDcurrent,catNamecurrent,currCatArraylist);
        } catch (JSONException e){
            allSaved = false;
            e.printStackTrace();
        }
        // Uses the ids queued by unchecks. This list is cleared only by the rebuild at the end.
        deleteMaterialData(catIDcurrent,deletedCatArray);
        // The visit row makes matCount non-zero on the rebuild, so from then on rows are checked
        // from saved data rather than the catalogue pre-selection. A Save with every row unchecked
        // still records the visit, so the pre-selected rows then show unchecked.
        insertMaterialVisitData(catIDcurrent);
        Toast.makeText(getActivity(), allSaved ? "Materials Saved" : "Some materials could not be saved", Toast.LENGTH_SHORT).show();
        // Rebuilt from what was saved, so later edits and unchecks in this view act on the saved rows.
        getCategoryDetails();
    }

    /**
     * Adds at most one visit row per option, equipment and category. The lookup uses the field
     * categoryID while the insert uses the parameter. save passes the value captured from the
     * field, so the two agree.
     */
    public void insertMaterialVisitData(String categoryID){
        // Each call opens and closes its own connection to the "hvac" database.
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor=db.rawQuery("Select * from esm_proposal_materials_visits where OptionID=? AND PropEqID=? " +
                "AND CategoryID=?",new String[]{optionID, equipmentID, this.categoryID});
        Log.v("Count", "=" + cursor.getCount());
        // Only the first Save for this option, equipment and category inserts a row; later calls
        // find that row and write nothing.
        if (cursor.getCount()== 0) {
            String visitID= UUID.randomUUID().toString();
            ContentValues cv = new ContentValues();
            cv.put("VisitID",visitID);
            cv.put("OptionID",optionID);
            // ProposalID is read again from ESMUtils, not from the field set in onCreate.
            cv.put("ProposalID", ESMUtils.getProposalID(getActivity()));
            cv.put("DealerID",Utls.getDealerID(getActivity()));
            cv.put("CategoryID",categoryID);
            cv.put("IsActive",1);
            cv.put("PropEqID",equipmentID);
            cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            cv.put("EditedDate",InvoiceUtls.getCurrentDateTime());
            cv.put("SynchStatus",0);

            db.insert("esm_proposal_materials_visits", null, cv);

        }
        cursor.close();
        db.close();
    }

    // updates existing rows of esm_proposal_materials or inserts new ones
    public void insertOrUpdateMaterialData(String catIDcurrent, String catNamecurrent, ArrayList<JSONObject> currCatArraylist) throws JSONException{
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        JSONException failure = null;
        for(int i =0; i < currCatArraylist.size(); i++){
            JSONObject jobj = currCatArraylist.get(i);
            try {
            ContentValues cv = new ContentValues();
            cv.put("MaterialName", jobj.getString("MaterialName"));

            cv.put("Cost", jobj.getString("Cost"));
            cv.put("Quantity", jobj.getString("Quantity"));
            cv.put("SynchStatus",0);
            String currentPropMatID = jobj.getString("ProposalMatUUID");
            Cursor cursor2 = db.rawQuery("Select PropMatID from esm_proposal_materials where ProposalID=? and PropMatID=?",new String[]{proposalID, currentPropMatID});
            if(cursor2.moveToNext()){
                db.update("esm_proposal_materials",cv,  "ProposalID=? and PropMatID=?",new String[]{proposalID, currentPropMatID});
            }
            else {
                // New rows carry the current option, equipment, equipment type, category and
                // material, which are the columns the count and join queries in getCategoryDetails
                // filter on.
                cv.put("PropMatID", UUID.randomUUID().toString());
                cv.put("DealerID", Utls.getDealerID(getActivity()));
                cv.put("TechnicianID", Technician.getInstance(getActivity()).getID());
                cv.put("ProposalID", ESMUtils.getProposalID(getActivity()));
                cv.put("ProposalOptionID", optionID);
                cv.put("EquipmentTypeID", equipmentTypeID);
                cv.put("EqupmentTypeName", "");
                cv.put("MaterialGroupID", catIDcurrent);
                cv.put("MaterialGroupName", catNamecurrent);
                cv.put("MaterialID", jobj.getString("MaterialID"));
                // getOrderNo opens a second connection for each inserted row.
                cv.put("OrderNo", getOrderNo(catIDcurrent));
                cv.put("IsAddedNew", 0);
                cv.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
                cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                cv.put("PropEqID", equipmentID);
                cv.put("IsSysOrEquipment", 1);
                cv.put("IsCostOrPrice", jobj.getInt("IsCostOrPrice"));
                db.insert("esm_proposal_materials", null, cv);
                Log.i("optionid", "material insert");
            }
            cursor2.close();
            } catch (JSONException e) {
                failure = e;
            }
        }
        db.close();
        // Cleared even when an entry failed.
        arraySelectedCategories.clear();
        if (failure != null) {
            throw failure;
        }
    }
    /**
     * Reads the category's OrderNo from esm_material_category and returns 0 when no category has
     * that ID.
     */
    private int getOrderNo(String currentCategoryID) {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        int orderNo = 0;
        Cursor cursor = db.rawQuery("SELECT OrderNo from esm_material_category WHERE ID=?", new String[]{currentCategoryID});
        if (cursor.moveToNext()) {
            orderNo = cursor.getInt(cursor.getColumnIndex("OrderNo"));
        }
        cursor.close();
        db.close();
        return orderNo;
    }

    /**
     * Deletes each queued id under proposalID and does not clear the list. A log row goes into
     * hvac_delete_tbl_log only when exactly one row was removed, so an id with no saved row, or an
     * id already deleted earlier in the loop, leaves no log entry.
     */
    public void deleteMaterialData(String currentCatID,  ArrayList<String> currCatArraylist){
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        for(int i =0; i < currCatArraylist.size(); i++){
            String currentPropID = currCatArraylist.get(i);
            int deletedStatus = db.delete("esm_proposal_materials", "ProposalID = ? AND PropMatID = ?", new String[]{proposalID, currentPropID});
            if(deletedStatus == 1){ // 1 row deleted
                String log_id = UUID.randomUUID().toString();
                String currentDate = String.valueOf(InvoiceUtls.getCurrentDateTime());
                db.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES (?,'esm_proposal_materials','PropMatID',?,?)",
                        new Object[]{log_id, currCatArraylist.get(i), currentDate});
            }
        }
        db.close();
    }

    /**
     * Builds a new popup holding the material tooltip text on each call. It is focusable and
     * outside-touchable with a transparent background, so a tap outside closes it.
     */
    private void setLocationHelpToolTip(){
        popupWindowLocHelp = new PopupWindow(getActivity());
        View customView = getActivity().getLayoutInflater().inflate(R.layout.customer_details_popup, null, false);
        TextView tvBillingTitle = customView.findViewById(R.id.tvCustHelpTooltip);
        String billingTooltip = getResources().getString(R.string.material_tooltip);
        tvBillingTitle.setText(billingTooltip);
        customView.setBackgroundDrawable(getResources().getDrawable(R.drawable.cust_dtls_loc_pop));
        popupWindowLocHelp.setContentView(customView);
        popupWindowLocHelp.setHeight(LayoutParams.WRAP_CONTENT);
        int width = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        popupWindowLocHelp.setWidth(width);
        popupWindowLocHelp.setOutsideTouchable(true);
        popupWindowLocHelp.setFocusable(true);
        popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    /**
     * Puts the popup above the tapped icon with its right edge near the icon's right edge. With
     * the icon at x = 900 and 40 wide, a 600 px popup and 10 px padding, X = 900 - 600 + 40 + 10 =
     * 350.
     */
    private void showLocationHelpToolTip(View v){
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        int width = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        int X = location[0] - width + v.getMeasuredWidth() + getResources().getDimensionPixelSize(R.dimen.customer_details_table_row_padding);
        // The content view was just inflated by setLocationHelpToolTip and has not been measured,
        // so its measured height is 0 and the material_pop_up_height dimension is used. Y is the
        // icon's top minus that height.
        int popUpHeight = popupWindowLocHelp.getContentView().getMeasuredHeight();
        if(popUpHeight == 0){
            popUpHeight = getResources().getDimensionPixelSize(R.dimen.material_pop_up_height);
        }

        int Y = location[1] - popUpHeight;
        popupWindowLocHelp.showAtLocation(v, Gravity.TOP | Gravity.LEFT, X, Y);
    }
}
