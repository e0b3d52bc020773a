/*
 * Shows the materials of one category for one proposal option and piece of equipment as a
 * two-column list of checkable rows, and writes the user's choices back to the local "hvac" SQLite
 * database. newInstance packs the arguments into a Bundle, onCreate reads them back, onCreateView
 * returns an empty scroll container, and onResume fills it through getCategoryDetails. Each
 * checked row keeps a JSONObject that is shared by the row's tag, its quantity field's tag and
 * arraySelectedCategories, so MyTextWatcher and the click listeners all edit the same object.
 * Unchecked saved rows add their PropMatID to arrayDeletedCategories. The Save button hands both
 * lists to save, which inserts or updates esm_proposal_materials, deletes and logs unchecked rows,
 * records a visit row and rebuilds the list from the database.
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
 * One page of the custom-proposal material step; every query and write is scoped by the option,
 * category, equipment and proposal IDs held in the fields below.
 */
public class ESMCustomProposalEquipmentCommonFragment4 extends Fragment
{
    /**
     * Read from the arguments in onCreate; used as MaterialGroupID in the count query, MatCatID in
     * the material query, and CategoryID for visits.
     */
    private String categoryID;
    private String categoryName;
    private String equipmentID;
    private String optionID;
    /**
     * Filters materials by mat.EqTypeID and is stored as EquipmentTypeID on inserted proposal
     * rows.
     */
    private String equipmentTypeID;
    /**
     * Taken from ESMUtils when the fragment is created, not from the arguments, and used to scope
     * lookups, updates and deletes.
     */
    private String proposalID;
    /**
     * JSONObjects for the rows currently checked; getCategoryDetails empties it before rebuilding
     * and insertOrUpdateMaterialData empties it after writing.
     */
    ArrayList<JSONObject> arraySelectedCategories = new ArrayList<>();
    /**
     * PropMatID strings collected when a row is unchecked; deleteMaterialData removes the matching
     * proposal rows. No method in this class removes entries from it.
     */
    ArrayList<String> arrayDeletedCategories = new ArrayList<>();
    /**
     * Created in createView, so onCreateView must have run before onResume calls
     * getCategoryDetails, which fills it.
     */
    LinearLayout linearLayoutContainer;
    /**
     * Width in pixels applied to every material row, taken from the "width" argument.
     */
    private int width;
    /**
     * Replaced by a new PopupWindow each time an info icon is tapped, then positioned by
     * showLocationHelpToolTip.
     */
    PopupWindow popupWindowLocHelp;


    /**
     * Arguments go into a Bundle so the framework can recreate the fragment with the same values;
     * onCreate reads them back with the same key strings, so a renamed key here must also change
     * there.
     */
    public static ESMCustomProposalEquipmentCommonFragment4 newInstance(String category_ID,
                                                                        String category_Name,
                                                                        String equipment_ID, String equipmentType_ID, String option_ID,int Width) {

        ESMCustomProposalEquipmentCommonFragment4 pageFragment = new ESMCustomProposalEquipmentCommonFragment4();

        Bundle arguments = new Bundle();
        arguments.putString("categoryID", category_ID);
        arguments.putString("categoryName", category_Name);
        arguments.putString("equipmentID", equipment_ID);
        arguments.putString("equipmentTypeID", equipmentType_ID);
        arguments.putString("optionID", option_ID);
        // width travels in the Bundle and is used as every item's width.
        arguments.putInt("width", Width);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance or given
        // arguments another way.
        categoryID = getArguments().getString("categoryID");
        categoryName = getArguments().getString("categoryName");
        equipmentID = getArguments().getString("equipmentID");
        optionID = getArguments().getString("optionID");
        equipmentTypeID = getArguments().getString("equipmentTypeID");
        proposalID = ESMUtils.getProposalID(getActivity());
        width = getArguments().getInt("width");
    }

    /**
     * The view actually returned is the scroll container built in code by createView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        inflater.inflate(
                R.layout.esm_custom_proposal_equipment_common_fragment, container,
                false);
        return createView();
    }

    /**
     * Rebuilding on every resume makes the rows reflect whatever is now stored in the database.
     */
    @Override
    public void onResume() {
        super.onResume();
        getCategoryDetails();
    }


