/*
 * Shows the materials of one category and equipment type for a proposal option as a two-column
 * list of check tiles, read from the local "hvac" SQLite database, and writes the user's choices
 * back to it. newInstance packs the ids into the arguments, onCreate reads them, createView builds
 * an empty scroll container, and each onResume calls getCategoryDetails to clear and rebuild the
 * tiles from the database. Tile clicks and quantity edits change arraySelectedCategories (JSON
 * objects) and arrayDeletedCategories (PropMatID strings). The Save button passes both lists to
 * save, which inserts or updates rows, deletes unchecked rows with a delete-log entry, records a
 * visit row and then rebuilds the list. Each database helper opens and closes its own connection
 * to "hvac".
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
 * onCreate reads getArguments() with no null check, so the fragment expects to be built through
 * newInstance, which always sets the arguments.
 */
public class ESMCustomProposalEquipmentCommonFragment3 extends Fragment {

    /**
     * These fields belong to each instance. onCreate fills them from that instance's arguments,
     * and the click, save and visit code reads the values of its own instance.
     */
    private String categoryID, categoryName, equipmentID, optionID, proposalID, equipmentTypeID;
    private static int width;
    LinearLayout linearLayoutContainer;
    /**
     * Holds one JSON object per checked tile, with MaterialID, MaterialName, Cost, IsCostOrPrice,
     * ProposalMatUUID and Quantity. The same object is also the tag of the tile and of its
     * quantity EditText. JSONObject does not override equals, so remove and indexOf on this list
     * match by identity and only find that exact tagged object.
     */
    ArrayList<JSONObject> arraySelectedCategories = new ArrayList<JSONObject>();
    /**
     * Gets the PropMatID of each tile the user unchecks. That id is an empty string for a material
     * that had no saved row when the list was built.
     */
    ArrayList<String> arrayDeletedCategories = new ArrayList<String>();
    /**
     * Rebuilt by setLocationHelpToolTip on every info-icon click and then shown by
     * showLocationHelpToolTip.
     */
    PopupWindow popupWindowLocHelp;

    public ESMCustomProposalEquipmentCommonFragment3() {
    }

    /**
     * width_divided_by_two becomes the width of every tile in getCategoryDetails. The caller must
     * also pass the category, equipment, equipment type and option ids used by every query here.
     */
    public static ESMCustomProposalEquipmentCommonFragment3 newInstance(String proposal_category_id, String proposal_category_description, String proposal_equipment_id, String proposal_equipment_type_id, String proposal_option_id, int width_divided_by_two){
        ESMCustomProposalEquipmentCommonFragment3 esmCustomProposalEquipmentGeneralFragment = new ESMCustomProposalEquipmentCommonFragment3();

        Bundle args = new Bundle();
        args.putString("categoryID", proposal_category_id);
        args.putString("categoryName", proposal_category_description);
        args.putString("equipmentID", proposal_equipment_id);
        args.putString("equipmentTypeID", proposal_equipment_type_id);
        args.putString("optionID", proposal_option_id);
        // width is also put into the Bundle and read back in onCreate, so it is restored from
        // saved arguments. It is still a static field shared by all instances.
        args.putInt("width", width_divided_by_two);
        width = width_divided_by_two;
        esmCustomProposalEquipmentGeneralFragment.setArguments(args);

        return esmCustomProposalEquipmentGeneralFragment;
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
        // If the Bundle has no "width" key, the current static value is kept as the default.
        width = getArguments().getInt("width", width);
        // The proposal id is not passed in; it is looked up from the host activity, so all queries
        // and inserts use the activity's current proposal.
        proposalID = ESMUtils.getProposalID(getActivity());

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.inflate(R.layout.esm_custom_proposal_equipment_common_fragment, container, false);
        // The returned view is the scroll container built in code by createView, and
        // linearLayoutContainer is set there before onResume fills it.
        return createView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume makes the tiles reflect the database each time the fragment
        // comes back to the foreground, not only on first display.
        getCategoryDetails();
    }

