/*
 * Builds a scrollable two-column checklist of the materials for one material category and
 * equipment type within a proposal option, reading from and writing to the local SQLite database
 * "hvac". Each onResume calls getCategoryDetails, which rebuilds every row from a left join of the
 * material catalog with the proposal's saved materials. Tapping a row toggles it: checking adds a
 * JSON object to arraySelectedCategories, and unchecking removes it and queues its proposal
 * material id in arrayDeletedCategories. Quantity edits reach those same objects through
 * MyTextWatcher, which uses the EditText's tag. The Save button under the last row hands both
 * lists to save, which inserts or updates esm_proposal_materials rows, deletes unchecked ones
 * while logging each delete, and records one visit row.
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

/**
 * Fragment for one category/equipment/option combination, created through newInstance so that
 * onCreate finds its arguments; createView must run before getCategoryDetails because it creates
 * linearLayoutContainer.
 */
public class ESMCustomProposalEquipmentCommonFragment7 extends Fragment
{
    /**
     * Each instance keeps its own values, read in onCreate from its own arguments.
     */
    private String categoryID, categoryName,equipmentID ,optionID,proposalID,equipmentTypeID;
    /**
     * Pixel width given to each material row's layout params. It is passed in by the caller rather
     * than measured here.
     */
    private int width;
    /**
     * Vertical container inside the scroll view, created by createView and emptied and refilled by
     * each getCategoryDetails call.
     */
    LinearLayout linearLayoutContainer;
    /**
     * JSON objects for the rows currently checked; the same instances are set as tags on the row
     * and its quantity field, so click handling and MyTextWatcher can find them by reference.
     */
    ArrayList<JSONObject> arraySelectedCategories=new ArrayList<>();
    /**
     * PropMatID values of rows the user unchecked; deleteMaterialData deletes these.
     * getCategoryDetails does not clear this list, so ids queued before a rebuild stay queued.
     */
    ArrayList<String> arrayDeletedCategories=new ArrayList<>();

    /**
     * Packs all constructor data into the arguments Bundle, which onCreate reads back;
     * categoryName is stored under "categoryName" and later written as MaterialGroupName for
     * inserted rows.
     */
    public static ESMCustomProposalEquipmentCommonFragment7 newInstance(String categoryId,String category,String equipmentId,String equipmentTypeId,String optionId,int Width) {
        ESMCustomProposalEquipmentCommonFragment7 f = new ESMCustomProposalEquipmentCommonFragment7();
        Bundle args = new Bundle();
        args.putString("categoryID",categoryId);
        args.putString("categoryName",category);
        args.putString("equipmentID",equipmentId);
        args.putString("equipmentTypeID",equipmentTypeId);
        args.putString("optionID",optionId);
        // The width goes into the Bundle. It becomes the fixed width of every
        // material row built in getCategoryDetails.
        args.putInt("width", Width);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // getArguments() returns null for an instance created without newInstance, and then these
        // reads throw.
        categoryID = getArguments().getString("categoryID");
        categoryName = getArguments().getString("categoryName");
        equipmentID =  getArguments().getString("equipmentID");
        optionID =  getArguments().getString("optionID");
        equipmentTypeID =  getArguments().getString("equipmentTypeID");
        width = getArguments().getInt("width");
        // Unlike the other ids, the proposal id comes from the activity, not the arguments. It
        // filters the material query and the update and delete WHERE clauses.
        proposalID =  ESMUtils.getProposalID(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.esm_custom_proposal_equipment_common_fragment, container, false);
        // The returned view hierarchy is built in code by createView, which also sets
        // linearLayoutContainer for getCategoryDetails.
        return createView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume redraws the rows from the database and resets
        // arraySelectedCategories to the rows whose saved or preselected state is checked.
        getCategoryDetails();
    }

