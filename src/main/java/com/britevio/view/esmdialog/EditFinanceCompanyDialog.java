/*
 * Edits the financing choice of one proposal option in the local "hvac" SQLite database through
 * three dependent pickers: company, then program, then option. The constructor reads the option's
 * saved finance columns into three TextViews and stores each choice as a JSONObject in that view's
 * tag. Those tags are the shared state: the pickers read the parent's tag and write their own, and
 * saveData writes all three back. Each picker queries active rows filtered by the parent's ID,
 * shows them in a PopupWindow, and clears the lower levels when a parent changes. Next saves only
 * when all three tags are set, marks the proposal and option for sync, then either opens the
 * price-override confirmation or reports through the callback.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3.R;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EditFinanceCompanyDialog extends Dialog implements View.OnClickListener {

    Context appContext;
    Activity activity;
    SimpleCallback<Integer, String, Object> simpleCallback;
    /**
     * Each view's tag holds the JSONObject of the current choice, with at least DisplayName and
     * ID. A null tag means nothing is chosen at that level, which is exactly what saveData and the
     * lower-level pickers test.
     */
    TextView tvSelectFinanceCompany, tvSelectFinanceProgram, tvSelectFinanceOption;
    String optionID, proposalID;

    /**
     * Opened in the constructor so getFinanceDetails can run before the dialog is shown. onStop
     * closes it and onStart reopens it, so every query uses whatever handle this field holds at
     * that moment.
     */
    SQLiteDatabase dBFinance;

    public EditFinanceCompanyDialog(Context context, Activity activity, SimpleCallback<Integer, String, Object> simpleCallback, String optionID, String proposalID) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_finance_company_dialog);
        appContext = context;
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.optionID = optionID;
        this.proposalID = proposalID;

        dBFinance = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        // initUI must run first because getFinanceDetails writes into the TextViews it looks up.
        initUI();
        try {
            // A JSONException only prints its trace, leaving whatever fields were already filled.
            getFinanceDetails();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reopens the handle after onStop closed it, so pickers and saveData work again when the
        // dialog is restarted.
        if (dBFinance == null || !dBFinance.isOpen()) {
            dBFinance = appContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (dBFinance != null) {
            dBFinance.close();
        }
    }

    /**
     * Returns null for an absent key, so the matching column is written as SQL NULL instead of
     * getString throwing. Android's JSONObject.put removes the key when given null. So a finance
     * column that getFinanceDetails read as null is absent from the tag, and it is saved back as
     * NULL.
     */
    private String stringOrNull(JSONObject jsonObject, String key) throws JSONException {
        return jsonObject.has(key) ? jsonObject.getString(key) : null;
    }

    private void initUI() {
        findViewById(R.id.buttonNext).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.buttonBack).setOnClickListener(this);
        tvSelectFinanceCompany = findViewById(R.id.tvSelectFinanceCompany);
        tvSelectFinanceCompany.setOnClickListener(this);
        tvSelectFinanceOption = findViewById(R.id.tvSelectFinanceOption);
        tvSelectFinanceOption.setOnClickListener(this);
        tvSelectFinanceProgram = findViewById(R.id.tvSelectFinanceProgram);
        tvSelectFinanceProgram.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonNext:
                // saveData returns false when a selection is missing, when no row was updated, or
                // on a JSON error. In each of those cases the dialog stays open.
                if (saveData()) {
                    ESMUtils.Toaster(appContext, "Saved Successfully");
                    // When the option's price is overridden, the callback is handed to the
                    // confirmation dialog instead of being called here. Either way this dialog is
                    // dismissed.
                    if (ESMUtils.isPriceOverridedInOption(appContext, optionID)) {
                        new EsmPriceOverrideConfirmatonDialog(appContext, activity, simpleCallback, optionID).show();
                    } else {
                        simpleCallback.simpleCallBack(1, "FinanceEdit", null);
                    }
                    dismiss();
                }
                break;
            case R.id.buttonBack:
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tvSelectFinanceCompany:
                try {
                    showPopup(appContext, tvSelectFinanceCompany, getFinanceCompanyData(), "company");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tvSelectFinanceProgram:
                try {
                    // Programs are looked up by the company tag's ID, so the program list opens
                    // only after a company is set.
                    if (tvSelectFinanceCompany.getTag() != null) {
                        JSONObject jsonObject = (JSONObject) tvSelectFinanceCompany.getTag();
                        showPopup(appContext, tvSelectFinanceProgram, getFinanceProgramData(jsonObject.getString("ID")), "program");
                    } else {
                        Toast.makeText(appContext, "Please Select Finance Company", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tvSelectFinanceOption:
                try {
                    if (tvSelectFinanceProgram.getTag() != null) {
                        JSONObject jsonObject = (JSONObject) tvSelectFinanceProgram.getTag();
                        showPopup(appContext, tvSelectFinanceOption, getFinanceOptionData(jsonObject.getString("ID")), "option");
                    } else {
                        Toast.makeText(appContext, "Please Select Finance Program", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Shows dropdownItems in a popup under textview. ifFrom ("company", "program" or "option")
     * decides which lower selections a pick clears. The arrow icon points up while the popup is
     * open and is set back to down by the dismiss listener.
     */
    private void showPopup(final Context context, final TextView textview, ArrayList<JSONObject> dropdownItems, final String ifFrom) {
        // Read before building the popup so the list matches the field's laid-out width; a view
        // not yet measured reports 0.
        int width = textview.getWidth();
        textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
        // initialize a pop up window type
        final PopupWindow popup = new PopupWindow(context);

        //Get UIreference
        LinearLayout viewGroup = ((Activity) context).findViewById(R.id.popup);
        //call layout inflator
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
        ListView list = layout.findViewById(R.id.list);

        final DropDownAdapter dropdownAdapter = new DropDownAdapter(appContext, dropdownItems);

        list.setAdapter(dropdownAdapter);
        // set on item click
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view1, int i, long l) {
                // The whole row object becomes the tag, so later steps can read its ID and, for
                // options, the pricing keys.
                JSONObject jsonObject = dropdownAdapter.getItem(i);
                try {
                    textview.setText(jsonObject.get("DisplayName").toString());
                    textview.setTag(jsonObject);
                    // A new company clears program and option, and a new program clears option.
                    // This way the tags never pair a newly picked parent with lower levels chosen
                    // under the previous one.
                    if (ifFrom.equalsIgnoreCase("company")) {
                        tvSelectFinanceProgram.setText("");
                        tvSelectFinanceProgram.setTag(null);
                        tvSelectFinanceOption.setText("");
                        tvSelectFinanceOption.setTag(null);
                    } else if (ifFrom.equalsIgnoreCase("program")) {
                        tvSelectFinanceOption.setText("");
                        tvSelectFinanceOption.setTag(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Dismissing runs the dismiss listener, which restores the down arrow.
                popup.dismiss();
            }
        });


        popup.setContentView(layout);
        // set width
        popup.setWidth(width);
        // set height
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // set focusable
        popup.setFocusable(true);

        // Together with setFocusable, the background lets an outside tap or Back close the popup,
        // which also triggers the dismiss listener.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(textview);

        // Registering after showAsDropDown still works because the listener only fires on
        // dismissal.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
            }
        });
    }

    /**
     * Takes the first row for optionID and rebuilds the same tag shape the pickers produce.
     * Because of that, pressing Next without changing anything writes the saved values back
     * unchanged. With no row, all three tags stay null and Next shows the selection prompt.
     */
    private void getFinanceDetails() throws JSONException {
        String query = "SELECT * FROM esm_proposal_options WHERE OptionID=?";
        Cursor cursor = dBFinance.rawQuery(query, new String[]{String.valueOf(optionID)});
        if (!(cursor.getCount() == 0)) {
            if (cursor.moveToNext()) {
                tvSelectFinanceCompany.setText(cursor.getString(cursor.getColumnIndex("FinanceCompName")));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("DisplayName", cursor.getString(cursor.getColumnIndex("FinanceCompName")));
                jsonObject.put("ID", cursor.getString(cursor.getColumnIndex("FinanceCompID")));
                tvSelectFinanceCompany.setTag(jsonObject);

                tvSelectFinanceProgram.setText(cursor.getString(cursor.getColumnIndex("FinanceProgName")));
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("DisplayName", cursor.getString(cursor.getColumnIndex("FinanceProgName")));
                jsonObject1.put("ID", cursor.getString(cursor.getColumnIndex("FinanceProgID")));
                tvSelectFinanceProgram.setTag(jsonObject1);

                tvSelectFinanceOption.setText(cursor.getString(cursor.getColumnIndex("FinanceOptionName")));
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("DisplayName", cursor.getString(cursor.getColumnIndex("FinanceOptionName")));
                jsonObject2.put("ID", cursor.getString(cursor.getColumnIndex("FinanceOptionID")));
                // The option tag also carries the five Finance* pricing keys, named as in
                // getFinanceOptionData, which saveData copies into columns of the same names.
                jsonObject2.put("FinanceTerm", cursor.getString(cursor.getColumnIndex("FinanceTerm")));
                jsonObject2.put("FinanceProductCode", cursor.getString(cursor.getColumnIndex("FinanceProductCode")));
                jsonObject2.put("FinanceInterestRate", cursor.getString(cursor.getColumnIndex("FinanceInterestRate")));
                jsonObject2.put("FinanceMthlyPaymtCalc", cursor.getString(cursor.getColumnIndex("FinanceMthlyPaymtCalc")));
                jsonObject2.put("FinanceDealerCost", cursor.getString(cursor.getColumnIndex("FinanceDealerCost")));
                tvSelectFinanceOption.setTag(jsonObject2);

            }
        }
        cursor.close();
    }

    /**
     * Returns active companies (IsActive=1) as DisplayName/ID objects. An empty result yields an
     * empty list and an empty popup.
     */
    private ArrayList<JSONObject> getFinanceCompanyData() throws JSONException {
        String query = "SELECT * FROM esm_financing_company WHERE IsActive=1";
        Cursor cursor = dBFinance.rawQuery(query, null);
        ArrayList<JSONObject> arrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            String name = cursor.getString(cursor.getColumnIndex("CompanyName"));
            String ID = cursor.getString(cursor.getColumnIndex("ID"));
            jsonObject.put("DisplayName", name);
            jsonObject.put("ID", ID);
            arrayList.add(jsonObject);
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Same shape as getFinanceCompanyData, restricted to active programs whose CompID equals the
     * chosen company's ID.
     */
    private ArrayList<JSONObject> getFinanceProgramData(String compId) throws JSONException {
        String query = "SELECT * FROM esm_financing_program WHERE CompID=? and IsActive=1";
        Cursor cursor = dBFinance.rawQuery(query, new String[]{compId});
        ArrayList<JSONObject> arrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            String name = cursor.getString(cursor.getColumnIndex("ProgramName"));
            String ID = cursor.getString(cursor.getColumnIndex("ID"));
            jsonObject.put("DisplayName", name);
            jsonObject.put("ID", ID);
            arrayList.add(jsonObject);
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Active options of one program. Term, ProductCode, InterestRate, MthlyPaymtCalc and
     * DealerCost are stored under Finance-prefixed keys so they match what saveData and
     * getFinanceDetails use.
     */
    private ArrayList<JSONObject> getFinanceOptionData(String programId) throws JSONException {
        String query = "SELECT * FROM esm_financing_option WHERE ProgramID=? and IsActive=1";
        Cursor cursor = dBFinance.rawQuery(query, new String[]{programId});
        ArrayList<JSONObject> arrayList = new ArrayList<>();
        while (cursor.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            String name = cursor.getString(cursor.getColumnIndex("OptionName"));
            String ID = cursor.getString(cursor.getColumnIndex("ID"));
            jsonObject.put("DisplayName", name);
            jsonObject.put("ID", ID);
            jsonObject.put("FinanceTerm", cursor.getString(cursor.getColumnIndex("Term")));
            jsonObject.put("FinanceProductCode", cursor.getString(cursor.getColumnIndex("ProductCode")));
            jsonObject.put("FinanceInterestRate", cursor.getString(cursor.getColumnIndex("InterestRate")));
            jsonObject.put("FinanceMthlyPaymtCalc", cursor.getString(cursor.getColumnIndex("MthlyPaymtCalc")));
            jsonObject.put("FinanceDealerCost", cursor.getString(cursor.getColumnIndex("DealerCost")));
            arrayList.add(jsonObject);
        }
        cursor.close();
        return arrayList;
    }

    //Saving the selected finance company, program and option to the proposal option
    private boolean saveData() {
        try {
            // If any of the three tags is null, a toast asking for a program is shown and nothing
            // is written.
            if (tvSelectFinanceCompany.getTag() != null && tvSelectFinanceProgram.getTag() != null && tvSelectFinanceOption.getTag() != null) {
                JSONObject jsonObjectFinanceCompany = (JSONObject) tvSelectFinanceCompany.getTag();
                JSONObject jsonObjectFinanceProgram = (JSONObject) tvSelectFinanceProgram.getTag();
                JSONObject jsonObjectFinanceOption = (JSONObject) tvSelectFinanceOption.getTag();

                ContentValues cv_proposal_options = new ContentValues();

                cv_proposal_options.put("FinanceCompID", stringOrNull(jsonObjectFinanceCompany, "ID"));
                cv_proposal_options.put("FinanceCompName", stringOrNull(jsonObjectFinanceCompany, "DisplayName"));
                cv_proposal_options.put("FinanceProgID", stringOrNull(jsonObjectFinanceProgram, "ID"));
                cv_proposal_options.put("FinanceProgName", stringOrNull(jsonObjectFinanceProgram, "DisplayName"));
                cv_proposal_options.put("FinanceOptionID", stringOrNull(jsonObjectFinanceOption, "ID"));
                cv_proposal_options.put("FinanceOptionName", stringOrNull(jsonObjectFinanceOption, "DisplayName"));
                cv_proposal_options.put("FinanceTerm", stringOrNull(jsonObjectFinanceOption, "FinanceTerm"));
                cv_proposal_options.put("FinanceProductCode", stringOrNull(jsonObjectFinanceOption, "FinanceProductCode"));
                cv_proposal_options.put("FinanceInterestRate", stringOrNull(jsonObjectFinanceOption, "FinanceInterestRate"));
                cv_proposal_options.put("FinanceMthlyPaymtCalc", stringOrNull(jsonObjectFinanceOption, "FinanceMthlyPaymtCalc"));
                cv_proposal_options.put("FinanceDealerCost", stringOrNull(jsonObjectFinanceOption, "FinanceDealerCost"));

                // Only the row matching both proposalID and optionID changes, and all eleven
                // finance columns are overwritten together.
                int update = dBFinance.update("esm_proposal_options", cv_proposal_options, "ProposalID = ? AND OptionID = ?", new String[]{proposalID, optionID});
                // Sync status is updated only when a row changed. A count of 0 returns false, so
                // onClick keeps the dialog open.
                if (update > 0) {
                    ESMUtils.updateSynchStatusMaster(activity, proposalID);
                    ESMUtils.updateSynchStatusOption(activity, proposalID, optionID);
                    return true;
                } else {
                    return false;
                }
            } else {
                Toast.makeText(appContext, "Please Select Finance Program", Toast.LENGTH_LONG).show();
                return false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after a JSONException.
        return false;

    }

}
