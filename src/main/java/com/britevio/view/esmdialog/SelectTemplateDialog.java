/*
 * Lists the saved templates from the local "hvac" SQLite database in a dialog. The user picks one
 * and, on Next, copies it into the current proposal. The search box and the search button both
 * refill the list through setAdapter, which queries esm_proposal_master again each time. The
 * adapter's ShareClicked callback records the chosen template ID. Next runs
 * createProposalFromTemplate on an RxJava io thread while a progress dialog is shown. That method
 * copies the template's master fields, options, equipment and materials into the target proposal
 * under fresh UUIDs. On the main thread, the result then either shows the seven-option limit alert
 * or reports success through simpleCallback and closes the dialog.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3.InvoiceUtls;
import com.britevio.p3.R;
import com.britevio.p3.Utls;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.adapter.ESMTemplateAdapter;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click handler for the four buttons and as the adapter's listener for template
 * selection, so the selected ID and the list live in this instance.
 */
public class SelectTemplateDialog extends Dialog implements View.OnClickListener, ESMTemplateAdapter.OnShareClickedListener {

    /**
     * Used for database access, preferences and the adapter, while activity is passed to ESMUtils,
     * Dealer and the toasts.
     */
    Context context1;
    Activity activity;
    ListView lvsearchResults;
    /**
     * Rebuilt on every search; each entry holds the keys "ID" and "DisplayName".
     */
    ArrayList<JSONObject> templateList;
    ESMTemplateAdapter esmTemplateAdapter;
    /**
     * Empty means no template chosen yet; Next refuses to proceed until ShareClicked sets it.
     */
    String selectedTempID = "";
    private EditText EditTextSearchTemplate;
    /**
     * Called with (1, "Template", null) after a successful copy so the caller can refresh.
     */
    SimpleCallback<Integer, String, Object> simpleCallback;
    /**
     * Read once from the Dealer settings in the constructor. When it is 1, the copy skips
     * unavailable equipment and uses current master prices instead of the template's stored costs.
     */
    int  isTemplateLatestPrice = 0;

