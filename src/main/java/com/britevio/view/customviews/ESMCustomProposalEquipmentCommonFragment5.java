/*
 * Shows the materials of one category and equipment type as a two-column checklist, lets the user
 * tick materials and edit their quantities, and writes the choices to the local hvac SQLite
 * database. newInstance packs the IDs and width into arguments, onCreate copies them into fields,
 * onCreateView builds an empty scroll container, and onResume fills it through getCategoryDetails,
 * so the container must exist before that call. The row listeners, the quantity watcher and the
 * Save button share two lists of pending state: JSON objects for ticked materials and proposal
 * material IDs for unticked ones. Save inserts or updates the ticked rows, deletes the unticked
 * ones with a log entry, adds a visit record once per option, equipment and category, and then
 * rebuilds the list from the database.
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

public class ESMCustomProposalEquipmentCommonFragment5 extends Fragment {
    /**
     * Receives llParent on each rebuild; it is created in createView, so getCategoryDetails needs
     * createView to have run first, which the onCreateView-before-onResume order provides.
     */
    LinearLayout linearLayoutContainer;
    private static int width;
    /**
     * These fields belong to each instance and are read from its arguments in onCreate. Width is
     * static, so the last newInstance call or onCreate decides the width all instances see.
     */
    private String categoryID, categoryName, equipmentTypeID, equipmentID, optionID, proposalID;
    /**
     * Replaced by a new PopupWindow on each info-icon click in setLocationHelpToolTip, then shown
     * by showLocationHelpToolTip.
     */
    PopupWindow popupWindowLocHelp;
    /**
     * JSON objects for ticked materials, each with MaterialID, MaterialName, Cost, Quantity,
     * IsCostOrPrice and ProposalMatUUID; an empty ProposalMatUUID makes save insert a new row. The
     * same instance is also the tag of its card and quantity field, which is how the click
     * listener and the text watcher find it.
     */
    ArrayList<JSONObject> arraySelectedCategories = new ArrayList<>();
    /**
     * PropMatID values of unticked materials, passed to deleteMaterialData on Save. Both lists are
     * cleared at the start of each rebuild.
     */
    ArrayList<String> arrayDeletedCategories = new ArrayList<>();

    /**
     * The argument keys must match those read in onCreate; onCreate reads getArguments without a
     * null check, so the fragment must be created here.
     */
    public static ESMCustomProposalEquipmentCommonFragment5 newInstance(String CategoryID, String CategoryName, String EquipmentID, String EquipmentTypeID, String OptionID, int Width) {
        ESMCustomProposalEquipmentCommonFragment5 customProposalSingleCategoryFragment = new ESMCustomProposalEquipmentCommonFragment5();
        Bundle args = new Bundle();
        args.putString("categoryID", CategoryID);
        args.putString("categoryName", CategoryName);
        args.putString("equipmentID", EquipmentID);
        args.putString("equipmentTypeID", EquipmentTypeID);
        args.putString("optionID", OptionID);
        // Width is kept in a static field and also in the arguments Bundle, so it is restored
        // from the arguments the way the IDs are.
        args.putInt("width", Width);
        width = Width;
        customProposalSingleCategoryFragment.setArguments(args);
        return customProposalSingleCategoryFragment;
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
        // A missing width key falls back to the current static value.
        width = getArguments().getInt("width", width);
        // Read once here and used by the material query, the update lookup and the deletes; the
        // insert paths fetch the proposal ID again from ESMUtils.
        proposalID = ESMUtils.getProposalID(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.esm_custom_proposal_equipment_common_fragment, container, false);
        // The view handed to the fragment is the scroll view built by createView.
        return createView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume reloads the list from the database, discarding any ticks not
        // yet saved.
        getCategoryDetails();
    }

    /**
     * Builds a padded vertical LinearLayout inside a NestedScrollView, both made with the
     * application context; material cards are added later by getCategoryDetails.
     */
    public View createView() {
        NestedScrollView scrollView = new NestedScrollView(PPPFlatRateApplication.context);
        // setup Inner linear layout
        linearLayoutContainer = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayoutContainer.setLayoutParams(linearLayoutParams);
        scrollView.setLayoutParams(linearLayoutParams);
        int padding = PPPFlatRateApplication.context.getResources().getDimensionPixelOffset(R.dimen.p_10);
        linearLayoutContainer.setPadding(padding, padding, padding, padding);
        linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayoutContainer);
        return scrollView;
    }

    /**
     * Clears the container and both pending lists, queries the category's materials with their
     * proposal state, and lays each result out as a card in the left or right column, with the
     * Save button under the last card. Opens its own database handle and closes it at the end.
     */
    private void getCategoryDetails() {
        linearLayoutContainer.removeAllViews();
        arraySelectedCategories.clear();
        arrayDeletedCategories.clear();
        LayoutInflater patternViewInflater = (LayoutInflater) PPPFlatRateApplication.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SQLiteDatabase db = PPPFlatRateApplication.context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = null;
        int addedmaterialCount = 0;
        // Counts proposal materials already stored for this option, category and equipment; only
        // when the count is above zero are the PropMatID and saved quantity read for each row
        // below.
        Cursor crMatCount = db.rawQuery("select count(*) as Count FROM esm_proposal_materials where ProposalOptionID = ? and MaterialGroupID = ? and PropEqID = ?", new String[]{optionID, categoryID, equipmentID});

        // count(*) returns exactly one row, so this reads that row's value.
        if (crMatCount.getCount() > 0) {
            if (crMatCount.moveToFirst()) {
                addedmaterialCount = crMatCount.getInt(crMatCount.getColumnIndex("Count"));
            }
        }

        crMatCount.close();

        // The left joins keep every material of the category and equipment type even without a
        // proposal row; ifnull turns a missing PropMatID into 0, isSelected is 1 when a proposal
        // row matched, and isInfo is 1 when an add-on exists for this option or with no option.
        String sqlQuery = "select ifnull(promat.PropMatID,0) as PropMatID,mat.MatID as ID, mat.MaterialName as MaterialName, mat.EqTypeID as equipmentType, mat.Qty as Qty,"
                + "mat.UnitCost as Cost, mat.isPreSelected AS isSelected1,mat.MfgPartNo,mat.WholesalePartNo, mat.IsSysOrEquipment,mat.IsCostOrPrice, "

                + "IFNULL(promat.Quantity,mat.Qty) as qty,"
                + "case when promat.PropMatPID is not null then 1 else 0 end as isSelected,"
                + "case when addons.MaterialID is not null then 1 else 0 end as isInfo "
                + "from esm_material as mat "
                + "left join esm_proposal_materials as promat on mat.MatID = promat.MaterialID and (promat.ProposalID is null or promat.ProposalID = ?) "
                + "and(promat.ProposalOptionID is null or promat.ProposalOptionID = ?) and (promat.PropEqID is null or promat.PropEqID = ?) "
                + "left join esm_proposal_add_ons as addons on mat.MatID = addons.MaterialID and (addons.OptionID = ? or addons.OptionID is null) "
                + "where mat.MatCatID = ? and mat.EqTypeID = ? and mat.IsSysOrEquipment = 1 order by mat.MaterialName";
        // The argument order follows the placeholders: proposal, option and equipment for the
        // proposal join, option for the add-on join, then category and equipment type for the
        // filter.
        String[] sqlArgs = new String[]{proposalID, optionID, equipmentID, optionID, categoryID, equipmentTypeID};

        // llParent holds one horizontal row, which holds the left and right columns that receive
        // the cards.
        final LinearLayout llParent = new LinearLayout(PPPFlatRateApplication.context);
        llParent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        llParent.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final LinearLayout row = new LinearLayout(PPPFlatRateApplication.context);
        row.setLayoutParams(params);
        row.setOrientation(LinearLayout.HORIZONTAL);


        final LinearLayout leftCol = new LinearLayout(PPPFlatRateApplication.context);
        leftCol.setLayoutParams(params);
        leftCol.setOrientation(LinearLayout.VERTICAL);


        final LinearLayout rightCol = new LinearLayout(PPPFlatRateApplication.context);
        rightCol.setLayoutParams(params);
        rightCol.setOrientation(LinearLayout.VERTICAL);

        row.addView(leftCol);
        row.addView(rightCol);
        llParent.addView(row);

        cursor = db.rawQuery(sqlQuery, sqlArgs);
        if (cursor.getCount() > 0) {
            int iCount = 0;
            while (cursor.moveToNext()) {
                // Copied into final locals so the Save listener created below can capture them.
                final String strFinalID = categoryID;
                final String strFinalCtegoryTextName = categoryName;
                final String materialID = cursor.getString(cursor.getColumnIndex("ID"));
                final String materialName = cursor.getString(cursor.getColumnIndex("MaterialName"));
                final String materialQuantity = cursor.getString(cursor.getColumnIndex("Qty"));
                final String materialCost = cursor.getString(cursor.getColumnIndex("Cost"));
                String  preselected = cursor.getString(cursor.getColumnIndex("isSelected"));
                String  equipmentSystemID = cursor.getString(cursor.getColumnIndex("IsSysOrEquipment"));
                final int isInfo = cursor.getInt(cursor.getColumnIndex("isInfo"));
                final int isCostOrPrice = cursor.getInt(cursor.getColumnIndex("IsCostOrPrice"));
                // One-element arrays let the anonymous listeners read values that are assigned
                // after declaration, which plain captured locals could not be.
                final String[] proposalMatID = {""};
                final String[] proposalQuantity = {""};
                Boolean isMaterialSelected = false;

                // The ifnull in the query gives "0" when no proposal row matched, so only a
                // non-zero ID marks the material as already in the proposal and loads its saved
                // quantity.
                if (addedmaterialCount > 0) {
                    proposalMatID[0] = cursor.getString(cursor.getColumnIndex("PropMatID"));
                    if (!proposalMatID[0].equals("0")) {
                        isMaterialSelected = true;
                        proposalQuantity[0] = cursor.getString(cursor.getColumnIndex("qty"));
                    }
                }

                try {
                    // Split point for the two columns: with 5 rows, ceil(5 / 2) = 3, so rows 0 to
                    // 2 go left and rows 3 and 4 go right.
                    Double iFlag = Math.ceil(((double) cursor.getCount() / (double) 2));

                    // Passing the target column as parent without attaching lets the inflater
                    // build layout params; the card is added to the column near the end of the
                    // iteration.
                    final LinearLayout cpView = (LinearLayout) patternViewInflater.inflate(R.layout.esm_cp_step8_material_chkbox, iCount < iFlag ? leftCol : rightCol, false);

                    // Only the first card of each column shows the heading: with 5 rows, cards 0
                    // and 3.
                    if(iCount==0 || (iCount == Math.ceil((double) cursor.getCount() / (double) 2)) )
                        cpView.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
                    else
                        cpView.findViewById(R.id.llHeading).setVisibility(View.GONE);


                    // Every card gets the width passed to newInstance, with 15dp margins on both
                    // sides.
                    LinearLayout.LayoutParams lpCPView = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lpCPView.rightMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    lpCPView.leftMargin = PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    cpView.setLayoutParams(lpCPView);
                    final LinearLayout llCheckBox = cpView.findViewById(R.id.llCheckBox);
                    final TextViewDrawer cpTextView = cpView.findViewById(R.id.cpTextView);
                    final ImageView cpImageView = cpView.findViewById(R.id.cpImageView);

                    final ImageView imgInfo = cpView.findViewById(R.id.info_icon);

                    // Otherwise the icon keeps the visibility set in the inflated layout.
                    if (isInfo == 1)
                        imgInfo.setVisibility(View.VISIBLE);


                    // Each click builds a new popup and positions it against the tapped icon.
                    imgInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setLocationHelpToolTip();
                            showLocationHelpToolTip(view);
                        }
                    });

                    final View view = cpView.findViewById(R.id.cpView);
                    final EditText cpQuantity = cpView.findViewById(R.id.edCpQuantity);

                    // A material is drawn ticked when it has a proposal row or the query's
                    // isSelected is 1, and is then added to the pending selection.
                    if (isMaterialSelected  || preselected.equals("1")) {

                        cpTextView.setTextColor(Color.parseColor("#5BAA3D"));
                        // A stored proposal row's quantity wins over the default: a material saved
                        // with quantity 3 over a default of 1 shows 3.
                        if (!proposalMatID[0].isEmpty()) {
                            cpQuantity.setText(proposalQuantity[0]);
                        } else {
                            cpQuantity.setText(materialQuantity);
                        }

                        cpImageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                        view.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                        // This Boolean tag on the image is the tick state that the click listener
                        // toggles.
                        cpImageView.setTag(true);
                        JSONObject materialData = new JSONObject();
                        materialData.put("MaterialID", materialID);
                        materialData.put("MaterialName", materialName);
                        materialData.put("Cost", materialCost);
                        materialData.put("IsCostOrPrice", isCostOrPrice);
                        // An empty ProposalMatUUID makes insertOrUpdateMaterialData insert a new
                        // row; a stored ID makes it look that row up first.
                        if (proposalMatID[0].isEmpty()) {
                            materialData.put("ProposalMatUUID", "");
                            materialData.put("Quantity", materialQuantity);
                        } else {
                            materialData.put("ProposalMatUUID", proposalMatID[0]);
                            materialData.put("Quantity", proposalQuantity[0]);
                        }
                        // The card and the quantity field carry the same JSONObject that goes into
                        // the list, so the click listener can remove it and the text watcher can
                        // update it.
                        cpView.setTag(materialData);
                        cpQuantity.setTag(materialData);
                        arraySelectedCategories.add(materialData);


                    } else {
                        cpTextView.setTextColor(Color.BLACK);
                        cpQuantity.setText("");
                        cpImageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                        view.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                        cpImageView.setTag(false);
                    }

                    cpTextView.setText(materialName);
                    // The watcher is attached after the initial setText, so loading the quantity
                    // does not fire it.
                    cpQuantity.addTextChangedListener(new MyTextWatcher(cpQuantity));
                    cpView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                TextViewDrawer textViewDrawer = clickedView.findViewById(R.id.cpTextView);
                                ImageView imageView = clickedView.findViewById(R.id.cpImageView);
                                EditText edCpQuantity = clickedView.findViewById(R.id.edCpQuantity);
                                // The tick state comes from the image tag, not from the pending
                                // list.
                                if (imageView.getTag().equals(true)) {
                                    textViewDrawer.setTextColor(Color.BLACK);
                                    imageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_not_checked));
                                    view.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.gray));
                                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.cp_check_button));
                                    edCpQuantity.setText("");
                                    imageView.setTag(false);
                                    // Removes the entry by the card's tag and queues the row's
                                    // stored PropMatID for deletion on Save.
                                    arraySelectedCategories.remove(clickedView.getTag());
                                    arrayDeletedCategories.add(proposalMatID[0]);
                                } else {
                                    // Ticking always builds a new object with an empty
                                    // ProposalMatUUID and the default quantity, so Save inserts a
                                    // fresh row. Unticking and then reticking a saved material
                                    // queues its old ID for deletion and inserts a new row,
                                    // because save runs the insert before the delete.
                                    jsonObject.put("MaterialID", materialID);
                                    jsonObject.put("MaterialName", materialName);
                                    jsonObject.put("Cost", materialCost);
                                    jsonObject.put("Quantity", materialQuantity);
                                    jsonObject.put("IsCostOrPrice", isCostOrPrice);
                                    jsonObject.put("ProposalMatUUID", "");
                                    textViewDrawer.setTextColor(Color.parseColor("#5BAA3D"));
                                    imageView.setImageDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.ic_checked));
                                    view.setBackgroundColor(PPPFlatRateApplication.context.getResources().getColor(R.color.esm_cp_border_green));
                                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(R.drawable.esm_cp_chkbx_green));
                                    // This setText fires the watcher before the new tag is set and
                                    // before the object joins the list, so the watcher finds no
                                    // match; Quantity is already in the object.
                                    edCpQuantity.setText(materialQuantity);
                                    clickedView.setTag(jsonObject);
                                    edCpQuantity.setTag(jsonObject);

                                    imageView.setTag(true);
                                    arraySelectedCategories.add(jsonObject);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The same column choice as the inflate above.
                    LinearLayout column = iCount < iFlag ? leftCol : rightCol;
                    column.addView(cpView);

                    // The Save button is added once, below the last card, so it sits in the right
                    // column unless there is only one row.
                    if (cursor.isLast()) {
                        Button button = new Button(getActivity());
                        button.setText("Save");
                        button.setTextColor(Color.WHITE);
                        // setBackground exists from API 16; older versions keep the default button
                        // background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            button.setBackground(getResources().getDrawable(R.drawable.rounded_blue_bg));
                        }
                        button.setPadding(20, 8, 20, 8);
                        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        button.setLayoutParams(p);
                        column.addView(button);
                        // These LinearLayout params replace the plain ones set above, aligning the
                        // button right with a top and right margin.
                        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        buttonParams.gravity = Gravity.RIGHT;
                        buttonParams.setMargins(0, 20, PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp), 0);
                        button.setLayoutParams(buttonParams);
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ArrayList<JSONObject> arrayCategories = new ArrayList<>();
                                ArrayList<String> arrayDeletedCords = new ArrayList<>();
                                // These point at the live lists, not copies, so the clear inside
                                // insertOrUpdateMaterialData empties arraySelectedCategories
                                // itself.
                                arrayCategories = arraySelectedCategories;
                                arrayDeletedCords = arrayDeletedCategories;
                                save(strFinalID, strFinalCtegoryTextName, arrayCategories, arrayDeletedCords);
                                // Rebuilding reloads ticks and saved IDs from the database, so
                                // later edits update those rows instead of inserting them again.
                                getCategoryDetails();
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                iCount += 1;
            }
            // When the query returns no rows nothing is added, leaving the container empty.
            linearLayoutContainer.addView(llParent);
        }
        cursor.close();
        db.close();
    }

    /**
     * Needs the fragment to be attached, since getActivity returns null otherwise.
     */
    private int getLayoutWidth() {
        // half of the screen width
        return getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2;
    }

    /**
     * Copies each non-blank edit of a quantity field into the Quantity of the matching entry in
     * arraySelectedCategories; each card gets its own watcher.
     */
    class MyTextWatcher implements TextWatcher {

        /**
         * Its tag holds the JSONObject shared with the card and the list.
         */
        private EditText mEditText;

        public MyTextWatcher(EditText mEditText) {
            this.mEditText = mEditText;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            try {
                // Blank text is ignored, so clearing the field on untick leaves the stored
                // Quantity as it was.
                if (!charSequence.toString().trim().equals("")) {
                    JSONObject tagValues = (JSONObject) mEditText.getTag();
                    // Finds the entry by the tag; an unticked card's object has been removed from
                    // the list, so pos is -1 and nothing changes.
                    int pos = arraySelectedCategories.indexOf(tagValues);
                    if (pos >= 0) {

                        JSONObject selectedJSON = arraySelectedCategories.get(pos);
                        try {
                            String strQty = charSequence.toString().trim();
                            if (strQty.length() == 0)
                                strQty = "0";

                            // Runs on every keystroke: typing 1 then 2 stores "1" and then "12".
                            selectedJSON.put("Quantity", strQty);
                            tagValues.put("QuantityDefault", strQty);
                            arraySelectedCategories.set(pos, selectedJSON);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void afterTextChanged(Editable editable) {


        }
    }

    /**
     * Runs the three writes in order: insert or update the ticked materials, delete the unticked
     * ones, then add the visit record. A JSONException in the first step stops the remaining rows,
     * but the deletes and the visit record still run.
     */
    public void save(String ctegoryID, String ctegoryTextName, ArrayList<JSONObject> categories, ArrayList<String> deletedCategories) {
        // save all the selected categories to DB
        try {
            insertOrUpdateMaterialData(ctegoryID, ctegoryTextName, categories);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        deleteMaterialData(ctegoryID, deletedCategories);

        insertMaterialVisitData(ctegoryID);

        Toast.makeText(getActivity(), "Materials Saved", Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds one visit row, with a new UUID, for this option, equipment and category the first time
     * materials are saved; later saves find that row and insert nothing.
     */
    public void insertMaterialVisitData(String categoryID) {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // The lookup uses the field categoryID while the insert uses the parameter. The only
        // caller here passes that same field value.
        Cursor c = db.rawQuery("Select * from esm_proposal_materials_visits where OptionID=? AND PropEqID=? AND CategoryID=?", new String[]{optionID, equipmentID, this.categoryID});
        Log.v("Count", "=" + c.getCount());

        if (c.getCount() == 0) {
            String id1 = UUID.randomUUID().toString();

            ContentValues newMat = new ContentValues();
            newMat.put("VisitID", id1);
            newMat.put("OptionID", optionID);
            newMat.put("ProposalID", ESMUtils.getProposalID(getActivity()));
            newMat.put("DealerID", Utls.getDealerID(getActivity()));
            newMat.put("CategoryID", categoryID);
            newMat.put("IsActive", 1);
            newMat.put("PropEqID", equipmentID);
            newMat.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            newMat.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            db.insert("esm_proposal_materials_visits", null, newMat);

        }

        c.close();
        db.close();
    }

    /**
     * For each selected object, looks up its ProposalMatUUID within the current proposal: a hit
     * updates name, cost and quantity, and a miss inserts a full row with a new UUID. getString
     * throws JSONException on a missing key, which ends the loop early and is caught by save.
     */
    public void insertOrUpdateMaterialData(String ctegoryID, String ctegoryTextName, ArrayList<JSONObject> categories) throws JSONException {
        ContentValues materialValues;
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        for (int i = 0; i < categories.size(); i++) {

            JSONObject jsonObject = categories.get(i);
            materialValues = new ContentValues();
            materialValues.put("MaterialName", jsonObject.getString("MaterialName"));
            // A null cost from the cursor leaves no Cost key in the object, and optString then
            // falls back to null.
            materialValues.put("Cost", jsonObject.optString("Cost", null));
            materialValues.put("Quantity", jsonObject.getString("Quantity"));
            materialValues.put("SynchStatus", 0);

            String dbProposalMatID = jsonObject.getString("ProposalMatUUID");

            // An ID with no matching row in this proposal leads to the insert branch; ticks made
            // in this session carry an empty ID.
            Cursor cursor = db.rawQuery("Select PropMatID from esm_proposal_materials where ProposalID=? and PropMatID=?", new String[]{proposalID, dbProposalMatID});
            if (cursor.moveToNext()) {
                // The update changes only the four values above; the keys and grouping columns of
                // the existing row stay as they are.
                db.update("esm_proposal_materials", materialValues, "ProposalID=? and PropMatID=?", new String[]{proposalID, dbProposalMatID});


            } else {
                materialValues.put("PropMatID", UUID.randomUUID().toString());
                materialValues.put("DealerID", Utls.getDealerID(getActivity()));
                materialValues.put("TechnicianID", Technician.getInstance(getActivity()).getID());
                materialValues.put("ProposalID", ESMUtils.getProposalID(getActivity()));
                materialValues.put("ProposalOptionID", optionID);
                materialValues.put("EquipmentTypeID", equipmentTypeID);
                materialValues.put("EqupmentTypeName", "");
                materialValues.put("MaterialGroupID", ctegoryID);
                materialValues.put("MaterialGroupName", ctegoryTextName);
                materialValues.put("MaterialID", jsonObject.getString("MaterialID"));
                // Takes the order number of the material category; getOrderNo opens and closes its
                // own database handle while this one stays open.
                materialValues.put("OrderNo", getOrderNo(ctegoryID));
                materialValues.put("IsAddedNew", 0);
                materialValues.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
                materialValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                materialValues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                materialValues.put("PropEqID", equipmentID);
                materialValues.put("IsSysOrEquipment", 1);
                materialValues.put("IsCostOrPrice", jsonObject.getInt("IsCostOrPrice"));
                db.insert("esm_proposal_materials", null, materialValues);
                Log.i("optionid", "material insert");

            }
            cursor.close();

        }
        db.close();
        // Clearing empties the selection list after the loop. Checked rows are re-added when
        // the list is rebuilt after Save or in onResume.
        arraySelectedCategories.clear();
    }

    /**
     * Returns 0 when the category has no row.
     */
    private int getOrderNo(String catID) {
        int OrderNo = 0;
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT OrderNo from esm_material_category WHERE ID=?", new String[]{catID});
        if (cursor.moveToNext()) {
            OrderNo = cursor.getInt(cursor.getColumnIndex("OrderNo"));
        }
        cursor.close();
        db.close();
        return OrderNo;
    }



    /**
     * Deletes each listed PropMatID within the current proposal. For each ID that removed exactly
     * one row, writes a log row naming the table, key column, deleted ID and time, with a new UUID
     * as its ID; IDs that remove no row are not logged.
     */
    public void deleteMaterialData(String categoryID, ArrayList<String> arrayDeletedMaterials) {
        SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        for (int i = 0; i < arrayDeletedMaterials.size(); i++) {
            int isDeleted = db.delete("esm_proposal_materials", "ProposalID = ? AND PropMatID = ?", new String[]{proposalID, arrayDeletedMaterials.get(i)});
            if (isDeleted == 1) {
                String uuid = UUID.randomUUID().toString();
                String dateTime = InvoiceUtls.getCurrentDateTime();
                db.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES "
                        + "(?,'esm_proposal_materials','PropMatID',?,?)", new Object[]{uuid, arrayDeletedMaterials.get(i), dateTime});
            }
        }
        db.close();
    }

    /**
     * Builds the tooltip popup from the customer_details_popup layout with the material help text,
     * a width from resources and wrap-content height; it is focusable and outside-touchable so
     * touches elsewhere dismiss it.
     */
    private void setLocationHelpToolTip() {
        popupWindowLocHelp = new PopupWindow(getActivity());
        View layout = getActivity().getLayoutInflater().inflate(
                R.layout.customer_details_popup, null, false);
        TextView tvInfo = layout.findViewById(R.id.tvCustHelpTooltip);
        tvInfo.setText(getResources().getString(R.string.material_tooltip));
        layout.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.cust_dtls_loc_pop));
        popupWindowLocHelp.setContentView(layout);
        popupWindowLocHelp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // This local width shadows the static field.
        int width = getResources().getDimensionPixelSize(
                R.dimen.customer_details_pop_up_width);
        popupWindowLocHelp.setWidth(width);
        popupWindowLocHelp.setOutsideTouchable(true);
        popupWindowLocHelp.setFocusable(true);
        popupWindowLocHelp.setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
    }


    /**
     * Places the popup above the icon, with its right edge near the icon's right edge.
     */
    private void showLocationHelpToolTip(View view) {

        int[] coordinates = new int[2];
        view.getLocationOnScreen(coordinates); // coordinates[0] = x | coordinates[1] = y
        int width = getResources().getDimensionPixelSize(
                R.dimen.customer_details_pop_up_width);

        // Example: icon at x 900 and 40 wide, popup 300 wide, padding 10: x = 900 - 300 + 40 + 10
        // = 650, so the popup spans 650 to 950.
        int x = coordinates[0] - width + view.getMeasuredWidth()
                + getResources().getDimensionPixelSize(
                R.dimen.customer_details_table_row_padding);
        // The content view was just inflated and has not been measured, so this is 0 on each call
        // from the icon listener and the dimen height is used.
        int height = popupWindowLocHelp.getContentView().getMeasuredHeight();
        if (height == 0) {
            height = getResources().getDimensionPixelSize(
                    R.dimen.material_pop_up_height);
        }
        // Example: an icon top at 500 with height 120 gives y = 380, so the popup's bottom meets
        // the icon's top.
        int y = coordinates[1] - height;

        popupWindowLocHelp.showAtLocation(view, Gravity.TOP | Gravity.LEFT, x,
                y);
    }


}
