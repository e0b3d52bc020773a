/*
 * Shows the materials of one category for a proposal option and piece of equipment as a two-column
 * checklist, lets the user tick rows and edit quantities, and writes the choices to the local
 * SQLite database "hvac". onCreate reads the ids from the arguments, createView builds the
 * scrolling container, and onResume rebuilds every row from a join of esm_material with stored
 * proposal materials and add-ons. Each ticked row is a JSON object kept in arraySelectedCategories
 * and tagged on both the row and its quantity field, so the click handler, the text watcher and
 * the Save button all work on the same objects. Stored ids of unticked rows are queued in
 * arrayDeletedCategories. Save inserts or updates the ticked rows, deletes the queued ids with a
 * log row each, and records a visit once per option, equipment and category.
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

public class ESMCustomProposalEquipmentCommonFragment1 extends Fragment{

    /**
     * width is stored in the arguments bundle and read in onCreate, so each instance keeps the
     * value passed to its own newInstance call.
     */
    private int width ;
    /**
     * Root vertical container. createView assigns it and getCategoryDetails empties and refills it
     * on every resume, so createView must run before the first refill.
     */
    LinearLayout linearLayoutContainer;
    /**
     * These fields are filled in onCreate from this instance's arguments. Each instance keeps
     * its own values.
     */
    private String categoryID;
    private String categoryName;
    private String equipmentID;
    private String equipmentTypeID;
    private String optionID;
    private String proposalID;
    /**
     * Holds one JSON object per ticked row, with MaterialID, MaterialName, Cost, IsCostOrPrice,
     * Quantity and ProposalMatUUID. The same object is the tag of the row and of its quantity
     * field, so the text watcher and the click handler change exactly what Save writes. It is
     * cleared and rebuilt on every resume.
     */
    ArrayList<JSONObject> arraySelectedCategories = new ArrayList<>();
    /**
     * Stored ids of rows unticked since the fragment was created. Nothing in this class clears it,
     * so each Save passes every id queued so far to deleteMaterialData. An id already removed by
     * an earlier Save deletes nothing and logs nothing.
     */
    ArrayList<String> arrayDeletedCategories = new ArrayList<>();
    /**
     * Packs the ids and the row width into the arguments bundle, which onCreate reads back.
     * proposalID is not passed here; onCreate reads it from ESMUtils.
     */
    public static ESMCustomProposalEquipmentCommonFragment1 newInstance(String category_ID, String category_Name,
                                                                        String equipment_ID, String equipmentType_ID, String option_ID, int Width) {
        ESMCustomProposalEquipmentCommonFragment1 fragment = new ESMCustomProposalEquipmentCommonFragment1();

        Bundle bundle = new Bundle();
        bundle.putString("categoryID", category_ID);
        bundle.putString("categoryName", category_Name);
        bundle.putString("equipmentID", equipment_ID);
        bundle.putString("equipmentTypeID", equipmentType_ID);
        bundle.putString("optionID", option_ID);
        bundle.putInt("width", Width);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These reads need the bundle set by newInstance; a fragment built any other way has no
        // arguments and fails here.
        categoryID = getArguments().getString("categoryID");
        categoryName = getArguments().getString("categoryName");
        equipmentID = getArguments().getString("equipmentID");
        optionID = getArguments().getString("optionID");
        equipmentTypeID = getArguments().getString("equipmentTypeID");
        width = getArguments().getInt("width");
        // Read once per creation, then used by the main query and by the update and delete
        // lookups.
        proposalID = ESMUtils.getProposalID(getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.esm_custom_proposal_equipment_common_fragment, container, false);

        // The screen is built in code instead of being taken from the inflated layout. createView
        // also assigns linearLayoutContainer, which onResume needs.
        return createView();
    }

    @Override
    public void onResume(){
        super.onResume();

        // Rows are rebuilt on every resume, so returning to this fragment reloads ticks and
        // quantities from the database and drops unsaved ticks from the selected list.
        getCategoryDetails();

    }

    public View createView() {
        // The NestedScrollView lets a long list scroll. The container and the scroll view share
        // the same params: full width, wrapped height, centred.
        NestedScrollView scrollView = new NestedScrollView(PPPFlatRateApplication.context);

        linearLayoutContainer = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        linearLayoutContainer.setLayoutParams(layoutParams);
        scrollView.setLayoutParams(layoutParams);

        int padding = PPPFlatRateApplication.context.getResources().getDimensionPixelOffset(R.dimen.p_10);
        linearLayoutContainer.setPadding(padding, padding, padding, padding);
        linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayoutContainer);

        return scrollView;
    }

    /**
     * Builds the checklist in this order: a count query, the main query, one inflated row per
     * material split across two columns, then a Save button after the last row. Every pass starts
     * from an empty container and an empty selected list, and the database handle opened here is
     * closed at the end.
     */
    private void getCategoryDetails(){

        linearLayoutContainer.removeAllViews();
        arraySelectedCategories.clear();

        LayoutInflater inflater = (LayoutInflater) PPPFlatRateApplication.context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        SQLiteDatabase db = PPPFlatRateApplication.context.openOrCreateDatabase("hvac",
                Context.MODE_PRIVATE, null);

        // Count of stored rows for this option, category and equipment. It only decides whether
        // PropMatID is read from each row. With a count of 0, propMatID stays empty and isChecked
        // stays false. A row can then be ticked only through the isSelected column, and such a row
        // carries an empty ProposalMatUUID, so Save inserts it as a new record.
        int count = 0;
        Cursor cursor=db.rawQuery("select count(*) as Count FROM esm_proposal_materials where ProposalOptionID = '"+optionID+"' and MaterialGroupID = '"+categoryID+"'" +
                " and PropEqID = '"+equipmentID+"'",null);
        if(cursor.getCount() > 0){
            if(cursor.moveToFirst()){
                count = cursor.getInt(cursor.getColumnIndex("Count"));
            }
        }

        cursor.close();

        // Selects every material of this category and equipment type with IsSysOrEquipment 1,
        // ordered by name. The join to proposal materials accepts this proposal, option and
        // equipment, or nulls. It yields the stored id as PropMatID (0 when there is none), the
        // stored quantity as qty (falling back to mat.Qty) and an isSelected flag. The join to
        // add-ons yields isInfo, which shows the info icon.
        String sublQuery = "select ifnull(promat.PropMatID,0) as PropMatID," +
                "mat.MatID as ID, mat.MaterialName as MaterialName, mat.EqTypeID as equipmentType, " +
                "mat.Qty as Qty,mat.UnitCost as Cost, mat.isPreSelected AS isSelected1," +
                "mat.MfgPartNo,mat.WholesalePartNo, mat.IsSysOrEquipment,mat.IsCostOrPrice, IFNULL(promat.Quantity," +
                "mat.Qty) as qty," +
                "case when promat.PropMatPID is not null then 1 else 0 end as isSelected," +
                "case when addons.MaterialID is not null then 1 else 0 end as isInfo" +

                         " from esm_material as mat" +

                        " left join esm_proposal_materials as promat"+
                        " on mat.MatID = promat.MaterialID and (promat.ProposalID is null or promat.ProposalID = '"+proposalID+"')" +
                        " and(promat.ProposalOptionID is null or promat.ProposalOptionID = '"+optionID+"') and (promat.PropEqID is null or promat.PropEqID = '"+equipmentID+"')" +

                        " left join esm_proposal_add_ons as addons" +
                        " on mat.MatID = addons.MaterialID and (addons.OptionID = '"+optionID+"' or addons.OptionID is null)" +
                        " where mat.MatCatID = '"+categoryID+"' and mat.EqTypeID = '"+equipmentTypeID+"' " +
                        "and mat.IsSysOrEquipment = 1" +
                        " order by mat.MaterialName";


        // Holds one horizontal row made of the two column containers. It is added to
        // linearLayoutContainer only when the query returns rows.
        LinearLayout mainContainer = new LinearLayout(PPPFlatRateApplication.context);
        mainContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mainContainer.setOrientation(LinearLayout.VERTICAL);

        // Category container holds items in the category.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout categoryContainer = new LinearLayout(PPPFlatRateApplication.context);
        categoryContainer.setLayoutParams(layoutParams);
        categoryContainer.setOrientation(LinearLayout.HORIZONTAL);

        // Right and left container initialization.
        LinearLayout leftContainer = new LinearLayout(PPPFlatRateApplication.context);
        leftContainer.setLayoutParams(layoutParams);
        leftContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout rightContainer = new LinearLayout(PPPFlatRateApplication.context);
        rightContainer.setLayoutParams(layoutParams);
        rightContainer.setOrientation(LinearLayout.VERTICAL);

        // Add right and left container to category.
        categoryContainer.addView(leftContainer);
        categoryContainer.addView(rightContainer);
        mainContainer.addView(categoryContainer);

        Cursor cursorSubCat = db.rawQuery(sublQuery, null);
        int index = 0;




        // With no rows nothing is added, so the screen stays empty and no Save button appears.
        if (cursorSubCat.getCount() > 0) {
            while(cursorSubCat.moveToNext()) {
                // These are final copies for the Save listener. catID is the field value, so save
                // always receives this fragment's own category.
                final String catID = categoryID;
                final String catName = categoryName;
                final String cost;
                final String materialID = cursorSubCat.getString(cursorSubCat.getColumnIndex("ID"));
                final String materialName = cursorSubCat.getString(cursorSubCat.getColumnIndex("MaterialName"));
                final String quantity = cursorSubCat.getString(cursorSubCat.getColumnIndex("Qty"));
                final int isCostOrPrice;
                cost = cursorSubCat.getString(cursorSubCat.getColumnIndex("Cost"));
                String selected = cursorSubCat.getString(cursorSubCat.getColumnIndex("isSelected"));
                cursorSubCat.getString(cursorSubCat.getColumnIndex("IsSysOrEquipment"));
                int showInfo = cursorSubCat.getInt(cursorSubCat.getColumnIndex("isInfo"));
                isCostOrPrice = cursorSubCat.getInt(cursorSubCat.getColumnIndex("IsCostOrPrice"));
                String propMatID = "";
                String propQty = "";
                Boolean isChecked = false;

                if(count > 0){
                    propMatID = cursorSubCat.getString(cursorSubCat.getColumnIndex("PropMatID"));
                    // The query's ifnull turns a missing stored row into "0". Any other value
                    // marks the row ticked and loads the stored quantity.
                    if(!propMatID.equals("0")) {
                        isChecked = true;
                        propQty = cursorSubCat.getString(cursorSubCat.getColumnIndex("qty"));
                    }
                }


                try {

                    // Split example: 5 rows give ceil(5/2.0) = 3, so indexes 0 to 2 go left and 3
                    // to 4 go right. A single row gives 1, so it goes left.
                    Double i = Math.ceil(cursorSubCat.getCount()/2.0);
                    // First half of the items goes to the left column, the rest to the right one.
                    LinearLayout targetContainer;
                    if(index < i) {
                        targetContainer = leftContainer;
                    }
                    else {
                        targetContainer = rightContainer;
                    }
                    LinearLayout view = (LinearLayout) inflater.inflate(R.layout.esm_cp_step8_material_chkbox, targetContainer, false);

                    // A heading shows on the first row of each column: index 0, and the index
                    // equal to the split point, such as 3 of 5 rows.
                    if (index == 0) {
                        view.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
                    } else if(index == Math.ceil(cursorSubCat.getCount()/2.0)){
                        view.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.llHeading).setVisibility(View.GONE);
                    }
                    // Each row gets the fixed width passed to newInstance, with 15dp margins on
                    // both sides.
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.
                            WRAP_CONTENT);
                    linearParams.rightMargin = PPPFlatRateApplication.context.getResources().
                            getDimensionPixelSize(R.dimen._15dp);
                    linearParams.leftMargin = PPPFlatRateApplication.context.getResources().
                            getDimensionPixelSize(R.dimen._15dp);

                    view.setLayoutParams(linearParams);

                    LinearLayout linearLayoutCheckBox = view.findViewById(R.id.llCheckBox);
                    TextViewDrawer tvMaterialName;
                    tvMaterialName = view.findViewById(R.id.cpTextView);
                    ImageView imageView = view.findViewById(R.id.cpImageView);
                    ImageView ivCpInfo = view.findViewById(R.id.info_icon);
                    if(showInfo == 1){
                        ivCpInfo.setVisibility(View.VISIBLE);
                    }
                    ivCpInfo.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Each tap builds a new popup and then places it
                                                        // above the tapped icon. The set-up must run first
                                                        // because the show step reads popupWindowLocHelp.
                                                        setLocationHelpToolTip();
                                                        showLocationHelpToolTip(v);
                                                    }
                                                }
                    );
                    View verticalView = view.findViewById(R.id.cpView);
                    final EditText editText = view.findViewById(R.id.edCpQuantity);


                    final JSONObject obj = new JSONObject();
                        // A row is ticked when the stored-id check passed or the query marks it
                        // selected. The quantity shown is the stored one when propMatID is set,
                        // otherwise the material default. The image tag keeps the tick state as a
                        // Boolean for the click handler.
                        if (isChecked || selected.equals("1")) {
                            tvMaterialName.setTextColor(Color.parseColor("#5BAA3D"));
                            if(!propMatID.isEmpty()){
                                editText.setText(propQty);
                            } else {
                                editText.setText(quantity);
                            }

                            imageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                            verticalView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                            linearLayoutCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                            imageView.setTag(true);

                            // Add selected category to arraylist.
                            obj.put("MaterialID", materialID);
                            obj.put("MaterialName", materialName);
                            obj.put("Cost", cost);
                            obj.put("IsCostOrPrice", isCostOrPrice);
                            // With no stored id the object carries "". insertOrUpdateMaterialData
                            // then inserts it and writes the new id back into the same object.
                            if(propMatID.isEmpty()){
                                obj.put("ProposalMatUUID", "");
                                obj.put("Quantity", quantity);
                            } else {
                                obj.put("ProposalMatUUID", propMatID);
                                obj.put("Quantity", propQty);
                            }
                            view.setTag(obj);
                            editText.setTag(obj);


                            arraySelectedCategories.add(obj);
                        } else {
                            tvMaterialName.setTextColor(Color.parseColor("#000000"));
                            editText.setText("");
                            imageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                            verticalView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                            linearLayoutCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                            imageView.setTag(false);
                        }

                        final String finalPropMatID = propMatID;
                        tvMaterialName.setText(materialName);
                        // The watcher is attached after the initial setText, so loading a row
                        // never fires it.
                        editText.addTextChangedListener(new MyTextWatcher(editText));
                        // Toggles the row on tap. The tick state lives in the image tag, which
                        // both branches set to a Boolean, so it is never null here. verticalView
                        // and linearLayoutCheckBox come from the enclosing loop pass, so they
                        // belong to this same row.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {

                                    JSONObject obj = new JSONObject();
                                    TextViewDrawer tvName = view.findViewById(R.id.cpTextView);
                                    ImageView imageView = view.findViewById(R.id.cpImageView);
                                    EditText edQuantityCopy = view.findViewById(R.id.edCpQuantity);
                                    if (imageView.getTag().equals(true)) {
                                        tvName.setTextColor(Color.parseColor("#000000"));
                                        imageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                                        verticalView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                                        linearLayoutCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                                        edQuantityCopy.setText("");
                                        imageView.setTag(false);
                                        // This removes the object last tagged on the row, by
                                        // reference. Its ProposalMatUUID is queued even when it is ""
                                        // (no stored row). In that case the delete later matches
                                        // nothing, and no log row is written.
                                        arraySelectedCategories.remove(view.getTag());
                                        arrayDeletedCategories.add(((JSONObject) view.getTag()).optString("ProposalMatUUID"));

                                    } else {

                                        // Re-ticking builds a new object with "" and the material
                                        // default quantity, not the earlier typed value or the
                                        // stored id. If the row was stored, Save inserts a new
                                        // record, and the old id queued on untick is deleted.
                                        obj.put("MaterialID", materialID);
                                        obj.put("MaterialName", materialName);
                                        obj.put("Cost", cost);
                                        obj.put("Quantity", quantity);
                                        obj.put("IsCostOrPrice", isCostOrPrice);
                                        obj.put("ProposalMatUUID", "");

                                        tvName.setTextColor(Color.parseColor("#5BAA3D"));
                                        imageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                                        verticalView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                                        linearLayoutCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                                        // setText runs before the new tag is set and before the
                                        // object is listed. The watcher therefore sees the old
                                        // tag, finds it missing from the list and changes nothing,
                                        // so the quantity comes from the put above.
                                        edQuantityCopy.setText(quantity);
                                        view.setTag(obj);
                                        edQuantityCopy.setTag(obj);
                                        imageView.setTag(true);
                                        arraySelectedCategories.add(obj);

                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    targetContainer.addView(view);

                    // The button goes in whichever column holds the last row: the right one when
                    // there are two or more rows, the left one when there is a single row.
                    if (cursorSubCat.isLast()) // The save button follows the last item.
                        {
                        Button button = new Button(getActivity());
                        button.setText("Save");
                        button.setTextColor(Color.WHITE);
                        // Below API 16 the button keeps its default background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            button.setBackground(getResources().getDrawable(R.drawable.rounded_blue_bg));
                        }
                        // This padding is in raw pixels, not dp.
                        button.setPadding(20, 8, 20, 8);
                        button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        targetContainer.addView(button);
                        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams3.gravity = Gravity.RIGHT;
                        layoutParams3.setMargins(0, 20, PPPFlatRateApplication.context.getResources().
                                getDimensionPixelSize(R.dimen._15dp), 0);
                        button.setLayoutParams(layoutParams3);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                ArrayList<JSONObject> arraySelCat = new ArrayList<>();
                                ArrayList<String> arrayDelCat = new ArrayList<>();

                                // These are the fragment's own lists, not copies. Save keeps the
                                // selected list after writing.
                                arraySelCat = arraySelectedCategories;
                                arrayDelCat = arrayDeletedCategories;

                                // Save writes the lists as they are at tap time. The listed
                                // objects receive their stored ids during the write, and they keep
                                // them afterwards.
                                save(catID, catName, arraySelCat, arrayDelCat);

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                index++;
            }
            linearLayoutContainer.addView(mainContainer);
        }

        cursorSubCat.close();
        db.close();

    }

    /**
     * Returns half the display width in pixels, e.g. 540 for a display 1080 pixels wide.
     */
    private int getLayoutWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();
        return displayWidth / 2;
    }

    /**
     * Keeps a selected object's Quantity in step with its field, reaching the object through the
     * field's tag.
     */
    class MyTextWatcher implements TextWatcher {
        private EditText mEditText;

        public MyTextWatcher(EditText e) {
            mEditText = e;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Blank or whitespace-only input is ignored, so clearing the field keeps the last
                // Quantity until new text is typed. Trimmed text is stored as typed, with no
                // number check.
                if (!s.toString().trim().equals("")) {
                    JSONObject tag = (JSONObject)mEditText.getTag();
                    // The field of an unticked row has no tag, or has a tag already removed from
                    // the list. indexOf then returns -1 and nothing changes.
                    int index = arraySelectedCategories.indexOf(tag);
                    if (index >= 0) {
                        JSONObject obj = arraySelectedCategories.get(index);
                        try {
                            String qty = s.toString().trim();
                            if (qty.length() == 0) {
                                qty = "0";
                            }
                            obj.put("Quantity", qty);
                            // obj is the list entry matched to tag, and JSONObject keeps Object
                            // equality, so both keys land on one object.
                            // insertOrUpdateMaterialData reads only Quantity.
                            tag.put("QuantityDefault", qty);
                            arraySelectedCategories.set(index, obj);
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
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Writes the ticked entries first, then removes the queued ids, then records the visit and
     * shows the toast. A JSONException stops the remaining writes, but the delete, the visit and
     * the toast still run.
     */
    public void save(String categoryID, String categoryName, ArrayList<JSONObject> selectedCategories, ArrayList<String> deletedCategories) {

        try {
            insertOrUpdateMaterialData(categoryID, categoryName, selectedCategories);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        deleteMaterialData(categoryID, deletedCategories);
        insertMaterialVisitData(categoryID);
        Toast.makeText(getActivity(), "Materials Saved", Toast.LENGTH_SHORT).show();

    }
    /**
     * Records one visit row per option, equipment and category. The lookup uses the categoryID
     * field and the insert uses the parameter; Save passes the field, so the two agree. A new row
     * gets a random UUID and the current time for both dates.
     */
    public void insertMaterialVisitData(String categoryID) {

        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
                null);
        Cursor cursor = db.rawQuery("Select * from esm_proposal_materials_visits where OptionID='" + optionID + "' AND PropEqID='" + equipmentID + "'" +
                "AND CategoryID='" + this.categoryID + "'", null);
        Log.v("Count", "=" + cursor.getCount());
        if (cursor.getCount() == 0) {
            String visitID = UUID.randomUUID().toString();
            ContentValues materialVisitValues = new ContentValues();
            materialVisitValues.put("VisitID", visitID);
            materialVisitValues.put("OptionID", optionID);
            materialVisitValues.put("ProposalID", ESMUtils.getProposalID(getActivity()));
            materialVisitValues.put("DealerID", Integer.valueOf(Utls.getDealerID(getActivity())));
            materialVisitValues.put("CategoryID", categoryID);
            materialVisitValues.put("IsActive", 1);
            materialVisitValues.put("PropEqID", equipmentID);
            materialVisitValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            materialVisitValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            db.insert("esm_proposal_materials_visits", null, materialVisitValues);
        }
        cursor.close();
        db.close();
    }

    /**
     * For each object, looks for a stored row with this proposal and the object's ProposalMatUUID.
     * If one exists, it updates name, cost, quantity and SynchStatus; otherwise it inserts a full
     * row under a new UUID. Example: an entry with "" matches nothing, is inserted under a new id
     * X, and X is written back into the object.
     */
    public void insertOrUpdateMaterialData(String categoryID, String categoryName, ArrayList<JSONObject> arrayList) throws JSONException {

        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
                null);
        // The same 0 goes to SynchStatus on every write and to IsAddedNew on each insert.
        Integer synchStatus = 0;
        for (int i =0 ; i < arrayList.size(); i++) {
            JSONObject obj = arrayList.get(i);
            ContentValues materialValues = new ContentValues();
            // getString and getInt throw JSONException on a missing key. Name and cost are absent
            // when null, so they are read with optString.
            materialValues.put("MaterialName", obj.optString("MaterialName", null));
            materialValues.put("Cost", obj.optString("Cost", null));
            materialValues.put("Quantity", obj.getString("Quantity"));
            materialValues.put("SynchStatus",synchStatus);
            String uuid = obj.getString("ProposalMatUUID");

            // if exists, update.
            Cursor cursor = db.rawQuery("Select PropMatID from esm_proposal_materials where ProposalID='" + proposalID + "' and " +
                            "PropMatID='" + uuid + "'",
                    null);
            if(cursor.moveToNext()){
                String whereClause = "ProposalID='" + proposalID + "' and " +
                        "PropMatID='" + uuid + "'";
                db.update("esm_proposal_materials",
                        materialValues, whereClause, null);
            } else {

                String newUuid = UUID.randomUUID().toString();
                materialValues.put("PropMatID", newUuid);
                // Writing the id into the listed object lets a later Save update this row, and
                // lets a later untick queue the right id for deletion.
                obj.put("ProposalMatUUID", newUuid);
                materialValues.put("DealerID",
                        Utls.getDealerID(getActivity()));
                materialValues.put("TechnicianID",
                        Technician.getInstance(getActivity()).getID());
                materialValues.put("ProposalID",
                        ESMUtils.getProposalID(getActivity()));
                materialValues.put("ProposalOptionID",
                        optionID);
                materialValues.put("EquipmentTypeID",
                        equipmentTypeID);
                materialValues.put("EqupmentTypeName",
                        "");
                materialValues.put("MaterialGroupID",
                        categoryID);
                materialValues.put("MaterialGroupName", categoryName);
                materialValues.put("MaterialID",
                        obj.getString("MaterialID"));
                // OrderNo comes from the category table, or is 0 when no category row matches.
                materialValues.put("OrderNo",
                        getOrderNo(categoryID));
                materialValues.put("IsAddedNew", synchStatus);
                materialValues.put("EditedDateForSync",
                        InvoiceUtls.getCurrentDateTime());
                materialValues.put("CreatedDate",
                        InvoiceUtls.getCurrentDateTime());
                materialValues.put("EditedDate",
                        InvoiceUtls.getCurrentDateTime());
                materialValues.put("PropEqID",
                        equipmentID);
                materialValues.put("IsSysOrEquipment",
                        1);
                materialValues.put("IsCostOrPrice",
                        obj.getInt("IsCostOrPrice"));

                db.insert("esm_proposal_materials", null
                        , materialValues);
                Log.i("optionid","material insert");
            }
            cursor.close();
        }
        db.close();

        // Entries stay listed after the write and now hold their stored UUID, so a later Save
        // updates them instead of inserting them again.

    }

    /**
     * Opens its own handle while the caller's handle is still open, reads the first matching
     * OrderNo, and returns 0 when no row matches.
     */
    private int getOrderNo(String categoryID) {

        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
                null);
        int orderNo = 0;
        String query = "SELECT OrderNo from esm_material_category WHERE ID=" +
                categoryID;
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToNext()) {
            orderNo = cursor.getInt(cursor.getColumnIndex("OrderNo"));
        }
        cursor.close();
        db.close();
        return orderNo;
    }

    /**
     * Deletes each queued id within this proposal, using bound arguments. A log row with a new
     * UUID, the table and field names, the id and the current time is added only when exactly one
     * row was removed, so "" ids and ids deleted by an earlier Save log nothing.
     */
    public void deleteMaterialData(String categoryID, ArrayList<String> arrayDeletedCategories) {

        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
                null);

        for(int i = 0 ; i < arrayDeletedCategories.size(); i ++) {

            String table = "esm_proposal_materials";
            String whereClause = "ProposalID = ?" + " AND PropMatID = ?";
            String[] whereArgs = { proposalID, arrayDeletedCategories.get(i) };
            int deleted = db.delete(table, whereClause, whereArgs);
            if (deleted == 1) {
                String id = UUID.randomUUID().toString();
                String date = InvoiceUtls.getCurrentDateTime();
                db.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName," +
                        "PrimaryID," +
                        "DeletedDate) VALUES ('" + id + "','esm_proposal_materials','PropMatID','" +
                        arrayDeletedCategories.get(i) + "','" + date + "')");
            }

        }

        db.close();

    }
    /**
     * Replaced on every info tap by setLocationHelpToolTip. showLocationHelpToolTip reads it, so
     * it stays null until the first set-up.
     */
    PopupWindow popupWindowLocHelp;
    /**
     * Builds a fresh popup with the material tooltip text. Its width comes from the same dimen
     * that showLocationHelpToolTip uses for placement, so the two must stay equal for the popup to
     * line up with the icon.
     */
    private void setLocationHelpToolTip() {
        popupWindowLocHelp = new PopupWindow(getActivity());
        View layout = getActivity().getLayoutInflater().inflate(R.layout.customer_details_popup, null, false);
        TextView tvLocationToolTip = layout.findViewById(R.id.tvCustHelpTooltip);
        tvLocationToolTip.setText(getResources().getString(R.string.material_tooltip));
        layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.cust_dtls_loc_pop));
        popupWindowLocHelp.setContentView(layout);
        popupWindowLocHelp.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        final int width = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        popupWindowLocHelp.setWidth(width);
        popupWindowLocHelp.setOutsideTouchable(true);
        popupWindowLocHelp.setFocusable(true);
        popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }


    /**
     * Places the popup so its right edge sits one row padding past the icon's right edge and its
     * bottom meets the icon's top. Example: popup width 300, icon left 500, icon width 40, padding
     * 10 give a distance of 250, so x = 250 and the right edge falls at 550.
     */
    private void showLocationHelpToolTip(View infoIcon) {

        int[] location = new int[2];
        infoIcon.getLocationOnScreen(location);

        // Get the width of the popup.
        final int widthOfPopUp = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);

        // Distance from the info icon to the left side of the pop up.
        int distanceFromInfoIconToPopupLeft = widthOfPopUp - infoIcon.getMeasuredWidth() - getResources().getDimensionPixelSize(R.dimen.customer_details_table_row_padding);

        // Get the actual location the popup to be displayed at.
        int devisionX = location[0]
                - distanceFromInfoIconToPopupLeft;

        // Get the height of the pop up.
        int heightOfPopUp = popupWindowLocHelp.getContentView().getMeasuredHeight() == 0 ? getResources().getDimensionPixelSize(R.dimen.material_pop_up_height) :
                popupWindowLocHelp.getContentView().getMeasuredHeight();

        int devisionY = location[1] - heightOfPopUp /* Height of popup */;
        popupWindowLocHelp.showAtLocation(infoIcon, Gravity.TOP | Gravity.LEFT, devisionX, devisionY);

    }


}
