/*
 * Lets the user choose a billing cycle for a service agreement renewal and shows its total, inside
 * a dialog-sized window that is step four of a six-button wizard. onCreate reads the "SA"
 * preferences, counts the customer's existing agreements and invoice cart agreements into Count,
 * sizes the window, and then getBillingCycle adds up range prices for each stored system id to
 * build the "Annual" and "Annual With Monthly" options. The chosen option lives as a JSONObject in
 * the tag of billCycleDropDown. setBillingPref writes it back as "name|price" under "BillingCycle"
 * before the wizard moves on. Every step shares state through the "SA" preferences file, including
 * "Step", "SysIds", "BillingCycle" and "VersionNum".
 */
package com.britevio.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.DealerPriority;
import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3.InvoiceUtls;
import com.britevio.p3.R;
import com.britevio.ppp.model.singleton.Dealer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class RenewSAStep4 extends Activity implements View.OnClickListener {

    /**
     * Set in onCreate before getBillingCycle runs, so that its Toast has a context; initUI, which
     * runs earlier, does not use it.
     */
    Context context;
    TextView billCyctv, billCycleDropDown, amountTv, saLocationTv, totalAmountTv;
    Button btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix, nextBtn, backBtn;
    SharedPreferences sharedPreferences, sharedPreferenceCustomer;
    String CustomerID;
    /**
     * Starts as the number of matching agreements from onCreate's query; the pre-version-9 branch
     * of getBillingCycle adds one per system and uses it to pick a price range.
     */
    int Count = 0;
    /**
     * Filled by getBillingCycle with zero, one or two options; showPopup lists them and refuses to
     * open when there are none.
     */
    ArrayList<JSONObject> dropdownItems;
    /**
     * The incoming "Back" extra, passed on unchanged when the user jumps to another step or goes
     * back.
     */
    Boolean back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before setStep because setStep colours the buttons it finds. The count
        // query must finish before getBillingCycle, which reads Count.
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.bg_white_dlg);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_renew_sastep4);
        // The default is false here, while setPreferences reads the same extra with a default of
        // true, so the two differ when the extra is absent.
        back  = getIntent().getBooleanExtra("Back", false);
        sharedPreferences = getSharedPreferences("SA", 0);
        sharedPreferenceCustomer = getSharedPreferences("sharedPreferenceCustomer", 0);
        CustomerID = sharedPreferenceCustomer.getString("CustomerID", "");
        initUI();
        setPreferences();
        setStep();
        context = RenewSAStep4.this;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        int dialogWindowWidth = (int) getResources().getDimensionPixelSize(R.dimen.Add_Repair_Invoice_width);
        int dialogWindowHeight = (int) getResources().getDimensionPixelSize(R.dimen.Add_Repair_Invoice_height);
        String invoiceId = InvoiceUtls.getInvoiceID(context);
        SharedPreferences sharedPreferencesCustomer = context.getSharedPreferences("sharedPreferenceCustomer", 0);
        String customerId = sharedPreferencesCustomer.getString("CustomerID", "");
        String PricingTierBasedOn = sharedPreferences.getString("PricingTierBasedOn", "");
        String ServLocId = InvoiceUtls.getServiceLocationID(RenewSAStep4.this, invoiceId);

        String SADate  = sharedPreferences.getString("Date", "");
        // Turns the stored MM/dd/yyyy date into yyyy-MM-dd for SQLite's Datetime(). If parsing
        // fails, the exception is only printed and the bound date stays an empty string.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        String datePeriodTo = "";
        try {
            Date dateSA = sdf.parse(String.valueOf(SADate));
            System.out.println(dateSA);
            SimpleDateFormat newformat = new SimpleDateFormat("yyyy-MM-dd");
            datePeriodTo = newformat.format(dateSA);
            System.out.println(datePeriodTo);
        }
        catch (ParseException e) {
            System.out.println(e.toString());
        }
        // SysIds is stored as ids joined by "|", for example "12|34". Only the first id, "12", is
        // excluded from the count. Splitting an empty string still yields one empty element, so
        // index 0 exists.
        String[] SysIdsTemp = sharedPreferences.getString("SysIds", "").split("\\|");
        String SysIds = "";
        if(SysIdsTemp[0] != null){
            SysIds = SysIdsTemp[0];
        }
        // values are bound as query arguments instead of being concatenated into the SQL
        String query = "";
        String[] queryArgs;
        // The "customer" tier counts the customer's unrenewed, uncancelled, undeleted agreements
        // whose PeriodTo is on or after the date, across all locations. It adds the invoice's
        // undeclined 'Service Agreement' cart items from the same date onward.
        if (PricingTierBasedOn.equalsIgnoreCase("customer")) {
            query = "SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement WHERE CustomerID = ? AND PeriodTo >= Datetime(?) AND isRenewed = '0' AND IsCancelled = 0 AND IsDeleted = 0  AND SystemID != ? ) + (SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND PeriodTo >= Datetime(?) AND ItemType = 'Service Agreement' AND IsDeclined = 0) AS Count";
            queryArgs = new String[]{String.valueOf(customerId), datePeriodTo, SysIds, String.valueOf(invoiceId), datePeriodTo};
        } else {
            // Every other tier joins to hvac_diag_system and counts only agreements on systems at
            // the invoice's service location; the cart part of the query is the same.
            query = "SELECT (SELECT COUNT(*) FROM hvac_inv_customer_service_agreement as tbl1 JOIN hvac_diag_system as tbl2 ON tbl1.SystemID=tbl2.SystemID WHERE tbl1.CustomerID = ? AND  tbl2.LocationID = ? AND PeriodTo >= Datetime(?) AND isRenewed = '0' AND tbl1.IsCancelled = 0 AND tbl1.IsDeleted = 0   AND tbl1.SystemID != ? ) + (SELECT COUNT(*) FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND PeriodTo >= Datetime(?) AND ItemType = 'Service Agreement' AND IsDeclined = 0) AS Count";
            queryArgs = new String[]{String.valueOf(customerId), String.valueOf(ServLocId), datePeriodTo, SysIds, String.valueOf(invoiceId), datePeriodTo};
        }

        // If the cursor has no first row, Count keeps its initial 0.
        SQLiteDatabase db = openOrCreateDatabase("hvac", 0, null);
        Cursor cursor = db.rawQuery(query, queryArgs);
        if (cursor != null)
            if (cursor.moveToFirst())
                Count = cursor.getInt(cursor.getColumnIndex("Count"));
        cursor.close();
        db.close();

        // Copies the current attributes first so that only width, height and dim change. The width
        // comes from a dimension resource, the height wraps the content, and the content behind is
        // dimmed to 0.8.
        params.copyFrom(this.getWindow().getAttributes());
        params.width = dialogWindowWidth;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.8f;
        this.getWindow().setAttributes(params);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Runs last because it reads Count and context, which are both set above.
        getBillingCycle();

    }

    /**
     * Step N fills buttons one to N with the primary colour and greys the rest; for example, 4
     * colours btnOne to btnFour. A stored value outside 1 to 6 leaves the backgrounds as the
     * layout set them.
     */
    private void setStep() {
        int i = sharedPreferences.getInt("Step", 1);

        switch (i) {
            case 1:
                btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                btnTwo.setBackgroundResource(R.color.sa_step_grey);
                btnThree.setBackgroundResource(R.color.sa_step_grey);
                btnFour.setBackgroundResource(R.color.sa_step_grey);
                btnFive.setBackgroundResource(R.color.sa_step_grey);
                btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            case 2:
                btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                btnThree.setBackgroundResource(R.color.sa_step_grey);
                btnFour.setBackgroundResource(R.color.sa_step_grey);
                btnFive.setBackgroundResource(R.color.sa_step_grey);
                btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            case 3:
                btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
                btnFour.setBackgroundResource(R.color.sa_step_grey);
                btnFive.setBackgroundResource(R.color.sa_step_grey);
                btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            case 4:
                btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
                btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
                btnFive.setBackgroundResource(R.color.sa_step_grey);
                btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            case 5:
                btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
                btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
                btnFive.setBackgroundResource(R.color.diagnostic_primary_color);
                btnSix.setBackgroundResource(R.color.sa_step_grey);
                break;
            case 6:
                btnOne.setBackgroundResource(R.color.diagnostic_primary_color);
                btnTwo.setBackgroundResource(R.color.diagnostic_primary_color);
                btnThree.setBackgroundResource(R.color.diagnostic_primary_color);
                btnFour.setBackgroundResource(R.color.diagnostic_primary_color);
                btnFive.setBackgroundResource(R.color.diagnostic_primary_color);
                btnSix.setBackgroundResource(R.color.diagnostic_primary_color);
                break;
            default:
                break;
        }
    }

    /**
     * Records that step 4 was reached only when the intent carries "Back" explicitly as false.
     * Arriving through a back or jump navigation that passes true leaves the stored step alone.
     */
    private void setPreferences() {
        if (!getIntent().getBooleanExtra("Back", true)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("Step", 4);
            editor.commit();
        }
    }

    /**
     * Restores any previously chosen cycle from "BillingCycle" first, then recomputes both totals
     * and may overwrite that choice. When exactly one option has a price above zero, it is
     * selected automatically.
     */
    private void getBillingCycle() {
        String Price = "";
        String billingCycle = sharedPreferences.getString("BillingCycle", "");
        String SAId = sharedPreferences.getString("ID", "");
        if (!billingCycle.equalsIgnoreCase("")) {
            // The stored value must be "name|price" with a numeric price, or the index or parse
            // throws. The stored price is already the total over all systems.
            String[] billCycleSplit = billingCycle.split("\\|");
            String billCycle = billCycleSplit[0];
            float TotalAmount = Float.parseFloat(billCycleSplit[1]);
            JSONObject selectedItem = new JSONObject();
            try {
                selectedItem.put("DisplayName", billCycle);
                selectedItem.put("Price", billCycleSplit[1]);
                billCycleDropDown.setTag(selectedItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            billCycleDropDown.setText(billCycle);
            totalAmountTv.setText("$ " + TotalAmount);
        }

        // Rebuilt on every call, so the options always come from the current preference values.
        dropdownItems = new ArrayList<>();
        String ServAgrMasterPid = sharedPreferences.getString("ServAgrMasterPID", "");
        String SysIds = sharedPreferences.getString("SysIds", "");
        String Range = sharedPreferences.getString("SARangePID", "");
        String SAType = sharedPreferences.getString("SAType", "");
        String[] sysids = SysIds.split("\\|");
        Double AnnualPriceTot = 0.0;
        Double MonthlyPriceTot = 0.0;
        Cursor cursor = null;
        SQLiteDatabase db = openOrCreateDatabase("hvac", 0, null);

        Log.wtf("CountSA", "SaCount" + Count);

        // Runs once per system id, so each total is the sum of one price per system. For example,
        // two ids with an AnnualPrice of 100 each give 200.
        for (int j = 0; j < sysids.length; j++) {
            // Both branches use a missing "VersionNum" as 9.0, so the range-row path is the
            // default.
            if (sharedPreferences.getFloat("VersionNum", 9.0f) >= 9.0f) {
                String selectQuery = "select * from hvac_inv_service_agreement_range where  ServAgrPID = "
                        + ServAgrMasterPid;
                // A stored range id other than empty or "0" narrows the lookup to that single
                // range row; otherwise the first row for the agreement is used.
                if (!Range.isEmpty() && !Range.equalsIgnoreCase("0")) {
                    selectQuery += " AND ID = " + Range;

                }
                cursor = db.rawQuery(selectQuery, null);
                if (cursor.moveToNext() && cursor.getCount() > 0) {
                    // When the dealer setting is 1, both prices come from the range row. Otherwise
                    // the existing agreement stored under "ID" supplies the price for its own
                    // SAType, and the range row supplies the other cycle.
                    if (Dealer.getInstance(RenewSAStep4.this).getSARenewPrice() == 1) {
                        AnnualPriceTot += cursor.getDouble(cursor
                                .getColumnIndex("AnnualPrice"));
                        MonthlyPriceTot += cursor.getDouble(cursor
                                .getColumnIndex("MonthlyPrice"));
                    } else {
                        // This looks up the same agreement on every pass, so its SATypePrice is
                        // added once per system.
                        Cursor cursor1 = db.rawQuery("select SAType,SATypePrice from hvac_inv_customer_service_agreement where  ServiceAgreementID = ?", new String[]{SAId});
                        if (cursor1.moveToNext() && cursor1.getCount() > 0) {
                            String type  = cursor1.getString(cursor1
                                    .getColumnIndex("SAType"));
                            double price  = cursor1.getDouble(cursor1
                                    .getColumnIndex("SATypePrice"));
                            // Any type other than "Annual", matched without regard to case, is
                            // treated as the monthly price.
                            if(type.equalsIgnoreCase("Annual")){
                                AnnualPriceTot += price;
                                MonthlyPriceTot += cursor.getDouble(cursor
                                        .getColumnIndex("MonthlyPrice"));
                            }
                            else{
                                MonthlyPriceTot += price;
                                AnnualPriceTot += cursor.getDouble(cursor
                                        .getColumnIndex("AnnualPrice"));

                            }
                        }
                        cursor1.close();
                    }
                }
                cursor.close();
            }
            else {
                // The range is chosen by position: with Count at 2, the first system looks for
                // RangeStart <= 3 < RangeEnd, and the second looks for 4.
                Count++;
                String query = "select * from hvac_inv_service_agreement_range where RangeStart <= " + Count + " and RangeEnd > " + Count + " and ServAgrPID = " + ServAgrMasterPid;
                cursor = db.rawQuery(query, null);
                if (cursor.moveToNext() && cursor.getCount() > 0) {
                    AnnualPriceTot += cursor.getDouble(cursor
                            .getColumnIndex("AnnualPrice"));
                    MonthlyPriceTot += cursor.getDouble(cursor
                            .getColumnIndex("MonthlyPrice"));
                }
                cursor.close();
            }
        }
        db.close();
        JSONObject selectedItem = new JSONObject();
        JSONObject selectedItem1 = new JSONObject();
        try {
            selectedItem.put("DisplayName", "Annual");
            selectedItem.put("Price", AnnualPriceTot);
            selectedItem1.put("DisplayName", "Annual With Monthly");
            selectedItem1.put("Price", MonthlyPriceTot);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A total stays 0.0 when no range row matched, and such a cycle is not offered.
        if (AnnualPriceTot > 0)
            dropdownItems.add(selectedItem);

        if (MonthlyPriceTot > 0)
            dropdownItems.add(selectedItem1);
        // With two options, nothing is auto-selected and any choice restored from "BillingCycle"
        // stays shown. With one option, that option replaces the restored choice.
        if (dropdownItems.size() == 1) {
            try {
                billCycleDropDown.setText(dropdownItems.get(0).getString("DisplayName"));
                Price = dropdownItems.get(0).getString("Price");
                // Price was stored as a Double, so its string, for example "200.0", parses back
                // into a float for display.
                float amount = Float.parseFloat(Price);
                totalAmountTv.setText("$ " + amount);
                billCycleDropDown.setTag(dropdownItems.get(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (dropdownItems.size() == 0)
                Toast.makeText(context, "No Billing Cycle Availiable", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every step button, the close icon, the back and next buttons, and the dropdown send clicks
     * to onClick. btnOne, btnThree and btnFour have no case there, so clicking them does nothing.
     */
    private void initUI() {
        btnOne = findViewById(R.id.btnOne);
        btnTwo = findViewById(R.id.btnTwo);
        btnThree = findViewById(R.id.btnThree);
        btnFour = findViewById(R.id.btnFour);
        btnFive = findViewById(R.id.btnFive);
        btnSix = findViewById(R.id.btnSix);
        btnSix.setOnClickListener(this);
        billCyctv = findViewById(R.id.billCyctv);
        nextBtn = findViewById(R.id.nextBtn);
        backBtn = findViewById(R.id.backBtn);
        billCycleDropDown = findViewById(R.id.billCycleDropDown);
        // Appends a red asterisk to both labels to mark the fields as required.
        billCyctv.append(Html.fromHtml("<font color='red'>*</font>"));
        amountTv = findViewById(R.id.amountTv);
        totalAmountTv = findViewById(R.id.totalAmountTv);
        amountTv.append(Html.fromHtml("<font color='red'>*</font>"));
        saLocationTv = findViewById(R.id.saLocationTv);
        Bundle defAddr = InvoiceUtls.getDefaultAddressDetails(this);

        String firstname = new DealerPriority(RenewSAStep4.this).getCustomerNamePriorityOrder(CustomerID);
        // Shows the name chosen by DealerPriority for the stored CustomerID, followed by the
        // default address fields, separated by commas.
        saLocationTv.setText(firstname + "," + defAddr.getString("Street1")
                + "," + defAddr.getString("Street2") + ","
                + defAddr.getString("City") + "," + defAddr.getString("State")
                + "," + defAddr.getString("Zip"));

        ImageView closeIv = findViewById(R.id.closeIv);
        closeIv.setOnClickListener(this);
        btnOne.setOnClickListener(this);
        btnTwo.setOnClickListener(this);
        btnThree.setOnClickListener(this);
        btnFour.setOnClickListener(this);
        btnFive.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        billCycleDropDown.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                // From version 9 onward, back returns to step 1; older versions return to step 3.
                if (sharedPreferences.getFloat("VersionNum", 9.0f) >= 9.0f) {
                    startActivity(new Intent(RenewSAStep4.this, RenewSAStep1.class).putExtra("Back", back));
                    finish();
                } else {
                    startActivity(new Intent(RenewSAStep4.this, RenewSAStep3.class).putExtra("Back", back));
                    finish();
                }
                break;
            // Clears the whole "SA" preferences file, which drops every wizard value and not only
            // this step's values.
            case R.id.closeIv:
                clearPreferences();
                finish();
                break;
            case R.id.billCycleDropDown:
                showPopup(RenewSAStep4.this, (TextView) billCycleDropDown);
                break;
            case R.id.btnTwo:
                // Sends "FromInvoice" as false together with the current "Back" value.
                startActivity(new Intent(RenewSAStep4.this, RenewSAStep1.class).putExtra("FromInvoice", false).putExtra("Back", back));
                finish();
                break;
            case R.id.nextBtn:
                if (setBillingPref()) {
                    // Passes "Back" as false so that the next step records itself as reached.
                    startActivity(new Intent(RenewSAStep4.this, RenewSAStep5.class).putExtra("Back", false));
                    finish();
                }
                break;
            case R.id.btnFive:
                if (setBillingPref()) {
                    // Jumping ahead only works when a later step was reached before. A stored Step
                    // of 4 blocks btnFive, even though the billing choice has already been saved.
                    if (getStep() > 4) {
                        startActivity(new Intent(RenewSAStep4.this, RenewSAStep5.class).putExtra("Back", back));
                        finish();
                    }
                }
                break;
            case R.id.btnSix:
                if (setBillingPref()) {
                    if (getStep() > 5) {
                        startActivity(new Intent(RenewSAStep4.this, RenewSAStep6.class).putExtra("Back", back));
                        finish();
                    }
                }
                break;

        }
    }

    /**
     * Returns 1 when no step has been stored yet.
     */
    private int getStep() {
        return sharedPreferences.getInt("Step", 1);
    }

    /**
     * Fails with a prompt when nothing is selected. The tag is set by restoring "BillingCycle", by
     * auto-selecting a single option, or by a choice in the popup.
     */
    private Boolean setBillingPref() {
        if (billCycleDropDown.getTag() == null) {
            Toast.makeText(context, "Please Select Billing Cycle", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            JSONObject billingPref = (JSONObject) billCycleDropDown.getTag();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            try {
                // Stored as "DisplayName|Price", for example "Annual|200.0", which is the format
                // getBillingCycle splits when this step opens again.
                editor.putString("BillingCycle", billingPref.getString("DisplayName") + "|" + billingPref.getString("Price"));
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Clears the "SA" file through the context field, the same file held in the sharedPreferences
     * field.
     */
    private void clearPreferences() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SA", 0);
        sharedPreferences.edit().clear().commit();
    }

    /**
     * Shows the options as a list anchored under the dropdown and as wide as it; picking one
     * updates the label, the total and the tag.
     */
    private void showPopup(Context context, final TextView view) {
        String[] SysIds = sharedPreferences.getString("SysIds", "").split("\\|");
        int width = view.getWidth();
        final TextView textView = view;
        // Shows the up arrow while the popup is open; the dismiss listener puts back the down
        // arrow.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
        final PopupWindow popup = new PopupWindow(context);
        LinearLayout viewGroup = (LinearLayout) ((Activity) context).findViewById(R.id.popup);

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
        ListView listView = layout.findViewById(R.id.list);
        // Returns before the popup is built when there are no options.
        if (dropdownItems.size() == 0) {
            Toast.makeText(context, "No Matches Found!", Toast.LENGTH_SHORT).show();
            return;
        }
        final DropDownAdapter dropdownAdapter = new DropDownAdapter(RenewSAStep4.this, dropdownItems);
        listView.setAdapter(dropdownAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole JSONObject becomes the tag, so setBillingPref reads the same
                // DisplayName and Price that are shown.
                JSONObject selectedItem = dropdownAdapter.getItem(position);
                try {
                    textView.setText(selectedItem.get("DisplayName").toString());
                    String Price = selectedItem.getString("Price");
                    float amount = Float.parseFloat(Price);
                    totalAmountTv.setText("$ " + amount);
                    textView.setTag(selectedItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                popup.dismiss();
            }
        });

        popup.setContentView(layout);
        popup.setWidth(width);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(view);
        // The listener is attached after showAsDropDown, but it only fires when the popup is
        // dismissed, which happens after it is attached.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
            }
        });


    }
}