    /**
     * Builds a NestedScrollView around a vertical LinearLayout padded by p_10 on all four sides;
     * getCategoryDetails later adds the two-column block into that container.
     */
    public View createView() {
        NestedScrollView scrollView = new NestedScrollView(PPPFlatRateApplication.context);
        linearLayoutContainer = new LinearLayout(PPPFlatRateApplication.context);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        containerParams.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayoutContainer.setLayoutParams(containerParams);
        scrollView.setLayoutParams(containerParams);
        int paddingLayout = PPPFlatRateApplication.context.getResources()
                .getDimensionPixelOffset(R.dimen.p_10);
        linearLayoutContainer.setPadding(paddingLayout, paddingLayout,
                paddingLayout, paddingLayout);
        linearLayoutContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linearLayoutContainer);

        return scrollView;
    }
    /**
     * Counts the saved proposal materials for this option, category and equipment, then lists the
     * category's materials and inflates one checkable row each, with the first half of the rows in
     * a left column and the rest in a right column and a Save button after the last row.
     */
    private void getCategoryDetails() {
        // onResume calls this every time the fragment comes back, so the old rows and their
        // selection are removed before they are rebuilt.
        linearLayoutContainer.removeAllViews();
        arraySelectedCategories.clear();
        final LayoutInflater inflater = (LayoutInflater) PPPFlatRateApplication.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Mode 0 opens the database privately; the handle is closed at the end of this method
        // after both cursors.
        SQLiteDatabase myDatabase = PPPFlatRateApplication.context
                .openOrCreateDatabase("hvac", 0, null);
        Boolean isSelected=false;
        // count stays 0 when no proposal row exists for this option, category and equipment; the
        // row loop then ignores PropMatID and treats every material as unsaved.
        int count = 0;
        Cursor catCursor1 = myDatabase.rawQuery(
                "select count(*) as Count FROM esm_proposal_materials where ProposalOptionID = ?"+
                        " and MaterialGroupID = ? and PropEqID = ?",
                new String[]{String.valueOf(optionID), String.valueOf(categoryID), String.valueOf(equipmentID)});
        if (catCursor1.getCount() > 0) {
            if (catCursor1.moveToFirst()) {
                count = catCursor1.getInt(catCursor1.getColumnIndex("Count"));
            }
        }
        catCursor1.close();
        // Left joins keep materials that have no proposal or add-on rows; ifnull turns a missing
        // PropMatID into 0, isSelected is 1 when a matching proposal row exists, isInfo is 1 when
        // an add-on row exists for this option or with no option. Only rows with IsSysOrEquipment
        // = 1 are listed, sorted by name.
        String selectMaterialList = "select ifnull(promat.PropMatID,0) as PropMatID,mat.MatID as ID, mat.MaterialName as MaterialName, mat.EqTypeID as equipmentType, mat.Qty as Qty," +
                "mat.UnitCost as Cost, mat.isPreSelected AS isSelected1,mat.MfgPartNo,mat.WholesalePartNo," +
                " mat.IsSysOrEquipment,mat.IsCostOrPrice, IFNULL(promat.Quantity,mat.Qty) as qty,case when promat.PropMatPID is not null" +
                " then 1 else 0 end as isSelected,case when addons.MaterialID is not null then 1 else 0 end as isInfo  from " +

                "esm_material as mat left join esm_proposal_materials as promat on mat.MatID = promat.MaterialID " +
                "and (promat.ProposalID is null or promat.ProposalID = ?)" +
                " and(promat.ProposalOptionID is null or promat.ProposalOptionID = ?)" +
                " and (promat.PropEqID is null or promat.PropEqID = ?) " +
                "left join esm_proposal_add_ons as addons on mat.MatID = addons.MaterialID and " +
                "(addons.OptionID = ? or addons.OptionID is null)" +
                " where mat.MatCatID = ? and mat.EqTypeID = ? and mat.IsSysOrEquipment = 1 order by mat.MaterialName";
        // llItemContainer holds one horizontal parentLl whose two vertical children, childLl1 and
        // childLl2, are the left and right columns.
        LinearLayout llItemContainer =new LinearLayout(PPPFlatRateApplication.context);
        llItemContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        llItemContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams llParams;
        llParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout parentLl =new LinearLayout(PPPFlatRateApplication.context);
        parentLl.setLayoutParams(llParams);
        parentLl.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout childLl1 =new LinearLayout(PPPFlatRateApplication.context);
        childLl1.setLayoutParams(llParams);
        childLl1.setOrientation(LinearLayout.VERTICAL);
        LinearLayout childLl2 =new LinearLayout(PPPFlatRateApplication.context);
        childLl2.setLayoutParams(llParams);
        childLl2.setOrientation(LinearLayout.VERTICAL);
        parentLl.addView(childLl1);
        parentLl.addView(childLl2);
        llItemContainer.addView(parentLl);
        // The six values must stay in the order of the placeholders: proposal, option, equipment
        // (proposal join), option (add-on join), category, equipment type.
        final Cursor ItemsCursor = myDatabase.rawQuery(selectMaterialList,
                new String[]{String.valueOf(proposalID), String.valueOf(optionID), String.valueOf(equipmentID),
                        String.valueOf(optionID), String.valueOf(categoryID), String.valueOf(equipmentTypeID)});
        // With no matching materials nothing is added to the container and no Save button is
        // created.
        if (ItemsCursor.getCount() > 0) {
            // Zero-based position of the current row, used to choose its column and whether it
            // shows the heading.
            int itemID = 0;
            while (ItemsCursor.moveToNext()) {
                final String catID = categoryID;
                final String catName = categoryName;
                final String itemIDString = ItemsCursor.getString(ItemsCursor
                        .getColumnIndex("ID"));
                final String itemName = ItemsCursor.getString(ItemsCursor
                        .getColumnIndex("MaterialName"));
                final String qty = ItemsCursor.getString(ItemsCursor.getColumnIndex("Qty"));
                final String Cost = ItemsCursor.getString(ItemsCursor.getColumnIndex("Cost"));
                // isSelected1 is the query's isSelected column, the string "1" or "0".
                final String isSelected1=ItemsCursor.getString(ItemsCursor.getColumnIndex("isSelected"));
                final int isInfo = ItemsCursor.getInt(ItemsCursor
                        .getColumnIndex("isInfo"));
                ItemsCursor.getString(ItemsCursor.getColumnIndex("IsSysOrEquipment"));
                final int IsCostOrPrice= ItemsCursor.getInt(ItemsCursor
                        .getColumnIndex("IsCostOrPrice"));
                final String propMatID;
                String quantity1="";
                // each material starts unselected unless it already has a proposal row
                isSelected=false;
                // Example: with count 2, a material whose join found no proposal row gets
                // PropMatID "0", so it stays unselected and quantity1 stays empty; one with a real
                // PropMatID is selected with its saved quantity.
                if (count>0)
                {
                     propMatID=ItemsCursor.getString(ItemsCursor.getColumnIndex("PropMatID"));
                    if(!propMatID.equals("0"))
                    {
                        isSelected=true;
                        quantity1=ItemsCursor.getString(ItemsCursor.getColumnIndex("qty"));
                    }
                }
                else
                    propMatID="";

                try {
                    LinearLayout cpItem;
                    // half is ceil(n / 2); with 5 rows it is 3.0, so rows 0 to 2 go to the left
                    // column and rows 3 and 4 to the right.
                    Double half = Math.ceil((double)ItemsCursor.getCount() / 2.0);
                    if (itemID < half  ) {
                        cpItem = (LinearLayout) inflater.inflate(
                                R.layout.esm_cp_step8_material_chkbox, childLl1, false);
                    } else {
                        cpItem = (LinearLayout) inflater.inflate(
                                R.layout.esm_cp_step8_material_chkbox, childLl2, false);
                    }
                    // the first item of each column shows the heading
                    if (itemID == 0 || (double)itemID == Math.ceil((double)ItemsCursor.getCount() / 2.0)) {
                        cpItem.findViewById(R.id.llHeading).setVisibility(View.VISIBLE);
                    }else cpItem.findViewById(R.id.llHeading).setVisibility(View.GONE);

                    // Each row uses the width passed to newInstance plus a 15dp margin on both
                    // sides.
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                            width,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemParams.rightMargin= PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    itemParams.leftMargin= PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp);
                    cpItem.setLayoutParams(itemParams);
                    final LinearLayout llCheckBox = cpItem.findViewById(R.id.llCheckBox);
                    final TextViewDrawer tvLabel = (TextViewDrawer) cpItem
                            .findViewById(R.id.cpTextView);
                    final ImageView cpImageView = (ImageView) cpItem
                            .findViewById(R.id.cpImageView);
                    ImageView infoIcon = (ImageView) cpItem
                            .findViewById(R.id.info_icon);
                    // Only rows with isInfo 1 make the icon visible here; otherwise its visibility
                    // comes from the layout.
                    if(isInfo==1)
                    {
                        infoIcon.setVisibility(View.VISIBLE);
                    }
                    // Every tap builds a fresh popup before showing it, so no popup state carries
                    // between taps.
                    infoIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLocationHelpToolTip();
                            showLocationHelpToolTip(v);

                        }
                    });
                    final View view = cpItem.findViewById(R.id.cpView);
                    final EditText edQty = cpItem.findViewById(R.id.edCpQuantity);
                    // This object is filled and registered only when the row starts out checked;
                    // unchecked rows get their object from the click listener.
                    JSONObject jsonRequiredObj = new JSONObject();
                    // A row starts checked when a saved PropMatID was found or the join reports a
                    // proposal row. When count was 0, propMatID is empty and the material's
                    // default Qty is shown; otherwise quantity1 is shown.
                    if (isSelected || isSelected1.equals("1")) {
                        tvLabel.setTextColor(Color.parseColor("#5BAA3D"));
                        if (!propMatID.isEmpty())
                            edQty.setText(quantity1);
                        else edQty.setText(qty);
                        cpImageView
                                .setImageDrawable(PPPFlatRateApplication.context
                                        .getResources().getDrawable(
                                                R.drawable.ic_checked));
                        view.setBackgroundColor(PPPFlatRateApplication.context
                                .getResources().getColor(
                                        R.color.esm_cp_border_green));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(
                                R.drawable.esm_cp_chkbx_green));
                        // The Boolean tag on cpImageView is the row's checked state that the click
                        // listener reads and flips.
                        cpImageView.setTag(true);
                        jsonRequiredObj
                                .put("MaterialID", itemIDString);
                        jsonRequiredObj
                                .put("MaterialName", itemName);
                        jsonRequiredObj
                                .put("Cost", Cost);
                        jsonRequiredObj
                                .put("IsCostOrPrice",IsCostOrPrice);
                        // An empty ProposalMatUUID makes insertOrUpdateMaterialData insert a new
                        // proposal row; a non-empty one lets it find and update the existing row.
                        if(propMatID.isEmpty()) {
                            jsonRequiredObj.put("ProposalMatUUID", "");
                            jsonRequiredObj.put("Quantity", qty);
                        }
                        else
                        {
                            jsonRequiredObj.put("ProposalMatUUID", propMatID);
                            jsonRequiredObj.put("Quantity", quantity1);
                        }
                        // The same object goes on the row, on the quantity field and into the
                        // list, so MyTextWatcher can find it with indexOf and unchecking can
                        // remove it by the row's tag.
                        cpItem.setTag(jsonRequiredObj);
                        edQty.setTag(jsonRequiredObj);
                        arraySelectedCategories.add(jsonRequiredObj);
                    } else {
                        tvLabel.setTextColor(Color.BLACK);
                        edQty.setText("");
                        cpImageView
                                .setImageDrawable(PPPFlatRateApplication.context
                                        .getResources().getDrawable(
                                                R.drawable.ic_not_checked));
                        view.setBackgroundColor(PPPFlatRateApplication.context
                                .getResources().getColor(R.color.gray));
                        llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context
                                .getResources().getDrawable(
                                        R.drawable.cp_check_button));
                        cpImageView.setTag(false);
                    }
                    tvLabel.setText(itemName);
                    // A new watcher is attached to each newly inflated EditText every time the
                    // list is rebuilt.
                    edQty.addTextChangedListener(new MyTextWatcher(edQty));
                    // Copies held as finals so the anonymous click listener can capture them.
                    final String finalItemName1 = itemName;
                    final String finalItemIDString1 = itemIDString;
                    final String finalPropMatID1 = propMatID;
                    final String finalCost1 = Cost;
                    final int finalIsCostOrPrice1 = IsCostOrPrice;
                    // Toggles the row between checked and unchecked based on the Boolean tag on
                    // cpImageView, updating colors, icon, quantity and both lists.
                    cpItem.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                JSONObject jsonRequiredObj = new JSONObject();
                                final TextViewDrawer tvLabel = (TextViewDrawer) v
                                        .findViewById(R.id.cpTextView);
                                ImageView cpImageView = (ImageView) v
                                        .findViewById(R.id.cpImageView);
                                final EditText edCpQuantity = v.findViewById(R.id.edCpQuantity);

                                // Unchecking resets the visuals, removes the row's tag object from
                                // the selected list and queues the row's PropMatID for deletion on
                                // save.
                                if (cpImageView.getTag().equals(
                                        true)) {
                                    tvLabel.setTextColor(Color.BLACK);
                                    cpImageView
                                            .setImageDrawable(PPPFlatRateApplication.context
                                                    .getResources().getDrawable(
                                                            R.drawable.ic_not_checked));
                                    view.setBackgroundColor(PPPFlatRateApplication.context
                                            .getResources().getColor(
                                                    R.color.gray));
                                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(
                                            R.drawable.cp_check_button));
                                    edCpQuantity.setText("");
                                    cpImageView.setTag(false);
                                    arraySelectedCategories.remove(v
                                            .getTag());
                                    arrayDeletedCategories.add(finalPropMatID1);
                                } else {
                                    // Checking builds a fresh object with an empty ProposalMatUUID
                                    // and the default quantity, so on save a new proposal row is
                                    // inserted, while any PropMatID queued when the row was
                                    // unchecked is still deleted afterwards.
                                    jsonRequiredObj
                                            .put("MaterialID",
                                                    finalItemIDString1);
                                    jsonRequiredObj
                                            .put("MaterialName",
                                                    finalItemName1);
                                    jsonRequiredObj
                                            .put("Cost", finalCost1);
                                    jsonRequiredObj
                                            .put("Quantity", qty);
                                    jsonRequiredObj
                                            .put("IsCostOrPrice", finalIsCostOrPrice1);
                                    jsonRequiredObj.put("ProposalMatUUID","");
                                    tvLabel.setTextColor(Color
                                            .parseColor("#5BAA3D"));
                                    cpImageView
                                            .setImageDrawable(PPPFlatRateApplication.context
                                                    .getResources()
                                                    .getDrawable(
                                                            R.drawable.ic_checked));
                                    view.setBackgroundColor(PPPFlatRateApplication.context
                                            .getResources()
                                            .getColor(
                                                    R.color.esm_cp_border_green));
                                    llCheckBox.setBackgroundDrawable(PPPFlatRateApplication.context.getResources().getDrawable(
                                            R.drawable.esm_cp_chkbx_green));
                                    // setText fires the watcher before the new object is tagged
                                    // and listed, so that call changes nothing; Quantity already
                                    // holds qty.
                                    edCpQuantity.setText(qty);
                                    v.setTag(jsonRequiredObj);
                                    edCpQuantity.setTag(jsonRequiredObj);
                                    cpImageView.setTag(true);
                                    arraySelectedCategories.add(jsonRequiredObj);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Adds the row to the same column that was used as the inflate parent above.
                    if(itemID<half)
                        childLl1.addView(cpItem);
                    else
                        childLl2.addView(cpItem);

                    // The Save button is created once, after the last row, and placed in that
                    // row's column.
                    if(ItemsCursor.isLast())
                    {
                        Button button = new Button(getActivity());
                        button.setText("Save");
                        button.setTextColor(Color.WHITE);
                        // View.setBackground exists only from API level 16, so older devices keep
                        // the default button background.
                        if (Build.VERSION.SDK_INT >= 16)
                        {
                            button.setBackground(getResources().getDrawable(R.drawable.rounded_blue_bg ) );
                        }
                        button.setPadding(20, 8, 20, 8);
                        button.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        // the button goes into the same column as the last item
                        if(itemID<half)
                            childLl1.addView(button);
                        else
                            childLl2.addView(button);
                        // Replaces the plain layout params with LinearLayout ones so the button
                        // can be right-aligned with a 20px top margin and a 15dp right margin.
                        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        ll.gravity= Gravity.RIGHT;
                        ll.setMargins(0, 20, PPPFlatRateApplication.context.getResources().getDimensionPixelSize(R.dimen._15dp), 0);
                        button.setLayoutParams(ll);

                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The two assignments make the locals refer to the fields' own
                                // lists, so save works on arraySelectedCategories and
                                // arrayDeletedCategories directly, not on copies.
                                ArrayList<JSONObject> addedMaterialList = new ArrayList<>();
                                ArrayList<String> deletedMaterialList = new ArrayList<>();
                                addedMaterialList=  arraySelectedCategories;
                                deletedMaterialList=arrayDeletedCategories;
                                save(catID,catName, addedMaterialList,deletedMaterialList);
                            }
                        });

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                itemID++;

            }
            // The two-column block is attached only when the query returned at least one row.
            linearLayoutContainer.addView(llItemContainer);
        }
        ItemsCursor.close();
        myDatabase.close();

    }


    /**
     * Returns half the default display width in pixels; for a 1080-pixel-wide display it returns
     * 540.
     */
    private int getLayoutWidth() {
        Display dis = getActivity().getWindowManager().getDefaultDisplay();
        int disp1 = dis.getWidth();
        return disp1 / 2;
    }

    /**
     * Bound to one quantity field; each non-blank change writes the trimmed text as Quantity into
     * that field's selected JSON object.
     */
    class MyTextWatcher implements TextWatcher {

        private EditText mEditText;

        public MyTextWatcher(EditText mEditText) {
            this.mEditText = mEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            try {
                JSONObject jsonObject = new JSONObject();
                // Blank text is ignored, so clearing the field keeps the previous Quantity in the
                // object.
                if (!s.toString().trim().equals("")) {

                    JSONObject tagObj = (JSONObject) mEditText.getTag();
                    // JSONObject uses Object equality, so indexOf finds the exact object shared
                    // through the tag; an unchecked row's object is no longer listed, gives -1 and
                    // is left unchanged.
                    int index = arraySelectedCategories.indexOf(tagObj);
                    if (index >= 0) {
                        jsonObject = arraySelectedCategories.get(index);
                        try {
                            String defaultVal = s.toString().trim();
                            if (defaultVal.length() == 0)
                                defaultVal = "0";
                            jsonObject.put("Quantity", defaultVal);
                            // When the index was found, tagObj and jsonObject are the same object,
                            // so Quantity and QuantityDefault end up on that one object.
                            tagObj.put("QuantityDefault", defaultVal);
                            arraySelectedCategories.set(index,
                                    jsonObject);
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
     * Inserts and updates run first, then deletions, then the visit record. A JSONException stops
     * the remaining inserts, but deletions and the visit still run and the toast says so.
     */
    public void save(String catID,String catName, ArrayList<JSONObject> addedMaterialList,ArrayList<String> deletedMaterialList) {
        boolean allSaved = true;
        try {
            insertOrUpdateMaterialData(catID,catName,addedMaterialList);
        } catch (JSONException e) {
            allSaved = false;
            e.printStackTrace();
        }
        deleteMaterialData(catID,deletedMaterialList);
        insertMaterialVisitData(catID);
        Toast.makeText(getActivity(),allSaved ? "Materials Saved" : "Some materials could not be saved",Toast.LENGTH_SHORT).show();
        // Rebuilding reads the saved rows back, so newly inserted materials now show as checked
        // with their generated PropMatID and can be deleted by a later uncheck.
        getCategoryDetails();
    }

    /**
     * Adds one esm_proposal_materials_visits row for this option, equipment and category only when
     * none exists yet, so repeated saves insert at most one visit per combination.
     */
    public void insertMaterialVisitData(String CatID) {
        SQLiteDatabase myDatabase = getActivity().openOrCreateDatabase("hvac", 0, null);

        Cursor VisitCursor = myDatabase
                .rawQuery(
                        "Select * from esm_proposal_materials_visits where OptionID=? AND PropEqID=?" +
                                " AND CategoryID=?",
                        new String[]{String.valueOf(optionID), String.valueOf(equipmentID), String.valueOf(categoryID)});
        Log.v("Count", "="
                + VisitCursor.getCount());
        if (VisitCursor.getCount() == 0) {
            // A random UUID becomes the visit's VisitID; CreatedDate and EditedDate get the same
            // current timestamp.
            String GUID = UUID.randomUUID().toString();
            ContentValues cv = new ContentValues();
            cv.put("VisitID", GUID);
            cv.put("OptionID", optionID);
            cv.put("ProposalID", ESMUtils.getProposalID(getActivity()));
            cv.put("DealerID", Utls.getDealerID(getActivity()));
            cv.put("CategoryID", CatID);
            cv.put("IsActive", 1);
            cv.put("PropEqID", equipmentID);
            cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            myDatabase.insert("esm_proposal_materials_visits", null, cv);
        }
        VisitCursor.close();
        myDatabase.close();
    }

    /**
     * For each selected object, looks up a proposal row by proposal ID and ProposalMatUUID; a
     * match gets its name, cost and quantity updated, otherwise a new row is inserted with a
     * generated PropMatID and the fragment's option, equipment and category IDs.
     */
    public void insertOrUpdateMaterialData(String catID,String catName,ArrayList<JSONObject> addedMaterialList) throws JSONException {
        SQLiteDatabase myDatabase = getActivity().openOrCreateDatabase(
                "hvac", 0, null);
        for (int i = 0; i< addedMaterialList.size(); i++) {
            JSONObject jsonObject= addedMaterialList.get(i);
            ContentValues cv = new ContentValues();
            cv.put("MaterialName", jsonObject.getString("MaterialName"));
            cv.put("Cost", jsonObject.getString("Cost"));
            cv.put("Quantity", jsonObject.getString("Quantity"));
            // SynchStatus is set to 0 on both the update and the insert path.
            cv.put("SynchStatus", 0);
            // getString throws JSONException when a key is missing, which ends the loop and
            // reaches save's catch block.
            String PropMatID=jsonObject.getString("ProposalMatUUID");
            Cursor materialCursor = myDatabase.rawQuery("Select PropMatID from esm_proposal_materials where ProposalID=?" +
                    " and PropMatID=?", new String[]{String.valueOf(proposalID), PropMatID});
            if (materialCursor.moveToNext())
            {
                myDatabase.update("esm_proposal_materials",
                        cv, "ProposalID=? and PropMatID=?", new String[]{String.valueOf(proposalID), PropMatID});
            } else {
                // New rows get a fresh UUID as PropMatID, the category's OrderNo, IsAddedNew 0 and
                // IsSysOrEquipment 1.
                cv.put("PropMatID", UUID.randomUUID().toString());
                cv.put("DealerID", Utls.getDealerID(getActivity()));
                cv.put("TechnicianID", Technician.getInstance(getActivity()).getID());
                cv.put("ProposalID", ESMUtils.getProposalID(getActivity()));
                cv.put("ProposalOptionID", optionID);
                cv.put("EquipmentTypeID", equipmentTypeID);
                cv.put("EqupmentTypeName", "");
                cv.put("MaterialGroupID", catID);
                cv.put("MaterialGroupName",catName );
                cv.put("MaterialID", jsonObject.getString("MaterialID"));
                cv.put("OrderNo", getOrderNo(catID));
                cv.put("IsAddedNew", 0);
                cv.put("EditedDateForSync", InvoiceUtls.getCurrentDateTime());
                cv.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                cv.put("PropEqID", equipmentID);
                cv.put("IsSysOrEquipment", 1);
                cv.put("IsCostOrPrice", jsonObject.getInt("IsCostOrPrice"));
                myDatabase.insert("esm_proposal_materials", null, cv);
                Log.i("optionid","material insert");
            }
            materialCursor.close();


        }
        myDatabase.close();
        // save passes this same list in, so clearing it here also empties addedMaterialList;
        // getCategoryDetails refills it from the database.
        arraySelectedCategories.clear();
    }

    /**
     * Returns the category's OrderNo from esm_material_category, or 0 when the category ID has no
     * row; it opens a second connection to the same file while the caller's is still open.
     */
    private int getOrderNo(String categoryId) {
        int orderNo=0;
        SQLiteDatabase myDatabase = getActivity().openOrCreateDatabase("hvac", 0, null);
        Cursor orderCursor = myDatabase.rawQuery("SELECT OrderNo from esm_material_category WHERE ID=?",
                new String[]{String.valueOf(categoryId)});
        if (orderCursor.moveToNext()) {
            orderNo = orderCursor.getInt(orderCursor.getColumnIndex("OrderNo"));
        }
        orderCursor.close();
        myDatabase.close();
        return orderNo;
    }

    /**
     * Deletes each queued PropMatID within the current proposal and records every deletion in
     * hvac_delete_tbl_log with a new GUID, the table and key names, the ID and the current time.
     */
    public void deleteMaterialData(String CatID, ArrayList<String> deletedMaterialList) {
        SQLiteDatabase myDatabase = getActivity().openOrCreateDatabase("hvac", 0, null);
        for (int i = 0; i < deletedMaterialList.size(); i++) {
            int result = myDatabase.delete("esm_proposal_materials", "ProposalID = ? AND PropMatID = ?", new String[]{proposalID, deletedMaterialList.get(i)});
            // Only a delete that removed exactly one row is logged; an ID such as "" or "0" from a
            // row that was never saved matches no row and writes no log entry.
            if (result == 1) {
                String GUID = UUID.randomUUID().toString();
                String currentDateTime = InvoiceUtls.getCurrentDateTime();
                myDatabase.execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES (?,'esm_proposal_materials','PropMatID',?,?)",
                        new Object[]{GUID, deletedMaterialList.get(i), currentDateTime});

            }
        }
        myDatabase.close();
    }

    /**
     * Builds the tooltip popup with the material tooltip text, a fixed width from
     * customer_details_pop_up_width, a transparent window background, outside-touch dismissal and
     * focus.
     */
    private void setLocationHelpToolTip() {
        popupWindowLocHelp = new PopupWindow(getActivity());
        View popView = getActivity().getLayoutInflater().inflate(
                R.layout.customer_details_popup, null, false);
        TextView tvCustHelpTooltip = popView.findViewById(R.id.tvCustHelpTooltip);
        tvCustHelpTooltip.setText(getResources().getString(R.string.material_tooltip));
        popView.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.cust_dtls_loc_pop));
        popupWindowLocHelp.setContentView(popView);
        popupWindowLocHelp
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        int popUpWidth = getResources().getDimensionPixelSize(
                R.dimen.customer_details_pop_up_width);
        popupWindowLocHelp.setWidth(popUpWidth);
        popupWindowLocHelp.setOutsideTouchable(true);
        popupWindowLocHelp.setFocusable(true);
        popupWindowLocHelp
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    /**
     * Places the popup above the tapped icon, aligned so its right edge sits near the icon's right
     * edge.
     */
    private void showLocationHelpToolTip(View v) {

        int[] posLocHelp = new int[2];
        v.getLocationOnScreen(posLocHelp);
        int padding = getResources().getDimensionPixelSize(
                R.dimen.customer_details_table_row_padding);
        int x, y;
        int popUpWidth = getResources().getDimensionPixelSize(
                R.dimen.customer_details_pop_up_width);
        // x is the icon's left edge minus the popup width plus the icon width plus padding; for an
        // icon at 800 that is 48 wide, a 300-pixel popup and 10 padding, x is 558.
        x = posLocHelp[0] - popUpWidth + v.getMeasuredWidth() + padding;
        int popUpHeight = popupWindowLocHelp.getContentView()
                .getMeasuredHeight();
        // The popup is created just before this call and its content hasn't been measured, so the
        // measured height is 0 and the material_pop_up_height dimension is used.
        if (popUpHeight == 0) {
            popUpHeight = getResources().getDimensionPixelSize(
                    R.dimen.material_pop_up_height);
        }
        // y puts the popup's top that far above the icon's top; an icon at 600 with a 200-pixel
        // popup gives y = 400.
        y = posLocHelp[1] - popUpHeight;

        // Displaying the popup at the specified location, + offsets.
        popupWindowLocHelp.showAtLocation(v, Gravity.LEFT | Gravity.TOP, x, y);
    }
}
