/*
 * Shows the materials of one category for one equipment type as a two-column checklist, lets the
 * user tick materials and edit quantities, and writes the result to the local SQLite "hvac"
 * database for the current proposal option and equipment. newInstance puts the ids and a row width
 * into the arguments. onCreate reads them along with the proposal id, onCreateView builds an empty
 * scrollable container, and every onResume rebuilds the checklist from the database. Row clicks
 * and quantity edits keep two pending lists in memory: checked materials as JSON objects, and the
 * PropMatIDs of unchecked rows. The Save button passes both lists to save, which inserts or
 * updates, deletes with a log entry and adds a visit row if none exists, and then the checklist is
 * rebuilt.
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

public class ESMCustomProposalEquipmentCommonFragment9 extends Fragment {

    /**
     * categoryID filters materials and becomes MaterialGroupID on insert, while optionID and
     * equipmentID scope the saved rows; proposalID is not an argument but is read from ESMUtils.
     */
    private String categoryID;
    private String categoryName;
    private String equipmentID;
    private String equipmentTypeID;
    private String proposalID;
    private String optionID;
    /**
     * Pixel width given to every checklist row.
     */
    private int  width;

    /**
     * Created by createView and emptied and refilled by getCategoryDetails, so createView must run
     * before the first onResume.
     */
    LinearLayout linearLayoutContainer;
    /**
     * Replaced by a new window on every info-icon click.
     */
    PopupWindow popupWindowLocHelp;

    /**
     * Checked materials awaiting save; each object is also the tag of its row and quantity field,
     * so remove and indexOf can find it from either view.
     */
    ArrayList<JSONObject> arraySelectedCategories = new ArrayList<JSONObject>();
    /**
     * PropMatID values of rows unchecked since the last rebuild; deleteMaterialData removes them
     * on save.
     */
    ArrayList<String> arrayDeletedCategories = new ArrayList<String>();

    /**
     * Each argument, including width, goes into the Bundle.
     */
    public static ESMCustomProposalEquipmentCommonFragment9 newInstance( String category_ID, String category_Name, String equipment_ID, String equipmentType_ID, String option_ID, int Width) {
        ESMCustomProposalEquipmentCommonFragment9 f = new ESMCustomProposalEquipmentCommonFragment9();
        Bundle args = new Bundle();
        args.putString("categoryID", category_ID);
        args.putString("categoryName", category_Name);
        args.putString("equipmentID", equipment_ID);
        args.putString("equipmentTypeID", equipmentType_ID);
        args.putString("optionID", option_ID);
        args.putInt("width", Width);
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

        // Each instance reads its own values from its arguments.
        categoryID = getArguments().getString("categoryID");
        categoryName = getArguments().getString("categoryName");
        equipmentID = getArguments().getString("equipmentID");
        optionID = getArguments().getString("optionID");
        equipmentTypeID = getArguments().getString("equipmentTypeID");
        width = getArguments().getInt("width");
        // Every query and write in this fragment is scoped by this proposal id.
        proposalID = ESMUtils.getProposalID(getActivity());


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.esm_custom_proposal_equipment_common_fragment, container, false);

        // The returned view is built in code; the checklist itself is added later, in onResume.
        View mainView = createView();

        return mainView;

    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on each resume also drops unsaved ticks and quantities, because
        // getCategoryDetails clears both pending lists.
        getCategoryDetails();
    }

    /**
     * Wraps a padded vertical container in a NestedScrollView and keeps the container in
     * linearLayoutContainer; both views use the same match-width, wrap-height params.
     */
    public View createView() {

        NestedScrollView scrollView = new NestedScrollView(PPPFlatRateApplication.context);
        linearLayoutContainer = new LinearLayout(PPPFlatRateApplication.context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.CENTER_HORIZONTAL;

        linearLayoutContainer.setLayoutParams(params);
        scrollView.setLayoutParams(params);

        int padding = PPPFlatRateApplication.context.getResources().getDimensionPixelOffset(R.dimen.p_10);
        linearLayoutContainer.setPadding(padding, padding, padding, padding);

        linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);

        scrollView.addView(linearLayoutContainer);

        return scrollView;
    }



    private void getCategoryDetails() {

        // Clearing views and lists first makes each call, from onResume or after Save, start from
        // the database alone.
        linearLayoutContainer.removeAllViews();
        arraySelectedCategories.clear();
        arrayDeletedCategories.clear();

        LayoutInflater inflater = (LayoutInflater)PPPFlatRateApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Opens the app's private "hvac" database, creating it if absent; it is closed at the end
        // of this method.
        SQLiteDatabase database = PPPFlatRateApplication.context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        int propMatCount = 0;
        // When this count of saved rows for the option, category and equipment is 0, the saved
        // PropMatID and qty columns are ignored below and MatPropID stays empty.
        String Query = "select count(*) as Count FROM esm_proposal_materials where ProposalOptionID = ? and MaterialGroupID = ? and PropEqID = ?";
        Cursor cursorPropMat  = database.rawQuery(Query, new String[]{optionID, categoryID, equipmentID});
        if(cursorPropMat.getCount() > 0) {
            if (cursorPropMat.moveToFirst())
                propMatCount = cursorPropMat.getInt(cursorPropMat.getColumnIndex("Count"));
        }
        cursorPropMat.close();



        //picks the system materials of this category and equipment type, with their saved proposal selection and add-on info
        String query = "select " +
                "ifnull(promat.PropMatID,0) as PropMatID," +
                "mat.MatID as ID, mat.MaterialName as MaterialName, mat.EqTypeID as equipmentType, mat.Qty as Qty," +
                "mat.UnitCost as Cost, mat.isPreSelected AS isSelected1," +
                "mat.MfgPartNo,mat.WholesalePartNo, mat.IsSysOrEquipment," +
                "mat.IsCostOrPrice, " +
                "IFNULL(promat.Quantity,mat.Qty) as qty," +
                "case when promat.PropMatPID is not null then 1 else 0 end as isSelected," +
                "case when addons.MaterialID is not null then 1 else 0 end as isInfo " +
                "from esm_material as mat " +
                "left join esm_proposal_materials as promat on mat.MatID = promat.MaterialID and (promat.ProposalID is null or promat.ProposalID = ?) and(promat.ProposalOptionID is null or promat.ProposalOptionID = ?) and (promat.PropEqID is null or promat.PropEqID = ?) " +
                "left join esm_proposal_add_ons as addons on mat.MatID = addons.MaterialID and (addons.OptionID = ? or addons.OptionID is null)" +
                " where mat.MatCatID = ? and mat.EqTypeID = ? and mat.IsSysOrEquipment = 1 order by mat.MaterialName";
        // Argument order follows the placeholders: proposal, option and equipment for the
        // materials join, option for the add-ons join, then category and equipment type for the
        // filter.
        String[] queryArgs = new String[]{proposalID, optionID, equipmentID, optionID, categoryID, equipmentTypeID};

        // One horizontal row holding two vertical columns; material rows are spread over col1 and
        // col2.
        LinearLayout llTableView =new LinearLayout(PPPFlatRateApplication.context);
        llTableView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        llTableView.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams rowLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout rowLayout =new LinearLayout(PPPFlatRateApplication.context);
        rowLayout .setLayoutParams(rowLayoutParam);
        rowLayout .setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout col1 = new LinearLayout(PPPFlatRateApplication.context);
        col1 .setLayoutParams(rowLayoutParam);
        col1 .setOrientation(LinearLayout.VERTICAL);

        LinearLayout col2 = new LinearLayout(PPPFlatRateApplication.context);
        col2 .setLayoutParams(rowLayoutParam);
        col2 .setOrientation(LinearLayout.VERTICAL);

        rowLayout.addView(col1);
        rowLayout.addView(col2);
        llTableView.addView(rowLayout);

        Cursor cursor = database.rawQuery(query, queryArgs);



        // With no materials nothing is added, so the container stays empty and no Save button
        // appears.
        if(cursor.getCount()>0){

            int recordCount =0;
            while (cursor.moveToNext()) {

                // The fields are copied into locals so the Save listener uses the values in
                // effect when the list was built.
                final String finalCategoryID = categoryID;
                final String finalCategoryName = categoryName;
                final String String_ID =cursor.getString(cursor.getColumnIndex("ID"));
                final String String_MaterialName =cursor.getString(cursor.getColumnIndex("MaterialName"));
                final String String_Qty =cursor.getString(cursor.getColumnIndex("Qty"));
                final String String_Cost = cursor.getString(cursor.getColumnIndex("Cost"));
                final String isSelected = cursor.getString(cursor.getColumnIndex("isSelected"));
                String String_IsSysOrEquipment =cursor.getString(cursor.getColumnIndex("IsSysOrEquipment"));
                int isInfo = cursor.getInt(cursor.getColumnIndex("isInfo"));
                int isCostOrPrice = cursor.getInt(cursor.getColumnIndex("IsCostOrPrice"));
                String Quantity = "";
                String MatPropID = "";
                Boolean isSelectedBool = false;
                // A saved selection counts only when the count is nonzero and PropMatID is not the
                // 0 that ifnull gives rows without a match; only then is the saved qty used.
                if(propMatCount > 0) {
                    MatPropID = cursor.getString(cursor.getColumnIndex("PropMatID"));
                    if (!MatPropID.equals("0")) {
                        isSelectedBool = true;
                        Quantity = cursor.getString(cursor.getColumnIndex("qty"));
                    }
                }
                // Captured for the click listener as the id to queue for deletion on uncheck; it
                // is empty when propMatCount is 0 and "0" when this material has no saved row.
                final String ProposalMatUUID = MatPropID;



                try

                {
                    LinearLayout rowLayout1 = null;
                    // The first ceil(n/2) records fill col1 and the rest go to col2; with 5
                    // materials ceil(2.5) is 3, so records 0 to 2 go left and records 3 and 4 go
                    // right.
                    if (recordCount < Math.ceil((double) cursor.getCount() / (double) 2)) {
                        rowLayout1 = col1;
                    } else {
                        rowLayout1 = col2;
                    }

                    LinearLayout row = (LinearLayout) inflater.inflate(R.layout.esm_cp_step8_material_chkbox, rowLayout1, false);

                    // The heading shows only on the first row of each column, record 0 and record
                    // ceil(n/2); with 5 materials these are records 0 and 3.
                    if (recordCount != 0 && recordCount != Math.ceil((double) cursor.getCount() / (double) 2)) {
                        row.findViewById(R.id.llHeading).setVisibility(View.GONE);
                    } else {
                        row.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
                    }


                    // Each row takes the width passed to newInstance plus 15dp margins on both
                    // sides.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    layoutParams.leftMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    row.setLayoutParams(layoutParams);

                    LinearLayout llCheckBox = row.findViewById(R.id.llCheckBox);
                    TextViewDrawer tv_label = row.findViewById(R.id.cpTextView);
                    final ImageView img = row.findViewById(R.id.cpImageView);
                    ImageView img_infoIcon = row.findViewById(R.id.info_icon);
                    // The icon appears only for materials with an add-on row for this option or
                    // for no option.
                    if (isInfo == 1) {
                        img_infoIcon.setVisibility(View.VISIBLE);
                    }

                    // A fresh tooltip is built on each click and then placed against the tapped
                    // icon.
                    img_infoIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            setLocationHelpToolTip();
                            showLocationHelpToolTip(view);
                        }
                    });
                    final View cpView = row.findViewById(R.id.cpView);

                    final EditText edt_qty = row.findViewById(R.id.edCpQuantity);

                    // A row starts checked when a saved PropMatID was found or the join marked it
                    // selected; checked rows also go into arraySelectedCategories, so saving
                    // without changes rewrites them.
                    if (isSelectedBool == false && !isSelected.equals("1")) {
                        tv_label.setTextColor(Color.BLACK);
                        edt_qty.setText("");

                        img.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                        img.setTag(false);
                    } else {
                        tv_label.setTextColor(Color.parseColor("#5BAA3D"));
                        // A non-empty MatPropID, which includes "0", takes Quantity; otherwise the
                        // material's default Qty is shown.
                        if (!MatPropID.isEmpty()) {
                            edt_qty.setText(Quantity);
                        } else {
                            edt_qty.setText(String_Qty);
                        }
                        img.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                        cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                        img.setTag(true);

                        // One object serves as row tag, quantity-field tag and list entry, so
                        // later clicks and edits all reach this same instance.
                        JSONObject json = new JSONObject();
                        json.put("MaterialID", String_ID);
                        json.put("MaterialName", String_MaterialName);
                        json.put("Cost", String_Cost);
                        json.put("IsCostOrPrice", isCostOrPrice);
                        if (MatPropID.isEmpty()) {
                            json.put("ProposalMatUUID", "");
                            json.put("Quantity", String_Qty);
                        } else {
                            json.put("ProposalMatUUID", MatPropID);
                            json.put("Quantity", Quantity);
                        }
                        row.setTag(json);
                        edt_qty.setTag(json);
                        arraySelectedCategories.add(json);
                    }

                    tv_label.setText(String_MaterialName);

                    // Added after the initial setText, so filling the field during the build does
                    // not run the watcher.
                    edt_qty.addTextChangedListener(new MyTextWatcher(edt_qty));

                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {

                                JSONObject json;

                                TextViewDrawer tv = v.findViewById(R.id.cpTextView);
                                ImageView img = v.findViewById(R.id.cpImageView);
                                EditText editText = v.findViewById(R.id.edCpQuantity);

                                // The image tag holds the checked state as a Boolean and decides
                                // which way the row toggles.
                                if (img.getTag().equals(true)) {
                                    tv.setTextColor(Color.BLACK);
                                    img.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                                    editText.setText("");
                                    img.setTag(false);

                                    // Unchecking removes the row's current object by its tag and
                                    // queues the captured PropMatID for deletion.
                                    arraySelectedCategories.remove(v.getTag());
                                    arrayDeletedCategories.add(ProposalMatUUID);
                                } else {
                                    // Checking always builds a new object with an empty
                                    // ProposalMatUUID and the default Qty; unchecking and then
                                    // rechecking a saved material therefore queues its old id for
                                    // deletion and adds a row to insert.
                                    json = new JSONObject();
                                    json.put("MaterialID", String_ID);
                                    json.put("MaterialName", String_MaterialName);
                                    json.put("Cost", String_Cost);
                                    json.put("Quantity", String_Qty);
                                    json.put("IsCostOrPrice", isCostOrPrice);
                                    json.put("ProposalMatUUID", "");
                                    tv.setTextColor(Color.parseColor("#5BAA3D"));
                                    img.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                                    cpView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                                    // setText runs before the tags are set and before the object
                                    // is added, so the watcher finds nothing to update here.
                                    editText.setText(String_Qty);
                                    v.setTag(json);
                                    editText.setTag(json);
                                    img.setTag(true);
                                    arraySelectedCategories.add(json);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    rowLayout1.addView(row);


                    // The Save button follows the last row in that row's column: col1 for a single
                    // material, col2 otherwise.
                    if (cursor.isLast()) {
                        Button btnSave = new Button(getActivity());
                        btnSave.setText("Save");
                        btnSave.setTextColor(Color.WHITE);
                        // setBackground exists only from API 16, so older devices keep the default
                        // button background.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            btnSave.setBackground(getResources().getDrawable(R.drawable.rounded_blue_bg));
                        }
                        btnSave.setPadding(20, 8, 20, 8);
                        btnSave.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        rowLayout1.addView(btnSave);

                        // These params replace the earlier ones, right-aligning the button with a
                        // 15dp right margin.
                        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        buttonLayoutParams.gravity = Gravity.RIGHT;
                        buttonLayoutParams.setMargins(0, 20, PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp), 0);
                        btnSave.setLayoutParams(buttonLayoutParams);

                        btnSave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<JSONObject> arraySelectedCategories = new ArrayList<JSONObject>();
                                ArrayList<String> arrayDeletedCategories = new ArrayList<String>();

                                // The fragment's own lists are passed, not copies, so save works
                                // on the live pending state.
                                arraySelectedCategories = ESMCustomProposalEquipmentCommonFragment9.this.arraySelectedCategories;
                                arrayDeletedCategories = ESMCustomProposalEquipmentCommonFragment9.this.arrayDeletedCategories;

                                save(finalCategoryID, finalCategoryName, arraySelectedCategories, arrayDeletedCategories);
                                // Reloading shows what was written and clears both lists.
                                getCategoryDetails();
                            }
                        });
                    }
                } catch(Exception e)
                {
                    // A failure on one row is printed and skipped; recordCount still advances, so
                    // the column split stays tied to cursor position.
                    e.printStackTrace();
                }
                    recordCount++;

            }

            //adding Table layout to parent Linear layout
            linearLayoutContainer.addView(llTableView);
        }


        // Each method in this class opens and closes its own database handle.
        cursor.close();
        database.close();

    }




    /**
     * Half of the default display's width in pixels, read through Display.getWidth.
     */
    private int getLayoutWidth() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        return display.getWidth() / 2;
    }


    /**
     * Runs insert or update, then deletes, then the visit row; a JSONException in the first step
     * is printed and does not stop the later steps or the toast.
     */
    public void save(String catID, String catName, ArrayList<JSONObject> addedMaterials, ArrayList<String> deletedMaterials) {

        //Save or update data in esm_proposal_materials table
        try {
            insertOrUpdateMaterialData(catID, catName, addedMaterials);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //Delete Removed data from esm_proposal_materials table
        deleteMaterialData(catID, deletedMaterials);

        //Insert data in esm_proposal_materials_visits table
        insertMaterialVisitData(catID);

        Toast.makeText(getActivity(), "Materials Saved", Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds a visit row for this option, equipment and category only when none exists yet.
     */
    public void insertMaterialVisitData(String catID) {
        String VisitID;
        SQLiteDatabase database = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String query = "Select * from esm_proposal_materials_visits where OptionID=? AND PropEqID=? " +
                "AND CategoryID=?" ;

        // The lookup uses the categoryID field and the insert uses catID; when called from the
        // Save button both hold the same value.
        Cursor cursor = database.rawQuery(query, new String[]{optionID, equipmentID, categoryID});
        Log.v("Count","="+cursor.getCount());
        if (cursor.getCount() == 0) {
            VisitID = UUID.randomUUID().toString();
            //Insert into table
            ContentValues data;
            data = new ContentValues();
            data.put("VisitID", VisitID);
            data.put("OptionID", optionID);
            data.put("ProposalID", ESMUtils.getProposalID(getActivity()));
            data.put("DealerID", Utls.getDealerID(getActivity()));
            data.put("CategoryID", catID);
            data.put("IsActive", 1);
            data.put("PropEqID", equipmentID);
            data.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            data.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            database.insert("esm_proposal_materials_visits", null, data);
        }

        cursor.close();
        database.close();
    }

    /**
     * For each checked material, looks up its ProposalMatUUID within this proposal: a match is
     * updated, and otherwise a full row is inserted under a new UUID.
     */
    public void insertOrUpdateMaterialData(String catID, String catName, ArrayList<JSONObject> addedMaterials) throws JSONException {
        SQLiteDatabase sqLiteDatabase = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        //ContentValues for insert
        ContentValues values;
        String PropMatUUID = "";

        for (int i = 0; i < addedMaterials.size(); i++) {
            JSONObject obj = addedMaterials.get(i);
            values = new ContentValues();
            values.put("MaterialName", obj.getString("MaterialName"));
            values.put("Cost", obj.getString("Cost"));
            values.put("Quantity", obj.getString("Quantity"));
            // These four columns are written on both update and insert; the columns below are set
            // only on insert.
            values.put("SynchStatus", 0);

            PropMatUUID = obj.getString("ProposalMatUUID");

            String query = "Select PropMatID from esm_proposal_materials where ProposalID=? and " +
                    "PropMatID=?";

            // The match uses only proposal and PropMatID, not option or equipment.
            Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{proposalID, PropMatUUID});
            if (cursor.moveToNext()) {//already exist hence update
                String whereClause = "ProposalID=? and PropMatID=?";
                int n = sqLiteDatabase.update("esm_proposal_materials", values, whereClause, new String[]{proposalID, PropMatUUID});

            } else {//doesn't exist hence insert

                //New value to add for insert query
                PropMatUUID = UUID.randomUUID().toString();
                // The new UUID becomes the row's key, which later unchecks queue for deletion
                // after a rebuild.
                values.put("PropMatID", PropMatUUID);
                values.put("DealerID", Utls.getDealerID(getActivity()));
                values.put("TechnicianID", Technician.getInstance(getActivity()).getID());
                values.put("ProposalID", ESMUtils.getProposalID(getActivity()));
                values.put("ProposalOptionID", optionID);
                values.put("EquipmentTypeID", equipmentTypeID);
                values.put("EqupmentTypeName", "");
                values.put("MaterialGroupID", catID);
                values.put("MaterialGroupName", catName);
                values.put("MaterialID", obj.getString("MaterialID"));
                // getOrderNo opens and closes its own handle while this one stays open.
                values.put("OrderNo", getOrderNo(catID));
                values.put("IsAddedNew", 0);
                values.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
                values.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                values.put("PropEqID", equipmentID);
                values.put("IsSysOrEquipment", 1);
                values.put("IsCostOrPrice", obj.getInt("IsCostOrPrice"));
                sqLiteDatabase.insert("esm_proposal_materials", null, values);
                Log.i("optionid", "material insert");
            }

            cursor.close();
        }
        sqLiteDatabase.close();
        // Clears the fragment's selected list whatever list was passed; the deleted list is left
        // for getCategoryDetails to clear.
        arraySelectedCategories.clear();

    }



    /**
     * Returns the category's OrderNo, or 0 when no esm_material_category row has that ID.
     */
    private int getOrderNo(String categoryID) {
        SQLiteDatabase database = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        String selectQuery = "SELECT OrderNo from esm_material_category WHERE ID=?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{categoryID});
        int orderNo = 0;
        if (cursor.moveToNext()) {
            orderNo = cursor.getInt(cursor.getColumnIndex("OrderNo"));
        }
        cursor.close();
        database.close();
        return orderNo;
    }

    /**
     * Deletes each queued PropMatID within this proposal; an empty list only opens and closes the
     * database.
     */
    public void deleteMaterialData(String catID, ArrayList<String> deletedMaterials) {
        SQLiteDatabase database = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        String whereClause = "ProposalID = ? AND PropMatID = ?";

        for (int i = 0; i < deletedMaterials.size(); i++) {

            int rowsDeleted = database.delete("esm_proposal_materials", whereClause, new String[]{proposalID, deletedMaterials.get(i)});
            // Only a delete of exactly one row is logged, with a new log id, the table and key
            // column names, the PropMatID and the time; ids that match no row leave no log.
            if (rowsDeleted == 1) {

                String hvac_log_id = UUID.randomUUID().toString();
                String datetime = InvoiceUtls.getCurrentDateTime();
                String query = "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES (?,'esm_proposal_materials','PropMatID',?,?)";
                database.execSQL(query, new Object[]{hvac_log_id, deletedMaterials.get(i), datetime});
            }
        }

        database.close();
    }


    /**
     * Outside-touchable plus focusable lets a tap outside close the popup; ColorDrawable(0) gives
     * it a fully transparent window background.
     */
    private void setLocationHelpToolTip() {
        popupWindowLocHelp = new PopupWindow(getActivity());
        View popupView = getActivity().getLayoutInflater().inflate(R.layout.customer_details_popup, null, false);

        ((TextView) popupView.findViewById(R.id.tvCustHelpTooltip)).setText(getResources().getString(R.string.material_tooltip));
        popupView.setBackgroundDrawable(getResources().getDrawable(R.drawable.cust_dtls_loc_pop));

        popupWindowLocHelp.setContentView(popupView);
        popupWindowLocHelp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        popupWindowLocHelp.setWidth(width);
        popupWindowLocHelp.setOutsideTouchable(true);
        popupWindowLocHelp.setFocusable(true);
        popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(0));
    }


    private void showLocationHelpToolTip(View btn) {

        int popupLocation[] = new int[2];
        btn.getLocationOnScreen(popupLocation);

        int width = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        // Aligns the popup's right edge near the icon's right edge: an icon at x 600 and 40 wide,
        // a 300 popup and padding 10 give 600-300+40+10 = 350, so the popup spans 350 to 650.
        int xPos = popupLocation[0]  - width + btn.getMeasuredWidth() + getResources().getDimensionPixelSize(R.dimen.customer_details_table_row_padding);
        // The content view is freshly inflated and not yet measured, so its height is normally 0
        // and the material_pop_up_height dimension is used.
        int measureHeight = popupWindowLocHelp.getContentView().getMeasuredHeight();
        if (measureHeight == 0)
            measureHeight = (int) getResources().getDimensionPixelSize(R.dimen.material_pop_up_height);
        // Puts the popup's bottom at the top of the icon.
        int yPos = popupLocation[1] - measureHeight;
        popupWindowLocHelp.showAtLocation(btn, Gravity.TOP | Gravity.LEFT, xPos, yPos);
    }


    /**
     * Copies typed quantities into the pending object, but only while the field's tagged object is
     * still in arraySelectedCategories.
     */
    class MyTextWatcher implements TextWatcher {
        private EditText mEditText;

        public MyTextWatcher(EditText editText) {
            mEditText = editText;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            try {

                // Blank or whitespace-only text is ignored, so clearing the field keeps the last
                // quantity in the pending object.
                if(!s.toString().trim().equals("")) {
                    JSONObject jOptionID = (JSONObject)mEditText.getTag();
                    // A field on a row never checked has no tag, and an unchecked row's tag has
                    // been removed from the list, so indexOf returns -1 and the edit is dropped.
                    int optionPos = arraySelectedCategories.indexOf(jOptionID);
                    if(optionPos >= 0) {
                        JSONObject jOptIDSelected = arraySelectedCategories.get(optionPos);
                        String strQty = "";
                        try {
                            strQty = s.toString().trim();
                            if(strQty.length() == 0)
                                strQty = "0";
                            // Quantity is the value insertOrUpdateMaterialData writes;
                            // QuantityDefault is also set on the tagged object.
                            jOptIDSelected.put("Quantity", strQty);
                            jOptionID.put("QuantityDefault", strQty);
                            arraySelectedCategories.set(optionPos, jOptIDSelected);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