    public View createView()
    {
        NestedScrollView nestedScrollView          = new NestedScrollView(PPPFlatRateApplication.context);
        // One params object is shared by the container and the scroll view: full width, wrapped
        // height, centered horizontally.
        LinearLayout.LayoutParams linMainParams    = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutContainer = new LinearLayout(PPPFlatRateApplication.context);
        linMainParams.gravity                      = Gravity.CENTER_HORIZONTAL;
        linearLayoutContainer.setLayoutParams(linMainParams);
        nestedScrollView.setLayoutParams(linMainParams);
        int p10 = PPPFlatRateApplication.context.getResources().getDimensionPixelOffset(R.dimen.p_10);
        linearLayoutContainer.setPadding(p10,p10,p10,p10);
        linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);
        nestedScrollView.addView(linearLayoutContainer);
        return nestedScrollView;
    }

    private void getCategoryDetails()
    {
        // Clearing both the views and the selected list keeps repeated onResume calls from
        // duplicating rows or keeping objects that belong to rows that no longer exist.
        linearLayoutContainer.removeAllViews();
        arraySelectedCategories.clear();
        LayoutInflater inflater = (LayoutInflater) PPPFlatRateApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This connection stays open for the whole method and is closed only after both cursors
        // are closed at its end.
        SQLiteDatabase database = PPPFlatRateApplication.context.openOrCreateDatabase("hvac",PPPFlatRateApplication.context.MODE_PRIVATE, null);
        //Get count of material whether data exits or not
        Cursor cursorCount=database.rawQuery("select count(*) as Count FROM esm_proposal_materials where ProposalOptionID = ? and MaterialGroupID = ? and PropEqID = ?",new String[]{optionID, categoryID, equipmentID});
        // When no material is saved for this option, category and equipment, proposalCount stays
        // 0, PropMatID is never read, and ProposalMatID stays empty for every row.
        int proposalCount=0;
        if(cursorCount.getCount()>0)
        {
            if(cursorCount.moveToFirst())
            {
                proposalCount=cursorCount.getInt(cursorCount.getColumnIndex("Count"));
            }
        }
        cursorCount.close();

        // Left joins keep every catalog material of this category and equipment type, system
        // materials only, whether or not the proposal has a row for it. PropMatID becomes 0 when
        // there is no match. qty prefers the saved Quantity over the catalog Qty. isSelected is 1
        // when a saved row matches, and isInfo is 1 when an add-on exists for this option. The six
        // placeholders are bound in order: proposal, option, equipment, option, category,
        // equipment type.
        String selectQuery="select ifnull(promat.PropMatID,0) as PropMatID,mat.MatID as ID, mat.MaterialName as MaterialName, " +
                "mat.EqTypeID as equipmentType, mat.Qty as Qty,mat.UnitCost as Cost, mat.isPreSelected AS isSelected1," +
                "mat.MfgPartNo,mat.WholesalePartNo, mat.IsSysOrEquipment,mat.IsCostOrPrice, " +
                "IFNULL(promat.Quantity,mat.Qty) as qty," +
                "case when promat.PropMatPID is not null then 1 else 0 end as isSelected," +
                "case when addons.MaterialID is not null then 1 else 0 end as isInfo " +
                "from esm_material as mat " +
                "left join esm_proposal_materials as promat on mat.MatID = promat.MaterialID " +
                "and (promat.ProposalID is null or promat.ProposalID = ?) " +
                "and(promat.ProposalOptionID is null or promat.ProposalOptionID = ?) " +
                "and (promat.PropEqID is null or promat.PropEqID = ?) " +

                "left join esm_proposal_add_ons as addons on mat.MatID = addons.MaterialID " +
                "and (addons.OptionID = ? or addons.OptionID is null) " +

                "where mat.MatCatID = ? and mat.EqTypeID = ? " +
                "and mat.IsSysOrEquipment = 1 order by mat.MaterialName";

        // The header holds one horizontal row with a left and a right vertical column; materials
        // fill the left column first, then the right.
        LinearLayout linearLayoutHeader     = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams layoutParamsHeader = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutHeader.setLayoutParams(layoutParamsHeader);
        linearLayoutHeader.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams layoutParamsPrimary = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayoutPrimary    = new LinearLayout(PPPFlatRateApplication.context);
        linearLayoutPrimary.setLayoutParams(layoutParamsPrimary);
        linearLayoutPrimary.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout linearLayoutLeft       = new LinearLayout(PPPFlatRateApplication.context);
        linearLayoutLeft.setLayoutParams(layoutParamsPrimary);
        linearLayoutLeft.setOrientation(LinearLayout.VERTICAL);

        LinearLayout linearLayoutRight      = new LinearLayout(PPPFlatRateApplication.context);
        linearLayoutRight.setLayoutParams(layoutParamsPrimary);
        linearLayoutRight.setOrientation(LinearLayout.VERTICAL);

        linearLayoutPrimary.addView(linearLayoutLeft);
        linearLayoutPrimary.addView(linearLayoutRight);

        linearLayoutHeader.addView(linearLayoutPrimary);

        Cursor cursorMaterialDetails = database.rawQuery(selectQuery,new String[]{proposalID, optionID, equipmentID, optionID, categoryID, equipmentTypeID});
        // With no matching materials the header is never added, so the screen stays empty and
        // there is no Save button.
        if (cursorMaterialDetails.getCount() > 0)
        {
            int layoutCount = 0;
            while(cursorMaterialDetails.moveToNext())
            {
                final String category = categoryID;
                final String categoryOrgName = categoryName;
                String MaterialId            = cursorMaterialDetails.getString(cursorMaterialDetails.getColumnIndex("ID"));
                String materialName          = cursorMaterialDetails.getString(cursorMaterialDetails.getColumnIndex("MaterialName"));
                String qty                   = cursorMaterialDetails.getString(cursorMaterialDetails.getColumnIndex("Qty"));
                String catName               = categoryOrgName;
                String cost                  = cursorMaterialDetails.getString(cursorMaterialDetails.getColumnIndex("Cost"));
                String isSelected            = cursorMaterialDetails.getString(cursorMaterialDetails.getColumnIndex("isSelected"));
                String isSysOrEquipment      = cursorMaterialDetails.getString(cursorMaterialDetails.getColumnIndex("IsSysOrEquipment"));

                int isSelectedInfo           = cursorMaterialDetails.getInt(cursorMaterialDetails.getColumnIndex("isInfo"));
                final int IsCostOrPrice       = cursorMaterialDetails.getInt(cursorMaterialDetails.getColumnIndex("IsCostOrPrice"));
                final String cat_Id = category;
                String ProposalMatID =  "";
                Boolean status = false;
                final LinearLayout linearLayoutDecide;
                String quantity ="";
                // A saved row is recognised only when the count query found rows and this
                // material's PropMatID is not the 0 substituted by ifnull; then the saved quantity
                // is used.
                if (proposalCount > 0)
                {
                    ProposalMatID =  cursorMaterialDetails.getString(cursorMaterialDetails.getColumnIndex("PropMatID"));
                    if (!ProposalMatID.equals("0"))
                    {
                        status = true;
                        quantity  = cursorMaterialDetails.getString(cursorMaterialDetails.getColumnIndex("qty"));
                    }
                }
                try {

                    // The first ceil(count/2) rows go to the left column. For example, with 5
                    // materials the split point is 3: rows 0 to 2 go left and rows 3 and 4 go
                    // right.
                    double layoutRowCount = Math.ceil((cursorMaterialDetails.getCount() / 2.0));
                    linearLayoutDecide = layoutCount < layoutRowCount? linearLayoutLeft: linearLayoutRight;
                    final LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.esm_cp_step8_material_chkbox, linearLayoutDecide, false);

                    // The heading shows on the first row of each column: row 0, and the row whose
                    // index equals the split point (row 3 in the 5-material example).
                    if (layoutCount == 0)
                    {
                        linearLayout.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
                    }
                    else if (layoutCount == Math.ceil(cursorMaterialDetails.getCount() / 2.0))
                    {
                        linearLayout.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        linearLayout.findViewById(R.id.llHeading).setVisibility(View.GONE);
                    }

                    // Every row gets the width passed to newInstance, plus equal left and right
                    // margins.
                    LinearLayout.LayoutParams layoutParamsLayout = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParamsLayout.rightMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    layoutParamsLayout.leftMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    linearLayout.setLayoutParams(layoutParamsLayout);

                    LinearLayout linearLayoutCheckBox = linearLayout.findViewById(R.id.llCheckBox);
                    final TextViewDrawer tvMaterial = linearLayout.findViewById(R.id.cpTextView);
                    final ImageView ivMaterial = linearLayout.findViewById(R.id.cpImageView);
                    ImageView   ivInfoImage    =     linearLayout.findViewById(R.id.info_icon);

                    // The info icon is shown only for materials that have an add-on row for this
                    // option. Its click listener is attached in every case but fires only when the
                    // icon is visible.
                    if (isSelectedInfo == 1)
                    {
                        ivInfoImage.setVisibility(View.VISIBLE);
                    }
                    ivInfoImage.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The popup is rebuilt on each tap before it is shown, because
                            // showLocationHelpToolTip uses the field that setLocationHelpToolTip
                            // assigns.
                            setLocationHelpToolTip();
                            showLocationHelpToolTip(v);
                        }
                    });

                    final View infoView = linearLayout.findViewById(R.id.cpView);

                    final EditText eqQuantity = linearLayout.findViewById(R.id.edCpQuantity);
                    // A row starts checked when it has a saved proposal row or the query marks it
                    // selected; checked rows are drawn green and added to the selection.
                    if (status || isSelected.equals("1"))
                    {
                        tvMaterial.setTextColor(Color.parseColor("#5BAA3D"));
                        // ProposalMatID is empty only when proposalCount was 0. In that case the
                        // catalog quantity is shown; otherwise the saved quantity is shown.
                        if(!ProposalMatID.isEmpty())
                        {
                            eqQuantity.setText(quantity);
                        }
                        else
                        {
                            eqQuantity.setText(qty);
                        }
                        ivMaterial.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                        infoView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                        linearLayoutCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                        ivMaterial.setTag(true);

                        JSONObject objectOld=  new JSONObject();

                        objectOld.put("MaterialID", MaterialId);
                        objectOld.put("MaterialName", materialName);
                        objectOld.put("Cost", cost);
                        objectOld.put("IsCostOrPrice", IsCostOrPrice);

                        // An empty ProposalMatUUID makes insertOrUpdateMaterialData find no
                        // existing row, so Save inserts a new one; a non-empty id makes it update
                        // that row.
                        if (ProposalMatID.isEmpty())
                        {
                            objectOld.put("ProposalMatUUID", "");
                            objectOld.put("Quantity", qty);
                        }
                        else
                        {
                            objectOld.put("ProposalMatUUID", ProposalMatID);
                            objectOld.put("Quantity", quantity);
                        }

                        // Tagging the same object on the row and on its quantity field lets the
                        // click handler remove it from the selection and lets MyTextWatcher locate
                        // it with indexOf.
                        linearLayout.setTag(objectOld);
                        eqQuantity.setTag(objectOld);

                        arraySelectedCategories.add(objectOld);
                    }
                    else
                    {
                        tvMaterial.setTextColor(Color.parseColor("#000000"));
                        eqQuantity.setText("");
                        ivMaterial.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                        infoView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                        linearLayoutCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                        // The image's Boolean tag holds the checked state; the click handler reads
                        // it to decide which way to toggle.
                        ivMaterial.setTag(false);
                    }

                    tvMaterial.setText(materialName);

                    // A new watcher is attached each time a row is built; each one holds only its
                    // own field.
                    eqQuantity.addTextChangedListener(new MyTextWatcher(eqQuantity));
                    final String finalMaterialId = MaterialId;
                    final String finalCatName = catName;
                    final String finalMaterialName = materialName;
                    final String finalQuantity = qty;
                    final int finalIsCostOrPrice = IsCostOrPrice;
                    final String finalCost = cost;
                    final String finalCat_Id = cat_Id;
                    // Captured as the fallback id that unchecking a row queues for
                    // deleteMaterialData.
                    final String finalProposalMatID = ProposalMatID;

                    // The handler looks its views up through the clicked row v, but infoView and
                    // linearLayoutCheckBox come from the enclosing scope, so every handler updates
                    // only its own row.
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                JSONObject object = new JSONObject();

                                final TextViewDrawer ivText = v.findViewById(R.id.cpTextView);
                                ImageView ivImage = v.findViewById(R.id.cpImageView);
                                final EditText etQuantity = v.findViewById(R.id.edCpQuantity);

                                // Unchecking removes the row's tagged object and queues its
                                // ProposalMatUUID, or the captured ProposalMatID when the tag
                                // lacks that key. For a row checked in this session and not yet
                                // saved the id is "", so the later delete matches nothing and
                                // writes no log row.
                                if (ivImage.getTag().equals(true)) {
                                    ivText.setTextColor(Color.parseColor("#000000"));
                                    ivImage.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                                    infoView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                                    linearLayoutCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                                    // Clearing the text fires MyTextWatcher, which ignores blank
                                    // text, so the removed object is not touched.
                                    etQuantity.setText("");
                                    ivImage.setTag(false);
                                    arraySelectedCategories.remove(v.getTag());
                                    arrayDeletedCategories.add(((JSONObject) v.getTag()).optString("ProposalMatUUID", finalProposalMatID));
                                }
                                else
                                {
                                    // Checking always builds a fresh object with an empty
                                    // ProposalMatUUID and the catalog quantity, so Save treats it
                                    // as an insert even if the material had been saved before.
                                    object.put("MaterialID", finalMaterialId);
                                    object.put("MaterialName", finalMaterialName);
                                    object.put("Cost", finalCost);
                                    object.put("Quantity", finalQuantity);
                                    object.put("IsCostOrPrice", finalIsCostOrPrice);
                                    object.put("ProposalMatUUID", "");

                                    ivText.setTextColor(Color.parseColor("#5BAA3D"));
                                    ivImage.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                                    infoView.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                                    linearLayoutCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                                    etQuantity.setText(finalQuantity);
                                    v.setTag(object);
                                    etQuantity.setTag(object);
                                    ivImage.setTag(true);
                                    arraySelectedCategories.add(object);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });

                    linearLayoutDecide.addView(linearLayout);


                    // After the last row, the Save button is added to the column that row went to.
                    // For example, a single material goes left, since ceil(0.5)=1 and row 0 < 1;
                    // with two or more materials it goes right.
                    if (cursorMaterialDetails.isLast())
                    {
                        Button button=new Button(getActivity());
                        button.setText("Save");
                        button.setTextColor(Color.WHITE);
                        // View.setBackground needs API 16; on older versions the button keeps its
                        // default background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            button.setBackground(getResources().getDrawable(R.drawable.rounded_blue_bg));
                        }
                        button.setPadding(20, 8, 20, 8);

                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        button.setLayoutParams(layoutParams);
                        linearLayoutDecide.addView(button);


                        // These params replace the plain ones set just above, aligning the button
                        // to the right of its column with a top margin and the row's right margin.
                        LinearLayout.LayoutParams buttonParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        buttonParams.gravity=Gravity.RIGHT;
                        buttonParams.setMargins(0,20, PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp),0);
                        button.setLayoutParams(buttonParams);

                        button.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {

                                ArrayList<JSONObject> arrayAddedData=new  ArrayList<>();
                                ArrayList<String> arrayDeletedData=new  ArrayList<>();
                                // The two new lists are replaced by the fields themselves, so save
                                // works on, and clears, the same arraySelectedCategories that the
                                // row handlers use.
                                arrayAddedData   =   arraySelectedCategories;
                                arrayDeletedData =   arrayDeletedCategories;

                                save(finalCat_Id,finalCatName,arrayAddedData,arrayDeletedData);
                            }
                        });
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                layoutCount ++;
            }
            linearLayoutContainer.addView(linearLayoutHeader);
        }
        cursorMaterialDetails.close();
        database.close();
    }

    /**
     * Half the default display's width in pixels; for example, a 1080-pixel-wide display gives
     * 540.
     */
    private int getLayoutWidth()
    {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth() / 2;
        return width;
    }

    /**
     * Writes run in a fixed order: inserts and updates, then deletes, then the visit row. A
     * JSONException stops the remaining inserts, but the deletes and visit row still run and the
     * toast says some materials were not saved.
     */
    public void save(final String category,final String categoryOrgName,final ArrayList<JSONObject> arrayAddedData, final ArrayList<String> arrayDeletedData)
    {
            boolean allSaved = true;
            try {
                insertOrUpdateMaterialData(category,categoryOrgName,arrayAddedData);
            } catch (JSONException e) {
                allSaved = false;
                e.printStackTrace();
            }
            // Deletes run even after a failed insert, and arrayDeletedData is not cleared here.
            deleteMaterialData(category,arrayDeletedData);
            insertMaterialVisitData(category);

            // The toast reports only the JSON failure tracked in allSaved; database results are
            // not checked.
            Toast.makeText(getActivity(), allSaved ? "Materials Saved" : "Some materials could not be saved", Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds at most one visit row per option, equipment and category by checking for an existing
     * row first. The check filters on the field categoryID, and the insert stores the argument;
     * save passes the field's value through finalCat_Id, so both are the same.
     */
    public void insertMaterialVisitData(String categoryId)
    {
        //Check Equipment's Existance
        SQLiteDatabase database=getActivity().openOrCreateDatabase("hvac", getActivity().MODE_PRIVATE, null);
        String selectQry = "Select * from esm_proposal_materials_visits where OptionID=? AND PropEqID=? AND CategoryID=?";
        Cursor curs = database.rawQuery(selectQry, new String[]{optionID, equipmentID, categoryID});
        // Logs how many visit rows already exist; 0 leads to an insert.
        Log.v("Count","="+curs.getCount());
        if(curs.getCount() == 0)
        {
            //Insert Equipment Details
            String visitID=UUID.randomUUID().toString();
            ContentValues contentValues=new ContentValues();
            contentValues.put("VisitID",visitID);
            contentValues.put("OptionID",optionID);
            contentValues.put("ProposalID",ESMUtils.getProposalID(getActivity()));
            contentValues.put("DealerID", Utls.getDealerID(getActivity()));
            contentValues.put("CategoryID",categoryId);
            contentValues.put("IsActive", 1);
            contentValues.put("PropEqID", equipmentID);

            contentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            contentValues.put("EditedDate",InvoiceUtls.getCurrentDateTime());


            database.insert("esm_proposal_materials_visits", null, contentValues);
        }
        curs.close();
        database.close();
    }

    /**
     * For each selected object it updates the saved row when one matches ProposalMatUUID, and
     * otherwise inserts a new row with a fresh UUID. A missing key makes getString or getInt throw
     * JSONException, which stops the remaining objects; save reports that case in its toast.
     */
    public void insertOrUpdateMaterialData(String categoryId,String categoryName,ArrayList<JSONObject> arrayAddedData) throws JSONException
    {

        SQLiteDatabase database = getActivity().openOrCreateDatabase("hvac", getActivity().MODE_PRIVATE, null);
        for (int i = 0; i < arrayAddedData.size(); i++)
        {

            JSONObject object=arrayAddedData.get(i);
            ContentValues contentValues=new ContentValues();
            contentValues.put("MaterialName",object.getString("MaterialName"));
            contentValues.put("Cost",object.getString("Cost"));


            contentValues.put("Quantity",object.getString("Quantity"));

            // SynchStatus is set to 0 on both the update and the insert path.
            contentValues.put("SynchStatus", 0);
            String proposalMatUUID = object.getString("ProposalMatUUID");

            String selectQuery="Select PropMatID from esm_proposal_materials where ProposalID=? and PropMatID=?";
            // The lookup uses the proposalID read in onCreate. An empty ProposalMatUUID matches no
            // row, so it leads to an insert.
            Cursor cursor = database.rawQuery(selectQuery,new String[]{proposalID, proposalMatUUID});
            if(cursor.moveToNext())
            {
                String WHERE = "ProposalID=? and PropMatID=?";
                database.update("esm_proposal_materials",contentValues,WHERE,new String[]{proposalID, proposalMatUUID});
            }
            else
            {
                // Insert path: besides the common fields, it fills the ownership, option,
                // equipment, category and catalog material columns, and takes the category's order
                // number from esm_material_category.
                String newPropMatID = UUID.randomUUID().toString();
                contentValues.put("PropMatID",newPropMatID);
                contentValues.put("DealerID", Utls.getDealerID(getActivity()));
                contentValues.put("TechnicianID", Technician.getInstance(getActivity()).getID());
                contentValues.put("ProposalID", ESMUtils.getProposalID(getActivity()));
                contentValues.put("ProposalOptionID",optionID);
                contentValues.put("EquipmentTypeID",equipmentTypeID);
                contentValues.put("EqupmentTypeName","");
                contentValues.put("MaterialGroupID",categoryId);
                contentValues.put("MaterialGroupName",categoryName);
                contentValues.put("MaterialID",object.getString("MaterialID"));

                contentValues.put("OrderNo", getOrderNo(categoryId));
                contentValues.put("IsAddedNew",0);
                contentValues.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());

                contentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                contentValues.put("EditedDate",  InvoiceUtls.getCurrentDateTime());

                contentValues.put("PropEqID",equipmentID);
                contentValues.put("IsSysOrEquipment",1);

                contentValues.put("IsCostOrPrice",object.getInt("IsCostOrPrice"));

                database.insert("esm_proposal_materials", null, contentValues);
                // Writing the new id back into the object matters because the row still holds this
                // object as its tag: unchecking that row later, without a rebuild, queues this id
                // for deletion.
                object.put("ProposalMatUUID", newPropMatID);
                Log.i("optionid", "material insert");
            }
        cursor.close();
        }

        database.close();



        // Clearing the selection after a save stops a second Save tap from inserting the same
        // materials again. The rows still appear checked, but quantity edits no longer find their
        // objects in this list.
        arraySelectedCategories.clear();

    }

    /**
     * Returns the category's OrderNo, or 0 when no esm_material_category row has this ID.
     */
    private int getOrderNo(String categoryId)
    {
        int orderNo = 0;
        SQLiteDatabase database = getActivity().openOrCreateDatabase("hvac", getActivity().MODE_PRIVATE, null);
        String selectQuery = "SELECT OrderNo from esm_material_category WHERE ID=?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{categoryId});
        if(cursor.moveToNext())
        {
            orderNo = cursor.getInt(cursor.getColumnIndex("OrderNo"));
        }
        cursor.close();
        database.close();
        return orderNo;
    }

    /**
     * Deletes each queued PropMatID within the current proposal. A log row is written only when
     * exactly one row was deleted, so empty or unknown ids produce no log entry.
     */
    public void deleteMaterialData(String categoryId,ArrayList<String> arrayDeletedData)
    {
            SQLiteDatabase database=getActivity().openOrCreateDatabase("hvac", getActivity().MODE_PRIVATE, null);


            for (int i = 0; i <arrayDeletedData.size() ; i++) {

                int result = database.delete("esm_proposal_materials","ProposalID = ? AND PropMatID = ?", new String[]{proposalID,arrayDeletedData.get(i)});
                if (result == 1)
                {
                    // The local variable is named UUID, so the fully qualified java.util.UUID is
                    // needed to call the class here.
                    String UUID = java.util.UUID.randomUUID().toString();
                    String addedDate = InvoiceUtls.getCurrentDateTime();
                    StringBuilder builderDelete=new StringBuilder();
                    builderDelete.append("INSERT INTO");
                    builderDelete.append(" ");
                    builderDelete.append("hvac_delete_tbl_log");
                    builderDelete.append(" ");
                    builderDelete.append("(");
                    builderDelete.append("DeviceResponseID");
                    builderDelete.append(",");
                    builderDelete.append("TableName");
                    builderDelete.append(",");
                    builderDelete.append("FieldName");
                    builderDelete.append(",");
                    builderDelete.append("PrimaryID");
                    builderDelete.append(",");
                    builderDelete.append("DeletedDate");
                    builderDelete.append(")");
                    builderDelete.append(" ");
                    builderDelete.append("VALUES");
                    builderDelete.append(" ");
                    builderDelete.append("(?");
                    builderDelete.append(",");
                    // Table and field names are fixed literals; the generated id, the deleted
                    // PropMatID and the timestamp are bound to the three placeholders in that
                    // order.
                    builderDelete.append("'"+"esm_proposal_materials"+"'");
                    builderDelete.append(",");
                    builderDelete.append("'"+"PropMatID"+"'");
                    builderDelete.append(",");
                    builderDelete.append("?");
                    builderDelete.append(",");
                    builderDelete.append("?");
                    builderDelete.append(")");
                    database.execSQL(builderDelete.toString(), new Object[]{UUID, arrayDeletedData.get(i), addedDate});
                }
            }

            database.close();
    }


    ///Material info tooltip
    PopupWindow popupWindowLocHelp;
    private void setLocationHelpToolTip() {

        popupWindowLocHelp = new PopupWindow(getActivity());
        View layout = getActivity().getLayoutInflater().inflate(R.layout.customer_details_popup, null, false);
        TextView tvTooltip = layout.findViewById(R.id.tvCustHelpTooltip);
        tvTooltip.setText(getResources().getString(R.string.material_tooltip));
        layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.cust_dtls_loc_pop));
        popupWindowLocHelp.setContentView(layout);
        popupWindowLocHelp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);
        popupWindowLocHelp.setWidth(width);
        // Outside-touchable with a non-null background lets a tap outside the popup dismiss it;
        // the transparent ColorDrawable leaves the content's own background visible.
        popupWindowLocHelp.setOutsideTouchable(true);
        popupWindowLocHelp.setFocusable(true);
        popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void showLocationHelpToolTip(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int popupWidth = getResources().getDimensionPixelSize(R.dimen.customer_details_pop_up_width);

        // Places the popup's right edge at the icon's right edge plus row padding. For example, an
        // icon at x=900 that is 48 wide, a 600-pixel popup and 10 padding give 900-600+48+10=358.
        int iOffsetX = loc[0] - popupWidth + view.getMeasuredWidth() + getResources().getDimensionPixelSize(R.dimen.customer_details_table_row_padding);
        // The content view has not been measured before it is first shown, so its height reads 0
        // and a fixed dimension is used instead.
        int popUpHeight = popupWindowLocHelp.getContentView().getMeasuredHeight();
        if (popUpHeight == 0) {
            popUpHeight = getResources().getDimensionPixelSize(R.dimen.material_pop_up_height);
        }
        // Subtracting the height puts the popup directly above the icon.
        int iOffsetY = loc[1] - popUpHeight;
        popupWindowLocHelp.showAtLocation(view, Gravity.TOP | Gravity.LEFT, iOffsetX, iOffsetY);

    }

    //Text Watcher
    class MyTextWatcher implements TextWatcher
    {
        /**
         * The quantity field this watcher serves; its tag is the JSON object for its row.
         */
        private EditText mEditText;
        public MyTextWatcher(EditText editText)
        {
            mEditText = editText;
        }
        @Override
        public void afterTextChanged(Editable s) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            try
            {
                // Blank text, such as the clearing done on uncheck, is ignored, so a quantity is
                // never set to empty.
                if (s.toString().trim().equals("") == false)
                {
                    JSONObject object=  (JSONObject) mEditText.getTag();

                    // Finds the exact object tagged on this field in the current selection.
                    // Unchecked rows, and every row after a save clears the list, give -1 and are
                    // skipped.
                    int position = arraySelectedCategories.indexOf(object);
                    if (position >= 0)
                    {
                        JSONObject objectTemp = arraySelectedCategories.get(position);
                        try
                        {
                            String strTemp = s.toString().trim();
                            if (strTemp.length() == 0)
                            {
                                strTemp = "0";
                            }
                            // Quantity is what insertOrUpdateMaterialData writes. QuantityDefault
                            // is also stored on the object but is not read anywhere in this class.
                            objectTemp.put("Quantity", strTemp);
                            object.put("QuantityDefault",strTemp);
                            arraySelectedCategories.set(position,objectTemp);

                        } catch (JSONException e)
                        {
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
