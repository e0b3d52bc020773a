/*
 * Robolectric tests for step 4 of the service-agreement renewal wizard, which offers billing
 * cycles priced from range tiers and stores the chosen one. The setup puts the wizard state into
 * the "SA" preferences and seeds a dealer, a customer with a primary location, two price ranges
 * under master 7, and the agreement being renewed. Each test starts the activity with a "Back"
 * extra. The tests then read the drop-down rows, the total label, the stored preferences or the
 * next started Intent. Tests that change VersionNum, the dealer or the ranges must do so before
 * start(), because the cycles are read when the activity is set up.
 */
package com.britevio.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.britevio.p3.AppTestSupport;
import com.britevio.p3.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RenewSAStep4Test extends AppTestSupport {

    /**
     * Wizard state shared with the activity under the "SA" preferences name; the tests read Step
     * and BillingCycle from it and expect it to be emptied on close.
     */
    SharedPreferences sa;

    /** Customer C1 with two systems picked for renewal of agreement A1 (master 7, range 3), as step 2 leaves them. */
    @Before
    public void wizardAtStep4() {
        // Dealer name priorities put CompanyName first. Because C1's CompanyName is empty, the
        // location line is expected to fall back to "Jane Doe" from First and Last name rather
        // than the FullName "J. Doe".
        db().execSQL("INSERT INTO dealer (ID, SARenewPrice, CusNamePriority1, CusNamePriority2, CusNamePriority3) VALUES (5, 1, 'CompanyName', 'FirstLastName', 'CustomerName')");
        db().execSQL("INSERT INTO Hvac_customer (CustomerID, FirstName, LastName, FullName, CompanyName) VALUES ('C1', 'Jane', 'Doe', 'J. Doe', '')");
        db().execSQL("INSERT INTO hvac_customer_location (LocationID, CustomerID, IsPrimary, Street1, Street2, City, State, Zip) VALUES ('L1', 'C1', 1, '1 Main St', '', 'Austin', 'TX', '78701')");
        // Range 3 covers counts 1 to 2 at 100 annual and 110 monthly. Range 4 covers 2 to 10 at 80
        // and 90. Both belong to master 7 and dealer 5.
        db().execSQL("INSERT INTO hvac_inv_service_agreement_range (ID, ServAgrPID, DealerID, RangeStart, RangeEnd, AnnualPrice, MonthlyPrice, CreatedDate, EditedDate)"
                + " VALUES (3, 7, 5, 1, 2, 100, 110, '', ''), (4, 7, 5, 2, 10, 80, 90, '', '')");
        db().execSQL("INSERT INTO hvac_inv_customer_service_agreement (ServiceAgreementID, CustomerID, SystemID, PeriodTo, SAType, SATypePrice)"
                + " VALUES ('A1', 'C1', 'S1', '2026-02-28 00:00:00', 'Monthly', 95)");
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreferenceCustomer", 0).edit().putString("CustomerID", "C1").commit();
        sa = RuntimeEnvironment.getApplication().getSharedPreferences("SA", 0);
        // SysIds "S1|S2" selects two systems, so each cycle price is expected to be the per-system
        // price times 2. Step is 3 as step 3 leaves it, and BillingCycle starts empty.
        sa.edit().putString("ID", "A1").putString("ServAgrMasterPID", "7").putString("SysIds", "S1|S2").putString("SARangePID", "3")
                .putString("SAType", "Monthly").putFloat("VersionNum", 9f).putString("PricingTierBasedOn", "customer")
                .putString("Date", "01/15/2026").putString("BillingCycle", "").putInt("Step", 3).commit();
    }

    /**
     * The "Back" extra says whether the step is reached going backwards; setup() runs the full
     * create-start-resume cycle.
     */
    private RenewSAStep4 start(boolean back) {
        return Robolectric.buildActivity(RenewSAStep4.class, new Intent().putExtra("Back", back)).setup().get();
    }

    private static String text(RenewSAStep4 step, int id) {
        return ((TextView) step.findViewById(id)).getText().toString();
    }

    /** Opens the billing-cycle drop-down and returns its list; its rows read "Name=Price". */
    private static ListView openCycles(RenewSAStep4 step, List<String> rows) throws Exception {
        step.findViewById(R.id.billCycleDropDown).performClick();
        // The drop-down is a popup window whose list has id R.id.list; its adapter items are
        // JSONObject rows with DisplayName and Price.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            JSONObject row = (JSONObject) adapter.getItem(i);
            rows.add(row.getString("DisplayName") + "=" + row.get("Price"));
        }
        return list;
    }

    private static Intent next(RenewSAStep4 step) {
        return shadowOf(step).getNextStartedActivity();
    }

    @Test
    public void renewStep4_pickCycle_showsTotal_nextSavesCycleAndOpensStep5() throws Exception {
        RenewSAStep4 step = start(false);
        // Street2 is empty, which leaves the double comma between street and city.
        assertEquals("Jane Doe,1 Main St,,Austin,TX,78701", text(step, R.id.saLocationTv));
        // Arriving forwards moves the stored Step from 3 to 4.
        assertEquals(4, sa.getInt("Step", 0));

        List<String> rows = new ArrayList<>();
        ListView list = openCycles(step, rows);
        // Version 9 prices come from the range in SARangePID 3: 100 × 2 = 200 annual and 110 × 2 =
        // 220 with monthly.
        assertEquals("[Annual=200.0, Annual With Monthly=220.0]", rows.toString());
        // Picks position 1, "Annual With Monthly", whose price 220.0 is 110 × 2 systems.
        list.performItemClick(null, 1, 1);
        assertEquals("Annual With Monthly", text(step, R.id.billCycleDropDown));
        assertEquals("$ 220.0", text(step, R.id.totalAmountTv));

        step.findViewById(R.id.nextBtn).performClick();
        // The chosen cycle is stored as "Name|Price", the same form the back test seeds to restore
        // a choice.
        assertEquals("Annual With Monthly|220.0", sa.getString("BillingCycle", ""));
        Intent intent = next(step);
        assertEquals(RenewSAStep5.class.getName(), intent.getComponent().getClassName());
        // Step 5 is opened going forwards, and step 4 finishes itself.
        assertFalse(intent.getBooleanExtra("Back", true));
        assertTrue(step.isFinishing());
    }

    @Test
    public void renewStep4_comingBack_restoresCycleTotalOnce_andStepButtonsGoWhereAllowed() {
        // Coming back with Step already 5 must leave it at 5, and the stored "Annual|200.0" is
        // shown again as the chosen cycle and total.
        sa.edit().putString("BillingCycle", "Annual|200.0").putInt("Step", 5).commit();
        RenewSAStep4 step = start(true);
        assertEquals(5, sa.getInt("Step", 0));
        assertEquals("Annual", text(step, R.id.billCycleDropDown));
        assertEquals("$ 200.0", text(step, R.id.totalAmountTv));

        // Step 6 is past the stored Step 5, so its button starts nothing, while the button for
        // step 5 opens it.
        step.findViewById(R.id.btnSix).performClick();
        assertNull(next(step));
        step.findViewById(R.id.btnFive).performClick();
        assertEquals(RenewSAStep5.class.getName(), next(step).getComponent().getClassName());

        // A fresh activity is started for each button because the earlier one has already moved
        // on.
        step = start(true);
        step.findViewById(R.id.btnTwo).performClick();
        Intent intent = next(step);
        assertEquals(RenewSAStep1.class.getName(), intent.getComponent().getClassName());
        // Step 2's button opens RenewSAStep1 going backwards with FromInvoice false.
        assertFalse(intent.getBooleanExtra("FromInvoice", true));
        assertTrue(intent.getBooleanExtra("Back", false));

        step = start(true);
        step.findViewById(R.id.backBtn).performClick();
        assertEquals(RenewSAStep1.class.getName(), next(step).getComponent().getClassName());
        // Back goes to RenewSAStep1 at version 9 but to RenewSAStep3 at version 8, so the
        // VersionNum stored before start decides the route.
        sa.edit().putFloat("VersionNum", 8f).commit();
        step = start(true);
        step.findViewById(R.id.backBtn).performClick();
        assertEquals(RenewSAStep3.class.getName(), next(step).getComponent().getClassName());

        // Closing the wizard is expected to clear every key in the SA preferences.
        step.findViewById(R.id.closeIv).performClick();
        assertTrue(sa.getAll().isEmpty());
    }

    @Test
    public void billingCycles_versionRangesVersusTiers_andDealerRenewPriceRule() throws Exception {
        List<String> rows = new ArrayList<>();
        // Before version 9: tiers by position; C1 already has one open agreement on another system.
        db().execSQL("INSERT INTO hvac_inv_customer_service_agreement (ServiceAgreementID, CustomerID, SystemID, PeriodTo) VALUES ('A9', 'C1', 'S9', '2026-12-31 00:00:00')");
        sa.edit().putFloat("VersionNum", 8f).commit();
        openCycles(start(false), rows);
        assertEquals("[Annual=160.0, Annual With Monthly=180.0]", rows.toString());

        // Version 9 with the dealer keeping the old price: the renewed agreement's own type costs its SATypePrice.
        rows.clear();
        // With SARenewPrice 0 at version 9, the renewed agreement's own Monthly type keeps its
        // SATypePrice 95. "Annual With Monthly" is expected at 95 × 2 = 190, while Annual stays at
        // range price 100 × 2 = 200.
        db().execSQL("UPDATE dealer SET SARenewPrice = 0");
        sa.edit().putFloat("VersionNum", 9f).commit();
        openCycles(start(false), rows);
        assertEquals("[Annual=200.0, Annual With Monthly=190.0]", rows.toString());
    }

    @Test
    public void billingCycles_onlyPricedCycleOffered_andPickedByItself() {
        // A zero AnnualPrice on range 3 leaves only the monthly cycle. With one item left it is
        // selected without any click, giving 110 × 2 = 220.
        db().execSQL("UPDATE hvac_inv_service_agreement_range SET AnnualPrice = 0 WHERE ID = 3");
        RenewSAStep4 step = start(false);
        // dropdownItems is read directly from the activity to count the offered cycles without
        // opening the popup.
        assertEquals(1, step.dropdownItems.size());
        assertEquals("Annual With Monthly", text(step, R.id.billCycleDropDown));
        assertEquals("$ 220.0", text(step, R.id.totalAmountTv));
    }
}