    /**
     * Creates the root view in code with the application context: a NestedScrollView holding the
     * vertical linearLayoutContainer that getCategoryDetails empties and refills. It must run
     * before getCategoryDetails, which dereferences linearLayoutContainer; the lifecycle order
     * onCreateView then onResume ensures that.
     */
    public View createView(){

        NestedScrollView esmScrollView = new NestedScrollView(PPPFlatRateApplication.context);

        linearLayoutContainer = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams esmLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        esmLinearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        linearLayoutContainer.setLayoutParams(esmLinearLayoutParams);
        esmScrollView.setLayoutParams(esmLinearLayoutParams);
        int padding = PPPFlatRateApplication.context.getResources().getDimensionPixelOffset(R.dimen.p_10);
        linearLayoutContainer.setPadding(padding, padding, padding, padding);
        linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);
        esmScrollView.addView(linearLayoutContainer);
        return esmScrollView;
    }

    /**
     * Queries every system/equipment material of this category and equipment type, inflates one
     * tile per row, and splits the tiles into two columns. It decides each tile's checked state,
     * and for checked tiles adds a JSON object to arraySelectedCategories. It wires the click
     * toggle and the quantity watcher, and after the last row adds a Save button. With no rows,
     * nothing is added to the container and there is no Save button.
     */
    private void getCategoryDetails(){

        // Removing old views and clearing the selection list first keeps a second call, after
        // onResume or save, from stacking duplicate tiles or duplicate selected objects.
        linearLayoutContainer.removeAllViews();
        arraySelectedCategories.clear();
        LayoutInflater inflater = (LayoutInflater)PPPFlatRateApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SQLiteDatabase dbcon = PPPFlatRateApplication.context.openOrCreateDatabase("hvac",Context.MODE_PRIVATE, null);

        // materialCount is the number of saved proposal-material rows for this option, category
        // and equipment. When it is 0, the PropMatID column is ignored and every tile is treated
        // as having no saved row.
        int materialCount = 0;
        Cursor cProposalForCount = dbcon.rawQuery("select count(*) as Count FROM esm_proposal_materials where ProposalOptionID = ?"
                + " and MaterialGroupID = ? and PropEqID = ?", new String[]{optionID, categoryID, equipmentID});
        if (cProposalForCount.getCount() > 0) {
            if (cProposalForCount.moveToFirst()) {
                materialCount = cProposalForCount.getInt(cProposalForCount.getColumnIndex("Count"));
            }
        }
        cProposalForCount.close();

        // The left join keeps every material even when it has no saved row: PropMatID falls back
        // to 0 and qty falls back to the material's default Qty, and isSelected is 1 only when a
        // saved row matched. A saved row matches only if its ProposalID, ProposalOptionID and
        // PropEqID each equal the given value or are null. isInfo is 1 when an add-on row exists
        // for the material with this option or a null option. Rows are filtered to
        // IsSysOrEquipment = 1 and sorted by name.
        String strQry = "select ifnull(promat.PropMatID,0) as PropMatID,mat.MatID as ID, mat.MaterialName as MaterialName, mat.EqTypeID as equipmentType, mat.Qty as Qty,mat.UnitCost as Cost, mat.isPreSelected AS isSelected1,mat.MfgPartNo,mat.WholesalePartNo, mat.IsSysOrEquipment,mat.IsCostOrPrice, IFNULL(promat.Quantity,mat.Qty) as qty," +
                "case when promat.PropMatPID is not null then 1 else 0 end as isSelected," +
                "case when addons.MaterialID is not null then 1 else 0 end as isInfo " +
                "from esm_material as mat " +
                "left join esm_proposal_materials as promat " +
                "on mat.MatID = promat.MaterialID and (promat.ProposalID is null or promat.ProposalID = ?) " +
                "and(promat.ProposalOptionID is null or promat.ProposalOptionID = ?) and (promat.PropEqID is null or promat.PropEqID = ?) " +
                "left join esm_proposal_add_ons as addons " +
                "on mat.MatID = addons.MaterialID and (addons.OptionID = ? or addons.OptionID is null) " +
                "where mat.MatCatID = ? and mat.EqTypeID = ?" +
                " and mat.IsSysOrEquipment = 1" + " order by mat.MaterialName";
        // Order must match the placeholders in strQry: proposal, option and equipment for the
        // materials join, option for the add-ons join, then category and equipment type for the
        // WHERE clause.
        String[] qryArgs = new String[]{proposalID, optionID, equipmentID, optionID, categoryID, equipmentTypeID};

        // l wraps a horizontal row of two vertical columns; the tiles go into the columns and l is
        // added to linearLayoutContainer only when the query returned rows.
        LinearLayout l = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams lParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        l.setLayoutParams(lParams1);
        l.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout chkboxContainer = new LinearLayout(PPPFlatRateApplication.context);
        chkboxContainer.setLayoutParams(lParams2);
        chkboxContainer.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout chkboxColumn1 = new LinearLayout(PPPFlatRateApplication.context);
        chkboxColumn1.setLayoutParams(lParams2);
        chkboxColumn1.setOrientation(LinearLayout.VERTICAL);

        LinearLayout chkboxColumn2 = new LinearLayout(PPPFlatRateApplication.context);
        chkboxColumn2.setLayoutParams(lParams2);
        chkboxColumn2.setOrientation(LinearLayout.VERTICAL);

        chkboxContainer.addView(chkboxColumn1);
        chkboxContainer.addView(chkboxColumn2);

        l.addView(chkboxContainer);
        Cursor c = dbcon.rawQuery(strQry, qryArgs);

        if(c.getCount()>0) {
            int counter =0;
            while (c.moveToNext()) {
                String categoryId, categoryName, eID, eName, eQty, eCost, esb;
                int infoShow;
                LinearLayout ll;
                LinearLayout.LayoutParams lp;
                // These locals shadow the fields of the same names, so catID and catName captured
                // below are always the fragment's own category id and name.
                categoryId = this.categoryID;
                categoryName = this.categoryName;
                eID = c.getString(c.getColumnIndex("ID"));
                eName = c.getString(c.getColumnIndex("MaterialName"));
                eQty = c.getString(c.getColumnIndex("Qty"));
                eCost = c.getString(c.getColumnIndex("Cost"));
                esb = c.getString(c.getColumnIndex("isSelected"));
                c.getString(c.getColumnIndex("IsSysOrEquipment"));
                infoShow = c.getInt(c.getColumnIndex("isInfo"));
                final String catID = categoryId;
                final String catName = categoryName;

                // Copied into the JSON object and later stored in the IsCostOrPrice column when a
                // new row is inserted.
                final int isPrice = c.getInt(c.getColumnIndex("IsCostOrPrice"));

                boolean iSelected = false;

                final String PropMatID;

                String storedQty = "";

                // With saved rows present, a PropMatID of "0" (the ifnull fallback) marks a
                // material without a row. Any other value is an existing row id, whose stored
                // quantity is shown.
                if (materialCount > 0) {
                    PropMatID = c.getString(c.getColumnIndex("PropMatID"));
                    if (PropMatID.equals("0"))
                        iSelected = false;
                    else {
                        iSelected = true;
                        storedQty = c.getString(c.getColumnIndex("qty"));
                    }

                } else {
                    // An empty PropMatID is later written as ProposalMatUUID "", which makes
                    // insertOrUpdateMaterialData insert a new row instead of updating.
                    PropMatID = "";
                }


                try {

                    // Column split example: with 5 rows, ceil(5 / 2.0) = 3, so counters 0 to 2 go
                    // to column 1 and counters 3 and 4 to column 2, and the heading shows on
                    // counters 0 and 3.
                    Double numberOfColumns = Math.ceil(c.getCount() / 2.0);
                    ll = (LinearLayout) inflater.inflate(R.layout.esm_cp_step8_material_chkbox, (counter < numberOfColumns ? chkboxColumn1 : chkboxColumn2), false);
                    // Heading shown on the first item of each column
                    if(counter == 0 || counter == Math.ceil(c.getCount()/2.0)){
                        ll.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
                    }
                    else{
                        ll.findViewById(R.id.llHeading).setVisibility(View.GONE);
                    }
                    // Every tile gets the static width from newInstance or onCreate, plus the same
                    // left and right margin.
                    lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

                    lp.rightMargin = PPPFlatRateApplication.context.getResources()
                            .getDimensionPixelSize(R.dimen._15dp);
                    lp.leftMargin = PPPFlatRateApplication.context.getResources()
                            .getDimensionPixelSize(R.dimen._15dp);
                    ll.setLayoutParams(lp);
                    final LinearLayout llCheckBox =ll.findViewById(R.id.llCheckBox);
                    final TextViewDrawer tv = (TextViewDrawer) ll
                            .findViewById(R.id.cpTextView);
                    final ImageView iv = (ImageView) ll
                            .findViewById(R.id.cpImageView);
                    ImageView infoIcon =  (ImageView) ll
                            .findViewById(R.id.info_icon);
                    // The icon's visibility is only changed when isInfo is 1; otherwise it keeps
                    // whatever the inflated layout sets.
                    if(infoShow == 1){
                        infoIcon.setVisibility(View.VISIBLE);
                    }
                    infoIcon.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View view) {
                            setLocationHelpToolTip();
                            showLocationHelpToolTip(view);
                        }
                    });

                    final View cpView = ll.findViewById(R.id.cpView);
                    final EditText ed = (EditText) ll
                            .findViewById(R.id.edCpQuantity);
                    // A tile starts unchecked only when it has no matching saved id and isSelected
                    // is not "1". For example, with materialCount 0 but isSelected "1", the tile
                    // is checked with PropMatID "", shows the default Qty, and saving it inserts a
                    // new row.
                    if (!iSelected && !esb.equals("1")) {
                        tv.setTextColor(Color.BLACK);
                        ed.setText("");
                        iv.setImageDrawable(PPPFlatRateApplication.context
                                .getResources().getDrawable(
                                        R.drawable.ic_not_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context
                                .getResources().getColor(R.color.gray));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context
                                .getResources().getDrawable(
                                        R.drawable.cp_check_button));
                        // The Boolean tag on the image is the checked state that the tile click
                        // listener reads to decide whether to check or uncheck.
                        iv.setTag(false);

                    } else {

                        tv.setTextColor(Color.parseColor("#5BAA3D"));
                        if (!PropMatID.isEmpty())
                            ed.setText(storedQty);
                        else
                            ed.setText(eQty);
                        iv.setImageDrawable(PPPFlatRateApplication.context
                                .getResources().getDrawable(
                                        R.drawable.ic_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context
                                .getResources().getColor(R.color.esm_cp_border_green));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context
                                .getResources().getDrawable(
                                        R.drawable.esm_cp_chkbx_green));
                        iv.setTag(true);
                        // Text was set before the watcher is attached, so this initial setText
                        // does not reach MyTextWatcher. Quantity is taken from the stored quantity
                        // for a saved row and from the default Qty otherwise.
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("MaterialID", eID);
                        jsonObject1.put("MaterialName", eName);
                        jsonObject1.put("Cost", eCost);
                        jsonObject1.put("IsCostOrPrice", isPrice);
                        if (PropMatID.isEmpty()) {
                            jsonObject1.put("ProposalMatUUID", "");
                            jsonObject1.put("Quantity", eQty);
                        } else {
                            jsonObject1.put("ProposalMatUUID", PropMatID);
                            jsonObject1.put("Quantity", storedQty);
                        }
                        // Tagging the tile and the EditText with this same object lets the click
                        // listener remove it from arraySelectedCategories and lets MyTextWatcher
                        // find it by identity.
                        ll.setTag(jsonObject1);
                        ed.setTag(jsonObject1);
                        arraySelectedCategories.add(jsonObject1);
                    }

                    tv.setText(eName);

                    ed.addTextChangedListener(new MyTextWatcher(ed));

                    // Toggles the tile using the image tag. Unchecking removes the tagged object
                    // from the selection and queues the PropMatID for deletion. Checking builds a
                    // fresh object with the default quantity and an empty ProposalMatUUID, so it
                    // is inserted on save.
                    ll.setOnClickListener(new View.OnClickListener() {

                        // implement the onClick method
                        @Override
                        public void onClick(View v) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                TextViewDrawer tv1 = (TextViewDrawer) v
                                        .findViewById(R.id.cpTextView);
                                ImageView iv1 = (ImageView) v
                                        .findViewById(R.id.cpImageView);
                                EditText ed1 = (EditText) v
                                        .findViewById(R.id.edCpQuantity);

                                if (iv1.getTag().equals(true)) {
                                    tv1.setTextColor(Color.BLACK);
                                    iv1.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                                    ed1.setText("");
                                    iv1.setTag(false);
                                    arraySelectedCategories.remove(v.getTag());
                                    // PropMatID is the value captured when the list was built, so
                                    // unchecking a tile that was checked during this session
                                    // queues the id of its earlier saved row, or an empty string
                                    // if there was none.
                                    arrayDeletedCategories.add(PropMatID);
                                } else {
                                    // Rechecking a tile that had a saved row gives a new object
                                    // with an empty ProposalMatUUID. On save, a new row is
                                    // inserted first, and the old row is then deleted through
                                    // arrayDeletedCategories.
                                    jsonObject.put("MaterialID", eID);
                                    jsonObject.put("MaterialName", eName);
                                    jsonObject.put("Cost", eCost);
                                    jsonObject.put("Quantity", eQty);
                                    jsonObject.put("IsCostOrPrice", isPrice);
                                    jsonObject.put("ProposalMatUUID", "");
                                    tv1.setTextColor(Color.parseColor("#5BAA3D"));
                                    iv1.setImageDrawable(PPPFlatRateApplication.context
                                            .getResources().getDrawable(
                                                    R.drawable.ic_checked));
                                    cpView.setBackgroundColor(PPPFlatRateApplication.context
                                            .getResources().getColor(R.color.esm_cp_border_green));
                                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context
                                            .getResources().getDrawable(
                                                    R.drawable.esm_cp_chkbx_green));
                                    // setText fires MyTextWatcher while the EditText tag still
                                    // holds the previous object, or null, which is not in the
                                    // list, so the watcher changes nothing. The default quantity
                                    // is already in jsonObject.
                                    ed1.setText(eQty);
                                    v.setTag(jsonObject);
                                    ed1.setTag(jsonObject);
                                    iv1.setTag(true);
                                    arraySelectedCategories.add(jsonObject);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Uses the same counter test as the inflation parent above, so each tile lands
                    // in the column it was inflated for.
                    if (counter < numberOfColumns) {
                        chkboxColumn1.addView(ll);
                    } else {
                        chkboxColumn2.addView(ll);
                    }

                    // The Save button is added once, under the last tile in its column. For
                    // example, with 5 rows the last counter is 4, which is not below 3, so it goes
                    // in column 2; with 1 row the counter is 0 and ceil(0.5) = 1, so it goes in
                    // column 1.
                    if (c.isLast()) {
                        Button saveButton = new Button(getActivity());
                        saveButton.setText("Save");
                        saveButton.setTextColor(Color.WHITE);
                        // Below API 16 the button keeps its default background; only text, padding
                        // and layout params are set.
                        if (Build.VERSION.SDK_INT >= 16) {
                            saveButton.setBackground(getResources().getDrawable(R.drawable
                                    .rounded_blue_bg));
                        }
                        saveButton.setPadding(20, 8, 20, 8);
                        saveButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

                        if(counter < numberOfColumns){
                            chkboxColumn1.addView(saveButton);
                        }
                        else{
                            chkboxColumn2.addView(saveButton);
                        }
                        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        lParams.gravity = Gravity.RIGHT;
                        lParams.setMargins(0, 20, PPPFlatRateApplication.context.getResources()
                                .getDimensionPixelSize(R.dimen._15dp), 0);
                        saveButton.setLayoutParams(lParams);
                        saveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The new locals are replaced at once by the fragment's fields, so
                                // save receives the live lists. insertOrUpdateMaterialData then
                                // clears the live selection list itself.
                                ArrayList<String> arrayDeletedCategories = new ArrayList<>();
                                ArrayList<JSONObject> arraySelectedCategories = new ArrayList<>();
                                arrayDeletedCategories = ESMCustomProposalEquipmentCommonFragment3.this.arrayDeletedCategories;
                                arraySelectedCategories = ESMCustomProposalEquipmentCommonFragment3.this.arraySelectedCategories;
                                save(catID, catName, arraySelectedCategories, arrayDeletedCategories);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                counter++;
            }
            linearLayoutContainer.addView(l);
        }
        c.close();
        dbcon.close();
    }

    /**
     * MyTextWatcher to handle event on editText
     *
     */
    class MyTextWatcher implements TextWatcher {
        private EditText mEditText;

        public MyTextWatcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            try {
                // Blank or whitespace-only text is ignored, so clearing the field leaves the
                // previous Quantity in the object.
                if(!s.toString().trim().equals("")){JSONObject jsonObject = (JSONObject)mEditText.getTag();
                    // The lookup is by identity with the EditText's tag, so only a tile that is
                    // currently checked updates. An unchecked tile's old object has been removed
                    // from the list, and indexOf returns -1.
                    int itemIdx = arraySelectedCategories.indexOf(jsonObject);

                    if(itemIdx >= 0){
                        JSONObject addedItem = arraySelectedCategories.get(itemIdx);
                        try {
                            String strqtyVal = s.toString().trim();
                            if(strqtyVal.length() == 0) {strqtyVal = "0";}
                            // addedItem and jsonObject are the same object, so both Quantity and
                            // QuantityDefault end up on it. Typing "12" writes "1" and then "12"
                            // as each character changes the text.
                            addedItem.put("Quantity", strqtyVal);
                            jsonObject.put("QuantityDefault", strqtyVal);
                            arraySelectedCategories.set(itemIdx, (JSONObject) addedItem);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }}  catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    }

    private int getLayoutWidth(){
        return getActivity().getWindowManager()
                .getDefaultDisplay().getWidth() / 2;
    }

    /**
     * The order is: insert or update the selected rows, then delete the unchecked ones, then
     * record the visit, then reload the list. A JSONException stops the remaining inserts, but
     * deletion and the visit record still run.
     */
    public void save(String catID,String catName, ArrayList<JSONObject> arraySelectedCategories,
                     ArrayList<String> arrayDeletedCategories){

        try {
            insertOrUpdateMaterialData(catID, catName, arraySelectedCategories);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        deleteMaterialData(catID, arrayDeletedCategories);
        insertMaterialVisitData(catID);
        Toast.makeText(getActivity(), "Materials Saved", Toast.LENGTH_SHORT).show();
        // Reloading from the database refreshes the tiles with the PropMatIDs of newly inserted
        // rows, so a later edit updates those rows instead of inserting again.
        getCategoryDetails();

    }

    /**
     * Inserts a visit row only when none exists for this option, equipment and category, so
     * repeated saves leave exactly the first visit row. The check uses the categoryID field while
     * the insert uses catID; save passes catID from that same field, so they agree.
     */
    public void insertMaterialVisitData(String catID){
        SQLiteDatabase dealerdb = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cq = dealerdb.rawQuery("Select * from esm_proposal_materials_visits where OptionID=? AND PropEqID=?" +
                " AND CategoryID=?", new String[]{optionID, equipmentID, categoryID});
        Log.v("Count", "=" + cq.getCount());

        String uuid;
        if (cq.getCount() == 0) {
            uuid = UUID.randomUUID().toString();

            ContentValues materialVisitsCV = new ContentValues();
            materialVisitsCV.put("VisitID", uuid);
            materialVisitsCV.put("OptionID", optionID);
            materialVisitsCV.put("ProposalID", ESMUtils.getProposalID(getActivity()));
            materialVisitsCV.put("DealerID", Utls.getDealerID(getActivity()));
            materialVisitsCV.put("CategoryID", catID);
            materialVisitsCV.put("IsActive", 1);
            materialVisitsCV.put("PropEqID",equipmentID);
            materialVisitsCV.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            materialVisitsCV.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            dealerdb.insert("esm_proposal_materials_visits", null, materialVisitsCV);
        }
        cq.close();
        dealerdb.close();
    }

    /**
     * For each selected object, looks up a row by the current proposal and ProposalMatUUID. If one
     * exists, it updates name, cost, quantity and SynchStatus. Otherwise it inserts a full row
     * with a new UUID, the dealer, technician, option, equipment and category ids, and the
     * category's order number. A JSONException on any object ends the loop there, skipping the
     * database close and the clear.
     */
    public void insertOrUpdateMaterialData(String catID,String catName, ArrayList<JSONObject> arraySelectedCategories) throws JSONException {
        JSONObject jsonObject;
        SQLiteDatabase dealerdb = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        for (int k = 0; k < arraySelectedCategories.size(); k++) {
            jsonObject = arraySelectedCategories.get(k);
            ContentValues cv = new ContentValues();
            cv.put("MaterialName", jsonObject.getString("MaterialName"));
            cv.put("Cost", jsonObject.getString("Cost"));
            cv.put("Quantity", jsonObject.getString("Quantity"));
            cv.put("SynchStatus", 0);
            String proposalMatUUID = jsonObject.getString("ProposalMatUUID");
            Cursor cProposalForUpdate = dealerdb.rawQuery("Select PropMatID from esm_proposal_materials where ProposalID=? and PropMatID=?", new String[]{proposalID, proposalMatUUID});
            if (cProposalForUpdate
                    .moveToNext()) {
                dealerdb.update("esm_proposal_materials", cv, "ProposalID=? and PropMatID=?",
                        new String[]{proposalID, proposalMatUUID});
            } else {
                cv.put("PropMatID", UUID.randomUUID().toString());
                cv.put("DealerID", Utls.getDealerID(getActivity()));
                cv.put("TechnicianID", Technician.getInstance(getActivity()).getID());
                cv.put("ProposalID", ESMUtils.getProposalID(getActivity()));
                cv.put("ProposalOptionID", optionID);
                cv.put("EquipmentTypeID", equipmentTypeID);
                cv.put("EqupmentTypeName", "");
                cv.put("MaterialGroupID", catID);
                cv.put("MaterialGroupName", catName);
                cv.put("MaterialID", jsonObject.getString("MaterialID"));
                cv.put("OrderNo", getOrderNo(catID));
                cv.put("IsAddedNew", 0);
                cv.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
                cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                cv.put("PropEqID", equipmentID);
                cv.put("IsSysOrEquipment", 1);
                cv.put("IsCostOrPrice", jsonObject.getInt("IsCostOrPrice"));
                dealerdb.insert("esm_proposal_materials", null, cv);
                Log.i("optionid", "material insert");
            }
            cProposalForUpdate.close();
        }
        dealerdb.close();
        // The list passed in is the fragment's live selection list, so after a save it is empty
        // until getCategoryDetails rebuilds it.
        arraySelectedCategories.clear();
    }

    /**
     * Reads the category's OrderNo from esm_material_category; returns 0 when no category row has
     * this id.
     */
    private int getOrderNo(String catID) {
        SQLiteDatabase dealerDB = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cOrder = dealerDB.rawQuery("SELECT OrderNo from esm_material_category WHERE ID=?", new String[]{catID});
        int orderNo = 0;
        if (cOrder.moveToNext()) {
            orderNo = cOrder.getInt(cOrder.getColumnIndex("OrderNo"));
        }
        cOrder.close();
        dealerDB.close();
        return orderNo;
    }

    /**
     * Deletes each queued id from esm_proposal_materials for the current proposal. Only when
     * exactly one row was removed does it add a row to hvac_delete_tbl_log naming the table, key
     * field, deleted id and time. Ids that match nothing, such as empty strings, add no log row.
     */
    public void deleteMaterialData(String catID,ArrayList<String> arrayDeletedCategories){
        String uuid;
        SQLiteDatabase dealerdb = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        for (int k = 0; k < arrayDeletedCategories.size(); k++) {
            int rowCount = dealerdb.delete("esm_proposal_materials", "ProposalID =? AND PropMatID = ?", new String[]{proposalID, arrayDeletedCategories.get(k)});
            if (rowCount == 1) {
                uuid = UUID.randomUUID().toString();
                String currentDateTime = InvoiceUtls.getCurrentDateTime();
                String strInsertStmtLog = "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES (?,'esm_proposal_materials','PropMatID',?,?)";
                dealerdb.execSQL(strInsertStmtLog, new Object[]{uuid, arrayDeletedCategories.get(k), currentDateTime});
            }
        }
        dealerdb.close();

    }
    /**
     * Builds a new popup that shows the material tooltip text inside the themed background. It is
     * focusable and touchable outside, and has a transparent background drawable, so a touch
     * outside closes it.
     */
    private void setLocationHelpToolTip() {
        this.popupWindowLocHelp = new PopupWindow((Context) getActivity());
        LayoutInflater inflater = (LayoutInflater) getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.customer_details_popup, null, false);
        TextView textView = view.findViewById(R.id.tvCustHelpTooltip);
        textView.setText(getResources().getString(R.string.material_tooltip));
        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.cust_dtls_loc_pop));
        this.popupWindowLocHelp.setContentView(view);
        this.popupWindowLocHelp.setHeight(-2);
        int rightBld = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        this.popupWindowLocHelp.setWidth(rightBld);
        this.popupWindowLocHelp.setOutsideTouchable(true);
        this.popupWindowLocHelp.setFocusable(true);
        this.popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Places the popup so that its right edge lines up with the icon's right edge plus the row
     * padding. Example: icon at x 500 with width 40, popup width 300, padding 10 gives 500 - 300 +
     * 40 + 10 = 250. The content was just inflated and not yet measured, so its height is 0 and
     * material_pop_up_height is used, putting the popup above the icon.
     */
    private void showLocationHelpToolTip(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int popupWidth = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        int x = (location[0] - popupWidth) + v.getMeasuredWidth() + getResources().getDimensionPixelSize(R.dimen.customer_details_table_row_padding);
        int popupHeight = this.popupWindowLocHelp.getContentView().getMeasuredHeight();
        if (popupHeight == 0) {
            popupHeight = getResources().getDimensionPixelSize(R.dimen.material_pop_up_height);
        }
        this.popupWindowLocHelp.showAtLocation(v, 51, x, location[1] - popupHeight);
    }

}