    /**
     * The layout must be set before any findViewById call, and lvsearchResults must be bound
     * before setAdapter runs below.
     */
    public SelectTemplateDialog(Context context, Activity act, SimpleCallback<Integer, String, Object> simpleCallback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_template_dialog);
        context1 = context;
        activity = act;
        this.simpleCallback = simpleCallback;
        isTemplateLatestPrice = Dealer.getInstance(activity).getIsTemplateLatestPrice();
        findViewById(R.id.buttonNext).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.buttonBack).setOnClickListener(this);
        lvsearchResults = findViewById(R.id.lvsearchResults);
        EditTextSearchTemplate = findViewById(R.id.EditTextSearchTemplate);
        findViewById(R.id.btnSearch).setOnClickListener(this);
        // An empty key makes the LIKE pattern '%%', so the first load shows every template.
        setAdapter("");
        EditTextSearchTemplate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Typing does not filter the list; only btnSearch does. Clearing the box restores the
            // full list without a button press.
            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 0) {
                    setAdapter("");
                }

            }
        });

    }

    /**
     * Queries again and builds a new adapter each time. When there are no rows, the list is hidden
     * and the empty message is shown instead. selectedTempID is not cleared here, so a template
     * picked before a new search stays selected.
     */
    private void setAdapter(String text) {
        templateList = getTemplateSearchData(text);
        if (templateList.size() > 0) {
            // The new adapter gets this dialog as its share listener so selections in the
            // refreshed list still reach ShareClicked.
            esmTemplateAdapter = new ESMTemplateAdapter(context1, templateList);
            esmTemplateAdapter.setOnShareClickedListener(this);
            lvsearchResults.setAdapter(esmTemplateAdapter);
            lvsearchResults.setVisibility(View.VISIBLE);
            findViewById(R.id.tvEmptyMessage).setVisibility(View.GONE);

        } else {
            lvsearchResults.setVisibility(View.GONE);
            findViewById(R.id.tvEmptyMessage).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSearch:
                // The raw text is passed as is; quote escaping happens inside
                // getTemplateSearchData.
                setAdapter(EditTextSearchTemplate.getText().toString());
                break;
            case R.id.buttonBack:
                dismiss();
                break;
            case R.id.buttonNext:
                if (!selectedTempID.isEmpty()) {
                    // In latest-price mode, a template whose equipment is no longer available is
                    // rejected up front with a toast, and no database work starts.
                    if(isTemplateLatestPrice==1 && !ESMUtils.checkIfEquipmentAvailableInTemplate(context1,selectedTempID)){
                        Toast.makeText(activity,"Equipment selected as part of template is no longer available",Toast.LENGTH_SHORT).show();
                        // This break leaves the switch, so neither the progress dialog nor the
                        // background copy is started.
                        break;
                    }
                    // The progress dialog is made non-cancelable so the user cannot interact while
                    // rows are being written on the io thread.
                    final ProgressDialog pDialog = new ProgressDialog(context1);
                    pDialog.setMessage("Saving Data. Please Wait..");
                    pDialog.show();
                    pDialog.setCancelable(false);
                    // The copy runs on Schedulers.io() and the result is delivered on the main
                    // thread, so the dialog and toast calls below touch views only from the UI
                    // thread.
                    rx.Observable.create(new rx.Observable.OnSubscribe<Float>() {
                        @Override
                        public void call(rx.Subscriber<? super Float> subscriber) {
                            try {
                                // Returns 0 when the option limit would be exceeded, with nothing
                                // written, and 1 after copying.
                                float value = createProposalFromTemplate(selectedTempID);
                                subscriber.onNext(value);
                                subscriber.onCompleted();

                            } catch (Exception e) {

                                subscriber.onError(e);
                                pDialog.dismiss();
                            }

                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Float>() {
                                @Override
                                public void call(Float value) {

                                    pDialog.dismiss();
                                    // A 0 result means the combined option count was over seven.
                                    // The dialog stays open so another template can be chosen.
                                    if (value == 0) {
                                        Util.showAlert(activity, "", "Maximum number of options allowed per proposal is 7");
                                    } else if (value == 1) {
                                        ESMUtils.Toaster(context1, "Option Created Successfully");
                                        // Notifies the caller before dismissing so it can reload
                                        // the proposal's options.
                                        simpleCallback.simpleCallBack(1, "Template", null);
                                        dismiss();

                                    } else {
                                        simpleCallback.simpleCallBack(1, "Template", null);
                                        dismiss();

                                    }


                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable e) {
                                    // On failure the progress dialog is closed and the error is
                                    // logged. The template dialog remains open and the caller is
                                    // not notified.
                                    pDialog.dismiss();
                                    Log.e("SelectTemplateDialog", "createProposalFromTemplate failed", e);
                                }
                            });


                } else {
                    Toast.makeText(activity, "Please Select Template", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void ShareClicked(String ID) {
        selectedTempID = ID;

    }

    /**
     * Opens the database on each call and closes it before returning. Single quotes in the key are
     * doubled so the key can sit inside the quoted LIKE literal; for example, Attic 'A' becomes
     * Attic ''A''.
     */
    private ArrayList<JSONObject> getTemplateSearchData(String searchKey) {
        SQLiteDatabase successDB = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // A null key skips escaping. String concatenation would then put the text null into the
        // pattern.
        if (searchKey != null) {
            searchKey = searchKey.replace("'", "''");
        }
        // IsNewWayProposal = 1 and IsPropOrTemp = 1 select the template rows. The '%key%' pattern
        // matches the key anywhere in TemplateName, and COLLATE NOCASE sorts names without regard
        // to letter case.
        Cursor cursor = successDB.rawQuery("select ProposalID, TemplateName from esm_proposal_master WHERE IsNewWayProposal = 1 AND IsPropOrTemp = 1 AND TemplateName LIKE '%" + searchKey + "%' order by TemplateName COLLATE NOCASE", null);
        ArrayList<JSONObject> mData = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Each row becomes a JSONObject with "ID" taken from ProposalID and "DisplayName"
            // taken from TemplateName. A JSONException only logs, and the object is still added.
            JSONObject obj = new JSONObject();

            try {
                obj.put("ID", cursor.getString(cursor.getColumnIndex("ProposalID")));
                obj.put("DisplayName", cursor.getString(cursor.getColumnIndex("TemplateName")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mData.add(obj);
        }
        cursor.close();
        successDB.close();
        return mData;

    }

    /**
     * Runs on the io thread. The target is the proposal whose ID is stored under "ProposalID" in
     * the "ESM" preferences, or a newly created one when none is stored. Every row written gets
     * SynchStatus 0 and new UUIDs, so the template's own rows are only read.
     */
    private float createProposalFromTemplate(String propID) {
        SQLiteDatabase successDB = context1.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        SharedPreferences shp = context1.getSharedPreferences("ESM", context1.MODE_PRIVATE);
        String mainPropID = shp.getString("ProposalID", "");
        if (!mainPropID.isEmpty()) {
            // The limit check applies only when a proposal already exists. For example, a template
            // with 3 options and a proposal with 5 gives 8 > 7, so 0 is returned and nothing is
            // changed, while 3 + 4 = 7 is allowed. The count covers all template options,
            // including ones that latest-price mode may skip later.
            int count1 = ESMUtils.getOptionCount(activity, propID);
            int count2 = ESMUtils.getOptionCount(activity, mainPropID);
            if ((count1 + count2) > 7) {
                successDB.close();
                return 0;
            }
        }

        String proposalID = "";
        if (!mainPropID.isEmpty()) {
            proposalID = mainPropID;
        } else {
            // With no proposal in the preferences, a new master row is created first so the
            // updates and inserts below have a ProposalID to point to.
            proposalID = ESMUtils.createProposalMaster(activity);
        }
        // Each matching template master row copies its sizing, capacity, airflow, fuel and tax
        // settings onto the target proposal's master row.
        Cursor cursorProposalMaster = successDB.rawQuery("select * from esm_proposal_master where ProposalID='" + propID + "'", null);
        ContentValues contentValueProposalMaster = new ContentValues();
        while (cursorProposalMaster.moveToNext()) {
            contentValueProposalMaster.put("IsSysOrEquipment", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("IsSysOrEquipment")));
            contentValueProposalMaster.put("SysOrEquipmentTypeID", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("SysOrEquipmentTypeID")));
            contentValueProposalMaster.put("BrandID", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("BrandID")));
            contentValueProposalMaster.put("CapacityType", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("CapacityType")));
            contentValueProposalMaster.put("CapacityHigh", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("CapacityHigh")));
            contentValueProposalMaster.put("CapacityLow", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("CapacityLow")));
            contentValueProposalMaster.put("IsGasAvailable", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("IsGasAvailable")));
            contentValueProposalMaster.put("AirflowID1", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("AirflowID1")));
            contentValueProposalMaster.put("AirflowID2", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("AirflowID2")));
            contentValueProposalMaster.put("AirflowID3", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("AirflowID3")));
            contentValueProposalMaster.put("NoOfOptions", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("NoOfOptions")));
            contentValueProposalMaster.put("IsDimensionsAcceptable", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("IsDimensionsAcceptable")));
            contentValueProposalMaster.put("NoOfPeopleNeeded", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("NoOfPeopleNeeded")));
            contentValueProposalMaster.put("NoOfHrsNeeded", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("NoOfHrsNeeded")));
            contentValueProposalMaster.put("FuelSource", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("FuelSource")));
            contentValueProposalMaster.put("TankType", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("TankType")));
            contentValueProposalMaster.put("IsApplyTaxESM", cursorProposalMaster.getString(cursorProposalMaster.getColumnIndex("IsApplyTaxESM")));
            // The target master row is given SynchStatus 0 here, and so is each option, equipment
            // and material row written later in this method.
            contentValueProposalMaster.put("SynchStatus", 0);

            contentValueProposalMaster.put("IsNewWayProposal", 1);
            successDB.update("esm_proposal_master", contentValueProposalMaster, "ProposalID='" + proposalID + "'", null);

        }
        cursorProposalMaster.close();


        // Each template option is copied as a new option on the target proposal, followed by its
        // equipment and that equipment's materials.
        Cursor cursorProposalOption = successDB.rawQuery("select * from esm_proposal_options where ProposalID='" + propID + "'", null);

        while (cursorProposalOption.moveToNext()) {
            String tempOptionID = cursorProposalOption.getString(cursorProposalOption.getColumnIndex("OptionID"));
            // In latest-price mode, an option whose equipment is not available is skipped
            // completely. It writes no rows and uses no option letter.
            if(isTemplateLatestPrice==1){
                if(!ESMUtils.checkIfEquipmentAvailableInNewWay(context1,tempOptionID)){
                    continue;
                }
            }
            ContentValues contentValueOptions = new ContentValues();
            // The new option gets a fresh UUID. tempOptionID is kept because the template's
            // equipment rows are still keyed by the old ID.
            String optionID = UUID.randomUUID().toString();
            Log.i("cursorProposalOption", "cursorProposalOption: " + cursorProposalOption.getCount());
            contentValueOptions.put("OptionID", optionID);
            contentValueOptions.put("DealerID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("DealerID")));
            contentValueOptions.put("TechnicianID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("TechnicianID")));
            contentValueOptions.put("ProposalID", proposalID);
            contentValueOptions.put("Package", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Package")));
            contentValueOptions.put("BrandID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("BrandID")));
            contentValueOptions.put("BrandName", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("BrandName")));
            contentValueOptions.put("IsSysOrEquipment", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("IsSysOrEquipment")));
            contentValueOptions.put("SysOrEquipmentTypeID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SysOrEquipmentTypeID")));
            contentValueOptions.put("SysOrEquipmentTypeName", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SysOrEquipmentTypeName")));
            contentValueOptions.put("IsGasAvailFurnace", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("IsGasAvailFurnace")));
            contentValueOptions.put("GrossMarginPer", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("GrossMarginPer")));
            contentValueOptions.put("NoHrsInstnCrew", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("NoHrsInstnCrew")));
            contentValueOptions.put("NoOfCrew", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("NoOfCrew")));
            contentValueOptions.put("IsAirflowAvailable", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("IsAirflowAvailable")));
            contentValueOptions.put("AirflowID1", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowID1")));
            contentValueOptions.put("AirflowID2", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowID2")));
            contentValueOptions.put("AirflowID3", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowID3")));
            contentValueOptions.put("AirflowName1", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowName1")));
            contentValueOptions.put("AirflowName2", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowName2")));
            contentValueOptions.put("AirflowName3", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AirflowName3")));
            contentValueOptions.put("CapacityType", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CapacityType")));
            contentValueOptions.put("CapacityHigh", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CapacityHigh")));
            contentValueOptions.put("CapacityLow", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CapacityLow")));
            contentValueOptions.put("ModelID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ModelID")));
            contentValueOptions.put("ModelNameNew", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ModelNameNew")));
            contentValueOptions.put("ProposalCapacityHigh", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ProposalCapacityHigh")));
            contentValueOptions.put("EER", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("EER")));
            contentValueOptions.put("SEER", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SEER")));
            contentValueOptions.put("CoolingCapacity", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CoolingCapacity")));
            contentValueOptions.put("SysOrEquipmentID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SysOrEquipmentID")));
            contentValueOptions.put("SysOrEquipmentName", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SysOrEquipmentName")));
            contentValueOptions.put("ModelNumber", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ModelNumber")));
            contentValueOptions.put("CompEquipmentTypes", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CompEquipmentTypes")));
            contentValueOptions.put("CompSysVariantID", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CompSysVariantID")));
            contentValueOptions.put("AHRINo", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("AHRINo")));
            contentValueOptions.put("Features", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Features")));
            contentValueOptions.put("Benefits", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Benefits")));
            contentValueOptions.put("Warranty", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Warranty")));
            contentValueOptions.put("Accreditations", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Accreditations")));
            contentValueOptions.put("Brochures", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Brochures")));
            // EquipOrCompSysCost is the only option column read as a float here; the rest are
            // copied as strings.
            contentValueOptions.put("EquipOrCompSysCost", cursorProposalOption.getFloat(cursorProposalOption.getColumnIndex("EquipOrCompSysCost")));
            contentValueOptions.put("SEEROrAFU", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("SEEROrAFU")));
            contentValueOptions.put("Dimensions", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("Dimensions")));
            contentValueOptions.put("StarRate", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("StarRate")));
            contentValueOptions.put("ProposalPicture", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ProposalPicture")));
            contentValueOptions.put("ProposalDesc", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ProposalDesc")));
            contentValueOptions.put("ProposalTitle", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ProposalTitle")));
            // Created and edited dates are set to the current time instead of the template's
            // dates.
            contentValueOptions.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            contentValueOptions.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            contentValueOptions.put("FuelSource", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("FuelSource")));
            contentValueOptions.put("TankType", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("TankType")));
            contentValueOptions.put("TankSize", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("TankSize")));

            contentValueOptions.put("IsPriceOverrided", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("IsPriceOverrided")));
            contentValueOptions.put("ListPrice", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("ListPrice")));
            contentValueOptions.put("CashDiscount", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CashDiscount")));
            contentValueOptions.put("CashPrice", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("CashPrice")));

            contentValueOptions.put("IsPackageRenamed", cursorProposalOption.getString(cursorProposalOption.getColumnIndex("IsPackageRenamed")));
            contentValueOptions.put("SynchStatus", 0);
            // Option letter: 'A' for the first option, otherwise the letter after the last one used
            Character optionCounter;
            if(ESMUtils.getOptionCounter(activity,ESMUtils.getProposalID(activity)).isEmpty()) {
                optionCounter = 65;
            }
            else {
                char temp = ESMUtils.getOptionCounter(activity,ESMUtils.getProposalID(activity)).charAt(0);
                optionCounter = (char) (temp + 1);
            }
            // ProposalNumber joins the value from getProposalNumber with the option letter worked
            // out above.
            contentValueOptions.put("ProposalNumber", ESMUtils.getProposalNumber(activity,ESMUtils.getProposalID(activity))+optionCounter);
            // Labor, tax, warranty-reserve and markup rates come from the current Dealer settings,
            // not from the template option.
            contentValueOptions.put("InstGroupBaseRatePerHour", Dealer.getInstance(activity).getInstGroupBaseRatePerHour());
            contentValueOptions.put("ESMSalesTaxRate", Dealer.getInstance(activity).getESMSalesTaxRate());
            contentValueOptions.put("WarrantyReserveRate", Dealer.getInstance(activity).getWarrantyReserveRate());
            contentValueOptions.put("ListPriceMarkupPer", Dealer.getInstance(activity).getListPriceMarkupPer());
            successDB.insert("esm_proposal_options", null, contentValueOptions);

            // The letter just used is stored as the target proposal's OptionCounter, so a later
            // read of that counter returns the next letter. For example, after "A" is stored, the
            // next option is given 'B'.
            ContentValues updateOptionCounter = new ContentValues();
            updateOptionCounter.put("OptionCounter",""+optionCounter);
            successDB.update("esm_proposal_master",updateOptionCounter,"ProposalID=?",new String[]{proposalID});

            // These helpers run after the option row is inserted. They receive the new proposalID
            // and optionID and add that option's star rating, finance option, margin and
            // people-needed rows, and acceptance expiry date.
            ESMUtils.setStarRating(activity, proposalID);
            ESMUtils.insertFinanceOption(activity, proposalID, optionID);
            ESMUtils.insertMarginPeopleNeeded(activity, optionID);
            ESMUtils.setAcceptExpirydate(activity, successDB, optionID, "");


            // Looks up the template's equipment for the old option ID. This query goes through
            // Utls.getDbObject instead of successDB.
            String query = "SELECT * FROM esm_proposal_equipment where ProposalID='" + propID + "' AND ProposalOptionID=?;";
            Cursor cursorEquipment = Utls.getDbObject(activity).rawQuery(query, new String[]{tempOptionID});
            while (cursorEquipment.moveToNext()) {
                float price = 0.0f;
                // In latest-price mode, the current master price is looked up. A result of -1
                // means the equipment is skipped along with its materials.
                if(isTemplateLatestPrice == 1) {
                    price = ESMUtils.getEquipmentPriceMasterData(context1, cursorEquipment.getString(cursorEquipment.getColumnIndex("EquipmentID")), cursorEquipment.getInt(cursorEquipment.getColumnIndex("IsRepairTaskIncluded")), cursorEquipment.getInt(cursorEquipment.getColumnIndex("IsSysOrEquipment")));
                }
                // In normal mode every equipment row is copied. In latest-price mode only rows
                // whose lookup did not return -1 are copied.
                if(isTemplateLatestPrice ==0 || price != -1) {
                    String equipID = UUID.randomUUID().toString();
                    // The template's PropEqID is kept to find this equipment's materials after the
                    // copy receives a new ID.
                    String editEquipID = cursorEquipment.getString(cursorEquipment.getColumnIndex("PropEqID"));
                    ContentValues contentValueEquipment = new ContentValues();
                    // Copies every column generically, with nulls stored as empty strings. The
                    // excluded ID, date, sync and parent-key columns are either set again below
                    // with new values or left out.
                    int noOfCols = cursorEquipment.getColumnCount();
                    for (int k = 0; k < noOfCols; k++) {
                        String value = cursorEquipment.getString(k);
                        String columnName = cursorEquipment.getColumnName(k);
                        if (value == null) {
                            value = "";
                        }
                        if (!columnName.equalsIgnoreCase("PropPID") && !columnName.equalsIgnoreCase("ProposalID")
                                && !columnName.equalsIgnoreCase("PropEqPID") && !columnName.equalsIgnoreCase("PropEqID")
                                && !columnName.equalsIgnoreCase("EditedDateForSync") && !columnName.equalsIgnoreCase("CreatedDate")
                                && !columnName.equalsIgnoreCase("EditedDate") && !columnName.equalsIgnoreCase("SynchStatus")
                                && !columnName.equalsIgnoreCase("ProposalOptionID") && !columnName.equalsIgnoreCase("PropOptionPID"))
                            contentValueEquipment.put(columnName, value);
                    }
                    // The looked-up master price replaces the Cost copied from the template.
                    if(isTemplateLatestPrice ==1) {
                        contentValueEquipment.put("Cost", price);
                    }
                    contentValueEquipment.put("PropEqID", equipID);
                    contentValueEquipment.put("ProposalOptionID", optionID);
                    contentValueEquipment.put("ProposalID", proposalID);
                    contentValueEquipment.put("SynchStatus", 0);
                    contentValueEquipment.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                    contentValueEquipment.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                    // This insert also goes through Utls.getDbObject, which matches the equipment
                    // query above.
                    Utls.getDbObject(activity).insert("esm_proposal_equipment", null, contentValueEquipment);

                    // Adds rebate rows for the new equipment, using its new IDs and the brand,
                    // series, efficiency and type values from the template row.
                    ESMUtils.insertRebateTemplate(activity, proposalID, optionID, equipID, cursorEquipment.getString(cursorEquipment.getColumnIndex("BrandID")),
                            cursorEquipment.getString(cursorEquipment.getColumnIndex("EquipmentID")), cursorEquipment.getString(cursorEquipment.getColumnIndex("SeriesID")), cursorEquipment.getDouble(cursorEquipment.getColumnIndex("SEEROrAFU")),
                            cursorEquipment.getString(cursorEquipment.getColumnIndex("EquipmentTypeID")), cursorEquipment.getString(cursorEquipment.getColumnIndex("EquipmentTypeName")), cursorEquipment.getString(cursorEquipment.getColumnIndex("IsSysOrEquipment")));
                    String query1 = "";
                    // In latest-price mode, the materials are LEFT JOINed to esm_material to get
                    // the current IsCostOrPrice and UnitCost. Materials with no master match are
                    // still returned, with those two columns null.
                    if (isTemplateLatestPrice ==1) {
                        query1 = "select tbl1.*,tbl2.IsCostOrPrice as IsCostOrPriceMaster,tbl2.UnitCost as CostMaster  from esm_proposal_materials as tbl1 LEFT JOIN esm_material as tbl2 ON ( tbl1.MaterialID = tbl2.MatID AND tbl1.MaterialGroupID = tbl2.MatCatID AND tbl1.EquipmentTypeID = tbl2.EqTypeID AND tbl1.IsSysOrEquipment = tbl2.IsSysOrEquipment )  where tbl1.ProposalID='" + propID + "' and tbl1.PropEqID='" + editEquipID + "'";
                    } else {
                        query1 = "select * from esm_proposal_materials where ProposalID='" + propID + "' and PropEqID='" + editEquipID + "'";
                    }
                    // Materials are matched by the template's PropEqID, not by the new equipment
                    // ID.
                    Cursor cursorMaterials = successDB.rawQuery(query1, null);
                    while (cursorMaterials.moveToNext()) {
                        ContentValues contentValueMaterials = new ContentValues();
                        // Each copied material gets a new PropMatID and points to the new
                        // proposal, option and equipment IDs.
                        String propID1 = UUID.randomUUID().toString();
                        contentValueMaterials.put("PropMatID", propID1);
                        contentValueMaterials.put("DealerID", cursorMaterials.getString(cursorMaterials.getColumnIndex("DealerID")));
                        contentValueMaterials.put("TechnicianID", cursorMaterials.getString(cursorMaterials.getColumnIndex("TechnicianID")));
                        contentValueMaterials.put("ProposalID", proposalID);
                        contentValueMaterials.put("ProposalOptionID", optionID);
                        contentValueMaterials.put("PropEqID", equipID);
                        contentValueMaterials.put("EquipmentTypeID", cursorMaterials.getString(cursorMaterials.getColumnIndex("EquipmentTypeID")));
                        contentValueMaterials.put("EqupmentTypeName", cursorMaterials.getString(cursorMaterials.getColumnIndex("EqupmentTypeName")));
                        contentValueMaterials.put("MaterialGroupID", cursorMaterials.getString(cursorMaterials.getColumnIndex("MaterialGroupID")));
                        contentValueMaterials.put("MaterialGroupName", cursorMaterials.getString(cursorMaterials.getColumnIndex("MaterialGroupName")));
                        contentValueMaterials.put("MaterialID", cursorMaterials.getString(cursorMaterials.getColumnIndex("MaterialID")));
                        contentValueMaterials.put("OrderNo", cursorMaterials.getString(cursorMaterials.getColumnIndex("OrderNo")));
                        contentValueMaterials.put("IsSysOrEquipment", cursorMaterials.getString(cursorMaterials.getColumnIndex("IsSysOrEquipment")));
                        contentValueMaterials.put("MaterialName", cursorMaterials.getString(cursorMaterials.getColumnIndex("MaterialName")));
                        contentValueMaterials.put("Description", cursorMaterials.getString(cursorMaterials.getColumnIndex("Description")));
                        contentValueMaterials.put("IsAddedNew", cursorMaterials.getString(cursorMaterials.getColumnIndex("IsAddedNew")));
                        contentValueMaterials.put("IsDeclined", cursorMaterials.getString(cursorMaterials.getColumnIndex("IsDeclined")));
                        contentValueMaterials.put("Quantity", cursorMaterials.getString(cursorMaterials.getColumnIndex("Quantity")));

                        // The aliased master columns replace the template's own cost fields only
                        // in latest-price mode.
                        if (isTemplateLatestPrice ==1) {
                            contentValueMaterials.put("IsCostOrPrice", cursorMaterials.getString(cursorMaterials.getColumnIndex("IsCostOrPriceMaster")));
                            contentValueMaterials.put("Cost", cursorMaterials.getString(cursorMaterials.getColumnIndex("CostMaster")));
                        } else {
                            contentValueMaterials.put("IsCostOrPrice", cursorMaterials.getString(cursorMaterials.getColumnIndex("IsCostOrPrice")));
                            contentValueMaterials.put("Cost", cursorMaterials.getString(cursorMaterials.getColumnIndex("Cost")));
                        }

                        contentValueMaterials.put("SynchStatus", 0);
                        contentValueMaterials.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
                        contentValueMaterials.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                        successDB.insert("esm_proposal_materials", null, contentValueMaterials);
                    }
                    cursorMaterials.close();
                }
            }
            cursorEquipment.close();


        }
        cursorProposalOption.close();
        // Returns 1 once all options are processed, even if every option or equipment row was
        // skipped.
        successDB.close();
        return 1;
    }

}
